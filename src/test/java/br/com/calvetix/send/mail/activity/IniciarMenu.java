/*
 * Launches MenuActivity in Robolectric and prints each tab's title, the tab shown and how many
 * recordings the Audio list holds. It asserts nothing.
 */
package br.com.calvetix.send.mail.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does: MenuActivity created, started and resumed in Robolectric.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarMenu {

	@Test
	public void iniciar() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		TabHost tabHost = menu.getTabHost();
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
			TextView titulo = tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
			System.out.println("Aba " + i + ": " + titulo.getText());
		}
		Activity tela = menu.getCurrentActivity();
		System.out.println("Aba mostrada: " + tabHost.getCurrentTabTag() + " -> " + tela.getClass().getSimpleName());
		ListView lista = tela.findViewById(R.id.listView1);
		// Polls up to 500 times with a 10 ms sleep, about 5 s, and runs the main looper each time.
		// If no adapter is set by then, getCount below throws NullPointerException.
		for (int i = 0; i < 500 && lista.getAdapter() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("Gravações listadas: " + lista.getAdapter().getCount());
	}
}

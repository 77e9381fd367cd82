/*
 * Tests of the menu itself: the titles and icons of its four tabs, the one envio list they share,
 * the buy option in each tab and the ads. These tests switch tabs through TesteMenu's aba.
 */
package br.com.calvetix.send.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MenuActivityTest extends TesteMenu {

	@Test
	public void iniciarMostraQuatroAbasComAMesmaLista() {
		assertTrue(menu.getCurrentActivity() instanceof AudioActivity);
		String[] titulos = {"Áudio", "Foto", "Vídeo", "Enviar"};
		int[] icones = {R.drawable.icon_audio, R.drawable.icon_foto, R.drawable.icon_video, R.drawable.icon_enviar};
		// The menu puts one envio list into the tabs' intents.
		Object lista = menu.getCurrentActivity().getIntent().getSerializableExtra("envio");
		assertNotNull(lista);
		for (int i = 0; i < titulos.length; i++) {
			View indicador = menu.getTabHost().getTabWidget().getChildTabViewAt(i);
			assertEquals(titulos[i], ((TextView) indicador.findViewById(android.R.id.title)).getText().toString());
			ImageView icone = indicador.findViewById(android.R.id.icon);
			assertEquals(icones[i], shadowOf(icone.getDrawable()).getCreatedFromResId());
			// assertSame shows it is the same object in every tab, so a file attached on one tab
			// reaches Enviar.
			assertSame(lista, aba(i).getIntent().getSerializableExtra("envio"));
		}
	}

	@Test
	public void versaoProEmCadaAba() {
		for (int i = 0; i < 4; i++) {
			Activity activity = aba(i);
			// Enviar has its own COMPRAR id, and the other three tabs use AudioActivity's.
			menuOpcoes(activity, i == 3 ? EnviarActivity.COMPRAR : AudioActivity.COMPRAR);
			Intent loja = iniciada();
			assertEquals(Intent.ACTION_VIEW, loja.getAction());
			assertEquals(Uri.parse("market://details?id=br.com.calvetix.send.mail.pro.activity"), loja.getData());
		}
	}

	@Test
	public void anuncios() {
		// Only the first three tabs have a banner; Enviar is checked only for an interstitial.
		for (int i = 0; i < 3; i++) {
			LinearLayout adMob = aba(i).findViewById(R.id.adMob);
			assertTrue(adMob.getChildAt(0) instanceof AdView);
		}
		assertNotNull(ReflectionHelpers.getField(menu, "interstitial"));
		assertNotNull(ReflectionHelpers.getField(aba(3), "interstitial"));
	}
}

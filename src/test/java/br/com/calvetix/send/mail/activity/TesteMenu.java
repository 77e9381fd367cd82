/*
 * Base of the activity tests: before each test it builds MenuActivity through its whole start, as
 * the launcher does, and gives helpers that act as a user would. The helpers switch tabs, wait for
 * the Audio list, pick dialog items, long-press rows and choose menu options. After each action
 * they run the main looper, so posted work finishes before the next assertion. Other helpers read
 * what was started, toasted or stored. ProvedorMidia answers MediaStore queries for the tests that
 * register it.
 */
package br.com.calvetix.send.mail.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Starts MenuActivity as the launcher does; the tests act on it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteMenu {

	protected MenuActivity menu;

	@Before
	public void iniciarMenu() {
		// setup() runs create, start, postCreate, resume and makes the activity visible.
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/** Taps the tab's label and returns the activity it shows. */
	protected <T extends Activity> T aba(int indice) {
		menu.getTabHost().getTabWidget().getChildTabViewAt(indice).performClick();
		// Running the looper lets the tab switch finish before the current activity is read.
		ShadowLooper.idleMainLooper();
		return (T) menu.getCurrentActivity();
	}

	/** Waits until the Audio tab's list, loaded off the UI thread, closes its progress dialog. */
	protected ListView listaCarregada() throws InterruptedException {
		ListView lista = menu.getCurrentActivity().findViewById(R.id.listView1);
		// Loops only while the latest dialog is a ProgressDialog that is still showing, at most
		// 500 times 10 ms, about 5 s. The sleep gives the loading thread time to post its result.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Lets a frame pass, so the rows are laid out.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return lista;
	}

	protected static AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void escolher(int item) {
		shadowOf(dialogo()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	protected static void botao(int qual) {
		dialogo().getButton(qual).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Long-presses a row as the user does. */
	protected static void pressionar(ListView lista, int posicao) {
		// getChildAt counts only the rows on screen, so the position is shifted by the first
		// visible one; a row off screen gives null here.
		View linha = lista.getChildAt(posicao - lista.getFirstVisiblePosition());
		linha.showContextMenu();
		ShadowLooper.idleMainLooper();
	}

	/** Selects an item of the activity's options menu. */
	protected static void menuOpcoes(Activity activity, int item) {
		// item is the menu item's id, passed to the activity as a selected option.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
		ShadowLooper.idleMainLooper();
	}

	protected static Intent iniciada() {
		// Read from the application's shadow, so starts made by any tab's activity are seen. Each
		// call takes one intent off the queue and gives null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static File ext(String caminho) {
		return new File(Environment.getExternalStorageDirectory(), caminho);
	}

	protected static String texto(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * The device's MediaStore: each content Uri is a row whose "_data" is a gallery path ending in
	 * the Uri's last segment, and a scanned file gets a content Uri ending in its name.
	 */
	public static class ProvedorMidia extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projecao, String selecao, String[] args, String ordem) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
			cursor.addRow(new Object[] {"/storage/DCIM/" + uri.getLastPathSegment()});
			return cursor;
		}

		@Override
		public Bundle call(String metodo, String arg, Bundle extras) {
			Bundle resposta = new Bundle();
			resposta.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/" + new File(arg).getName()));
			return resposta;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining operations store nothing and give null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues valores) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selecao, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues valores, String selecao, String[] args) {
			return 0;
		}
	}
}

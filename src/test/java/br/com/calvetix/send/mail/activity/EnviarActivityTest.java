/*
 * Tests of the Enviar tab, index 3, which shows the files in the shared envio list as checkable
 * rows. From its options menu the checked files go out by e-mail, and a long press opens a file by
 * its type. Most tests fill the list directly with one file of each type and then open the tab.
 * One test attaches through the Audio tab instead, to show that the tabs share the list.
 */
package br.com.calvetix.send.mail.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import br.com.calvetix.send.mail.util.Envio;
import br.com.calvetix.send.mail.util.TipoArquivo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class EnviarActivityTest extends TesteMenu {

	/**
	 * MIME types in the order AUDIO, FOTO, VIDEO. abrirAnexoPeloTipo indexes them by the same
	 * number that ends each file name, so it assumes those types are 0, 1 and 2.
	 */
	private static final String[] TIPOS = {"audio/mp4", "image/jpg", "video/mp4"};

	/** Attaches one file of each type, as the other tabs do, and opens the Enviar tab. */
	private EnviarActivity enviarComAnexos() {
		// Files are added straight to the shared list before the tab is shown, so the tab finds
		// them when it opens.
		ArrayList<Envio> lista = (ArrayList<Envio>) menu.getCurrentActivity().getIntent().getSerializableExtra("envio");
		for (int tipo : new int[] {TipoArquivo.AUDIO, TipoArquivo.FOTO, TipoArquivo.VIDEO}) {
			Envio envio = new Envio();
			// Names and Uris end in the type's value, e.g. arquivo0.
			envio.setNomeArquivo("arquivo" + tipo);
			envio.setUri(Uri.parse("file:///sdcard/arquivo" + tipo));
			envio.setTipoArquivo(tipo);
			lista.add(envio);
		}
		return aba(3);
	}

	/**
	 * Checks only as many rows as values are given.
	 */
	private static void assertMarcados(ListView lista, boolean... marcados) {
		for (int i = 0; i < marcados.length; i++) {
			assertEquals(marcados[i], lista.isItemChecked(i));
		}
	}

	@Test
	public void reverAnexosDeOutraAba() throws Exception {
		// Nothing attached yet.
		listaCarregada();
		// With the list empty, the tab shows a toast instead of rows.
		aba(3);
		assertEquals(texto(R.string.nenhum_arquivo), toast());

		// A recording attached on the Audio tab shows here, checked.
		ext("MMSendMail/a.mp4").createNewFile();
		aba(0);
		pressionar(listaCarregada(), 0);
		escolher(2);
		EnviarActivity enviar = aba(3);
		ListView lista = enviar.getListView();
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("a.mp4", lista.getAdapter().getItem(0));
		// An attached file starts checked.
		assertMarcados(lista, true);
	}

	@Test
	public void marcarEDesmarcarTodos() {
		EnviarActivity enviar = enviarComAnexos();
		menuOpcoes(enviar, EnviarActivity.DESMARK_ALL);
		assertMarcados(enviar.getListView(), false, false, false);
		menuOpcoes(enviar, EnviarActivity.MARK_ALL);
		assertMarcados(enviar.getListView(), true, true, true);
	}

	@Test
	public void enviarMarcadosPorEmail() {
		EnviarActivity enviar = enviarComAnexos();
		// A click toggles row 1 off and leaves rows 0 and 2 checked, whose Uris end in 0 and 2.
		shadowOf(enviar.getListView()).performItemClick(1);
		menuOpcoes(enviar, EnviarActivity.ENVIAR);
		// The send comes wrapped in a chooser titled "E-mail:", with the real intent in
		// EXTRA_INTENT.
		Intent escolha = iniciada();
		assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
		assertEquals("E-mail:", escolha.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
		assertEquals(texto(R.string.anexo), email.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals(Arrays.asList(Uri.parse("file:///sdcard/arquivo0"), Uri.parse("file:///sdcard/arquivo2")),
				email.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		// With nothing checked nothing is sent.
		menuOpcoes(enviar, EnviarActivity.DESMARK_ALL);
		menuOpcoes(enviar, EnviarActivity.ENVIAR);
		// The earlier call took the chooser off the queue, so null here means no new activity was
		// started.
		assertNull(iniciada());
		assertEquals(texto(R.string.nenhum_selecionado), toast());
	}

	@Test
	public void abrirAnexoPeloTipo() {
		EnviarActivity enviar = enviarComAnexos();
		for (int i = 0; i < TIPOS.length; i++) {
			// A long press opens the file at once, with the MIME type of its type.
			pressionar(enviar.getListView(), i);
			Intent abrir = iniciada();
			assertEquals(Intent.ACTION_VIEW, abrir.getAction());
			assertEquals(Uri.parse("file:///sdcard/arquivo" + i), abrir.getData());
			assertEquals(TIPOS[i], abrir.getType());
		}
	}
}

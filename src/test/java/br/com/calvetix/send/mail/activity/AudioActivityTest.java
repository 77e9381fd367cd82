/*
 * Robolectric tests of the Audio tab, which records, lists, plays, deletes, renames and attaches
 * files in the MMSendMail folder of external storage. Each test starts from the menu that
 * TesteMenu builds and acts through its helpers: clicks, long presses, context-menu items and
 * dialog buttons. The tests reach the activity's private recorder field by reflection and check
 * its Robolectric shadow. Most steps first wait for the list, because the tab loads the folder off
 * the UI thread and creates the folder on its first load.
 */
package br.com.calvetix.send.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.calvetix.send.mail.util.DataUtil;
import br.com.calvetix.send.mail.util.Envio;
import br.com.calvetix.send.mail.util.TipoArquivo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class AudioActivityTest extends TesteMenu {

	/** Puts the files in the Audio folder and comes back to the Audio tab, which lists them. */
	private ListView listaCom(String... nomes) throws Exception {
		listaCarregada();
		for (String nome : nomes) {
			// createNewFile gives false when the file already exists, so a name repeated in nomes
			// fails the test.
			assertTrue(ext("MMSendMail/" + nome).createNewFile());
		}
		aba(1);
		aba(0);
		return listaCarregada();
	}

	@Test
	public void gravarComecaEPararTermina() throws Exception {
		// The menu opens on the Audio tab, so the current activity is an AudioActivity.
		AudioActivity audio = (AudioActivity) menu.getCurrentActivity();
		listaCarregada();
		// Timestamps are taken on both sides of the click, because the name has only second
		// precision. If the clock turns during the click, the name matches either one, e.g.
		// 20261216_143005.mp4 or 20261216_143006.mp4.
		String antes = DataUtil.registroMMSendMail(new Date());
		audio.findViewById(R.id.btnStart).performClick();
		String depois = DataUtil.registroMMSendMail(new Date());

		// The recorder is held only in the activity's private field recorder, so reflection is the
		// way to reach its shadow.
		MediaRecorder recorder = ReflectionHelpers.getField(audio, "recorder");
		ShadowMediaRecorder gravador = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, gravador.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, gravador.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.MPEG_4, gravador.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, gravador.getAudioEncoder());
		File saida = new File(gravador.getOutputPath());
		assertEquals(ext("MMSendMail").getAbsoluteFile(), saida.getParentFile());
		assertTrue(Arrays.asList(antes + ".mp4", depois + ".mp4").contains(saida.getName()));
		// While a recording runs, only Stop can be pressed.
		assertFalse(audio.findViewById(R.id.btnStart).isEnabled());
		assertTrue(audio.findViewById(R.id.btnStop).isEnabled());

		// The shadow recorder writes nothing: the file stands in for the recording.
		assertTrue(saida.createNewFile());
		// Stop releases the recorder, and the list that follows shows the one file created above.
		audio.findViewById(R.id.btnStop).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, gravador.getState());
		assertTrue(audio.findViewById(R.id.btnStart).isEnabled());
		assertFalse(audio.findViewById(R.id.btnStop).isEnabled());
		assertEquals(1, listaCarregada().getAdapter().getCount());

		// Leaving the tab while recording stops the recorder too.
		audio.findViewById(R.id.btnStart).performClick();
		// Each start makes a new recorder, so its shadow is fetched again before the tab is left.
		gravador = shadowOf((MediaRecorder) ReflectionHelpers.getField(audio, "recorder"));
		aba(1);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, gravador.getState());
	}

	@Test
	@Config(shadows = SombrasReais.GravadorSemAudio.class)
	public void gravacaoQueFalhaVoltaAoInicio() throws Exception {
		AudioActivity audio = (AudioActivity) menu.getCurrentActivity();
		listaCarregada();
		// Stop right after start: the recorder's stop fails, and it is still released.
		audio.findViewById(R.id.btnStart).performClick();
		ShadowMediaRecorder gravador = shadowOf((MediaRecorder) ReflectionHelpers.getField(audio, "recorder"));
		audio.findViewById(R.id.btnStop).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, gravador.getState());
		// Lets the load that follows the stop finish before the folder is swapped below.
		listaCarregada();

		// With the folder gone, prepare fails: the recorder is released and the buttons are idle.
		assertTrue(ext("MMSendMail").delete() && ext("MMSendMail").createNewFile());
		audio.findViewById(R.id.btnStart).performClick();
		// A failed prepare leaves the field null.
		assertNull(ReflectionHelpers.<MediaRecorder>getField(audio, "recorder"));
		assertTrue(audio.findViewById(R.id.btnStart).isEnabled());
		assertFalse(audio.findViewById(R.id.btnStop).isEnabled());
	}

	@Test
	public void listarGravacoes() throws Exception {
		// The first start creates the folder and lists it empty.
		assertEquals(0, listaCarregada().getAdapter().getCount());
		assertTrue(ext("MMSendMail").isDirectory());

		ListView lista = listaCom("a.mp4");
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("a.mp4", ((TextView) lista.getChildAt(0).findViewById(R.id.textTitulo)).getText().toString());
		ImageView figura = lista.getChildAt(0).findViewById(R.id.figura);
		// getCreatedFromResId gives the resource id the drawable was loaded from.
		assertEquals(R.drawable.mic, shadowOf(figura.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tocarGravacao() throws Exception {
		ListView lista = listaCom("a.mp4");
		// A short tap on a row opens the recording.
		shadowOf(lista).performItemClick(0);
		Intent tocar = iniciada();
		assertEquals(Intent.ACTION_VIEW, tocar.getAction());
		assertEquals(Uri.parse("file://" + ext("MMSendMail/a.mp4").getPath()), tocar.getData());
		assertEquals("audio/mp4", tocar.getType());
	}

	@Test
	public void deletarSoComSim() throws Exception {
		ListView lista = listaCom("a.mp4");
		// Context-menu option 0 is delete, and it asks for confirmation; No keeps the file.
		pressionar(lista, 0);
		escolher(0);
		botao(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ext("MMSendMail/a.mp4").exists());

		pressionar(lista, 0);
		escolher(0);
		botao(AlertDialog.BUTTON_POSITIVE);
		assertFalse(ext("MMSendMail/a.mp4").exists());
		assertEquals(texto(R.string.deletar_sucesso), toast());
		assertEquals(0, listaCarregada().getAdapter().getCount());
	}

	private void renomear(ListView lista, String novo) {
		pressionar(lista, 0);
		// Option 1 opens a dialog whose view is the EditText for the new name.
		escolher(1);
		((EditText) shadowOf(dialogo()).getView()).setText(novo);
		botao(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void renomearMantemExtensao() throws Exception {
		ListView lista = listaCom("a.mp4");
		// Only the base name is typed and the extension is kept, so "nova" gives nova.mp4.
		renomear(lista, "nova");
		assertTrue(ext("MMSendMail/nova.mp4").exists());
		assertFalse(ext("MMSendMail/a.mp4").exists());
		assertEquals(texto(R.string.alterar_sucesso), toast());
		lista = listaCarregada();
		assertEquals("nova.mp4", ((TextView) lista.getChildAt(0).findViewById(R.id.textTitulo)).getText().toString());

		// A name in a folder that does not exist cannot be given.
		renomear(lista, "sem/pasta");
		// The rename fails with an error toast, and the file keeps its name.
		assertEquals(texto(R.string.alterar_erro), toast());
		assertTrue(ext("MMSendMail/nova.mp4").exists());
	}

	@Test
	public void anexarGravacao() throws Exception {
		ListView lista = listaCom("a.mp4");
		pressionar(lista, 0);
		// Option 2 adds the file to the envio list that the intent carries and all tabs share.
		escolher(2);
		ArrayList<Envio> envio = (ArrayList<Envio>) menu.getCurrentActivity().getIntent().getSerializableExtra("envio");
		assertEquals(1, envio.size());
		assertEquals("a.mp4", envio.get(0).getNomeArquivo());
		assertEquals(Uri.parse("file://" + ext("MMSendMail/a.mp4").getPath()), envio.get(0).getUri());
		assertEquals(TipoArquivo.AUDIO.intValue(), envio.get(0).getTipoArquivo());
		assertEquals(texto(R.string.anexar_sucesso), toast());

		// The list is Serializable, as the "envio" extra, and keeps each file's Uri.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(envio);
		ObjectInputStream copia = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(envio.get(0).getUri(), ((ArrayList<Envio>) copia.readObject()).get(0).getUri());
	}
}

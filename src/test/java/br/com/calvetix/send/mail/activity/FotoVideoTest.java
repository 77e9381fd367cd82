/*
 * Tests of the Foto tab, index 1, and the Video tab, index 2. Tapping the tab's image opens a
 * dialog: option 0 picks from the gallery with request code 0, and option 1 captures with request
 * code 1. The test feeds the answer back through receiveResult, and a confirm dialog then adds the
 * file to the shared envio list or leaves it out. ProvedorMidia, registered before each test,
 * answers the tabs' MediaStore lookups, so names come from paths it builds.
 */
package br.com.calvetix.send.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.calvetix.send.mail.util.DataUtil;
import br.com.calvetix.send.mail.util.Envio;
import br.com.calvetix.send.mail.util.TipoArquivo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FotoVideoTest extends TesteMenu {

	@Before
	public void galeria() {
		Robolectric.setupContentProvider(ProvedorMidia.class, "media");
	}

	private static ImageView imagem(Activity activity) {
		// The image is found by position: child 1 of the layout that holds the ad bar.
		return (ImageView) ((ViewGroup) activity.findViewById(R.id.adMob).getParent()).getChildAt(1);
	}

	private static int figura(Activity activity) {
		return shadowOf(imagem(activity).getDrawable()).getCreatedFromResId();
	}

	/** Taps the image, picks the option and returns what the tab asked the device for. */
	private static IntentForResult pedir(Activity activity, int opcao) {
		imagem(activity).performClick();
		escolher(opcao);
		// Gives the next activity this activity started for a result, or null when there is none.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static ArrayList<Envio> envio(Activity activity) {
		return (ArrayList<Envio>) activity.getIntent().getSerializableExtra("envio");
	}

	private static void assertEnvio(Envio envio, Uri uri, String nome, int tipo) {
		assertEquals(uri, envio.getUri());
		assertEquals(nome, envio.getNomeArquivo());
		assertEquals(tipo, envio.getTipoArquivo());
	}

	@Test
	public void anexarFotoDaGaleria() {
		FotoActivity foto = aba(1);
		IntentForResult pedido = pedir(foto, 0);
		assertEquals(0, pedido.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, pedido.intent.getAction());
		Intent galeria = pedido.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
		assertEquals("image/*", galeria.getType());

		// ProvedorMidia gives this Uri the path /storage/DCIM/IMG_1.jpg, so the expected name is
		// IMG_1.jpg.
		Uri escolhida = Uri.parse("content://media/external/images/media/IMG_1.jpg");
		shadowOf(foto).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(escolhida));
		botao(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, envio(foto).size());
		assertEnvio(envio(foto).get(0), escolhida, "IMG_1.jpg", TipoArquivo.FOTO);
		assertEquals(texto(R.string.anexar_sucesso), toast());
		// doArquivo attaches a second file, which becomes entry 1.
		assertEnvio(doArquivo(foto), Uri.parse("file:///sdcard/Download/b.png"), "b.png", TipoArquivo.FOTO);
	}

	/** A file manager's Uri has no media row: its own path gives the name. */
	private static Envio doArquivo(Activity activity) {
		Intent resultado = new Intent().setData(Uri.parse("file:///sdcard/Download/b.png"));
		shadowOf(activity).receiveResult(pedir(activity, 0).intent, Activity.RESULT_OK, resultado);
		botao(AlertDialog.BUTTON_POSITIVE);
		return envio(activity).get(1);
	}

	/** Nao in the confirm dialog, then a cancelled pick over another image, restore the placeholder. */
	private void naoOuCancelarNaoAnexa(int indiceAba, String escolhido, int placeholder) {
		Activity activity = aba(indiceAba);
		Intent resultado = new Intent().setData(Uri.parse(escolhido));
		shadowOf(activity).receiveResult(pedir(activity, 0).intent, Activity.RESULT_OK, resultado);
		botao(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(placeholder, figura(activity));

		// Another drawable is set first, so the check below proves that the cancel put the
		// placeholder back.
		imagem(activity).setImageResource(R.drawable.icon);
		// A cancel brings no data, and nothing is asked or attached.
		shadowOf(activity).receiveResult(pedir(activity, 0).intent, Activity.RESULT_CANCELED, null);
		assertEquals(placeholder, figura(activity));
		assertEquals(0, envio(activity).size());
	}

	@Test
	public void naoOuCancelarNaoAnexaFoto() {
		naoOuCancelarNaoAnexa(1, "content://media/external/images/media/IMG_1.jpg", R.drawable.clique_photo);
	}

	@Test
	public void naoOuCancelarNaoAnexaVideo() {
		naoOuCancelarNaoAnexa(2, "content://media/external/video/media/VID_1.mp4", R.drawable.clique_video);
	}

	@Test
	public void tirarFoto() {
		FotoActivity foto = aba(1);
		IntentForResult pedido = pedir(foto, 1);
		assertEquals(1, pedido.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());

		String antes = DataUtil.registroMMSendMail(new Date());
		// The camera answers with a thumbnail Bitmap in the data extra, here 4 by 4.
		Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		shadowOf(foto).receiveResult(pedido.intent, Activity.RESULT_OK, camera);
		String depois = DataUtil.registroMMSendMail(new Date());
		botao(AlertDialog.BUTTON_POSITIVE);

		Envio envio = envio(foto).get(0);
		assertTrue(Arrays.asList(antes + ".jpg", depois + ".jpg").contains(envio.getNomeArquivo()));
		// The tab writes that bitmap to a .jpg in MMSendMailtemp; a length above 0 shows that the
		// file was written.
		File arquivo = ext("MMSendMailtemp/" + envio.getNomeArquivo());
		assertTrue(arquivo.length() > 0);
		assertEnvio(envio, Uri.fromFile(arquivo), arquivo.getName(), TipoArquivo.FOTO);
	}

	@Test
	public void anexarVideoDaGaleria() {
		VideoActivity video = aba(2);
		IntentForResult pedido = pedir(video, 0);
		assertEquals(0, pedido.requestCode);
		Intent galeria = pedido.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", galeria.getType());

		Uri escolhido = Uri.parse("content://media/external/video/media/VID_1.mp4");
		shadowOf(video).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(escolhido));
		// The picked video shows video_escolhido before the confirm.
		assertEquals(R.drawable.video_escolhido, figura(video));
		botao(AlertDialog.BUTTON_POSITIVE);
		assertEnvio(envio(video).get(0), escolhido, "VID_1.mp4", TipoArquivo.VIDEO);
		assertEnvio(doArquivo(video), Uri.parse("file:///sdcard/Download/b.png"), "b.png", TipoArquivo.VIDEO);
	}

	@Test
	public void gravarVideo() {
		VideoActivity video = aba(2);
		// The output name is chosen when the capture is asked for, so the timestamps bracket
		// pedir.
		String antes = DataUtil.registroMMSendMail(new Date());
		IntentForResult pedido = pedir(video, 1);
		String depois = DataUtil.registroMMSendMail(new Date());
		assertEquals(1, pedido.requestCode);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, pedido.intent.getAction());
		// MediaStore reads the limit in seconds, so 180 is three minutes.
		assertEquals(180, pedido.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
		// Below targetSdk 30 the platform hands the recorder the MediaStore Uri of the output file.
		Uri saida = pedido.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// ProvedorMidia.call builds this Uri from the file's name, so its last segment is that
		// name.
		String nome = saida.getLastPathSegment();
		assertTrue(Arrays.asList(antes + ".mp4", depois + ".mp4").contains(nome));
		// The empty output file is created before the recorder is launched.
		assertTrue(ext("MMSendMailtemp/" + nome).exists());

		shadowOf(video).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(saida));
		botao(AlertDialog.BUTTON_POSITIVE);
		assertEnvio(envio(video).get(0), saida, nome, TipoArquivo.VIDEO);

		// A recorder that returns no Intent: the file it was asked to write is attached.
		pedido = pedir(video, 1);
		nome = ((Uri) pedido.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		// With a null Intent, the tab falls back to the file it asked the recorder to write.
		shadowOf(video).receiveResult(pedido.intent, Activity.RESULT_OK, null);
		botao(AlertDialog.BUTTON_POSITIVE);
		assertEnvio(envio(video).get(1), Uri.fromFile(ext("MMSendMailtemp/" + nome)), nome, TipoArquivo.VIDEO);
	}
}

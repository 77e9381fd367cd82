/*
 * Lets the user pick a video from another app or record one, then after a yes/no dialog appends it
 * as a VIDEO Envio to the attachment list from the launching intent. onClick's choice dialog
 * starts request code 0 (pick) or request code 1, which records up to 180 seconds into a
 * timestamped file in the temp folder and remembers that file in videoGravado. onActivityResult
 * routes on the code, derives a name and calls arquivoAnexar. The preview shows the fixed
 * video_escolhido image rather than the media itself, and onPause or any non-OK result restores
 * the clique_video placeholder.
 */
package br.com.calvetix.send.mail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.calvetix.send.mail.util.DataUtil;
import br.com.calvetix.send.mail.util.Envio;
import br.com.calvetix.send.mail.util.TipoArquivo;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class VideoActivity extends Activity implements View.OnClickListener {

	/**
	 * Id of the upgrade menu item that onMenuItemSelected matches; keep it distinct from other
	 * items in this menu.
	 */
	public static final int COMPRAR = 0;

	/**
	 * Same folder name as the photo screen, so recorded videos and camera pictures share one
	 * directory.
	 */
	private static final String FOTO_VIDEO_TEMP_FOLDER = "MMSendMailtemp";

	private AdView adView1;
	
	/**
	 * Filled from the "envio" extra in onResume and appended to by arquivoAnexar on confirmation;
	 * it is null if the extra is absent.
	 */
	private ArrayList<Envio> localEnvio;

	private ImageView imagemVideoTela;

	/** The file the recorder was asked to write, for a recorder that returns no URI. */
	private Uri videoGravado;

	private void declarandoVariaveisDaTela() {

		imagemVideoTela = (ImageView) findViewById(R.id.imageView1);
		// setId(0) overwrites the layout id, so this view can no longer be found by
		// R.id.imageView1.
		imagemVideoTela.setId(0);
		imagemVideoTela.setImageResource(R.drawable.clique_video);

		imagemVideoTela.setOnClickListener(VideoActivity.this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the photo screen's layout; adMob must follow setContentView to find the adMob
		// container.
		setContentView(R.layout.layout_foto_video);
		
		adMob();

		declarandoVariaveisDaTela();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, COMPRAR, Menu.NONE,
				this.getText(R.string.versaopro)).setIcon(
				R.drawable.icon_comprar);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true only for COMPRAR, which opens the store listing; other ids return false so
		// the platform handles them.
		boolean result = true;
		switch (item.getItemId()) {
		case COMPRAR:
			String url = "market://details?id=br.com.calvetix.send.mail.pro.activity";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		default:
			result = false;
			break;
		}

		return result;
	}
	
	private void adMob(){
		adView1 = new AdView(this, AdSize.BANNER, "ADMOB_BANNER_ID");
        LinearLayout layout = (LinearLayout)findViewById(R.id.adMob);
        layout.addView(adView1);
        adView1.loadAd(new AdRequest());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		localEnvio = (ArrayList<Envio>) getIntent().getSerializableExtra(
				"envio");
	}

	public void onClick(View v) {

		AlertDialog.Builder alerta = new AlertDialog.Builder(VideoActivity.this);

		alerta.setIcon(R.drawable.icon);
		alerta.setTitle(R.string.escolha);
		// Item 0 of video_opcoes picks a video with request code 0 and item 1 records with request
		// code 1; onActivityResult relies on both codes.
		alerta.setItems(R.array.video_opcoes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("video/*");
							startActivityForResult(
									Intent.createChooser(
											intent,
											(VideoActivity.this
													.getText(R.string.video) + ":")),
									0);
						} else if (which == 1) {
							// Record up to 180 seconds into a timestamped file in the temp folder
							Intent i = new Intent(
									MediaStore.ACTION_VIDEO_CAPTURE);
							i.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
									180);
							String nome = DataUtil.registroMMSendMail(new Date())
									+ ".mp4";
							// The recorder writes to this file. The name passed to arquivoAnexar
							// for request 1 comes from the returned URI, or from this file's when
							// the recorder returns none.
							videoGravado = Uri.fromFile(new File(getFilename(nome)));
							i.putExtra(MediaStore.EXTRA_OUTPUT, videoGravado);

							startActivityForResult(i, 1);
						}

					}
				});

		alerta.show();

	}

	/**
	 * Returns the absolute path of nome inside the temp folder on external storage, creating the
	 * folder and any missing parents first.
	 */
	private String getFilename(String nome) {
		String filepath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, FOTO_VIDEO_TEMP_FOLDER);

		if (!file.exists()) {
			file.mkdirs();
		}

		return (file.getAbsolutePath() + "/" + nome);
	}

	public String getRealPathFromURIVideo(Uri contentUri) {
		// A file manager's or document provider's URI may give no cursor, column, row or value;
		// the URI's own path is returned then.
		String[] proj = { MediaStore.Video.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor == null ? -1 : cursor
				.getColumnIndex(MediaStore.Video.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst() || cursor.isNull(column_index)) {
			return contentUri.getPath();
		}
		return cursor.getString(column_index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				// Any exception here, including a null data intent, is only logged: no dialog is
				// shown and the preview keeps its previous image.
				try {
					Uri selectedVideoUri = data.getData();
					
					// The name is the last '/'-separated segment of the resolved path; for
					// example, /sdcard/Movies/clip.mp4 gives clip.mp4.
					String[] lNomeArquivo = getRealPathFromURIVideo(
							selectedVideoUri).split("/");
					String nomeArquivo = lNomeArquivo[lNomeArquivo.length - 1];

					imagemVideoTela.setImageResource(R.drawable.video_escolhido);
					
					arquivoAnexar(selectedVideoUri, nomeArquivo);

					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (requestCode == 1) {
				// A null intent, or one without data, falls back to videoGravado, the file passed
				// as EXTRA_OUTPUT.
				Uri selectedVideoUri = data != null && data.getData() != null ? data.getData()
						: videoGravado;
				
				String[] lNomeArquivo = selectedVideoUri.toString().split("/");
				String nomeArquivo = lNomeArquivo[lNomeArquivo.length - 1];

				imagemVideoTela.setImageResource(R.drawable.video_escolhido);
				
				arquivoAnexar(selectedVideoUri, nomeArquivo);
			}
		} else {
			imagemVideoTela.setImageResource(R.drawable.clique_video);
		}
	}

	private void fraseTela(String frase) {
		Toast t = Toast.makeText(VideoActivity.this, frase, Toast.LENGTH_SHORT);
		t.show();
	}

	/**
	 * Asks whether to attach: yes appends a VIDEO Envio with this URI and name to localEnvio and
	 * shows anexar_sucesso, while no restores the placeholder. Dismissing the dialog adds nothing.
	 */
	private void arquivoAnexar(final Uri videoEscolhido, final String nome) {
		AlertDialog.Builder alerta = new AlertDialog.Builder(VideoActivity.this);

		alerta.setIcon(R.drawable.icon);
		alerta.setTitle(this.getText(R.string.anexar) + " "
				+ this.getText(R.string.video));
		alerta.setMessage(this.getText(R.string.anexar_pergunta));

		alerta.setPositiveButton(this.getText(R.string.sim),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Envio envio = new Envio();
						
						envio.setUri(videoEscolhido);
						envio.setNomeArquivo(nome);
						envio.setTipoArquivo(TipoArquivo.VIDEO);

						localEnvio.add(envio);

						fraseTela((String) getText(R.string.anexar_sucesso));

					}
				});

		alerta.setNegativeButton(this.getText(R.string.nao),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						imagemVideoTela.setImageResource(R.drawable.clique_video);

					}
				});

		alerta.show();
	}

	protected void onPause() {
		super.onPause();
		// Leaving the tab resets the preview, so an unconfirmed choice no longer shows as picked
		// on return.
		imagemVideoTela.setImageResource(R.drawable.clique_video);
	}

}

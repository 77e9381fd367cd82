/*
 * Lets the user pick an image from another app or take one with the camera, shows it, and after a
 * yes/no dialog appends it as a FOTO Envio to the attachment list read from the launching intent.
 * onClick opens a choice dialog whose items start an activity with request code 0 (gallery pick)
 * or 1 (camera). onActivityResult routes on that code, derives a file name and calls
 * arquivoAnexar, which adds to localEnvio only when the user answers yes. onResume reads
 * localEnvio from the intent again each time the screen comes back to the front, and onPause or
 * any non-OK result puts the clique_photo placeholder back.
 */
package br.com.calvetix.send.mail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

public class FotoActivity extends Activity implements View.OnClickListener {

	/**
	 * Menu item id for the upgrade entry; onMenuItemSelected matches on it, so it must stay
	 * distinct from any other item added to this menu.
	 */
	public static final int COMPRAR = 0;

	/**
	 * Subfolder of external storage where camera pictures are written; VideoActivity uses the same
	 * folder name, so both screens share one directory.
	 */
	private static final String FOTO_VIDEO_TEMP_FOLDER = "MMSendMailtemp";

	private AdView adView1;

	/**
	 * Attachment list taken from the "envio" intent extra in onResume and appended to by
	 * arquivoAnexar on confirmation; it is null if the extra is absent.
	 */
	private ArrayList<Envio> localEnvio;

	private ImageView foto1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_foto_video);
		
		// adMob must run after setContentView because it looks up the adMob container in the
		// inflated layout.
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
		// Returns true only for COMPRAR, which opens the store listing through an ACTION_VIEW
		// intent; any other id returns false so the platform handles the item.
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
		// Reassigned from the same intent extra on every resume.
		localEnvio = (ArrayList<Envio>) getIntent().getSerializableExtra(
		"envio");
	}

	private void declarandoVariaveisDaTela() {

		foto1 = (ImageView) findViewById(R.id.imageView1);
		// setId(0) replaces the layout id, so findViewById(R.id.imageView1) no longer finds this
		// view after this call.
		foto1.setId(0);
		foto1.setImageResource(R.drawable.clique_photo);
		foto1.setOnClickListener(FotoActivity.this);

	}

	public void onClick(View v) {

		AlertDialog.Builder alerta = new AlertDialog.Builder(FotoActivity.this);

		alerta.setIcon(R.drawable.icon);
		alerta.setTitle(R.string.escolha);
		// Item 0 of fotos_opcoes starts a gallery pick with request code 0 and item 1 starts the
		// camera with request code 1; onActivityResult depends on these codes, and any other index
		// does nothing.
		alerta.setItems(R.array.fotos_opcoes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							startActivityForResult(
									Intent.createChooser(
											intent,
											(FotoActivity.this
													.getText(R.string.foto) + ":")),
									0);
						} else if (which == 1) {
							Intent i = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(i, 1);
						}

					}
				});

		alerta.show();

	}

	public String getRealPathFromURIFoto(Uri contentUri) {
		// A file manager's or document provider's URI may give no cursor, column, row or value;
		// the URI's own path is returned then.
		String[] proj = { MediaStore.Images.Media.DATA };
		// Queries the content URI for the DATA column and, when a row is found, returns the first
		// row's value.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor == null ? -1 : cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst() || cursor.isNull(column_index)) {
			return contentUri.getPath();
		}
		return cursor.getString(column_index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled pick or capture, puts the
		// placeholder back.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				Uri selectedImageUri = data.getData();
				foto1.setImageURI(selectedImageUri);

				// The name is the last '/'-separated segment of the resolved path; for example, a
				// path ending in /DCIM/Camera/IMG_1.jpg gives IMG_1.jpg.
				String[] lNomeArquivo = getRealPathFromURIFoto(
						selectedImageUri).split("/");
				String nomeArquivo = lNomeArquivo[lNomeArquivo.length - 1];
				arquivoAnexar(selectedImageUri, nomeArquivo);
			}
			if (requestCode == 1) {
				try {
					// The camera returns the picture as a bitmap extra; save it as a JPEG in the temp folder
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					foto1.setImageBitmap(bitmap);
					// The name is DataUtil's timestamp string plus ".jpg", so two captures that
					// yield the same string write to the same file.
					String nome = DataUtil.registroMMSendMail(new Date())
							+ ".jpg";
					File file = new File(getFilename(nome));
					Uri imageUri = Uri.fromFile(file);
					OutputStream outstream = getContentResolver()
							.openOutputStream(imageUri);
					// Saves as JPEG at quality 70 of 100, and the stream is closed before
					// arquivoAnexar so the file is fully written when the attachment is offered.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outstream);
					outstream.close();
					arquivoAnexar(imageUri, nome);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					fraseTela((String) getText(R.string.anexar_erro));
				} catch (IOException e) {
					e.printStackTrace();
					fraseTela((String) getText(R.string.anexar_erro));
				}
			}
		} else {
			foto1.setImageResource(R.drawable.clique_photo);
		}
	}

	/**
	 * Builds the absolute path of nome inside the temp folder under external storage, creating the
	 * folder and any missing parents first if it does not exist.
	 */
	private String getFilename(String nome) {
		String filepath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, FOTO_VIDEO_TEMP_FOLDER);

		if (!file.exists()) {
			file.mkdirs();
		}

		return (file.getAbsolutePath() + "/" + nome);
	}

	private void fraseTela(String frase) {
		Toast t = Toast.makeText(FotoActivity.this, frase, Toast.LENGTH_SHORT);
		t.show();
	}

	/**
	 * Asks whether to attach: yes appends a FOTO Envio with the given URI and name to localEnvio
	 * and shows anexar_sucesso, while no restores the placeholder. If the dialog is dismissed
	 * without either button, nothing is added.
	 */
	private void arquivoAnexar(final Uri fotoEscolhida, final String nome) {
		AlertDialog.Builder alerta = new AlertDialog.Builder(FotoActivity.this);

		alerta.setIcon(R.drawable.icon);
		alerta.setTitle(this.getText(R.string.anexar) + " "
				+ this.getText(R.string.foto));
		alerta.setMessage(this.getText(R.string.anexar_pergunta));

		alerta.setPositiveButton(this.getText(R.string.sim),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Envio envio = new Envio();
						envio.setUri(fotoEscolhida);
						envio.setNomeArquivo(nome);
						envio.setTipoArquivo(TipoArquivo.FOTO);

						localEnvio.add(envio);

						fraseTela((String) getText(R.string.anexar_sucesso));

					}
				});

		alerta.setNegativeButton(this.getText(R.string.nao),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						foto1.setImageResource(R.drawable.clique_photo);

					}
				});

		alerta.show();
	}

	protected void onPause() {
		super.onPause();
		// Leaving the tab clears the preview, so a picture shown but not yet confirmed is no
		// longer visible on return.
		foto1.setImageResource(R.drawable.clique_photo);
	}

}

/*
 * Records microphone audio into a folder on external storage and lists the recordings found there,
 * letting the user play, delete, rename or attach each one. The start and stop buttons drive
 * startRecording and stopRecording, which share the single recorder field and the chronometer.
 * Stopping releases the recorder and then rescans the folder. listarGravacoes rebuilds the list on
 * a background thread and swaps it in on the UI thread, and the click handlers look up rows in
 * listaLinha by adapter position. Attaching appends an Envio to the list read from the intent's
 * "envio" extra on each resume.
 */
package br.com.calvetix.send.mail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calvetix.send.mail.lista.Linha;
import br.com.calvetix.send.mail.lista.LinhaAdapterTodos;
import br.com.calvetix.send.mail.util.DataUtil;
import br.com.calvetix.send.mail.util.Envio;
import br.com.calvetix.send.mail.util.TipoArquivo;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AudioActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	private Chronometer cronos;
	private static final String AUDIO_RECORDER_FOLDER = "MMSendMail";
	private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
	/**
	 * Menu item id for the upgrade entry; onMenuItemSelected matches on it.
	 */
	public static final int COMPRAR = 0;
	private MediaPlayer mp;
	private ListView listaView;
	/**
	 * Rows shown in listaView, in adapter order; listarGravacoes replaces the whole list.
	 */
	private List<Linha> listaLinha;
	private ProgressDialog dialog;
	/**
	 * Set by the scanning thread: true when the folder has no files or cannot be listed.
	 */
	private boolean vazio;
	/**
	 * Attachment list from the intent's "envio" extra, reloaded on each resume; arquivoAnexar
	 * appends to it.
	 */
	private ArrayList<Envio> localEnvio;
	/**
	 * Set in onResume and used when the scan builds the list adapter.
	 */
	private Context contextLocal;
	private AdView adView1;
	/**
	 * Non-null only between startRecording and the next pediPraPararParou.
	 */
	private MediaRecorder recorder = null;

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {		
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, COMPRAR, Menu.NONE, getText(R.string.versaopro)).setIcon(
				R.drawable.icon_comprar);
		return true;
		
		
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the upgrade item is reported as handled; any other id returns false.
		boolean retorno = false;
		switch (item.getItemId()) {

            case COMPRAR:
                // Hands a market: URI to whichever installed app handles that scheme.
                String url = "market://details?id=br.com.calvetix.send.mail.pro.activity";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                retorno = true;
                break;
            default:
                break;
		}
		return retorno;
	}
	
	/**
	 * Adds a banner ad to the R.id.adMob layout and requests its first ad; called once from
	 * onCreate.
	 */
	private void adMob(){
		// Create the adView
        adView1 = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        // Lookup the LinearLayout that holds the banner
        LinearLayout layout1 = (LinearLayout)findViewById(R.id.adMob);
        // Add the adView to it
        layout1.addView(adView1);
        // Initiate a generic request to load it with an ad
        adView1.loadAd(new AdRequest());

        
	}
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.layout_audio);
		 adMob();
		 setButtonHandlers();
		 // Starts idle, with record enabled and stop disabled; the list is filled in onResume, not
		 // here.
		 enableButtons(false);
		 
	 }
	
	private void setButtonHandlers() {
		// Kept in a field because startRecording and pediPraPararParou reset and run it.
		cronos = ((Chronometer) findViewById(R.id.chronometer1));
	    ((ImageButton)findViewById(R.id.btnStart)).setOnClickListener(btnClick);
	    ((ImageButton)findViewById(R.id.btnStop)).setOnClickListener(btnClick);
	    
	    listaView = (ListView)findViewById(R.id.listView1);
	    listaView.setOnItemClickListener(this);
	    listaView.setOnItemLongClickListener(this);
	}
	
	private void listarGravacoes(){			         		       
		// Shown on the window of the activity from getParent(); it stays up until the UI-thread
		// step below dismisses it.
		dialog = ProgressDialog.show(getParent(), "", getText(R.string.buscando), false, true);
        // The click handlers index listaLinha by adapter position, so this list replaces it only
        // when it becomes the adapter's data below.
        final List<Linha> novaLista = new ArrayList<Linha>();
        vazio = false;
            
        new Thread(new Runnable() {
          public void run() {
    			String filepath = Environment.getExternalStorageDirectory().getPath();
    			File file = new File(filepath, AUDIO_RECORDER_FOLDER);
    			// Creates the folder on first use so listFiles has a directory to read.
    			if(!file.exists()){
    				file.mkdirs();
    			}
    			// listFiles gives null if the path cannot be read and an empty array if the folder
    			// is empty; both cases leave the new list empty.
    			File[] files = file.listFiles();
    			if((files != null) && (files.length != 0)){
    				vazio = false;
    			}else{
    				vazio = true;
    			}
    			if(!vazio){
	    			// Rows keep the order listFiles returns and include every entry in the folder,
	    			// not only .mp4 files.
	    			for(int i=0;i<files.length;i++){
    					Linha l = new Linha();
	    				l.setTitulo(files[i].getName());
	    				l.setFigura(R.drawable.mic);
	    				novaLista.add(l);
	    			}
    			}
                // Views may only be touched on the UI thread, so the dismiss and the adapter swap
                // are posted there.
                AudioActivity.this.runOnUiThread(new Runnable() {
                  public void run() {
                	  dialog.dismiss();
                	  listaLinha = novaLista;
                	  LinhaAdapterTodos adapter = new LinhaAdapterTodos(contextLocal, listaLinha);
                	  listaView.setAdapter(adapter);
                  }
                });
          }
        }).start();
	}
	
	private void fraseTela(String frase){
		  Toast t = Toast.makeText(this, frase, Toast.LENGTH_SHORT);
	  	  t.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String filepath = Environment.getExternalStorageDirectory().getPath()+"/"+ AUDIO_RECORDER_FOLDER;
		Linha linhaSelecionada = listaLinha.get(position);		
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);				
		// audio/mp4 matches the MPEG-4 container that startRecording writes.
		i.setDataAndType(Uri.parse("file://" + filepath + "/" + linhaSelecionada.getTitulo()), "audio/mp4");				
		startActivity(i);				
		
	}
	
	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Captured as final so the dialog listener can still use it after this method returns.
		final String titulo = listaLinha.get(position).getTitulo();
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);			
		alerta.setIcon(R.drawable.icon);
		alerta.setTitle(titulo);
		alerta.setItems(R.array.audio_opcoes,new DialogInterface.OnClickListener() {
		    // These fields are computed once, when the listener is built, so they point at the
		    // file that was long-pressed.
		    String filepath = Environment.getExternalStorageDirectory().getPath()+"/"+ AUDIO_RECORDER_FOLDER;
			String arquivo = filepath+"/"+titulo;
			 
			
			public void onClick(DialogInterface dialog, int which) {
				// 0 = delete, 1 = rename, 2 = attach
				if(which == 0){
					arquivoDeletar(titulo,arquivo);
				}else if(which == 1){
					arquivoRenomear(titulo,arquivo,filepath+ "/");
				}else if(which == 2){
					arquivoAnexar(Uri.parse("file://" + arquivo),titulo);
				}
			}

		});
		
		alerta.show();
		
		// Returning true consumes the long press, so onItemClick does not also run for it.
		return true;
	}
	
	private void enableButton(int id,boolean isEnable) {
	      ((ImageButton)findViewById(id)).setEnabled(isEnable);
	}
	
	/**
	 * Exactly one of the two buttons is enabled: start while idle, stop while recording.
	 */
	private void enableButtons(boolean isRecording) {
	      enableButton(R.id.btnStart,!isRecording);
	      enableButton(R.id.btnStop,isRecording);
	}
	
	/**
	 * Returns an absolute path inside the recordings folder and creates the folder first; the base
	 * name depends only on the current time through DataUtil.
	 */
	private String getFilename(){
		String filepath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, AUDIO_RECORDER_FOLDER);
		if(!file.exists()){
			file.mkdirs();
		}

		return (file.getAbsolutePath() + "/" + DataUtil.registroMMSendMail(new Date()) + AUDIO_RECORDER_FILE_EXT_MP4);
	}
	
	private void startRecording(){
        // A new recorder is built each time; pediPraPararParou releases it and clears the field.
        recorder = new MediaRecorder();

        // MediaRecorder requires this order before prepare: source, then output format, then
        // encoder, then output file.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(getFilename());
        // Both listeners only log, so an error during recording neither stops it nor changes the
        // buttons.
        recorder.setOnErrorListener(errorListener);
        recorder.setOnInfoListener(infoListener);

        try {
        	  // The chronometer is reset to now and started only after prepare succeeds, so a
        	  // failed prepare leaves it stopped at zero.
        	  cronos.stop();
    	    cronos.setBase(SystemClock.elapsedRealtime());
           recorder.prepare();
           cronos.start();
           recorder.start();
        } catch (IllegalStateException e) {
           e.printStackTrace();
           // On failure the half-built recorder is released and the buttons return to idle,
           // undoing the enableButtons(true) in btnClick.
           pediPraPararParou();
           enableButtons(false);
        } catch (IOException e) {
           e.printStackTrace();
           pediPraPararParou();
           enableButtons(false);
        }    
    }
	
	/**
	 * Stops and frees the recorder if there is one, then resets the chronometer to zero; because
	 * of the null check, a repeated call only resets the chronometer.
	 */
	private void pediPraPararParou(){
		if (null != recorder) {
    		// stop throws when no audio was taken yet: right after start or after a failed start.
    		try {
    			recorder.stop();
    		} catch (RuntimeException e) {
    			e.printStackTrace();
    		}
    		// reset then release frees the recorder's resources, and nulling the field marks the
    		// activity as idle.
    		recorder.reset();
    		recorder.release();
           recorder = null;
        }	    
        cronos.stop();
	    cronos.setBase(SystemClock.elapsedRealtime());
	}
	
	private void stopRecording(){
		pediPraPararParou();	    
	    // Rescans the folder so the new recording appears in the list.
	    listarGravacoes();	  
	 }
	 
	 private View.OnClickListener btnClick = new View.OnClickListener(){
	      public void onClick(View v) {
	         switch (v.getId()) {
	            case R.id.btnStart:{
	               // The buttons switch before recording starts; startRecording switches them back
	               // if it fails.
	               enableButtons(true);
	               startRecording();
	               
	               break;
	            }
	            case R.id.btnStop:{
	               enableButtons(false);
	               stopRecording();
	               break;
	            }
	         }
	      }
	   };
	   
	   @Override
	      protected void onPause() {
	      super.onPause();
	      // Leaving the screen ends any recording in progress and puts the buttons back to idle.
	      enableButtons(false);
	      
	      pediPraPararParou();
   }
	   
	   @Override
	      protected void onDestroy() {
	         if(null != mp){
	            mp.stop();
	            mp.release();
	            mp = null;
	         }         
	         super.onDestroy();            
	   }
	   
	   @Override
	      protected void onResume() {
		 super.onResume();
		 // contextLocal must be set before listarGravacoes runs, because the scan's UI step builds
		 // the adapter with it.
		 contextLocal = this;
		  // Read again on each resume from the intent that started this activity.
		  localEnvio = (ArrayList<Envio>)getIntent().getSerializableExtra("envio");
         listarGravacoes();
	   }
	   
	   private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
			@Override		
			public void onError(MediaRecorder mr, int what, int extra) {
				// what and extra are the codes MediaRecorder passes; they are only logged.
				AppLog.logString("Error: " + what + ", " + extra);
			}
		};
		
		private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				AppLog.logString("Warning: " + what + ", " + extra);
			}
		};	
		
		private void arquivoRenomear(final String titulo,final String arquivo,final String caminho){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(R.drawable.icon);
			alert.setTitle(getText(R.string.renomear));
			alert.setMessage(titulo);
			TextView tx = new TextView(this);				
			alert.setView(tx);
			
			final EditText input = new EditText(this);
			alert.setView(input);
			
			alert.setPositiveButton(getText(R.string.alterar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				 // The extension is the text after the last dot in the full path; for example,
				 // /x/MMSendMail/a.mp4 splits into [/x/MMSendMail/a, mp4], which gives mp4.
				 String [] listaEF = arquivo.split("\\.");
				 AppLog.logString("Arquivo: "+arquivo);
				 AppLog.logString("Tamanho: "+listaEF.length);
				 String extensao = listaEF[listaEF.length-1];


			  	  File fileVelho = new File(arquivo);			  	             
				  // The new path is the folder, the typed name and the old extension; typing voz
				  // gives <folder>/voz.mp4.
				  File fileNovo = new File(caminho+input.getText()+"."+extensao);			
			  	  // renameTo returns false instead of throwing when it fails, and only a success
			  	  // rescans the list.
			  	  boolean success = fileVelho.renameTo(fileNovo);
			  	  if(success){
	                fraseTela((String)getText(R.string.alterar_sucesso));
	                listarGravacoes();
	             }else{
	                fraseTela((String)getText(R.string.alterar_erro));
	             }
			  }
	        });
			alert.setNegativeButton(getText(R.string.cancelar), null);
			alert.create();
			alert.show();
			
		}
		
		/**
		 * Queues the recording as an audio attachment in localEnvio; any exception is printed and
		 * the success toast is skipped.
		 */
		private void arquivoAnexar(Uri audioEscolhido,String nome) {
			try{
				Envio envio = new Envio();
				envio.setUri(audioEscolhido);
				envio.setNomeArquivo(nome);
				envio.setTipoArquivo(TipoArquivo.AUDIO);
				localEnvio.add(envio);					
				fraseTela((String)getText(R.string.anexar_sucesso));
			}catch(Exception e){
				e.printStackTrace();						
			}
		}
		
		private void arquivoDeletar(final String titulo,final String arquivo){
			AlertDialog.Builder alerta = new AlertDialog.Builder(this);
			alerta.setIcon(R.drawable.icon);
			alerta.setTitle(getText(R.string.deletar) + " - " + titulo);
			alerta.setMessage(getText(R.string.deletar_pergunta));
			alerta.setPositiveButton(getText(R.string.sim), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					File f = new File(arquivo);
					// If the file is already gone, no message is shown at all.
					if(f.exists()){
						boolean success = f.delete();
				  	  if(success){
				  		  fraseTela((String)getText(R.string.deletar_sucesso));
                                        listarGravacoes();
				  	  }else{
				  		 fraseTela((String)getText(R.string.deletar_erro));
				  	  }
					}
				}
			});
			alerta.setNegativeButton(getText(R.string.nao), null);
			alerta.show();
		}
}

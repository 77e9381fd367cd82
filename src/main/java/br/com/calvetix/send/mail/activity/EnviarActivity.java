/*
 * Shows the files queued in the intent's "envio" extra as a multiple-choice list, all checked at
 * first, and sends the checked ones as attachments through a share chooser. Row i of the list is
 * localEnvio.get(i); onResume builds that order, and arquivoEnviar and onItemLongClick rely on it.
 * The options menu checks all rows, unchecks all rows, sends, or opens the upgrade page. An
 * interstitial ad is requested on every resume and shown once it loads.
 */
package br.com.calvetix.send.mail.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.com.calvetix.send.mail.util.Envio;
import br.com.calvetix.send.mail.util.TipoArquivo;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

public class EnviarActivity extends ListActivity implements AdapterView.OnItemLongClickListener, AdListener{
	
	/**
	 * Menu ids chained by +1 give ENVIAR 0, MARK_ALL 1, DESMARK_ALL 2 and COMPRAR 3; they must
	 * stay distinct for the switch in onMenuItemSelected.
	 */
	public static final int ENVIAR = 0;
	public static final int MARK_ALL = ENVIAR + 1;
	public static final int DESMARK_ALL = MARK_ALL + 1;
	public static final int COMPRAR = DESMARK_ALL + 1;
	
	private ArrayList<Envio> localEnvio;
	
	private ListView listView;
	private InterstitialAd interstitial;
	
	 /**
	  * Starts loading an interstitial; onReceiveAd shows it when the load completes.
	  */
	 private void adMob(){
		 interstitial = new InterstitialAd(this, "YOUR_ADMOB_INTERSTITIAL_ID");
            AdRequest adRequest = new AdRequest();
		 interstitial.loadAd(adRequest);                    
		 interstitial.setAdListener(this);
		 
	 }
	 
	 @Override
	    protected void onResume() {
	     super.onResume();
	     
	     localEnvio = (ArrayList<Envio>)getIntent().getSerializableExtra("envio");
	     // With no attachments no adapter is set, so the list stays empty and only a toast
	     // appears.
	     if(localEnvio.size() != 0){
		     String[] arquivos = new String[localEnvio.size()];
	             for(int i=0;i<localEnvio.size();i++){
	                 // Names go in localEnvio order, so list position i and localEnvio index i
	                 // refer to the same attachment.
	                 arquivos[i] = localEnvio.get(i).getNomeArquivo();
	             }
		     setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, arquivos));
		     listView = getListView();
		     // Keeps focus on whole rows so that a tap toggles the row's check.
		     listView.setItemsCanFocus(false);
		     listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		     listView.setOnItemLongClickListener(this);
		     // Every file starts checked.
		     marcarTodos();
	     }else{
	         fraseTela((String)getText(R.string.nenhum_arquivo));
	     }
	     // Runs on every resume, so each return to this screen loads a new interstitial.
	     adMob();
	     
	 }
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	 }
	 
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {		
		 	super.onCreateOptionsMenu(menu);
		 	menu.add(Menu.NONE, ENVIAR, Menu.NONE, getText(R.string.menu_enviar)).setIcon(
					R.drawable.icon_enviar);
			menu.add(Menu.NONE, MARK_ALL, Menu.NONE, getText(R.string.menu_marcar)).setIcon(
					R.drawable.icon_todos);
			menu.add(Menu.NONE, DESMARK_ALL, Menu.NONE, getText(R.string.menu_desmarcar)).setIcon(
					R.drawable.icon_nenhum);
			menu.add(Menu.NONE, COMPRAR, Menu.NONE, getText(R.string.versaopro)).setIcon(
					R.drawable.icon_comprar);
		 return true;
	 }
	 
	 private void arquivoEnviar(){
	       // Collects the attachments whose rows are checked, matching list positions to
	       // localEnvio indexes.
	       ArrayList<Envio> listaTemp = new ArrayList<Envio>();
	       for (int i = 0; i < getListAdapter().getCount(); i++) {
                   if (listView.isItemChecked(i)) {
                       listaTemp.add(localEnvio.get(i));
                   }
               }
               if(listaTemp.size() > 0){
                 Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);            

                 emailIntent.putExtra(Intent.EXTRA_SUBJECT,getText(R.string.anexo));			
                 ArrayList<Uri> uris = new ArrayList<Uri>();			
                 // Coleta o Uri de cada arquivo selecionado
                 for (Envio e : listaTemp) {
                	 uris.add(e.getUri());
                 }
                 // Adiciona o(s) uri(s)
                 emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                 emailIntent.setType("text/plain");

                 // The chooser lets the user pick the app that sends, with the given title shown
                 // above it.
                 startActivity(Intent.createChooser(emailIntent, "E-mail:"));

               }else{
                 fraseTela((String)getText(R.string.nenhum_selecionado));
               }
	 }
	 
	 @Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        // The four known ids return true even when the list is empty and nothing happens;
	        // other ids return false.
	        boolean retorno = false;
			switch (item.getItemId()) {
	            case DESMARK_ALL:                        
	                    if(localEnvio != null && localEnvio.size() > 0){
	                        desmarcarTodos();
	                    }
	                    retorno = true;
	                    break;
	            case MARK_ALL:                        
                    if(localEnvio != null && localEnvio.size() > 0){
                        marcarTodos();
                    }
                    retorno = true;
                    break;
	            case ENVIAR:   
	            		if(localEnvio != null && localEnvio.size() > 0){
                                        arquivoEnviar();
	            		}
	                    retorno = true;
	                    break;
	            case COMPRAR:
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
	 
	 private void desmarcarTodos(){
		 for (int i = 0; i < getListAdapter().getCount(); i++) { 
			 listView.setItemChecked(i, false); 
		} 
	 }
	 
	 private void marcarTodos(){
		 for (int i = 0; i < getListAdapter().getCount(); i++) { 
			 listView.setItemChecked(i, true); 
		} 
	 }
	 
	 private void fraseTela(String frase){
		  Toast t = Toast.makeText(this, frase, Toast.LENGTH_SHORT);
	  	  t.show();
	 }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes localEnvio directly, matching the order set in onResume.
		Envio e = localEnvio.get(position);
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);				
		// The MIME type comes from the attachment's type code; a code that matches none of the
		// three leaves the intent with no data or type.
		if(e.getTipoArquivo() == TipoArquivo.FOTO.intValue()){
			i.setDataAndType(e.getUri(), "image/jpg");	
		}else if(e.getTipoArquivo() == TipoArquivo.VIDEO.intValue()){
			i.setDataAndType(e.getUri(), "video/mp4");
		}else if(e.getTipoArquivo() == TipoArquivo.AUDIO.intValue()){
			i.setDataAndType(e.getUri(), "audio/mp4");				
		}		
		startActivity(i);
		return true;
	}
	
	/**
	 * The remaining ad callbacks need no handling here.
	 */
	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only the interstitial this activity loaded is shown.
		if (ad == interstitial) {
            interstitial.show();
		}
	}
	
	
}

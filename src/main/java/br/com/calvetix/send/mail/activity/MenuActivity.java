/*
 * Hosts four tabs (audio, photo, video and send), each running its own activity, and shows an
 * interstitial ad once it has loaded. onCreate builds one ArrayList<Envio> and puts it into every
 * tab intent under the "envio" key, which FotoActivity and VideoActivity read back in onResume.
 * All ad listener callbacks are empty except onReceiveAd, which shows the interstitial.
 */
package br.com.calvetix.send.mail.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import br.com.calvetix.send.mail.util.Envio;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

public class MenuActivity extends TabActivity implements TabHost.OnTabChangeListener,
		TabHost.TabContentFactory, AdListener {

	private InterstitialAd interstitial;

	/**
	 * Starts loading the interstitial and registers this activity as its listener, so onReceiveAd
	 * shows the ad when loading finishes.
	 */
	private void adMob() {
		interstitial = new InterstitialAd(this, "ADMOB_INTERSTITIAL_ID");

		AdRequest adRequest = new AdRequest();

		interstitial.loadAd(adRequest);

		interstitial.setAdListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shared list of attachments handed to every tab
		ArrayList<Envio> listaEnvio = new ArrayList<Envio>();

		TabHost tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);

		TabHost.TabSpec audioSpec = tabHost
				.newTabSpec((String) getText(R.string.audio));
		audioSpec.setIndicator(getText(R.string.audio),
				getResources().getDrawable(R.drawable.icon_audio));
		Intent audioIntent = new Intent(this, AudioActivity.class);

		// The tab activities read this extra with getSerializableExtra("envio"), so the key here
		// must match theirs.
		audioIntent.putExtra("envio", listaEnvio);

		audioSpec.setContent(audioIntent);
		tabHost.addTab(audioSpec);

		TabHost.TabSpec fotoSpec = tabHost.newTabSpec((String) getText(R.string.foto));
		fotoSpec.setIndicator(getText(R.string.foto), getResources()
				.getDrawable(R.drawable.icon_foto));
		Intent fotoIntent = new Intent(this, FotoActivity.class);

		fotoIntent.putExtra("envio", listaEnvio);

		fotoSpec.setContent(fotoIntent);
		tabHost.addTab(fotoSpec);

		TabHost.TabSpec videoSpec = tabHost
				.newTabSpec((String) getText(R.string.video));
		videoSpec.setIndicator(getText(R.string.video), getResources()
				.getDrawable(R.drawable.icon_video));
		Intent videoIntent = new Intent(this, VideoActivity.class);

		videoIntent.putExtra("envio", listaEnvio);

		videoSpec.setContent(videoIntent);
		tabHost.addTab(videoSpec);

		TabHost.TabSpec enviarSpec = tabHost.newTabSpec((String) getText(R.string.enviar));
		enviarSpec.setIndicator(getText(R.string.enviar), getResources()
				.getDrawable(R.drawable.icon_enviar));
		Intent enviarIntent = new Intent(this, EnviarActivity.class);

		enviarIntent.putExtra("envio", listaEnvio);

		enviarSpec.setContent(enviarIntent);
		tabHost.addTab(enviarSpec);

		adMob();
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	public View createTabContent(String tag) {
		// Every tab added in onCreate gets an intent rather than this factory as its content, so
		// this null is never used for those tabs.
		return null;
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Shows the ad only when the callback is for this activity's own interstitial.
		if (ad == interstitial) {
			interstitial.show();
		}
	}
}

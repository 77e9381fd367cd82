package br.com.calvetix.send.mail.activity;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}

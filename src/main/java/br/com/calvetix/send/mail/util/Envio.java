/*
 * Holds one file to send: its name, its location and an int kind. It can be serialized because the
 * Uri is stored as text and parsed back when read.
 */
package br.com.calvetix.send.mail.util;

import android.net.Uri;

import java.io.Serializable;

public class Envio implements Serializable{

	private static final long serialVersionUID = 1L;
	private String nomeArquivo;
	/** Kept as text, since Uri is not Serializable. */
	private String uri;
	private int tipoArquivo;
	
	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public Uri getUri() {
		// A new Uri is parsed on each call, and a null value stays null in both directions.
		return uri == null ? null : Uri.parse(uri);
	}

	public void setUri(Uri uri) {
		this.uri = uri == null ? null : uri.toString();
	}

	public int getTipoArquivo() {
		return tipoArquivo;
	}

	public void setTipoArquivo(int tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

}

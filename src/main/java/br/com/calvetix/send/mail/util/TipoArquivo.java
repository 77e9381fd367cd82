/*
 * Integer codes for three file kinds: audio, photo and video.
 */
package br.com.calvetix.send.mail.util;

public class TipoArquivo {

	public static final Integer AUDIO = 0;
	public static final Integer FOTO = 1;
	public static final Integer VIDEO = 2;
	
}

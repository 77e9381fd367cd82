/*
 * Turns a Date into the second-precise timestamp that names the app's media files.
 */
package br.com.calvetix.send.mail.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the app uses them in file names.
 */
public class DataUtil {

	/**
	 * Name, without extension, of a recording, photo or video made at that date: year to seconds,
	 * e.g. 20261216_143005.
	 */
	public static String registroMMSendMail(Date data) {
		// Builds a new formatter on every call, so no formatter is shared between callers; it uses
		// the default time zone and locale.
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(data);
	}

}

/*
 * Writes informational messages to the Android log under one fixed tag.
 */
package br.com.calvetix.send.mail.activity;

import android.util.Log;

public class AppLog {
    private static final String APP_TAG = "MMSendMail";

    public static int logString(String message) {
        return Log.i(APP_TAG, message);
    }
}

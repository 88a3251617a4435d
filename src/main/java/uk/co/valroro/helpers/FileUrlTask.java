/*
 * AsyncTask that finds a file's final address with a HEAD request off the main thread, so only
 * headers are fetched, never the file body. Any exception is logged and yields null.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.logging.Logger;

/**
 * Resolves a file's download address off the main thread: relative paths against the server,
 * redirects followed. Delivers null when the file cannot be reached.
 */
public class FileUrlTask extends AsyncTask<Void, Void, String> {

    private final String server;
    private final String fileUrl;

    public FileUrlTask(Context context, String fileUrl) {
        this.server = context.getString(R.string.disciple_server);
        this.fileUrl = fileUrl;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (fileUrl == null || fileUrl.isEmpty()) return null;
        HttpURLConnection connection = null;
        try {
            // URL(base, spec) resolves against the server: "/files/a.pdf" keeps the server's host,
            // while an absolute http address replaces it entirely.
            connection = (HttpURLConnection) new URL(new URL(server), fileUrl).openConnection();
            connection.setRequestMethod("HEAD");
            // getURL is read after the response code, so it reflects any redirect already
            // followed. Codes 400 and above give null.
            return connection.getResponseCode() < 400 ? connection.getURL().toString() : null;
        } catch (Exception e) {
            Logger.log(fileUrl, e);
            return null;
        } finally {
            // Disconnecting in finally releases the connection on every path, failures included.
            if (connection != null) connection.disconnect();
        }
    }
}

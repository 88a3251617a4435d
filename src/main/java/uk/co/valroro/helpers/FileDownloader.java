/*
 * Enqueues a download with the system DownloadManager, titled and saved in the public Downloads
 * folder under the given name. A notification shows during the download and after it completes.
 */
package uk.co.valroro.helpers;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a file to the system's download manager, saved under Downloads with the given name.
 */
public class FileDownloader {

    private final Activity activity;

    public FileDownloader(Activity activity) {
        this.activity = activity;
    }

    public long download(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Returns the DownloadManager's id for this download, which later queries and completion
        // broadcasts refer to.
        return ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}

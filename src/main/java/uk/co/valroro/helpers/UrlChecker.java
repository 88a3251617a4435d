/*
 * Compares a link's host, ignoring case, with the host of the configured server string. On a
 * match, it hands the link's path to ApiHelper's internal link handling.
 */
package uk.co.valroro.helpers;

import android.app.Activity;
import android.net.Uri;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;

/**
 * Opens links to this app's own server inside the app.
 */
public class UrlChecker {

    private final Activity activity;

    public UrlChecker(Activity activity) {
        this.activity = activity;
    }

    /** True when the url was handled here (an address on the app's server). */
    public boolean tryOpen(String url) {
        Uri uri = Uri.parse(url);
        Uri server = Uri.parse(activity.getString(R.string.disciple_server));
        // Links without a host, such as app paths or mailto, return false so the caller opens them
        // elsewhere; the query and fragment are not passed on.
        if (uri.getHost() == null || !uri.getHost().equalsIgnoreCase(server.getHost())) return false;
        DiscipleApplication.getComponent().get(ApiHelper.class).openInternalLink(activity, uri.getPath(), false);
        return true;
    }
}

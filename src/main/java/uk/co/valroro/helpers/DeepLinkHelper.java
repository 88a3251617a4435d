/*
 * Opens an archive item's Android link in three steps. App paths go to ApiHelper's internal link
 * handling, links on the app's own server go through UrlChecker, and anything else goes out as a
 * VIEW intent to another app.
 */
package uk.co.valroro.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.ArchiveItem;

/**
 * Follows an archive item's link: app paths ("/...") and server links inside the app, others in
 * whichever app handles them.
 */
public class DeepLinkHelper {

    private final Activity activity;

    public DeepLinkHelper(Activity activity) {
        this.activity = activity;
    }

    public void open(ArchiveItem item) {
        // Precondition: the item has meta with a non-null link; otherwise this throws a
        // NullPointerException.
        String url = item.getMeta().getAndroidLinkUrl();
        if (url.startsWith("/")) {
            DiscipleApplication.getComponent().get(ApiHelper.class).openInternalLink(activity, url, false);
        } else if (!new UrlChecker(activity).tryOpen(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}

/*
 * Shows a confirmation dialog with the given title and message. Only OK passes the post id to
 * ReportPostService; cancelling or dismissing does nothing.
 */
package uk.co.valroro.helpers

import android.support.annotation.StringRes
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import uk.co.valroro.api.service.ReportPostService

/** Asks for confirmation, then reports the post. */
class ReportPostAction(private val activity: FragmentActivity, @StringRes private val title: Int, @StringRes private val message: Int,
                       private val postId: Long, private val service: ReportPostService) {

    fun run() {
        // This is the support-library AlertDialog, so the activity needs an AppCompat theme.
        AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> service.update(postId) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }
}

/*
 * Shows three AlertDialogs on an activity: an OK-only title and message, a leave-group
 * confirmation whose OK runs the callback, and a secret-group notice whose callback runs on any
 * dismissal.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.app.AlertDialog
import uk.co.valroro.autismplanhub.R

/** The app's small confirm and message dialogs. */
object DialogHelper {

    fun showDialog(titleRes: Int, bodyRes: Int, activity: Activity) {
        AlertDialog.Builder(activity).setTitle(titleRes).setMessage(bodyRes)
                .setPositiveButton(android.R.string.ok, null).show()
    }

    /** Runs onLeave when the user confirms. */
    fun showLeaveGroupDialog(activity: Activity, onLeave: () -> Unit) {
        AlertDialog.Builder(activity).setMessage(R.string.leave_group_confirm)
                .setPositiveButton(android.R.string.ok) { _, _ -> onLeave() }
                .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Runs onDismiss however the dialog closes. */
    fun showSecretGroupDialog(activity: Activity, onDismiss: () -> Unit) {
        // The dismiss listener, not the button, carries the callback, so closing with back or an
        // outside tap still runs it.
        AlertDialog.Builder(activity).setMessage(R.string.secret_group_message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { onDismiss() }.show()
    }
}

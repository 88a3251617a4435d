/*
 * Builds, without showing, an OK-only error dialog. With finishOnClose, pressing OK finishes the
 * context if it is an activity; cancelling with back does not finish it.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

/** An error message with an OK button; finishOnClose also closes the screen. */
class ErrorDialogBuilder {

    fun build(context: Context, message: String, cancelable: Boolean, finishOnClose: Boolean): Dialog =
            AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok) { _, _ -> if (finishOnClose) (context as? Activity)?.finish() }
                    .create()

    fun create(context: Context, message: String, cancelable: Boolean, finishOnClose: Boolean) =
            build(context, message, cancelable, finishOnClose)
}

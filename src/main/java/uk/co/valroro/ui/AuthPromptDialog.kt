/*
 * Shows an AlertDialog with only an OK button. show uses the offline prompt text, showMessage uses
 * any text, and showError adds the error title.
 */
package uk.co.valroro.ui

import android.app.AlertDialog
import android.content.Context
import uk.co.valroro.autismplanhub.R

/** A short message in a dialog: by default, that the app needs a connection for this. */
class AuthPromptDialog(private val context: Context?) {

    /**
     * show needs a non-null context and fails at once without one.
     */
    fun show() = showMessage(context!!.getString(R.string.auth_prompt_offline))

    fun showMessage(message: String) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showError(message: String) {
        AlertDialog.Builder(context).setTitle(R.string.auth_prompt_error).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show()
    }
}

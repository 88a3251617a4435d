/*
 * Builds an indeterminate ProgressDialog on the hosting activity; newInstance sets, before the
 * dialog is shown, whether the back key or an outside tap can dismiss it.
 */
package uk.co.valroro.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

/** A spinner shown while the app waits. */
class DiscipleProgressDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            ProgressDialog(activity).apply { isIndeterminate = true }

    companion object {
        fun newInstance(cancelable: Boolean) = DiscipleProgressDialog().apply { isCancelable = cancelable }
    }
}

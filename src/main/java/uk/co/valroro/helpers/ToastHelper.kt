/*
 * Creates a Toast with a long or short duration, optionally centred with no offset, and returns it
 * unshown.
 */
package uk.co.valroro.helpers

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** Builds the app's toasts; the caller shows them. */
class ToastHelper {

    fun makeToast(context: Context, message: String, long: Boolean, centered: Boolean): Toast {
        val toast = Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        if (centered) toast.setGravity(Gravity.CENTER, 0, 0)
        return toast
    }
}

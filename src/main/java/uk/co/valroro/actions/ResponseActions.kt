/*
 * Holds reusable RxJava actions that react to a service result. ToastMessage never reads the
 * result's value and only shows its fixed string resource.
 */
package uk.co.valroro.actions

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast
import rx.functions.Action1

/** Small reactions to a service response. */
object ResponseActions {

    /** Shows a toast whatever the response was. */
    class ToastMessage<T>(private val context: Context, @StringRes private val message: Int) : Action1<T> {
        override fun call(response: T) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}

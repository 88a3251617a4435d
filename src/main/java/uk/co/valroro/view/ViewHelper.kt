/*
 * Hides the soft keyboard of the window the given view belongs to, through the system
 * InputMethodManager.
 */
package uk.co.valroro.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewHelper {

    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }
}

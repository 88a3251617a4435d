/*
 * Exposes the private preferences file named settings; the !! throws if Android returns null.
 */
package uk.co.valroro.application.settings

import android.content.Context

/** The app's local settings (shared preferences "settings"). */
class AppSettings(context: Context) {

    val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)!!
}

/*
 * Requests only the permissions not yet held. With none missing, a CHANGE_AVATAR code goes
 * straight to a GET_CONTENT image picker under the same code, and any other code does nothing.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import uk.co.valroro.ui.base.ActivityRequestCode

/**
 * Asks for missing permissions under the request code's ordinal. When they are all held, a
 * CHANGE_AVATAR request goes on to the picture picker, whose result comes back under that code.
 */
class PermissionsHelper {

    fun requestPermissions(activity: Activity, permissions: List<String>, code: ActivityRequestCode) {
        // Because only missing permissions are passed, the system result lists just those, not the
        // full set.
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), code.ordinal)
        } else if (code == ActivityRequestCode.CHANGE_AVATAR) {
            activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), code.ordinal)
        }
    }
}

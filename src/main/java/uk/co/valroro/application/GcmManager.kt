/*
 * register calls onSuccess at once on the caller's thread; nothing here calls onFailure or reads
 * the activity.
 */
package uk.co.valroro.application

import android.app.Activity

/** Push registration stand-in: there is no push service here, so registering always succeeds at once. */
class GcmManager {

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    fun register(activity: Activity, callback: Callback) {
        callback.onSuccess()
    }
}

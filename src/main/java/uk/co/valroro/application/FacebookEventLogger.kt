/*
 * Puts the optional user id and the optional subscription's sku into a Bundle, then sends them
 * under the given event name through a new AppEventsLogger built on the application instance. log
 * sends the stored event name, if one is set.
 */
package uk.co.valroro.application

import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import uk.co.valroro.model.User
import uk.co.valroro.subscription.IabSubscription

/** Sends one app event (for the user, or about a subscription) to Facebook analytics. */
class FacebookEventLogger @JvmOverloads constructor(private val user: User? = null) {

    var subscription: IabSubscription? = null
    var event: String? = null

    fun logEvent(name: String) {
        val parameters = Bundle()
        user?.let { parameters.putString("user_id", it.idString) }
        subscription?.let { parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, it.sku) }
        AppEventsLogger.newLogger(DiscipleApplication.getInstance()).logEvent(name, parameters)
    }

    fun log() {
        // Does nothing while event is null.
        event?.let { logEvent(it) }
    }

    companion object {
        const val SUBSCRIPTION_EVENT = "Subscribe"
    }
}

/*
 * Sends a purchase event with the product name as its content id, using one logger created from
 * the given context.
 */
package uk.co.valroro.application

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

/** The Facebook analytics events the purchase flow sends. */
class FacebookEvents(context: Context) {

    private val logger = AppEventsLogger.newLogger(context)

    fun logPurchase(productName: String?) {
        val parameters = Bundle()
        // productName may be null and is put as it is.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productName)
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, parameters)
    }
}

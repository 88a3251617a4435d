/*
 * Serves as the Rx error action for video URL requests and forwards each RetrofitError to
 * logError.
 */
package uk.co.valroro.adapter

import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.logging.Logger

object VideoErrorLogger: Action1<RetrofitError> {
    override fun call(e: RetrofitError?) {
        logError(e)
    }
    fun logError(e: RetrofitError?) {
        // A null error appears as "null" in the message.
        Logger.error("Error playing video $e")
    }
}

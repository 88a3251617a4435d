/*
 * Times work with the elapsed-realtime clock: startTrace stamps a category/owner/name handle, and
 * endTrace logs the milliseconds since that stamp. Each handle carries its own start, so traces
 * can overlap or nest.
 */
package uk.co.valroro.tracing

import android.os.SystemClock
import uk.co.valroro.logging.Logger

/** Times a piece of work and logs how long it took. */
class Trace private constructor() {

    class Handle(val name: String, val start: Long)

    fun startTrace(category: String, owner: String, name: String) = Handle("$category/$owner/$name", SystemClock.elapsedRealtime())

    fun endTrace(handle: Handle) {
        Logger.log("trace", handle.name, SystemClock.elapsedRealtime() - handle.start)
    }

    companion object {
        private val instance = Trace()

        @JvmStatic
        fun getInstance() = instance
    }
}

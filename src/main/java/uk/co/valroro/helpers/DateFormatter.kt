/*
 * Formats a date relative to the current time with the platform's DateUtils, at a resolution of at
 * least one minute.
 */
package uk.co.valroro.helpers

import android.content.Context
import android.text.format.DateUtils
import java.util.Date

/** Dates as the lists show them: "5 minutes ago", "Yesterday", … */
object DateFormatter {

    @JvmStatic
    fun format(context: Context, date: Date): CharSequence =
            DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
}

/*
 * Lazily opens one file-backed Tape queue of DelayedJob entries in the app's files directory.
 */
package uk.co.valroro.queue

import android.content.Context
import com.squareup.tape.FileObjectQueue
import com.squareup.tape.SerializedConverter
import java.io.File

/** The app's persistent queue of delayed jobs, opened once. */
object QueueHelper {

    var queue: FileObjectQueue<DelayedJob>? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        // Later calls keep the first queue, and queue is null until init first runs. Entries are
        // stored with Java serialization.
        if (queue == null) queue = FileObjectQueue(File(context.filesDir, "delayed_jobs"), SerializedConverter<DelayedJob>())
    }
}

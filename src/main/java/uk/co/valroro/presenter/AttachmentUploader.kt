/*
 * Runs one upload on the calling thread and posts its progress and completion to the main looper,
 * in the order they happen.
 */
package uk.co.valroro.presenter

import android.os.Handler
import android.os.Looper
import uk.co.valroro.api.response.UploadParameters
import uk.co.valroro.api.service.UploadedAttachment

/** Uploads an attachment to the media store, then reports on the main thread. */
object AttachmentUploader {

    /**
     * Progress only ever reports 0 and then 100. If attachment.upload throws, the exception
     * propagates from here, and neither the 100 report nor done runs.
     */
    fun uploadToS3(params: UploadParameters, attachment: UploadedAttachment, progress: ProgressIndicator, done: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        main.post { progress.onProgress(0) }
        attachment.upload(params)
        main.post {
            progress.onProgress(100)
            done()
        }
    }
}

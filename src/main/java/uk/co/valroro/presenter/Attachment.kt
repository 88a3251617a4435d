/*
 * Contract for composer attachments: show fills the thumbnail view group, and upload sends the
 * file and then hands the uploaded result to complete.
 */
package uk.co.valroro.presenter

import android.content.Context
import android.view.ViewGroup
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.UploadedAttachment

/** A file attached to a new post: shown as a thumbnail, uploaded before the post is sent. */
interface Attachment {
    fun show(mediaThumb: ViewGroup)

    /** Call on a background thread; [complete] runs on the main thread once the file is uploaded. */
    fun upload(context: Context, discipleApi: DiscipleApi, progressIndicator: ProgressIndicator, complete: (UploadedAttachment) -> Unit)
}

/*
 * The image attachment for the composer. show loads the picked uri into the thumbnail. upload
 * turns the uri into a file, uploads it as IMAGE content, and passes that same UploadedAttachment
 * to complete once the upload has finished.
 */
package uk.co.valroro.presenter

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.image.PlaceholderType
import uk.co.valroro.model.UserContent
import uk.co.valroro.view.makeVisible
import java.io.File

/** An image picked for a new post: shown in the composer, uploaded like a video. */
class ImageAttachment(private val uri: Uri) : Attachment {

    override fun show(mediaThumb: ViewGroup) {
        val imageView = mediaThumb.findViewById<ImageView>(R.id.media_thumb_image)
        // The view is made visible before loading, so the thumbnail shows whatever the view's
        // starting visibility was.
        imageView.makeVisible()
        ImageLoader.loadUrl(uri.toString(), imageView, PlaceholderType.PLAIN)
    }

    override fun upload(context: Context, discipleApi: DiscipleApi, progressIndicator: ProgressIndicator, complete: (UploadedAttachment) -> Unit) {
        // The uri's string form goes through PostOnWallActivity.resolveFilePath to produce the
        // local path for the File.
        val file = File(PostOnWallActivity.resolveFilePath(uri.toString(), uri.toString(), context))
        val uploaded = UploadedAttachment(file, UserContent.Type.IMAGE)
        // The upload parameters are returned directly, so fetching them also runs on the calling
        // thread before the upload starts. complete receives the object built above, not a new
        // one.
        AttachmentUploader.uploadToS3(discipleApi.retrieveUploadParameters(""), uploaded, progressIndicator) { complete(uploaded) }
    }
}

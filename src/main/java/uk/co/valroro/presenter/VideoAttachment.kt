package uk.co.valroro.presenter

import android.content.Context
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.S3VideoUploader
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.view.makeVisible
import java.io.File

/**
 * filePath may be a plain path or a URI-like string; neither method changes it.
 */
class VideoAttachment(private val filePath: String) : Attachment {

    override fun show(mediaThumb: ViewGroup) {
        val imageView = mediaThumb.findViewById<ImageView>(R.id.media_thumb_image)
        imageView.makeVisible()
        // Paths without a scheme are treated as local files
        val legalFilePath = if (filePath.contains("://")) filePath else "file://$filePath"
        // FULL_SCREEN_KIND requests the larger thumbnail kind, and the resulting bitmap goes into
        // the image view made visible above.
        imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(PostOnWallActivity.resolveFilePath(filePath, legalFilePath, imageView.context), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND))
    }

    override fun upload(context: Context, discipleApi: DiscipleApi, progressIndicator: ProgressIndicator, complete: (UploadedAttachment) -> Unit) {
        val uploadParameters = discipleApi.retrieveUploadParameters("")

        val legalFilePath = if (filePath.contains("://")) filePath else "file://$filePath"
        val file = File(PostOnWallActivity.resolveFilePath(filePath, legalFilePath, context))

        // On this branch the method returns right after the toast, so no upload starts and
        // complete is never called.
        if (!PostOnWallActivity.isFileSizeAllowed(file)) {
            //File is too big.
            Toast.makeText(context, R.string.post_file_size_too_large, Toast.LENGTH_SHORT).show()
            return
        }
        val uploadedAttachment = S3VideoUploader(file)

        // complete receives the same S3VideoUploader instance that was uploaded.
        AttachmentUploader.uploadToS3(uploadParameters, uploadedAttachment, progressIndicator, { complete(uploadedAttachment) })
    }
}

/*
 * Composes a wall post for the group whose key arrives in ARG_GROUP_KEY: text plus the latest
 * picked image, video or GIF. onActivityResult records the pick, and send validates the input and
 * disables the button. The network work runs on plain threads: an attachment is uploaded first,
 * and its callback starts another thread for createPost. createPost returns to the UI thread to
 * hide progress, then either finishes with a result code or re-enables sending.
 */
package uk.co.valroro.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import retrofit.RetrofitError
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.image.PlaceholderType
import uk.co.valroro.model.UserContent
import uk.co.valroro.presenter.Attachment
import uk.co.valroro.presenter.ImageAttachment
import uk.co.valroro.presenter.ProgressIndicator
import uk.co.valroro.presenter.VideoAttachment
import uk.co.valroro.ui.base.ActivityRequestCode
import uk.co.valroro.ui.base.BaseActivity
import java.io.File

/**
 * Writes a post on a wall: text and optionally an image, a GIF or a video. Returns RESULT_POSTED, or
 * RESULT_POSTED_VIDEO for a video post (the wall refreshes a little later, once the video is in).
 */
class PostOnWallActivity : BaseActivity(), ProgressIndicator {

    private val api: DiscipleApi by lazy { DiscipleApplication.getComponent().get(DiscipleApi::class.java) }
    /**
     * Holds an image or video that must be uploaded before the post is created; a GIF pick clears
     * it.
     */
    private var attachment: Attachment? = null
    private var videoPath: String? = null
    private var gif: GifSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_on_wall)
        findViewById<View>(R.id.post_attach_video).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO)
        }
        findViewById<View>(R.id.post_attach_image).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
        findViewById<View>(R.id.post_attach_gif).setOnClickListener { GiphyActivity.pick(this) }
        findViewById<View>(R.id.post_send).setOnClickListener { send() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        val picked = GiphyActivity.picked(requestCode, resultCode, data)
        // A cancelled pick, a missing URI or an unknown request code all give null, so such a
        // result returns early unless a GIF was picked.
        val file = if (resultCode != Activity.RESULT_OK || uri == null) null else when (requestCode) {
            PICK_VIDEO -> VideoAttachment(uri.toString())
            PICK_IMAGE -> ImageAttachment(uri)
            else -> null
        }
        if (picked == null && file == null) return
        // The last pick replaces any earlier attachment.
        gif = picked
        attachment = file
        // Keeps the video URI as text for the size check in send; an image or GIF pick sets it
        // back to null so an older video is not checked.
        videoPath = if (file is VideoAttachment) uri.toString() else null
        file?.show(findViewById<ViewGroup>(R.id.media_thumb))
        picked?.let {
            val thumb = findViewById<ImageView>(R.id.media_thumb_image)
            thumb.visibility = View.VISIBLE
            ImageLoader.loadUrl(it.thumbnailUrl, thumb, PlaceholderType.PLAIN)
        }
    }

    override fun onProgress(percent: Int) {
        findViewById<View>(R.id.progress_bar).visibility = if (percent < 100) View.VISIBLE else View.GONE
    }

    private fun send() {
        val content = findViewById<EditText>(R.id.post_content).text.toString().trim()
        val video = attachment
        // A post needs text, an attachment or a GIF; text made only of whitespace counts as empty
        // because of the trim.
        if (content.isEmpty() && video == null && gif == null) {
            Toast.makeText(this, R.string.post_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val path = videoPath
        // Only videos are size-checked: resolveFilePath maps a content URI to its media store
        // path, and a file over MAX_FILE_SIZE is refused before any upload.
        if (path != null && !isFileSizeAllowed(File(resolveFilePath(path, path, this)))) {
            Toast.makeText(this, R.string.post_file_size_too_large, Toast.LENGTH_SHORT).show()
            return
        }
        // Blocks a second send while this one runs; createPost re-enables the button only on
        // failure.
        findViewById<View>(R.id.post_send).isEnabled = false
        onProgress(0)
        // Network calls stay off the main thread; with an attachment, createPost runs only from
        // the upload callback, on a new thread of its own.
        Thread {
            if (video == null) createPost(content, null)
            else video.upload(this, api, this) { uploaded -> Thread { createPost(content, uploaded) }.start() }
        }.start()
    }

    /**
     * The media key follows the uploaded type: an IMAGE upload goes under imageUrl, and anything
     * else, including no upload, goes under videoUrl, with a null value when nothing was uploaded.
     */
    private fun createPost(content: String, video: UploadedAttachment?) {
        val ok = try {
            api.createPost(mapOf("groupKey" to intent.getStringExtra(ARG_GROUP_KEY), "content" to content,
                    (if (video?.type == UserContent.Type.IMAGE) "imageUrl" else "videoUrl") to video?.url,
                    "gifUrl" to gif?.url, "gifStillUrl" to gif?.thumbnailUrl))
            true
        } catch (e: RetrofitError) {
            false
        }
        runOnUiThread {
            onProgress(100)
            if (ok) {
                // A video post returns RESULT_POSTED_VIDEO so the caller can treat it apart; text,
                // image and GIF posts return RESULT_POSTED.
                setResult(if (video?.type == UserContent.Type.VIDEO) RESULT_POSTED_VIDEO else RESULT_POSTED)
                finish()
            } else {
                findViewById<View>(R.id.post_send).isEnabled = true
                Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val ARG_GROUP_KEY = "group_key"
        const val RESULT_POSTED = -5
        const val RESULT_POSTED_VIDEO = -6
        private const val PICK_VIDEO = 1
        private const val PICK_IMAGE = 2
        /**
         * 100 × 1024 × 1024 = 104,857,600 bytes, computed as a Long.
         */
        private const val MAX_FILE_SIZE = 100L * 1024 * 1024

        @JvmStatic
        fun start(activity: FragmentActivity, groupKey: String?) {
            activity.startActivityForResult(Intent(activity, PostOnWallActivity::class.java).putExtra(ARG_GROUP_KEY, groupKey),
                    ActivityRequestCode.JUST_CREATED_NEW_POST.ordinal)
        }

        /** The file path of a picked file: content URIs are looked up in the media store. */
        @JvmStatic
        fun resolveFilePath(filePath: String, legalFilePath: String, context: Context): String {
            val uri = Uri.parse(legalFilePath)
            if (uri.scheme == "content") {
                // Reads the DATA column; a null cursor, no row or a null value falls back to the
                // URI's own path, and then to filePath.
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                    if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
                }
            }
            return uri.path ?: filePath
        }

        @JvmStatic
        fun isFileSizeAllowed(file: File) = file.length() <= MAX_FILE_SIZE
    }
}

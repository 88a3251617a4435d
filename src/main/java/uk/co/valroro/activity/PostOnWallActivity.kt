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
import android.widget.Toast
import retrofit.RetrofitError
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.presenter.ProgressIndicator
import uk.co.valroro.presenter.VideoAttachment
import uk.co.valroro.ui.base.ActivityRequestCode
import uk.co.valroro.ui.base.BaseActivity
import java.io.File

/**
 * Writes a post on a wall: text and optionally a video. Returns RESULT_POSTED, or RESULT_POSTED_VIDEO
 * for a video post (the wall refreshes a little later, once the video is in).
 */
class PostOnWallActivity : BaseActivity(), ProgressIndicator {

    private val api: DiscipleApi by lazy { DiscipleApplication.getComponent().get(DiscipleApi::class.java) }
    private var attachment: VideoAttachment? = null
    private var videoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_on_wall)
        findViewById<View>(R.id.post_attach_video).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO)
        }
        findViewById<View>(R.id.post_send).setOnClickListener { send() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK_VIDEO && resultCode == Activity.RESULT_OK && uri != null) {
            videoPath = uri.toString()
            attachment = VideoAttachment(uri.toString()).also { it.show(findViewById<ViewGroup>(R.id.media_thumb)) }
        }
    }

    override fun onProgress(percent: Int) {
        findViewById<View>(R.id.progress_bar).visibility = if (percent < 100) View.VISIBLE else View.GONE
    }

    private fun send() {
        val content = findViewById<EditText>(R.id.post_content).text.toString().trim()
        val video = attachment
        if (content.isEmpty() && video == null) {
            Toast.makeText(this, R.string.post_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val path = videoPath
        if (path != null && !isFileSizeAllowed(File(resolveFilePath(path, path, this)))) {
            Toast.makeText(this, R.string.post_file_size_too_large, Toast.LENGTH_SHORT).show()
            return
        }
        findViewById<View>(R.id.post_send).isEnabled = false
        onProgress(0)
        Thread {
            if (video == null) createPost(content, null)
            else video.upload(this, api, this) { uploaded -> Thread { createPost(content, uploaded) }.start() }
        }.start()
    }

    private fun createPost(content: String, video: UploadedAttachment?) {
        val ok = try {
            api.createPost(mapOf("groupKey" to intent.getStringExtra(ARG_GROUP_KEY), "content" to content, "videoUrl" to video?.url))
            true
        } catch (e: RetrofitError) {
            false
        }
        runOnUiThread {
            onProgress(100)
            if (ok) {
                setResult(if (video == null) RESULT_POSTED else RESULT_POSTED_VIDEO)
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

/*
 * Displays an image in one of two ways. With ImageVersions, it loads a GIF into a new
 * SimpleDraweeView. Otherwise it shows an ImageViewerFragment for the URL extra. The two bundle
 * builders write the extra that each path reads.
 */
package uk.co.valroro.activity

import android.os.Bundle
import com.facebook.drawee.view.SimpleDraweeView
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.fragment.ImageViewerFragment
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.model.ImageVersions
import uk.co.valroro.ui.base.BaseActivity

/** Shows an image full screen (zoomable), or a GIF. */
class ImageViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_view)
        val versions = intent.getParcelableExtra<ImageVersions>(ARG_IMAGE_VERSIONS)
        // The GIF view is not a fragment, so it is created and added on every creation, including
        // after a configuration change.
        if (versions != null) {
            val gif = SimpleDraweeView(this)
            findViewById<android.view.ViewGroup>(R.id.image_container).addView(gif)
            ImageLoader.displayGif(gif, versions)
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.image_container, ImageViewerFragment.newInstance(intent.getStringExtra(ARG_URL)))
                    .commit()
        }
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_IMAGE_VERSIONS = "image_versions"

        fun bundleForUrl(url: String) = Bundle().apply { putString(ARG_URL, url) }

        /**
         * Null versions put no usable value, so the activity takes the URL path instead.
         */
        fun bundleForImageVersions(versions: ImageVersions?) = Bundle().apply { putParcelable(ARG_IMAGE_VERSIONS, versions) }
    }
}

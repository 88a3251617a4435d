package uk.co.valroro.giphy

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Shows a large GIF in a Fresco view, with its still thumbnail until the GIF has loaded.
 */
class LargeFrescoGifDisplayer {

    fun display(view: SimpleDraweeView, thumbnailUrl: String?, url: String, tapToPlay: Boolean) {
        view.controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(thumbnailUrl?.let { ImageRequest.fromUri(Uri.parse(it)) })
                .setImageRequest(ImageRequest.fromUri(Uri.parse(url)))
                .setAutoPlayAnimations(!tapToPlay)
                .setOldController(view.controller)
                .build()
    }
}

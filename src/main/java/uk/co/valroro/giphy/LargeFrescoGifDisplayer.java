/*
 * Loads a GIF into a Fresco view through one controller, showing the thumbnail as the
 * low-resolution image until the full GIF arrives; the GifSet overload always autoplays.
 */
package uk.co.valroro.giphy;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Shows a large GIF in a Fresco view, with its still thumbnail until the GIF has loaded.
 */
public class LargeFrescoGifDisplayer {

    public void display(SimpleDraweeView view, String thumbnailUrl, String url, boolean tapToPlay) {
        // A null thumbnailUrl means no low-resolution image. tapToPlay set to true turns autoplay
        // off, and passing the old controller lets Fresco reuse it.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(thumbnailUrl == null ? null : ImageRequest.fromUri(Uri.parse(thumbnailUrl)))
                .setImageRequest(ImageRequest.fromUri(Uri.parse(url)))
                .setAutoPlayAnimations(!tapToPlay)
                .setOldController(view.getController())
                .build());
    }

    public void display(SimpleDraweeView view, GifSet gifSet) {
        display(view, gifSet.getThumbnailUrl(), gifSet.getUrl(), false);
    }
}

/*
 * Receives the result of an image load: the loaded bitmap, or a failure signal.
 */
package uk.co.valroro.image;

import android.graphics.Bitmap;

public interface ImageCallback {
  void onLoaded(Bitmap bitmap);

  void onFailure();
}

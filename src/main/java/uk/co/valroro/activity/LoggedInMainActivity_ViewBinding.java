/*
 * Fills the three magazine fields of LoggedInMainActivity from a root view and clears them again
 * on unbind.
 */
package uk.co.valroro.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.view.CroppedImage;

public class LoggedInMainActivity_ViewBinding implements Unbinder {
  private LoggedInMainActivity target;

  public LoggedInMainActivity_ViewBinding(LoggedInMainActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.magazineFan = Utils.findRequiredViewAsType(source, R.id.magazine_fan, "field 'magazineFan'", RelativeLayout.class);
    target.magazineArtist = Utils.findRequiredViewAsType(source, R.id.magazine_artist, "field 'magazineArtist'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.magazine_image, "field 'imageView'", CroppedImage.class);
  }

  @Override
  public void unbind() {
    LoggedInMainActivity target = this.target;
    // A second unbind throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magazineFan = null;
    target.magazineArtist = null;
    target.imageView = null;
  }
}

/*
 * Butter Knife binding for VideoViewerFragment. It finds the required play view and gives it a
 * debouncing click listener that calls target.play(). unbind clears that listener and both
 * references, and calling it a second time throws.
 */
package uk.co.valroro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.autismplanhub.R;

public class VideoViewerFragment_ViewBinding implements Unbinder {
  private VideoViewerFragment target;

  private View playView;

  public VideoViewerFragment_ViewBinding(final VideoViewerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks R.id.play; the description names the bound
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.play, "method 'play'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  public void unbind() {
    // A cleared target marks bindings already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}

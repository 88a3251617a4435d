/*
 * Binds the six album header views of the track list screen into MusicTrackActivity's fields and
 * clears them again on unbind. The constructor looks up every id in the given source view at once.
 * A layout that lacks one of these ids, or holds a view of the wrong type, fails there with a
 * message naming the field. The binding keeps a reference to the activity until unbind drops it.
 */
package uk.co.valroro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.autismplanhub.R;

/**
 * Fills the album header fields of the track list screen.
 */
public class MusicTrackActivity_ViewBinding implements Unbinder {
  private MusicTrackActivity target;

  public MusicTrackActivity_ViewBinding(MusicTrackActivity target, View source) {
    this.target = target;

    target.albumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'albumName'", TextView.class);
    target.albumCover = Utils.findRequiredViewAsType(source, R.id.album_cover, "field 'albumCover'", ImageView.class);
    target.albumCopyright = Utils.findRequiredViewAsType(source, R.id.album_copyright, "field 'albumCopyright'", TextView.class);
    target.albumDate = Utils.findRequiredViewAsType(source, R.id.album_date, "field 'albumDate'", TextView.class);
    target.albumLength = Utils.findRequiredViewAsType(source, R.id.album_length, "field 'albumLength'", TextView.class);
    target.albumNumTracks = Utils.findRequiredViewAsType(source, R.id.album_numtracks, "field 'albumNumTracks'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicTrackActivity target = this.target;
    // unbind may run only once: a second call finds the target already released and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumName = null;
    target.albumCover = null;
    target.albumCopyright = null;
    target.albumDate = null;
    target.albumLength = null;
    target.albumNumTracks = null;
  }
}

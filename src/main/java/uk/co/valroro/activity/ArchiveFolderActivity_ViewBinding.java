/*
 * Looks up the archive folder layout's views in a given root view and assigns them to the
 * activity's fields as soon as it is constructed. unbind later sets every field back to null. The
 * root passed in must contain all ten ids with the expected view types, and each binding may be
 * unbound only once.
 */
package uk.co.valroro.activity;

import android.view.View;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.autismplanhub.R;

/**
 * Fills the folder header, filter bar and filter chip fields of the archive folder screen.
 */
public class ArchiveFolderActivity_ViewBinding implements Unbinder {
  private ArchiveFolderActivity target;

  public ArchiveFolderActivity_ViewBinding(ArchiveFolderActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field in its message, when the id is absent or the
    // view has another type. A constructed binding therefore never leaves one of these fields
    // null.
    target.filtersLayout = Utils.findRequiredViewAsType(source, R.id.filters_layout, "field 'filtersLayout'", LinearLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.allFilter = Utils.findRequiredViewAsType(source, R.id.archive_filter_all, "field 'allFilter'", TextView.class);
    target.photoFilter = Utils.findRequiredViewAsType(source, R.id.archive_filter_photo, "field 'photoFilter'", TextView.class);
    target.videoFilter = Utils.findRequiredViewAsType(source, R.id.archive_filter_video, "field 'videoFilter'", TextView.class);
    target.liveFilter = Utils.findRequiredViewAsType(source, R.id.archive_filter_live, "field 'liveFilter'", TextView.class);
    target.secondaryImage = Utils.findRequiredViewAsType(source, R.id.secondary_image, "field 'secondaryImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ArchiveFolderActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind hits this check and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released while the activity object itself may
    // still be alive.
    target.filtersLayout = null;
    target.description = null;
    target.appbar = null;
    target.collapsingToolbarLayout = null;
    target.allFilter = null;
    target.photoFilter = null;
    target.videoFilter = null;
    target.liveFilter = null;
    target.secondaryImage = null;
    target.title = null;
  }
}

/*
 * Binds each view the post row needs into the fields of WallPostsAdapter.MainViewHolder, then
 * clears them again. ButterKnife.bind finds this class by the "_ViewBinding" naming convention.
 * The constructor looks up every view by resource id inside the inflated row and stores it on the
 * holder. unbind nulls the same fields and may run only once. The holder reference kept between
 * the two calls is the only state they share.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.ui.VerifiedImageHolder;
import uk.co.valroro.ui.post.PostLink;
import uk.co.valroro.view.CustomEllipsizeTextView;

/**
 * Each Utils.findRequiredView call in the constructor is required: a missing id throws during
 * binding. When that happens, the quoted "field '…'" text is the name ButterKnife reports in its
 * error.
 */
public class WallPostsAdapter$MainViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same holder; it is set to null once unbind has run.
   */
  private WallPostsAdapter.MainViewHolder holder;

  /**
   * The view must be the root of the post row layout, because every lookup below searches inside
   * it and any id missing from it fails the whole binding.
   */
  public WallPostsAdapter$MainViewHolder_ViewBinding(WallPostsAdapter.MainViewHolder holder,
      View view) {
    this.holder = holder;

    // findRequiredViewAsType also casts the found view to the given class, so the field type and
    // the view class in the layout must agree.
    holder.postMenuButton = Utils.findRequiredViewAsType(view, R.id.wall_post_dropdown_menu,
        "field 'postMenuButton'", ImageView.class);
    holder.content = Utils.findRequiredViewAsType(view, R.id.post_text, "field 'content'", CustomEllipsizeTextView.class);
    holder.showMore = Utils.findRequiredViewAsType(view, R.id.showMore, "field 'showMore'", TextView.class);
    holder.numCommentsText = Utils.findRequiredViewAsType(view, R.id.comment_count, "field 'numCommentsText'", TextView.class);
    holder.numSharesText = Utils.findRequiredViewAsType(view, R.id.share_count, "field 'numSharesText'", TextView.class);
    holder.comma2 = Utils.findRequiredViewAsType(view, R.id.comma2, "field 'comma2'", TextView.class);
    holder.numLikesText = Utils.findRequiredViewAsType(view, R.id.like_count, "field 'numLikesText'", TextView.class);
    // Untyped lookup, used for fields declared as plain View (clickable containers rather than
    // specific widgets).
    holder.likeButton = Utils.findRequiredView(view, R.id.like_post_button, "field 'likeButton'");
    holder.likeButtonImage = Utils.findRequiredViewAsType(view, R.id.like_post_button_icon, "field 'likeButtonImage'", AppCompatImageView.class);
    holder.likeProgressBar = Utils.findRequiredViewAsType(view, R.id.like_progress_bar, "field 'likeProgressBar'", ProgressBar.class);
    holder.shareButton = Utils.findRequiredView(view, R.id.share_post_button, "field 'shareButton'");
    holder.shareIcon = Utils.findRequiredViewAsType(view, R.id.share_post_button_icon, "field 'shareIcon'", ImageView.class);
    holder.shareText = Utils.findRequiredViewAsType(view, R.id.share_post_button_text, "field 'shareText'", TextView.class);
    holder.viewCommentsButton = Utils.findRequiredView(view, R.id.comment_button, "field 'viewCommentsButton'");
    holder.gifImage = Utils.findRequiredViewAsType(view, R.id.gif_image, "field 'gifImage'", SimpleDraweeView.class);
    holder.image = Utils.findRequiredViewAsType(view, R.id.content_image, "field 'image'", ImageView.class);
    holder.authorDisplayName = Utils.findRequiredViewAsType(view, R.id.statusitem_nametext, "field 'authorDisplayName'", TextView.class);
    holder.dateText = Utils.findRequiredViewAsType(view, R.id.statusitem_datetext, "field 'dateText'", TextView.class);
    holder.groupName = Utils.findRequiredViewAsType(view, R.id.statusitem_group_name, "field 'groupName'", TextView.class);
    holder.statusItemTo = Utils.findRequiredViewAsType(view, R.id.statusitem_to, "field 'statusItemTo'", TextView.class);
    holder.fanAvatar = Utils.findRequiredViewAsType(view, R.id.verified_content_image, "field 'fanAvatar'", ImageView.class);
    holder.fanAvatarHolder = Utils.findRequiredViewAsType(view, R.id.post_fan_avatar, "field 'fanAvatarHolder'", VerifiedImageHolder.class);
    holder.playIcon = Utils.findRequiredViewAsType(view, R.id.play_image, "field 'playIcon'", ImageView.class);
    holder.premiumContent = Utils.findRequiredView(view, R.id.premium_content, "field 'premiumContent'");
    holder.sponsoredLabel = Utils.findRequiredViewAsType(view, R.id.statusitem_sponsored, "field 'sponsoredLabel'", TextView.class);
    holder.mainHighlightedContainer = Utils.findRequiredView(view, R.id.wall_post_highlighted_comment, "field 'mainHighlightedContainer'");
    holder.highlightAvatar = Utils.findRequiredViewAsType(view, R.id.post_highlight_avatar, "field 'highlightAvatar'", ImageView.class);
    holder.highlightUserName = Utils.findRequiredViewAsType(view, R.id.post_highlight_nametext, "field 'highlightUserName'", TextView.class);
    holder.highlightText = Utils.findRequiredViewAsType(view, R.id.post_highlight_text, "field 'highlightText'", TextView.class);
    holder.imageContainer = Utils.findRequiredView(view, R.id.content_image_container, "field 'imageContainer'");
    holder.pollContainer = Utils.findRequiredViewAsType(view, R.id.poll_container, "field 'pollContainer'", ViewGroup.class);
    holder.postLink = Utils.findRequiredViewAsType(view, R.id.post_link, "field 'postLink'", PostLink.class);
  }

  /**
   * Nulls every field the constructor set, in the same set of names, so the holder no longer keeps
   * the row's views alive; a field added to the constructor needs a matching line here.
   */
  @Override
  public void unbind() {
    WallPostsAdapter.MainViewHolder holder = this.holder;
    // A second unbind finds the holder already cleared and fails rather than silently doing
    // nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call reaches the check above.
    this.holder = null;

    // From here each assignment undoes one lookup from the constructor.
    holder.postMenuButton = null;
    holder.content = null;
    holder.showMore = null;
    holder.numCommentsText = null;
    holder.numSharesText = null;
    holder.comma2 = null;
    holder.numLikesText = null;
    holder.likeButton = null;
    holder.likeButtonImage = null;
    holder.likeProgressBar = null;
    holder.shareButton = null;
    holder.shareIcon = null;
    holder.shareText = null;
    holder.viewCommentsButton = null;
    holder.gifImage = null;
    holder.image = null;
    holder.authorDisplayName = null;
    holder.dateText = null;
    holder.groupName = null;
    holder.statusItemTo = null;
    holder.fanAvatar = null;
    holder.fanAvatarHolder = null;
    holder.playIcon = null;
    holder.premiumContent = null;
    holder.sponsoredLabel = null;
    holder.mainHighlightedContainer = null;
    holder.highlightAvatar = null;
    holder.highlightUserName = null;
    holder.highlightText = null;
    holder.imageContainer = null;
    holder.pollContainer = null;
    holder.postLink = null;
  }
}

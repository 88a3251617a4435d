/*
 * Holds one wall post and adds post-level state to the shared user content. This includes like,
 * comment and share counters that can be bumped locally, and checks for a poll and an action
 * button. Helpers pick the image, the avatar url, a low-quality image and a relative time string.
 * The counters change only this local object.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class Post extends UserContent implements SubscriberOnly {

    private boolean liked;
    private int likesCount;
    private int commentsCount;
    private int shareLinksCount;
    /** Key of the wall (group) the post is on. */
    private String wallType;
    private boolean sponsored;
    /**
     * Defaults to true, so a post counts as shareable unless its data says otherwise.
     */
    private boolean shareable = true;
    private boolean subscriberOnly;
    private boolean linkIsShareable;
    private List<PostImage> images = new ArrayList<>();
    private Group group;
    private Post highlightedComment;
    private ActionButton actionButton;
    /**
     * Null means there is no poll; hasPoll tests exactly this.
     */
    private Long pollId;

    /** The image given, else the first of the images. */
    @Override
    public PostImage getImage() {
        // Example: with no single image and images [a, b], the result is a; with neither, it is
        // null.
        if (image != null) return image;
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    public List<PostImage> getImages() {
        return images;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    /**
     * Only the count changes; liked must be set separately with setLiked.
     */
    public void addLike() {
        likesCount++;
    }

    public void removeLike() {
        // Never drops below 0, so a count of 0 stays 0.
        if (likesCount > 0) likesCount--;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * Changes the local count only, like addLike and sharePost.
     */
    public void addComment() {
        commentsCount++;
    }

    public int getShareLinksCount() {
        return shareLinksCount;
    }

    public void sharePost() {
        shareLinksCount++;
    }

    public String getWallType() {
        return wallType;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public boolean isShareable() {
        return shareable;
    }

    @Override
    public boolean isSubscriberOnly() {
        return subscriberOnly;
    }

    public boolean getLinkIsShareable() {
        return linkIsShareable;
    }

    public Group getGroup() {
        return group;
    }

    public Post getHighlightedComment() {
        return highlightedComment;
    }

    public boolean hasActionButton() {
        return actionButton != null;
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    public boolean hasPoll() {
        return pollId != null;
    }

    public Long getPollId() {
        return pollId;
    }

    public String getAuthorName() {
        return author == null ? null : author.getDisplayName();
    }

    public PostImage getAvatarImage() {
        return author == null ? null : author.getImage();
    }

    public String getPreferredAvatarUrl() {
        PostImage avatar = getAvatarImage();
        // Asks for the narrowest avatar version at least 100 wide, else the widest. The result is
        // null when there is no avatar or it has no versions.
        return avatar == null ? null : avatar.getPreferredVersionUrl(100f);
    }

    /** Smallest version, for a blurred placeholder. */
    public String getLoFiImageVersion() {
        ImageVersions versions = getImageVersions();
        // With width 0 every version qualifies, so the narrowest wins; for example, widths 320,
        // 640 and 1280 give 320.
        ImageVersion version = versions == null ? null : versions.getPreferredVersion(0);
        return version == null ? null : version.getUrl();
    }

    /** E.g. "5 minutes ago"; empty without a publish time. */
    public CharSequence getTimeAgo(Context context) {
        if (publishedAt == null) return "";
        // Compares with the current time at minute resolution, so a post from 90 seconds ago reads
        // as one minute ago.
        return DateUtils.getRelativeTimeSpanString(getPublishedAt().getMillis(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}

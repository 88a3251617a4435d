/*
 * Holds the fields that posts and comments have in common. The type is TEXT until set, and every
 * list starts empty. Image sizing always goes through getImageVersions, which tries the image
 * first, then the video's still, then the first gif; getAspectRatio reads its answer. hasMedia
 * checks the same sources plus localBitmap, an in-memory picture kept outside the serialised
 * fields.
 */
package uk.co.valroro.model;

import android.graphics.Bitmap;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * What posts and comments share: text, media, links, author and publish time.
 */
public abstract class UserContent implements WithId {

    public enum Type { TEXT, IMAGE, AUDIO, VIDEO, GIF, STICKER }

    protected long id;
    protected Type type = Type.TEXT;
    protected String content;
    protected User author;
    protected PostImage image;
    protected PostVideo video;
    protected List<WallGif> gifs = new ArrayList<>();
    protected List<Mention> mentions = new ArrayList<>();
    protected List<String> hashtags = new ArrayList<>();
    protected ExternalLink externalLink;
    /** ISO-8601 time. */
    protected String publishedAt;
    /**
     * transient keeps the bitmap out of serialised forms, so it exists only on this object in
     * memory.
     */
    private transient Bitmap localBitmap;

    @Override
    public long getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public User getAuthor() {
        return author;
    }

    public Long getAuthorId() {
        // Returns a boxed Long so that a missing author gives null rather than 0; callers must
        // check for null before unboxing.
        return author == null ? null : author.getId();
    }

    public PostImage getImage() {
        return image;
    }

    public PostVideo getVideo() {
        return video;
    }

    public List<WallGif> getGifs() {
        return gifs;
    }

    public List<Mention> getMentions() {
        return mentions;
    }

    public List<String> getHashtags() {
        return hashtags;
    }

    public ExternalLink getExternalLink() {
        return externalLink;
    }

    public DateTime getPublishedAt() {
        // Parses the stored string on every call, so each call returns a new DateTime. A malformed
        // value makes Joda throw IllegalArgumentException.
        return publishedAt == null ? null : new DateTime(publishedAt);
    }

    public Bitmap getLocalBitmap() {
        return localBitmap;
    }

    public void setLocalBitmap(Bitmap localBitmap) {
        this.localBitmap = localBitmap;
    }

    public boolean hasGif() {
        return gifs != null && !gifs.isEmpty();
    }

    public boolean hasMedia() {
        // A locally set bitmap counts as media even though getImageVersions ignores it, so
        // getAspectRatio can still be 0 when this is true.
        return getImage() != null || video != null || localBitmap != null || hasGif();
    }

    /** Versions of the image, else of the video's still, else of the first gif. */
    public ImageVersions getImageVersions() {
        PostImage img = getImage();
        // The video's still is used only when there is no image. If the video has no still, img
        // stays null and the gifs are tried next.
        if (img == null && video != null) img = video.getImage();
        if (img != null) return img.getVersions();
        // Only the first gif is consulted; with no gifs the result is null.
        return hasGif() ? gifs.get(0).getImageVersions() : null;
    }

    /** Width over height; 0 when unknown. */
    public float getAspectRatio() {
        ImageVersions versions = getImageVersions();
        // With no image, still or gif, this returns 0f without asking any versions.
        return versions == null ? 0f : versions.getAspectRatio();
    }
}

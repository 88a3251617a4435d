/*
 * Holds one archive entry and derives display choices from it: the folder and view-type checks,
 * the image to show with its fallbacks, and the media asset kind. Parcelling round-trips the whole
 * object through Gson as a single JSON string, so every field, nested images included, survives
 * without per-field parcel code.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A folder or a media/article/document entry of the archive. Parcelled as its JSON.
 */
public class ArchiveItem implements WithId, SubscriberOnly, Parcelable {

    /**
     * How an entry's contents are listed; a null viewType makes every is...View check false.
     */
    public enum ViewType { GRID, LIST, ARTICLE_LIST }

    private long id;
    private String name;
    private String description;
    private String productName;
    /**
     * May be null; then isFolder is false and getMediaType returns null.
     */
    private ArchiveItemType archiveItemType;
    private ViewType viewType;
    private boolean nestedFolders;
    private boolean subscriberOnly;
    private PostImage file;
    private String fileUrl;
    private Metadata meta;
    private String copyright;
    private String releaseDate;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same value as getName; there is no separate title field.
     */
    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getProductName() {
        return productName;
    }

    public ArchiveItemType getArchiveItemType() {
        return archiveItemType;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public boolean isFolder() {
        return archiveItemType == ArchiveItemType.FOLDER;
    }

    public boolean isListView() {
        return viewType == ViewType.LIST;
    }

    public boolean isArticleListView() {
        return viewType == ViewType.ARTICLE_LIST;
    }

    public boolean hasNestedFolders() {
        return nestedFolders;
    }

    @Override
    public boolean isSubscriberOnly() {
        return subscriberOnly;
    }

    public boolean hasDeeplinks() {
        // True only when meta is present and its androidLinkUrl is present and non-empty.
        return meta != null && meta.getAndroidLinkUrl() != null && !meta.getAndroidLinkUrl().isEmpty();
    }

    public PostImage getFile() {
        return file;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Metadata getMeta() {
        return meta;
    }

    public void setMetaData(Metadata meta) {
        this.meta = meta;
    }

    public PostImage getSecondaryImage() {
        return meta == null ? null : meta.getSecondaryImage();
    }

    public PostImage getCoverImage() {
        return meta == null ? null : meta.getCoverImage();
    }

    /** Versions of the thumbnail, else the cover, else the file. */
    public ImageVersions getImageVersions() {
        // A present image whose versions are null still yields null, because the fallback to the
        // next image happens only when the image itself is missing. For example, a thumbnail
        // without versions hides a cover that has versions.
        PostImage image = meta == null ? null : meta.getThumbnail() != null ? meta.getThumbnail() : meta.getCoverImage();
        if (image == null) image = file;
        return image == null ? null : image.getVersions();
    }

    public AssetTypeInternal getMediaType() {
        // This guard is required because switching on a null enum throws NullPointerException.
        if (archiveItemType == null) return null;
        switch (archiveItemType) {
            case IMAGE:
                return AssetTypeInternal.IMAGE_ASSET;
            case VIDEO:
            // Live streams share the video asset kind.
            case LIVE_STREAM:
                return AssetTypeInternal.VIDEO_ASSET;
            case AUDIO:
                return AssetTypeInternal.AUDIO_ASSET;
            // FOLDER, ARTICLE and DOCUMENT have no media kind.
            default:
                return null;
        }
    }

    public String getCopyright() {
        return copyright;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored and a new Gson is made on each call. Nested ImageVersions go through
        // their own JsonAdapter, so they come back as the same name-to-version maps.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ArchiveItem> CREATOR = new Creator<ArchiveItem>() {
        @Override
        public ArchiveItem createFromParcel(Parcel in) {
            // Must read exactly the one string that writeToParcel wrote; a change to either side
            // has to be mirrored in the other.
            return new Gson().fromJson(in.readString(), ArchiveItem.class);
        }

        @Override
        public ArchiveItem[] newArray(int size) {
            return new ArchiveItem[size];
        }
    };
}

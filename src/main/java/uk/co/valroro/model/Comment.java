/*
 * A comment that adds the id it belongs to, an optional sticker and an author name (null when
 * there is no author) to the shared user content fields.
 */
package uk.co.valroro.model;

public class Comment extends UserContent {

    /** Id of the post (or article) commented on. */
    private long commentableId;
    private Sticker sticker;

    public long getCommentableId() {
        return commentableId;
    }

    public String getAuthorDisplayName() {
        return author == null ? null : author.getDisplayName();
    }

    public boolean hasSticker() {
        return sticker != null;
    }

    public Sticker getSticker() {
        return sticker;
    }
}

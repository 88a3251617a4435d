/*
 * Holds a user's profile data and decides whether the user may post on a group by checking the
 * group's key against the allowed group keys.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

public class User implements WithId {

    private long id;
    private String displayName;
    private String thumbnailUrl;
    private boolean onboardingCompleted;
    private String facebookUid;
    private PostImage image;
    private boolean verified;
    private int friendsCount;
    private int postsCount;
    /**
     * Starts as an empty list rather than null.
     */
    private List<CustomValue> customUserValues = new ArrayList<>();
    private boolean canStream;
    /** Keys of the groups (walls) this user may post on. */
    private List<String> groupsUserCanPostTo = new ArrayList<>();

    @Override
    public long getId() {
        return id;
    }

    /**
     * The id in decimal, so 42 gives "42".
     */
    public String getIdString() {
        return String.valueOf(id);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isOnboardingCompleted() {
        return onboardingCompleted;
    }

    public String getFacebookUid() {
        return facebookUid;
    }

    public PostImage getImage() {
        return image;
    }

    public boolean isVerified() {
        return verified;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public List<CustomValue> getCustomUserValues() {
        return customUserValues;
    }

    public boolean canStream() {
        return canStream;
    }

    public List<String> getGroupsUserCanPostTo() {
        return groupsUserCanPostTo;
    }

    public boolean canPostOnGroup(String groupKey) {
        // False for a null key or a null list. Matching is exact, so with [news] the key News is
        // refused.
        return groupKey != null && groupsUserCanPostTo != null && groupsUserCanPostTo.contains(groupKey);
    }

    public boolean canPostOnWall(Group group) {
        // A null group, or a group with a null key, is refused.
        return group != null && canPostOnGroup(group.getKey());
    }
}

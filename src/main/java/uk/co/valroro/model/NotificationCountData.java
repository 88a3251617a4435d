/*
 * Counts of unread messages, pending friend requests and unread posts per group.
 */
package uk.co.valroro.model;

import java.util.HashMap;
import java.util.Map;

public class NotificationCountData {

    private int unreadMessages;
    private int pendingFriendRequests;
    /** Unread post count per section (wall) key. */
    private Map<String, Integer> unreadPostsData = new HashMap<>();

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public int getmPendingFriendRequests() {
        return pendingFriendRequests;
    }

    /**
     * Returns the live map; FmNotificationCountSubject.resetCount removes entries from it in
     * place.
     */
    public Map<String, Integer> getUnreadPostsData() {
        return unreadPostsData;
    }
}

/*
 * Startup payload holding the current user and notification counts. With no setters or
 * constructor, only reflection can fill the private fields; otherwise they stay null.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.model.User;

public class StartupResponse {

    private User user;
    private NotificationCountData notificationCountData;

    public User getUser() {
        return user;
    }

    public NotificationCountData getNotificationCountData() {
        return notificationCountData;
    }
}

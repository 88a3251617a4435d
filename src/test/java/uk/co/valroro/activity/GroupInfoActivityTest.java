/*
 * Drives the group info screen through joining, leaving, requesting and cancelling membership,
 * checking both the visible button and the server's memberships. openInfo signs in, opens the
 * group by key and waits for the member strip to fill. buttons lists which of five action buttons
 * are VISIBLE by their resource names with the prefix removed, so each state reads as "join",
 * "leave", "request_to_join" or "cancel". stored tells whether a membership exists with the given
 * key, user and status.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.ui.wall.MembersActivity;

public class GroupInfoActivityTest extends SocialScreenTest {

    private GroupInfoActivity openInfo(String key, long user) throws Exception {
        signIn(user);
        nav().startGroupInfoActivity(key, true);
        GroupInfoActivity a = open(null);
        idleUntil(() -> ((ViewGroup) a.findViewById(R.id.group_info_members)).getChildCount() > 0);
        return a;
    }

    /**
     * Checks the ids in a fixed order and trims the trailing space; an empty result means no
     * button is showing.
     */
    private String buttons(GroupInfoActivity a) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.group_info_button_join, R.id.group_info_button_request_to_join, R.id.group_info_button_cancel,
                R.id.group_info_button_leave, R.id.group_info_button_loading})
            if (a.findViewById(id).getVisibility() == View.VISIBLE) b.append(a.getResources().getResourceEntryName(id).replace("group_info_button_", "")).append(' ');
        return b.toString().trim();
    }

    private boolean stored(String key, long user, String status) {
        return !server.store.where("memberships", m -> m.get("groupKey").getAsString().equals(key)
                && m.get("userId").getAsLong() == user && m.get("status").getAsString().equals(status)).isEmpty();
    }

    @Test
    public void joinPublicGroupFromItsInfo() throws Exception {
        // Three users are added; given the memberships below, the joining user is 1002, the one
        // added without a membership.
        for (int i = 0; i < 3; i++) put("users", "{displayName:'Reader " + i + "'}");
        put("groups", "{key:'book-club',name:'Book Club',membershipType:'PUBLIC',description:'We read.',extraInfo:'Monthly'}");
        // Seven members are stored, and the strip below also has seven children.
        for (long u : new long[]{1, 2, 3, 4, 5, 1000, 1001})
            put("memberships", "{groupKey:'book-club',userId:" + u + ",status:'MEMBER',role:'MEMBER'}");
        GroupInfoActivity a = openInfo("book-club", 1002);
        assertEquals("Book Club", a.getSupportActionBar().getTitle());
        assertEquals("We read.", ((TextView) a.findViewById(R.id.group_description)).getText().toString());
        assertEquals("join", buttons(a));
        ViewGroup strip = a.findViewById(R.id.group_info_members);
        assertEquals(7, strip.getChildCount());
        // The sixth child carries an overlay and, like the seventh SEE ALL child, opens the full
        // members list rather than a single profile.
        assertEquals(View.VISIBLE, strip.getChildAt(5).findViewById(R.id.group_info_member_avatar_overlay).getVisibility());
        strip.getChildAt(5).performClick();
        assertEquals("book-club", shadowOf(a).getNextStartedActivity().getStringExtra(MembersActivity.Companion.getARG_ID()));
        assertEquals("SEE ALL", ((TextView) strip.getChildAt(6)).getText().toString());
        strip.getChildAt(6).performClick();
        assertEquals("book-club", shadowOf(a).getNextStartedActivity().getStringExtra(MembersActivity.Companion.getARG_ID()));
        // The first child opens the profile of user 1.
        strip.getChildAt(0).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getLongExtra(FriendProfileActivity.ARG_USER_ID, 0));
        // Joining a PUBLIC group makes 1002 a MEMBER at once, finishes the screen and opens the
        // group's wall.
        a.findViewById(R.id.group_info_button_join).performClick();
        idleUntil(a::isFinishing);
        assertTrue(stored("book-club", 1002, "MEMBER"));
        assertEquals(WallActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leaveThenRequestThenCancel() throws Exception {
        // User 2 is already a member here, so leave is the only button.
        GroupInfoActivity a = openInfo("parents-circle", 2);
        assertEquals("leave", buttons(a));
        StartupService startup = DiscipleApplication.getComponent().get(StartupService.class);
        startup.update(); // loads the signed-in user, as the app does at start
        idleUntil(() -> startup.getStartupResponse() != null);
        ((ViewGroup) a.findViewById(R.id.group_info_members)).getChildAt(1).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.group_info_button_leave).performClick();
        // Leaving needs the dialog's confirmation; afterwards this group offers only
        // request_to_join, not join.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> buttons(a).equals("request_to_join"));
        assertFalse(stored("parents-circle", 2, "MEMBER"));
        // A request stores a REQUESTED membership and swaps the button to cancel, which removes
        // the request again.
        a.findViewById(R.id.group_info_button_request_to_join).performClick();
        idleUntil(() -> buttons(a).equals("cancel"));
        assertTrue(stored("parents-circle", 2, "REQUESTED"));
        a.findViewById(R.id.group_info_button_cancel).performClick();
        idleUntil(() -> buttons(a).equals("request_to_join"));
        assertFalse(stored("parents-circle", 2, "REQUESTED"));
    }

    @Test
    public void lastAdminMayNotLeave() throws Exception {
        GroupInfoActivity a = openInfo("parents-circle", 1);
        // User 1's leave is confirmed but refused: the button returns to leave and the MEMBER row
        // stays.
        a.findViewById(R.id.group_info_button_leave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> buttons(a).equals("leave"));
        assertEquals("leave", buttons(a));
        assertTrue(stored("parents-circle", 1, "MEMBER"));
        // Opening another group's info for the same user still works after the refusal.
        assertEquals("Fan Wall", openInfo("fan-wall", 1).getSupportActionBar().getTitle());
    }
}

/*
 * Runs MembersActivity against the fake server in two modes. In one, an admin sees the members of
 * "parents-circle" with join requests above paged members. In the other, the screen lists the
 * likers of one post. rows flattens the adapter's participant wrappers into one string: divider
 * titles for headers, display names otherwise, with "?" marking a request. After each approve or
 * decline the test checks the membership state directly in the server's store.
 */
package uk.co.valroro.ui.wall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.api.ApiClient;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.activity.FriendProfileActivity;
import uk.co.valroro.autismplanhub.R;

public class MembersActivityTest extends SocialScreenTest {

    /**
     * Adapter items that are not participant wrappers are skipped, so only headers and people
     * appear in the string.
     */
    private String rows(MembersActivity a) {
        StringBuilder b = new StringBuilder();
        for (Object o : a.getAdapter().getItems()) {
            if (!(o instanceof GroupInfoMembersFragmentAdapter.ParticipantWrapper)) continue;
            GroupInfoMembersFragmentAdapter.ParticipantWrapper w = (GroupInfoMembersFragmentAdapter.ParticipantWrapper) o;
            b.append(w.getParticipant() == null ? w.getDividerTitle() : w.getParticipant().getDisplayName()).append(w.isRequest() ? "?" : "").append(", ");
        }
        return b.toString();
    }

    /**
     * Scrolls so the row is bound and drains the looper. It then clicks the row itself when id is
     * 0, or the child view with that id otherwise.
     */
    private void tap(MembersActivity a, int position, int id) {
        a.getRecyclerView().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = a.getRecyclerView().findViewHolderForAdapterPosition(position);
        (id == 0 ? row.itemView : row.itemView.findViewById(id)).performClick();
    }

    /**
     * True when the store holds a "parents-circle" membership for this user with exactly this
     * status.
     */
    private boolean member(long user, String status) {
        return !server.store.where("memberships", m -> m.get("groupKey").getAsString().equals("parents-circle")
                && m.get("userId").getAsLong() == user && m.get("status").getAsString().equals(status)).isEmpty();
    }

    @Test
    public void adminSeesRequestsThenPagedMembersAndAnswersRequests() throws Exception {
        // Adds 25 members. The first load is awaited only up to "Member 17", and reaching "Member
        // 24" needs further scrolling, so the list is paged.
        for (int i = 0; i < 25; i++) {
            long id = put("users", "{displayName:'Member " + i + "'}").get("id").getAsLong();
            put("memberships", "{groupKey:'parents-circle',userId:" + id + ",status:'MEMBER',role:'MEMBER'}");
        }
        put("memberships", "{groupKey:'parents-circle',userId:5,status:'REQUESTED'}");
        signIn(1);
        nav().startGroupMembers("parents-circle", 1L);
        MembersActivity a = open(null);
        idleUntil(() -> rows(a).contains("Member 17"));
        assertEquals("Members", a.getSupportActionBar().getTitle());
        assertTrue(rows(a).startsWith("REQUESTS TO JOIN, Priya Shah?, Tom Evans?, Alex Kim?, MEMBERS, Valerie Roe, Sam Parker, Member 0, "));
        // The item id of the first request row is the requester's user id, 3.
        assertEquals(3, a.getAdapter().getItemId(1));
        ApiClient api = DiscipleApplication.getComponent().get(ApiClient.class);
        String token = api.getToken();
        // An expired token makes the next page load fail. The test waits for the error and for the
        // progress row to go away before paging again.
        api.setToken("expired");
        AtomicBoolean refused = new AtomicBoolean();
        a.getService().errorObservable().subscribe(error -> refused.set(true));
        a.getRecyclerView().scrollToPosition(a.getAdapter().getItemCount() - 1);
        assertTrue(idleUntil(() -> refused.get() && !a.getAdapter().hasProgress()));
        // The real token is restored, and scrolling to the top and back to the end triggers a
        // fresh page load.
        api.setToken(token);
        a.getRecyclerView().scrollToPosition(0);
        idle();
        a.getRecyclerView().scrollToPosition(a.getAdapter().getItemCount() - 1);
        idleUntil(() -> rows(a).endsWith("Member 24, "));
        // 32 rows: 2 dividers + 3 requests + 2 seeded members + 25 added members.
        assertEquals(32, a.getAdapter().getItemCount());
        // Approving the first request removes it from the list and stores user 3 as MEMBER.
        tap(a, 1, R.id.group_member_approve);
        idleUntil(() -> !rows(a).contains("Priya"));
        assertTrue(member(3, "MEMBER"));
        assertTrue(idleUntil(() -> rows(a).contains("Member 0")));
        // Row 1 now holds the next request. Declining it shows a toast and deletes the stored
        // request.
        tap(a, 1, R.id.group_member_decline);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Tom Evans has been declined", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(a).contains("Tom") || member(4, "REQUESTED"));
        // Clicking a whole member row opens that user's profile by id.
        tap(a, 4, 0);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getLongExtra(FriendProfileActivity.ARG_USER_ID, 0));
        String answered = rows(a);
        int toasts = ShadowToast.shownToastCount();
        // A pause and resume must not reload or repeat anything: the rows stay the same and no new
        // toast appears.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
        assertEquals(answered, rows(a));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void likersOfEachPostOnly() throws Exception {
        signIn(1);
        nav().startMembersLiked(1L, 1L, "3 likes");
        MembersActivity first = open(null);
        idleUntil(() -> rows(first).contains("Tom"));
        // The title passed to startMembersLiked becomes the action bar title.
        assertEquals("3 likes", first.getSupportActionBar().getTitle());
        assertEquals("MEMBERS, Sam Parker, Priya Shah, Tom Evans, ", rows(first));
        // A fresh post liked only by user 5 must list just that liker, so each screen shows only
        // its own post's likes.
        long post = put("posts", "{groupKey:'fan-wall',authorId:2,content:'Hi'}").get("id").getAsLong();
        put("likes", "{likeableId:" + post + ",likeableType:'Post',userId:5}");
        nav().startMembersLiked(post, 1L, "1 like");
        MembersActivity second = open(null);
        idleUntil(() -> rows(second).contains("Alex"));
        assertEquals("MEMBERS, Alex Kim, ", rows(second));
    }
}

/*
 * Walks from the profile screen's settings button to the notification settings for user 2. It
 * checks that the switches reflect the blocks stored on the fake server, and that flipping one
 * writes back to the stored block object. A switch is on when its notification is not blocked: the
 * mentions switch is off because mentions are blocked in the store.
 */
package uk.co.valroro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v14.preference.SwitchPreference;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.activity.ProfileActivity;
import uk.co.valroro.autismplanhub.R;

public class NotificationsSettingsFragmentTest extends AccountScreenTest {

    /**
     * Looks a switch up by the string resource that serves as its preference key.
     */
    private static SwitchPreference toggle(NotificationsSettingsFragment settings, int key) {
        return (SwitchPreference) settings.findPreference(RuntimeEnvironment.getApplication().getString(key));
    }

    @Test
    public void switchesShowTheServersBlocksAndAChangeIsSent() throws Exception {
        startUp(2);
        Activity profile = launch(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        profile.findViewById(R.id.profile_settings_button).performClick();
        Activity host = follow(profile);
        NotificationsSettingsFragment settings = (NotificationsSettingsFragment) host.getFragmentManager().findFragmentById(R.id.container);
        SwitchPreference mentions = toggle(settings, R.string.pn_settings_mentions);
        SwitchPreference live = toggle(settings, R.string.pn_settings_live_streams);
        // The switch values only settle after the server's blocks are loaded, so the test waits
        // for mentions to turn off instead of asserting at once.
        assertTrue(idleUntil(() -> !mentions.isChecked()));
        assertTrue(live.isChecked());

        // Turning live streams off must end up as a stored block. Waiting on the stored flag shows
        // the change reached the server.
        live.setChecked(false);
        assertTrue(idleUntil(() -> user(2).getAsJsonObject("notificationBlocks").get("isLivestreamStartBlocked").getAsBoolean()));
        JsonObject blocks = user(2).getAsJsonObject("notificationBlocks");
        assertTrue(blocks.get("isNewMentionBlocked").getAsBoolean());
        assertFalse(blocks.get("isNewMessageInConversationBlocked").getAsBoolean());
        // After the update the stored object still has all seven keys, and the untouched flags
        // keep their earlier values.
        assertEquals(7, blocks.size());
    }
}

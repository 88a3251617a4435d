/*
 * Checks the own-profile screen and the editor for custom user fields against the stub server.
 * open starts up as the given user and launches the profile. fields joins the displayed
 * custom-field lines into one string for contains checks. row finds an editor row by its field's
 * name. The first test checks the shown user, the post count and the wall, then changes the avatar
 * through a content picker. The second test edits fields, refusing a non-numeric number, saving
 * valid values and discarding unsaved edits on back.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.model.CustomUserField;

public class ProfileActivityTest extends AccountScreenTest {

    private Activity open(long userId) {
        startUp(userId);
        return launch(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
    }

    /**
     * Appends each row's text plus a newline, so a contains check matches a whole "Name: value"
     * line.
     */
    private static String fields(Activity profile) {
        ViewGroup rows = profile.findViewById(R.id.profile_custom_fields);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) text.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
        return text.toString();
    }

    /**
     * Casts every child's tag to CustomUserField, so each editor row must carry one; returns null
     * when no field has that name.
     */
    private static TextInputLayout row(ViewGroup container, String name) {
        for (int i = 0; i < container.getChildCount(); i++)
            if (name.equals(((CustomUserField) container.getChildAt(i).getTag()).getName())) return (TextInputLayout) container.getChildAt(i);
        return null;
    }

    @Test
    public void myProfileShowsTheUserAndChangesTheAvatar() throws Exception {
        Activity profile = open(1);
        assertEquals("Valerie Roe", ((ProfileActivity) profile).getSupportActionBar().getTitle());
        assertTrue(idleUntil(() -> fields(profile).contains("Home town: Leeds")));
        assertTrue(fields(profile).contains("About me: Founder of Autism Plan Hub."));
        // Posts without an authorId are skipped by the has check; the count must match the "N
        // posts" label exactly.
        int posts = server.store.where("posts", p -> p.has("authorId") && p.get("authorId").getAsLong() == 1).size();
        assertEquals(posts + " posts", ((TextView) profile.findViewById(R.id.profile_posts)).getText().toString());
        RecyclerView wall = profile.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> wall.getAdapter().getItemCount() > posts));

        // Read permission is granted first so the avatar tap goes straight to the
        // ACTION_GET_CONTENT picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.profile_avatar).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // Writes a 40×40 PNG into the cache dir so the picked URI points at a decodable image.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Success is seen in three places: the stored user gains a thumbnailUrl, the avatar view
        // gets a bitmap and one avatar record exists for user 1.
        assertTrue(idleUntil(() -> user(1).has("thumbnailUrl")));
        ImageView avatar = profile.findViewById(R.id.profile_avatar);
        assertTrue(idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable));
        assertEquals(1, server.store.where("avatars", a -> a.get("userId").getAsLong() == 1).size());
    }

    @Test
    public void editProfileRefusesAWrongNumberAndSavesValidValues() throws Exception {
        Activity profile = open(2);
        assertTrue(idleUntil(() -> fields(profile).contains("Home town: Bristol")));
        profile.findViewById(R.id.profile_edit_button).performClick();
        Activity edit = follow(profile);
        ViewGroup container = edit.findViewById(R.id.profile_edit_container);
        // User 2's editor has five field rows, prefilled from the stored values.
        assertEquals(5, container.getChildCount());
        assertEquals("Bristol", row(container, "Home town").getEditText().getText().toString());
        TextInputLayout children = row(container, "Number of children");
        assertEquals("2", children.getEditText().getText().toString());

        // A non-numeric count disables save and puts an error on the field; a click anyway shows
        // the generic error dialog and leaves the stored value at "2".
        children.getEditText().setText("two");
        assertFalse(edit.findViewById(R.id.profile_save_button).isEnabled());
        assertTrue(children.getError() != null);
        edit.findViewById(R.id.profile_save_button).performClick();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_generic),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Index 1 of customUserValues is the number of children and index 0 is the home town.
        assertEquals("2", user(2).getAsJsonArray("customUserValues").get(1).getAsJsonObject().get("value").getAsString());

        children.getEditText().setText("3");
        row(container, "Home town").getEditText().setText("Bath");
        assertTrue(edit.findViewById(R.id.profile_save_button).isEnabled());
        // With valid values save is enabled, the editor finishes and the profile shows both new
        // values.
        edit.findViewById(R.id.profile_save_button).performClick();
        assertTrue(idleUntil(edit::isFinishing));
        JsonObject town = user(2).getAsJsonArray("customUserValues").get(0).getAsJsonObject();
        assertEquals("Bath", town.get("value").getAsString());
        assertTrue(idleUntil(() -> fields(profile).contains("Home town: Bath")));
        assertTrue(fields(profile).contains("Number of children: 3"));

        profile.findViewById(R.id.profile_edit_button).performClick();
        Activity again = follow(profile);
        row(again.findViewById(R.id.profile_edit_container), "Number of children").getEditText().setText("three");
        // Leaving with back after typing an invalid value must not save it: field 3 still stores
        // "3".
        again.onBackPressed();
        assertTrue(idleUntil(again::isFinishing));
        assertTrue(user(2).getAsJsonArray("customUserValues").toString().contains("{\"fieldId\":3,\"value\":\"3\"}"));
    }
}

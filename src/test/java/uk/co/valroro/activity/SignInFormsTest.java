/*
 * Checks three forms reached through NavigationHandler: password reset, sign-in by emailed code,
 * and setting the display name. Each test launches a welcome screen as host, asks the handler to
 * start a form, and follows the started intent into the form. It then fills form_input and taps
 * continue. Results are read from the stored user, the latest toast and the next started activity.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.NavigationHandler;

public class SignInFormsTest extends AccountScreenTest {

    private static EditText input(Activity form) {
        return form.findViewById(R.id.form_input);
    }

    private static void submit(Activity form, String text) {
        input(form).setText(text);
        form.findViewById(R.id.btn_continue).performClick();
    }

    /**
     * The host is returned through the one-element array because the method's return value is the
     * handler built on it.
     */
    private static NavigationHandler navigator(Activity[] host) {
        host[0] = launch(WelcomeImageActivity.class, new Intent());
        return new NavigationHandler((WelcomeImageActivity) host[0]);
    }

    @Test
    public void passwordResetSendsTheGivenEmailsLink() throws Exception {
        Activity[] host = new Activity[1];
        // The given email is prefilled in the reset form, and continuing stores a reset token on
        // user 2 and shows the sent message.
        navigator(host).startPasswordResetActivity("sam@example.com");
        Activity reset = follow(host[0]);
        assertEquals("sam@example.com", input(reset).getText().toString());
        reset.findViewById(R.id.btn_continue).performClick();
        assertTrue(idleUntil(reset::isFinishing));
        assertNotNull(user(2).get("passwordResetToken"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_reset_sent), toast());
    }

    @Test
    public void magicLinkCodeSignsInAndAWrongCodeIsRefused() throws Exception {
        Activity[] host = new Activity[1];
        navigator(host).startMagicLinkEmailActivity();
        Activity email = follow(host[0]);
        submit(email, "priya@example.com");
        Activity code = follow(email);
        assertTrue(((TextView) code.findViewById(R.id.form_title)).getText().toString().contains("priya@example.com"));

        // "abc" is refused: the input gets an error and no activity starts.
        submit(code, "abc");
        assertTrue(idleUntil(() -> input(code).getError() != null));
        assertNull(next(code));

        // The correct code is read from what the stub stored on user 3, then the main logged-in
        // screen opens.
        submit(code, user(3).get("magicCode").getAsString());
        assertEquals(LoggedInMainActivity.class.getName(), next(code).getComponent().getClassName());
    }

    @Test
    public void updateUserSavesTheNameAndOpensTheMainScreen() throws Exception {
        signIn(5);
        Activity[] host = new Activity[1];
        navigator(host).startUpdateUserActivity("Alex Kim", "http://127.0.0.1:8089/api/v2/avatars/1");
        Activity update = follow(host[0]);
        assertEquals("Alex Kim", input(update).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.form_image).getVisibility());

        // An empty name only sets an error; onboardingCompleted stays false in the store.
        submit(update, "");
        idle();
        assertNotNull(input(update).getError());
        assertFalse(user(5).get("onboardingCompleted").getAsBoolean());

        // A non-empty name is saved as displayName, marks onboarding complete and opens the main
        // screen.
        submit(update, "Alex K");
        assertEquals(LoggedInMainActivity.class.getName(), next(update).getComponent().getClassName());
        JsonObject stored = user(5);
        assertEquals("Alex K", stored.get("displayName").getAsString());
        assertTrue(stored.get("onboardingCompleted").getAsBoolean());
    }
}

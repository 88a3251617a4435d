/*
 * Robolectric tests for email sign-up, email log-in and anonymous registration on
 * RegisterUserActivity, checked against the stub server's users store. open loads the
 * configuration and launches the screen. fill types an email and a password and taps the sign-up
 * button, which also submits the form after the log-in button has switched it. Outcomes are read
 * from the next started screen, the email field's error, toasts and the stored users.
 */
package uk.co.valroro.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.activity.UpdateUserActivity;
import uk.co.valroro.autismplanhub.R;

public class RegisterUserActivityTest extends AccountScreenTest {

    private RegisterUserActivity screen;

    /**
     * The configuration is loaded before launch, so every test starts the screen with it.
     */
    private void open() {
        loadConfiguration();
        screen = launch(RegisterUserActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterUserActivity.class));
    }

    /**
     * The same button submits sign-up and, after the log-in toggle, log-in.
     */
    private void fill(String email, String password) {
        ((EditText) screen.findViewById(R.id.reg_email)).setText(email);
        ((EditText) screen.findViewById(R.id.reg_password)).setText(password);
        screen.findViewById(R.id.sign_up_p_sign_up_button).performClick();
    }

    private CharSequence emailError() {
        return ((EditText) screen.findViewById(R.id.reg_email)).getError();
    }

    /**
     * Users that have no email field are skipped, so get is never called on them.
     */
    private List<JsonObject> usersWithEmail(String email) {
        return server.store.where("users", u -> u.has("email") && email.equals(u.get("email").getAsString()));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void emailRegistrationSignsUpAndOpensUpdateUser() {
        open();
        // This is a new address. The user name passed on is jo, the part of the email before the
        // at sign.
        fill("jo@example.com", "secret1");
        Intent update = next(screen);
        assertEquals(UpdateUserActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("jo", update.getStringExtra(UpdateUserActivity.EXTRA_USER_NAME));
        JsonObject stored = usersWithEmail("jo@example.com").get(0);
        // The store keeps the password as it was sent, and records terms version 2 and privacy
        // version 1 at sign-up.
        assertEquals("secret1", stored.get("password").getAsString());
        assertEquals(2, stored.get("acceptedTermsVersion").getAsInt());
        assertEquals(1, stored.get("acceptedPrivacyVersion").getAsInt());
    }

    @Test
    public void invalidEmailShowsTheFieldErrorAndSendsNothing() {
        open();
        // Comparing the user count before and after shows the invalid address never reaches the
        // server. idle first lets any pending request run.
        int before = server.store.all("users").size();
        fill("jo.example.com", "secret1");
        idle();
        assertEquals(string(R.string.error_invalid_email), emailError().toString());
        assertEquals(before, server.store.all("users").size());
    }

    @Test
    public void takenEmailIsMarkedOnTheField() {
        open();
        // This address already belongs to a seeded user, so the error comes from the server
        // response, which is why the test waits. The store still holds exactly one such user.
        fill("sam@example.com", "secret1");
        assertTrue(idleUntil(() -> emailError() != null));
        assertEquals(string(R.string.error_message_email_taken), emailError().toString());
        assertEquals(1, usersWithEmail("sam@example.com").size());
    }

    @Test
    public void emailLogInOpensUpdateUserWithTheUsersName() {
        open();
        // The log-in button hides itself once tapped, and the form is left in log-in mode.
        screen.findViewById(R.id.sign_up_p_log_in_button).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.sign_up_p_log_in_button).getVisibility());
        // The password matches seeded user 2, so the next screen receives that user's display
        // name.
        fill("sam@example.com", "password2");
        assertEquals("Sam Parker", next(screen).getStringExtra(UpdateUserActivity.EXTRA_USER_NAME));
        // Log-in also updates user 2's accepted versions on the server. The wait is for
        // acceptedPrivacyVersion to appear.
        assertTrue(idleUntil(() -> user(2).has("acceptedPrivacyVersion")));
        assertEquals(2, user(2).get("acceptedTermsVersion").getAsInt());
    }

    @Test
    public void wrongPasswordShowsTheFieldErrorAndTheToast() {
        open();
        screen.findViewById(R.id.sign_up_p_log_in_button).performClick();
        // A wrong password produces both the field error and the toast, and no next screen is
        // started.
        fill("sam@example.com", "password9");
        assertTrue(idleUntil(() -> emailError() != null));
        assertEquals(string(R.string.error_message_login), emailError().toString());
        assertEquals(string(R.string.login_email_failed), toast());
        assertNull(next(screen));
    }

    @Test
    public void anonymousRegistrationGreetsTheNewUser() {
        open();
        ((EditText) screen.findViewById(R.id.reg_password)).setText("secret1");
        screen.findViewById(R.id.create_anonymous_user).performClick();
        assertTrue(idleUntil(() -> toast() != null));
        // The new guest is found by the Guest prefix on its display name, and the toast repeats
        // that name.
        JsonObject guest = server.store.where("users", u -> u.get("displayName").getAsString().startsWith("Guest")).get(0);
        assertEquals("Anonymous user registered: " + guest.get("displayName").getAsString(), toast());
    }
}

/*
 * Robolectric tests for Facebook sign-in on the registration screen. A shadow of GraphRequest
 * answers me requests synchronously, and the tests hand the screen a login result built with the
 * SDK's own private factory, so the screen's result handling runs without a network. tapFacebook
 * opens the screen, taps the Facebook button and returns the start-for-result that the login flow
 * makes. Each test then feeds that request back as either a success or a cancel.
 */
package uk.co.valroro.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Collections;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.activity.UpdateUserActivity;
import uk.co.valroro.autismplanhub.R;

/** Facebook's sign-in screen and Graph API are stand-ins: the token comes back as the SDK's own result. */
@Config(shadows = FacebookSignInTest.GraphStandIn.class)
public class FacebookSignInTest extends AccountScreenTest {

    /** A Graph "me" request answers with the id of the token's user. */
    @Implements(GraphRequest.class)
    public static class GraphStandIn {
        /**
         * RealObject gives the shadow the GraphRequest instance whose executeAsync is being
         * called.
         */
        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            // Any request that is not a me call with both a token and a callback is dropped: it
            // returns null and no callback runs.
            if (request.getAccessToken() == null || request.getCallback() == null || !"me".equals(request.getGraphPath())) return null;
            JSONObject me = new JSONObject().put("id", request.getAccessToken().getUserId());
            // GraphResponse has no public constructor, so reflection builds one around the JSON.
            // The callback runs inline before executeAsync returns, and no async task is ever
            // created.
            Constructor<GraphResponse> response = GraphResponse.class.getDeclaredConstructor(
                    GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
            response.setAccessible(true);
            request.getCallback().onCompleted(response.newInstance(request, null, me.toString(), me));
            return null;
        }
    }

    /**
     * Set by tapFacebook. receiveResult and the later checks act on this same instance.
     */
    private RegisterUserActivity screen;

    private ShadowActivity.IntentForResult tapFacebook() {
        // The configuration is loaded before launch so the screen is created with it in place. The
        // checks that follow expect the Facebook button to be shown and the Google one to be
        // invisible.
        loadConfiguration();
        screen = launch(RegisterUserActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterUserActivity.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.facebook_register_button).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.google_register).getVisibility());
        screen.findViewById(R.id.facebook_register_button).performClick();
        // Taking the login screen's start off the plain queue leaves that queue holding only what
        // the screen starts after the result.
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void newFacebookUserIsRegisteredAndGoesOnWithTheGraphAvatar() throws Exception {
        ShadowActivity.IntentForResult login = tapFacebook();
        // The SDK's login request travels in the started intent's bundle under these keys. It must
        // be the same object that is passed to createTokenResult.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token's user id is 2001. The shadow returns it as the Graph id, and it ends up in
        // the avatar URL checked below. fb-token-new is the string used to find the stored user.
        AccessToken token = new AccessToken("fb-token-new", "100000000000001", "2001", Collections.singleton("email"),
                null, null, null, null, null);
        // LoginClient.Result.createTokenResult is not public, so reflection is used to build the
        // success result the SDK itself returns, under the key the login fragment reads.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult",
                request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // Replaying the request as RESULT_OK with this data sends the screen through token
        // handling, the Graph me call and registration.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, data);

        Intent update = next(screen);
        assertEquals(UpdateUserActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("https://graph.facebook.com/2001/picture?type=large", update.getStringExtra(UpdateUserActivity.EXTRA_USER_IMAGE_URL));
        // The new store user is found by its Facebook token string, and its acceptedTermsVersion
        // is 2.
        JsonObject stored = server.store.where("users", u -> u.has("facebookToken")
                && "fb-token-new".equals(u.get("facebookToken").getAsString())).get(0);
        assertEquals(2, stored.get("acceptedTermsVersion").getAsInt());
    }

    @Test
    public void cancelledFacebookSignInSaysSo() {
        ShadowActivity.IntentForResult login = tapFacebook();
        // A cancel comes back with no data, and the screen shows the cancelled-sign-in toast.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.facebook_login_or_register_user_cancelled), toast());
    }
}

/*
 * Creates the Facebook callback manager that must receive the activity's results. Starts a
 * read-permission login for public profile and email through the SDK's LoginManager singleton.
 */
package uk.co.valroro.helpers

import android.app.Activity
import com.facebook.CallbackManager
import com.facebook.login.LoginManager

/** Facebook log-in with the profile and email permissions; results arrive through the callback manager. */
object FacebookLoginHelper {

    fun createCallbackManager(activity: Activity): CallbackManager = CallbackManager.Factory.create()

    fun logIn(activity: Activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }
}

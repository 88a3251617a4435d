/*
 * Turns the Google sign-in activity result into a server login. It checks the request code and
 * pulls the account from the result intent. It then posts email, name, ID token and the login flag
 * to the API on an IO thread, stores the returned token on the client, and reports on the main
 * thread through the callback. The account's photo address is kept for getAvatarUrl, which holds a
 * value only after a successful pick.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import retrofit.RetrofitError
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.User
import uk.co.valroro.ui.base.ActivityRequestCode

/** Google sign-in: reads the picked account and signs it in (or up) with the server. */
class GoogleSignInHelper(private val client: ApiClient) {

    private var avatarUrl: String? = null

    interface GoogleSignInCallback {
        fun onSignedIn()
        fun onError()
        fun onEmailTaken()
        fun onCancelled()
        fun onUserIn(user: User)
    }

    fun isAvailable(context: Context) =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    fun getAvatarUrl(): String? = avatarUrl

    fun handleSignInResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, isLogin: Boolean,
                           callback: GoogleSignInCallback) {
        // Results of other requests are ignored, so this can be called from every
        // onActivityResult.
        if (requestCode != ActivityRequestCode.GOOGLE_SIGN_IN.ordinal) return
        val result = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
        val account = result?.signInAccount
        // A missing intent, a failed result and a missing account are all reported as cancelled,
        // not as errors.
        if (result == null || !result.isSuccess || account == null) {
            callback.onCancelled()
            return
        }
        avatarUrl = account.photoUrl?.toString()
        val body = mapOf("email" to account.email, "name" to account.displayName, "idToken" to account.idToken,
                "login" to isLogin.toString())
        // The token is stored inside the callable, on the IO thread, before any callback runs.
        Observable.fromCallable { client.api.loginGoogle(body).also { client.token = it.token } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    response.user?.let { callback.onUserIn(it) }
                    callback.onSignedIn()
                }, { error ->
                    if (error is RetrofitError && error.response?.status == 422) callback.onEmailTaken() else callback.onError()
                })
    }
}

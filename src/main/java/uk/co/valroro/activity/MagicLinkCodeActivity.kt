/*
 * Second step of magic-link sign-in: the code typed into the number-only input is sent to the
 * login service with the email from the intent. A successful login triggers startupService.update.
 * Only a startup reply for the same user id as the login reply opens the next screen for that
 * user. The signingIn flag is set on submit and cleared on a login error or on success, so replies
 * that arrive when no sign-in is under way are ignored.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.text.InputType
import uk.co.valroro.api.service.MagicLinkLoginService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R

/** Magic-link sign-in, step two: the emailed code signs the user in. */
class MagicLinkCodeActivity : FormActivity() {

    private val loginService by lazy { DiscipleApplication.getComponent().get(MagicLinkLoginService::class.java) }
    /**
     * Empty when the intent carries no email.
     */
    private val email get() = intent.getStringExtra(EMAIL) ?: ""
    private var signingIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.text = getString(R.string.magic_link_code_title, email)
        input.setHint(R.string.magic_link_code_hint)
        input.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun onResume() {
        super.onResume()
        subscribe(loginService.errorObservable()) {
            signingIn = false
            // A login error clears signingIn. A 403, 404 or 422 reply marks the input with the
            // wrong-code message, and any other failure shows the generic error.
            showError(it, R.string.magic_link_code_wrong)
        }
        subscribe(startupService.errorObservable()) { showError(it, R.string.magic_link_code_wrong) }
        subscribeToService(loginService) { if (signingIn) startupService.update() }
        subscribeToService(startupService) { response ->
            if (signingIn && response.user != null && loginService.latest?.user?.id == response.user.id) {
                signingIn = false
                navigationHandler.startUpdateOrMainActivityForUser(response.user)
            }
        }
    }

    override fun onSubmit(text: String) {
        // An empty code does nothing and shows no error.
        if (text.isEmpty()) return
        showProgress(true)
        signingIn = true
        // The pair carries the email first and the code second.
        loginService.update(Pair(email, text))
    }

    companion object {
        private const val EMAIL = "email"

        fun createBundle(email: String) = Bundle().apply { putString(EMAIL, email) }
    }
}

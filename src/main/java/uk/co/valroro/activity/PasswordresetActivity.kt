/*
 * Reuses the FormActivity layout as an email form that asks the reset service to send a
 * password-reset email. The field is prefilled from the email extra that createBundle writes.
 * Submitting validates the address, shows progress and sets the sending flag. The service's next
 * value then shows a toast and closes the screen, while an error clears the flag and shows the
 * unknown-email message.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.text.InputType
import android.widget.Toast
import uk.co.valroro.api.service.PasswordResetService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.validation.Validator

/** Asks for a password-reset email, then closes. */
class PasswordresetActivity : FormActivity() {

    private val resetService by lazy { DiscipleApplication.getComponent().get(PasswordResetService::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.password_reset_title)
        input.setHint(R.string.email_hint)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        input.setText(intent.getStringExtra(EMAIL))
        button.setText(R.string.button_send)
    }

    /**
     * Only onSubmit sets this, so a value the service emits before the user has submitted is
     * ignored and does not close the screen.
     */
    private var sending = false

    override fun onResume() {
        super.onResume()
        subscribe(resetService.errorObservable()) {
            sending = false
            showError(it, R.string.email_unknown)
        }
        subscribeToService(resetService) {
            if (sending) {
                Toast.makeText(this, R.string.password_reset_sent, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    override fun onSubmit(text: String) {
        if (!Validator.validateEmail(input)) return
        showProgress(true)
        sending = true
        resetService.update(text)
    }

    companion object {
        private const val EMAIL = "email"

        fun createBundle(email: String?) = Bundle().apply { putString(EMAIL, email) }
    }
}

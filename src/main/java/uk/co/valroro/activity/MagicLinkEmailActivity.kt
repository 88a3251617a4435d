/*
 * First step of magic-link sign-in: the typed email is checked by Validator and sent to
 * magicLinkService, and its reply opens the code screen. The sending flag ties a reply to a submit
 * made on this screen. Errors clear the flag and show either the unknown-email message or the
 * generic error.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.text.InputType
import uk.co.valroro.api.service.MagicLinkService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.validation.Validator

/** Magic-link sign-in, step one: the email a sign-in code is sent to. */
class MagicLinkEmailActivity : FormActivity() {

    private val magicLinkService by lazy { DiscipleApplication.getComponent().get(MagicLinkService::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.magic_link_title)
        input.setHint(R.string.email_hint)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        button.setText(R.string.button_send)
    }

    private var sending = false

    override fun onResume() {
        super.onResume()
        subscribe(magicLinkService.errorObservable()) {
            sending = false
            showError(it, R.string.email_unknown)
        }
        subscribeToService(magicLinkService) {
            if (sending) {
                sending = false
                showProgress(false)
                navigationHandler.startMagicLinkCodeActivity(magicLinkService.currentParams!!)
            }
        }
    }

    override fun onSubmit(text: String) {
        // An email that fails Validator is not sent. Validator is given the input view itself, not
        // the text.
        if (!Validator.validateEmail(input)) return
        showProgress(true)
        sending = true
        // The text sent is the trimmed input that FormActivity passed to onSubmit.
        magicLinkService.update(text)
    }
}

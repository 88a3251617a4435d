/*
 * Loads a legal page chosen by its type from the Legal passed in the extras and titles the bar to
 * match. The extras also say whether the agree button shows and whether the screen is part of
 * startup. Agreeing during startup resumes continueOnboarding with afterTerms true, so this page
 * is not opened again.
 */
package uk.co.valroro.activity.startup

import android.os.Bundle
import android.widget.Button
import uk.co.valroro.activity.webview.WebViewActivity
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Legal
import uk.co.valroro.ui.base.ActionBarConfig

/**
 * A legal document (terms, privacy policy, or the onboarding page covering both), with an agree
 * button when asked for. During startup agreeing leads on to sign-up; otherwise it closes.
 */
class TermsPolicyActivity : WebViewActivity() {

    enum class LegalType { both, tc, pp }

    private var legalType = LegalType.both

    override fun setupPresenter(args: Bundle) {
        // A missing or unreadable type falls back to both.
        legalType = args.getSerializable(LEGAL_TYPE) as? LegalType ?: LegalType.both
        val legal = args.getParcelable<Legal>(LEGAL)
        presenter.setUrl(when (legalType) {
            LegalType.tc -> legal?.termsConditions?.url
            LegalType.pp -> legal?.privacyPolicy?.url
            // Both prefers the onboarding page and falls back to the terms; with no Legal or no
            // URLs the presenter gets null and no page is loaded.
            LegalType.both -> legal?.onboarding?.url ?: legal?.termsConditions?.url
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val agree = findViewById<Button>(R.id.btn_continue)
        agree.setText(R.string.button_agree)
        // A missing extra means the button is visible; only an explicit false hides it.
        agree.visibility = if (intent.getBooleanExtra(SHOW_AGREE, true)) Button.VISIBLE else Button.GONE
        agree.setOnClickListener {
            // Outside startup, agreeing only closes the page and records nothing here.
            if (intent.getBooleanExtra(STARTUP, false)) continueOnboarding(true) else finish()
        }
    }

    override fun setupActionBar() {
        setActionBarConfig(ActionBarConfig.titled(getString(when (legalType) {
            LegalType.tc -> R.string.legal_terms
            LegalType.pp -> R.string.legal_privacy
            LegalType.both -> R.string.legal_both
        })))
    }

    companion object {
        private const val LEGAL_TYPE = "legal_type"
        private const val LEGAL = "legal"
        private const val STARTUP = "startup"
        private const val SHOW_AGREE = "show_agree"

        fun createBundle(legalType: LegalType, legal: Legal?, startup: Boolean, showAgreeButton: Boolean) = Bundle().apply {
            putSerializable(LEGAL_TYPE, legalType)
            putParcelable(LEGAL, legal)
            putBoolean(STARTUP, startup)
            putBoolean(SHOW_AGREE, showAgreeButton)
        }
    }
}

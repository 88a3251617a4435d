/*
 * Shows one configured onboarding web page and walks the list by index. Each instance carries its
 * page and position in the extras. Its next button starts a new instance for position + 1 until
 * the list runs out, then opens sign-up or the magic-link sign-in.
 */
package uk.co.valroro.activity.startup

import android.os.Bundle
import android.widget.Button
import uk.co.valroro.activity.webview.WebViewActivity
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.ui.base.ActionBarConfig

/** One onboarding web page; "next" opens the following one, and after the last comes sign-up. */
class OnboardingWebActvity : WebViewActivity() {

    private lateinit var onboarding: OnboardingWebview
    private var position = 0

    /**
     * Replaces the base setup entirely, so buttons, zoom, sharing and external links keep the
     * presenter's false defaults.
     */
    override fun setupPresenter(args: Bundle) {
        // createBundle must have put the page here; without it the !! throws.
        onboarding = args.getParcelable(ONBOARDING)!!
        position = args.getInt(POSITION)
        presenter.setUrl(onboarding.url)
        presenter.setJavascriptEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = findViewById<Button>(R.id.btn_continue)
        next.visibility = Button.VISIBLE
        next.setText(R.string.button_next)
        next.setOnClickListener {
            val pages = jsonConfiguration.onboardingWebviews
            // Example: with three pages, position 2 gives 3 < 3, which is false, so the last
            // page's button goes to sign-up.
            if (position + 1 < pages.size) {
                // The registration flag is passed on unchanged and defaults to true when absent.
                navigationHandler.startOnboardingWebActivity(pages[position + 1], position + 1, intent.getBooleanExtra(REGISTRATION_ENABLED, true))
            } else {
                navigationHandler.startRegisterOrMagicLink(configurationService.latestConfiguration.isLoginUsingMagicLinks)
            }
        }
    }

    override fun setupActionBar() {
        setActionBarConfig(ActionBarConfig.titled(onboarding.title ?: ""))
    }

    companion object {
        private const val ONBOARDING = "onboarding"
        private const val POSITION = "position"
        private const val REGISTRATION_ENABLED = "registration_enabled"

        fun createBundle(onboarding: OnboardingWebview, position: Int, registrationEnabled: Boolean) = Bundle().apply {
            putParcelable(ONBOARDING, onboarding)
            putInt(POSITION, position)
            putBoolean(REGISTRATION_ENABLED, registrationEnabled)
        }
    }
}

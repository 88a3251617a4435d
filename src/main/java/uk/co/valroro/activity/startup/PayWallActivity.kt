package uk.co.valroro.activity.startup

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.autismplanhub.R

/**
 * Offers a subscription. The store stand-in sells nothing, so no offer is listed; during startup
 * "not now" goes on to the app.
 */
open class PayWallActivity : BaseActionBarActivity() {

    open val startup get() = intent.getBooleanExtra(STARTUP, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paywall)
        findViewById<ImageView>(R.id.fragment_welcome_subscribe_background).setImageResource(R.drawable.ref_welcome_signin_signup_image_background)
        val legal = configurationService.latestConfiguration.legal
        findViewById<View>(R.id.tc).setOnClickListener {
            navigationHandler.startTermsPolicyActivity(TermsPolicyActivity.LegalType.tc, legal, false, false)
        }
        findViewById<View>(R.id.pp).setOnClickListener {
            navigationHandler.startTermsPolicyActivity(TermsPolicyActivity.LegalType.pp, legal, false, false)
        }
        val notNow = findViewById<View>(R.id.not_now)
        notNow.visibility = if (startup) View.VISIBLE else View.GONE
        notNow.setOnClickListener { navigationHandler.startLanding(false) }
    }

    companion object {
        private const val STARTUP = "startup"

        fun createBundle(startup: Boolean) = Bundle().apply { putBoolean(STARTUP, startup) }
    }
}

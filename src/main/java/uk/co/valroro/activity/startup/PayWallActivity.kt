/*
 * Shows the subscription list from the subscription manager, with links to the terms and the
 * privacy policy. A finished purchase goes to the landing screen, and during startup only, so does
 * the "not now" button. The adapter is filled only when the manager reports the subscriptions
 * loaded, read with the configuration current at that moment.
 */
package uk.co.valroro.activity.startup

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.adapter.SubscriptionsAdapter
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.subscription.SubscriptionManager

/**
 * Lists the store's subscriptions. The store stand-in answers unpaid, so none can be bought; during
 * startup "not now" goes on to the app.
 */
open class PayWallActivity : BaseActionBarActivity() {

    /**
     * Open so a subclass can force it; otherwise it is read from the "startup" extra and is false
     * when absent.
     */
    open val startup get() = intent.getBooleanExtra(STARTUP, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paywall)
        findViewById<ImageView>(R.id.fragment_welcome_subscribe_background).setImageResource(R.drawable.ref_welcome_signin_signup_image_background)
        val legal = configurationService.latestConfiguration.legal
        findViewById<View>(R.id.tc).setOnClickListener {
            // The legal pages open with startup false and no agree button, so they only close back
            // here.
            navigationHandler.startTermsPolicyActivity(TermsPolicyActivity.LegalType.tc, legal, false, false)
        }
        findViewById<View>(R.id.pp).setOnClickListener {
            navigationHandler.startTermsPolicyActivity(TermsPolicyActivity.LegalType.pp, legal, false, false)
        }
        val notNow = findViewById<View>(R.id.not_now)
        // Outside startup the button is hidden, so leaving this screen means buying or going back.
        notNow.visibility = if (startup) View.VISIBLE else View.GONE
        notNow.setOnClickListener { navigationHandler.startLanding(false) }
        val adapter = SubscriptionsAdapter(null, object : SubscriptionManager.PurchaseCompleteListener {
            override fun onPurchaseComplete() = navigationHandler.startLanding(false)
        }, subscriptionManager)
        findViewById<RecyclerView>(R.id.subscriptions_list).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // The adapter is refilled only in this callback, so no subscriptions show until loading
        // reports back.
        subscriptionManager.loadSubscriptions(object : SubscriptionManager.SubscriptionsLoadedListener {
            override fun onSubscriptionsLoaded() = adapter.replaceItems(subscriptionManager.getSubscriptions(configurationService.latestConfiguration))
        })
    }

    companion object {
        private const val STARTUP = "startup"

        fun createBundle(startup: Boolean) = Bundle().apply { putBoolean(STARTUP, startup) }
    }
}

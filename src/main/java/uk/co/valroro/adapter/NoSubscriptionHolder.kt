/*
 * Builds the paywall item shown inside a horizontally scrolled list. It fills a nested list with
 * subscription offers once the subscription manager reports they are loaded, and shows a
 * free-trial note when any offer has a trial of at least one day. It also wires the terms and
 * privacy links and the "not now" button. A completed purchase refreshes subscription status and,
 * if the hosting context is a UiRefreshListener, refreshes its UI and redraws one horizontal item.
 * Injection in init fills subscriptionStatusManager, which the purchase listener relies on.
 */
package uk.co.valroro.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import org.jetbrains.anko.onClick
import org.joda.time.Period
import uk.co.valroro.activity.startup.TermsPolicyActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.ImageHelper
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.model.Configuration
import uk.co.valroro.listeners.UiRefreshListener
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager

class NoSubscriptionHolder(val v: View,
                           val subscriptionManager: SubscriptionManager,
                           val configuration: Configuration,
                           val layoutManagerH: LinearLayoutManager,
                           wallImmersivePostsAdapter: WallImmersivePostsAdapter) : RecyclerView.ViewHolder(v) {

    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    /**
     * Replaced on every bind; the load callback writes through !! to whichever adapter is current
     * when it fires.
     */
    var adapter: SubscriptionsAdapter? = null
    var smoothScroller =  LinearSmoothScroller(v.context)
    /**
     * Passed into each new SubscriptionsAdapter, so every adapter built by bind reports purchases
     * here.
     */
    var purchaseListener = object: SubscriptionManager.PurchaseCompleteListener {
        override fun onPurchaseComplete() {
            subscriptionStatusManager.refresh()
            if(v.context is UiRefreshListener) {
                (v.context as UiRefreshListener).refreshUi()
                // Runs only when the context implements UiRefreshListener, and redraws the item at
                // the horizontal layout manager's last fully visible position.
                wallImmersivePostsAdapter.notifyItemChanged(layoutManagerH.findLastCompletelyVisibleItemPosition())
            }
        }
    }

    init {
        DiscipleApplication.component.inject(this)
    }

    fun bind(layoutManagerV: LinearLayoutManager) {
        adapter = SubscriptionsAdapter(null, purchaseListener, subscriptionManager)
        v.findViewById<NestedRecyclerView>(R.id.subscriptions_list).layoutManager = LinearLayoutManager(v.context)
        v.findViewById<NestedRecyclerView>(R.id.subscriptions_list).adapter = adapter
        v.findViewById<TextView>(R.id.not_now)?.visibility = View.VISIBLE
        v.findViewById<TextView>(R.id.not_now)?.onClick {
            // The shared scroller's target is set again on each click, then handed to the vertical
            // layout manager given to bind, so the list returns to the top.
            smoothScroller.setTargetPosition(0)
            layoutManagerV.startSmoothScroll(smoothScroller)
        }
        val legal = configuration.legal
        v.findViewById<TextView>(R.id.tc).onClick {
            // Opens the terms screen only when the clicked view sits in a FragmentActivity,
            // passing the configuration's legal data.
            if(it != null && it.context is FragmentActivity) {
                NavigationHandler(v.context as FragmentActivity).startTermsPolicyActivity(TermsPolicyActivity.LegalType.tc, legal, false, false)
            }
        }

        v.findViewById<TextView>(R.id.pp).onClick {
            if(it != null && it.context is FragmentActivity) {
                NavigationHandler(v.context as FragmentActivity).startTermsPolicyActivity(TermsPolicyActivity.LegalType.pp, legal, false, false)
            }
        }

        subscriptionManager.loadSubscriptions(object: SubscriptionManager.SubscriptionsLoadedListener {
            override fun onSubscriptionsLoaded() {
                val result = subscriptionManager.getSubscriptions(configuration)
                // the free trial note is shown if any subscription offers at least one free day
                var hasFreeTrial = false
                // Each freeTrialPeriod string is parsed as a Joda Period. For example, "P7D" gives
                // 7 standard days, which is above 0 and sets the flag, while "P0D" gives 0 and
                // leaves it unset.
                for(i in 0..result.size-1) {
                    var p = Period.ZERO
                    p = Period(result[i].freeTrialPeriod)
                    if(p.toStandardDays().days > 0) {
                        hasFreeTrial = true
                    }
                }

                if(hasFreeTrial) {
                    v.findViewById<TextView>(R.id.paywalltext2).visibility = View.VISIBLE
                } else {
                    v.findViewById<TextView>(R.id.paywalltext2).visibility = View.GONE
                }
                // The offers are handed to the adapter after the note's visibility has been
                // chosen.
                adapter!!.replaceItems(result)
            }
        })

        //set background
        val x = v.findViewById<View>(R.id.fragment_welcome_subscribe_background) as ImageView
        val y = ImageHelper.Companion
        y.loadImage(x, R.drawable.ref_welcome_subscribe_background, v.context)

    }
}

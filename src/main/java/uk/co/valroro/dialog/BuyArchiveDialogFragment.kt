package uk.co.valroro.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.facebook.appevents.AppEventsLogger
import com.github.a.a.a.d_2
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.FacebookEvents
import uk.co.valroro.application.trackers.UserSessionTracker
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.iap.BillingConnector
import uk.co.valroro.iap.GooglePlayInterface
import uk.co.valroro.iap.ProductSubscriptionsLoader
import uk.co.valroro.iap.PurchaseHandler
import uk.co.valroro.iap.PurchaseSession
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.ui.AuthPromptDialog

class BuyArchiveDialogFragment : DialogFragment(), PurchaseDialog {
    // Stored in the fragment arguments so it survives recreation
    var archiveItem: ArchiveItem by d_2(ArchiveItem::class.java, null, this, ArchiveItem::class.qualifiedName, null)
    @Inject
    lateinit var discipleApi: DiscipleApi
    @Inject
    lateinit var purserApi: PurserApi
    @Inject
    lateinit var appEventsLogger: AppEventsLogger
    @Inject
    lateinit var facebookEvents: FacebookEvents
    @Inject
    lateinit var userSessionTracker: UserSessionTracker
    @Inject
    lateinit var configurationService: ConfigurationServiceUncached
    var listener: OnPurchaseListener? = null
    private var gpi: GooglePlayInterface? = null

    companion object {
        fun create(archiveItem: ArchiveItem): BuyArchiveDialogFragment {
            val f = BuyArchiveDialogFragment()
            f.archiveItem = archiveItem

            return f
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.archive_buy_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onStart() {
        super.onStart()

        // Injection runs on every start, before the connector below needs appEventsLogger; a later
        // start re-assigns the same fields.
        DiscipleApplication.component.inject(this)

        val connector = BillingConnector(activity!!, appEventsLogger)

        // The connection is kept in gpi so onStop can disconnect it and completePurchase can pass
        // it on; the subscription itself is not kept.
        connector.connect().subscribe {
            gpi = it
            val purchaseSession = PurchaseSession.create(it)

            ProductSubscriptionsLoader(
                    purserApi,
                    purchaseSession
            ).load(archiveItem.productName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe ({ subscriptions ->
                        if( subscriptions.size > 0 ) {
                            // The view can be gone by the time results arrive; the safe calls then
                            // skip the update.
                            view?.findViewById(R.id.iap_title)?.let {
                                (it as TextView).text = subscriptions[0].title
                            }
                            view?.findViewById(R.id.iap_description)?.let {
                                (it as TextView).text = subscriptions[0].description
                            }
                            // Only the first subscription is offered; an empty list leaves the
                            // dialog without a buy button setup.
                            setupBuyButton(view?.findViewById(R.id.iap_buy_button) as Button?, purchaseSession, subscriptions[0])
                        }
                    }, {
                        // Any load failure, whatever its cause, shows the auth prompt.
                        AuthPromptDialog(activity).show()
                    })

        }
    }

    override fun onStop() {
        super.onStop()

        // Cleared after disconnecting, so a purchase completed after stop passes null rather than
        // a closed connection.
        gpi?.disconnect()
        gpi = null
    }

    override fun completePurchase(purchaseData: String) {
        PurchaseHandler.handlePurchase(
                purchaseData,
                discipleApi,
                gpi,
                archiveItem.productName,
                facebookEvents,
                userSessionTracker,
                configurationService.latestConfiguration
        )

        listener?.onPurchaseComplete()

        // Allowing state loss avoids an exception if the result arrives after the activity saved
        // its state.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

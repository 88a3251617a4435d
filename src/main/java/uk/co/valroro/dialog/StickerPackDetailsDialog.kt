/*
 * Dialog fragment that shows a sticker pack's stickers and thumbnail and lets the user buy the
 * pack's subscription. onCreateView builds the grid and image, while onStart injects dependencies,
 * connects billing and loads subscription details for the pack's product name to fill in the
 * title, description and buy button. The billing interface received on connect is held in gpi
 * until onStop disconnects and clears it. completePurchase hands the purchase data, gpi and the
 * product name to PurchaseHandler, then notifies the listener and dismisses the dialog.
 */
package uk.co.valroro.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.facebook.appevents.AppEventsLogger
import com.github.a.a.a.d_2
import kotlinx.android.synthetic.main.sticker_pack_detail_dialog.*
import kotlinx.android.synthetic.main.sticker_pack_detail_dialog.view.*
import rx.android.schedulers.AndroidSchedulers
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.FacebookEvents
import uk.co.valroro.application.trackers.UserSessionTracker
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.fragment.StickerPackAdapter
import uk.co.valroro.fragment.StickerPackFragment
import uk.co.valroro.iap.BillingConnector
import uk.co.valroro.iap.GooglePlayInterface
import uk.co.valroro.iap.GooglePlayProducts
import uk.co.valroro.iap.ProductSubscriptionsLoader
import uk.co.valroro.iap.PurchaseHandler
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.image.PlaceholderType
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.StickerPack
import javax.inject.Inject

class StickerPackDetailsDialog : DialogFragment(), PurchaseDialog {
    var stickerPack: StickerPack by d_2(StickerPack::class.java, null, this, StickerPackFragment::class.qualifiedName, null)
    var listener: OnPurchaseListener? = null

    @Inject
    lateinit var discipleApi: DiscipleApi

    @Inject
    lateinit var purserApi: PurserApi

    @Inject
    lateinit var configurationService: ConfigurationServiceUncached
    @Inject
    lateinit var appEventsLogger: AppEventsLogger
    @Inject
    lateinit var facebookEvents: FacebookEvents
    @Inject
    lateinit var userSessionTracker: UserSessionTracker

    private var gpi: GooglePlayInterface? = null


    companion object {
        /**
         * Sets stickerPack right after construction, so it is in place before onCreateView and
         * onStart read it.
         */
        fun create(stickerPack: StickerPack): StickerPackDetailsDialog {
            val dialog = StickerPackDetailsDialog()
            dialog.stickerPack = stickerPack
            return dialog
        }
    }


    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // onStart sizes the window instead.
        val rootView = layoutInflater.inflate(R.layout.sticker_pack_detail_dialog, null)
        val gvStickers = rootView.sticker_dialog_gridview
        gvStickers.adapter = StickerPackAdapter(stickerPack, activity!!, null)
        val uri = stickerPack.thumbnail.png
        // When the thumbnail has no png, null versions are passed to the loader.
        ImageLoader.loadVersionAtDisplayWidth(uri?.versions, rootView.title_sticker, PlaceholderType.PLAIN)

        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // MATCH_PARENT for both dimensions makes the dialog window fill the screen.
            val width = WindowManager.LayoutParams.MATCH_PARENT
            val height = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window.setLayout(width, height)
        }

        // Injection runs here, not in onCreateView, so the injected fields are usable only from
        // onStart onward.
        DiscipleApplication.component.inject(this)

        BillingConnector(activity!!, appEventsLogger).connect().subscribe {
            // Kept so onStop can disconnect it and completePurchase can pass it on.
            gpi = it
            GooglePlayProducts.create(it).apply {
                ProductSubscriptionsLoader(purserApi, this)
                        .load(stickerPack.productName)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Only the first subscription is shown; an empty result leaves the
                            // title, description and buy button unchanged.
                            if (it.isNotEmpty()) {
                                title_text.text = it[0].title
                                sticker_pack_description.text = it[0].description
                                // Here this is the GooglePlayProducts built above, so a click
                                // purchases through the current billing connection.
                                setupBuyButton(view?.sticker_pack_buy_button, this, it[0])
                            }
                        }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.flush()
        gpi?.disconnect()
        // Cleared after disconnecting, so a purchase completed after stop passes a null interface
        // to PurchaseHandler.
        gpi = null
    }

    override fun completePurchase(purchaseData: String) {
        val connector = BillingConnector(activity!!, appEventsLogger)
        PurchaseHandler.handlePurchase(purchaseData, discipleApi, gpi, stickerPack.productName,
                facebookEvents, userSessionTracker, configurationService.latestConfiguration)
        listener?.onPurchased()
        // Allows the dismissal even after the fragment's state has been saved.
        dismissAllowingStateLoss()
    }
}

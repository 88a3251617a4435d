/*
 * Labels the button "Buy - " plus the subscription's price and, on click, purchases that
 * subscription through googlePlay; a null button is skipped.
 */
package uk.co.valroro.dialog

import android.widget.Button
import org.jetbrains.anko.onClick
import uk.co.valroro.iap.GooglePlayProducts
import uk.co.valroro.subscription.IabSubscription

fun setupBuyButton(button: Button?, googlePlay: GooglePlayProducts, iabSubscription: IabSubscription) {
    button?.text = "Buy - " + iabSubscription.price
    button?.onClick {
        googlePlay.purchase(iabSubscription)
    }
}

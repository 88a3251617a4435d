/*
 * Hosts call handlePurchaseData, which by default passes the data straight to completePurchase;
 * fragmentTag returns the same TAG constant.
 */
package uk.co.valroro.dialog

/** A dialog that sells something; the host hands it the store's purchase data. */
interface PurchaseDialog {

    fun completePurchase(purchaseData: String)

    fun handlePurchaseData(purchaseData: String) = completePurchase(purchaseData)

    companion object {
        const val TAG = "PurchaseDialog"
        val fragmentTag get() = TAG
    }
}

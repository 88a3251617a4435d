package uk.co.valroro.dialog;

/** The purchase listener under the name the archive screens use. */
public interface BuyDialogListener extends OnPurchaseListener {
}

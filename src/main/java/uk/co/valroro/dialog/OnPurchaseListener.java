/*
 * Implementers write onPurchaseComplete, and onPurchased forwards to it by default.
 */
package uk.co.valroro.dialog;

/** Told when a purchase dialog has completed its purchase. */
public interface OnPurchaseListener {

    void onPurchaseComplete();

    default void onPurchased() {
        onPurchaseComplete();
    }
}

/*
 * Gives one purchase dialog its own product list over a store connection; create simply calls the
 * constructor.
 */
package uk.co.valroro.iap

/** The products of one purchase dialog's connection. */
class PurchaseSession(connection: GooglePlayInterface) : GooglePlayProducts(connection) {

    companion object {
        fun create(connection: GooglePlayInterface) = PurchaseSession(connection)
    }
}

/*
 * Asks the api for the owned products, ignoring the Unit argument, and returns the result
 * unchanged.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.OwnedProducts

/** The store products the signed-in user owns. */
class OwnedProductsService(client: ApiClient) : BaseService<OwnedProducts, Unit>(client) {

    override fun call(params: Unit?) = api.ownedProducts()
}

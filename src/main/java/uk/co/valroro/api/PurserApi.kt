/*
 * Declares one blocking GET for Retrofit 1 to implement, sending productName as the product query
 * parameter.
 */
package uk.co.valroro.api

import retrofit.http.GET
import retrofit.http.Query

/**
 * The purchase-verification service (Retrofit 1, synchronous): which store subscriptions (SKUs) sell a product.
 */
interface PurserApi {

    @GET("/purser/v1/subscriptions")
    fun getProductSubscriptions(@Query("product") productName: String?): List<String>
}

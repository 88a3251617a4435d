package uk.co.valroro.subscription

/** A store product (SKU) as the store describes it. */
data class IabSubscription(val sku: String = "", val title: String = "", val description: String = "", val price: String = "",
                           val freeTrialPeriod: String = "")

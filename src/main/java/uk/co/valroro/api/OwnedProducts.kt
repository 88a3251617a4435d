package uk.co.valroro.api

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import uk.co.valroro.model.ArchiveItem

/** Names of the store products the user owns. */
@Parcelize
data class OwnedProducts(val productNames: List<String> = emptyList()) : Parcelable {

    /** Items without a product are free; others need it owned. */
    fun canUse(item: ArchiveItem): Boolean = item.productName.isNullOrEmpty() || productNames.contains(item.productName)
}

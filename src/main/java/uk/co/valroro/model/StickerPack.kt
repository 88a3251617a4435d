/*
 * A sticker pack with its product name, thumbnail and stickers.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StickerPack(
        val id: Long = 0,
        val name: String? = null,
        val productName: String? = null,
        val thumbnail: Thumbnail = Thumbnail(),
        val stickers: List<Sticker> = emptyList()
) : Parcelable {

    /**
     * thumbnail defaults to an empty Thumbnail, so it is never null, though its png may be.
     */
    @Parcelize
    data class Thumbnail(val png: PostImage? = null) : Parcelable
}

/*
 * The media kinds that ArchiveItem.getMediaType maps entry types onto.
 */
package uk.co.valroro.model

enum class AssetTypeInternal {
    AUDIO_ASSET, IMAGE_ASSET, VIDEO_ASSET
}

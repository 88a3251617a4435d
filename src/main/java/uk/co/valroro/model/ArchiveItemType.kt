/*
 * Kinds of archive entry; serverAssetType is the constant name in lowercase, so LIVE_STREAM gives
 * live_stream.
 */
package uk.co.valroro.model

enum class ArchiveItemType {
    FOLDER, IMAGE, VIDEO, LIVE_STREAM, AUDIO, ARTICLE, DOCUMENT;

    val serverAssetType: String
        get() = name.lowercase()
}

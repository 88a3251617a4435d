/*
 * The two album kinds, ALBUM and SINGLE.
 */
package uk.co.valroro.model

enum class AlbumType {
    ALBUM, SINGLE
}

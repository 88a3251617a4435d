/*
 * The layout style a group uses: standard or immersive.
 */
package uk.co.valroro.model

enum class Layout {
    STANDARD, IMMERSIVE
}

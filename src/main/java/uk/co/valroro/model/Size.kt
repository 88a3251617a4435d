/*
 * A width and a height, both 0 by default.
 */
package uk.co.valroro.model

data class Size(val width: Int = 0, val height: Int = 0)

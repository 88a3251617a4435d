/*
 * A post's action button: an optional label and url plus a secret flag.
 */
package uk.co.valroro.model

data class ActionButton(val text: String? = null, val url: String? = null, val secret: Boolean = false)

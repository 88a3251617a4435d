/*
 * A link url with its preview metadata; both are optional.
 */
package uk.co.valroro.model

data class ExternalLink(val url: String? = null, val ogMetadata: OgMetadata? = null)

/*
 * Link preview data: a title, an image url and a url, all optional.
 */
package uk.co.valroro.model

data class OgMetadata(val title: String? = null, val imageUrl: String? = null, val url: String? = null)

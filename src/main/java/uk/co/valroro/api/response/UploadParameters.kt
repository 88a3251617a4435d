package uk.co.valroro.api.response

/** Where an attachment is to be uploaded: the store's URL and the object key. */
data class UploadParameters(val url: String? = null, val key: String? = null)

/*
 * Holds a local file and its content type for a post, and after upload exposes a url that only
 * this class can set.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.response.UploadParameters
import uk.co.valroro.model.UserContent
import java.io.File

/** A file attached to a new post; [url] is where it can be fetched once [upload] has run. */
open class UploadedAttachment(val file: File, val type: UserContent.Type) {

    /**
     * Null until upload runs; the private setter keeps subclasses and callers from changing it.
     */
    var url: String? = null
        private set

    /** Stand-in for the media-store (S3) upload, which is not available: nothing is sent, the file stays where it is. */
    open fun upload(params: UploadParameters) {
        // Sets url to the file's own "file:" URI; the params are not read.
        url = file.toURI().toString()
    }
}

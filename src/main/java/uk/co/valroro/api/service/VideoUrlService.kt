/*
 * Passes the video id to the api and returns the URL string; a null id throws.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient

/** The stream URL of a video, by video id. */
class VideoUrlService(client: ApiClient) : BaseService<String, Long>(client) {

    override fun call(params: Long?): String = api.getVideoUrl(params!!)
}

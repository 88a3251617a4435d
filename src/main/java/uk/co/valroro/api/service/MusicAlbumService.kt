/*
 * Passes the album id to the api and returns its response; a null id throws before any request.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.MusicAlbumResponse

/** One music album by id. */
class MusicAlbumService(client: ApiClient) : BaseService<MusicAlbumResponse, Long>(client) {

    override fun call(params: Long?) = api.musicAlbum(params!!)
}

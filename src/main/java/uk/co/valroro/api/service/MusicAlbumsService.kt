/*
 * Passes the album type to the api as given, null included, and returns the archive items
 * unchanged.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.AlbumType
import uk.co.valroro.model.ArchiveItems

/** The music albums of one album type. */
class MusicAlbumsService(client: ApiClient) : BaseService<ArchiveItems, AlbumType>(client) {

    override fun call(params: AlbumType?) = api.musicAlbums(params)
}

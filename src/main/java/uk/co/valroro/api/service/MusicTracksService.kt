/*
 * Pages through an album's tracks with the shared PAGE_SIZE, counting each page by its list size;
 * a null album id throws before any request.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.ArchiveItems

/** The tracks of an album, a page at a time; duration is the whole album's. */
class MusicTracksService(client: ApiClient) : BaseService<ArchiveItems, Long>(client) {

    override fun callPage(params: Long?, page: Int) = api.musicTracks(params!!, page, PAGE_SIZE)

    override fun count(result: ArchiveItems) = result.list.size
}

/*
 * Pages through one folder's items, with PAGE_SIZE items per call.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.ArchiveRequest
import uk.co.valroro.model.ArchiveItems

/** The items of a folder, optionally of one asset type, a page at a time. */
class ArchiveItemsService(client: ApiClient) : BaseService<ArchiveItems, ArchiveRequest>(client) {

    /**
     * Both params and folderId must be set. Otherwise the NullPointerException is not a
     * RetrofitError, so BaseService rethrows it instead of emitting it on errors.
     */
    override fun callPage(params: ArchiveRequest?, page: Int) =
            api.archiveItems(params!!.folderId!!, params.assetType, page, PAGE_SIZE)

    /**
     * A page shorter than PAGE_SIZE ends paging.
     */
    override fun count(result: ArchiveItems) = result.list.size
}

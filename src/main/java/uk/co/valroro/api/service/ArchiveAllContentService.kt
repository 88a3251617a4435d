/*
 * Pages through the whole archive with PAGE_SIZE items per call. Params may be null, which sends
 * no asset type. Of ArchiveRequest only assetType is read.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.ArchiveRequest
import uk.co.valroro.model.ArchiveItems

/** Every item of the archive, optionally of one asset type, a page at a time. */
class ArchiveAllContentService(client: ApiClient) : BaseService<ArchiveItems, ArchiveRequest>(client) {

    override fun callPage(params: ArchiveRequest?, page: Int) = api.archiveContent(params?.assetType, page, PAGE_SIZE)

    /**
     * A full page of 20 items makes hasNextPage true.
     */
    override fun count(result: ArchiveItems) = result.list.size
}

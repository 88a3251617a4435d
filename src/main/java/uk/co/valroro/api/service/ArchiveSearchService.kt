/*
 * Passes the query through, null included, and emits the matching items from one unpaged call.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.ArchiveItems

/** Archive items whose name holds the query. */
class ArchiveSearchService(client: ApiClient) : BaseService<ArchiveItems, String>(client) {

    override fun call(params: String?) = api.archiveSearch(params)
}

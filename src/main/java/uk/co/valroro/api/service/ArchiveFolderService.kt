/*
 * Fetches one folder by a required id; a null id throws before any request.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.ArchiveItem

/** One archive folder by id. */
class ArchiveFolderService(client: ApiClient) : BaseService<ArchiveItem, Long>(client) {

    override fun call(params: Long?) = api.archiveFolder(params!!)
}

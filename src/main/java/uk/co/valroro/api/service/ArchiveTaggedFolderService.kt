/*
 * Passes the tag through, null included, and emits the single folder that carries it.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.ArchiveItem

/** The archive folder that carries a tag. */
class ArchiveTaggedFolderService(client: ApiClient) : BaseService<ArchiveItem, String>(client) {

    override fun call(params: String?) = api.archiveTaggedFolder(params)
}

/*
 * Lists the subfolders of params.folderId in one unpaged call; null params or a null folderId
 * throw.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.ArchiveRequest
import uk.co.valroro.model.ArchiveItems

/** The folders nested in a folder. */
class ArchiveFoldersService(client: ApiClient) : BaseService<ArchiveItems, ArchiveRequest>(client) {

    override fun call(params: ArchiveRequest?) = api.archiveFolders(params!!.folderId!!)
}

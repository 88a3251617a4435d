/*
 * Archive query filters; each service reads only the fields its call needs.
 */
package uk.co.valroro.api.request

data class ArchiveRequest(val folderId: Long? = null, val assetType: String? = null, val nestedFolders: Boolean = false, val tag: String? = null)

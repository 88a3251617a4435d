/*
 * Passes the term through, null included; one unpaged call returns the whole match list, which may
 * itself be null.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.GroupSearchResponse

/** Hashtags and groups matching a search term; with none, the groups the user has not joined. */
class GroupSearchService(client: ApiClient) : BaseService<GroupSearchResponse, String>(client) {

    override fun call(params: String?): GroupSearchResponse = api.searchGroups(params)
}

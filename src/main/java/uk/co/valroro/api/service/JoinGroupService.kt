/*
 * Sends the group key with an empty body map to the join call and returns the group; a null key
 * throws before any request.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Group

/** Joins a public group by key; emits the group as it now is. */
class JoinGroupService(client: ApiClient) : BaseService<Group, String>(client) {

    override fun call(params: String?): Group = api.joinGroup(params!!, emptyMap())
}

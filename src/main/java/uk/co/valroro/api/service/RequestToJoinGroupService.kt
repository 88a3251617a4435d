/*
 * Sends the key with an empty body map to the request call and returns the group; a null key
 * throws first.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Group

/** Asks to join a private group by key; emits the group as it now is. */
class RequestToJoinGroupService(client: ApiClient) : BaseService<Group, String>(client) {

    override fun call(params: String?): Group = api.requestToJoinGroup(params!!, emptyMap())
}

/*
 * A null key throws. A 404 reaches errorObservable() as a RetrofitError, not as a result.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Group

/** One group by key, with the user's membership; 404 for a secret group the user is not in. */
class GroupService(client: ApiClient) : BaseService<Group, String>(client) {

    override fun call(params: String?): Group = api.getGroup(params!!)
}

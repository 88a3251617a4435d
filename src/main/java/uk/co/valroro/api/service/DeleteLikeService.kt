/*
 * Returns the params it was given, so subscribers learn which like was removed; a failure emits
 * nothing on results.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.LikeParams

/** Removes the like and emits the params it was given. */
class DeleteLikeService(client: ApiClient) : BaseService<LikeParams, LikeParams>(client) {

    override fun call(params: LikeParams?): LikeParams {
        api.deleteLike(params!!.id)
        return params
    }
}

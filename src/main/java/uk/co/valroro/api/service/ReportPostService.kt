/*
 * Passes the post id with an empty body map and returns the raw response; a null id throws first.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Reports a post, by id. */
class ReportPostService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.reportPost(params!!, emptyMap())
}

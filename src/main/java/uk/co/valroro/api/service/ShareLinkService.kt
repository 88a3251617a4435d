/*
 * Reads only postId from the request, sends it with an empty body map and returns the server's
 * link response; a null request throws before any call.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.ShareLinkRequest
import uk.co.valroro.api.response.PostShareLinkResponse

/** A share link for a post from the server, which counts the share; unshareable posts are refused. */
class ShareLinkService(client: ApiClient) : BaseService<PostShareLinkResponse, ShareLinkRequest>(client) {

    override fun call(params: ShareLinkRequest?): PostShareLinkResponse = api.createShareLink(params!!.postId, emptyMap())
}

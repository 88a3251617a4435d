/*
 * Sends the whole update request as the body of the accept call and returns the raw response; a
 * null request throws NullPointerException before anything is sent.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.LegalDocumentUpdateRequest

/** Records the legal document versions the user accepted. */
class LegalDocumentsService(client: ApiClient) : BaseService<Response, LegalDocumentUpdateRequest>(client) {

    override fun call(params: LegalDocumentUpdateRequest?): Response = api.acceptLegalDocuments(params!!)
}

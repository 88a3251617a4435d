/*
 * Pages through people matching the term with the shared PAGE_SIZE, counting a page by its list
 * size; the term is passed as given, null included.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Participant

/** People whose name holds the search term, a page at a time. */
class SearchPeopleService(client: ApiClient) : BaseService<MutableList<Participant>, String>(client) {

    override fun callPage(params: String?, page: Int): MutableList<Participant> = api.searchPeople(params, page, PAGE_SIZE)

    override fun count(result: MutableList<Participant>) = result.size
}

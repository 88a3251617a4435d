/*
 * Takes no params and returns the api's magazine response unchanged; the Unit argument is never
 * read.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.MagazineResponse

/** The newest posts of each wall, for the magazine screen. */
class MagazineService(client: ApiClient) : BaseService<MagazineResponse, Unit>(client) {

    override fun call(params: Unit?): MagazineResponse = api.getMagazine()
}

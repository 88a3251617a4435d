/*
 * Fetches the startup response, ignoring the Unit argument; AppComponent hands one shared instance
 * to the base activities, the drawer and the friend requests fragment.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.StartupResponse

/** The signed-in user and the notification counts, fetched after sign-in and at app start. */
class StartupService(client: ApiClient) : BaseService<StartupResponse, Unit>(client) {

    val startupResponse: StartupResponse? get() = latest

    override fun call(params: Unit?): StartupResponse = api.getStartup()
}

/*
 * Saves the values and then reloads the account.
 */
package uk.co.valroro.api.service

import com.google.gson.JsonObject
import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/**
 * Saves the user's custom field values, sent as {"values": {"<fieldId>": value}}; the account is
 * then reloaded, so that the profile shows the saved values.
 */
class CustomUserValuesService(client: ApiClient, private val account: UserAccountService) : BaseService<Response, JsonObject>(client) {

    /**
     * account.update() runs only if the save did not throw, and it merely starts that service's
     * own load.
     */
    override fun call(params: JsonObject?): Response = api.updateCustomValues(params!!).also { account.update() }
}

package uk.co.valroro.api.service

import com.google.gson.JsonObject
import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Saves the user's custom field values, sent as {"values": {"<fieldId>": value}}. */
class CustomUserValuesService(client: ApiClient) : BaseService<Response, JsonObject>(client) {

    override fun call(params: JsonObject?): Response = api.updateCustomValues(params!!)
}

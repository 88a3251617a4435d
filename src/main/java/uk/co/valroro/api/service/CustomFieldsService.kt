/*
 * Fetches the field definitions in one parameterless, unpaged call.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.CustomUserFields

/** The profile fields users can fill in. */
class CustomFieldsService(client: ApiClient) : BaseService<CustomUserFields, Unit>(client) {

    override fun call(params: Unit?): CustomUserFields = api.getCustomFields()
}

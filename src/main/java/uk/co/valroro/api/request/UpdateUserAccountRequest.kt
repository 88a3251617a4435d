/*
 * Account changes: link a Facebook token, set a display name, or both.
 */
package uk.co.valroro.api.request

data class UpdateUserAccountRequest(val facebookToken: String? = null, val displayName: String? = null)

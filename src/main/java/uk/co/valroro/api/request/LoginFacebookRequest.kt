/*
 * Login body carrying a Facebook access token, null by default.
 */
package uk.co.valroro.api.request

data class LoginFacebookRequest(val facebookToken: String? = null)

/*
 * Facebook sign-up body, with the accepted terms and privacy versions.
 */
package uk.co.valroro.api.request

data class RegisterFacebookRequest(val name: String? = null, val facebookToken: String? = null, val termsVersion: Int = 0, val privacyVersion: Int = 0)

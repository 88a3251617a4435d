/*
 * Email sign-up body, recording the accepted terms and privacy versions.
 */
package uk.co.valroro.api.request

data class RegisterRequest(val email: String = "", val password: String = "", val termsVersion: Int = 0, val privacyVersion: Int = 0)

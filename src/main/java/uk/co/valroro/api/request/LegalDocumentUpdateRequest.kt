/*
 * Privacy-policy and terms versions being accepted; either may stay null.
 */
package uk.co.valroro.api.request

data class LegalDocumentUpdateRequest(val privacyPolicyVersion: Int? = null, val termsConditionsVersion: Int? = null)

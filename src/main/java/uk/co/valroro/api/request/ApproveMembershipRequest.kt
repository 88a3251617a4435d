/*
 * Body of an answer to a join request, where approve false declines it.
 */
package uk.co.valroro.api.request

data class ApproveMembershipRequest(val groupId: String = "", val userId: Long = 0, val userName: String? = null, val approve: Boolean = false)

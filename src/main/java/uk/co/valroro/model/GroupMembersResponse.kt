/*
 * A member list reply; users may be null, not only empty.
 */
package uk.co.valroro.model

data class GroupMembersResponse(val users: List<Participant>? = null)

/*
 * One page of join requests, with the total pending count in meta.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.Participant

data class GroupMembershipRequestsResponse(val participants: List<Participant> = emptyList(), val meta: Meta = Meta()) {

    data class Meta(val totalCount: Int = 0)
}

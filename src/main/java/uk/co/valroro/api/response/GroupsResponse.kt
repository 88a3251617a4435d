/*
 * A list of groups, empty by default when the field is missing.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.Group

data class GroupsResponse(val groups: List<Group> = emptyList())

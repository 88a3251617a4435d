package uk.co.valroro.api.response

import uk.co.valroro.model.Group

/** Matching groups, and hashtags as groups keyed "#tag" (see Group.isHashtagGroup). */
data class GroupSearchResponse(val list: List<Group>? = null)

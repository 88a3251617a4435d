package uk.co.valroro.api.request

import uk.co.valroro.model.UserContent

/** Posts of a wall ([groupKey]) or of an author, newest or hottest first, optionally of one content type. */
data class GetPostsParams(
        val groupKey: String? = null,
        val sortType: SortType = SortType.RECENT,
        val type: UserContent.Type? = null,
        val authorId: String? = null
)

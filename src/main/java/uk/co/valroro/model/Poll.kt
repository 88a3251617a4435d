/*
 * Poll data with its options kept in the order given.
 */
package uk.co.valroro.model

/** A post's poll with its vote counts; [votedOptionId] is the user's vote, if any. */
data class Poll(
        val id: Long = 0,
        val postId: Long = 0,
        val question: String? = null,
        val options: List<Option> = emptyList(),
        val votesCount: Int = 0,
        val votedOptionId: Long? = null
) {
    /**
     * One choice, with its own id, text and count.
     */
    data class Option(val id: Long = 0, val text: String? = null, val votesCount: Int = 0)
}

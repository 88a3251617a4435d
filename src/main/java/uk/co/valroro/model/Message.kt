/*
 * One chat message: its conversation, text, author and creation time as a string.
 */
package uk.co.valroro.model

data class Message(
        override val id: Long = 0,
        val conversationId: Long = 0,
        val text: String? = null,
        val author: Participant? = null,
        val createdAt: String? = null
) : WithId

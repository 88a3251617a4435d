/*
 * A chat thread: its participants, latest message, unread count and whether it can be left.
 */
package uk.co.valroro.model

data class Conversation(
        override val id: Long = 0,
        val participants: List<Participant> = emptyList(),
        val lastMessage: Message? = null,
        val unreadCount: Int = 0,
        val isLeavable: Boolean = false
) : WithId

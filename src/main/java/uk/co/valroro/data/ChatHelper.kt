/*
 * Joins with ", " the display names of the participants whose id differs from myId; a missing name
 * becomes an empty entry.
 */
package uk.co.valroro.data

import uk.co.valroro.model.Conversation

/** Names a conversation after its other participants. */
class ChatHelper {

    fun title(conversation: Conversation, myId: Long?): String =
            conversation.participants.filter { it.id != myId }.joinToString(", ") { it.displayName ?: "" }
}

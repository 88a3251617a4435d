/*
 * Holds in memory, per conversation id, the highest message id marked read during this run;
 * isUnread compares a conversation's last message id against that mark.
 */
package uk.co.valroro.application

import uk.co.valroro.model.Conversation

/** The newest message seen in each conversation during this run, so a conversation just read shows as read. */
class ChatStorage {

    private val seen = HashMap<Long, Long>()

    fun markRead(conversationId: Long, messageId: Long) {
        // The mark only rises: marking 5 after 9 leaves 9, and an id of 0 or less is never stored.
        if (messageId > (seen[conversationId] ?: 0)) seen[conversationId] = messageId
    }

    fun isUnread(conversation: Conversation) =
            conversation.unreadCount > 0 && (conversation.lastMessage?.id ?: 0) > (seen[conversation.id] ?: 0)
}

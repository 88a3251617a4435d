/*
 * Per-kind notification block flags, all false by default; each is a var, so it can be changed in
 * place.
 */
package uk.co.valroro.model

data class NotificationBlocks(
        var isNewArtistPostBlocked: Boolean = false,
        var isLivestreamStartBlocked: Boolean = false,
        var isNewMessageInConversationBlocked: Boolean = false,
        var isNewFriendshipRequestBlocked: Boolean = false,
        var isNewCommentInUserPostBlocked: Boolean = false,
        var isNewFriendCommentInUserPostBlocked: Boolean = false,
        var isNewMentionBlocked: Boolean = false
)

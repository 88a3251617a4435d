package uk.co.valroro.api.request

import uk.co.valroro.api.CommentType

data class CreateCommentParams(val commentType: CommentType = CommentType.posts, val id: Long = 0, val content: String = "")

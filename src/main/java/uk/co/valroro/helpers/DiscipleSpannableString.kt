/*
 * Marks every occurrence of each mention and hashtag in the text with a clickable span in the
 * given colour. Listeners receive the user id, or the hashtag with its leading #.
 */
package uk.co.valroro.helpers

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import uk.co.valroro.model.Mention

/** Post text with tappable, coloured @mentions and #hashtags. */
class DiscipleSpannableString(text: String) : SpannableString(text) {

    interface MentionClickListener {
        fun onClickMention(userId: Long)
    }

    interface HashTagClickListener {
        fun onClickHashtag(hashtag: String)
    }

    fun addMentions(mentions: List<Mention>?, listener: MentionClickListener, color: Int) {
        mentions?.forEach { mention ->
            val name = mention.displayName ?: return@forEach
            span("@$name", color) { listener.onClickMention(mention.userId) }
        }
    }

    fun addHashtags(hashtags: List<String>?, listener: HashTagClickListener, color: Int) {
        hashtags?.forEach { tag ->
            val hashtag = if (tag.startsWith("#")) tag else "#$tag"
            span(hashtag, color) { listener.onClickHashtag(hashtag) }
        }
    }

    private fun span(word: String, color: Int, onClick: () -> Unit) {
        // Plain substring search, so "#news" also marks the start of "#newsletter". Each search
        // resumes after the previous match, so matches never overlap.
        var start = toString().indexOf(word)
        while (start >= 0) {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                }
            }, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = toString().indexOf(word, start + word.length)
        }
    }
}

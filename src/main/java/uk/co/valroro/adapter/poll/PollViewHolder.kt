/*
 * Draws a post's poll into a reusable container and keeps it current. bind subscribes to the
 * poll-fetch and vote services and asks for the poll, and each Poll they emit for this post
 * redraws the question and options. The subscriptions are kept in the container's tag so the next
 * bind on that container can drop them.
 */
package uk.co.valroro.adapter.poll

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import javax.inject.Inject
import rx.Subscription
import uk.co.valroro.api.service.PostPollService
import uk.co.valroro.api.service.VoteOnPollService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.tracking.PostTracker
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Poll
import uk.co.valroro.model.Post

/** A post's poll in its container: the question, then one tappable row per option with its votes. */
class PollViewHolder(private val container: ViewGroup, private val post: Post, private val gate: CreatePostGate,
                     private val postTracker: PostTracker) {

    @Inject
    lateinit var postPollService: PostPollService
    @Inject
    lateinit var voteOnPollService: VoteOnPollService

    init {
        DiscipleApplication.getComponent().inject(this)
    }

    fun bind() {
        // A recycled container drops the poll of the post it showed before.
        (container.tag as? List<*>)?.forEach { (it as Subscription).unsubscribe() }
        container.removeAllViews()
        container.tag = null
        if (!post.hasPoll()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        container.tag = listOf(postPollService.asObservable().subscribe { show(it) },
                voteOnPollService.asObservable().subscribe { show(it) })
        postPollService.update(post.id)
    }

    private fun show(poll: Poll) {
        // A poll for another post is ignored, leaving this container as it was.
        if (poll.postId != post.id) return
        container.removeAllViews()
        val context = container.context
        container.addView(TextView(context).apply { text = poll.question })
        for (option in poll.options) {
            val row = TextView(context)
            val mark = if (option.id == poll.votedOptionId) "✓ " else ""
            // The plural form is chosen by votesCount, which is also passed, with the option text,
            // as a format argument. The padding is in pixels.
            row.text = mark + context.resources.getQuantityString(R.plurals.poll_votes, option.votesCount, option.text, option.votesCount)
            row.setPadding(0, 8, 0, 8)
            row.setOnClickListener {
                // Taps count only while the poll as drawn has no vote. The gate is asked at tap
                // time and may notify its listener.
                if (poll.votedOptionId == null && gate.canProceed()) {
                    postTracker.trackPollVote(post.id, option.id)
                    voteOnPollService.update(option.id)
                }
            }
            container.addView(row)
        }
    }
}

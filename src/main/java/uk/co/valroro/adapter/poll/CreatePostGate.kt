/*
 * Decides from two flags fixed at construction whether an action may go ahead, and on refusal
 * tells the optional Listener why. Gates come from the companion's create overloads or from
 * Checker.check; only the post-based create stores a post.
 */
package uk.co.valroro.adapter.poll

import android.app.Activity
import android.content.Context
import android.view.View
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.AnalyticsTracker
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Post
import uk.co.valroro.model.SubscriberOnly
import uk.co.valroro.model.User
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * Whether the user may go on (comment, vote, open, post): signed in, and subscribed where the
 * content is subscriber-only. A refusal is told to the listener.
 */
class CreatePostGate private constructor(private val signedIn: Boolean, private val hasAccess: Boolean, private val listener: Listener?) {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    init {
        DiscipleApplication.getComponent().inject(this)
    }

    interface Listener {
        fun onSignInRequired()
        fun onSubscriptionRequired(post: Post)
    }

    private var post: Post? = null

    /**
     * Sign-in is checked first, so at most one callback fires. The subscription callback needs a
     * stored post, so Checker gates refuse silently when access is missing. The result is the same
     * with or without a listener.
     */
    fun canProceed(): Boolean {
        if (!signedIn) listener?.onSignInRequired()
        else if (!hasAccess) post?.let { listener?.onSubscriptionRequired(it) }
        return signedIn && hasAccess
    }

    /**
     * Same as canProceed, callbacks included.
     */
    fun canCreatePost() = canProceed()

    fun isAllowed() = canProceed()

    /** The gate of subscriber-only items outside the wall (albums, archive). */
    class Checker {
        fun check(item: SubscriberOnly, user: User?, activity: Activity?, gateView: View?, listener: Listener?): CreatePostGate {
            val status = DiscipleApplication.getComponent().get(SubscriptionStatusManager::class.java)
            // Signed in means a non-null user; access comes from SubscriptionStatusManager for the
            // item.
            return CreatePostGate(user != null, status.hasAccess(item), listener)
        }
    }

    companion object {
        @JvmField
        val DEFAULT = Checker()

        fun create(post: Post, user: User?, listener: Listener?, ssm: SubscriptionStatusManager) =
                CreatePostGate(user != null, ssm.hasAccess(post), listener).also { it.post = post }

        /**
         * Builds a gate that always passes and notifies no one.
         */
        fun create(user: User, configuration: Configuration, context: Context) = CreatePostGate(true, true, null)
    }
}

/*
 * Holds a follow state together with the hashtag key it acts on; the key may be null.
 */
package uk.co.valroro.ui.base

/** An action bar action that follows or unfollows a hashtag; none shows nothing. */
class FollowAction(val state: FollowState, val key: String?) {

    enum class FollowState { none, follow, unfollow }
}

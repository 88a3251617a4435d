/*
 * Wires post content into views and navigation: it opens images, videos and gifs full screen,
 * turns mentions, hashtags and web URLs in post text into tappable spans, builds a per-post popup
 * menu, routes tapped links by type and shows or hides a post's group label. The injected fields
 * must be set before any method that uses them runs. Most screen changes go through a new
 * NavigationHandler made for each call. Text set up here shares one ClickableMovementMethod, which
 * fires span clicks without letting the text be selected.
 */
package uk.co.valroro.helpers

import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.DeletePostService
import uk.co.valroro.api.service.ReportPostService
import uk.co.valroro.application.trackers.PostTracker
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.listeners.PostMenuItemClickListener
import uk.co.valroro.model.ImageVersion
import uk.co.valroro.model.Post
import uk.co.valroro.model.User
import uk.co.valroro.model.UserContent
import uk.co.valroro.ui.base.BaseActivity

class PostHelper {

    @Inject
    lateinit var navHelper: NavHelper
    @Inject
    lateinit var deletePostService: DeletePostService
    @Inject
    lateinit var reportPostService: ReportPostService
    @Inject
    lateinit var discipleApi: DiscipleApi
    @Inject
    lateinit var postTracker: PostTracker
    @Inject
    lateinit var userHelper: UserHelper

    /**
     * One instance serves every TextView passed to setupMentions; it has no fields, so sharing it
     * carries no per-view state.
     */
    private val clickableMovementMethod = ClickableMovementMethod()

    /**
     * Picks the viewer from the content type; any type other than image, video or gif does
     * nothing.
     */
    fun showFullScreenMedia(userContent: UserContent, activity: FragmentActivity) {

        if (userContent.type == UserContent.Type.IMAGE) {
            val width = DimensionUtils.screenWidthPercent(100)
            val height = DimensionUtils.screenHeightPercent(100)
            var version: ImageVersion? = null

            // Prefer the 1024px-high rendition, otherwise the best fit for the screen
            val versionMap = userContent.image.versions?.getVersions()
            // The loop keeps the last entry whose key matches, so the fixed rendition wins over
            // any screen-fitted one.
            if (versionMap != null) {
                for (entry in versionMap) {
                    if ("height_1024" == entry.key) {
                        version = entry.value
                    }
                }
            }
            // The fallback asks for the version that best fits the full screen size; if there are
            // no versions at all, version stays null and showFullScreenImage opens nothing.
            if (version == null) {
                version = userContent.image.versions?.getPreferredVersion(width, height)
            }

            showFullScreenImage(version?.url, activity)
        } else if (userContent.type == UserContent.Type.VIDEO) {
            // Defaults for content that is not a Post: postId -1, liked true and call to action
            // off, so a plain video opens with no post actions.
            var postId: Long = -1
            var postLiked = true
            var isCallToActionEnabled = false

            if (userContent is Post) {
                postId = userContent.id
                postLiked = userContent.isLiked()
                isCallToActionEnabled = true
            }

            // video is force-unwrapped here, so VIDEO content without a video object throws.
            showFullScreenVideo(userContent.video!!.id, userContent.video!!.hasAd(), postId, postLiked, isCallToActionEnabled, activity)

        } else if (userContent.type == UserContent.Type.GIF) {
            // Only the first gif is shown. This throws if the list is empty.
            val wallGif = userContent.gifs[0]
            NavigationHandler(activity).showFullScreenGif(wallGif.imageVersions)
        }

    }

    fun showFullScreenImage(imageUrl: String?, activity: FragmentActivity) {
        if (imageUrl != null) {
            NavigationHandler(activity).showFullScreenImage(imageUrl)
        }
    }

    fun showFullScreenVideo(videoId: Long, hasAd: Boolean, postId: Long, liked: Boolean, callToActionEnabled: Boolean, activity: FragmentActivity) {
        NavigationHandler(activity).startVideoPlayerActivity(videoId, hasAd, postId, liked, callToActionEnabled)
    }

    fun setupMentions(post: UserContent, content: TextView, activity: FragmentActivity, parentView: View?) {
        // Null content becomes an empty string, so the span calls below still run on empty text.
        val linkedText = DiscipleSpannableString(post.content ?: "")

        linkedText.addMentions(post.mentions, object : DiscipleSpannableString.MentionClickListener {
            override fun onClickMention(userId: Long) {
                NavigationHandler(activity).showProfile(userId, userHelper.user?.id)
            }
        }, activity.resources.getColor(R.color.ref_wall_post_detail_username_text_color))

        linkedText.addHashtags(post.hashtags, object : DiscipleSpannableString.HashTagClickListener {
            override fun onClickHashtag(hashtag: String) {
                // Inside a BaseActivity the group opens only if the action bar title does not
                // already contain the hashtag; for example, a title "Group autism" with hashtag
                // "autism" stays put. A null actionBarConfig also opens nothing.
                if (activity is BaseActivity) {
                    val actionBarConfig = activity.actionBarConfig
                    if(actionBarConfig != null &&
                            !actionBarConfig.title().contains(hashtag)) {
                        NavigationHandler(activity).startGroup(hashtag)
                    }
                } else {
                    NavigationHandler(activity).startGroup(hashtag)
                }
            }
        }, activity.resources.getColor(R.color.ref_wall_post_hashtag_colour))

        content.setText(linkedText)
        // Web URL spans are added on top of the mention and hashtag spans. Linkify puts in its own
        // movement method, so it comes before the custom one is set.
        Linkify.addLinks(content, Linkify.WEB_URLS)
        content.setMovementMethod(clickableMovementMethod)
        // With the view itself not clickable, taps that miss every span, for which the movement
        // method returns false, are not consumed by this view.
        content.setClickable(false)
        content.setLongClickable(false)
    }

    fun setupPopupMenu(post: Post, postMenuButton: ImageView, activity: FragmentActivity, user: User?) {
        postMenuButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The menu is rebuilt on each tap: PostMenuLoader is given the api, view and post,
                // and the menu is built only when its onMenuReady callback fires with the blocked
                // flag.
                PostMenuLoader(discipleApi,
                        view, post, object : PostMenuLoader.OnMenuReady {
                    override fun onMenuReady(blocked: Boolean) {
                        val popupMenu = PopupMenu(activity,
                                view)
                        val menuInflater = popupMenu.menuInflater
                        val menu = popupMenu.menu
                        menuInflater.inflate(R.menu.wall_post_menu, menu)

                        // Both items are hidden first so that exactly one of delete or report ends
                        // up visible.
                        menu.getItem(REPORT_POST).isVisible = false
                        menu.getItem(DELETE_POST).isVisible = false

                        // Ownership is decided by comparing display name with author name as
                        // strings; a null user never matches, so it sees Report.
                        if (user?.displayName == post.authorName.toString()) {
                            menu.getItem(DELETE_POST).isVisible = true
                        } else {
                            menu.getItem(REPORT_POST).isVisible = true
                        }

                        // The label follows the loaded state: a blocked post offers Unmute, any
                        // other offers Mute.
                        menu.getItem(BLOCK_POST_NOTIFICATIONS).setTitle(if (blocked) "Unmute notifications" else "Mute notifications")
                        menu.getItem(BLOCK_POST_NOTIFICATIONS).isEnabled = true

                        // The actions capture this post's id and the blocked flag as loaded, and
                        // the listener hands the tapped item to one of them.
                        val deletePostAction = DeletePostAction(deletePostService, post.id)
                        val reportPostAction = ReportPostAction(activity, R.string.report_post_title,
                                R.string.report_post_msg, post.id, reportPostService)
                        val blockNotificationsAction = BlockNotificationsAction(activity, post, discipleApi, blocked)

                        popupMenu.setOnMenuItemClickListener(PostMenuItemClickListener(deletePostAction,
                                reportPostAction,
                                blockNotificationsAction))
                        popupMenu.show()
                    }
                }).load()
            }
        })
    }

    companion object {

        /**
         * Positions of items in wall_post_menu; they must match the item order in that menu
         * resource or the wrong items are shown and hidden.
         */
        private val REPORT_POST = 0
        private val DELETE_POST = 1
        private val BLOCK_POST_NOTIFICATIONS = 2
    }

    /**
     * Handles the link by its resolved type, then tracks the click in every case, even when the
     * mail branch opens nothing because the URL fails the MailTo check.
     */
    fun showPostLinkContent(url: String, linkIsShareable: Boolean, linkIsSecret: Boolean, activity: FragmentActivity, postSponsored: Boolean, postId: Long) {
        val urlType = UrlResolver.resolve(url)

        when (urlType) {
            UrlResolver.UrlType.mail -> if (MailTo.isMailTo(url)) {
                val mt = MailTo.parse(url)
                // The new mailto keeps only the recipient from the parsed address; other parts of
                // the original URL are dropped.
                val mailUri = "mailto:" + mt.to + "?body=" + Uri.encode("")
                activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse(mailUri)), ""))
            }
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            UrlResolver.UrlType.tel -> {
                val intentTel = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse(url)
                }
                activity.startActivity(intentTel)
            }
            // Secret links open in the in-app web view with the shareable flag passed on; all
            // other web links go to the external browser.
            UrlResolver.UrlType.web -> if (linkIsSecret) {
                NavigationHandler(activity).startWebViewActivity(url, false, false, linkIsShareable, false, false, "")
            } else
                NavigationHandler(activity).startAndroidBrowser(url)
            UrlResolver.UrlType.deeplink -> {
                navHelper.openDeepLink(activity, url, linkIsShareable)
            }
        }

        postTracker.trackLinkClicked(postId.toString(), postSponsored, url)
    }

    /**
     * The label shows only for a non-null post when showGroupInfo is true; otherwise both views
     * that exist are hidden.
     */
    fun setupPostDateAndGroupName(post: Post?, groupName: TextView?, statusItemTo: TextView?, parentActivity: FragmentActivity, showGroupInfo: Boolean) {
        if (post != null && showGroupInfo) {
            val group = post.group
            val name = group?.name ?: ""

            // If a view is null, the visibility is left as it was; an empty name hides the group.
            if (groupName != null && statusItemTo != null) {
                if (name.isNotEmpty()) {
                    statusItemTo.visibility = View.VISIBLE
                    groupName.visibility = View.VISIBLE
                    groupName.text = name
                    groupName.setOnClickListener({
                        // The group key is checked when the label is tapped, so a group without a
                        // key makes the label do nothing.
                        if (group != null && group.key != null) {
                            NavigationHandler(parentActivity).startGroup(group.key)
                        }
                    })
                } else {
                    statusItemTo.visibility = View.GONE
                    groupName.visibility = View.GONE
                }
            }
        } else {
            statusItemTo?.visibility = View.GONE
            groupName?.visibility = View.GONE
        }
    }

    // Handles taps on clickable spans without making the text selectable
    class ClickableMovementMethod : BaseMovementMethod() {

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            // Only down and up are handled; move, cancel and other actions return false and are
            // left to the view.
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                }
                MotionEvent.ACTION_DOWN -> {
                }
                else -> return false
            }

            // Touch coordinates are turned into layout coordinates: padding is subtracted and
            // scroll added, so a tap at x 50 with left padding 10 and scrollX 30 maps to x 70.
            var x = event.x.toInt()
            var y = event.y.toInt()

            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            // The character offset nearest x on the touched line; getSpans with that offset as
            // both ends finds every clickable span covering it.
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val link = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (link.isNotEmpty()) {
                // Up fires the first span's click; down only highlights that span by selecting its
                // range, and both consume the event.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget)
                } else if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]))
                }

                return true
            } else {
                // A touch that misses every span clears any highlight left by an earlier down.
                Selection.removeSelection(buffer)
            }

            return false
        }

        /**
         * Text starts with no selection, so no span shows highlighted until it is touched.
         */
        override fun initialize(widget: TextView, text: Spannable) {
            Selection.removeSelection(text)
        }

        /**
         * Returning false keeps the text from being selected anywhere other than the span ranges
         * set above.
         */
        override fun canSelectArbitrarily(): Boolean {
            return false
        }
    }
}

/*
 * Turns navigation requests into Android intents launched from the wrapped FragmentActivity. Most
 * public methods get their extras from a static helper on the target screen and pass them to the
 * private startActivity, which attaches them and can add FLAG_ACTIVITY_CLEAR_TOP. The injected
 * configuration objects are filled in by the init block, so every method can use them.
 * startUpdateOrMainActivityForUser is the entry point after sign-in: it hands off to a
 * push-notification handler or to startLanding, which maps the configured landing Section to a
 * screen through startSection. Several methods call finishAffinity or clear the task before
 * launching, so Back does not return to the caller.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import javax.inject.Inject
import uk.co.valroro.activity.ArchiveFolderActivity
import uk.co.valroro.activity.ArtistMainActivity
import uk.co.valroro.activity.CommentsActivity
import uk.co.valroro.activity.ConversationDetailActivity
import uk.co.valroro.activity.EditProfileActivity
import uk.co.valroro.activity.EventViewActivity
import uk.co.valroro.activity.EventsPagerActivity
import uk.co.valroro.activity.FmAddFriendActivity
import uk.co.valroro.activity.FmChatActivity
import uk.co.valroro.activity.FmNewMessageActivity
import uk.co.valroro.activity.FmPagerActivity
import uk.co.valroro.activity.FriendProfileActivity
import uk.co.valroro.activity.GroupInfoActivity
import uk.co.valroro.activity.GroupsActvitity
import uk.co.valroro.activity.ImageViewActivity
import uk.co.valroro.activity.LoggedInMainActivity
import uk.co.valroro.activity.MagicLinkCodeActivity
import uk.co.valroro.activity.MagicLinkEmailActivity
import uk.co.valroro.activity.MediaViewActivity
import uk.co.valroro.activity.MusicPagerActivity
import uk.co.valroro.activity.MusicPlayerActivity
import uk.co.valroro.activity.MusicTrackActivity
import uk.co.valroro.activity.PasswordresetActivity
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.activity.ProfileActivity
import uk.co.valroro.activity.SearchActivityArchive
import uk.co.valroro.activity.UpdateUserActivity
import uk.co.valroro.activity.VideoPlayerActivity
import uk.co.valroro.activity.ViewLiveStreamActivity
import uk.co.valroro.activity.WallActivity
import uk.co.valroro.activity.article.ArticleActivity
import uk.co.valroro.activity.comments.ArticleCommentsActivity
import uk.co.valroro.activity.startup.OnboardingWebActvity
import uk.co.valroro.activity.startup.PayWallActivity
import uk.co.valroro.activity.startup.RegisterUserActivity
import uk.co.valroro.activity.startup.StartupActivity
import uk.co.valroro.activity.startup.TermsPolicyActivity
import uk.co.valroro.activity.startup.WelcomeImageActivity
import uk.co.valroro.activity.startup.WelcomeSubscribeActivity
import uk.co.valroro.activity.startup.WelcomeVideoActivity
import uk.co.valroro.activity.webview.WebViewActivity
import uk.co.valroro.api.OwnedProducts
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.deeplink.pn.BasePn
import uk.co.valroro.fragment.ExoPlayerVODFragment
import uk.co.valroro.fragment.MediaViewerPagerFragment
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.helpers.navmenu.Section
import uk.co.valroro.model.AlbumTrack
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue
import uk.co.valroro.model.Event
import uk.co.valroro.model.EventDirection
import uk.co.valroro.model.Group
import uk.co.valroro.model.ImageVersions
import uk.co.valroro.model.Legal
import uk.co.valroro.model.Participant
import uk.co.valroro.model.User
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.ui.base.LeftIconMode
import uk.co.valroro.ui.hashtag.SearchActivityHashtag
import uk.co.valroro.ui.wall.MembersActivity
import uk.co.valroro.ui.wall.WallActivityImmersive

/**
 * Opens the app's screens from the given activity.
 */
class NavigationHandler(
        val activity: FragmentActivity
) {

    /**
     * Read only in startSection's merchandise branch, to get the latest store URL.
     */
    @Inject
    lateinit var configurationService: ConfigurationServiceUncached

    /**
     * Supplies the optional landing section for startLanding and is passed to push-notification
     * navigation.
     */
    @Inject
    lateinit var jsonConfiguration: JsonConfiguration

    /**
     * Not read here; it is only passed on to BasePn.navigate.
     */
    @Inject
    lateinit var subscriptionStatusManager : SubscriptionStatusManager

    /**
     * Injection has to run here, before any method reads the lateinit fields; otherwise the first
     * access throws UninitializedPropertyAccessException.
     */
    init {
        DiscipleApplication.getComponent().inject(this)
    }

    /**
     * A null bundle starts the screen with no extras. With closeAllInStack, CLEAR_TOP makes
     * Android finish every activity above an existing instance of clazz in the task instead of
     * stacking a new copy. The flag is false unless the caller passes it.
     */
    private fun startActivity(clazz: Class<out Activity>, bundle: Bundle?, closeAllInStack: Boolean = false) {
        val intent = Intent(activity, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (closeAllInStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity.startActivity(intent)
    }

    fun startCommentsActivity(postId: Long, isCommenting: Boolean) {
        startActivity(CommentsActivity::class.java, CommentsActivity.createBundle(postId, isCommenting))
    }

    fun startEventsPagerActivity() {
        startActivity(EventsPagerActivity::class.java, null)
    }

    fun startEventActivity(event: Event, direction: EventDirection) {
        startActivity(EventViewActivity::class.java, EventViewActivity.bundleForEvent(event, direction.name))
    }

    /**
     * Use this overload when only the event id is known; the screen gets an id bundle instead of
     * an Event object.
     */
    fun startEventActivity(eventId: Long, direction: EventDirection) {
        startActivity(EventViewActivity::class.java, EventViewActivity.bundleForEventId(eventId, direction.name))
    }

    fun startGetStartedVideoActivity(mode: ExoPlayerVODFragment.PlayerMode, url: String, stream: Boolean) {
        startActivity(WelcomeVideoActivity::class.java, WelcomeVideoActivity.buildArgs(url, mode, stream))
    }

    fun startGetStartedImageActivity() {
        startActivity(WelcomeImageActivity::class.java, null)
    }

    fun startOnboardingWebActivity(onboarding: OnboardingWebview, position: Int, registrationEnabled: Boolean) {
        startActivity(OnboardingWebActvity::class.java, OnboardingWebActvity.createBundle(onboarding, position, registrationEnabled))
    }

    fun startVideoPlayerActivity(videoId: Long, hasAd: Boolean, postId: Long, liked: Boolean, callToActionEnabled: Boolean) {
        startActivity(VideoPlayerActivity::class.java, VideoPlayerActivity.createBundle(videoId, hasAd, postId, liked, callToActionEnabled))
    }

    fun startWebViewActivity(url: String, showButtons: Boolean, allowZoom: Boolean, allowSharing: Boolean, externalLinkInBrowser: Boolean, showLoading: Boolean, shareTitle: String) {
        startActivity(WebViewActivity::class.java, WebViewActivity.createBundle(url, showButtons, allowZoom, allowSharing, externalLinkInBrowser, showLoading, shareTitle))
        // overridePendingTransition only affects the transition just requested, so it has to come
        // after startActivity.
        activity.overridePendingTransition(R.anim.slide_in_right_100, R.anim.fadeout_1)
    }

    /**
     * Uses an implicit ACTION_VIEW intent, so the system picks whichever app handles the URI
     * instead of an in-app screen. Like the web view, it then overrides the transition animation,
     * here with slide_in_up.
     */
    fun startAndroidBrowser(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout_1)
    }

    fun startUserRegisterActivity(){
        startActivity(RegisterUserActivity::class.java, null)
    }

    fun startMagicLinkEmailActivity() {
        startActivity(MagicLinkEmailActivity::class.java, null)
    }

    fun startMagicLinkCodeActivity(email: String) {
        startActivity(MagicLinkCodeActivity::class.java, MagicLinkCodeActivity.createBundle(email))
    }

    fun startTermsPolicyActivity(legalType: TermsPolicyActivity.LegalType, legal: Legal?, startup: Boolean, showAgreeButton: Boolean = true) {
        startActivity(TermsPolicyActivity::class.java, TermsPolicyActivity.createBundle(legalType, legal, startup, showAgreeButton))
    }

    fun startPayWallActivity(startup: Boolean) {
        startActivity(PayWallActivity::class.java, PayWallActivity.createBundle(startup))
    }

    fun startWelcomeSubscibeActivity() {
        startActivity(WelcomeSubscribeActivity::class.java, null)
    }

    fun startArtistActivity() {
        startActivity(ArtistMainActivity::class.java, null)
    }

    fun startArticleActivity(id: Long, showCommentsBar: Boolean, shareTitle: String) {
        startActivity(ArticleActivity::class.java, ArticleActivity.createBundle(id, showCommentsBar, shareTitle))
    }

    fun startArticleCommentsActivity(id: Long) {
        startActivity(ArticleCommentsActivity::class.java, ArticleCommentsActivity.createBundle(id))
    }

    fun startArchiveSearchActivity() {
        startActivity(SearchActivityArchive::class.java, null)
    }

    fun startArchiveFolderActivity(archiveSectionTag: String?, folderId: Long, leftIconMode: LeftIconMode) {
        startActivity(ArchiveFolderActivity::class.java, ArchiveFolderActivity.createArguments(archiveSectionTag, folderId, leftIconMode))
    }

    fun startArchiveFolderActivityAllContent() {
        // Uses the same arguments the archive section would build, but with the fixed tag
        // "archive" and folder id -1.
        startActivity(ArchiveFolderActivity::class.java, ArchiveFolderActivity.createArguments("archive", -1, LeftIconMode.MENU))
    }

    fun startPasswordResetActivity(email: String?) {
        startActivity(PasswordresetActivity::class.java, PasswordresetActivity.createBundle(email))
    }

    /**
     * clearTop is passed on as closeAllInStack, so an existing pager further down the task is
     * reused and everything above it is finished.
     */
    fun startFmPagerActivity(tabId: Int, clearTop: Boolean = false) {
        startActivity(FmPagerActivity::class.java, FmPagerActivity.createBundle(tabId), clearTop)
    }

    fun startFMAddFriendActivity() {
        startActivity(FmAddFriendActivity::class.java, null)
    }

    fun startMusicPagerActivity() {
        startActivity(MusicPagerActivity::class.java, null)
    }

    fun startFmNewMessageActivity() {
        startActivity(FmNewMessageActivity::class.java, null)
    }

    fun startConversationDetailActivity(conversationId: Long, isLeavable: Boolean, participants: ArrayList<Participant>) {
        startActivity(ConversationDetailActivity::class.java, ConversationDetailActivity.createBundle(conversationId, isLeavable, participants))
    }

    /**
     * finishAffinity finishes this activity and every activity below it with the same affinity, so
     * the startup screen opens on a cleared stack and Back cannot return to signed-in screens.
     */
    fun startStartupActivity() {
        val intent = Intent(activity, StartupActivity::class.java)
        activity.finishAffinity()
        activity.startActivity(intent)
    }

    /**
     * The name and avatar are added as separate extras rather than through a bundle helper; either
     * can be null. The stack is then cleared the same way as in startStartupActivity.
     */
    fun startUpdateUserActivity(displayName: String?, avatarUrl: String?) {
        val intent = Intent(activity, UpdateUserActivity::class.java)
        intent.putExtra(UpdateUserActivity.EXTRA_USER_NAME, displayName)
        intent.putExtra(UpdateUserActivity.EXTRA_USER_IMAGE_URL, avatarUrl)
        activity.finishAffinity()
        activity.startActivity(intent)
    }

    /**
     * The guard stops a second player from being pushed on top of itself when this is called from
     * inside MusicPlayerActivity.
     */
    fun startMusicPlayerActivity(albumTrack: AlbumTrack?, stopOnHide: Boolean) {
        // Nothing to do when the player is already showing
        if (activity is MusicPlayerActivity) return

        startActivity(MusicPlayerActivity::class.java, MusicPlayerActivity.createPlayerArgs(null, albumTrack, stopOnHide, false))
    }

    /**
     * Same guard as the AlbumTrack overload, but opens the player with one track of a folder.
     */
    fun startMusicPlayerActivity(folder: ArchiveItem, singleTrack: ArchiveItem, stopOnHide: Boolean) {
        // Nothing to do when the player is already showing
        if (activity is MusicPlayerActivity) return

        startActivity(MusicPlayerActivity::class.java, MusicPlayerActivity.createSingleTrackArgs(folder, singleTrack, stopOnHide))
    }

    fun startMusicTrackActivity(album: ArchiveItem) {
        startActivity(MusicTrackActivity::class.java, MusicTrackActivity.createArgsForItem(album))
    }

    fun startMusicTrackActivity(albumId: Long) {
        startActivity(MusicTrackActivity::class.java, MusicTrackActivity.createArgsForAlbum(albumId))

    }

    fun startSearchHashtag() {
        startActivity(SearchActivityHashtag::class.java, null)
    }

    fun startImmersiveWall(groupKey: String?) {
        startActivity(WallActivityImmersive::class.java, WallActivityImmersive.createBundle(groupKey))
    }

    fun startConversation(conversationId: Long) {
        startActivity(FmChatActivity::class.java, FmChatActivity.createBundle(conversationId))
    }

    fun startVideoLiveStreamActivity() {
        startActivity(ViewLiveStreamActivity::class.java, null)
    }

    /**
     * A null key does nothing and shows no error. For example, a wall Section with no wallId opens
     * nothing from startSection.
     */
    fun startGroup(groupKey: String?) {
        if (groupKey != null) {
            startActivity(WallActivity::class.java, WallActivity.createBundle(groupKey))
        }
    }

    fun startGroupsActivity() {
        startActivity(GroupsActvitity::class.java, null)
    }

    /**
     * Like startGroup, nothing happens without a group key, but userId may be null and is passed
     * through as given.
     */
    fun startGroupMembers(groupKey: String?, userId: Long?) {
        if (groupKey != null) {
            startActivity(MembersActivity::class.java, MembersActivity.bundleForGroupMembers(groupKey, userId))
        }
    }

    fun startGroupInfoActivity(group: Group, useCloseButton: Boolean) {
        startActivity(GroupInfoActivity::class.java, GroupInfoActivity.bundleForGroup(group, useCloseButton))
    }

    fun startGroupInfoActivity(groupKey: String?, useCloseButton: Boolean) {
        startActivity(GroupInfoActivity::class.java, GroupInfoActivity.bundleForGroupKey(groupKey, useCloseButton))
    }

    /**
     * A null id is ignored. Non-null ids go to FriendProfileActivity.start, which builds its own
     * intent rather than using the local helper.
     */
    fun startFmProfile(userId: Long?, leftIconMode: LeftIconMode = LeftIconMode.MENU) {
        if (userId != null) {
            FriendProfileActivity.start(activity, userId, leftIconMode)
        }
    }

    /**
     * The guard keeps a second profile screen from being stacked when this is called from the
     * profile screen itself.
     */
    fun startMyProfile() {
        if (activity is ProfileActivity) return
        startActivity(ProfileActivity::class.java, null)
    }

    fun startEditProfile(customValues: ArrayList<CustomValue>?, customFields: ArrayList<CustomUserField>?) {
        startActivity(EditProfileActivity::class.java, EditProfileActivity.getBundle(customValues, customFields))
    }

    /**
     * The likes list takes the post id as a string, so the Long is converted here. A null postId
     * opens nothing.
     */
    fun startMembersLiked(postId: Long?, userId: Long?, numLikes: String) {
        if (postId != null) {
            startActivity(MembersActivity::class.java, MembersActivity.bundleForLikes(postId.toString(), userId, numLikes))
        }
    }

    fun startPostOnWallActivity(groupKey: String?) {
        PostOnWallActivity.start(activity, groupKey)
    }

    fun showMediaViewerActivity(archiveItems: List<ArchiveItem>, ownedProducts: OwnedProducts, position: Int) {
        startActivity(MediaViewActivity::class.java, MediaViewerPagerFragment.createBundle(archiveItems, ownedProducts, position))
    }

    fun showFullScreenGif(imageVersions: ImageVersions?) {
        startActivity(ImageViewActivity::class.java, ImageViewActivity.bundleForImageVersions(imageVersions))
    }

    fun showFullScreenImage(url: String) {
        startActivity(ImageViewActivity::class.java, ImageViewActivity.bundleForUrl(url))
    }

    /**
     * Long? values are compared with ==, which is equals. For example, author 5 and user 5 open
     * your own profile, and 5 against 7 opens the friend profile with a Back icon. If both are
     * null, your own profile opens. If only authorId is null, startFmProfile ignores it and
     * nothing opens.
     */
    fun showProfile(authorId: Long?, userId: Long?) {
        if (authorId == userId) {
            startMyProfile()
        } else {
            startFmProfile(authorId, LeftIconMode.BACK)
        }
    }

    /**
     * A signed-in user who has not finished onboarding is always sent to the update screen first,
     * and any notification is dropped. A null user, or one who has finished onboarding, goes to
     * the notification's own target when pn is given, otherwise to the landing screen. appWasDead
     * is only passed on to the notification handler.
     */
    fun startUpdateOrMainActivityForUser(user: User?, pn: BasePn? = null, appWasDead : Boolean = false) {
        if (user != null && !user.isOnboardingCompleted) {
            startUpdateUserActivity(user.displayName, user.thumbnailUrl)
        } else {
            if(pn != null) {
                pn.navigate(activity, jsonConfiguration, subscriptionStatusManager, user, appWasDead)
            } else {
                startLanding(false)
            }
        }
    }

    /**
     * Chooses the sign-up path: the email step of the magic-link flow, or the classic registration
     * form.
     */
    fun startRegisterOrMagicLink(isUsingMagicLinks : Boolean) {
        if (isUsingMagicLinks) {
            startMagicLinkEmailActivity()
        } else {
            startUserRegisterActivity()
        }
    }

    /**
     * If the configuration names a landing section, the current stack is finished and that section
     * opens. Without one, LoggedInMainActivity opens with NEW_TASK and CLEAR_TASK, so it replaces
     * the whole task, and the "open_fm" extra is set to false. When fromPn is true and there is no
     * landing section, nothing is launched, so the caller has to navigate itself.
     */
    fun startLanding(fromPn: Boolean = false) {
        val landingSection = jsonConfiguration.landingSection
        if (landingSection != null) {
            // finishAffinity runs before the launch, so the section screen becomes the only screen
            // left from this app's stack.
            activity.finishAffinity()
            startSection(landingSection)
        } else if (!fromPn) {
            val intent = Intent(activity, LoggedInMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("open_fm", false)
            activity.startActivity(intent)
        }
    }

    /**
     * Maps a configured Section to a screen. social and friends both open the pager at tab 0, and
     * wall and fanwall share one branch. Types with no branch fall into else and do nothing.
     */
    fun startSection(section: Section) {
        when(section.type) {
            Section.SectionType.home -> startGroupsActivity()
            Section.SectionType.fanwall,
            Section.SectionType.wall -> startGroup(section.wallId)
            Section.SectionType.immersive_wall -> startImmersiveWall(section.wallId)
            Section.SectionType.social -> startFmPagerActivity(0)
            Section.SectionType.friends -> startFmPagerActivity(0)
            Section.SectionType.music -> startMusicPagerActivity()
            Section.SectionType.live -> startVideoLiveStreamActivity()
            // The section's archiveFolderId is passed as the tag argument, and the folder id is
            // fixed at -1, as in startArchiveFolderActivityAllContent.
            Section.SectionType.archive -> startArchiveFolderActivity(section.archiveFolderId, -1, LeftIconMode.MENU)
            Section.SectionType.events -> startEventsPagerActivity()
            // Plain web section: no buttons, zoom, sharing or share title. Links stay in the web
            // view, and the loading indicator is shown.
            Section.SectionType.web -> startWebViewActivity(section.url, false, false, false, false, true, "")
            Section.SectionType.merchandise -> {
                // The configuration's store URL takes priority, and the section URL is only a
                // fallback. For example, a null or empty storeUrl uses section.url, and a
                // non-empty one replaces it. Unlike other web sections, buttons are enabled here.
                val storeUrl = configurationService.getLatestConfiguration().storeUrl
                val finalUrl = if (storeUrl.isNullOrEmpty()) section.url else storeUrl
                startWebViewActivity(finalUrl, true, false, false, false, true, "")
            }
            // The FAQ address is built by formatting the faqs_remote_url string with the
            // disciple_server string. This is the only section that sends external links to the
            // browser.
            Section.SectionType.support -> startWebViewActivity(activity.getString(R.string.faqs_remote_url, activity.getString(R.string.disciple_server)), false, false, false, true, true, "")
            else -> {}
        }
    }
}

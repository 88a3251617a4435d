/*
 * Shows a group's info screen: its description, extra info, a row of member avatars and one
 * membership action button. The group arrives either as a parcelable or as a key in the intent
 * extras. Each onResume subscribes to groupService.asObservable(), and every group it emits
 * replaces the field and reruns groupLoaded. groupLoaded passes the group to both presenters,
 * which then drive the screen through the IGroupInfoMainView and IGroupInfoMembersView callbacks
 * below. Button clicks only forward to the main presenter, which decides which button to show
 * next.
 */
package uk.co.valroro.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.ImageViewCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_group_info.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import rx.functions.Action1
import uk.co.valroro.api.service.GroupService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.model.Group
import uk.co.valroro.model.Participant
import uk.co.valroro.model.PostImage
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.LeftIconMode
import uk.co.valroro.ui.wall.GroupInfoMainPresenter
import uk.co.valroro.ui.wall.GroupInfoMembersPresenter
import uk.co.valroro.ui.wall.IGroupInfoMainView
import uk.co.valroro.ui.wall.IGroupInfoMembersView

class GroupInfoActivity : BaseActionBarActivity(), IGroupInfoMainView, IGroupInfoMembersView {

    private val presenterMain = GroupInfoMainPresenter(this)
    private val presenterMembers = GroupInfoMembersPresenter(this)
    @Inject
    lateinit var groupService: GroupService

    var group: Group? = null

    var groupKey: String? = null
    /**
     * Passed to ActionBarConfig.withTitle in groupLoaded.
     */
    var useCloseButton: Boolean = true

    companion object {
        val ARG_GROUP = "ARG_GROUP"
        val ARG_GROUP_KEY = "ARG_GROUP_KEY"
        val ARG_USE_CLOSE_BUTTON = "ARG_USE_CLOSE_BUTTON"

        /**
         * Callers pick one of these two builders, and onCreate reads both keys. With
         * bundleForGroup the screen fills in at once; with bundleForGroupKey it waits for
         * GroupService.
         */
        fun bundleForGroup(group: Group, useCloseButton: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(ARG_GROUP, group)
            bundle.putBoolean(ARG_USE_CLOSE_BUTTON, useCloseButton)
            return bundle
        }
        fun bundleForGroupKey(groupKey: String?, useCloseButton: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(ARG_GROUP_KEY, groupKey)
            bundle.putBoolean(ARG_USE_CLOSE_BUTTON, useCloseButton)
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_info)
        DiscipleApplication.getComponent().inject(this)

        group = intent?.extras?.getParcelable<Group>(ARG_GROUP)

        groupKey = intent?.extras?.getString(ARG_GROUP_KEY)

        // The fallback to true applies only when the intent or extras are null. If extras exist
        // without this key, Bundle.getBoolean returns false.
        useCloseButton = intent?.extras?.getBoolean(ARG_USE_CLOSE_BUTTON) ?: true

        group_info_button_cancel?.onClick {
            presenterMain.cancelRequest()
        }

        group_info_button_request_to_join?.onClick {
            presenterMain.requestToJoin()
        }

        group_info_button_join?.onClick {
            presenterMain.join()
        }

        group_info_button_leave?.onClick {
            presenterMain.leave()
        }

        // Without a parcelled group, the progress bar stays up until the service emits in
        // onResume.
        if (group != null) {
            groupLoaded()
        }
    }

    override fun onResume() {
        super.onResume()

        // A new subscription is made on every resume.
        subscribe(groupService.asObservable(), Action1 { grp ->
            group = grp
            groupLoaded()})
        // This refresh can run while group is still null. groupLoaded refreshes both presenters
        // again once a group is set.
        presenterMain.refresh()
        presenterMembers.refresh()


        // Only a key-only launch fetches, and only before any group has arrived; once the
        // observable sets group, later resumes skip the update.
        if (group == null && groupKey != null) {
            groupService.update(groupKey!!)
        }
    }

    private fun groupLoaded() {
        presenterMain.setGroup(group)
        presenterMembers.setGroup(group)
        presenterMain.refresh()
        presenterMembers.refresh()

        // With no group, the title is an empty string.
        val cfg = ActionBarConfig.withTitle(group?.name ?: "", useCloseButton)
        setActionBarConfig(cfg)

        // Swapping the progress bar for the content marks the group as loaded.
        progressBar.visibility = View.GONE

        contentContainer.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        presenterMain.onPause()
        presenterMembers.onPause()
    }

    /**
     * Each show* method hides all five buttons first, so at most one is visible afterwards.
     */
    override fun showJoinButton() {
        hideAllButtons()
        group_info_button_join?.visibility = View.VISIBLE
    }

    override fun showRequestToJoinButton() {
        hideAllButtons()
        group_info_button_request_to_join?.visibility = View.VISIBLE
    }

    override fun showCancelRequestButton() {
        hideAllButtons()
        group_info_button_cancel?.visibility = View.VISIBLE
    }

    override fun showLeaveGroupButton() {
        hideAllButtons()
        group_info_button_leave?.visibility = View.VISIBLE
    }

    override fun showLoadingButton() {
        hideAllButtons()
        group_info_button_loading?.visibility = View.VISIBLE
    }

    override fun hideAllButtons() {
        group_info_button_leave?.visibility = View.GONE
        group_info_button_cancel?.visibility = View.GONE
        group_info_button_request_to_join?.visibility = View.GONE
        group_info_button_join?.visibility = View.GONE
        group_info_button_loading?.visibility = View.GONE
    }

    override fun setDescription(text: String?) {
        val descriptionView = group_description
        if (descriptionView != null) {
            descriptionView.text = text
        }
    }

    override fun showLeaveGroupWarning() {
        DialogHelper.showLeaveGroupDialog(this, {
            presenterMain.confirmLeave()
        })
    }

    override fun showGroupPosts() {
        NavigationHandler(this).startGroup(group?.key)
    }

    /**
     * Relaunches with the same intent, so the screen reloads from its original extras.
     */
    override fun showLanding() {
        finish();
        startActivity(intent);
    }

    override fun onBackPressed() {
        // The main presenter may consume the back press. Otherwise the default handling closes the
        // activity.
        if (presenterMain.handleBackPressed()) {
            return;
        } else {
            super.onBackPressed()
        }
    }

    override fun setMembersVisibility(visible: Boolean) {
        if (visible) {
            group_info_members.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            group_info_members.visibility = View.INVISIBLE
        }
    }

    /**
     * One avatar cell is added per call, appended after existing children. The last cell gets a
     * dark tint and an overlay and acts as a link to the full member list. Participant must be
     * non-null, because the !! below throws otherwise.
     */
    override fun addMember(participant: Participant?, isLastItem: Boolean) {
        val inflater = this.layoutInflater
        val inflatedLayout = inflater.inflate(R.layout.group_info_member_item, group_info_members, false)
        val imageView = inflatedLayout.findViewById<ImageView>(R.id.group_info_member_avatar)

        if (isLastItem) {
            ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_ATOP)
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.parseColor("#80000000")))
        }

        val postImage: PostImage? = participant?.avatar
        ImageLoader.loadAvatar(postImage, imageView, participant!!.id)

        inflatedLayout.onClick {
            if (isLastItem) {
                NavigationHandler(this).startGroupMembers(group?.key, participant.id)
            } else {
                // Comparing ids lets the viewer's own avatar open their own profile instead of the
                // generic member profile.
                val isCurrentUser = (userHelper.user?.id == participant.id)
                if (isCurrentUser) {
                    NavigationHandler(this).startMyProfile()
                } else {
                    NavigationHandler(this).startFmProfile(participant.id, LeftIconMode.BACK)
                }
            }
        }


        if (isLastItem) {
            val imageOverlay = inflatedLayout.findViewById<ImageView>(R.id.group_info_member_avatar_overlay)
            imageOverlay.visibility = View.VISIBLE
        }

        group_info_members.addView(inflatedLayout)
    }

    /**
     * Appends a tappable label after the avatars; padding is in raw pixels. Tapping it opens the
     * member list with the current user's id, where the last avatar passes its own participant id.
     */
    override fun addSeeAll() {
        val tv = TextView(this)

        tv.text = "SEE ALL"
        tv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        tv.setPadding(20, 0, 0, 0)
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.textSize = 12.0f
        tv.textColor = tv.resources.getColor(R.color.ref_group_info_see_all_text_colour)
        tv.textAlignment = View.TEXT_ALIGNMENT_GRAVITY

        tv.onClick {
            NavigationHandler(this).startGroupMembers(group?.key, userHelper.user?.id)
        }

        group_info_members.addView(tv)
    }

    /**
     * Removes the avatars and the See all label alike, so the presenter can rebuild the row from
     * scratch.
     */
    override fun clearMembers() {
        group_info_members.removeAllViews()
    }

    override fun showGroupExtraInfo(extraInfo: String?) {
        group_info_extra_info.text = extraInfo
    }

    override fun goBack() {
        finish();
    }

    /**
     * The members presenter gets the new group at once, but loadMembers runs one second later on a
     * Handler tied to the calling thread's looper. onPause does not cancel this posted runnable.
     */
    override fun refreshMembers(group: Group) {
        presenterMembers.setGroup(group)
        Handler().postDelayed({
            presenterMembers.loadMembers()
        }, 1000)
    }
}

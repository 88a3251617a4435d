/*
 * Shows a paged list of either a group's members and pending membership requests, or the users who
 * liked a post, depending on the screen type in the intent extras. onCreate reads the extras and
 * wires the adapter callbacks, then refresh fetches membership requests first. Each request
 * response or error calls loadMembers, which starts the member fetch from the matching service
 * only once no request pages remain. The subscriptions made in onResume feed every result into the
 * shared adapter, and loadNextPage pages through requests before members, using the adapter's
 * progress row as an in-flight guard.
 */
package uk.co.valroro.ui.wall

import android.os.Bundle
import android.widget.Toast
import javax.inject.Inject
import retrofit.RetrofitError
import uk.co.valroro.adapter.ItemListAdapter
import uk.co.valroro.api.request.ApproveMembershipRequest
import uk.co.valroro.api.response.GroupMembershipRequestsResponse
import uk.co.valroro.api.service.ApproveMembershipRequestService
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.GetGroupRequestsService
import uk.co.valroro.api.service.GroupMembersLikedService
import uk.co.valroro.api.service.GroupMembersService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.model.GroupMembersResponse
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BaseRecyclerActivity

class MembersActivity
    :BaseRecyclerActivity() {

    @Inject lateinit var membersService: GroupMembersService
    @Inject lateinit var getMembersRequestsService: GetGroupRequestsService
    @Inject lateinit var membersLikedService: GroupMembersLikedService
    @Inject lateinit var approveMembershipRequestService: ApproveMembershipRequestService

    init {
        // Injection runs at construction, so the injected services are set before onCreate and
        // onResume use them.
        DiscipleApplication.component.inject(this)
    }

    val adapter = GroupInfoMembersFragmentAdapter()
    // Holds the group id or the post id, depending on screenType; it is empty if the extra is
    // absent.
    var id = ""
    var userId: Long? = 0
    var screenType = MembersScreenType.MEMBERS_OF_GROUP
    var numLikesString: String = ""

    companion object {

        val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"
        val ARG_ID = "ARG_ID"
        val ARG_USER_ID = "ARG_USER_ID"
        val ARG_NUM_LIKES_STRING = "ARG_NUM_LIKES_STRING"

        /**
         * The user id key is left out when userId is null, so the receiver's lookup falls back to
         * the Bundle default.
         */
        fun bundleForGroupMembers(groupId: String, userId: Long?): Bundle {
            val bundle = Bundle()
            bundle.putString(ARG_ID, groupId)
            bundle.putSerializable(ARG_SCREEN_TYPE, MembersScreenType.MEMBERS_OF_GROUP)
            if (userId != null) bundle.putLong(ARG_USER_ID, userId)

            return bundle
        }

        /**
         * numLikesString becomes the action bar title on the likes screen.
         */
        fun bundleForLikes(postId: String, userId: Long?, numLikesString: String): Bundle {
            val bundle = Bundle()
            bundle.putString(ARG_ID, postId)
            bundle.putSerializable(ARG_SCREEN_TYPE,  MembersScreenType.MEMBERS_LIKED)
            bundle.putString(ARG_NUM_LIKES_STRING, numLikesString)
            if (userId != null) bundle.putLong(ARG_USER_ID, userId)

            return bundle
        }

    }

    enum class MembersScreenType {
        MEMBERS_LIKED,
        MEMBERS_OF_GROUP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        id = extras?.getString(ARG_ID) ?: ""
        // Bundle.getLong returns 0 for a missing key, so userId is null only when there are no
        // extras at all.
        userId = extras?.getLong(ARG_USER_ID)
        screenType = extras?.getSerializable(ARG_SCREEN_TYPE) as MembersScreenType
        numLikesString = extras?.getString(ARG_NUM_LIKES_STRING) ?: ""
        recyclerView?.adapter = adapter
        adapter.setListener(object : ItemListAdapter.ItemClickListener<GroupInfoMembersFragmentAdapter.ParticipantWrapper> {
            override fun onItemClick(item: GroupInfoMembersFragmentAdapter.ParticipantWrapper) {
                NavigationHandler(this@MembersActivity).showProfile(item.id, userId)
            }
        })
        adapter.setOnRequestRespondedListener(object : GroupInfoMembersFragmentAdapter.OnRequestResponded {
            override fun onResponse(participant: Participant, approve: Boolean) {
                // The outcome arrives through approveMembershipRequestService's observable. The
                // display name travels in the request so the decline toast can name the user.
                approveMembershipRequestService.update(ApproveMembershipRequest(id, participant.id, participant.displayName, approve))
            }
        })
        refresh()
    }

    override fun getLayoutId() = R.layout.fragment_group_info_members

    override fun onResume() {
        super.onResume()
        subscribeServices()
    }

    fun subscribeServices() {
        // Each member page is appended to the adapter's list. The progress row is removed first so
        // it does not sit between pages.
        subscribe(getService().asObservable(), {
            setProgressVisible(false)
            it?.users?.toList()?.let {
                if (adapter.hasProgress()) {
                    adapter.setProgressVisible(false)
                }
                adapter.addMembers(it)
            }
        })
        subscribe(getService().errorObservable(), { error: RetrofitError? ->
            setProgressVisible(false)
            // A failed next page drops its progress row, so loadNextPage can ask again.
            adapter.setProgressVisible(false)
        })
        subscribe(approveMembershipRequestService.asObservable(),{
            response: ApproveMembershipRequest ->
            if(response.approve){
                // An approved user now counts as a member, so the member list is cleared and
                // refetched from the first page.
                adapter.onMemberApproved(response.userId)
                adapter.clearMembers()
                loadMembers()
            }else{
                Toast.makeText(this, "${response.userName} has been declined", Toast.LENGTH_LONG).show()
                adapter.onMemberDeclined(response.userId)
            }
        })
        subscribe(approveMembershipRequestService.errorObservable(),{
            error ->
            adapter.notifyDataSetChanged()
        })

        subscribe(getMembersRequestsService.asObservable(),{
            response: GroupMembershipRequestsResponse ->
            if(adapter.hasProgress()){
                adapter.setProgressVisible(false)
                adapter.addRequests(response.participants)
                loadMembers()
            }else{
                adapter.setRequests(response.participants)
                loadMembers()
            }
        })

        subscribe(getMembersRequestsService.errorObservable(),{
            error->
            adapter.setProgressVisible(false)
            // Members are still loaded after a failed request fetch, so the screen does not stay
            // empty.
            loadMembers()
        })
    }

    // Both services share one response and parameter type. Callers can therefore subscribe, page
    // and update without checking screenType again.
    fun getService(): BaseService<GroupMembersResponse, String> {
        return if (screenType == MembersScreenType.MEMBERS_OF_GROUP) {
            membersService
        } else {
            membersLikedService
        }
    }

    override fun setupActionBar() {
        if (screenType == MembersScreenType.MEMBERS_LIKED){
            // The title is the text passed in by the caller, so an empty title shows if the extra
            // was missing.
            setActionBarConfig(ActionBarConfig.Factory.titled(numLikesString))
        } else {
            setActionBarConfig(ActionBarConfig.Factory.titled("Members"))
        }
    }

    override fun refresh() {
        setProgressVisible(true)
        // Paging is reset to the first page before update(id) issues the fetch, so a refresh
        // starts over rather than continuing.
        getMembersRequestsService.firstPage()
        getMembersRequestsService.update(id)
    }

    // Members are only loaded once every membership request page has been fetched
    fun loadMembers(){
        // For example, if a second request page exists, the global spinner is hidden and members
        // wait until loadNextPage has fetched the remaining request pages.
        if(!getMembersRequestsService.hasNextPage()){
            setProgressVisible(true)
            getService().firstPage()
            getService().update(id)
        }else{
            setProgressVisible(false)
        }
    }

    override fun loadNextPage() {
        // A visible progress row means a page is already in flight, and no further page is
        // requested until it clears. Requests are paged first. For example, once no request pages
        // remain but hasMoreMembers is true, the next member page is fetched.
        val inProgress = adapter.hasProgress()
        val hasNextPage = getMembersRequestsService.hasNextPage()
        val hasMoreMembers = getService().hasNextPage()
        if (!inProgress && hasNextPage) {
            adapter.setProgressVisible(true)
            getMembersRequestsService.nextPage()
        } else if (!inProgress && hasMoreMembers) {
            adapter.setProgressVisible(true)
            getService().nextPage()
        }
    }

    // Returning true reports header clicks as handled.
    override fun onHeaderClickHandled() = true

}

/*
 * Lists conversations from the conversations service. It uses the same cycle as the other list
 * screens: subscribe in onResume, refresh to trigger an update, and drop the subscription in
 * onPause. Tapping a row opens that conversation by its id.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.adapter.ConversationAdapter
import uk.co.valroro.adapter.ItemListAdapter
import uk.co.valroro.api.service.ConversationsService
import uk.co.valroro.api.service.FriendsService
import uk.co.valroro.application.ChatStorage
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.ApiHelper
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.model.Conversation

/** The user's conversations, newest first; a tap opens one. */
class FmMessagesFragment : BaseListFragment() {

    @Inject lateinit var conversationsService: ConversationsService
    @Inject lateinit var chatStorage: ChatStorage
    @Inject lateinit var friendsService: FriendsService
    @Inject lateinit var apiHelper: ApiHelper

    private lateinit var adapter: ConversationAdapter

    override fun getLayoutId() = R.layout.fragment_events

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // UserHelper is fetched from the component rather than injected. The adapter receives the
        // signed-in user's id, or null when there is no user.
        adapter = ConversationAdapter(DiscipleApplication.getComponent().get(UserHelper::class.java).user?.id)
        adapter.setListener(ItemListAdapter.ItemClickListener<Conversation> { NavigationHandler(activity!!).startConversation(it.id) })
        recyclerView.adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
        // Each emission replaces every row and hides the progress bar.
        subscribe(conversationsService.asObservable(), Action1 { conversations ->
            adapter.replaceItems(ArrayList(conversations))
            setProgressVisible(false)
        })
        // Runs after the subscription exists, so the update's result is received.
        refresh()
    }

    override fun refresh() {
        super.refresh()
        conversationsService.update()
    }

    override fun onPause() {
        super.onPause()
        // Unsubscribes on pause; onResume subscribes again and reloads.
        unsubscribeAll()
    }
}

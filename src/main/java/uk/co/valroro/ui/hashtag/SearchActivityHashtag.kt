/*
 * A search screen that sends each query to its own GroupSearchService and shows the results in a
 * groups list. onCreate attaches the adapter and starts a null query. onResume subscribes to the
 * service each time the screen returns, and each response replaces the whole list.
 */
package uk.co.valroro.ui.hashtag

import android.os.Bundle
import android.view.View
import uk.co.valroro.activity.SearchActivity
import uk.co.valroro.adapter.GroupsAdapter
import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.service.GroupSearchService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Group
import uk.co.valroro.model.Layout
import uk.co.valroro.ui.article.StringProvider

/**
 * Finds hashtags and groups; with no term it suggests the groups the user is not in. A result opens
 * its wall. Searches through its own service, so the groups screen's suggestions stay its own.
 */
class SearchActivityHashtag : SearchActivity() {

    private val component get() = DiscipleApplication.getComponent()
    private val searchService by lazy { GroupSearchService(component.get(ApiClient::class.java)) }

    private val adapter by lazy {
        GroupsAdapter(component.get(StringProvider::class.java), object : GroupsAdapter.GroupListener {
            override fun onGroupSelected(group: Group) {
                // A group with the immersive layout opens the immersive wall; any other group
                // opens the normal group screen.
                if (group.layout === Layout.IMMERSIVE) navigationHandler.startImmersiveWall(group.key)
                else navigationHandler.startGroup(group.key)
            }
        }, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getRecyclerView()?.adapter = adapter
        newQuery(null)
    }

    override fun onResume() {
        super.onResume()
        subscribeToService(searchService) { response ->
            val list = response.list.orEmpty()
            adapter.updateGroups(list)
            // The no_results view is shown for an empty list and hidden otherwise.
            findViewById<View>(R.id.no_results).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun newQuery(query: String?) = searchService.update(query)

    override fun getLayoutId() = R.layout.activity_search_main
}

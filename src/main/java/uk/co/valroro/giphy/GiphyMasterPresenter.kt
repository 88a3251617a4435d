/*
 * Drives GIF search. onCreate sets up a two-column grid with the adapter, searches again on every
 * change to the search field, and runs a first search with the current text. Each search runs on a
 * new thread and posts its results back to the UI thread, where a counter decides whether they are
 * still the latest.
 */
package uk.co.valroro.giphy

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.network.NetworkUtils

/** The GIF picker's search: each change of the search term searches again and shows the results. */
class GiphyMasterPresenter(private val networkUtils: NetworkUtils, private val activity: Activity, private val api: GiphyBuilder.GiphyApi,
                           private val recycler: RecyclerView, private val searchTerm: EditText, private val adapter: GiphyAdapter,
                           private val showProgress: (Boolean) -> Unit) {

    private var searchId = 0

    fun onCreate(savedInstanceState: Bundle?) {
        recycler.layoutManager = GridLayoutManager(activity, 2)
        recycler.adapter = adapter
        searchTerm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = search(s.toString())
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        search(searchTerm.text.toString())
    }

    private fun search(query: String) {
        // When offline, a toast is shown and no search starts; the previous results and progress
        // state stay as they were.
        if (!networkUtils.isOnline(activity)) {
            Toast.makeText(activity, R.string.error_no_network, Toast.LENGTH_SHORT).show()
            return
        }
        // Incremented on the UI thread before the thread starts. For example, typing a, then ab,
        // starts searches 1 and 2; if search 1 finishes last, 1 does not equal 2 and its results
        // are discarded.
        val id = ++searchId
        showProgress(true)
        Thread {
            // Runs off the UI thread and always asks for the first PAGE_SIZE results.
            val results = api.search(query, 0, PAGE_SIZE)
            activity.runOnUiThread {
                // Only the latest search is shown.
                if (id == searchId) {
                    adapter.setItems(results)
                    showProgress(false)
                }
            }
        }.start()
    }

    companion object {
        const val PAGE_SIZE = 24
    }
}

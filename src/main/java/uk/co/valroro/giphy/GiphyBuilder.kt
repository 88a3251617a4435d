/*
 * Provides api, a search that builds its results locally. The query is split into words, and each
 * index from offset up to offset plus limit minus one becomes a GifSet. That GifSet uses the word
 * at index modulo the word count, with still and animated URLs under the server address.
 */
package uk.co.valroro.giphy

import android.app.Application
import android.net.Uri
import uk.co.valroro.autismplanhub.R

/**
 * Builds the GIF search client. The GIF search service cannot be reached: this stand-in answers
 * each query with GIFs named after it, at the app server's address.
 */
class GiphyBuilder(application: Application) {

    interface GiphyApi {
        fun search(query: String, offset: Int, limit: Int): List<GifSet>
    }

    val api: GiphyApi = object : GiphyApi {
        private val server = application.getString(R.string.disciple_server)

        override fun search(query: String, offset: Int, limit: Int): List<GifSet> {
            val words = query.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            // A blank or whitespace-only query returns no results, which also keeps the modulo
            // below from dividing by zero.
            if (words.isEmpty()) return emptyList()
            // For example, the query "cat dog" with offset 0 and limit 3 yields cat-0, dog-1 and
            // cat-2.
            return (offset until offset + limit).map { i ->
                val word = words[i % words.size]
                val base = "$server/gifs/${Uri.encode(word)}/$i"
                GifSet("$word-$i", word, "$base/still.gif", "$base/animated.gif")
            }
        }
    }
}

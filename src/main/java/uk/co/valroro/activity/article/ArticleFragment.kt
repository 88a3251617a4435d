/*
 * Shows a clickable text bar that opens the comments screen for the article whose id is stored in
 * its arguments under ARTICLE_ID.
 */
package uk.co.valroro.activity.article

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.NavigationHandler

/** The comments bar under an article: opens the article's comments. */
class ArticleFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bar = TextView(inflater.context)
        bar.setText(R.string.article_comments)
        bar.setPadding(32, 32, 32, 32)
        bar.setOnClickListener {
            // Missing arguments or a missing id both give 0, which is passed on as the article id.
            NavigationHandler(requireActivity()).startArticleCommentsActivity(arguments?.getLong(ARTICLE_ID) ?: 0)
        }
        return bar
    }

    companion object {
        const val ARTICLE_ID = "article_id"
    }
}

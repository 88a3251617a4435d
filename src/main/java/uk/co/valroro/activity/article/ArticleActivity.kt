/*
 * Shows one article in a web view whose URL is built from a server string and an article id.
 * Callers pack the id, a share title and a comments-bar flag with createBundle, and setupPresenter
 * reads them back, configures the presenter and stores the flag. onCreate then adds the comments
 * fragment when that flag is set and shows a prompt dialog when there is no network connection.
 */
package uk.co.valroro.activity.article

import android.os.Bundle
import android.view.MenuItem
import uk.co.valroro.activity.webview.WebViewActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.ui.AuthPromptDialog
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.network.NetworkUtils

class ArticleActivity() : WebViewActivity() {

    companion object {
        /**
         * These keys are shared by createBundle and setupPresenter, so they must match on both
         * sides.
         */
        val SHOW_COMMENTS_BAR = "show_comments_bar"
        val ARTICLE_ID = "article_id"
        val SHARE_TITLE = "share_title"

        fun createBundle(id: Long,
                      showCommentsBar: Boolean,
                      shareTitle: String): Bundle {

            return Bundle().apply {
                putBoolean(SHOW_COMMENTS_BAR, showCommentsBar)
                putLong(ARTICLE_ID, id)
                putString(SHARE_TITLE, shareTitle)
            }
        }
    }

    private lateinit var articleUrl: String
    private var articleId: Long = 0
    var actionBarSettingsArticle = ActionBarConfig.Factory.create(false)
    private var showCommentsBar = true

    override fun setupPresenter(args: Bundle) {
        // A missing or non-Long id becomes 0; for example id 42 yields the server string followed
        // by "/api/v2/articles/42/amp".
        articleId = args.get(ARTICLE_ID) as? Long ?: 0
        articleUrl = getString(R.string.disciple_server) +
                "/api/v2/articles/" + articleId +
                "/amp"
        presenter.setUrl(articleUrl)

        presenter.setShareTitle(args.get(SHARE_TITLE) as? String ?: "")
        presenter.setShareEnabled(true)
        presenter.setJavascriptEnabled(args.getBoolean(WebViewActivity.JAVASCRIPT_ENABLED))
        presenter.setZoomEnabled(args.getBoolean(WebViewActivity.ZOOM_ENABLED))
        presenter.setOpenLinksExternally(args.getBoolean(WebViewActivity.OPEN_LINKS_EXTERNALLY))
        presenter.setArticleMode(true)

        // A missing or non-Boolean value turns the comments bar off, even though the field starts
        // as true.
        showCommentsBar = args.get(SHOW_COMMENTS_BAR) as? Boolean ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DiscipleApplication.component.inject(this)
        // Uses the flag stored by setupPresenter.
        if (showCommentsBar) {
            showCommentsBar()
        }
        checkNoNetwork()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the article's action bar settings are restored when
        // returning to this screen.
        setActionBarConfig(actionBarSettingsArticle)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up button behaves the same as the back button.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showCommentsBar() {
        val fragment = ArticleFragment()
        fragment.arguments = Bundle()
        // The fragment receives the same article id used to build the page URL.
        fragment.arguments?.putLong(ArticleFragment.ARTICLE_ID, articleId)
        supportFragmentManager
        .beginTransaction()
        .replace(R.id.containerBottom, fragment)
        .commit()
    }

    private fun checkNoNetwork(): Boolean {
        if (!NetworkUtils.isConnected(this)) {
            AuthPromptDialog(this).show()
            return false
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article
    }

 }

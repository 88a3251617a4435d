/*
 * Hosts a web page whose behaviour comes from a WebViewPresenter filled from the intent extras.
 * onCreate sets the layout, lets setupPresenter fill the presenter, then configures the web view
 * from it and loads the URL. Subclasses that override setupPresenter or getLayoutId therefore
 * change what loads before anything is shown. The web view client keeps same-host links inside,
 * can send other hosts to the browser, and toggles the progress view; back, share and the optional
 * buttons act on the current page.
 */
package uk.co.valroro.activity.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.NavigationHandler

/**
 * A web page inside the app. Subclasses set up the presenter from the extras (setupPresenter);
 * by default it takes everything createBundle puts there.
 */
open class WebViewActivity : BaseActionBarActivity() {

    val presenter = WebViewPresenter()
    protected var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Must run before setupWebView and loadUrl, because both read the presenter; with no
        // extras the base setup leaves the URL null and every flag false except JavaScript.
        setupPresenter(intent.extras ?: Bundle())
        webView = findViewById(R.id.web_view)
        webView?.let { setupWebView(it) }
        // The button bar is optional in the layout; when it is absent, back, forward and reload
        // are not wired.
        findViewById<View>(R.id.web_view_buttons)?.let { buttons ->
            buttons.visibility = if (presenter.showButtons) View.VISIBLE else View.GONE
            findViewById<View>(R.id.web_view_back).setOnClickListener { webView?.goBack() }
            findViewById<View>(R.id.web_view_forward).setOnClickListener { webView?.goForward() }
            findViewById<View>(R.id.web_view_reload).setOnClickListener { webView?.reload() }
        }
        // A null URL leaves the page blank.
        presenter.url?.let { webView?.loadUrl(it) }
    }

    open fun getLayoutId(): Int = R.layout.activity_webview

    open fun setupPresenter(args: Bundle) {
        presenter.setUrl(args.getString(URL))
        presenter.setShowButtons(args.getBoolean(SHOW_BUTTONS))
        presenter.setZoomEnabled(args.getBoolean(ZOOM_ENABLED))
        presenter.setShareEnabled(args.getBoolean(SHARE_ENABLED))
        presenter.setOpenLinksExternally(args.getBoolean(OPEN_LINKS_EXTERNALLY))
        presenter.setShowLoading(args.getBoolean(SHOW_LOADING))
        presenter.setShareTitle(args.getString(SHARE_TITLE) ?: "")
        // JavaScript defaults to on when the extra is absent, unlike the other flags.
        presenter.setJavascriptEnabled(args.getBoolean(JAVASCRIPT_ENABLED, true))
    }

    private fun setupWebView(view: WebView) {
        view.settings.javaScriptEnabled = presenter.javascriptEnabled
        view.settings.builtInZoomControls = presenter.zoomEnabled
        val progress = findViewById<View>(R.id.web_view_progress)
        view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false loads the link in place; that happens when external opening is
                // off or the link's host equals the start URL's host, so with start host a, a link
                // to host a stays and one to host b opens in the browser.
                if (!presenter.openLinksExternally || Uri.parse(url).host == Uri.parse(presenter.url).host) return false
                NavigationHandler(this@WebViewActivity).startAndroidBrowser(url)
                return true
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // The progress view appears only when asked for, but onPageFinished always hides
                // it.
                if (presenter.showLoading) progress?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                progress?.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Only adds the item; the tap is handled in onOptionsItemSelected.
        if (presenter.shareEnabled) menu?.add(0, R.id.web_view_share, 0, R.string.share)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId != R.id.web_view_share) return super.onOptionsItemSelected(item)
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, presenter.shareTitle).putExtra(Intent.EXTRA_TEXT, webView?.url ?: presenter.url)
        startActivity(Intent.createChooser(share, presenter.shareTitle))
        return true
    }

    override fun onBackPressed() {
        // Back moves through the page history first and leaves the screen only when none remains.
        if (webView?.canGoBack() == true) webView?.goBack() else super.onBackPressed()
    }

    companion object {
        const val URL = "url"
        const val SHOW_BUTTONS = "show_buttons"
        const val ZOOM_ENABLED = "zoom_enabled"
        const val SHARE_ENABLED = "share_enabled"
        const val OPEN_LINKS_EXTERNALLY = "open_links_externally"
        const val SHOW_LOADING = "show_loading"
        const val SHARE_TITLE = "share_title"
        const val JAVASCRIPT_ENABLED = "javascript_enabled"

        fun createBundle(url: String, showButtons: Boolean, allowZoom: Boolean, allowSharing: Boolean,
                         externalLinkInBrowser: Boolean, showLoading: Boolean, shareTitle: String) = Bundle().apply {
            putString(URL, url)
            putBoolean(SHOW_BUTTONS, showButtons)
            putBoolean(ZOOM_ENABLED, allowZoom)
            putBoolean(SHARE_ENABLED, allowSharing)
            putBoolean(OPEN_LINKS_EXTERNALLY, externalLinkInBrowser)
            putBoolean(SHOW_LOADING, showLoading)
            putString(SHARE_TITLE, shareTitle)
            // createBundle always turns JavaScript on; there is no parameter for it.
            putBoolean(JAVASCRIPT_ENABLED, true)
        }
    }
}

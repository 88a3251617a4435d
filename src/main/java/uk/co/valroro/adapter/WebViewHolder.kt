/*
 * Binds a PostElementWeb by loading its url into the row's WebView; a null url loads nothing.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import uk.co.valroro.autismplanhub.R

/** An immersive post's action-button page, shown in place. */
class WebViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(element: PostElementWeb) {
        val web = itemView.findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps followed links inside this WebView.
        web.webViewClient = WebViewClient()
        element.url?.let { web.loadUrl(it) }
    }
}

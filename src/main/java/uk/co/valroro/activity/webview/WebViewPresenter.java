/*
 * Holds a web view screen's settings as plain package-visible fields; setupPresenter sets them and
 * WebViewActivity's other steps read them directly. Nothing is checked or derived.
 */
package uk.co.valroro.activity.webview;

/** What a web view screen shows and allows, set from its extras. */
public class WebViewPresenter {

    String url;
    /**
     * Starts empty rather than null, so a share has a subject and chooser title before any title
     * is set.
     */
    String shareTitle = "";
    boolean shareEnabled;
    /**
     * False until set; the activity's default setup turns it on unless the extras say otherwise.
     */
    boolean javascriptEnabled;
    boolean zoomEnabled;
    boolean openLinksExternally;
    boolean articleMode;
    boolean showButtons;
    boolean showLoading;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public void setJavascriptEnabled(boolean javascriptEnabled) {
        this.javascriptEnabled = javascriptEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setOpenLinksExternally(boolean openLinksExternally) {
        this.openLinksExternally = openLinksExternally;
    }

    public void setArticleMode(boolean articleMode) {
        this.articleMode = articleMode;
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
}

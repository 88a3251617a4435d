/*
 * Lets the user browse and search GIFs, then hands the chosen one back to the activity that opened
 * it. A presenter drives the grid, the search field and the progress bar. Tapping a GIF opens the
 * detail screen. A confirmed result from that screen is passed straight back as this activity's
 * own result, and the activity then closes.
 */
package uk.co.valroro.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.widget.ImageView
import kotlinx.android.synthetic.main.activity_giphy.*
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.ui.base.BaseActivity
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.giphy.GiphyAdapter
import uk.co.valroro.giphy.GiphyBuilder
import uk.co.valroro.giphy.GiphyMasterPresenter
import uk.co.valroro.model.ImageVersions
import uk.co.valroro.network.NetworkUtils
import uk.co.valroro.view.setVisible

open class GiphyActivity : BaseActivity() {

    var giphyMasterPresenter: GiphyMasterPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_giphy)

        val api = GiphyBuilder(application).api
        val displayWidth = ImageVersions.getDisplayWidth()
        val giphyAdapter = GiphyAdapter(displayWidth) { view, gifSet ->
            showDetail(view as ImageView, gifSet)
        }
        val networkUtils = NetworkUtils()

        // The presenter gets the grid, the search field, the adapter and a callback that shows or
        // hides the progress bar. The activity keeps the presenter in a field.
        giphyMasterPresenter = GiphyMasterPresenter(networkUtils, this, api, recycler, giphy_search_term, giphyAdapter, { setVisible(progress_bar, it) })
        // Passes the saved state on so the presenter can restore itself after the activity is
        // recreated.
        giphyMasterPresenter?.onCreate(savedInstanceState)


    }

    private fun showDetail(image: ImageView, gifSet: GifSet) {
        // shared element transition of the tapped gif into the detail screen
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@GiphyActivity, image, "zoomy")
        val intent = Intent(this@GiphyActivity, GiphyDetailActivity::class.java)

        // The detail screen reads the GIF under this key and sends it back under the same key.
        intent.putExtra("GIPHY_PARCELABLE", gifSet)
        // Request code 1 differs from PICK_GIF, but onActivityResult does not check it.
        ActivityCompat.startActivityForResult(this@GiphyActivity, intent, 1, options.toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result that carries the GIF extra closes the picker. Tapping the image in the
        // detail screen returns no data, so the grid stays open.
        if (data != null && data.hasExtra("GIPHY_PARCELABLE")) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    companion object {
        /**
         * Shared by pick and picked. The caller's onActivityResult must pass its arguments to
         * picked for this code to match.
         */
        private const val PICK_GIF = 41

        /** Opens the picker for a composer, which gets the GIF back through [picked]. */
        fun pick(activity: Activity) = activity.startActivityForResult(Intent(activity, GiphyActivity::class.java), PICK_GIF)

        /** The GIF chosen in the picker, or null for any other result. */
        fun picked(requestCode: Int, resultCode: Int, data: Intent?): GifSet? =
                if (requestCode == PICK_GIF && resultCode == Activity.RESULT_OK) data?.getParcelableExtra("GIPHY_PARCELABLE") else null
    }

}

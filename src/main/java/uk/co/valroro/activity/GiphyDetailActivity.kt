/*
 * Shows one GIF full size over a transparent window and lets the user confirm it. Tapping the
 * image goes back without a result. The next button returns the same GIF under the
 * GIPHY_PARCELABLE extra with RESULT_OK, then closes.
 */
package uk.co.valroro.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.view.ViewCompat
import com.facebook.drawee.drawable.ScalingUtils
import kotlinx.android.synthetic.main.activity_giphy_detail.*
import org.jetbrains.anko.onClick
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.ui.base.BaseActivity
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.giphy.LargeFrescoGifDisplayer

class GiphyDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.activity_giphy_detail)
        // Read under the key that GiphyActivity.showDetail writes.
        val gifSet = intent.getParcelableExtra<GifSet>("GIPHY_PARCELABLE")
        showDetail(gifSet)
    }

    /**
     * Created during construction, before onCreate, so it is ready when showDetail runs.
     */
    val gifDisplayer = LargeFrescoGifDisplayer()

    private fun showDetail(gifSet: GifSet) {
        // The next button fades to full opacity after a 500 ms delay, over another 500 ms.
        ViewCompat.animate(next_button)
                .alpha(1f).setStartDelay(500).setDuration(500).start()

        // FIT_CENTER keeps the whole GIF visible inside the view at its own aspect ratio.
        zoomed_image.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)

        gifDisplayer.display(zoomed_image, gifSet)
        zoomed_image.onClick { onBackPressed() }
        // GiphyActivity.onActivityResult picks up this result.
        next_button.onClick {
            val intent = Intent()
            intent.putExtra("GIPHY_PARCELABLE", gifSet)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

}

/*
 * Shows a form screen saying purchases are unavailable, with its input hidden and a button that
 * closes it.
 */
package uk.co.valroro.activity.startup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.autismplanhub.R

/** Buys content. The store stand-in answers unpaid, so the result always says nothing was bought. */
class PurchaseActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        findViewById<TextView>(R.id.form_title).setText(R.string.purchase_unavailable)
        findViewById<View>(R.id.form_input).visibility = View.GONE
        val close = findViewById<TextView>(R.id.btn_continue)
        close.setText(R.string.button_close)
        close.setOnClickListener { finish() }
        // The result is set during onCreate, so the caller receives a cancelled result with
        // content_purchased false however the screen is left.
        setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_CONTENT_PURCHASED, false))
    }

    companion object {
        const val EXTRA_CONTENT_PURCHASED = "content_purchased"
    }
}

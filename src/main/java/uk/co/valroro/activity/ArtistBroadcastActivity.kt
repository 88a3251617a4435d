package uk.co.valroro.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import uk.co.valroro.autismplanhub.R

/** The artist's live broadcast (a plain stand-in: nothing is streamed); stopping ends it. */
class ArtistBroadcastActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        findViewById<TextView>(R.id.form_title).setText(R.string.broadcast_live)
        findViewById<View>(R.id.form_input).visibility = View.GONE
        val stop = findViewById<TextView>(R.id.btn_continue)
        stop.setText(R.string.button_stop_broadcast)
        stop.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }
}

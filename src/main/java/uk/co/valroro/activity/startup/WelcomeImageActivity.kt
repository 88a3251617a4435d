/*
 * Shows a fixed welcome picture; its continue button runs continueOnboarding with afterTerms
 * false, so the legal page comes first whenever the configuration has one.
 */
package uk.co.valroro.activity.startup

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.autismplanhub.R

/** The welcome picture with a continue button that leads on to sign-up. */
class WelcomeImageActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_welcome_getstarted_stream_video)
        findViewById<ImageView>(R.id.welcome_image).setImageResource(R.drawable.ref_welcome_signin_signup_image_background)
        findViewById<View>(R.id.btn_continue).setOnClickListener { continueOnboarding(false) }
    }
}

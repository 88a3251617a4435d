/*
 * Shows the notification settings fragment inside the shared activity_main layout, under an action
 * bar titled with the notification settings string.
 */
package uk.co.valroro.activity

import android.os.Bundle
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.fragment.NotificationsSettingsFragment
import uk.co.valroro.ui.base.ActionBarConfig

/** Hosts the notification settings; opened from my profile. */
class NotificationsSettingsActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setActionBarConfig(ActionBarConfig.titled(getString(R.string.notification_settings)))
        // After a recreation the fragment manager restores the existing fragment, so adding one
        // only on a fresh start avoids stacking two.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.container, NotificationsSettingsFragment.newInstance()).commit()
        }
    }
}

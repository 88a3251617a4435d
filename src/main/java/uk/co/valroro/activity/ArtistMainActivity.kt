/*
 * Artist home screen with two tiles. The live-stream tile is shown and enabled only when the
 * current user can stream, and the post tile is always shown. Posting opens the wall composer for
 * a chosen group. Going live checks the connection, then the stream occupancy, and only then
 * launches the broadcast screen for a result. onActivityResult reports the outcome of both flows.
 * The companion flag hasObserved is shared by every instance and is reset on each goLive call.
 */
package uk.co.valroro.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import butterknife.ButterKnife
import rx.functions.Action1
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.dialog.DiscipleProgressDialog
import uk.co.valroro.network.NetworkUtils
import uk.co.valroro.streaming.session.StreamSession
import uk.co.valroro.ui.AuthPromptDialog
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.ActivityRequestCode

class ArtistMainActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.component.inject(this)
        setContentView(R.layout.activity_main)

        // Attaches the artist layout inside the container frame of activity_main; it must run
        // before ButterKnife.bind so the bound views exist.
        LayoutInflater.from(this).inflate(R.layout.activity_artist_main, findViewById<FrameLayout>(R.id.container), true)
        ButterKnife.bind(this)
        DiscipleApplication.component.inject(this)

        // If there is no current user, or canStream returns null, the tile is hidden and disabled.
        showHide(findViewById<RelativeLayout>(R.id.artist_stream_live), userHelper.user?.canStream())
        showHide(findViewById<RelativeLayout>(R.id.artist_post), true)

        findViewById<RelativeLayout>(R.id.artist_stream_live).setOnClickListener({ view -> goLive(this@ArtistMainActivity) })

        findViewById<RelativeLayout>(R.id.artist_post).setOnClickListener({ view ->
            val groupsUserCanPostTo = userHelper.user?.groupsUserCanPostTo
            var yourWallGroupId: String? = jsonConfiguration.artistWallSection?.wallId

            // Falls back to the first group the user can post to when the artist wall is not among
            // them. With an empty list, or no current user, the wall id is kept.
            if (groupsUserCanPostTo != null && !groupsUserCanPostTo.contains(yourWallGroupId) && groupsUserCanPostTo.size > 0) {
                yourWallGroupId = groupsUserCanPostTo[0]
            }

            PostOnWallActivity.start(this@ArtistMainActivity, yourWallGroupId)
        })
    }

    /**
     * Any value other than true, including null, makes the view INVISIBLE, so it keeps its layout
     * space, and disables it so clicks are ignored.
     */
    private fun showHide(view: View, show: Boolean?) {
        view.visibility = if (show == true) View.VISIBLE else View.INVISIBLE
        view.isEnabled = show == true
    }

    override fun onResume() {
        super.onResume()
        StreamSession.markActive(this, StreamSession.Type.LIVESTREAM)
        setActionBarConfig(ActionBarConfig.Factory.create(false))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request codes are enum ordinals, so they match only if the launching call passed the
        // same ordinal, as goLive does for STREAM_REQUEST.
        if (requestCode == ActivityRequestCode.JUST_CREATED_NEW_POST.ordinal) {
            when (resultCode) {
                // result codes of a successful post
                PostOnWallActivity.RESULT_POSTED_VIDEO, PostOnWallActivity.RESULT_POSTED -> AuthPromptDialog(this).showMessage("Post successful")
            }
        }

        if (requestCode == ActivityRequestCode.STREAM_REQUEST.ordinal) {
            if (resultCode == STREAM_FORCIBLY_STOPPED_RESULT) {
                AlertDialog.Builder(this)
                        .setTitle("Poor network connection")
                        .setMessage("Stream ended due to poor network connection")
                        .setPositiveButton("OK", null).show()
            }
        }
    }

    companion object {
        private var hasObserved = false
        /**
         * Result code that onActivityResult compares against for STREAM_REQUEST; any other result
         * code shows nothing.
         */
        val STREAM_FORCIBLY_STOPPED_RESULT = 2

        fun goLive(activity: BaseActionBarActivity) {
            // Reset so that the occupancy callback of this call is handled once, even if an
            // earlier call already set the flag.
            hasObserved = false
            if (!NetworkUtils.isConnected(activity)) {
                AuthPromptDialog(activity).showError("Can't Live Stream without connection")
                return
            }
            val dialog = DiscipleProgressDialog.newInstance(false)
            dialog.show(activity.supportFragmentManager, "progress")
            activity.subscribe<Int>(StreamSession.checkOccupancy(activity, StreamSession.Type.LIVESTREAM), Action1<Int> { occupancy ->
                dialog.dismiss()
                // If the occupancy stream emits again, later values only dismiss the dialog and
                // are otherwise ignored, so the broadcast screen is not started twice.
                if (hasObserved) {
                    return@Action1
                }
                hasObserved = true
                // An occupancy of zero or less counts as free. The session is marked inactive
                // before the broadcast screen starts; any positive count only shows an alert.
                if (occupancy <= 0) {
                    StreamSession.markInactive(activity, StreamSession.Type.LIVESTREAM)
                    activity.startActivityForResult(Intent(activity, ArtistBroadcastActivity::class.java), ActivityRequestCode.STREAM_REQUEST.ordinal)
                } else {
                    AlertDialog.Builder(activity)
                            .setMessage("There is currently another user streaming or about to stream")
                            .setPositiveButton("OK", null).show()
                }
            })
        }
    }
}

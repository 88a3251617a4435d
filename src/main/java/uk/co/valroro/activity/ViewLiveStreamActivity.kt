/*
 * On every resume, checks whether a LIVESTREAM session is running and switches the layout between
 * an offline note and the player with its chat. The player and chat fragments are added only the
 * first time the stream is found live, so later checks only toggle visibility.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.activity_view_live_stream.*
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.fragment.ExoPlayerFragment
import uk.co.valroro.fragment.LiveStreamChatFragment
import uk.co.valroro.streaming.session.StreamSession
import uk.co.valroro.ui.base.ActionBarConfig

/**
 * The live stream: the player and its chat while someone is broadcasting, else a note that nobody is.
 */
class ViewLiveStreamActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_live_stream)
        setActionBarConfig(ActionBarConfig.withTitle(getString(R.string.live_stream_title)))
    }

    override fun onResume() {
        super.onResume()
        // A positive count from checkLive means live; zero or less shows the offline note.
        subscribe(StreamSession.checkLive(this, StreamSession.Type.LIVESTREAM)) { showLive(it > 0) }
    }

    private fun showLive(live: Boolean) {
        live_stream_offline.visibility = if (live) View.GONE else View.VISIBLE
        live_stream_player.visibility = if (live) View.VISIBLE else View.GONE
        // The chat always shares the player's visibility.
        live_stream_chat.visibility = live_stream_player.visibility
        val fragments = supportFragmentManager
        if (live && fragments.findFragmentById(R.id.live_stream_player) == null) {
            fragments.beginTransaction()
                    .replace(R.id.live_stream_player, ExoPlayerFragment.newInstance(getString(R.string.live_stream_url)))
                    .replace(R.id.live_stream_chat, LiveStreamChatFragment())
                    .commit()
        }
    }
}

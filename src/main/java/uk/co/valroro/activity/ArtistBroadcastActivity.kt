/*
 * Frames are written on an RxJava io thread, while every reaction that touches the screen is
 * posted to the main-thread handler. end() is the single exit, and its isFinishing guard lets the
 * speed test, the stop button, a stall and a socket error race to finish the screen without
 * releasing it twice. The order is fixed: the bitrate and live-state subscriptions start in
 * onCreate, and the socket opens only after a passing test. release() undoes both, and onDestroy
 * calls it too.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer.upstream.BandwidthMeter.EventListener
import com.google.android.exoplayer.util.SystemClock
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.bandwidth.BandwidthMeter
import uk.co.valroro.channel.BroadcastChannel
import uk.co.valroro.livebroadcast.BitrateAverager
import uk.co.valroro.livebroadcast.SpeedTester
import uk.co.valroro.livebroadcast.StateNotifier
import uk.co.valroro.streaming.session.StreamSession

/**
 * The artist's live broadcast; the camera and the streaming server are stand-ins. SpeedTester first measures the
 * upload to the ingest server: too slow ends the screen with STREAM_FORCIBLY_STOPPED_RESULT. Otherwise the user
 * occupies the live stream (StreamSession) and empty frames go to the ingest server: BandwidthMeter times them,
 * BitrateAverager smooths its estimates and StateNotifier tells whether the stream is live, which StreamSession
 * marks for viewers until the screen is released. Stopping ends it with
 * RESULT_OK, a lost or stalled stream with STREAM_FORCIBLY_STOPPED_RESULT.
 */
class ArtistBroadcastActivity : BaseActionBarActivity() {

    private val averager = BitrateAverager()
    private val states = StateNotifier()
    private val subscriptions = CompositeSubscription()
    /**
     * Created along with the activity on the main thread, so everything posted to it, including
     * stall and socket-error handling, runs there.
     */
    private val handler = Handler()
    private val packet = ByteArray(PACKET_BYTES)
    /**
     * Lazy so the resource lookup waits until onCreate, when the activity has its resources. The
     * same host and port serve both the speed test and the frame socket.
     */
    private val host by lazy { getString(R.string.live_ingest_host) }
    private val port by lazy { resources.getInteger(R.integer.live_ingest_port) }
    /**
     * Set by the first decisive speed-test report, so later reports cannot start a second stream.
     */
    private var tested = false
    /**
     * True only between markActive and release, so the stream is marked inactive once and never
     * for a screen that did not occupy it.
     */
    private var occupying = false
    /**
     * Touched only from the frame timer's thread; it tells sendFrame that the meter still has a
     * transfer open.
     */
    private var transferOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_artist_broadcast)
        val bitrate = findViewById<TextView>(R.id.broadcast_bitrate)
        findViewById<View>(R.id.broadcast_stop).setOnClickListener { end(RESULT_OK) }
        subscriptions.add(states.openChannel(PLAYBACK_ID).subscribe { live ->
            if (live) {
                findViewById<TextView>(R.id.broadcast_state).setText(R.string.broadcast_live)
                StreamSession.markLive(this, StreamSession.Type.LIVESTREAM)
            } else end(ArtistMainActivity.STREAM_FORCIBLY_STOPPED_RESULT)
        })
        subscriptions.add(averager.asObservable().subscribe { bitrate.text = getString(R.string.broadcast_bitrate, it) })
        SpeedTester(host, port).apply {
            // Progress runs 1..10, or ends at 100 when the upload failed.
            setProgressCallback { _, progress, kbps -> if (progress >= 10 && !tested) speedTested(progress == 10 && kbps >= MIN_UPLOAD) }
            // Starts the test with SPEED_TEST_KIB. For example, a report of progress 10 at 600
            // passes because 600 is at least 500. Progress 10 at 400 fails, as does any report of
            // 100, and reports below 10 are ignored.
            startTest(SPEED_TEST_KIB)
        }
    }

    private fun speedTested(fastEnough: Boolean) {
        tested = true
        // A slow upload ends the screen before the stream is marked active, so release has nothing
        // to mark inactive.
        if (!fastEnough) return end(ArtistMainActivity.STREAM_FORCIBLY_STOPPED_RESULT)
        // The user may have pressed stop during the test, and a finishing screen must not claim
        // the live stream.
        if (isFinishing) return
        StreamSession.markActive(this, StreamSession.Type.LIVESTREAM)
        occupying = true
        // Each estimate is divided by 1000 before smoothing, so 400000 bit/s reaches the averager
        // and the label as 400.
        val meter = BandwidthMeter(handler, EventListener { _, _, bitsPerSecond -> averager.onNext(bitsPerSecond / 1000) }, SystemClock(), 2000,
                BandwidthMeter.StallListener { handler.post { BroadcastChannel.disconnect(PLAYBACK_ID) } })
        // Observable.using opens the socket when subscribed on an io thread. It closes the socket
        // when the interval is unsubscribed or errors, so release() also drops the connection.
        subscriptions.add(Observable.using({ Socket(host, port) }, { socket ->
            handler.post { states.setOnline(true) }
            Observable.interval(FRAME_MS, TimeUnit.MILLISECONDS, Schedulers.io()).doOnNext { sendFrame(socket.getOutputStream(), meter) }
        }, { it.close() }).subscribeOn(Schedulers.io()).subscribe({}, {
            handler.post {
                BroadcastChannel.disconnect(PLAYBACK_ID)
                end(ArtistMainActivity.STREAM_FORCIBLY_STOPPED_RESULT)
            }
        }))
    }

    /** A frame's transfer lasts until the next frame starts. */
    private fun sendFrame(out: OutputStream, meter: BandwidthMeter) {
        // Skipped only for the first frame, when the meter has no transfer to close yet.
        if (transferOpen) meter.onTransferEnd()
        meter.onTransferStart()
        transferOpen = true
        repeat(PACKETS_PER_FRAME) {
            out.write(packet)
            // Counted per packet, which makes 4 × 1250 = 5000 bytes per frame.
            meter.onBytesTransferred(packet.size)
        }
        out.flush()
    }

    private fun end(result: Int) {
        // After the first call, every later caller returns here, such as a socket error following
        // a stop.
        if (isFinishing) return
        release()
        setResult(result)
        finish()
    }

    private fun release() {
        // An RxJava CompositeSubscription that has been unsubscribed unsubscribes anything added
        // later at once, so nothing can keep running after release.
        subscriptions.unsubscribe()
        if (occupying) StreamSession.markInactive(this, StreamSession.Type.LIVESTREAM)
        occupying = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers a screen destroyed without end(), for example by the system. After end(), this
        // call only repeats the unsubscribe.
        release()
    }

    companion object {
        private const val PLAYBACK_ID = 1
        private const val SPEED_TEST_KIB = 256
        /** In SpeedTester's unit, kbit/s divided by 2.4: about 1.2 Mbit/s. */
        private const val MIN_UPLOAD = 500
        private const val FRAME_MS = 100L
        private const val PACKET_BYTES = 1250
        /** 4 packets of 1250 bytes every 100 ms: a 400 kbit/s stream. */
        private const val PACKETS_PER_FRAME = 4
    }
}

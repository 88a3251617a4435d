/*
 * Binds the player controls in playerRoot to whichever MediaPlayerService PlayerState currently
 * holds. Each tap sends a command and then asks the service to broadcast its status; the screen
 * feeds that broadcast's values back in through update(). With no service bound, taps and seeks do
 * nothing. The seek bar works in milliseconds, matching the service's position and duration.
 */
package uk.co.valroro.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.image.PlaceholderType;
import uk.co.valroro.player.PlayerState;
import uk.co.valroro.service.MediaPlayerService;
import uk.co.valroro.throttle.DelayThrottle;

/**
 * The music player's controls inside playerRoot: they send commands to the shared
 * MediaPlayerService, and update() shows the status it broadcasts.
 */
public class MusicPlayerView {

    private final ImageView play;
    private final View rewind;
    private final View fastForward;
    private final TextView shuffle;
    private final TextView repeat;
    private final SeekBar seekBar;
    private final TextView trackTitle;
    private final TextView albumTitle;
    private final ImageView albumImage;
    /**
     * URL of the image last loaded, so repeated status broadcasts reload the album image only when
     * it changes.
     */
    private String shownCover;

    public MusicPlayerView(Activity activity, View playerRoot, DelayThrottle throttle) {
        play = playerRoot.findViewById(R.id.music_play);
        rewind = playerRoot.findViewById(R.id.music_rewind);
        fastForward = playerRoot.findViewById(R.id.music_ffwd);
        shuffle = playerRoot.findViewById(R.id.music_shuffle);
        repeat = playerRoot.findViewById(R.id.music_repeat);
        seekBar = playerRoot.findViewById(R.id.music_seekbar);
        trackTitle = playerRoot.findViewById(R.id.music_track_title);
        albumTitle = playerRoot.findViewById(R.id.music_album_title);
        albumImage = playerRoot.findViewById(R.id.music_album_image);

        View.OnClickListener commands = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every tap, because the service can be set or cleared after this view is
                // built.
                MediaPlayerService service = PlayerState.service;
                if (service == null) return;
                if (v == play) service.togglePlay();
                else if (v == rewind) service.previous();
                else if (v == fastForward) service.next();
                else if (v == shuffle) service.setShuffle(!service.isShuffle());
                else if (v == repeat) service.setRepeat(!service.isRepeat());
                // Every command is followed by a status broadcast, so update() shows the new
                // state, such as shuffle's bold text.
                service.broadcastStatus();
            }
        };
        // One listener serves all five controls and tells them apart by identity.
        for (View control : new View[]{play, rewind, fastForward, shuffle, repeat}) control.setOnClickListener(commands);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. update()'s own setProgress calls arrive with fromUser
                // false, so they don't loop back into the player.
                if (fromUser && PlayerState.service != null) PlayerState.service.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void update(boolean isPlaying, int currentTrackPosition, int totalTrackDuration, int trackNo, String trackTitle,
                       String albumTitle, String alternativeImageUrl, String coverImageUrl, int bufferedPercent,
                       String albumInfo, String albumCredits, String unused, boolean enableFastForward,
                       boolean enableRewind, boolean shuffle, boolean repeat) {
        play.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // The maximum is the duration in ms, so progress equals the playback position; while a
        // track is loading both are 0.
        seekBar.setMax(totalTrackDuration);
        seekBar.setProgress(currentTrackPosition);
        // The buffered part as a share of the duration: 180000 ms at 50 percent gives 90000.
        seekBar.setSecondaryProgress(totalTrackDuration * bufferedPercent / 100);
        // No title shows as blank; otherwise the title is numbered, so trackNo 3 with Intro reads
        // 3. Intro.
        this.trackTitle.setText(trackTitle == null ? "" : trackNo + ". " + trackTitle);
        this.albumTitle.setText(albumTitle);
        setEnabled(fastForward, enableFastForward);
        setEnabled(rewind, enableRewind);
        this.shuffle.setTypeface(null, shuffle ? Typeface.BOLD : Typeface.NORMAL);
        this.repeat.setTypeface(null, repeat ? Typeface.BOLD : Typeface.NORMAL);
        // The per-track cover wins over the thumbnail; when both are null the last image stays in
        // place.
        String cover = coverImageUrl != null ? coverImageUrl : alternativeImageUrl;
        if (cover != null && !cover.equals(shownCover)) {
            shownCover = cover;
            ImageLoader.loadUrl(cover, albumImage, PlaceholderType.PLAIN);
        }
    }

    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Disabled controls are dimmed to 0.4 alpha as well as disabled.
        view.setAlpha(enabled ? 1f : 0.4f);
    }
}

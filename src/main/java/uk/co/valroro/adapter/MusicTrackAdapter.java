/*
 * Shows tracks from the inherited item list as numbered rows. A download button appears while the
 * track has a file URL and MusicService does not report it downloaded. A download saves the file
 * through FileDownloader under the track name plus ".mp3" and hides the button at once. A tap
 * elsewhere on the row goes to the track listener with the current position.
 */
package uk.co.valroro.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.MusicService;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.FileDownloader;
import uk.co.valroro.model.ArchiveItem;

/**
 * Track rows: number, name and, until the track is in the download store, a download button.
 */
public class MusicTrackAdapter extends ItemListAdapter<ArchiveItem> {

    public interface OnTrackClickListener {
        void onTrackClick(int position, ArchiveItem track);
    }

    /**
     * Set by the inject call in the constructor and read on every bind.
     */
    MusicService musicService;
    private OnTrackClickListener trackClickListener;

    public MusicTrackAdapter() {
        DiscipleApplication.getComponent().inject(this);
    }

    public void setOnTrackClickListener(OnTrackClickListener listener) {
        trackClickListener = listener;
    }

    public void setTracks(List<ArchiveItem> tracks) {
        // Replaces all rows through the inherited replaceItems.
        replaceItems(tracks);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_track, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ArchiveItem track = getItems().get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.music_track_number)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.music_track_name)).setText(track.getName());
        final View download = view.findViewById(R.id.music_track_download);
        boolean canDownload = track.getFileUrl() != null && !musicService.isDownloaded(track);
        download.setVisibility(canDownload ? View.VISIBLE : View.GONE);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the list must sit inside an activity's
                // views.
                new FileDownloader((Activity) v.getContext()).download(track.getFileUrl(), track.getName() + ".mp3");
                // Hiding is immediate and not tied to the download's outcome; the next bind shows
                // the button again while MusicService still reports the track missing.
                download.setVisibility(View.GONE);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it matches the track's current place in the
                // list.
                if (trackClickListener != null) trackClickListener.onTrackClick(holder.getAdapterPosition(), track);
            }
        });
    }
}

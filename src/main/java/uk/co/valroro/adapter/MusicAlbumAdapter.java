/*
 * Shows albums from the inherited item list as cells with their name and cover thumbnail. It uses
 * an inflater taken from the context given at construction.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.image.PlaceholderType;
import uk.co.valroro.model.ArchiveItem;

/**
 * Album cells: cover and name.
 */
public class MusicAlbumAdapter extends ItemListAdapter<ArchiveItem> {

    private final LayoutInflater inflater;

    public MusicAlbumAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass exists because RecyclerView.ViewHolder is abstract; the
        // views are looked up again on every bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_music_album, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ArchiveItem album = getItems().get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.music_album_name)).setText(album.getName());
        ImageView cover = view.findViewById(R.id.music_album_cover);
        // Clearing the cover first keeps a recycled cell from showing another album's image while
        // the thumbnail loads.
        cover.setImageDrawable(null);
        ImageLoader.loadThumbnail(album.getImageVersions(), cover, PlaceholderType.PLAIN);
    }
}

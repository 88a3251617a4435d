/*
 * Binds archive items to one shared row layout that is reshaped per view type: vertical cells for
 * the grid, horizontal rows with a fixed image size for the list. Setters replace the item list,
 * owned products and view type and redraw everything; nulls give an empty list or keep the
 * previous value. Locks follow OwnedProducts.canUse, and a tap passes the adapter's current list
 * and products to the listener.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.image.PlaceholderType;
import uk.co.valroro.model.ArchiveItem;

/**
 * Archive items as grid cells or list rows (image, name, a lock on items whose product is not
 * owned). A tap hands the item, the list and the owned products to the listener.
 */
public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.Holder> {

    public interface OnArchiveItemClickListener {
        void onItemClick(int position, ArchiveItem item, List<ArchiveItem> all, OwnedProducts products);
    }

    /**
     * Never null, because setItems swaps a null for an empty list, so getItemCount can always call
     * size.
     */
    private List<ArchiveItem> items = new ArrayList<>();
    private OwnedProducts ownedProducts = new OwnedProducts();
    private ArchiveItem.ViewType viewType = ArchiveItem.ViewType.GRID;
    private OnArchiveItemClickListener listener;

    public void setOnItemClickListener(OnArchiveItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ArchiveItem> items) {
        // The list is stored as given, so later changes to the caller's list show at the next
        // redraw.
        this.items = items != null ? items : new ArrayList<ArchiveItem>();
        notifyDataSetChanged();
    }

    public List<ArchiveItem> getItems() {
        return items;
    }

    public void setOwnedProducts(OwnedProducts ownedProducts) {
        // A null keeps the previous products but still redraws.
        if (ownedProducts != null) this.ownedProducts = ownedProducts;
        notifyDataSetChanged();
    }

    public void setViewType(ArchiveItem.ViewType viewType) {
        if (viewType != null) this.viewType = viewType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The whole adapter has one type at a time: 0 for grid and 1 for list, which
        // onCreateViewHolder reads.
        return viewType == ArchiveItem.ViewType.GRID ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int type) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive, parent, false);
        // The list type turns the layout sideways and pins the image to an archive_list_image_size
        // square; grid cells keep the layout as inflated.
        if (type == 1) {
            view.setOrientation(LinearLayout.HORIZONTAL);
            int size = parent.getResources().getDimensionPixelSize(R.dimen.archive_list_image_size);
            view.findViewById(R.id.archive_item_image).setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ArchiveItem item = items.get(position);
        holder.title.setText(item.getName());
        holder.lock.setVisibility(ownedProducts.canUse(item) ? View.GONE : View.VISIBLE);
        // Clearing first keeps a recycled holder from showing the previous item's image while the
        // thumbnail loads.
        holder.image.setImageDrawable(null);
        ImageLoader.loadThumbnail(item.getImageVersions(), holder.image, PlaceholderType.PLAIN);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it matches the item's current place after
                // inserts; it is -1 if the row has been removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition(), item, items, ownedProducts);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView lock;
        final TextView title;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.archive_item_image);
            lock = view.findViewById(R.id.archive_item_lock);
            title = view.findViewById(R.id.archive_item_title);
        }
    }
}

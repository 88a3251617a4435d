/*
 * Base RecyclerView adapter over a list of id-bearing items, in which two special rows live as
 * marker objects: a footer kept at position 0 and a progress row kept at the end. Stable ids and
 * view types are both read from each entry's id, which is how subclasses tell markers from real
 * items. Each mutation is followed by the matching notify call, and subclasses can filter entries
 * by overriding shouldExclude.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

import uk.co.valroro.model.WithId;

// Item ids -1000 and -1001 mark the progress item and the footer item.
public abstract class ItemListAdapter<T extends WithId> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marker objects are added through a raw List cast, so entries at footer or progress positions
     * are not real T values.
     */
    private List<T> items = new ArrayList<>();
    protected ItemClickListener<T> listener;
    protected Set<Subscription> subscriptions = new HashSet<>();

    public ItemListAdapter() {
        this.setHasStableIds(true);
    }

    public void setListener(ItemClickListener<T> itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Progress rows get no click listener, and a subclass that overrides this without calling
        // it gets none at all.
        if (!isProgressAt(position)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position, not the one it was bound at, so a tap after
                    // rows were removed above it still reads its own item.
                    int current = holder.getAdapterPosition();
                    if (ItemListAdapter.this.listener != null && current != RecyclerView.NO_POSITION) {
                        ItemListAdapter.this.listener.onItemClick(items.get(current));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * newItems is filtered in place, so the caller's list must be mutable and loses its excluded
     * entries. A footer at index 0 survives, and everything else, including the progress marker,
     * is dropped. Example: rows footer, a, b, progress give oldSize 4 and offset 1, so rows 1 to 3
     * are removed and the new items are inserted from position 1.
     */
    public void replaceItems(List<T> newItems) {
        List<T> toRemove = new ArrayList<>();
        for (T item : newItems) {
            if (shouldExclude(item)) toRemove.add(item);
        }
        newItems.removeAll(toRemove);

        int oldSize = items.size();
        int offset = 0;

        if (items.size() > 0 && items.get(0).getId() == -1001L) {

            T item = items.get(0);
            items.clear();
            items.add(item);
            offset++;
        } else {

            items.clear();
        }

        notifyItemRangeRemoved(offset, oldSize - offset);
        items.addAll(newItems);
        notifyItemRangeInserted(offset, newItems.size());
    }

    /**
     * Skips entries whose id is already in the list or that shouldExclude rejects, then reports
     * one inserted range at the old end. Incoming entries are not checked against each other:
     * existing ids 1 and 2 with incoming 2, 3, 3 add two rows.
     */
    public void appendItems(List<T> newItems) {

        int oldSize = items.size();

        List<Long> ids = new ArrayList<>();

        for (T item : items) {
            ids.add(item.getId());
        }

        for (T item : newItems) {
            if (ids.contains(item.getId()) || shouldExclude(item)) continue;
            items.add(item);
        }

        notifyItemRangeInserted(oldSize, items.size() - oldSize);
    }

    protected boolean shouldExclude(T item) {
        return false;
    }

    public void onDataLoaded() {

    }

    public void removeItemAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Matches by equals, then refreshes the whole list.
     */
    public void removeItem(T item) {

        if (!items.contains(item)) return;

        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new object at the first entry with the same id; an unknown id changes nothing.
     */
    public void updateItem(T item) {
        int index = -1;
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).getId() == item.getId()) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            items.set(index, item);
            notifyItemChanged(index);
        }
    }

    public void addFooter() {
        ((List) items).add(0, new WithId() {
            @Override
            public long getId() {
                return -1001L;
            }
        });
        notifyItemInserted(0);
    }

    /**
     * Looks for a footer anywhere in the list but removes index 0, relying on addFooter always
     * inserting there.
     */
    public void removeFooter() {

        boolean hasFooter = false;

        for (T item : items) {
            if (item.getId() == -1001L) hasFooter = true;
        }

        if (hasFooter) {
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Hiding removes the last row whenever any progress marker exists, so it relies on the marker
     * still being last.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            ((List) items).add(new WithId() {
                @Override
                public long getId() {
                    return -1000L;
                }
            });
            notifyItemInserted(items.size() - 1);
        } else {
            boolean hasProgress = false;

            for (T item : items) {
                if (item.getId() == -1000L) hasProgress = true;
            }

            if (hasProgress) {
                int size = items.size();
                items.remove(size - 1);
                notifyItemRemoved(size - 1);
            }
        }
    }

    public boolean hasProgress() {
        boolean hasProgress = false;

        for (T item : items) {
            if (item.getId() == -1000L) hasProgress = true;
        }

        return hasProgress;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    /**
     * View types equal the marker ids, and 0 for each real item.
     */
    @Override
    public int getItemViewType(int position) {
        long id = items.get(position).getId();

        if (id == -1000L) {
            return -1000;
        } else if (id == -1001L) {
            return -1001;
        } else {
            return 0;
        }
    }

    /**
     * Finds the item by equals and only re-binds it; the stored object is not replaced.
     */
    public void refreshItem(T item) {
        int position = items.indexOf(item);
        if (position > -1) {
            notifyItemChanged(position);
        }
    }

    public boolean isProgressAt(int position) {
        T item = items.get(position);
        return item.getId() == -1000L;
    }

    public boolean isFooterAt(int position) {
        T item = items.get(position);
        return item.getId() == -1001L;
    }

    /**
     * Markers are removed along with the items.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item);
    }
}

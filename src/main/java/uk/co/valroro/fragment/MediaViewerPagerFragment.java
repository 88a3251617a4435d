/*
 * A ViewPager over archive items. createBundle packs the full item list, the owned products and
 * the tapped index. onCreateView keeps only the items the user may open that are images or videos,
 * maps the tapped index onto that shorter list, and passes the result to ArchivePagerAdapter.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.adapter.ArchivePagerAdapter;
import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.AssetTypeInternal;
import uk.co.valroro.subscription.SubscriptionStatusManager;

/**
 * Pages through the images and videos the user may open (free, owned or by subscription), starting at
 * the tapped one.
 */
public class MediaViewerPagerFragment extends Fragment {

    private static final String ITEMS = "items";
    private static final String PRODUCTS = "products";
    private static final String POSITION = "position";

    public static Bundle createBundle(List<ArchiveItem> items, OwnedProducts products, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ITEMS, new ArrayList<>(items));
        bundle.putParcelable(PRODUCTS, products);
        bundle.putInt(POSITION, position);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        List<ArchiveItem> all = args.getParcelableArrayList(ITEMS);
        OwnedProducts products = args.getParcelable(PRODUCTS);
        int position = args.getInt(POSITION);
        ArrayList<ArchiveItem> usable = new ArrayList<>();
        int start = 0;
        SubscriptionStatusManager subscriptions = DiscipleApplication.getComponent().get(SubscriptionStatusManager.class);
        for (int i = 0; i < all.size(); i++) {
            // When products is null the ownership check is skipped entirely.
            if (products != null && !products.canUse(all.get(i))) continue;
            // As the folder screen: items sold as a product need only be owned, the rest need access.
            if (TextUtils.isEmpty(all.get(i).getProductName()) && !subscriptions.hasAccess(all.get(i))) continue;
            AssetTypeInternal type = all.get(i).getMediaType();
            if (type != AssetTypeInternal.IMAGE_ASSET && type != AssetTypeInternal.VIDEO_ASSET) continue;
            // start ends up at the kept index of the tapped item, or of the nearest kept item
            // before it. For example, with items 0 to 4, position 3, and items 1 and 3 dropped,
            // the kept items are 0, 2 and 4 and start ends at 1, which is item 2. If nothing at or
            // before position is kept, start stays 0.
            if (i <= position) start = usable.size();
            usable.add(all.get(i));
        }
        ViewPager pager = new ViewPager(inflater.getContext());
        // A view id is needed for the pager to save and restore its state and its page fragments.
        pager.setId(R.id.pager);
        pager.setAdapter(new ArchivePagerAdapter(getChildFragmentManager(), usable));
        // On recreation the pager restores its own current page, so the start page is applied only
        // the first time.
        if (savedInstanceState == null) pager.setCurrentItem(start);
        return pager;
    }
}

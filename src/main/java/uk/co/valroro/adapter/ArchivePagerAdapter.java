/*
 * Supplies a pager with one fragment per archive item, choosing an image or video viewer from the
 * item's media type. getItem reads the item at a position and hands its file to createFragment.
 * Whenever no viewer can be built, it falls back to a plain empty Fragment, so every page still
 * gets a fragment.
 */
package uk.co.valroro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.fragment.ImageViewerFragment;
import uk.co.valroro.fragment.VideoViewerFragment;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.AssetTypeInternal;
import uk.co.valroro.model.PostImage;

/**
 * One page per archive item. getCount returns the item count and getItem builds the fragment for a
 * position.
 */
public class ArchivePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    /**
     * Stored as passed in, not copied.
     */
    private final ArrayList<ArchiveItem> archiveItems;

    public ArchivePagerAdapter(FragmentManager fm, ArrayList<ArchiveItem> archiveItems) {
        super(fm);
        this.archiveItems = archiveItems;
    }

    @Override
    public int getCount() {
        return archiveItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        ArchiveItem item = archiveItems.get(position);

        if (item.getFile() != null) {
            Fragment result = createFragment(item.getMediaType(), item.getFile());
            Logger.log(position, result);
            // createFragment returns null for AUDIO_ASSET, and that case ends up here as an empty
            // page.
            return result != null ? result : new Fragment();
        }

        return new Fragment();
    }

    private BaseFragment createFragment(AssetTypeInternal type, PostImage file) {
        BaseFragment fragment = null;
        switch (type) {
            case AUDIO_ASSET:
                break;
            case IMAGE_ASSET:
                // Asks the file for its preferred version at 500f and shows that URL.
                String url = file.getPreferredVersionUrl(500f);
                Logger.log(url);
                fragment = ImageViewerFragment.newInstance(url);
                break;
            case VIDEO_ASSET:
                Logger.logVersions(file.getVersions());
                // The thumbnail comes from the version stored under the key low_quality.
                fragment = VideoViewerFragment.newInstance(file.getVersions().get("low_quality").getThumbnailUrl(), file.getId(), file.getCheckForAd());
                break;
        }

        return fragment;
    }
}

/*
 * Hosts a MediaViewerPagerFragment in the generic container and hands it the launching intent's
 * extras as its arguments.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.fragment.MediaViewerPagerFragment;

public class MediaViewActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generic_fragment_container);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag lookup keeps a recreated activity from replacing the pager that the fragment
        // manager already restored.
        if (fragmentManager.findFragmentByTag(MediaViewerPagerFragment.class.getName()) == null) {
            Fragment fragment = new MediaViewerPagerFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, MediaViewerPagerFragment.class.getName())
                    .commit();
        }
    }
}

/*
 * Shows a tabbed pager of music album lists, with tab titles from the music_tabs array and a
 * MusicAlbumsFragment built for each page by position.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.fragment.MusicAlbumsFragment
import uk.co.valroro.model.AlbumType
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BasePagerActivity

class MusicPagerActivity : BasePagerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarConfig = ActionBarConfig.create(false)
    }

    override fun getTabsArrayResourceId(): Int = R.array.music_tabs
    override fun getLayoutId(): Int = R.layout.fragment_music_pager
    /**
     * Tab position i indexes AlbumType.values(), so the music_tabs entries must follow the enum's
     * declaration order, and a position past the last constant throws.
     */
    override fun createFragment(i: Int): Fragment {
        return MusicAlbumsFragment.newInstance(
                AlbumType.values()[i])
    }
}

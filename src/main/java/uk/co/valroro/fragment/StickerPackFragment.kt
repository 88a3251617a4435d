/*
 * Shows the sticker pack stored in the arguments under KEY as a four-column grid; tapping any
 * sticker opens that pack's details dialog.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import uk.co.valroro.dialog.StickerPackDetailsDialog
import uk.co.valroro.model.Sticker
import uk.co.valroro.model.StickerPack

/** A sticker pack's stickers; a tap shows the pack's details and its buy button. */
class StickerPackFragment : BaseFragment() {

    /**
     * Read from the arguments on every access. The fragment must come from newInstance, otherwise
     * one of the !! operators throws.
     */
    private val pack get() = arguments!!.getParcelable<StickerPack>(KEY)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridView(activity)
        grid.numColumns = 4
        grid.adapter = StickerPackAdapter(pack, activity!!, object : StickerPackAdapter.OnStickerClickListener {
            override fun onStickerClick(sticker: Sticker) {
                // Whichever sticker was tapped, the whole pack's details are shown, tagged with
                // the dialog's class name.
                StickerPackDetailsDialog.create(pack).show(fragmentManager, StickerPackDetailsDialog::class.java.name)
            }
        })
        return grid
    }

    companion object {
        /** The same key the details dialog keeps its pack under. */
        val KEY = StickerPackFragment::class.qualifiedName

        fun newInstance(pack: StickerPack) = StickerPackFragment().apply { arguments = Bundle().apply { putParcelable(KEY, pack) } }
    }
}

/*
 * Routes post-menu clicks by item id to the report, delete or block-notifications action it was
 * built with.
 */
package uk.co.valroro.listeners

import android.view.MenuItem
import android.widget.PopupMenu
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.BlockNotificationsAction
import uk.co.valroro.helpers.DeletePostAction
import uk.co.valroro.helpers.ReportPostAction

/** Runs the action of the chosen item of the post menu (wall_post_menu). */
class PostMenuItemClickListener(private val delete: DeletePostAction, private val report: ReportPostAction,
                                private val block: BlockNotificationsAction) : PopupMenu.OnMenuItemClickListener {

    /**
     * A known id runs its action and returns true. Any other id returns false, which leaves the
     * click unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_report_post -> report.run()
            R.id.action_delete_post -> delete.run()
            R.id.action_block_notifications -> block.run()
            else -> return false
        }
        return true
    }
}

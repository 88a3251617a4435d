/*
 * Binds one group row: it shows the group's name, loads the group's image into the crop view, and
 * shows an unread badge only when a count string is given. Tapping the row container reports the
 * group to the listener.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko.onClick
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.image.PlaceholderType
import uk.co.valroro.model.Group
import uk.co.valroro.view.CropImageView

internal class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  fun bind(group: Group, unreadPosts: String?, listener: GroupsAdapter.GroupListener?) {
    // Before layout the item height is 0, so a fixed 200 is used as the size for choosing an image
    // version.
    val wrapContentAllowance = if(itemView.height > 0) itemView.height else 200

    val groupNameView = itemView.findViewById<TextView>(R.id.item_group_name)
    groupNameView.text = group.name

    val imageView = itemView.findViewById<CropImageView>(R.id.item_group_image)
    if(imageView != null){
      // Clears the old bitmap so a recycled row does not show the previous group's image while the
      // new one loads.
      imageView.findViewById<CropImageView>(R.id.item_group_image).setImageBitmap(null)
      ImageLoader.loadVersionForSize(group.imageVersions,
        itemView.findViewById<CropImageView>(R.id.item_group_image),
        PlaceholderType.PLAIN,
        wrapContentAllowance)
    }

    // The badge is hidden first on every bind, so a recycled row does not keep an earlier badge; a
    // null unreadPosts leaves it hidden.
    itemView.findViewById<LinearLayout>(R.id.item_group_badge).visibility = View.INVISIBLE

    unreadPosts?.let {
      itemView.findViewById<LinearLayout>(R.id.item_group_badge).visibility = View.VISIBLE
      itemView.findViewById<TextView>(R.id.item_group_new_posts).text = unreadPosts
    }

    itemView.findViewById<RelativeLayout>(R.id.container).onClick { listener?.onGroupSelected(group) }
  }
}

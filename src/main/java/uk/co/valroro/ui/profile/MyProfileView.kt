/*
 * Builds the signed-in user's profile header from view_my_profile; its owner fills it through
 * properties and setters. customFields controls both the rows shown and what the edit button
 * sends, so it must be set before the user taps edit. The edit button assumes the view's context
 * is a FragmentActivity. What an avatar tap does is left to the owner through setOnAvatarClick.
 */
package uk.co.valroro.ui.profile

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.valroro.activity.NotificationsSettingsActivity
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.PostImage

/** The signed-in user's profile header: avatar, counts, custom fields and an edit button. */
class MyProfileView(context: Context) : BaseProfileView(context) {

    private val avatar: ImageView
    private val progress: View
    private val fieldsContainer: LinearLayout

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_my_profile, this, true)
        avatar = findViewById(R.id.profile_avatar)
        progress = findViewById(R.id.profile_loading)
        fieldsContainer = findViewById(R.id.profile_custom_fields)
        findViewById<View>(R.id.profile_edit_button).setOnClickListener {
            // Reads customFields at click time. It passes the non-null values, and a copy of the
            // fields, both as ArrayLists.
            NavigationHandler(context as FragmentActivity).startEditProfile(
                    ArrayList(customFields.mapNotNull { it.value }), ArrayList(customFields))
        }
        findViewById<View>(R.id.profile_settings_button).setOnClickListener {
            context.startActivity(Intent(context, NotificationsSettingsActivity::class.java))
        }
    }

    var loading: Boolean = false
        set(value) {
            field = value
            progress.visibility = if (value) View.VISIBLE else View.GONE
        }

    var customFields: List<CustomUserField> = emptyList()
        set(value) {
            field = value
            // Old rows are removed first, so setting the list again replaces the rows instead of
            // adding to them.
            fieldsContainer.removeAllViews()
            value.forEach { customField ->
                val row = TextView(context)
                // A field without a value shows an empty string where the value goes in the row.
                row.text = context.getString(R.string.profile_field_row, customField.name, customField.value?.value ?: "")
                fieldsContainer.addView(row)
            }
        }

    var customFieldsVisible: Boolean
        get() = fieldsContainer.visibility == View.VISIBLE
        set(value) {
            fieldsContainer.visibility = if (value) View.VISIBLE else View.GONE
        }

    fun setOnAvatarClick(onClick: () -> Unit) = avatar.setOnClickListener { onClick() }

    fun setVerified(verified: Boolean) {
        findViewById<View>(R.id.profile_verified).visibility = if (verified) View.VISIBLE else View.GONE
    }

    /** A freshly picked bitmap wins over the server's image. */
    fun setAvatar(image: PostImage?, bitmap: Bitmap? = null, userId: Long) {
        // With no bitmap, the avatar loads from the server image for this user id.
        if (bitmap != null) avatar.setImageBitmap(bitmap) else ImageLoader.loadAvatar(image, avatar, userId)
    }

    fun setFriendsNumber(count: Int) {
        // The count both picks the plural form and fills the number; in English, 1 and 5 pick
        // different forms.
        findViewById<TextView>(R.id.profile_friends).text = resources.getQuantityString(R.plurals.profile_friends, count, count)
    }

    fun setPostsNumber(count: Int) {
        findViewById<TextView>(R.id.profile_posts).text = resources.getQuantityString(R.plurals.profile_posts, count, count)
    }
}

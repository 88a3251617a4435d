/*
 * Walks the container's direct children and checks only TextInputLayout rows tagged with a
 * CustomUserField, as FieldView builds them; other children are skipped. Every row is checked and
 * marked, even after one has failed, so all errors show at once. A valid row has its error
 * cleared.
 */
package uk.co.valroro.ui.profile.edit

import android.support.design.widget.TextInputLayout
import android.view.ViewGroup
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.ValueType

/**
 * Checks every custom field row in a container: within its length, numbers and dates well formed;
 * a wrong row shows an error.
 */
class EditProfileFieldValidator {

    fun isValid(container: ViewGroup): Boolean {
        var valid = true
        for (index in 0 until container.childCount) {
            val row = container.getChildAt(index) as? TextInputLayout ?: continue
            val field = row.tag as? CustomUserField ?: continue
            val text = row.editText?.text?.toString() ?: ""
            // The length check applies only when a counter is enabled. Blank text always passes
            // the type check. Example: " 42 " passes as a number after trimming, while "4.2"
            // fails.
            val ok = (!row.isCounterEnabled || text.length <= row.counterMaxLength) && (text.isBlank() || when (field.valueType) {
                ValueType.number -> text.trim().toLongOrNull() != null
                ValueType.date -> DATE.matches(text.trim())
                else -> true
            })
            row.error = if (ok) null else row.context.getString(R.string.profile_field_invalid)
            if (!ok) valid = false
        }
        return valid
    }

    companion object {
        /**
         * Checks shape only: four, two and two digits separated by hyphens. Month and day ranges
         * are not checked.
         */
        val DATE = Regex("\\d{4}-\\d{2}-\\d{2}")
    }
}

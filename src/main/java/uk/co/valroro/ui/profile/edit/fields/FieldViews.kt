/*
 * Turns one custom profile field into an input row; each subclass chooses the input behaviour.
 * create sets the current value, then calls configure on the edit text, so subclass settings apply
 * on top. A positive maxLength turns on the character counter that EditProfileFieldValidator
 * reads. The layout's tag is the field itself, which is how the validator finds the rows to check.
 */
package uk.co.valroro.ui.profile.edit.fields

import android.app.AlertDialog
import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.InputType
import android.view.View
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue

/**
 * One custom profile field as an input row: a TextInputLayout tagged with the field, holding a
 * TextInputEditText (id text_input_edittext) with the current value.
 */
abstract class FieldView(private val field: CustomUserField, private val value: CustomValue?, private val maxLength: Int = 0) {

    fun create(context: Context): View {
        val layout = TextInputLayout(context)
        layout.tag = field
        layout.hint = field.name
        val input = TextInputEditText(context)
        input.id = R.id.text_input_edittext
        input.setText(value?.value)
        configure(input)
        layout.addView(input)
        // Zero, the default for date and choice fields, leaves the counter off, so the validator
        // skips the length check for them.
        if (maxLength > 0) {
            layout.isCounterEnabled = true
            layout.counterMaxLength = maxLength
        }
        return layout
    }

    protected open fun configure(input: TextInputEditText) {}
}

class ShortTextFieldView(maxLength: Int, field: CustomUserField, value: CustomValue?) : FieldView(field, value, maxLength) {
    /**
     * Short text stays on one line; long text gets a multi-line text input type instead.
     */
    override fun configure(input: TextInputEditText) = input.setSingleLine()
}

class LongTextFieldView(maxLength: Int, field: CustomUserField, value: CustomValue?) : FieldView(field, value, maxLength) {
    override fun configure(input: TextInputEditText) {
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }
}

class NumberFieldView(maxLength: Int, field: CustomUserField, value: CustomValue?) : FieldView(field, value, maxLength) {
    override fun configure(input: TextInputEditText) {
        // Signed, so a minus sign can be typed; the validator parses the number as a Long.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
    }
}

/** A date typed as yyyy-mm-dd. */
class DateFieldView(field: CustomUserField, value: CustomValue?) : FieldView(field, value) {
    override fun configure(input: TextInputEditText) {
        input.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
    }
}

/** One of the field's choices, picked from a list. */
class MultipleChoiceFieldView(private val field: CustomUserField, value: CustomValue?) : FieldView(field, value) {
    override fun configure(input: TextInputEditText) {
        // Not focusable, so a tap opens the choice list instead of the keyboard. The picked choice
        // replaces the text.
        input.isFocusable = false
        input.setOnClickListener {
            val choices = field.choices.toTypedArray()
            AlertDialog.Builder(input.context).setItems(choices) { _, which -> input.setText(choices[which]) }.show()
        }
    }
}

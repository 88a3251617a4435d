/*
 * Checks sign-up text fields and sets or clears each field's error text, so a field that passes
 * after failing loses its old error.
 */
package uk.co.valroro.validation

import android.util.Patterns
import android.widget.EditText
import uk.co.valroro.autismplanhub.R

/** Checks sign-up fields, marking the field with an error when it fails. */
object Validator {

    const val MIN_PASSWORD_LENGTH = 6

    /**
     * The address is trimmed before matching, so a padded address passes; the password check
     * counts raw characters, spaces included.
     */
    fun validateEmail(field: EditText): Boolean =
            check(field, Patterns.EMAIL_ADDRESS.matcher(field.text.toString().trim()).matches(), R.string.error_invalid_email)

    fun validatePassword(field: EditText): Boolean =
            check(field, field.text.length >= MIN_PASSWORD_LENGTH, R.string.error_short_password)

    private fun check(field: EditText, valid: Boolean, error: Int): Boolean {
        field.error = if (valid) null else field.context.getString(error)
        return valid
    }
}

/*
 * The custom user fields, with a way to fill in their values.
 */
package uk.co.valroro.model

data class CustomUserFields(val customUserFields: List<CustomUserField> = emptyList()) {

    /** Gives each field the user's value for it; the last one wins when several share a field. */
    fun populate(values: List<CustomValue>?) {
        // A null list sets every field's value to null, and a field with no matching value also
        // gets null.
        customUserFields.forEach { field -> field.value = values?.lastOrNull { it.fieldId == field.id } }
    }
}

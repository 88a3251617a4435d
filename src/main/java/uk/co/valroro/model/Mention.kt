/*
 * A user mentioned in text, by id and display name.
 */
package uk.co.valroro.model

data class Mention(val userId: Long = 0, val displayName: String? = null)

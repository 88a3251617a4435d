/*
 * Six kinds of value, with lower-case names as they stand, including unknown.
 */
package uk.co.valroro.model

enum class ValueType {
    short_text, long_text, date, number, multiple_choice, unknown
}

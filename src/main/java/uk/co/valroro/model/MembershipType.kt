/*
 * Whether a group is public or private.
 */
package uk.co.valroro.model

enum class MembershipType {
    PUBLIC, PRIVATE
}

/*
 * A user's membership state: a member, not a member, or with a request pending.
 */
package uk.co.valroro.model

enum class UserMembership {
    MEMBER, NOT_MEMBER, REQUESTED
}

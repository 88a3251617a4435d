/*
 * The two roles a user can hold: administrator or plain member.
 */
package uk.co.valroro.model

enum class UserRole {
    ADMIN, MEMBER
}

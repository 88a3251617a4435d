/*
 * Holds the current user for any code to read; only updateUser changes it, and passing null clears
 * it.
 */
package uk.co.valroro.application.user

import uk.co.valroro.model.User

/** The user whose screens are open, as the main screen last saw them. */
class UserManager {

    var user: User? = null
        private set

    fun updateUser(user: User?) {
        this.user = user
    }
}

/*
 * Navigates to the conversation that the creation service emits for a set of users.
 */
package uk.co.valroro.messaging

import android.support.v4.app.FragmentActivity
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.helpers.NavigationHandler

/** Opens the conversation with the given users, starting it when they have none yet. */
class ChatHelper(private val createConversationService: CreateConversationService) {

    fun openChat(activity: FragmentActivity, userIds: List<Long>) {
        createConversationService.clearCache()
        // The subscription is made before update so it is in place for the result. first takes one
        // conversation and ends; an error signal ends the wait through takeUntil, and the empty
        // handler drops it.
        createConversationService.asObservable().takeUntil(createConversationService.errorObservable()).first().subscribe({ NavigationHandler(activity).startConversation(it.id) }, {})
        createConversationService.update(userIds)
    }
}

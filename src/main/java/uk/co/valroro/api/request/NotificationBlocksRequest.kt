/*
 * Wraps notification-block settings as the body of an update call.
 */
package uk.co.valroro.api.request

import uk.co.valroro.model.NotificationBlocks

data class NotificationBlocksRequest(val notificationBlocks: NotificationBlocks = NotificationBlocks())

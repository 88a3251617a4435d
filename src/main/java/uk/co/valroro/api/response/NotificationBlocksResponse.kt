/*
 * Current notification-block settings, an empty NotificationBlocks object by default.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.NotificationBlocks

data class NotificationBlocksResponse(val notificationBlocks: NotificationBlocks = NotificationBlocks())

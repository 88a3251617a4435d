/*
 * Feeds the counts from each startup result into a BehaviorSubject, which replays the newest value
 * to every subscriber. resetCount edits that same object and re-emits it.
 */
package uk.co.valroro.messaging

import rx.Observable
import rx.subjects.BehaviorSubject
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.model.NotificationCountData

/** The latest notification counts (from startup), with a group's unread posts cleared once it is opened. */
class FmNotificationCountSubject(startupService: StartupService) {

    private val subject = BehaviorSubject.create<NotificationCountData?>()

    init {
        startupService.asObservable().subscribe({ subject.onNext(it.notificationCountData) }, {})
    }

    val latest: NotificationCountData? get() = subject.value

    fun asObservable(): Observable<NotificationCountData?> = subject

    fun resetCount(groupKey: String?) {
        val data = subject.value ?: return
        // Example: with unreadPostsData {a=3}, resetCount("a") removes the entry and re-emits the
        // same mutated object, while resetCount("b") emits nothing. If no startup data has arrived
        // yet, the method returns at once.
        if (data.unreadPostsData.remove(groupKey) != null) subject.onNext(data)
    }
}

package uk.co.valroro.notifications

import rx.Observable
import rx.subjects.BehaviorSubject
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.model.NotificationCountData

/** The latest unread counts (messages, friend requests, posts per wall), replayed to new observers. */
class FmNotificationCountSubject(startupService: StartupService) {

    private val subject = BehaviorSubject.create<NotificationCountData>()

    init {
        startupService.asObservable().subscribe { response -> response.notificationCountData?.let { update(it) } }
    }

    fun update(data: NotificationCountData) = subject.onNext(data)

    fun observe(): Observable<NotificationCountData> = subject

    fun asObservable() = observe()
}

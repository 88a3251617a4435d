/*
 * Subclasses supply one blocking call, and BaseService runs it on scheduler, returning to the main
 * thread. There a success sets lastCount and latest before pushing the result to results, and a
 * failure goes to errors. busy turns true when a load starts and back to false before either
 * outcome is emitted.
 */
package uk.co.valroro.api.service

import retrofit.RetrofitError
import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.DiscipleApi

/**
 * Runs one server call off the main thread. Results reach asObservable() (which replays the latest
 * one to a new subscriber, see replaysHandled) and errors errorObservable(), both on the main
 * thread. Paged services override callPage and count: update/refresh load the first page, nextPage
 * the one after.
 */
abstract class BaseService<T, P>(protected val client: ApiClient) {

    protected val api: DiscipleApi get() = client.api

    private val results = PublishSubject.create<T>()
    private val errors = PublishSubject.create<RetrofitError>()
    /**
     * A BehaviorSubject, so a late subscriber still learns whether a load is running.
     */
    private val busy = BehaviorSubject.create(false)
    private var page = 1
    /**
     * Stays -1 until a paged load succeeds, so hasNextPage starts false.
     */
    private var lastCount = -1

    @Volatile
    var latest: T? = null
        private set

    var currentParams: P? = null
        private set

    /**
     * False for a service that one screen owns (AppComponent.fresh): an answer that already reached a
     * subscriber is not replayed when the screen subscribes again on resume.
     */
    var replaysHandled = true
    /**
     * True once the current latest has reached a subscriber, live or by replay.
     */
    private var handled = false

    /** Where calls run: in parallel, unless a service needs its calls to reach the server in order. */
    protected open val scheduler: Scheduler get() = Schedulers.io()

    /**
     * A service overrides call or callPage; overriding neither makes every load throw
     * UnsupportedOperationException, which is rethrown rather than emitted on errors.
     */
    protected open fun call(params: P?): T = callPage(params, page)

    protected open fun callPage(params: P?, page: Int): T = throw UnsupportedOperationException()

    /** How many items a page held; -1 for services that are not paged. */
    protected open fun count(result: T): Int = -1

    @JvmOverloads
    fun update(params: P? = currentParams) {
        currentParams = params
        page = 1
        load()
    }

    fun refresh(params: P?) = update(params)

    /**
     * Resets the counter without starting a load.
     */
    fun firstPage() {
        page = 1
    }

    fun nextPage() {
        page++
        load()
    }

    /**
     * Example: a page of 20 gives true and one of 13 gives false; unpaged services keep -1, so
     * they get false.
     */
    fun hasNextPage() = lastCount >= PAGE_SIZE

    fun clearCache() {
        latest = null
    }

    fun asObservable(): Observable<T> = Observable.defer {
        // Runs anew for each subscriber. Example: with replaysHandled false, a result that arrived
        // while a screen was subscribed is not replayed when it subscribes again.
        val replay = latest?.takeIf { replaysHandled || !handled }
        if (replay != null) handled = true
        replay?.let { results.startWith(it) } ?: results
    }

    fun errorObservable(): Observable<RetrofitError> = errors

    fun busy(): Observable<Boolean> = busy

    private fun load() {
        val params = currentParams
        // Records which page this load was for, so a failure undoes only its own nextPage step.
        val loading = page
        busy.onNext(true)
        Observable.fromCallable { call(params) }
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    lastCount = count(result)
                    latest = result
                    // Computed before emitting, from whether anyone is subscribed at this moment.
                    handled = results.hasObservers()
                    busy.onNext(false)
                    results.onNext(result)
                }, { error ->
                    busy.onNext(false)
                    // A failed next page is asked for again by the next nextPage.
                    if (page == loading && loading > 1) page--
                    if (error !is RetrofitError) throw error
                    // errors does not replay, so a failure that arrives with no subscriber is
                    // lost.
                    errors.onNext(error)
                })
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

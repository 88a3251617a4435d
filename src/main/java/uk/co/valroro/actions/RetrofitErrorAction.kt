package uk.co.valroro.actions

import retrofit.RetrofitError
import rx.functions.Action1

/** Handles the error of a service call. */
abstract class RetrofitErrorAction : Action1<RetrofitError> {
    abstract override fun call(error: RetrofitError)
}

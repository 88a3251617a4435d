package uk.co.valroro.actions

import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.model.ErrorResponse

/** Handles a failed server call. */
abstract class RetrofitErrorAction : Action1<RetrofitError> {

    /** The server's field errors (field to code), or null when the reply carries none. */
    fun parseErrors(error: RetrofitError): Map<String, String>? = ErrorResponse.fromRetrofitError(error)?.errors
}

/*
 * Field error messages by name, read from the body of a failed Retrofit call.
 */
package uk.co.valroro.model

import retrofit.RetrofitError

data class ErrorResponse(val errors: Map<String, String> = emptyMap()) {

    companion object {
        /** The error body read as JSON; null when there is none or it is not an ErrorResponse. */
        @JvmStatic
        fun fromRetrofitError(error: RetrofitError): ErrorResponse? =
                try {
                    error.getBodyAs(ErrorResponse::class.java) as? ErrorResponse
                } catch (e: RuntimeException) {
                    // A body that can't be converted throws a RuntimeException, which is reported
                    // here as null.
                    null
                }
    }
}

/*
 * Creates one Retrofit RestAdapter and builds both API interfaces from it, so they share the
 * endpoint, the Gson converter and the Authorization header.
 */
package uk.co.valroro.api

import android.content.Context
import com.google.gson.Gson
import retrofit.RestAdapter
import retrofit.converter.GsonConverter
import uk.co.valroro.autismplanhub.R

/**
 * Builds DiscipleApi against the server named by the string resource disciple_server and keeps the
 * session token that login and registration return; it is sent on every later call.
 */
class ApiClient(context: Context) {

    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * Read from and written to the private session preferences on every access, so it survives
     * restarts; apply writes in the background.
     */
    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    /**
     * The interceptor reads token on each request, so a token stored after build is still sent;
     * with no token, no header is added.
     */
    private val adapter = RestAdapter.Builder()
            .setEndpoint(context.getString(R.string.disciple_server))
            .setConverter(GsonConverter(Gson()))
            .setRequestInterceptor { request -> token?.let { request.addHeader("Authorization", "Token $it") } }
            .build()

    val api: DiscipleApi = adapter.create(DiscipleApi::class.java)

    /** The purchase-verification API, on the same server. */
    val purserApi: PurserApi = adapter.create(PurserApi::class.java)
}

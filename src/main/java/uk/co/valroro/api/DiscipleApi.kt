package uk.co.valroro.api

import com.google.gson.JsonObject
import retrofit.client.Response
import retrofit.http.*
import uk.co.valroro.api.request.*
import uk.co.valroro.api.response.*
import uk.co.valroro.model.*

/**
 * The app's server API (Retrofit 1, synchronous calls; services run them off the main thread).
 */
interface DiscipleApi {

    // --- session, startup, configuration, account ---

    @GET("/api/v2/configuration")
    fun getConfiguration(): Configuration

    @GET("/api/v2/startup")
    fun getStartup(): StartupResponse

    @POST("/api/v2/login")
    fun login(@Body params: LoginParams): LoginResponse

    @POST("/api/v2/login/facebook")
    fun loginFacebook(@Body request: LoginFacebookRequest): LoginResponse

    @POST("/api/v2/users")
    fun register(@Body request: RegisterRequest): RegisterResponse

    @POST("/api/v2/users/anonymous")
    fun registerAnonymous(@Body request: RegisterAnonymousUserRequest): RegisterResponse

    @POST("/api/v2/users/facebook")
    fun registerFacebook(@Body request: RegisterFacebookRequest): RegisterResponse

    @PUT("/api/v2/me/legal_documents")
    fun acceptLegalDocuments(@Body request: LegalDocumentUpdateRequest): Response

    @GET("/api/v2/me")
    fun getAccount(): User

    @PUT("/api/v2/me")
    fun updateAccount(@Body request: UpdateUserAccountRequest): Response

    @GET("/api/v2/magazine")
    fun getMagazine(): MagazineResponse

    @GET("/api/v2/me/notification_blocks")
    fun getNotificationBlocks(): NotificationBlocksResponse

    @PUT("/api/v2/me/notification_blocks")
    fun updateNotificationBlocks(@Body request: NotificationBlocksRequest): NotificationBlocksResponse

    @GET("/api/v2/custom_fields")
    fun getCustomFields(): CustomUserFields

    @PUT("/api/v2/me/custom_values")
    fun updateCustomValues(@Body values: JsonObject): Response

    @POST("/api/v2/me/avatar")
    fun uploadAvatar(@Body body: JsonObject): User

    // --- posts, likes, comments, polls, shares, hashtags ---

    // --- groups and members ---

    // --- events ---

    // --- friends, conversations, messages, people ---

    // --- archive, music, products ---
}

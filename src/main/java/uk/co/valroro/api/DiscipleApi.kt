/*
 * Describes every server call as a Retrofit 1 interface method. ApiClient builds the
 * implementation with a Gson converter and adds the Authorization header, so each method here
 * gives only the verb, path, parameters and the type Gson reads the reply into. A Response return
 * hands back the raw reply unconverted. @Path and @Query values are written with toString, so
 * lowercase enum constants such as CommentType appear in URLs exactly as named, and a null @Query
 * value is left out. A failed request or a non-2xx status comes back as a thrown RetrofitError.
 */
package uk.co.valroro.api

import com.google.gson.JsonObject
import retrofit.client.Response
import retrofit.http.*
import uk.co.valroro.api.request.*
import uk.co.valroro.api.response.*
import uk.co.valroro.model.*
import uk.co.valroro.streaming.session.StreamSession

/**
 * The app's server API (Retrofit 1, synchronous calls; services run them off the main thread).
 */
interface DiscipleApi {

    // --- session, startup, configuration, account ---

    @GET("/api/v2/configuration")
    fun getConfiguration(): Configuration

    @GET("/api/v2/startup")
    fun getStartup(): StartupResponse

    /**
     * Sent with an Authorization header only if a token is still stored, since ApiClient adds one
     * whenever it exists.
     */
    @POST("/api/v2/login")
    fun login(@Body params: LoginParams): LoginResponse

    /**
     * The Facebook and anonymous variants send typed request objects, which Gson writes field by
     * field, unlike the map bodies of the Google and magic-link calls.
     */
    @POST("/api/v2/login/facebook")
    fun loginFacebook(@Body request: LoginFacebookRequest): LoginResponse

    /**
     * The three sign-up routes share the users path and reply type and differ only in the body
     * sent.
     */
    @POST("/api/v2/users")
    fun register(@Body request: RegisterRequest): RegisterResponse

    @POST("/api/v2/users/anonymous")
    fun registerAnonymous(@Body request: RegisterAnonymousUserRequest): RegisterResponse

    @POST("/api/v2/users/facebook")
    fun registerFacebook(@Body request: RegisterFacebookRequest): RegisterResponse

    /**
     * Returns the raw Response; its body is not converted.
     */
    @PUT("/api/v2/me/legal_documents")
    fun acceptLegalDocuments(@Body request: LegalDocumentUpdateRequest): Response

    /**
     * updateAccount returns only a raw Response, so this is the call that yields the account as a
     * User.
     */
    @GET("/api/v2/me")
    fun getAccount(): User

    @PUT("/api/v2/me")
    fun updateAccount(@Body request: UpdateUserAccountRequest): Response

    @GET("/api/v2/magazine")
    fun getMagazine(): MagazineResponse

    /**
     * Reading and replacing blocks share one reply type, so the PUT returns the resulting blocks.
     */
    @GET("/api/v2/me/notification_blocks")
    fun getNotificationBlocks(): NotificationBlocksResponse

    @PUT("/api/v2/me/notification_blocks")
    fun updateNotificationBlocks(@Body request: NotificationBlocksRequest): NotificationBlocksResponse

    /**
     * Pairs with updateCustomValues, which sends its JsonObject unchanged, so its keys and values
     * reach the server exactly as built.
     */
    @GET("/api/v2/custom_fields")
    fun getCustomFields(): CustomUserFields

    @PUT("/api/v2/me/custom_values")
    fun updateCustomValues(@Body values: JsonObject): Response

    /**
     * Unlike updateAccount, the reply here is converted into a User.
     */
    @POST("/api/v2/me/avatar")
    fun uploadAvatar(@Body body: JsonObject): User

    /** Keys email, name, idToken, login ("true": sign in only; otherwise sign up). */
    @POST("/api/v2/login/google")
    fun loginGoogle(@Body body: Map<String, String?>): LoginResponse

    /** Key email: a sign-in code is sent to it. */
    @POST("/api/v2/login/magic_link")
    fun requestMagicLink(@Body body: Map<String, String>): Response

    /** Keys email and code. */
    @POST("/api/v2/login/magic_link/code")
    fun loginMagicLink(@Body body: Map<String, String>): LoginResponse

    /** Key email: a password-reset link is sent to it. */
    @POST("/api/v2/password_resets")
    fun resetPassword(@Body body: Map<String, String>): Response

    // --- posts, likes, comments, polls, shares, hashtags ---

    /** Posts of a wall (group key), with a hashtag or by an author, newest or hottest (most liked) first. */
    @GET("/api/v2/posts")
    fun getPosts(@Query("group") group: String?, @Query("hashtag") hashtag: String?, @Query("author") authorId: String?,
                 @Query("sort") sort: SortType?, @Query("type") type: UserContent.Type?,
                 @Query("page") page: Int, @Query("per_page") perPage: Int): Posts

    /** Keys groupKey, content and an uploaded videoUrl or imageUrl, or a picked gifUrl with its gifStillUrl. */
    @POST("/api/v2/posts")
    fun createPost(@Body post: Map<String, String?>): Post

    @GET("/api/v2/posts/{id}")
    fun getPost(@Path("id") id: Long): Post

    @DELETE("/api/v2/posts/{id}")
    fun deletePost(@Path("id") id: Long): DeletePostCommentResponse

    /** Whether the signed-in user muted the post's notifications. */
    @GET("/api/v2/posts/{id}/notification_block")
    fun isPostMuted(@Path("id") postId: Long): Boolean

    /**
     * Muting sends the empty map, which Gson writes as {}, and the reply is a bare JSON boolean;
     * unmuting sends no body.
     */
    @PUT("/api/v2/posts/{id}/notification_block")
    fun mutePost(@Path("id") postId: Long, @Body empty: Map<String, String>): Boolean

    @DELETE("/api/v2/posts/{id}/notification_block")
    fun unmutePost(@Path("id") postId: Long): Boolean

    /**
     * The empty map goes as the JSON body {}; only the status matters, since the reply stays a raw
     * Response.
     */
    @POST("/api/v2/posts/{id}/reports")
    fun reportPost(@Path("id") id: Long, @Body empty: Map<String, String>): Response

    /** The user's likes among the given posts (ids comma-separated). */
    @GET("/api/v2/likes")
    fun getLikes(@Query("type") type: LikeableType?, @Query("ids") ids: String): GetLikesResponse

    /** Who liked the post. */
    @GET("/api/v2/posts/{id}/likes")
    fun getLikers(@Path("id") postId: String, @Query("page") page: Int, @Query("per_page") perPage: Int): GroupMembersResponse

    /**
     * Liking posts an empty {} body and converts the reply; unliking is a DELETE without a body
     * that returns the raw Response.
     */
    @POST("/api/v2/posts/{id}/likes")
    fun createLike(@Path("id") postId: Long, @Body empty: Map<String, String>): CreateLikeResponse

    @DELETE("/api/v2/posts/{id}/likes")
    fun deleteLike(@Path("id") postId: Long): Response

    /** Newest first; type "posts" or "files" (articles). */
    @GET("/api/v2/{type}/{id}/comments")
    fun getComments(@Path("type") type: CommentType, @Path("id") id: Long,
                    @Query("page") page: Int, @Query("per_page") perPage: Int): Comments

    /** Keys content and, for a picked GIF, gifUrl and gifStillUrl. */
    @POST("/api/v2/{type}/{id}/comments")
    fun createComment(@Path("type") type: CommentType, @Path("id") id: Long, @Body comment: Map<String, String?>): CreateCommentResponse

    /**
     * Comments are deleted and reported by their own id, without the posts or files type used when
     * listing them.
     */
    @DELETE("/api/v2/comments/{id}")
    fun deleteComment(@Path("id") id: Long): Response

    @POST("/api/v2/comments/{id}/reports")
    fun reportComment(@Path("id") id: Long, @Body empty: Map<String, String>): Response

    /** Refused (422) for posts that are not shareable. */
    @POST("/api/v2/posts/{id}/share_links")
    fun createShareLink(@Path("id") postId: Long, @Body empty: Map<String, String>): PostShareLinkResponse

    /**
     * Polls are read by post id but voted on by option id. The vote reply is the whole Poll, so a
     * caller can redraw from it without another getPoll.
     */
    @GET("/api/v2/posts/{id}/poll")
    fun getPoll(@Path("id") postId: Long): Poll

    @POST("/api/v2/poll_options/{id}/votes")
    fun vote(@Path("id") optionId: Long, @Body empty: Map<String, String>): Poll

    /**
     * Following, unfollowing and reading all reply with the followed-hashtag list.
     */
    @GET("/api/v2/hashtags/following")
    fun getFollowedHashtags(): FollowedHashtagsResponse

    /** Key text, e.g. "#autism". */
    @POST("/api/v2/hashtags/following")
    fun followHashtag(@Body hashtag: Map<String, String>): FollowedHashtagsResponse

    /**
     * DELETE carries no body here, so the hashtag text travels as a query parameter.
     */
    @DELETE("/api/v2/hashtags/following")
    fun unfollowHashtag(@Query("text") text: String): FollowedHashtagsResponse

    /**
     * Gson reads the body, so the server must send the URL as a JSON string value.
     */
    @GET("/api/v2/videos/{id}/url")
    fun getVideoUrl(@Path("id") videoId: Long): String

    /** Where an attachment upload goes; type is a file suffix or empty. */
    @GET("/api/v2/uploads/parameters")
    fun retrieveUploadParameters(@Query("type") type: String): UploadParameters

    // --- groups and members ---

    /** The groups the user belongs to. */
    @GET("/api/v2/groups")
    fun getGroups(): GroupsResponse

    /** Hashtags and groups matching the term; without one, the groups the user may still join. */
    @GET("/api/v2/groups/search")
    fun searchGroups(@Query("q") term: String?): GroupSearchResponse

    /**
     * Groups are addressed by string key, not numeric id. Joining, leaving, requesting and
     * cancelling all reply with the Group.
     */
    @GET("/api/v2/groups/{key}")
    fun getGroup(@Path("key") key: String): Group

    /** Joins a public group. */
    @POST("/api/v2/groups/{key}/members")
    fun joinGroup(@Path("key") key: String, @Body empty: Map<String, String>): Group

    @DELETE("/api/v2/groups/{key}/members")
    fun leaveGroup(@Path("key") key: String): Group

    /**
     * Paged like the other lists, with page and per_page passed on unchanged.
     */
    @GET("/api/v2/groups/{key}/members")
    fun getGroupMembers(@Path("key") key: String, @Query("page") page: Int, @Query("per_page") perPage: Int): GroupMembersResponse

    /** Asks to join a private group. */
    @POST("/api/v2/groups/{key}/requests")
    fun requestToJoinGroup(@Path("key") key: String, @Body empty: Map<String, String>): Group

    /**
     * Cancelling a join request is a DELETE without a body, like leaving.
     */
    @DELETE("/api/v2/groups/{key}/requests")
    fun cancelJoinRequest(@Path("key") key: String): Group

    /** Pending join requests (admins only). */
    @GET("/api/v2/groups/{key}/requests")
    fun getGroupRequests(@Path("key") key: String, @Query("page") page: Int, @Query("per_page") perPage: Int): GroupMembershipRequestsResponse

    /** Approves or declines a join request (admins only); only approve is read. */
    @PUT("/api/v2/groups/{key}/requests/{userId}")
    fun answerJoinRequest(@Path("key") key: String, @Path("userId") userId: Long, @Body request: ApproveMembershipRequest): Response

    // --- events ---

    @GET("/api/v2/events")
    fun getEvents(@Query("direction") direction: EventDirection): Events

    /**
     * The event comes wrapped in EventResponse rather than as a bare model.
     */
    @GET("/api/v2/events/{id}")
    fun getEvent(@Path("id") id: Long): EventResponse

    // --- friends, conversations, messages, people ---

    @GET("/api/v2/friends")
    fun getFriends(): MutableList<Participant>

    /**
     * Friend calls address the other user by numeric id and reply with the raw Response.
     */
    @DELETE("/api/v2/friends/{userId}")
    fun unfriend(@Path("userId") userId: Long): Response

    /** Requests made to the user. */
    @GET("/api/v2/friend_requests")
    fun getFriendRequests(): MutableList<Participant>

    /** Key userId; a request the other user already made is accepted instead. */
    @POST("/api/v2/friend_requests")
    fun sendFriendRequest(@Body request: Map<String, Long>): Response

    /**
     * Accepting posts an empty {} body; ignoring is a DELETE without a body.
     */
    @POST("/api/v2/friend_requests/{userId}/accept")
    fun acceptFriendRequest(@Path("userId") userId: Long, @Body empty: Map<String, String>): Response

    @DELETE("/api/v2/friend_requests/{userId}")
    fun ignoreFriendRequest(@Path("userId") userId: Long): Response

    /**
     * Follow and unfollow use the same path and differ only by verb.
     */
    @POST("/api/v2/users/{id}/follow")
    fun follow(@Path("id") userId: Long, @Body empty: Map<String, String>): Response

    @DELETE("/api/v2/users/{id}/follow")
    fun unfollow(@Path("id") userId: Long): Response

    @GET("/api/v2/users/{id}")
    fun getUser(@Path("id") userId: Long): User

    /**
     * A null term is left out of the query; results come as a bare JSON array of Participant.
     */
    @GET("/api/v2/people")
    fun searchPeople(@Query("q") term: String?, @Query("page") page: Int, @Query("per_page") perPage: Int): MutableList<Participant>

    /** Newest message first. */
    @GET("/api/v2/conversations")
    fun getConversations(): MutableList<Conversation>

    /**
     * Replies with one Conversation, as createConversation does.
     */
    @GET("/api/v2/conversations/{id}")
    fun getConversation(@Path("id") id: Long): Conversation

    /** Key participantIds; an existing conversation with the same people is returned. */
    @POST("/api/v2/conversations")
    fun createConversation(@Body request: Map<String, List<Long>>): Conversation

    /**
     * Leaves by a DELETE on the participants/me path, with no body and a raw Response.
     */
    @DELETE("/api/v2/conversations/{id}/participants/me")
    fun leaveConversation(@Path("id") id: Long): Response

    /** Newest first; marks them read. */
    @GET("/api/v2/conversations/{id}/messages")
    fun getMessages(@Path("id") id: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): MutableList<Message>

    /** Only text is read; an empty one is refused. */
    @POST("/api/v2/conversations/{id}/messages")
    fun createMessage(@Path("id") id: Long, @Body message: Message): Message

    // --- archive, music, products ---

    @GET("/api/v2/archive/folders/{id}")
    fun archiveFolder(@Path("id") id: Long): ArchiveItem

    /**
     * A null tag is left out of the query.
     */
    @GET("/api/v2/archive/tagged")
    fun archiveTaggedFolder(@Query("tag") tag: String?): ArchiveItem

    /**
     * asset_type is a plain String, not AssetType, and a null one is left out. Items, folders,
     * content and search all reply with ArchiveItems.
     */
    @GET("/api/v2/archive/folders/{id}/items")
    fun archiveItems(@Path("id") folderId: Long, @Query("asset_type") assetType: String?,
                     @Query("page") page: Int, @Query("per_page") perPage: Int): ArchiveItems

    @GET("/api/v2/archive/folders/{id}/folders")
    fun archiveFolders(@Path("id") folderId: Long): ArchiveItems

    @GET("/api/v2/archive/content")
    fun archiveContent(@Query("asset_type") assetType: String?, @Query("page") page: Int, @Query("per_page") perPage: Int): ArchiveItems

    @GET("/api/v2/archive/search")
    fun archiveSearch(@Query("q") query: String?): ArchiveItems

    /**
     * Owned products and purchase verification share the OwnedProducts reply.
     */
    @GET("/api/v2/products/owned")
    fun ownedProducts(): OwnedProducts

    /** Registers a store purchase (keys productName, purchaseData); refused unless the store verifies it. */
    @POST("/api/v2/products/purchases")
    fun verifyPurchase(@Body purchase: Map<String, String?>): OwnedProducts

    /**
     * A null album type is left out of the query.
     */
    @GET("/api/v2/music/albums")
    fun musicAlbums(@Query("type") type: AlbumType?): ArchiveItems

    /**
     * An album comes wrapped in MusicAlbumResponse, while its tracks come from musicTracks.
     */
    @GET("/api/v2/music/albums/{id}")
    fun musicAlbum(@Path("id") id: Long): MusicAlbumResponse

    /**
     * Tracks come paged and typed as ArchiveItems, like the archive listings.
     */
    @GET("/api/v2/music/albums/{id}/tracks")
    fun musicTracks(@Path("id") albumId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): ArchiveItems

    /**
     * Marks the signed-in user as occupying the stream type (streaming or about to stream); with
     * "live" set to "true" as broadcasting now, else as not yet.
     */
    @PUT("/api/v2/streams/{type}/session")
    fun markStreamActive(@Path("type") type: StreamSession.Type, @Body session: Map<String, String>): Response

    /**
     * The stream type enum is written into the path by toString; ending a session is a DELETE
     * without a body.
     */
    @DELETE("/api/v2/streams/{type}/session")
    fun markStreamInactive(@Path("type") type: StreamSession.Type): Response

    /** How many other users occupy the stream type. */
    @GET("/api/v2/streams/{type}/occupancy")
    fun streamOccupancy(@Path("type") type: StreamSession.Type): Int

    /** How many other users are broadcasting the stream type now. */
    @GET("/api/v2/streams/{type}/live")
    fun streamLive(@Path("type") type: StreamSession.Type): Int
}

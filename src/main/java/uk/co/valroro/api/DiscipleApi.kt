package uk.co.valroro.api

import retrofit.http.*
import uk.co.valroro.api.response.MusicAlbumResponse
import uk.co.valroro.model.AlbumType
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.model.ArchiveItems

/**
 * The app's server API (Retrofit 1, synchronous calls; services run them off the main thread).
 */
interface DiscipleApi {

    // --- session, startup, configuration, account ---

    // --- posts, likes, comments, polls, shares, hashtags ---

    // --- groups and members ---

    // --- events ---

    // --- friends, conversations, messages, people ---

    // --- archive, music, products ---

    @GET("/api/v2/archive/folders/{id}")
    fun archiveFolder(@Path("id") id: Long): ArchiveItem

    @GET("/api/v2/archive/tagged")
    fun archiveTaggedFolder(@Query("tag") tag: String?): ArchiveItem

    @GET("/api/v2/archive/folders/{id}/items")
    fun archiveItems(@Path("id") folderId: Long, @Query("asset_type") assetType: String?,
                     @Query("page") page: Int, @Query("per_page") perPage: Int): ArchiveItems

    @GET("/api/v2/archive/folders/{id}/folders")
    fun archiveFolders(@Path("id") folderId: Long): ArchiveItems

    @GET("/api/v2/archive/content")
    fun archiveContent(@Query("asset_type") assetType: String?, @Query("page") page: Int, @Query("per_page") perPage: Int): ArchiveItems

    @GET("/api/v2/archive/search")
    fun archiveSearch(@Query("q") query: String?): ArchiveItems

    @GET("/api/v2/products/owned")
    fun ownedProducts(): OwnedProducts

    /** Registers a store purchase (keys productName, purchaseData); refused unless the store verifies it. */
    @POST("/api/v2/products/purchases")
    fun verifyPurchase(@Body purchase: Map<String, String?>): OwnedProducts

    @GET("/api/v2/music/albums")
    fun musicAlbums(@Query("type") type: AlbumType?): ArchiveItems

    @GET("/api/v2/music/albums/{id}")
    fun musicAlbum(@Path("id") id: Long): MusicAlbumResponse

    @GET("/api/v2/music/albums/{id}/tracks")
    fun musicTracks(@Path("id") albumId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): ArchiveItems
}

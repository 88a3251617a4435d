/*
 * Encodes the bitmap and sends it in one call, then reports the outcome as an AvatarUploadStatus
 * that carries the same bitmap back.
 */
package uk.co.valroro.api.service

import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.JsonObject
import retrofit.RetrofitError
import uk.co.valroro.api.ApiClient
import java.io.ByteArrayOutputStream

/** Uploads a new avatar for the signed-in user (a JPEG, base64 in JSON); failures arrive as FAILURE. */
class AvatarUploadService(client: ApiClient) : BaseService<AvatarUploadService.AvatarUploadStatus, AvatarUploadService.AvatarUploadParams>(client) {

    class AvatarUploadParams(val bitmap: Bitmap, val path: String)

    class AvatarUploadStatus(val success: Result, val bitmap: Bitmap)

    enum class Result { PROGRESS, SUCCESS, FAILURE }

    override fun call(params: AvatarUploadParams?): AvatarUploadStatus {
        val bytes = ByteArrayOutputStream()
        // Compresses in memory at JPEG quality 90; params must not be null.
        params!!.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val body = JsonObject()
        // NO_WRAP keeps the base64 text free of line breaks inside the JSON string.
        body.addProperty("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
        return try {
            api.uploadAvatar(body)
            AvatarUploadStatus(Result.SUCCESS, params.bitmap)
        } catch (e: RetrofitError) {
            AvatarUploadStatus(Result.FAILURE, params.bitmap)
        }
    }
}

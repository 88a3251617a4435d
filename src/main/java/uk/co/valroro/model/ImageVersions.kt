/*
 * Holds an image's renditions by name and picks one for a wanted size; each picker falls back to
 * the widest rendition when none is big enough. A custom Gson adapter reads and writes the map as
 * a plain JSON object, and equality compares the maps.
 */
package uk.co.valroro.model

import android.content.Context
import android.content.res.Resources
import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.android.parcel.Parcelize

/**
 * Named renditions of one image, e.g. "small", "low_quality"; in JSON a plain object of name to version.
 */
@Parcelize
@JsonAdapter(ImageVersions.Json::class)
class ImageVersions(private val map: HashMap<String, ImageVersion> = HashMap()) : Parcelable {

    /**
     * Returns the backing map itself, not a copy.
     */
    fun getVersions(): Map<String, ImageVersion> = map

    operator fun get(name: String): ImageVersion? = map[name]

    /** The narrowest version at least [width] wide, else the widest. */
    fun getPreferredVersion(width: Int): ImageVersion? =
            map.values.filter { it.width >= width }.minByOrNull { it.width } ?: map.values.maxByOrNull { it.width }

    /**
     * Rounds up, so a fractional width such as 499.2 asks for 500 and never gets a narrower
     * version.
     */
    fun getPreferredVersion(width: Float): ImageVersion? = getPreferredVersion(Math.ceil(width.toDouble()).toInt())

    fun getPreferredVersion(context: Context): ImageVersion? = getPreferredVersion(context.resources.displayMetrics.widthPixels)

    /** The smallest version covering both sizes, else the widest. */
    fun getPreferredVersion(width: Int, height: Int): ImageVersion? =
            map.values.filter { it.width >= width && it.height >= height }.minByOrNull { it.width } ?: map.values.maxByOrNull { it.width }

    /** Width over height of the widest version; 0 when unknown. */
    val aspectRatio: Float
        get() = map.values.maxByOrNull { it.width }?.let { if (it.height > 0) it.width.toFloat() / it.height else 0f } ?: 0f

    override fun equals(other: Any?) = other is ImageVersions && other.map == map

    override fun hashCode() = map.hashCode()

    class Json : JsonSerializer<ImageVersions>, JsonDeserializer<ImageVersions> {
        // The TypeToken keeps the generic type, so entries come back as ImageVersion objects.
        private val mapType = object : TypeToken<HashMap<String, ImageVersion>>() {}.type

        override fun serialize(src: ImageVersions, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
                context.serialize(src.map, mapType)

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ImageVersions =
                ImageVersions(context.deserialize(json, mapType) ?: HashMap())
    }

    companion object {
        @JvmStatic
        fun getDisplayWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
    }
}

package json

import com.google.gson.Gson

/**
 * Reads and writes the app's models as JSON with Gson (the type first, then the text).
 * A null or empty text reads as null.
 */
class JsonConverter {

    private val gson = Gson()

    /** Reads [json] into an instance of [type]. */
    fun <T> fromJson(type: Class<T>, json: String?): T = gson.fromJson(json, type)

    /** Same as [fromJson]. */
    fun <T> fromJsonClass(type: Class<T>, json: String?): T = fromJson(type, json)

    /** Writes [value] as JSON text. */
    fun toJson(value: Any?): String = gson.toJson(value)

    /** Same as [toJson]. */
    fun serialize(value: Any?): String = toJson(value)

    companion object {
        /** Reads [json] into an instance of [type] with a new converter. */
        fun <T> fromJson(type: Class<T>, json: String?): T = JsonConverter().fromJson(type, json)
    }
}

package app.measure

import com.google.gson.annotations.SerializedName

/**
 * Immutable and, unlike the other models here, not Serializable.
 */
data class PopularSizes (
    @SerializedName("dimension") private val dimension: Float,
    @SerializedName("reference") private val reference: String

        ){
    fun getLength():Float = this.dimension
    fun getReferenceText():String = this.reference

    /** The size and its reference as properties; the JVM names leave room for the functions above. */
    val length: Float
        @JvmName("lengthOf") get() = dimension

    val referenceText: String
        @JvmName("referenceTextOf") get() = reference
}

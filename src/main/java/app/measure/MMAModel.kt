/*
 * Holds five width/height pairs and two diagonal lengths as one Gson-mapped, Serializable record.
 * Only dimension1 is a constructor parameter, so the generated equals, hashCode, toString and copy
 * consider it alone, and copy resets the other fields to their defaults.
 */
package app.measure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MMAModel (
    @SerializedName("dimension1") var dimension1: Size
        ): Serializable {

    /**
     * Both diagonals start at zero, and the extra Size fields start as fresh zero-sized objects,
     * so none of them is ever null after construction.
     */
    @SerializedName("diagonal1")
    var diagonal1= 0f
    @SerializedName("diagonal2")
    var diagonal2= 0f
    @SerializedName("dimension2")
    var dimension2= Size()
    @SerializedName("dimension3")
    var dimension3= Size()
    @SerializedName("dimension4")
    var dimension4= Size()
    @SerializedName("dimension5")
    var dimension5= Size()


    /**
     * Returns the stored Size itself, so edits made through it change this model.
     */
    fun getDimension1Ref(): Size = dimension1
    fun setDimension1Ref(dimension1: Size) {
        this.dimension1 = dimension1
    }

    /** [dimension1] as a property; its accessors' JVM names leave room for the functions above. */
    var dimension1Ref: Size
        @JvmName("dimension1RefOf") get() = dimension1
        @JvmName("dimension1RefTo") set(value) {
            dimension1 = value
        }


}

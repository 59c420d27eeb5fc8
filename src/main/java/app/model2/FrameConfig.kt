/*
 * Groups frame-size settings into six FrameSizeValues fields, each an absolute and percentage
 * pair, and four FrameSizeOther fields, each a millimetre and inch-text pair. Gson maps each field
 * to the JSON key given in its SerializedName. A key absent from the JSON leaves its field at the
 * null initializer. Each field can be reached through its Kotlin property or through an explicit
 * get or set function below, and both touch the same backing field.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FrameConfig: Serializable {

    /**
     * The accessors carry their own JVM names because the plain getter and setter names belong to
     * the explicit functions below.
     */
    @field:SerializedName(value = "PVCWhite")
    @get:JvmName("pvcWhiteOf") @set:JvmName("pvcWhiteTo")
    var pvcWhite: FrameSizeValues? = null


    /**
     * The JSON key PVCNonWhite differs in case from the property name, and only the annotation
     * lets Gson match it.
     */
    @field:SerializedName(value = "PVCNonWhite")
    @get:JvmName("pvcNonWhiteOf") @set:JvmName("pvcNonWhiteTo")
    var pvcNonWhite: FrameSizeValues? = null

    @field:SerializedName(value = "fiberglass")
    @get:JvmName("fiberglassOf") @set:JvmName("fiberglassTo")
    var fiberglass: FrameSizeValues? = null

    @field:SerializedName(value = "aluminium")
    @get:JvmName("aluminiumOf") @set:JvmName("aluminiumTo")
    var aluminium: FrameSizeValues? = null

    @field:SerializedName(value = "steel")
    @get:JvmName("steelOf") @set:JvmName("steelTo")
    var steel: FrameSizeValues? = null

    @field:SerializedName(value = "wood")
    @get:JvmName("woodOf") @set:JvmName("woodTo")
    var wood: FrameSizeValues? = null


    /**
     * From here on the fields hold FrameSizeOther values, millimetres plus inch text, rather than
     * an absolute and percentage pair.
     */
    @field:SerializedName(value = "slabSize")
    @get:JvmName("slabSizeOf") @set:JvmName("slabSizeTo")
    var slabSize: FrameSizeOther? = null

    /**
     * The key keeps its capital L, so the JSON must use overLap in exactly that case.
     */
    @field:SerializedName(value = "overLap")
    @get:JvmName("overLapOf") @set:JvmName("overLapTo")
    var overLap: FrameSizeOther? = null

    @field:SerializedName(value = "plasterLineSize")
    @get:JvmName("plasterLineSizeOf") @set:JvmName("plasterLineSizeTo")
    var plasterLineSize: FrameSizeOther? = null

    @field:SerializedName(value = "roundFrameSize")
    @get:JvmName("roundFrameSizeOf") @set:JvmName("roundFrameSizeTo")
    var roundFrameSize: FrameSizeOther? = null

    /**
     * Each getter returns null when the key was missing from the parsed JSON and nothing has been
     * set since.
     */
    fun getAluminium(): FrameSizeValues? = aluminium

    fun getFiberglass(): FrameSizeValues? = fiberglass

    fun getOverLap(): FrameSizeOther? = overLap

    fun getPlasterLineSize(): FrameSizeOther? = plasterLineSize

    fun getPvcNonWhite(): FrameSizeValues? = pvcNonWhite

    fun getPvcWhite(): FrameSizeValues? = pvcWhite

    fun getRoundFrameSize(): FrameSizeOther? = roundFrameSize

    fun getSlabSize(): FrameSizeOther? = slabSize

    fun getSteel(): FrameSizeValues? = steel

    fun getWood(): FrameSizeValues? = wood

    /**
     * Each setter accepts null and clears the value; with default Gson settings a null field is
     * left out when serializing.
     */
    fun setAluminium(aluminium: FrameSizeValues?) {
        this.aluminium = aluminium
    }

    fun setFiberglass(fiberglass: FrameSizeValues?) {
        this.fiberglass = fiberglass
    }

    fun setOverLap(overLap: FrameSizeOther?) {
        this.overLap = overLap
    }

    fun setPlasterLineSize(plasterLineSize: FrameSizeOther?) {
        this.plasterLineSize = plasterLineSize
    }

    fun setPvcNonWhite(pvcNonWhite: FrameSizeValues?) {
        this.pvcNonWhite = pvcNonWhite
    }

    fun setPvcWhite(pvcWhite: FrameSizeValues?) {
        this.pvcWhite = pvcWhite
    }

    fun setRoundFrameSize(roundFrameSize: FrameSizeOther?) {
        this.roundFrameSize = roundFrameSize
    }

    fun setSlabSize(slabSize: FrameSizeOther?) {
        this.slabSize = slabSize
    }

    fun setSteel(steel: FrameSizeValues?) {
        this.steel = steel
    }

    fun setWood(wood: FrameSizeValues?) {
        this.wood = wood
    }

}

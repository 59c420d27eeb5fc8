package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field starts null and stays null until its setter runs, so callers must handle null from
 * any getter.
 */
class FrameConfig: Serializable {

    /**
     * The fields are private because a public var would generate JVM getters with the same
     * signatures as the explicit functions below, which would not compile.
     */
    @field:SerializedName(value = "PVCWhite")
    private var pvcWhite: FrameSizeValues? = null


    /**
     * The annotation value differs from the property name in case, as with PVCWhite above.
     */
    @field:SerializedName(value = "PVCNonWhite")
    private var pvcNonWhite: FrameSizeValues? = null

    @field:SerializedName(value = "fiberglass")
    private var fiberglass: FrameSizeValues? = null

    @field:SerializedName(value = "aluminium")
    private var aluminium: FrameSizeValues? = null

    @field:SerializedName(value = "steel")
    private var steel: FrameSizeValues? = null

    @field:SerializedName(value = "wood")
    private var wood: FrameSizeValues? = null


    /**
     * Sizes that apply to any material use FrameSizeOther (mm and inches); each material above
     * uses FrameSizeValues.
     */
    @field:SerializedName(value = "slabSize")
    private var slabSize: FrameSizeOther? = null

    @field:SerializedName(value = "overLap")
    private var overLap: FrameSizeOther? = null

    @field:SerializedName(value = "plasterLineSize")
    private var plasterLineSize: FrameSizeOther? = null

    @field:SerializedName(value = "roundFrameSize")
    private var roundFrameSize: FrameSizeOther? = null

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

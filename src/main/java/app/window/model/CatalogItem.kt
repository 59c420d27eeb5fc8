/*
 * Maps one catalog item's JSON to fields for Gson: frame-wire and surface lists of Track2 (inside
 * and outside), ids, counts, size limits and text. The class has a no-argument constructor, so
 * field initializers run and a key missing from the JSON keeps the default shown here.
 */
package app.window.model

import com.google.gson.annotations.SerializedName

/**
 * Each property carries a Gson name string. Renaming a Kotlin property does not change that string.
 */
class CatalogItem {

    /**
     * The four lists stay null, not empty, when their keys are absent.
     */
    @SerializedName("FrameWireList")
    var frameWireList: List<Track2>? = null

    @SerializedName("FrameWireListOutSide")
    var frameWireListOutSide: List<Track2>? = null

    @SerializedName("SurfaceList")
    var surfaceList: List<Track2>? = null

    @SerializedName("SurfaceListOutSide")
    var surfaceListOutSide: List<Track2>? = null

    /**
     * id, tenantId, organisationId and noOfSash are non-null and start at 0; most other numbers
     * are nullable and start at null, so callers must check them.
     */
    @SerializedName("ID")
    var id = 0

    @SerializedName("TenantID")
    var tenantId = 0

    @SerializedName("OrganisationID")
    var organisationId = 0

    @SerializedName("LongDescription")
    var longDescription: String? = null

    @SerializedName("ItemType")
    var itemType: Int? = null

    @SerializedName("Category")
    var category: Int? = null

    @SerializedName("SubCategory")
    var subCategory: Int? = null

    @SerializedName("Availability")
    var availability: Int? = null

    @SerializedName("TotalDims")
    var totalDims: Int? = null

    @SerializedName("NoOfHorDim")
    var noOfHorDim: Int? = null

    @SerializedName("NoOfVerDim")
    var noOfVerDim: Int? = null

    @SerializedName("NoOfSash")
    var noOfSash = 0

    @SerializedName("NoOfTracks")
    var noOfTracks: Int? = null

    @SerializedName("MaxHeight")
    var maxHeight: Int? = null

    @SerializedName("MaxWidth")
    var maxWidth: Int? = null

    @SerializedName("MinHeight")
    var minHeight: Int? = null

    @SerializedName("MinWidth")
    var minWidth: Int? = null

    @SerializedName("Mirror")
    var mirror: Int? = null

    @SerializedName("Status")
    var status: Int? = null

    @SerializedName("LastModifiedOn")
    var lastModifiedOn: String? = null

    /**
     * Nullable like its neighbours but starts at 0, so a missing key reads as 0.
     */
    @SerializedName("StyleNo")
    var styleNo: Int? = 0

    @SerializedName("ProductInside")
    var productInside = ""

    @SerializedName("ProductOutside")
    var productOutside = ""

    @SerializedName("ProductCode")
    var productCode = ""

    @SerializedName("Description")
    var description = ""

    /**
     * A val, so Kotlin code can't reassign it; Gson writes it out under its name.
     */
    @SerializedName("LastModifiedBy")
    val lastModifiedBy = "SUPERVISOR"
}

package app.window.model

import h8.b_2

/**
 * Each property carries a b_2 name string. Renaming a Kotlin property does not change that string.
 */
class CatalogItem {

    @b_2("FrameWireList")
    var frameWireList: List<Track2>? = null

    @b_2("FrameWireListOutSide")
    var frameWireListOutSide: List<Track2>? = null

    @b_2("SurfaceList")
    var surfaceList: List<Track2>? = null

    @b_2("SurfaceListOutSide")
    var surfaceListOutSide: List<Track2>? = null

    @b_2("ID")
    var id = 0

    @b_2("TenantID")
    var tenantId = 0

    @b_2("OrganisationID")
    var organisationId = 0

    @b_2("LongDescription")
    var longDescription: String? = null

    @b_2("ItemType")
    var itemType: Int? = null

    @b_2("Category")
    var category: Int? = null

    @b_2("SubCategory")
    var subCategory: Int? = null

    @b_2("Availability")
    var availability: Int? = null

    @b_2("TotalDims")
    var totalDims: Int? = null

    @b_2("NoOfHorDim")
    var noOfHorDim: Int? = null

    @b_2("NoOfVerDim")
    var noOfVerDim: Int? = null

    /**
     * noOfSash is non-null with a default of 0, unlike the other count fields.
     */
    @b_2("NoOfSash")
    var noOfSash = 0

    @b_2("NoOfTracks")
    var noOfTracks: Int? = null

    @b_2("MaxHeight")
    var maxHeight: Int? = null

    @b_2("MaxWidth")
    var maxWidth: Int? = null

    @b_2("MinHeight")
    var minHeight: Int? = null

    @b_2("MinWidth")
    var minWidth: Int? = null

    @b_2("Mirror")
    var mirror: Int? = null

    @b_2("Status")
    var status: Int? = null

    @b_2("LastModifiedOn")
    var lastModifiedOn: String? = null

    /**
     * styleNo defaults to 0 rather than null, so an unset value cannot be told apart from style 0.
     */
    @b_2("StyleNo")
    var styleNo: Int? = 0

    /**
     * Product and description strings default to empty, never null.
     */
    @b_2("ProductInside")
    var productInside = ""

    @b_2("ProductOutside")
    var productOutside = ""

    @b_2("ProductCode")
    var productCode = ""

    @b_2("Description")
    var description = ""

    /**
     * This is a val, so every instance reports the same fixed value.
     */
    @b_2("LastModifiedBy")
    val lastModifiedBy = "SUPERVISOR"
}

/*
 * Loads a product style catalogue from the bundled Style.JSON asset once, during construction, and
 * answers lookups and filtered, sorted listings over it. The constructor reads the asset as text
 * and parses each entry into a DesignStyle. It keeps the styles with status 0 in designStyles and
 * writes a compact JSON record of every parsed entry into styleJsonArray. filterStyles narrows the
 * kept styles by a Measurements value and a style-number mode, then orders them with successive
 * stable sorts. findByProductCode and findByStyleNo scan the same list, and private helpers build
 * fuller catalogue records and write JSON files under the app directory.
 */
package com.valvira.measure.utilities.designstyle

import android.annotation.SuppressLint
import android.content.Context
import com.valvira.measure.utilities.FileHelper
import app.model.OpeningDirection
import app.model.OpeningStyle
import app.model.ProductType
import app.model.ViewSide
import json.JsonConverter
import app.window.model.CatalogItem
import app.window.model.DesignStyle
import app.window.model.Measurements
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DesignStyleCache(context: Context) {
    /**
     * Nullable although the constructor supplies one; every asset and file access goes through ?.,
     * so a null context turns reads into an empty result and writes into no-ops.
     */
    private var context: Context? = null
    private var tenantId: Int = 0
    /**
     * Styles kept by loadStyles (status 0 unless requiredAll); filterStyles, findByProductCode and
     * findByStyleNo all read this list, and filterStyles can reorder it in place.
     */
    private var designStyles: MutableList<DesignStyle> = mutableListOf()
    /**
     * Compact JSON record of every parsed style, including those left out of designStyles;
     * loadStyles replaces it with a fresh array on each call.
     */
    private var styleJsonArray = JSONArray()
    private var originalJsonArray = JSONArray()

    private lateinit var horDimsComparator: Comparator<DesignStyle>
    private lateinit var rankComparator:  Comparator<DesignStyle>
    private lateinit var verDimsComparator: Comparator<DesignStyle>
    private lateinit var notDefinedComparator: Comparator<DesignStyle>


    /**
     * loadStyles runs before the comparators are assigned, which works because parsing never
     * sorts; filterStyles needs all four lateinit comparators to be set.
     */
    init {
        this.context = context
        loadStyles(readAssetStyleJson())
        // Comparator to sort the array
        this.horDimsComparator = compareBy { designStyle ->
            designStyle.horizontalDivisions.toInt()
        }
        // Keys on the totalDims value stored in each style, not on the totalDims helper below.
        this.rankComparator = compareBy { designStyle ->
            designStyle.totalDims.toInt()
        }
        this.verDimsComparator = compareBy { designStyle ->
            designStyle.verticalDivisions.toInt()
        }

        // Category is narrowed to a Byte before comparing.
        this.notDefinedComparator = compareBy { designStyle ->
            designStyle.category.toByte()
        }
    }

    /**
     * Keeps styles that fit the measurements and the style-number mode, then sorts them. With a
     * null filter nothing is filtered: the cache's own designStyles list is sorted in place and
     * returned, not a copy.
     */
    fun filterStyles(
        designStyleFilter: Measurements?,
        filterStyleNoWise : Int,
        isShortingForNotDefine : Boolean = true
    ): List<DesignStyle> {
        val filterList: MutableList<DesignStyle> = mutableListOf()
        // A null filter skips the loop entirely, so filterList stays empty and is not used.
        designStyleFilter?.let { filter ->
            for (style in designStyles) {
                // Not-defined styles are kept whatever the measurements or filterStyleNoWise say;
                // this check is separate from the match test below.
                if (style.category == OpeningDirection.NOT_DEFINED.typeId){
                    filterList.add(style)
                }
                // filter.height must equal the category, and every bit of filter.depth must be set
                // in availabilityFlag (flag 0b0110 with depth 0b0010 passes, depth 0b1010 fails).
                // filter.scaleY must lie within minWidth..maxWidth and filter.scaleX within
                // minHeight..maxHeight, with both bounds inclusive.
                if (
                    style.category == filter.height &&
                    (style.availabilityFlag and filter.depth) == filter.depth &&
                    (style.minWidth <= filter.scaleY && filter.scaleY <= style.maxWidth) &&
                    filter.scaleX >= style.minHeight &&
                    filter.scaleX <= style.maxHeight &&
                    (
                        if (filter.sashCount == OpeningStyle.All.typeId) {
                            // For the All opening style only the item type is checked, passing
                            // style.width as the code that matchesItemAndSubCategory tests.
                            matchesItemAndSubCategory(style.width, filter.width)
                        } else {
                            // For any other opening style, the product code must fit the item type
                            // and the style's subcategory mask must hold that opening style's bit.
                            matchesItemDoorType(style.productInside, filter.width) &&
                            style.subcategory.hasSubcategoryFlag(filter.sashCount)
                        }
                    )
                ) {
                    // Mode 1 keeps even style numbers plus any mirrored style that has a number,
                    // mode 2 keeps odd numbers, and mode 3 keeps every matched style. Any other
                    // mode keeps none of the matched styles, and a null styleNo fails both mode 1
                    // and mode 2.
                    when (filterStyleNoWise) {
                        1 -> {
                            if (style.styleNo?.rem(2) == 0 || (style.styleNo != null && style.mirror == 1)) {
                                filterList.add(style)
                            }
                        }
                        2 -> {
                            // rem keeps the sign of the dividend, so -3 gives -1 and a negative
                            // odd style number is not kept here.
                            if (style.styleNo?.rem(2) == 1) {
                                filterList.add(style)
                            }
                        }
                        3 -> {
                            filterList.add(style)
                        }
                    }
                }
            }
        }

        val newDesignStyles  = if (designStyleFilter != null) filterList else this.designStyles


        // Collections.sort is stable, so each later sort becomes the primary key and earlier ones
        // break ties. The final order is by category (when isShortingForNotDefine is set), then
        // stored totalDims, then vertical, then horizontal divisions. For example, two styles with
        // totalDims 3 and vertical divisions 2 and 1 end up as 1 before 2.
        Collections.sort(newDesignStyles, horDimsComparator)
        Collections.sort(newDesignStyles, verDimsComparator)
        Collections.sort(newDesignStyles, rankComparator)

        if (isShortingForNotDefine){
            Collections.sort(newDesignStyles, notDefinedComparator)
        }
        return newDesignStyles
    }

    /**
     * Sum of horizontal and vertical divisions, so 2 and 1 give 3; toStyleJson writes this as
     * TotalDims.
     */
    private fun totalDims(wmmDesign: DesignStyle): Int {
        return wmmDesign.horizontalDivisions + wmmDesign.verticalDivisions
    }

    /**
     * Code 1 fits windows, 2 fits the three door kinds and 3 fits both; any other item type gives
     * false.
     */
    private fun matchesItemAndSubCategory(subCategory: Int, itemType: Int): Boolean {
        return (itemType == ProductType.WINDOW.id && (subCategory == 1 || subCategory == 3)) ||
                ((itemType == ProductType.DOOR.id || itemType == ProductType.ENTRANCE_DOORS.id || itemType == ProductType.GARDEN_DOORS.id) && (subCategory == 2 || subCategory == 3))
    }

    /**
     * A "(D)" or "(CD)" marker in the product code marks a door: windows must lack both, door
     * kinds must contain one, and other item types never match.
     */
    private fun matchesItemDoorType(s: String, itemType: Int): Boolean {
        return if (itemType == ProductType.WINDOW.id)  !(s.contains("(D)") || s.contains("(CD)"))
        else (itemType == ProductType.DOOR.id || itemType == ProductType.ENTRANCE_DOORS.id || itemType == ProductType.GARDEN_DOORS.id) && (s.contains("(D)") || s.contains("(CD)"))
    }

    /**
     * Tests the product code for the substring markers of one opening style, chosen by typeId;
     * unknown ids give false. Several styles can match one code: "(TTI)L" satisfies TiltandTurn,
     * SideHung and Horizontal (through its I) but not TurnOnly, which excludes TTI markers.
     */
    private fun matchesSubcategory(s: String, subcategory: Int): Boolean {
        return when {
            OpeningStyle.TiltandSlide.typeId == subcategory -> {
                s.contains("(TSI)") || s.contains("(TSO)")
            }
            OpeningStyle.TiltandTurn.typeId == subcategory -> {
                s.contains("(TTI)") || s.contains("(TTO)")
            }
            OpeningStyle.TiltOnly.typeId == subcategory -> {
                s.contains("B")
            }
            OpeningStyle.TurnOnly.typeId == subcategory -> {
                (s.contains("L") || s.contains("R") || s.contains("%")) && !(s.contains("PV") || s.contains(
                    "(TTI)"
                ) || s.contains("(TTO)") || s.contains("(TSI)") || s.contains("(TSO)"))
            }
            OpeningStyle.FoldandSlide.typeId == subcategory -> {
                // Any digit anywhere in the code counts.
                s.matches(".*\\d+.*".toRegex())
            }
            OpeningStyle.SwingandSlide.typeId == subcategory -> {
                s.contains("SS")
            }
            OpeningStyle.Pivot.typeId == subcategory -> {
                s.contains("PV")
            }
            OpeningStyle.SideHung.typeId == subcategory -> {
                (s.contains("L") || s.contains("R")) && !s.contains("FRW")
            }
            OpeningStyle.TopHung.typeId == subcategory -> {
                s.contains("T") && !(s.contains("FRW")) && !(s.contains("TTI") || s.contains("TTO")) && !(s.contains(
                    "TSI"
                ) || s.contains("TSO")) && !(s.contains("PV"))
            }
            OpeningStyle.Reversible.typeId == subcategory -> {
                s.contains("FRW")
            }
            OpeningStyle.Parallel.typeId == subcategory -> {
                s.contains("Parallel")
            }
            OpeningStyle.Vertical.typeId == subcategory -> {
                s.contains("DH") || s.contains("SH")
            }
            // Matching is case-sensitive except for i and m, where either case counts; codes
            // containing DH or SH are left to Vertical.
            OpeningStyle.Horizontal.typeId == subcategory -> {
                !(s.contains("DH") || s.contains("SH")) && (s.contains("i") || s.contains("I") || s.contains(
                    "m"
                ) || s.contains("M") || s.contains("G"))
            }
            OpeningStyle.LiftandSlide.typeId == subcategory -> {
                s.contains("LiftandSlide")
            }
            else -> false
        }
    }

    // True when the style's subcategory mask has the bit of the given opening style set.
    private fun Int.hasSubcategoryFlag(filterSubcategory: Int): Boolean {
        return (this and OpeningStyle.bitFlagFor(filterSubcategory)) > 0
    }

    /**
     * Reads the whole Style.JSON asset as UTF-8 text, sizing the buffer from available() and
     * reading once. If there is no context or an IOException occurs, it returns an empty string,
     * and the parse in loadStyles then fails and is caught.
     */
    private fun readAssetStyleJson(): String {
        var json = ""
        try {
            val inputStream: InputStream? = context?.assets?.open("Style.JSON")
            var size = 0
            if (inputStream != null) {
                size = inputStream.available()
            }
            val buffer = ByteArray(size)
            inputStream?.read(buffer)
            inputStream?.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return json
        }
        return json
    }

    /**
     * Parses the catalogue text and appends to designStyles without clearing it first; only styles
     * with status 0 are added unless requiredAll is true.
     */
    private fun loadStyles(jsonStringDesignStyleList: String, requiredAll: Boolean = false) {
        try {
            val styleJsonObject = JSONObject(jsonStringDesignStyleList)

            // This local shadows the field, so the field is reached only through this. The "Style"
            // array must exist: optJSONArray yields null for a missing key, and the !! below then
            // throws a NullPointerException that the JSONException handler does not catch.
            val styleJsonArray = styleJsonObject.optJSONArray("Style")
            this.styleJsonArray = JSONArray()
            styleJsonArray!!.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.getJSONObject(i)
                    val style = DesignStyle(jsonObject)

                    // Every parsed style gets a compact record before, and regardless of, the
                    // status check.
                    this.styleJsonArray.put(toStyleJson(style))

                    if (requiredAll){
                        designStyles.add(style)
                    } else{
                        if (style.status == 0){
                            designStyles.add(style)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // A malformed entry stops loading at that point; styles added before it remain in
            // designStyles.
            e.printStackTrace()
        }
    }

    /**
     * Linear scan that returns the first match among the loaded styles only; a null code matches a
     * style whose productCode is null.
     */
    fun findByProductCode(productCode: String?): DesignStyle? {
        for (designStyle in designStyles) {
            if (designStyle.productCode == productCode) {
                return designStyle
            }
        }
        return null
    }

    /**
     * Same first-match scan keyed on styleNo; a null argument matches a style without a number.
     */
    fun findByStyleNo(styleNo: Int?): DesignStyle? {
        for (designStyle in designStyles) {
            if (designStyle.styleNo == styleNo) {
                return designStyle
            }
        }
        return null
    }

    /**
     * Subcategory is recomputed from the productInside markers rather than copied, and TotalDims
     * is the division sum rather than the stored totalDims.
     */
    private fun toStyleJson(originalDesign: DesignStyle): JSONObject {
        val json = JSONObject()
        json.put("StyleNo", originalDesign.styleNo)
        json.put("WD", originalDesign.width)
        json.put("Description", originalDesign.description)
        json.put("ProductInside", originalDesign.productInside)
        json.put("ProductOutside", originalDesign.productOutside)
        json.put("Category", originalDesign.category)
        json.put("Subcategory", computeSubcategoryFlags(originalDesign))
        json.put("NoofHordim", originalDesign.horizontalDivisions)
        json.put("NoofVerdim", originalDesign.verticalDivisions)
        json.put("NoTracks", originalDesign.trackCount)
        json.put("MinWidth", originalDesign.minWidth)
        json.put("MaxWidth", originalDesign.maxWidth)
        json.put("MinHeight", originalDesign.minHeight)
        json.put("MaxHeight", originalDesign.maxHeight)
        json.put("AvailabilityFlag", originalDesign.availabilityFlag)
        json.put("Mirror", originalDesign.mirror)
        json.put("TotalDims", totalDims(originalDesign))
        json.put("Status", originalDesign.status)
        json.put("ProductCode", originalDesign.productCode)
        json.put("NoOfSash", originalDesign.noOfSash)
        return json
    }

    /**
     * Builds a full catalogue record by copying the style into a CatalogItem and then writing its
     * fields out. TenantID, OrganisationID and LastModifiedBy are not assigned here, so they carry
     * whatever a new CatalogItem holds.
     */
    @SuppressLint("SimpleDateFormat")
    private fun toFullJson(wmmDesignStyle: DesignStyle): JSONObject {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        val json = JSONObject()

        val catalogItem = CatalogItem().apply {
            id = tenantId
            productInside = wmmDesignStyle.productInside
            productOutside = wmmDesignStyle.productOutside
            productCode = wmmDesignStyle.productCode
            itemType = wmmDesignStyle.width
            description = wmmDesignStyle.description.toString()
            availability = wmmDesignStyle.availabilityFlag
            category = wmmDesignStyle.category
            subCategory = wmmDesignStyle.subcategory
            maxHeight = wmmDesignStyle.maxHeight
            maxWidth = wmmDesignStyle.maxWidth
            minHeight = wmmDesignStyle.minHeight
            minWidth = wmmDesignStyle.minWidth
            mirror = wmmDesignStyle.mirror
            noOfHorDim = wmmDesignStyle.horizontalDivisions.toInt()
            noOfVerDim = wmmDesignStyle.verticalDivisions.toInt()
            totalDims = wmmDesignStyle.totalDims
            noOfTracks = wmmDesignStyle.trackCount.toInt()
            status = wmmDesignStyle.status
            styleNo = wmmDesignStyle.styleNo
            noOfSash = wmmDesignStyle.noOfSash
            // Stamps the moment the record is built, formatted in the device's default time zone.
            lastModifiedOn = simpleDateFormat.format(Date())
            frameWireList = wmmDesignStyle.getFrameSurfaces(ViewSide.INSIDE.id)
            surfaceList = wmmDesignStyle.getSurfaces(ViewSide.INSIDE.id)
            frameWireListOutSide = wmmDesignStyle.getFrameSurfaces(ViewSide.OUTSIDE.id)
            surfaceListOutSide = wmmDesignStyle.getSurfaces(ViewSide.OUTSIDE.id)
        }

        json.put("ID", catalogItem.id)
        json.put("StyleNo", catalogItem.styleNo)
        json.put("TenantID", catalogItem.tenantId)
        json.put("OrganisationID", catalogItem.organisationId)
        json.put("ProductInside", catalogItem.productInside)
        json.put("ProductOutside", catalogItem.productOutside)
        json.put("ProductCode", catalogItem.productCode)
        json.put("Description", catalogItem.description)
        // org.json removes a key whose value is put as null, so JSONObject.NULL keeps
        // LongDescription present as an explicit null.
        json.put("LongDescription", catalogItem.longDescription ?: JSONObject.NULL)
        json.put("ItemType", catalogItem.itemType)
        json.put("Category", catalogItem.category)
        json.put("SubCategory", catalogItem.subCategory)
        json.put("Availability", catalogItem.availability)
        json.put("TotalDims", catalogItem.totalDims)
        json.put("NoOfHorDim", catalogItem.noOfHorDim)
        json.put("NoOfVerDim", catalogItem.noOfVerDim)
        json.put("NoOfSash", catalogItem.noOfSash)
        json.put("NoOfTracks", catalogItem.noOfTracks)
        json.put("MaxHeight", catalogItem.maxHeight)
        json.put("MaxWidth", catalogItem.maxWidth)
        json.put("MinHeight", catalogItem.minHeight)
        json.put("MinWidth", catalogItem.minWidth)
        json.put("Mirror", catalogItem.mirror)
        json.put("Status", catalogItem.status)
        json.put("LastModifiedBy", catalogItem.lastModifiedBy)
        json.put("LastModifiedOn", catalogItem.lastModifiedOn)
        // Each surface list is serialized to text by JsonConverter and then re-parsed, so the
        // serializer must produce JSON array text or the JSONArray constructor throws.
        json.put("FrameWireList", JSONArray(JsonConverter().serialize(catalogItem.frameWireList)))
        json.put("FrameWireListOutside", JSONArray(JsonConverter().serialize(catalogItem.frameWireListOutSide)))
        json.put("SurfaceList", JSONArray(JsonConverter().serialize(catalogItem.surfaceList)))
        json.put("SurfaceListOutside", JSONArray(JsonConverter().serialize(catalogItem.surfaceListOutSide)))

        return json
    }

    /**
     * Writes the object to Style.JSON in the app directory's DesignStyle folder, creating folders
     * as needed. Nothing happens without a context, and any exception is printed and swallowed.
     */
    private fun saveStyleJson(styleJson: JSONObject) {
        try {
            context?.let {
                val file = FileHelper.getAppDirectory(it) + "/DesignStyle/"
                val dir = File(file)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val newFile = File(file + "Style.JSON")
                if (!newFile.exists()) {
                    newFile.delete()
                }
                newFile.createNewFile()
                // Opening the stream truncates the file, so earlier contents are replaced;
                // Kotlin's toByteArray encodes the text as UTF-8.
                val fileOutputStream = FileOutputStream(newFile)
                fileOutputStream.write(styleJson.toString().toByteArray())
                fileOutputStream.flush()
                fileOutputStream.close()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same write path as saveStyleJson, but for an array, written to WMDesignStyle.JSON.
     */
    private fun saveStyleArray(styleArray: JSONArray) {
        try {
            context?.let {
                val file = FileHelper.getAppDirectory(it) + "/DesignStyle/"
                val dir = File(file)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val newFile = File(file + "WMDesignStyle.JSON")
                if (!newFile.exists()) {
                    newFile.delete()
                }
                newFile.createNewFile()
                val fileOutputStream = FileOutputStream(newFile)
                fileOutputStream.write(styleArray.toString().toByteArray())
                fileOutputStream.flush()
                fileOutputStream.close()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // Builds a bit mask of every opening style whose marker appears in the product code.
    private fun computeSubcategoryFlags(designStyle: DesignStyle): Int {
        val matched = mutableListOf<Int>()
        var mask = 0
        // Each index of OpeningStyle.all() is tried as a typeId, so only type ids from 0 through
        // size minus 1 can set a bit. For example, a code matching ids 2 and 5 gives bitFlagFor(2)
        // or bitFlagFor(5).
        repeat(OpeningStyle.all().size) { index ->
            if (matchesSubcategory(designStyle.productInside, index)) {
                matched += index
                mask = mask or OpeningStyle.bitFlagFor(index)
            }
        }
        return mask
    }
}

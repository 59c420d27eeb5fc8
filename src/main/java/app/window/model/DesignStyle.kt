/*
 * Turns one window-style record read from JSON into drawable geometry on a grid that is
 * horizontalDivisions wide along x and verticalDivisions tall along y. The inside or outside
 * product text is parsed twice. parseSurfaces builds panel surfaces (Track2, each holding the four
 * edge wires of a unit rectangle and a pane style), and parseWires builds the outer frame plus
 * separator wires. Both pick a layout parser from the markers and separator characters in the
 * text. resolveStyle then maps each panel designator to a style, using the description type and
 * the width field. The cross-section getters slice the inside layout at half-unit offsets, cache
 * the slices, and overwrite the min and max size fields from them. The layout parsers read the
 * division counts, trackCount, width and dividersVisible at call time, so only the cross-sections
 * keep results from earlier calls.
 */
package app.window.model

import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import app.model.ViewSide
import com.valvira.measure.utilities.designstyle.DesignStyles
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.util.Collections

/**
 * Built from one style record. getSurfaces and getFrameSurfaces build the layout from
 * productInside or productOutside afresh on each call, while the cross-sections are computed once
 * and kept.
 */
class DesignStyle(jsonObject: JSONObject) : Serializable {

    var sashesVisible = false
    /**
     * When true, addWiresFromDots adds a second French mullion at every column boundary of a plain
     * dot layout, on the same line as the mullion it already places there.
     */
    var dividersVisible = false
    private var mSurfacesInside: List<Track2>? = null
    private var mWiresInside: List<Track2>? = null
    private var mSurfacesOutside: List<Track2>? = null
    private var mWiresOutside: List<Track2>? = null
    var mType: Byte = 0
        private set
    /**
     * Track number given to every surface built by the percent, slash and dot parsers. Like mType
     * it is never reassigned in this class, so those surfaces all sit on track 0.
     */
    private var mSurfaceType: Byte = 0
    /**
     * Cache for the inside cross-sections. It is null until insideCrossSections is first read and
     * is never cleared after that.
     */
    private var mInsideCrossSections: MutableList<FrameModel>? = null
    /**
     * Cache for the outside cross-sections, with the same null-until-first-read rule as the inside
     * one.
     */
    private var mOutsideCrossSections: MutableList<FrameModel>? = null
    /**
     * productInside and productOutside are the layout texts parsed by getSurfaces and
     * getFrameSurfaces. Spaces in them are removed before any marker test.
     */
    var productCode = ""
    var productInside = ""
    var productOutside = ""
    /**
     * One grid line, added to an index to reach the next line or subtracted to reach the previous
     * piece of a split description.
     */
    val WIRE_STEP: Byte = 1
    val WIRE_DEFAULT: Byte = 9
    var paint = Paint()
    /**
     * Track numbers of the L, R and X panels found by the latest addSurfacesFromSpec call, kept in
     * ascending order. Each call starts a new list, so the list only reflects the last spec text
     * parsed, and it stays empty after an SH or DH text.
     */
    var positions = ArrayList<Int>()

    /**
     * Stays null when StyleNo is missing or not an integer, because getInt throws a JSONException
     * that init catches.
     */
    var styleNo: Int? = null        // "StyleNo"
    /**
     * Also passed to resolveStyle as its table selector. 1 or 3 selects the first style table and
     * 2 the alternate one. Any other value yields only the placeholder for ? and the fixed style
     * for everything else.
     */
    var width = 0                   // "WD"
    var description: String? = null // "Description"
    var category = 0                // "Category"
    var subcategory = 0             // "Subcategory"
    /**
     * Grid size along x. The outer frame's right edge and the right end of every full-width row
     * and transom sit on this line.
     */
    var horizontalDivisions: Byte = 0   // "NoofHordim"
    /**
     * Grid size along y. Full-height columns, full-height mullions and the frame's bottom edge end
     * on this line.
     */
    var verticalDivisions: Byte = 0     // "NoofVerdim"
    /**
     * Starting track number for spec and split layouts whose text does not begin with an
     * underscore. Tracks count down from here as panels are read.
     */
    var trackCount: Byte = 0        // "NoTracks"
    /**
     * The JSON values of minWidth, minHeight, maxWidth and maxHeight are replaced by derived ones
     * on the first read of a cross-section getter. Inside sections set the widths and outside
     * sections set the heights.
     */
    var minWidth = 0                // "MinWidth"
    var minHeight = 0               // "MinHeight"
    var maxWidth = 0                // "MaxWidth"
    var maxHeight = 0               // "MaxHeight"
    var availabilityFlag = 0        // "AvailabilityFlag"
    var mirror = 0                  // "Mirror"
    var totalDims = 0               // "TotalDims"
    var status = 0                  // "Status"
    var noOfSash = 0                // "NoOfSash"


    /**
     * optInt falls back to 0 and optString to the empty string for a missing key, so every field
     * here except styleNo gets a default instead of an exception when its key is absent.
     */
    init {
        try {
            styleNo = jsonObject.getInt("StyleNo")
        } catch (e: JSONException) {
            styleNo = null
        }

        try {
            width = jsonObject.optInt("WD")
            description = jsonObject.optString("Description")
            productInside = jsonObject.optString("ProductInside")
            productOutside = jsonObject.optString("ProductOutside")
            category = jsonObject.optInt("Category")
            subcategory = jsonObject.optInt("Subcategory")
            // These three counts are read as text and parsed with toByte, so each value must be a
            // decimal integer from -128 to 127.
            horizontalDivisions = jsonObject.optString("NoofHordim").toByte()
            verticalDivisions = jsonObject.optString("NoofVerdim").toByte()
            trackCount = jsonObject.optString("NoTracks").toByte()
            minWidth = jsonObject.optInt("MinWidth")
            minHeight = jsonObject.optInt("MinHeight")
            maxWidth = jsonObject.optInt("MaxWidth")
            maxHeight = jsonObject.optInt("MaxHeight")
            availabilityFlag = jsonObject.optInt("AvailabilityFlag")
            mirror = jsonObject.optInt("Mirror")
            // TotalDims is read with optInt like the fields around it, so an absent or non-numeric
            // value gives 0.
            totalDims = jsonObject.optInt("TotalDims")
            status = jsonObject.optInt("Status")
            productCode = jsonObject.optString("ProductCode")
            noOfSash = jsonObject.optInt("NoOfSash")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Any side value other than ViewSide.INSIDE.value reads productOutside. Each call parses the
     * text again and returns a new list, so edits to the caller's list are not kept.
     */
    fun getSurfaces(viewedFromEnum: Int): MutableList<Track2> {
        val surfaces = ArrayList<Track2>()

        val productString = if (viewedFromEnum == ViewSide.INSIDE.value) productInside else productOutside

        surfaces.addAll(parseSurfaces(productString))

        return surfaces
    }

    /**
     * Wraps the whole wire set of one side, outer frame plus separators, in a single fixed-style
     * Track2 on track 0, so the returned list always has exactly one element.
     */
    fun getFrameSurfaces(viewedFromEnum: Int): MutableList<Track2> {
        val surfaceList = ArrayList<Track2>()

        val track = if (viewedFromEnum == ViewSide.INSIDE.value) {
            Track2(parseWires(productInside), DesignStyles.getFixed(), 0)
        } else {
            Track2(parseWires(productOutside), DesignStyles.getFixed(), 0)
        }

        surfaceList.add(track)

        return surfaceList
    }

    fun updatePaint(paint: Paint) {
        this.paint = paint
    }


    /**
     * Chooses one layout parser from the markers in the text and fills a single list. The leading
     * (D), (CD) and ? tests run first, then the suffix and contains tests in a fixed order, so a
     * text matching several markers takes the first branch listed. Inside most branches a %, LS or
     * RS wins over /, which wins over ., then over digits, then over a one-letter text. In the
     * (I), (O), (F), (FRW), (CD) and PV branches a text matching none of these yields an empty
     * list.
     */
    private fun parseSurfaces(customDesc: String): MutableList<Track2> {

        // Spaces are removed first, so "L . F (I)" is handled exactly like "L.F(I)".
        var customDescStyle = customDesc.replace(" ", "")
        val surfaces = ArrayList<Track2>()
        var track: Track2


        // After (D) is removed, the same sub-branches as for an undivided text follow. The one
        // difference is that a (D) text with no recognised marker falls back to the spec parser
        // with type S.
        if (customDescStyle.startsWith("(D)")) {
            // Divided descriptions, parsed without the (D) prefix
            customDescStyle = customDescStyle.replace("(D)", "")

            if (customDescStyle.endsWith("(I)")) {
                // replace removes every (I) in the text, not only the suffix that was tested.
                val customDescStyleNoParen = customDescStyle.replace("(I)", "")

                if (customDescStyleNoParen.contains("%") || customDescStyleNoParen.contains("LS") || customDescStyleNoParen.contains("RS")) {
                    addSurfacesFromPercent(surfaces, customDescStyleNoParen, "IF")

                } else if (customDescStyleNoParen.contains("/")) {
                    // For example "F/L;R(I)" becomes a full-width strip F in row 0 and cells L and
                    // R side by side in row 1.
                    addSurfacesFromSlash(surfaces, customDescStyleNoParen, "I")

                } else if (customDescStyleNoParen.contains(".")) {
                    // For example "L.F.R(I)" gives three full-height columns styled InsideLeft,
                    // fixed and InsideRight when width is 1.
                    addSurfacesFromDots(surfaces, customDescStyleNoParen, "I")

                } else if (customDescStyleNoParen.matches(Regex(".*\\d+.*"))) {
                    // A text with any digit and none of the earlier separators is read as a
                    // three-digit track code such as "321".
                    addTrackSurfaces(surfaces, customDescStyleNoParen, "I")

                } else if (customDescStyleNoParen.length == 1) {
                    // A one-letter text gives one surface over the whole grid. Its rectangle
                    // starts at the origin, with right set from verticalDivisions and bottom from
                    // horizontalDivisions.
                    val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                    val surfaceJson = resolveStyle(customDescStyleNoParen, "I", width)

                    track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                    surfaces.add(track)
                }

            } else if (customDescStyle.endsWith("(O)")) {
                val customDescStyleNoParen = customDescStyle.replace("(O)", "")

                if (customDescStyleNoParen.contains("%") || customDescStyleNoParen.contains("LS") || customDescStyleNoParen.contains("RS")) {
                    // OF is the outside counterpart of IF, resolving the same LM, LS, RM and RS
                    // prefixes against outside styles.
                    addSurfacesFromPercent(surfaces, customDescStyleNoParen, "OF")

                } else if (customDescStyleNoParen.contains("/")) {
                    addSurfacesFromSlash(surfaces, customDescStyleNoParen, "O")

                } else if (customDescStyleNoParen.contains(".")) {
                    addSurfacesFromDots(surfaces, customDescStyleNoParen, "O")

                } else if (customDescStyleNoParen.matches(Regex(".*\\d+.*"))) {
                    addTrackSurfaces(surfaces, customDescStyleNoParen, "O")

                } else if (customDescStyleNoParen.length == 1) {
                    val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                    val surfaceJson = resolveStyle(customDescStyleNoParen, "O", width)

                    track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                    surfaces.add(track)
                }

            } else if (customDescStyle.contains("(TTI)")) {
                // The test is contains rather than endsWith, and the marker stays in the text
                // passed on. This is why resolveStyle's TTI table also matches values such as
                // L(TTI) and LTTI.
                if (customDescStyle.contains("%") || customDescStyle.contains("LS") || customDescStyle.contains("RS")) {
                    addSurfacesFromPercent(surfaces, customDescStyle, "TTI")
                } else if (customDescStyle.contains("/")) {
                    addSurfacesFromSlash(surfaces, customDescStyle, "TTI")
                } else if (customDescStyle.contains(".")) {
                    addSurfacesFromDots(surfaces, customDescStyle, "TTI")
                } else if (customDescStyle.matches(Regex(".*\\d+.*"))) {
                    addTrackSurfaces(surfaces, customDescStyle, "TTI")
                } else {
                    // Any other TTI text, however long, becomes a single whole-grid surface. The
                    // (I) branch instead requires exactly one letter.
                    val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                    val surfaceJson = resolveStyle(customDescStyle, "TTI", width)

                    track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                    surfaces.add(track)
                }

            } else if (customDescStyle.contains("(TTO)")) {
                if (customDescStyle.contains("%") || customDescStyle.contains("LS") || customDescStyle.contains("RS")) {
                    addSurfacesFromPercent(surfaces, customDescStyle, "TTO")
                } else if (customDescStyle.contains("/")) {
                    addSurfacesFromSlash(surfaces, customDescStyle, "TTO")
                } else if (customDescStyle.contains(".")) {
                    addSurfacesFromDots(surfaces, customDescStyle, "TTO")
                } else if (customDescStyle.matches(Regex(".*\\d+.*"))) {
                    addTrackSurfaces(surfaces, customDescStyle, "TTO")
                } else {
                    val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                    val surfaceJson = resolveStyle(customDescStyle, "TTO", width)

                    track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                    surfaces.add(track)
                }

            } else if (customDescStyle.contains("(TSI)")) {
                // Only percent, slash and dot layouts are handled for TSI and TSO, so any other TS
                // text gives no surfaces.
                if (customDescStyle.contains("%") || customDescStyle.contains("LS") || customDescStyle.contains("RS")) {
                    addSurfacesFromPercent(surfaces, customDescStyle, "TSI")
                } else if (customDescStyle.contains("/")) {
                    addSurfacesFromSlash(surfaces, customDescStyle, "TSI")
                } else if (customDescStyle.contains(".")) {
                    addSurfacesFromDots(surfaces, customDescStyle, "TSI")
                }

            } else if (customDescStyle.contains("(TSO)")) {
                if (customDescStyle.contains("%") || customDescStyle.contains("LS") || customDescStyle.contains("RS")) {
                    addSurfacesFromPercent(surfaces, customDescStyle, "TSO")
                } else if (customDescStyle.contains("/")) {
                    addSurfacesFromSlash(surfaces, customDescStyle, "TSO")
                } else if (customDescStyle.contains(".")) {
                    addSurfacesFromDots(surfaces, customDescStyle, "TSO")
                }

            } else if (customDescStyle.endsWith("(F)")) {
                // (F) layouts resolve with the outside table O and have no percent or digit
                // branch.
                val customDescStyleNoParen = customDescStyle.replace("(F)", "")

                if (customDescStyleNoParen.contains("/")) {
                    addSurfacesFromSlash(surfaces, customDescStyleNoParen, "O")
                } else if (customDescStyleNoParen.contains(".")) {
                    addSurfacesFromDots(surfaces, customDescStyleNoParen, "O")
                } else if (customDescStyleNoParen.length == 1) {
                    val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                    val surfaceJson = resolveStyle(customDescStyleNoParen, "O", width)

                    track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                    surfaces.add(track)
                }

            } else {
                // A (D) text without a recognised marker is read as a spec layout, one panel
                // letter per unit column.
                addSurfacesFromSpec(surfaces, customDescStyle, "S")
            }

        } else if (customDescStyle.startsWith("(CD)")) {
            // Only the (I) and (O) suffixes are handled after (CD); any other (CD) text returns an
            // empty list.
            val customDescStyle2 = customDescStyle.replace("(CD)", "")


            if (customDescStyle2.endsWith("(I)")) {
                val customDescStyleNoParen = customDescStyle2.replace("(I)", "")

                if (customDescStyleNoParen.contains("%") || customDescStyleNoParen.contains("LS") || customDescStyleNoParen.contains("RS")) {
                    // (CD) percent layouts use CDIF, whose table resolves the LM, LS, RM and RS
                    // prefixes. Under width 2 it also resolves CF.
                    addSurfacesFromPercent(surfaces, customDescStyleNoParen, "CDIF")

                } else if (customDescStyleNoParen.contains("/")) {
                    // (CD) slash and dot layouts use CDI, which maps L and R to the CD inside
                    // styles.
                    addSurfacesFromSlash(surfaces, customDescStyleNoParen, "CDI")

                } else if (customDescStyleNoParen.contains(".")) {
                    addSurfacesFromDots(surfaces, customDescStyleNoParen, "CDI")

                } else if (customDescStyleNoParen.length == 1) {
                    val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                    val surfaceJson = resolveStyle(customDescStyleNoParen, "CDI", width)

                    track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                    surfaces.add(track)
                }


            } else if (customDescStyle2.endsWith("(O)")) {
                val customDescStyleNoParen = customDescStyle2.replace("(O)", "")

                if (customDescStyleNoParen.contains("%") || customDescStyleNoParen.contains("LS") || customDescStyleNoParen.contains("RS")) {
                    // CDOF and CDO below are the outside counterparts of CDIF and CDI.
                    addSurfacesFromPercent(surfaces, customDescStyleNoParen, "CDOF")

                } else if (customDescStyleNoParen.contains("/")) {
                    addSurfacesFromSlash(surfaces, customDescStyleNoParen, "CDO")

                } else if (customDescStyleNoParen.contains(".")) {
                    addSurfacesFromDots(surfaces, customDescStyleNoParen, "CDO")

                } else if (customDescStyleNoParen.length == 1) {
                    val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                    val surfaceJson = resolveStyle(customDescStyleNoParen, "CDO", width)

                    track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                    surfaces.add(track)
                }

            }

        } else if (customDescStyle.startsWith("?")) {
            // A text starting with ? becomes one whole-grid surface, with the whole text passed as
            // the value. The first style table maps type ? to the placeholder whatever the value,
            // while width 2 and the other widths do so only when the text is exactly ?.
            val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
            val surfaceJson = resolveStyle(customDescStyle, "?", width)

            track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

            surfaces.add(track)

        } else if (customDescStyle.endsWith("(I)")) {

            val customDescStyleNoParen = customDescStyle.replace("(I)", "")

            // Undivided (I) text follows the same order as the (D) branch: percent, slash, dots,
            // digits, then a single letter.
            if (customDescStyleNoParen.contains("%") || customDescStyleNoParen.contains("LS") || customDescStyleNoParen.contains("RS")) {
                addSurfacesFromPercent(surfaces, customDescStyleNoParen, "IF")

            } else if (customDescStyleNoParen.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyleNoParen, "I")

            } else if (customDescStyleNoParen.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyleNoParen, "I")

            } else if (customDescStyleNoParen.matches(Regex(".*\\d+.*"))) {
                addTrackSurfaces(surfaces, customDescStyleNoParen, "I")

            } else if (customDescStyleNoParen.length == 1) {
                val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                val surfaceJson = resolveStyle(customDescStyleNoParen, "I", width)

                track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                surfaces.add(track)
            }
        } else if (customDescStyle.endsWith("(O)")) {
            val customDescStyleNoParen = customDescStyle.replace("(O)", "")

            // Undivided (O) text mirrors the (I) case, resolving against outside styles with types
            // OF and O.
            if (customDescStyleNoParen.contains("%") || customDescStyleNoParen.contains("LS") || customDescStyleNoParen.contains("RS")) {
                addSurfacesFromPercent(surfaces, customDescStyleNoParen, "OF")

            } else if (customDescStyleNoParen.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyleNoParen, "O")

            } else if (customDescStyleNoParen.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyleNoParen, "O")

            } else if (customDescStyleNoParen.matches(Regex(".*\\d+.*"))) {
                addTrackSurfaces(surfaces, customDescStyleNoParen, "O")

            } else if (customDescStyleNoParen.length == 1) {
                val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                val surfaceJson = resolveStyle(customDescStyleNoParen, "O", width)

                track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                surfaces.add(track)
            }

        } else if (customDescStyle.contains("(TTI)")) {
            // The TT branches keep their marker in the text handed to each parser, as in the (D)
            // case.
            if (customDescStyle.contains("%") || customDescStyle.contains("LS") || customDescStyle.contains("RS")) {
                addSurfacesFromPercent(surfaces, customDescStyle, "TTI")
            } else if (customDescStyle.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyle, "TTI")
            } else if (customDescStyle.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyle, "TTI")
            } else if (customDescStyle.matches(Regex(".*\\d+.*"))) {
                addTrackSurfaces(surfaces, customDescStyle, "TTI")
            } else {
                val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                val surfaceJson = resolveStyle(customDescStyle, "TTI", width)

                track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                surfaces.add(track)
            }
        } else if (customDescStyle.contains("(TTO)")) {
            if (customDescStyle.contains("%") || customDescStyle.contains("LS") || customDescStyle.contains("RS")) {
                addSurfacesFromPercent(surfaces, customDescStyle, "TTO")
            } else if (customDescStyle.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyle, "TTO")
            } else if (customDescStyle.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyle, "TTO")
            } else if (customDescStyle.matches(Regex(".*\\d+.*"))) {
                addTrackSurfaces(surfaces, customDescStyle, "TTO")
            } else {
                val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                val surfaceJson = resolveStyle(customDescStyle, "TTO", width)

                track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                surfaces.add(track)
            }
        } else if (customDescStyle.contains("(TSI)")) {
            // As with (D), TS texts with no %, LS, RS, / or . give no surfaces.
            if (customDescStyle.contains("%") || customDescStyle.contains("LS") || customDescStyle.contains("RS")) {
                addSurfacesFromPercent(surfaces, customDescStyle, "TSI")
            } else if (customDescStyle.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyle, "TSI")
            } else if (customDescStyle.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyle, "TSI")
            }
        } else if (customDescStyle.contains("(TSO)")) {
            if (customDescStyle.contains("%") || customDescStyle.contains("LS") || customDescStyle.contains("RS")) {
                addSurfacesFromPercent(surfaces, customDescStyle, "TSO")
            } else if (customDescStyle.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyle, "TSO")
            } else if (customDescStyle.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyle, "TSO")
            }
        } else if (customDescStyle.endsWith("(F)")) {

            val customDescStyleNoParen = customDescStyle.replace("(F)", "")

            // No percent branch here, so an (F) text with % but no / or . and more than one letter
            // gives no surfaces.
            if (customDescStyleNoParen.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyleNoParen, "O")
            } else if (customDescStyleNoParen.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyleNoParen, "O")
            } else if (customDescStyleNoParen.length == 1) {
                val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                val surfaceJson = resolveStyle(customDescStyleNoParen, "O", width)

                track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                surfaces.add(track)
            }

        } else if (customDescStyle.endsWith("(FRW)")) {
            val customDescStyleNoParen = customDescStyle.replace("(FRW)", "")

            // FRW layouts resolve through the FRW table, which adds a T style to L, R, F and ?.
            if (customDescStyleNoParen.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyleNoParen, "FRW")
            } else if (customDescStyleNoParen.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyleNoParen, "FRW")
            } else if (customDescStyleNoParen.length == 1) {
                val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                val surfaceJson = resolveStyle(customDescStyleNoParen, "FRW", width)

                track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                surfaces.add(track)
            }

        } else if (!customDescStyle.contains("PV")) {
            // Default case is just a general designator to be displayed on sketches

            val sashStyle = "S"

            // For example "XIO" with trackCount 2 gives X on track 2 in column 0 and O on track 1
            // in column 1.
            addSurfacesFromSpec(surfaces, customDescStyle, sashStyle)
        } else {
            // Every PV is removed, and the rest is parsed as slash, dots or a single letter with
            // the PV table.
            val customDescStyle2 = customDescStyle.replace("PV", "")
            if (customDescStyle2.contains("/")) {
                addSurfacesFromSlash(surfaces, customDescStyle2, "PV")
            } else if (customDescStyle2.contains(".")) {
                addSurfacesFromDots(surfaces, customDescStyle2, "PV")
            } else if (customDescStyle2.length == 1) {
                val rectangle = Rect(0, 0, verticalDivisions.toInt(), horizontalDivisions.toInt())
                val surfaceJson = resolveStyle(customDescStyle2, "PV", width)

                track = Track2(rectToWires(rectangle), surfaceJson, 0.toByte())

                surfaces.add(track)
            }
        }

        return surfaces
    }

    /**
     * Builds the separator wires for one side: the outer frame first, then the wires of the layout
     * picked by the same markers as parseSurfaces. Branches that find digits and no other
     * separator leave the if chain without returning and reach addTrackWires; every other case
     * returns inside its branch. Only % selects the percent path here, while parseSurfaces also
     * treats LS and RS as percent. So "LS.F(I)" gets percent surfaces but dot wires.
     */
    private fun parseWires(customDesc: String): MutableList<Wire> {

        var customDescStyle = customDesc.replace(" ", "")
        val wires = ArrayList<Wire>()
        var wire: Wire

        // Outer frame
        wire = Wire(0, 0, horizontalDivisions, 0, DesignStyles.getFrameHorizontal())
        wires.add(wire)

        wire = Wire(0, verticalDivisions, horizontalDivisions, verticalDivisions, DesignStyles.getFrameHorizontal())
        wires.add(wire)

        wire = Wire(0, 0, 0, verticalDivisions, DesignStyles.getFrameVertical())
        wires.add(wire)

        wire = Wire(horizontalDivisions, 0, horizontalDivisions, verticalDivisions, DesignStyles.getFrameVertical())
        wires.add(wire)

        // Inside (D), each suffix branch returns only the frame when no %, / or . is present and
        // no digit either. With a digit it drops out of the chain to the track wires below.
        if (customDescStyle.startsWith("(D)")) {
            customDescStyle = customDescStyle.replace("(D)", "")

            if (customDescStyle.endsWith("(I)")) {
                customDescStyle = customDescStyle.replace("(I)", "")

                if (customDescStyle.contains("%")) {
                    addWiresFromPercent(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains("/")) {
                    addWiresFromSlash(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains(".")) {
                    addWiresFromDots(wires, customDescStyle)
                    return wires
                } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                    // A text with no digit left at this point, such as a single letter, gets the
                    // frame alone.
                    return wires
                }

            } else if (customDescStyle.endsWith("(O)")) {
                customDescStyle = customDescStyle.replace("(O)", "")

                if (customDescStyle.contains("%")) {
                    addWiresFromPercent(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains("/")) {
                    addWiresFromSlash(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains(".")) {
                    addWiresFromDots(wires, customDescStyle)
                    return wires
                } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                    return wires
                }

            } else if (customDescStyle.contains("(TTI)") || customDescStyle.contains("(TTO)")) {
                customDescStyle = customDescStyle.replace("(TTO)", "")

                if (customDescStyle.contains("%")) {
                    addWiresFromPercent(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains("/")) {
                    addWiresFromSlash(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains(".")) {
                    addWiresFromDots(wires, customDescStyle)
                    return wires
                } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                    return wires
                }

            } else if (customDescStyle.contains("(TSI)") || customDescStyle.contains("(TSO)")) {

                if (customDescStyle.contains("%")) {
                    // TS percent layouts use the Ts variant, which removes (TSI) and (TSO) instead
                    // of (TTI) and (TTO).
                    addWiresFromPercentTs(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains("/")) {
                    addWiresFromSlash(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains(".")) {
                    addWiresFromDots(wires, customDescStyle)
                    return wires
                } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                    return wires
                }

            } else if (customDescStyle.endsWith("(F)")) {
                customDescStyle = customDescStyle.replace("(F)", "")

                if (customDescStyle.contains("%")) {
                    addWiresFromPercent(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains("/")) {
                    addWiresFromSlash(wires, customDescStyle)
                    return wires
                } else if (customDescStyle.contains(".")) {
                    addWiresFromDots(wires, customDescStyle)
                    return wires
                } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                    return wires
                }

            } else {
                // "?" is a placeholder and gets no inner wires
                if (!customDescStyle.startsWith("?")) {
                    addWiresFromSpec(wires, customDescStyle)
                }
                // Whether or not spec wires were added, the (D) fallback never reaches the track
                // wires.
                return wires
            }

        } else if (customDescStyle.endsWith("(I)")) {
            customDescStyle = customDescStyle.replace("(I)", "")

            if (customDescStyle.contains("%")) {
                addWiresFromPercent(wires, customDescStyle)
                return wires
            } else if (customDescStyle.contains("#") && customDescStyle.contains(";")) {
                // Text holding both # and ; after (I) is removed gets only the frame.
                return wires
            } else if (customDescStyle.contains("/")) {
                addWiresFromSlash(wires, customDescStyle)
                return wires
            } else if (customDescStyle.contains(".")) {
                addWiresFromDots(wires, customDescStyle)
                return wires
            } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                return wires
            }

        } else if (customDescStyle.endsWith("(O)")) {
            customDescStyle = customDescStyle.replace("(O)", "")

            if (customDescStyle.contains("%")) {
                addWiresFromPercent(wires, customDescStyle)
                return wires
            } else if (customDescStyle.contains("#") && customDescStyle.contains(";")) {
                // The same # and ; rule as for (I) applies to undivided (O) text.
                return wires
            } else if (customDescStyle.contains("/")) {
                addWiresFromSlash(wires, customDescStyle)
                return wires
            } else if (customDescStyle.contains(".")) {
                addWiresFromDots(wires, customDescStyle)
                return wires
            } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                return wires
            }

        } else if (customDescStyle.contains("(TTI)") || customDescStyle.contains("(TTO)")) {

            // Here % is tested before (TTO) is removed; addWiresFromPercent removes both TT
            // markers itself.
            if (customDescStyle.contains("%")) {
                addWiresFromPercent(wires, customDescStyle)
                return wires
            }

            // Only (TTO) is removed before the slash and dot tests below.
            customDescStyle = customDescStyle.replace("(TTO)", "")

            if (customDescStyle.contains("/")) {
                addWiresFromSlash(wires, customDescStyle)
                return wires
            } else if (customDescStyle.contains(".")) {
                addWiresFromDots(wires, customDescStyle)
                return wires
            } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                return wires
            }

        } else if (customDescStyle.contains("(TSI)") || customDescStyle.contains("(TSO)")) {

            if (customDescStyle.contains("%")) {
                addWiresFromPercentTs(wires, customDescStyle)
            } else if (customDescStyle.contains("/")) {
                addWiresFromSlash(wires, customDescStyle)
            } else if (customDescStyle.contains(".")) {
                addWiresFromDots(wires, customDescStyle)
            }
            // Undivided TS texts always return here, so they never reach addTrackWires even when
            // they hold digits.
            return wires

        } else if (customDescStyle.endsWith("(F)")) {
            customDescStyle = customDescStyle.replace("(F)", "")

            if (customDescStyle.contains("%")) {
                addWiresFromPercent(wires, customDescStyle)
                return wires
            } else if (customDescStyle.contains("/")) {
                addWiresFromSlash(wires, customDescStyle)
                return wires
            } else if (customDescStyle.contains(".")) {
                addWiresFromDots(wires, customDescStyle)
                return wires
            } else if (!customDescStyle.matches(Regex(".*\\d+.*"))) {
                return wires
            }

        } else if (customDescStyle.endsWith("(FRW)")) {
            val customDescStyleNoParen = customDescStyle.replace("(FRW)", "")

            if (customDescStyleNoParen.contains("/")) {
                addWiresFromSlash(wires, customDescStyleNoParen)
            } else if (customDescStyleNoParen.contains(".")) {
                addWiresFromDots(wires, customDescStyleNoParen)
            }
            // FRW layouts return after slash or dot wires; a single letter leaves just the frame.
            return wires

        } else if (customDescStyle.contains("PV")) {
            // Every PV is removed before the separator tests, matching parseSurfaces.
            val customDescStyle2 = customDescStyle.replace("PV", "")

            if (customDescStyle2.contains("/")) {
                addWiresFromSlash(wires, customDescStyle2)
            } else if (customDescStyle2.contains(".")) {
                addWiresFromDots(wires, customDescStyle2)
            }
            return wires

        } else {
            // "?" is a placeholder and gets no inner wires
            if (!customDescStyle.startsWith("?")) {
                addWiresFromSpec(wires, customDescStyle)
            }
            return wires
        }

        // Reached only when a digit-bearing text with no %, / or . dropped out of an (I), (O), (F)
        // or TT branch, or out of the (D) TS branch.
        addTrackWires(wires, customDescStyle)

        return wires
    }

    private fun addSurfacesFromSpec(surfaceList: MutableList<Track2>, custDescStyle: String, middleValue: String) {
        val stylePass = middleValue

        positions = ArrayList() // positions of open lefts/rights, to be used for assigning stops from TCS string

        // SH and DH texts go to addSurfacesFromSplit, which moves the track by one per panel
        // whatever the separator.
        if (custDescStyle.startsWith("SH") || custDescStyle.startsWith("DH")) {
            addSurfacesFromSplit(surfaceList, custDescStyle, stylePass)
            return
        }

        var surface: Track2
        var rectangle: Rect

        // Only a leading underscore is tested, but every underscore is removed below before
        // indexing.
        var i: Byte = if (custDescStyle.startsWith("_")) 1 else trackCount
        var colNumber = 0
        var k = 0


        val customDescStyle = custDescStyle.replace("_", "")


        while (true) {
            rectangle = Rect()

            // A single /, ^ or v anywhere turns every panel into a full-width row k instead of a
            // full-height column k.
            if (!(customDescStyle.contains("/") || customDescStyle.contains("^") || customDescStyle.contains("v"))) {

                rectangle.left = k
                rectangle.top = 0
                rectangle.right = k + 1
                rectangle.bottom = verticalDivisions.toInt()

            } else {

                rectangle.left = 0
                rectangle.top = k
                rectangle.right = horizontalDivisions.toInt()
                rectangle.bottom = k + 1
            }

            // Index 0 is read before any length check, so the text must keep at least one
            // character once underscores are removed.
            surface = Track2(rectToWires(rectangle), resolveStyle(customDescStyle[colNumber].toString(), stylePass, width), i)

            surfaceList.add(surface)

            if (customDescStyle[colNumber] == 'L' || customDescStyle[colNumber] == 'R' || customDescStyle[colNumber] == 'X') {
                // Store the track number of open panels, to be used to map the stop letters
                positions.add(i.toInt())
                // Sorting after each add keeps positions ascending even though tracks usually
                // count down; tracks 3 then 2 give [2, 3].
                positions.sort()
            }

            if (colNumber < customDescStyle.length - 1) {
                // The separator after a panel moves the next panel to another track
                val next = customDescStyle[colNumber + 1]
                // i and G raise the next track and I, M and / lower it; any other separator keeps
                // it. So "_XiO" starts at 1 and puts O on track 2.
                if (next == 'i' || next == 'G') {
                    i = (i + 1).toByte()
                } else if (next == 'I' || next == 'M' || next == '/') {
                    i = (i - 1).toByte()
                }
            }

            // Stepping by two skips the separator; on the last index the step is one, so the test
            // below ends the loop. For "XIO" the index goes 0, 2, then 3, which is past the end. A
            // trailing separator such as in "XI" only changes the track and adds no panel.
            if (colNumber < customDescStyle.length - 1) {
                colNumber += 2
            } else {
                colNumber += 1
            }

            k += 1


            if (colNumber > customDescStyle.length - 1) {
                break
            }

        }

    }

    /**
     * Adds one separator wire for each odd index of the spec text, after removing _, SH and DH.
     * Wire y sits at grid line y, so "XIOiF" gets wires at x=1 (from I) and x=2 (from i). A text
     * shorter than two characters adds no separator.
     */
    private fun addWiresFromSpec(wires: MutableList<Wire>, custDescStyle: String) {
        var wire: Wire
        var y: Byte = 1  // index of the wire being added
        var y1: Byte = 1 // position of the separator in the description

        val customDescStyle = custDescStyle.replace("_", "")
        val customDescStyle1 = customDescStyle.replace("SH", "")
        val customDescStyle2 = customDescStyle1.replace("DH", "")

        val frenchFlag = customDescStyle2.contains("F")  // If any of the characters are fixed panes, make slash mullions French style

        while (y1 < customDescStyle2.length) {

            // A / separator makes only its own wire horizontal, while ^ or v anywhere makes all of
            // them horizontal. A vertical wire runs at x = y from line mType to verticalDivisions;
            // a horizontal one runs at y = y from mType to horizontalDivisions.
            if (customDescStyle2[y1.toInt()] != '/' && !customDescStyle2.contains("^") && !customDescStyle2.contains("v")) {

                wire = Wire(y, mType, y, verticalDivisions, pickWireStyle(customDescStyle2[y1.toInt()], frenchFlag))
            } else {

                wire = Wire(mType, y, horizontalDivisions, y, pickWireStyle(customDescStyle2[y1.toInt()], frenchFlag))

            }

            wires.add(wire)

            if (y1 < customDescStyle2.length - 1) {
                y1 = (y1 + 2).toByte()
            } else {
                y1 = (y1 + 1).toByte()
            }


            y = (y + 1).toByte()

            if (y1 > customDescStyle2.length - 1) {
                break
            }

        }

    }

    /**
     * Every piece between % and . becomes one full-height column, left to right, resolved with the
     * given type and placed on track mSurfaceType. The dot split keeps empty pieces, while the %
     * split drops only trailing empty ones. With type IF, "LS%F.R" gives columns LS, F and R at x
     * 0, 1 and 2.
     */
    private fun addSurfacesFromPercent(surfaceList: MutableList<Track2>, customDesc: String, type: String) {

        // This is to create surfaces from % usage

        val customDescStyle = customDesc

        var surface: Track2
        val panelsTemp = ArrayList<String>()
        var rectangle: Rect

        if ((customDescStyle.contains("%")) || (customDescStyle.contains("LS")) || (customDescStyle.contains("RS"))) {
            // Panels split by % may also be split by . and are concatenated to one list

            val panelsTempNoDot = customDescStyle.split("%".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (i in panelsTempNoDot.indices) {
                if (panelsTempNoDot[i].contains(".")) {
                    val panelsTemp2 = panelsTempNoDot[i].split(".")
                    for (j in panelsTemp2.indices) {
                        panelsTemp.add(panelsTemp2[j])
                    }
                } else {
                    panelsTemp.add(panelsTempNoDot[i])
                }
            }

            for (i in panelsTemp.indices) {
                rectangle = Rect()
                rectangle.left = i
                rectangle.top = 0
                rectangle.right = i + 1
                rectangle.bottom = verticalDivisions.toInt()

                surface = Track2(rectToWires(rectangle), resolveStyle(panelsTemp[i], type, width), mSurfaceType)

                surfaceList.add(surface)
            }
        }
    }

    /**
     * Places a mullion at each column boundary x = i for i ≥ 1, running from line mType to
     * verticalDivisions. (CD), (D), (TTI) and (TTO) are removed first and CF is read as F. Because
     * of this, a fixed piece written as CF, or one carrying a trailing marker, still compares
     * equal to F below.
     */
    private fun addWiresFromPercent(wires: MutableList<Wire>, customDescStyle: String) {
        var wire: Wire
        val customDescStyle1 = customDescStyle.replace("(CD)", "")
        val customDescStyle2 = customDescStyle1.replace("(D)", "")
        val customDescStyle3 = customDescStyle2.replace("CF", "F")
        val customDescStyle4 = customDescStyle3.replace("(TTI)", "")
        val customDescNoBase = customDescStyle4.replace("(TTO)", "")
        val arraValues = ArrayList<String>()

        // With dots, the pieces from both separators are flattened in order. A boundary gets a
        // French mullion when either neighbour is exactly F, so "L%F.R" gives French mullions at
        // x=1 and x=2.
        if (customDescNoBase.trim().contains(".")) {
            var customArray = customDescNoBase.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in customArray.indices) {
                if (customArray[i].contains("%")) {
                    val customArray2 = customArray[i].split("%".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (j in customArray2.indices) {
                        arraValues.add(customArray2[j])
                    }
                } else {
                    arraValues.add(customArray[i])
                }
            }

            customArray = arraValues.toTypedArray()


            for (i in customArray.indices) {
                if (i != 0) {
                    if ((customArray[i] != "F") && (customArray[i - WIRE_STEP] != "F")) {
                        wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getMullion())
                    } else {
                        wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getFrenchMullion())
                    }
                    wires.add(wire)
                }
            }

        } else {
            // Without dots, every boundary gets a plain mullion, and = inside a piece adds sash
            // transoms across that column.
            val customArray = customDescNoBase.split("%".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()


            for (i in customArray.indices) {

                if (i != 0) {
                    wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getMullion())
                    wires.add(wire)
                }

                if (customArray[i].contains("=")) {
                    // One transom per part of the = split, at y = 1, 2 and so on across column i.
                    // So "L=R%F" gives transoms at y=1 and y=2 over column 0 and a mullion at x=1.
                    val meetingRailArray = customArray[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var x = 0
                    val meetingRails = meetingRailArray.size
                    while (x < meetingRails) {
                        wire = Wire(i.toByte(), (x + WIRE_STEP).toByte(), (i + WIRE_STEP).toByte(), (x + WIRE_STEP).toByte(), DesignStyles.getSashTransom())
                        wires.add(wire)
                        x += 1
                    }
                }
            }
        }
    }

    /**
     * Same geometry and rules as addWiresFromPercent; only the removed markers differ, (TSI) and
     * (TSO) in place of (TTI) and (TTO).
     */
    private fun addWiresFromPercentTs(wires: MutableList<Wire>, customDescStyle1: String) {
        var wire: Wire
        val customDescStyle2 = customDescStyle1.replace("(CD)", "")
        val customDescStyle3 = customDescStyle2.replace("(D)", "")
        val customDescStyle4 = customDescStyle3.replace("CF", "F")
        val customDescStyle5 = customDescStyle4.replace("(TSI)", "")
        val customDescNoBase = customDescStyle5.replace("(TSO)", "")
        val arraValues = ArrayList<String>()

        if (customDescNoBase.trim().contains(".")) {
            var customArray = customDescNoBase.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in customArray.indices) {
                if (customArray[i].contains("%")) {
                    val customArray2 = customArray[i].split("%".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (j in customArray2.indices) {
                        arraValues.add(customArray2[j])
                    }
                } else {
                    arraValues.add(customArray[i])
                }
            }

            customArray = arraValues.toTypedArray()


            for (i in customArray.indices) {
                if (i != 0) {
                    if ((customArray[i] != "F") && (customArray[i - WIRE_STEP] != "F")) {
                        wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getMullion())
                    } else {
                        wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getFrenchMullion())
                    }
                    wires.add(wire)
                }
            }

        } else {
            val customArray = customDescNoBase.split("%".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()


            for (i in customArray.indices) {

                if (i != 0) {
                    wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getMullion())
                    wires.add(wire)
                }

                if (customArray[i].contains("=")) {
                    val meetingRailArray = customArray[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var x = 0
                    val meetingRails = meetingRailArray.size
                    while (x < meetingRails) {
                        wire = Wire(i.toByte(), (x + WIRE_STEP).toByte(), (i + WIRE_STEP).toByte(), (x + WIRE_STEP).toByte(), DesignStyles.getSashTransom())
                        wires.add(wire)
                        x += 1
                    }
                }
            }
        }
    }

    /**
     * Splits the text on / into rows k. A row with no # or ; becomes one strip spanning x 0 to
     * horizontalDivisions. # parts become cells with left = k and top = g, and ; parts become
     * cells with left = g and top = k. For "F/L;R" this gives a strip in row 0 and cells at (0,1)
     * and (1,1).
     */
    private fun addSurfacesFromSlash(surfaceList: MutableList<Track2>, customDesc: String, type: String) {

        // Configure Rect surfaces from slash style

        val customDescStyle = customDesc

        var surface: Track2
        var rectangle: Rect

        if (customDescStyle.contains("/")) {
            val styleUntrimmedCustom = customDescStyle.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (k in styleUntrimmedCustom.indices) {

                rectangle = Rect()
                // A piece holding both # and ; gets cells from both splits below and no strip.
                if (!((styleUntrimmedCustom[k].contains("#")) || (styleUntrimmedCustom[k].contains(";")))) {
                    rectangle.left = 0
                    rectangle.top = k
                    rectangle.right = horizontalDivisions.toInt()
                    rectangle.bottom = k + 1
                    surface = Track2(rectToWires(rectangle), resolveStyle(styleUntrimmedCustom[k], type, width), mSurfaceType)
                    surfaceList.add(surface)

                }

                if ((styleUntrimmedCustom[k].contains("#"))) {

                    val styleUntrimmedRight = styleUntrimmedCustom[k].split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var g = 0
                    val panelLength = styleUntrimmedRight.size
                    while (g < panelLength) {
                        rectangle = Rect()
                        rectangle.left = k
                        rectangle.top = g
                        rectangle.right = k + 1
                        rectangle.bottom = g + 1
                        // For "A#B" in piece k = 1, A fills x 1 to 2 and y 0 to 1, and B fills x 1
                        // to 2 and y 1 to 2.
                        surface = Track2(rectToWires(rectangle), resolveStyle(styleUntrimmedRight[g], type, width), mSurfaceType)
                        surfaceList.add(surface)
                        g += 1
                    }
                }

                if ((styleUntrimmedCustom[k].contains(";"))) {
                    val styleUntrimmedRight = styleUntrimmedCustom[k].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    var g = 0
                    val panelLength = styleUntrimmedRight.size
                    while (g < panelLength) {
                        rectangle = Rect()
                        rectangle.left = g
                        rectangle.top = k
                        rectangle.right = g + 1
                        rectangle.bottom = k + 1
                        surface = Track2(rectToWires(rectangle), resolveStyle(styleUntrimmedRight[g], type, width), mSurfaceType)
                        surfaceList.add(surface)
                        g += 1
                    }

                }
            }
        }
    }

    /**
     * Adds a transom at y = k across the full width before every row after the first. Then, inside
     * row k, # parts add transoms, ; parts add French mullions and = parts add sash transoms. For
     * "F/L;R" this gives a transom at y=1 and one French mullion at x=1 from y=1 to y=2.
     */
    private fun addWiresFromSlash(wires: MutableList<Wire>, customDescStyleNoBase: String) {
        var wire: Wire

        val customDescStyle = customDescStyleNoBase

        if (customDescStyle.contains("/")) {
            val styleUntrimmedCustom = customDescStyle.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (k in styleUntrimmedCustom.indices) {


                if (k != 0) {
                    wire = Wire(mType, k.toByte(), horizontalDivisions, k.toByte(), DesignStyles.getTransom())
                    wires.add(wire)
                }

                if ((styleUntrimmedCustom[k].contains("#"))) {

                    val styleUntrimmedRight = styleUntrimmedCustom[k].split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var g = 0
                    // One wire fewer than parts, since separators lie between parts. "A#B#C" in
                    // piece k gives transoms at y=1 and y=2 from x=k to k+1.
                    val panelLength = styleUntrimmedRight.size - 1
                    while (g < panelLength) {
                        wire = Wire(k.toByte(), (g + WIRE_STEP).toByte(), (k + WIRE_STEP).toByte(), (g + WIRE_STEP).toByte(), DesignStyles.getTransom())
                        wires.add(wire)
                        g += 1
                    }
                }

                if ((styleUntrimmedCustom[k].contains(";"))) {
                    val styleUntrimmedRight = styleUntrimmedCustom[k].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    var g = 0
                    val panelLength = styleUntrimmedRight.size - 1
                    while (g < panelLength) {
                        wire = Wire((g + WIRE_STEP).toByte(), k.toByte(), (g + WIRE_STEP).toByte(), (k + WIRE_STEP).toByte(), DesignStyles.getFrenchMullion())
                        wires.add(wire)
                        g += 1
                    }

                }

                if ((styleUntrimmedCustom[k].contains("="))) {
                    val meetingRailArray = styleUntrimmedCustom[k].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var x = 0
                    // Here the count is the number of parts, not separators, so "L=R" adds
                    // transoms at both y=1 and y=2.
                    val meetingRails = meetingRailArray.size
                    while (x < meetingRails) {
                        wire = Wire(k.toByte(), (x + WIRE_STEP).toByte(), (k + WIRE_STEP).toByte(), (x + WIRE_STEP).toByte(), DesignStyles.getSashTransom())
                        wires.add(wire)
                        x += 1
                    }
                }
            }
        }
    }

    /**
     * Splits the text on dots into columns. A text with "((" or "))" takes the parenthesised path;
     * otherwise trailing empty pieces are dropped. Plain pieces become full-height columns, #
     * parts stack cells downward within the column, and ; parts become cells along row i. For
     * "L.F#R", column 0 is L and column 1 holds F in cell (1,0) and R in cell (1,1).
     */
    private fun addSurfacesFromDots(surfaceList: MutableList<Track2>, customDesc: String, type: String) {
        var surface: Track2
        var rectangle: Rect

        if ((customDesc.contains("((")) || (customDesc.contains("))"))) {
            // Panels in parentheses split a column into an upper and a lower part
            val horizontalDesc = customDesc.split("\\.".toRegex(), horizontalDivisions.toInt())

            for (i in horizontalDesc.indices) {
                rectangle = Rect()
                // Pieces with #, ;, ( or ) get no full column here and are handled by the blocks
                // below.
                if (!(horizontalDesc[i].contains("#") || horizontalDesc[i].contains(";") || horizontalDesc[i].contains("(") || (horizontalDesc[i].contains(")")))) {
                    rectangle.left = i
                    rectangle.top = 0
                    rectangle.right = i + 1
                    rectangle.bottom = verticalDivisions.toInt()
                    surface = Track2(rectToWires(rectangle), resolveStyle(horizontalDesc[i], type, width), mSurfaceType)
                    surfaceList.add(surface)
                }

                // In a piece with ), a first # part containing ) fills the top cell of column i,
                // with its parentheses removed. Every other part fills x from i-1 to i+1 and y
                // from 1 to verticalDivisions, styled from the whole piece text.
                if (horizontalDesc[i].contains(")")) {

                    val stylePerTrack = horizontalDesc[i].split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    for (m in stylePerTrack.indices) {

                        if (stylePerTrack[m].contains(")") && m == 0) {
                            rectangle.left = i
                            rectangle.top = 0
                            rectangle.right = i + 1
                            rectangle.bottom = 1

                            val panelInside = stylePerTrack[m].replace("(", "")
                            val panelCleaned = panelInside.replace(")", "")
                            surface = Track2(rectToWires(rectangle), resolveStyle(panelCleaned, type, width), mSurfaceType)
                            surfaceList.add(surface)
                        } else {
                            rectangle.left = i - 1
                            rectangle.top = 1
                            rectangle.right = i + 1
                            rectangle.bottom = verticalDivisions.toInt()
                            surface = Track2(rectToWires(rectangle), resolveStyle(horizontalDesc[i], type, width), mSurfaceType)
                            surfaceList.add(surface)
                        }
                    }
                }

                // A piece with ( adds its first part to the top cell here too, so a piece with
                // both ( and ) gets that cell once from each block.
                if (horizontalDesc[i].contains("(")) {

                    val stylePerTrack = horizontalDesc[i].split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    for (m in stylePerTrack.indices) {

                        if (stylePerTrack[m].contains("(") && m == 0) {
                            rectangle.left = i
                            rectangle.top = 0
                            rectangle.right = i + 1
                            rectangle.bottom = 1

                            val panelInside = stylePerTrack[m].replace("(", "")
                            val panelCleaned = panelInside.replace(")", "")
                            surface = Track2(rectToWires(rectangle), resolveStyle(panelCleaned, type, width), mSurfaceType)
                            surfaceList.add(surface)
                        }
                    }
                }
            }
        } else {
            val panelsTempNoDot = customDesc.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (i in panelsTempNoDot.indices) {
                rectangle = Rect()
                // Plain pieces become full-height columns; pieces with # or ; are built from their
                // parts below instead.
                if (!(panelsTempNoDot[i].contains("#") || panelsTempNoDot[i].contains(";"))) {
                    rectangle.left = i
                    rectangle.top = 0
                    rectangle.right = i + 1
                    rectangle.bottom = verticalDivisions.toInt()
                    surface = Track2(rectToWires(rectangle), resolveStyle(panelsTempNoDot[i], type, width), mSurfaceType)
                    surfaceList.add(surface)
                }


                if ((panelsTempNoDot[i].contains("#"))) {

                    val stylePerTrack = panelsTempNoDot[i].split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val panelLength = stylePerTrack.size
                    for (j in 0 until panelLength) {
                        // (L), (R) and (F) parts use the fixed rectangles set below rather than
                        // cell (i, j), and are skipped when they are the first part. (L) spans x 0
                        // to i+1 and y 0 to j+1, (R) spans x 2 to i+1, and (F) is the rectangle
                        // from (1,1) to (2,3).
                        if (stylePerTrack[j] == "(L)") {
                            if (j > 0) {
                                rectangle = Rect()
                                rectangle.left = 0
                                rectangle.top = 0
                                rectangle.right = i + 1
                                rectangle.bottom = j + 1
                                surface = Track2(rectToWires(rectangle), resolveStyle(stylePerTrack[j], type, width), mSurfaceType)
                                surfaceList.add(surface)
                            }
                        } else if (stylePerTrack[j] == "(R)") {
                            if (j > 0) {
                                rectangle = Rect()
                                rectangle.left = 2
                                rectangle.top = 0
                                rectangle.right = i + 1
                                rectangle.bottom = j + 1
                                surface = Track2(rectToWires(rectangle), resolveStyle(stylePerTrack[j], type, width), mSurfaceType)
                                surfaceList.add(surface)
                            }
                        } else if (stylePerTrack[j] == "(F)") {
                            if (j > 0) {
                                rectangle = Rect()
                                rectangle.left = 1
                                rectangle.top = 1
                                rectangle.right = 2
                                rectangle.bottom = 3
                                surface = Track2(rectToWires(rectangle), resolveStyle(stylePerTrack[j], type, width), mSurfaceType)
                                surfaceList.add(surface)
                            }
                        } else {

                            // Any other part takes the unit cell at column i, row j.
                            rectangle = Rect()
                            rectangle.left = i
                            rectangle.top = j
                            rectangle.right = i + 1
                            rectangle.bottom = j + 1
                            surface = Track2(rectToWires(rectangle), resolveStyle(stylePerTrack[j], type, width), mSurfaceType)
                            surfaceList.add(surface)
                        }

                    }
                }


                // ; parts run across instead: part j of piece i takes the cell at x = j, y = i.
                if ((panelsTempNoDot[i].contains(";"))) {
                    val stylePerTrack = panelsTempNoDot[i].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val panelLength = stylePerTrack.size
                    for (j in 0 until panelLength) {
                        rectangle = Rect()
                        rectangle.left = j
                        rectangle.top = i
                        rectangle.right = j + 1
                        rectangle.bottom = i + 1
                        surface = Track2(rectToWires(rectangle), resolveStyle(stylePerTrack[j], type, width), mSurfaceType)
                        surfaceList.add(surface)

                    }
                }


            }
        }

    }

    /**
     * Separators for the dot layout, after removing (CD) and mapping CF to F. Either "((" or "))"
     * in the text selects the parenthesised path.
     */
    private fun addWiresFromDots(wires: MutableList<Wire>, customDescIn: String) {
        var customDesc = customDescIn
        var wire: Wire

        if (customDesc.contains("(CD)")) {
            customDesc = customDesc.replace("(CD)", "")
        }

        if (customDesc.contains("CF")) {
            customDesc = customDesc.replace("CF", "F")
        }

        if ((customDesc.contains("((")) || (customDesc.contains("))"))) {
            // Panels in parentheses split a column into an upper and a lower part

            if (customDesc.contains("(TSI)")) {
                customDesc = customDesc.replace("(TSI)", "")
            }

            if (customDesc.contains("(TSO)")) {
                customDesc = customDesc.replace("(TSO)", "")
            }

            // As in addSurfacesFromDots, the split keeps at most horizontalDivisions pieces, after
            // the TS markers are removed.
            val horizontalArray = customDesc.split("\\.".toRegex(), horizontalDivisions.toInt())

            for (i in horizontalArray.indices) {

                if (i != 0) {
                    // Every column after the first gets a mullion at x = i; its style and length
                    // depend on this piece and the previous one. A piece without parentheses
                    // always gets a full-height French mullion.
                    if (!(horizontalArray[i].contains("(") || horizontalArray[i].contains(")"))) {
                        wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getFrenchMullion())
                        wires.add(wire)
                    } else if (horizontalArray[i - WIRE_STEP].contains("F")) {
                        // A wrapped text, one starting "((" and ending ")", gets a French mullion
                        // ending at y = i rather than at verticalDivisions.
                        if ((customDesc.startsWith("((")) && (customDesc.endsWith(")"))) {
                            wire = Wire(i.toByte(), mType, i.toByte(), i.toByte(), DesignStyles.getFrenchMullion())
                        } else {
                            wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getFrenchMullion())
                        }
                        wires.add(wire)
                    } else if (horizontalArray[i - WIRE_STEP] == "L") {
                        // Full track styles wrapped in "((" ... ")" get no mullion here
                        if (!customDesc.startsWith("((") || !customDesc.endsWith(")")) {
                            wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getFrenchMullion())
                            wires.add(wire)
                        }
                    } else {
                        if (horizontalArray[i].contains("F")) {
                            if ((horizontalArray[i].contains("#F")) && (!horizontalArray[i].contains("F)#F"))) {
                                wire = Wire(i.toByte(), mType, i.toByte(), WIRE_STEP, DesignStyles.getMullion())
                            } else {
                                wire = Wire(i.toByte(), mType, i.toByte(), WIRE_STEP, DesignStyles.getFrenchMullion())
                            }
                        } else {
                            wire = Wire(i.toByte(), mType, i.toByte(), WIRE_STEP, DesignStyles.getMullion())
                        }
                        wires.add(wire)
                    }

                    if ((horizontalArray[i].contains("#"))) {

                        val verticalArray = horizontalArray[i].split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (j in verticalArray.indices) {

                            // # parts containing F, other than the first, add a transom at y = j.
                            // Its x span depends on whether the whole text starts with L or R.
                            if (verticalArray[j].contains("F") && j != 0) {
                                if (!customDesc.startsWith("L") && !customDesc.startsWith("R")) {
                                    // When this part or the one before is exactly F), the transom
                                    // runs from x = j-1 to i+1; otherwise it runs from x = j to i.
                                    if (verticalArray[j] == "F)" || verticalArray[j - 1] == "F)") {
                                        wire = Wire((j - 1).toByte(), j.toByte(), (i + 1).toByte(), j.toByte(), DesignStyles.getTransom())
                                    } else {
                                        wire = Wire(j.toByte(), j.toByte(), i.toByte(), j.toByte(), DesignStyles.getTransom())
                                    }
                                    wires.add(wire)
                                } else {
                                    // For left and right panel designs
                                    if (!customDesc.endsWith("L") && !customDesc.endsWith("R")) {
                                        // The transom runs to horizontalDivisions, or stops one
                                        // line short when the text also ends with L or R.
                                        wire = Wire(j.toByte(), j.toByte(), horizontalDivisions, j.toByte(), DesignStyles.getTransom())
                                    } else {
                                        wire = Wire(j.toByte(), j.toByte(), (horizontalDivisions - WIRE_STEP).toByte(), j.toByte(), DesignStyles.getTransom())
                                    }
                                    wires.add(wire)
                                }
                            }
                        }
                    }
                }
            }

        } else {

            // Unlike the parenthesised path there is no limit on pieces here, and trailing empty
            // pieces are dropped.
            val horizontalArray = customDesc.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (i in horizontalArray.indices) {

                if (i != 0) {
                    // French mullion next to fixed panes, plain mullion elsewhere
                    val current = horizontalArray[i]
                    val previous = horizontalArray[i - WIRE_STEP]
                    // For "L.F#T.R", the current piece F#T is listed at i=1 and the previous piece
                    // is listed at i=2, so both boundaries get French mullions. "L.R" gets a plain
                    // one.
                    if (current != "F" && current != "F#F" && previous != "F#F" && previous != "F"
                            && current != "T#F" && current != "F#T" && current != "B#F" && current != "F#B") {
                        if (previous != "F#T" && previous != "T#F" && previous != "F#B" && previous != "B#F") {
                            wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getMullion())
                        } else {
                            wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getFrenchMullion())
                        }
                    } else {
                        wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getFrenchMullion())
                    }
                    wires.add(wire)
                }

                // With dividersVisible set, a second French mullion is added at each boundary, on
                // top of the one above.
                if (dividersVisible && i != 0) {
                    wire = Wire(i.toByte(), mType, i.toByte(), verticalDivisions, DesignStyles.getFrenchMullion())
                    wires.add(wire)
                }

                if ((horizontalArray[i].contains("#"))) {

                    val verticalArray = horizontalArray[i].split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (j in 0 until verticalArray.size - 1) {
                        // Each # part except the last adds a transom at y = j+1 across column i,
                        // so "F#T" gives one transom at y=1 from x=i to i+1. An (L), (F) or (R)
                        // part adds a zero-length transom at the origin in its place.
                        if (verticalArray[j] != "(L)" && verticalArray[j] != "(F)" && verticalArray[j] != "(R)") {
                            wire = Wire(i.toByte(), (j + WIRE_STEP).toByte(), (i + WIRE_STEP).toByte(), (j + WIRE_STEP).toByte(), DesignStyles.getTransom())
                        } else {
                            wire = Wire(0, 0, 0, 0, DesignStyles.getTransom())
                        }
                        wires.add(wire)
                    }
                }

                if ((horizontalArray[i].contains(";"))) {

                    val verticalArray = horizontalArray[i].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (j in 0 until verticalArray.size - 1) {
                        // ; parts add French mullions at x = j+1 between lines i and i+1, one
                        // fewer than the number of parts.
                        wire = Wire((j + WIRE_STEP).toByte(), i.toByte(), (j + WIRE_STEP).toByte(), (i + WIRE_STEP).toByte(), DesignStyles.getFrenchMullion())
                        wires.add(wire)
                    }
                }

                if ((horizontalArray[i].contains("="))) {

                    val meetingRailArray = horizontalArray[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (x in meetingRailArray.indices) {
                        // One sash transom per = part, counted by parts as in the percent and
                        // slash parsers.
                        wire = Wire(i.toByte(), (x + WIRE_STEP).toByte(), (i + WIRE_STEP).toByte(), (x + WIRE_STEP).toByte(), DesignStyles.getSashTransom())
                        wires.add(wire)
                    }
                }
            }

        }
    }

    /**
     * Turns a track code into full-height columns on track 0, and returns the same list it was
     * given. The first digit is the panel count. The first left-count columns are styled from the
     * left side, and every remaining column is styled from the right side. The first three
     * characters must be digits. With type I, "321" gives RL, FL and RR in columns 0, 1 and 2.
     */
    private fun addTrackSurfaces(surfaces: MutableList<Track2>, customDescStyleNoParen: String,
                                 s: String): MutableList<Track2> {
        var surface: Track2

        // First digit: panel count, second: left opening panels, third: right opening panels
        val numTracks = customDescStyleNoParen.substring(0, 1).toByte()
        val numTracksLeft = customDescStyleNoParen.substring(1, 2).toByte()
        val numTracksRight = customDescStyleNoParen.substring(2, 3).toByte()
        // Right-side styles start at RL only when the code has left panels and no right ones, and
        // at RR otherwise. Left-side styles start at RR only when it has right panels and no left
        // ones, and at RL otherwise.
        var alternatePanel = if (numTracksLeft > 0 && numTracksRight == 0.toByte()) "RL" else "RR"
        var alternatePanel2 = if (numTracksLeft > 0 && numTracksRight == 0.toByte()) {
            "RL"
        } else if (numTracksRight > 0 && numTracksLeft == 0.toByte()) {
            "RR"
        } else {
            "RL"
        }

        // Panels counted from the left edge
        for (i in 0 until numTracksLeft) {
            // Under a TT type, a single left panel is styled L instead of the alternating name.
            surface = if (i == numTracksLeft - 1 && s.startsWith("TT") && numTracksLeft == 1.toByte()) {
                Track2(rectToWires(Rect(i, 0, i + 1, verticalDivisions.toInt())), resolveStyle("L", s, width), 0)
            } else {
                Track2(rectToWires(Rect(i, 0, i + 1, verticalDivisions.toInt())), resolveStyle(alternatePanel2, s, width), 0)
            }

            surfaces.add(surface)

            // Left-side styles alternate RL, FL, RL and so on; a start of RR switches to RL after
            // the first panel.
            alternatePanel2 = if (alternatePanel2.contains("RL")) {
                "FL"
            } else {
                "RL"
            }
        }

        // Panels counted from the right edge
        for (i in numTracks - 1 downTo numTracksLeft) {
            // The right loop covers every column from numTracks-1 down to numTracksLeft, so the
            // third digit changes styles but not how many columns it fills. "312" still gives two
            // right-side columns, RR at x 2 and FR at x 1. Under a TT type with third digit 1, the
            // rightmost column is styled L.
            surface = if (i == numTracks - 1 && s.startsWith("TT") && numTracksRight == 1.toByte()) {
                Track2(rectToWires(Rect(i, 0, i + 1, verticalDivisions.toInt())), resolveStyle("L", s, width), 0)
            } else {
                Track2(rectToWires(Rect(i, 0, i + 1, verticalDivisions.toInt())), resolveStyle(alternatePanel, s, width), 0)
            }

            surfaces.add(surface)

            // Right-side styles alternate RR, FR, RR; a start of RL switches to RR after the first
            // panel.
            alternatePanel = if (alternatePanel.contains("RR")) {
                "FR"
            } else {
                "RR"
            }
        }
        return surfaces
    }

    /**
     * Adds one on-track wire at each of x = 1 up to numTracks-1, running from y=0 to y=1; "321"
     * gives wires at x=1 and x=2. Only the first character is read.
     */
    private fun addTrackWires(wires: MutableList<Wire>, customDescStyleNoParen: String): MutableList<Wire> {
        var wire: Wire

        val numTracks = customDescStyleNoParen.substring(0, 1).toByte()
        var i = 1

        while (i < numTracks) {
            wire = Wire(i.toByte(), 0, i.toByte(), 1, DesignStyles.getOnTrack())
            wires.add(wire)

            i++
        }
        return wires
    }

    /**
     * Works like addSurfacesFromSpec after SH and DH are removed, but the track moves by exactly
     * one per panel whatever the separator character. It counts up from 1 with a leading
     * underscore and down from trackCount otherwise. positions stays empty for these texts, since
     * addSurfacesFromSpec clears it before delegating. "SH_XiO" gives X on track 1 and O on track
     * 2.
     */
    private fun addSurfacesFromSplit(surfaceList: MutableList<Track2>, custDescStyle: String, middleValue: String) {
        val stylePass = middleValue

        var surface: Track2
        var rectangle: Rect

        var i: Byte
        var x = 0
        val reverseTrackOrder: Boolean

        val customDescStyle = custDescStyle.replace("SH", "")
        val customDescStyle1 = customDescStyle.replace("DH", "")
        // The underscore is tested after SH and DH are removed, so "SH_X" counts up from 1.
        if (customDescStyle1.startsWith("_")) {
            reverseTrackOrder = true
            i = 1
        } else {
            reverseTrackOrder = false
            i = trackCount
        }
        val customDescStyle2 = customDescStyle1.replace("_", "")

        var z = 0


        while (true) {
            rectangle = Rect()

            // As in the spec parser, one /, ^ or v anywhere makes every panel a full-width row.
            if (!(customDescStyle2.contains("/") || customDescStyle2.contains("^") || customDescStyle2.contains("v"))) {

                rectangle.left = x
                rectangle.top = 0
                rectangle.right = x + 1
                rectangle.bottom = verticalDivisions.toInt()

            } else {

                rectangle.left = 0
                rectangle.top = x
                rectangle.right = horizontalDivisions.toInt()
                rectangle.bottom = x + 1

            }

            surface = Track2(rectToWires(rectangle), resolveStyle(customDescStyle2[z].toString(), stylePass, width), i)


            surfaceList.add(surface)

            if (z < customDescStyle2.length - 1) {
                if (reverseTrackOrder) {
                    i = (i + 1).toByte()
                } else {
                    i = (i - 1).toByte()
                }

            }


            if (z < customDescStyle2.length - 1) {
                z += 2
            } else {
                z += 1
            }

            x += 1


            if (z > customDescStyle2.length - 1) {
                break
            }
        }


    }

    /**
     * Takes a rectangle, made of two points, and converts it to the four wires around it:
     * top, left, right, bottom
     */
    private fun rectToWires(rectangle: Rect): MutableList<Wire> {
        // The order top, left, right, bottom is relied on by the cross-section methods, which read
        // wires[0] to wires[3] by index. Coordinates are narrowed with toByte, so values above 127
        // wrap around.
        val wires = ArrayList<Wire>()
        var wire: Wire

        wire = Wire(rectangle.left.toByte(), rectangle.top.toByte(), rectangle.right.toByte(), rectangle.top.toByte(), DesignStyles.getSashSideHorizontal())
        wires.add(wire)

        wire = Wire(rectangle.left.toByte(), rectangle.top.toByte(), rectangle.left.toByte(), rectangle.bottom.toByte(), DesignStyles.getSashSideVertical())
        wires.add(wire)

        wire = Wire(rectangle.right.toByte(), rectangle.top.toByte(), rectangle.right.toByte(), rectangle.bottom.toByte(), DesignStyles.getSashSideVertical())
        wires.add(wire)

        wire = Wire(rectangle.left.toByte(), rectangle.bottom.toByte(), rectangle.right.toByte(), rectangle.bottom.toByte(), DesignStyles.getSashSideHorizontal())
        wires.add(wire)

        return wires
    }


    /**
     * Functions for establishing height ranges for the item
     */
    private fun updateMaxHeight() {
        // Reads the list through outsideCrossSections, which is already non-null when called from
        // that getter, so no recursion happens. Collections.min throws NoSuchElementException on
        // an empty list, which happens when horizontalDivisions is below 1.
        val sums = ArrayList<Int>()
        for (i in outsideCrossSections) {
            sums.add(i.offsetSum)
        }
        // The smallest offsetSum wins; sections with 4 and 2 set maxHeight to 2.
        maxHeight = Collections.min(sums)
    }

    private fun updateMinHeight() {
        val sums = ArrayList<Int>()
        for (i in outsideCrossSections) {
            sums.add(i.depthSum)
        }
        // The largest depthSum wins; sections with 4 and 2 set minHeight to 4.
        minHeight = Collections.max(sums)
    }

    /**
     * Functions for establishing width ranges for the item
     */
    private fun updateMaxWidth() {
        // Inside sections number verticalDivisions, so this list is empty, and Collections.min
        // throws, when verticalDivisions is below 1.
        val sums = ArrayList<Int>()
        for (i in insideCrossSections) {
            sums.add(i.heightSum)
        }
        maxWidth = Collections.min(sums)
    }

    private fun updateMinWidth() {
        val sums = ArrayList<Int>()
        for (i in insideCrossSections) {
            sums.add(i.widthSum)
        }
        // The largest widthSum across the inside sections becomes minWidth.
        minWidth = Collections.max(sums)
    }


    /**
     * Cross-sections of the item, computed once and cached
     */
    private val insideCrossSections: List<FrameModel>
        get() {
            // Returns at once after the first read. The cache is never cleared, so later changes
            // to the product texts or division counts do not refresh it.
            if (mInsideCrossSections != null) return mInsideCrossSections as MutableList<FrameModel>

            // The empty list must be assigned before computing, since computeInsideCrossSections
            // adds through mInsideCrossSections?.add and would add nothing to a null. It also lets
            // the update calls below read the cache through this getter without starting the
            // computation again.
            mInsideCrossSections = ArrayList()
            computeInsideCrossSections()
            // These calls overwrite the JSON values of minWidth and maxWidth with values derived
            // from the sections.
            updateMinWidth()
            updateMaxWidth()
            return mInsideCrossSections as MutableList<FrameModel>
        }

    private val outsideCrossSections: List<FrameModel>
        get() {
            if (mOutsideCrossSections != null) return mOutsideCrossSections as MutableList<FrameModel>

            // Same ordering rule as the inside getter; the update calls then replace minHeight and
            // maxHeight.
            mOutsideCrossSections = ArrayList()
            computeOutsideCrossSections()
            updateMinHeight()
            updateMaxHeight()
            return mOutsideCrossSections as MutableList<FrameModel>
        }

    /**
     * Return a mullion, transom, etc. style for a separator character of a specified description
     */
    private fun pickWireStyle(style: Char, isFrench: Boolean): LineStyle {
        // Any unlisted character falls to the divider mullion, the same as M and G.
        return when (style) {
            'i', 'I' -> DesignStyles.getInterlockHorizontal()
            'm' -> DesignStyles.getMeetingRailHorizontal()
            'M', 'G' -> DesignStyles.getDividerMullion()
            '/' -> if (isFrench) {
                // / is drawn as a French mullion only when the spec text contains F, as decided in
                // addWiresFromSpec.
                DesignStyles.getFixedSliderSashMullion()
            } else {
                DesignStyles.getFixedSliderSashTransom()
            }
            'T' -> DesignStyles.getTransom()
            else -> DesignStyles.getDividerMullion()
        }
    }


    /**
     * Cross-sections across the width, one per vertical division
     */
    private fun computeInsideCrossSections() {
        // One section per unit row: h takes 0.5, 1.5 and so on up to verticalDivisions, so
        // verticalDivisions 2 gives sections at 0.5 and 1.5. Each section's sample points sit at x
        // = 0 to horizontalDivisions on the line y = h.
        val heightSegments = horizontalDivisions.toFloat()
        val widthSegments = verticalDivisions.toFloat()

        var h = 0.5f

        while (h <= widthSegments) {
            val wiresSegment = ArrayList<Wire>()
            val wiresFacing = ArrayList<Track2>()

            val points = ArrayList<PointF>()

            var height = 0f
            while (height <= heightSegments) {
                points.add(PointF(height, h))
                height += 1f
            }

            // Vertical frame and separator wires crossing y = h at a sample x are collected; only
            // a wire whose startY is below its endY can match. With horizontalDivisions 2 and
            // verticalDivisions 1, the frame edges (0,0)-(0,1) and (2,0)-(2,1) match at h=0.5. The
            // layout is parsed again for every section.
            for (frame in getFrameSurfaces(ViewSide.INSIDE.value)) {
                for (wire in frame.wires) {
                    if (wire.startX == wire.endX) {
                        for (i in points.indices) {
                            if (wire.startX.toFloat() == points[i].x && wire.startY < points[i].y && wire.endY > points[i].y) {
                                wiresSegment.add(wire)
                            }
                        }
                    }
                }
            }

            for (surface in getSurfaces(ViewSide.INSIDE.value)) {
                val left = surface.wires[1]
                val right = surface.wires[2]
                val top = surface.wires[0]
                val bottom = surface.wires[3]

                for (i in 0 until points.size - 1) {

                    // A surface faces the section when its left edge lies on one sample x and its
                    // right edge on the next, both spanning h. The break keeps a surface from
                    // being added twice in one section.
                    if (left.startX.toFloat() == points[i].x && left.startY < points[i].y && left.endY > points[i].y && right.startX.toFloat() == points[i + 1].x && right.startY < points[i + 1].y && right.endY > points[i + 1].y) {
                        wiresFacing.add(surface)
                        break
                    } else if (left.startY < points[i].y && left.endY > points[i].y) {
                        if (right.startY < points[i + 1].y && right.endY > points[i + 1].y) {
                            if (top.startX.toInt() == 0 && top.endX == horizontalDivisions && bottom.startX.toInt() == 0 && bottom.endX.toInt() == horizontalDivisions.toInt()) {
                                wiresFacing.add(surface)
                                break
                            }

                        }
                    }
                }


            }

            // One FrameModel per section, appended in order of increasing h.
            mInsideCrossSections?.add(FrameModel(wiresSegment, wiresFacing))
            h += 1f
        }
    }

    /**
     * Cross-sections across the height, one per horizontal division
     */
    private fun computeOutsideCrossSections() {
        // Mirrors the inside method with the axes swapped. w takes 0.5 and so on up to
        // horizontalDivisions, sample points run down the line x = w, and horizontal wires and
        // full-height columns are matched. It reads the inside product as well.
        val heightSegments = horizontalDivisions.toFloat()
        val widthSegments = verticalDivisions.toFloat()

        var w = 0.5f

        while (w <= heightSegments) {
            val wiresSegment = ArrayList<Wire>()
            val wiresFacing = ArrayList<Track2>()

            val points = ArrayList<PointF>()

            // This local width shadows the field width for the rest of the method.
            var width = 0F

            while (width <= widthSegments) {
                points.add(PointF(w, width))
                width++
            }

            for (frame in getFrameSurfaces(ViewSide.INSIDE.value)) {
                for (wire in frame.wires) {
                    if (wire.startY == wire.endY) {
                        for (i in points.indices) {
                            if (wire.startY.toFloat() == points[i].y && wire.startX < points[i].x && wire.endX > points[i].x) {
                                wiresSegment.add(wire)
                            }
                        }
                    }
                }
            }

            for (surface in getSurfaces(ViewSide.INSIDE.value)) {
                val top = surface.wires[0]
                val bottom = surface.wires[3]
                val left = surface.wires[1]
                val right = surface.wires[2]

                for (i in 0 until points.size - 1) {
                    // A surface matches when its top edge lies on one sample y and its bottom on
                    // the next, both spanning w. A dot column from x 1 to 2 and y 0 to 1 matches
                    // at w=1.5.
                    if (top.startY.toFloat() == points[i].y && top.startX < points[i].x && top.endX > points[i].x && bottom.startY.toFloat() == points[i + 1].y && bottom.startX < points[i + 1].x && bottom.endX > points[i + 1].x) {
                        wiresFacing.add(surface)
                        break
                    } else if (top.startX < points[i].x && top.endX > points[i].x) {
                        if (bottom.startX < points[i + 1].x && bottom.endX > points[i + 1].x) {
                            // Otherwise a surface counts when its top and bottom span w and its
                            // sides run from 0 to verticalDivisions.
                            if (left.startY.toInt() == 0 && left.endY == verticalDivisions && right.startY.toInt() == 0 && right.endY.toInt() == verticalDivisions.toInt()) {
                                wiresFacing.add(surface)
                                break
                            }

                        }
                    }
                }


            }

            mOutsideCrossSections?.add(FrameModel(wiresSegment, wiresFacing))
            w += 1f
        }

    }

    // Resolve the surface style for a panel designator of the given description type
    private fun resolveStyle(value: String, type: String, itemType: Int): PaneStyle {

        // h, the fixed style, is the fallback for every type or value that no table lists.
        val h = DesignStyles.getFixed()

        // Width 1 or 3 selects this table. Within each when, cases listed earlier win. In the TSI
        // table, exactly R is the right sash, while a piece such as RS2 falls to the RS prefix.
        if (itemType == 1 || itemType == 3) {
            return when (type) {
                "?" -> DesignStyles.getPlaceholder()
                "I" -> when (value) {
                    "?" -> DesignStyles.getPlaceholder()
                    "B" -> DesignStyles.getInsideB()
                    "F", "(F)" -> DesignStyles.getFixed()
                    "L", "(L)" -> DesignStyles.getInsideLeft()
                    "R", "(R)" -> DesignStyles.getInsideRight()
                    "T" -> DesignStyles.getInsideT()
                    "FL" -> DesignStyles.getInsideFL()
                    "FP" -> DesignStyles.getInsideFP()
                    "FR" -> DesignStyles.getInsideFR()
                    "RL" -> DesignStyles.getInsideRL()
                    "RP" -> DesignStyles.getInsideRP()
                    "RR" -> DesignStyles.getInsideRR()
                    "LTI" -> DesignStyles.getInsideLTI()
                    "RTI" -> DesignStyles.getInsideRTI()
                    else -> h
                }
                "O" -> when (value) {
                    "?" -> DesignStyles.getPlaceholder()
                    "B" -> DesignStyles.getOutsideB()
                    "F" -> DesignStyles.getFixed()
                    "L" -> DesignStyles.getOutsideLeft()
                    "R" -> DesignStyles.getOutsideRight()
                    "T" -> DesignStyles.getOutsideT()
                    "FL" -> DesignStyles.getOutsideFL()
                    "FP" -> DesignStyles.getOutsideFP()
                    "FR" -> DesignStyles.getOutsideFR()
                    "RL" -> DesignStyles.getOutsideRL()
                    "RP" -> DesignStyles.getOutsideRP()
                    "RR" -> DesignStyles.getOutsideRR()
                    "LTO" -> DesignStyles.getOutsideLTO()
                    "RTO" -> DesignStyles.getOutsideRTO()
                    else -> h
                }
                "S" -> when (value) {
                    "X" -> DesignStyles.getSpecX()
                    "W" -> DesignStyles.getSpecW()
                    "R" -> DesignStyles.getSpecRight()
                    "Q" -> DesignStyles.getSpecQ()
                    "v" -> DesignStyles.getSpecDown()
                    "^" -> DesignStyles.getSpecUp()
                    "O" -> DesignStyles.getSpecO()
                    "L" -> DesignStyles.getSpecLeft()
                    "F" -> DesignStyles.getFixed()
                    else -> h
                }
                "IF" -> when {
                    // IF and OF values come from percent pieces, so prefix tests let a longer
                    // piece such as LS2 still resolve. These prefix tests run before the exact L
                    // and R checks.
                    value.startsWith("LM") -> DesignStyles.getInsideLM()
                    value.startsWith("LS") -> DesignStyles.getInsideLS()
                    value.startsWith("RM") -> DesignStyles.getInsideRM()
                    value.startsWith("RS") -> DesignStyles.getInsideRS()
                    value == "L" -> DesignStyles.getInsideLeft()
                    value == "R" -> DesignStyles.getInsideRight()
                    value == "F" -> DesignStyles.getFixed()
                    else -> h
                }
                "OF" -> when {
                    value.startsWith("LM") -> DesignStyles.getOutsideLM()
                    value.startsWith("LS") -> DesignStyles.getOutsideLS()
                    value.startsWith("RM") -> DesignStyles.getOutsideRM()
                    value.startsWith("RS") -> DesignStyles.getOutsideRS()
                    value == "L" -> DesignStyles.getOutsideLeft()
                    value == "R" -> DesignStyles.getOutsideRight()
                    value == "F" -> DesignStyles.getFixed()
                    else -> h
                }
                "PV" -> when (value) {
                    "R" -> DesignStyles.getPvRight()
                    "L" -> DesignStyles.getPvLeft()
                    "H" -> DesignStyles.getPvH()
                    "F" -> DesignStyles.getFixed()
                    "?" -> DesignStyles.getPlaceholder()
                    else -> h
                }
                "CDI" -> when (value) {
                    "R" -> DesignStyles.getCdInsideRight()
                    "L" -> DesignStyles.getCdInsideLeft()
                    "F" -> DesignStyles.getFixed()
                    "?" -> DesignStyles.getPlaceholder()
                    else -> h
                }
                "CDO" -> when (value) {
                    "R" -> DesignStyles.getCdOutsideRight()
                    "L" -> DesignStyles.getCdOutsideLeft()
                    "F" -> DesignStyles.getFixed()
                    "?" -> DesignStyles.getPlaceholder()
                    else -> h
                }
                "FRW" -> when (value) {
                    "T" -> DesignStyles.getFrwT()
                    "R" -> DesignStyles.getFrwRight()
                    "L" -> DesignStyles.getFrwLeft()
                    "F" -> DesignStyles.getFixed()
                    "?" -> DesignStyles.getPlaceholder()
                    else -> h
                }
                "TSI" -> when {
                    // Bare letters and their marked forms resolve alike, since TS percent texts
                    // keep the marker in their last piece. "L%R(TSI)" yields the pieces L and
                    // R(TSI).
                    value == "R" || value == "R(TSI)" || value == "RTSI" -> DesignStyles.getTsInsideRight()
                    value == "L" || value == "L(TSI)" || value == "LTSI" -> DesignStyles.getTsInsideLeft()
                    value == "F" || value == "F(TSI)" -> DesignStyles.getFixed()
                    value.startsWith("RM") -> DesignStyles.getTsInsideRight()
                    value.startsWith("RS") -> DesignStyles.getTsInsideRS()
                    value.startsWith("LM") -> DesignStyles.getTsInsideLeft()
                    value.startsWith("LS") -> DesignStyles.getTsInsideLS()
                    value == "?" -> DesignStyles.getPlaceholder()
                    else -> h
                }
                "TSO" -> when {
                    value == "R" || value == "R(TSO)" || value == "RTSO" -> DesignStyles.getTsOutsideRight()
                    value == "L" || value == "L(TSO)" || value == "LTSO" -> DesignStyles.getTsOutsideLeft()
                    value == "F" || value == "F(TSO)" -> DesignStyles.getFixed()
                    value.startsWith("RM") -> DesignStyles.getTsOutsideRight()
                    value.startsWith("RS") -> DesignStyles.getTsOutsideRS()
                    value.startsWith("LM") -> DesignStyles.getTsOutsideLeft()
                    value.startsWith("LS") -> DesignStyles.getTsOutsideLS()
                    value == "?" -> DesignStyles.getPlaceholder()
                    else -> h
                }
                "TTI" -> when {
                    // The marked forms come first because TT texts keep (TTI) in their last piece.
                    // So "L%R(TTI)" resolves its last column to the TT inside right style, while a
                    // bare R gets InsideRight.
                    value == "L(TTI)" || value == "LTTI" -> DesignStyles.getTtInsideLeft()
                    value == "R(TTI)" || value == "RTTI" -> DesignStyles.getTtInsideRight()
                    value == "L" -> DesignStyles.getInsideLeft()
                    value == "R" -> DesignStyles.getInsideRight()
                    value == "F" -> DesignStyles.getFixed()
                    value.startsWith("LM") || value.startsWith("LMTTI") -> DesignStyles.getTtInsideLeft()
                    value.startsWith("LS") -> DesignStyles.getInsideLS()
                    value.startsWith("RM") || value.startsWith("RMTTI") -> DesignStyles.getTtInsideRight()
                    value.startsWith("RS") -> DesignStyles.getInsideRS()
                    value == "FL" -> DesignStyles.getInsideFL()
                    value == "FR" -> DesignStyles.getInsideFR()
                    value == "FP" -> DesignStyles.getInsideFP()
                    value == "RP" -> DesignStyles.getInsideRP()
                    value == "RL" -> DesignStyles.getInsideRL()
                    value == "RR" -> DesignStyles.getInsideRR()
                    value == "B" -> DesignStyles.getInsideB()
                    value == "?" -> DesignStyles.getPlaceholder()
                    else -> h
                }
                "TTO" -> when {
                    value == "L(TTO)" || value == "LTTO" -> DesignStyles.getTtOutsideLeft()
                    value == "R(TTO)" || value == "RTTO" -> DesignStyles.getTtOutsideRight()
                    value == "L" -> DesignStyles.getOutsideLeft()
                    value == "R" -> DesignStyles.getOutsideRight()
                    value == "F" -> DesignStyles.getFixed()
                    value.startsWith("LM") -> DesignStyles.getTtOutsideLeft()
                    value.startsWith("LS") -> DesignStyles.getOutsideLS()
                    value.startsWith("RM") -> DesignStyles.getTtOutsideRight()
                    value.startsWith("RS") -> DesignStyles.getOutsideRS()
                    value == "FL" -> DesignStyles.getOutsideFL()
                    value == "FR" -> DesignStyles.getOutsideFR()
                    value == "FP" -> DesignStyles.getOutsideFP()
                    value == "RP" -> DesignStyles.getOutsideRP()
                    value == "RL" -> DesignStyles.getOutsideRL()
                    value == "RR" -> DesignStyles.getOutsideRR()
                    value == "B" -> DesignStyles.getOutsideB()
                    value == "?" -> DesignStyles.getPlaceholder()
                    else -> h
                }
                "CDIF" -> when {
                    // CDIF has only prefix cases in this table, so F, CF or ? pieces fall back to
                    // the fixed style.
                    value.startsWith("LM") -> DesignStyles.getCdInsideLM()
                    value.startsWith("LS") -> DesignStyles.getCdInsideLS()
                    value.startsWith("RM") -> DesignStyles.getCdInsideRM()
                    value.startsWith("RS") -> DesignStyles.getCdInsideRS()
                    else -> h
                }
                "CDOF" -> when {
                    value.startsWith("LM") -> DesignStyles.getCdOutsideLM()
                    value.startsWith("LS") -> DesignStyles.getCdOutsideLS()
                    value.startsWith("RM") -> DesignStyles.getCdOutsideRM()
                    value.startsWith("RS") -> DesignStyles.getCdOutsideRS()
                    else -> h
                }
                else -> h
            }
        }

        // Widths other than 1, 2 and 3 get only the placeholder for ? and the fixed style for
        // everything else, whatever the type.
        if (itemType != 2) {
            return if (value == "?") DesignStyles.getPlaceholder() else h
        }

        // Width 2 uses this alternate table, where L and R in the I, O, S, IF, OF and TT types map
        // to the Alt styles. The CD types add CF, which the percent and dot wire parsers rewrite
        // to F but every surface parser passes through unchanged.
        return when (type) {
            "I" -> when (value) {
                "?" -> DesignStyles.getPlaceholder()
                "F" -> DesignStyles.getFixed()
                "L" -> DesignStyles.getAltInsideLeft()
                "R" -> DesignStyles.getAltInsideRight()
                "T" -> DesignStyles.getInsideT()
                "FL" -> DesignStyles.getInsideFL()
                "FP" -> DesignStyles.getInsideFP()
                "FR" -> DesignStyles.getInsideFR()
                "RL" -> DesignStyles.getInsideRL()
                "RP" -> DesignStyles.getInsideRP()
                "RR" -> DesignStyles.getInsideRR()
                "LTI" -> DesignStyles.getInsideLTI()
                "LTT" -> DesignStyles.getTtInsideLeft()
                "RTI" -> DesignStyles.getInsideRTI()
                "RTT" -> DesignStyles.getTtInsideRight()
                else -> h
            }
            "O" -> when (value) {
                "?" -> DesignStyles.getPlaceholder()
                "F" -> DesignStyles.getFixed()
                "L" -> DesignStyles.getAltOutsideLeft()
                "R" -> DesignStyles.getAltOutsideRight()
                "T" -> DesignStyles.getOutsideT()
                "FL" -> DesignStyles.getOutsideFL()
                "FP" -> DesignStyles.getOutsideFP()
                "FR" -> DesignStyles.getOutsideFR()
                "RL" -> DesignStyles.getOutsideRL()
                "RP" -> DesignStyles.getOutsideRP()
                "RR" -> DesignStyles.getOutsideRR()
                "LTO" -> DesignStyles.getOutsideLTO()
                "LTT" -> DesignStyles.getTtOutsideLeft()
                "RTO" -> DesignStyles.getOutsideRTO()
                "RTT" -> DesignStyles.getTtOutsideRight()
                else -> h
            }
            "S" -> when (value) {
                "?" -> DesignStyles.getPlaceholder()
                "F" -> DesignStyles.getFixed()
                "L" -> DesignStyles.getAltSpecLeft()
                "O" -> DesignStyles.getSpecO()
                "R" -> DesignStyles.getAltSpecRight()
                "X" -> DesignStyles.getAltSpecX()
                else -> h
            }
            "IF" -> when {
                value.startsWith("LM") -> DesignStyles.getAltInsideLM()
                value.startsWith("LS") -> DesignStyles.getAltInsideLS()
                value.startsWith("RM") -> DesignStyles.getAltInsideRM()
                value.startsWith("RS") -> DesignStyles.getAltInsideRS()
                else -> h
            }
            "OF" -> when {
                value.startsWith("LM") -> DesignStyles.getAltOutsideLM()
                value.startsWith("LS") -> DesignStyles.getAltOutsideLS()
                value.startsWith("RM") -> DesignStyles.getAltOutsideRM()
                value.startsWith("RS") -> DesignStyles.getAltOutsideRS()
                else -> h
            }
            "TTI" -> when {
                value == "L(TTI)" || value == "LTTI" -> DesignStyles.getTtInsideLeft()
                value == "R(TTI)" || value == "RTTI" -> DesignStyles.getTtInsideRight()
                value == "L" -> DesignStyles.getAltInsideLeft()
                value == "R" -> DesignStyles.getAltInsideRight()
                value == "F" -> DesignStyles.getFixed()
                // In this table LM and RM map to the LTI and RTI inside styles rather than to the
                // TT styles.
                value.startsWith("LM") -> DesignStyles.getInsideLTI()
                value.startsWith("LS") -> DesignStyles.getAltInsideLS()
                value.startsWith("RM") -> DesignStyles.getInsideRTI()
                value.startsWith("RS") -> DesignStyles.getAltInsideRS()
                value == "FL" -> DesignStyles.getInsideFL()
                value == "FR" -> DesignStyles.getInsideFR()
                value == "FP" -> DesignStyles.getInsideFP()
                value == "RP" -> DesignStyles.getInsideRP()
                value == "RL" -> DesignStyles.getInsideRL()
                value == "RR" -> DesignStyles.getInsideRR()
                value == "?" -> DesignStyles.getPlaceholder()
                else -> h
            }
            "TTO" -> when {
                value == "L(TTO)" || value == "LTTO" -> DesignStyles.getTtOutsideLeft()
                value == "R(TTO)" || value == "RTTO" -> DesignStyles.getTtOutsideRight()
                value == "L" -> DesignStyles.getAltOutsideLeft()
                value == "R" -> DesignStyles.getAltOutsideRight()
                value == "F" -> DesignStyles.getFixed()
                // The outside counterpart: LM and RM map to LTO and RTO.
                value.startsWith("LM") -> DesignStyles.getOutsideLTO()
                value.startsWith("LS") -> DesignStyles.getAltOutsideLS()
                value.startsWith("RM") -> DesignStyles.getOutsideRTO()
                value.startsWith("RS") -> DesignStyles.getAltOutsideRS()
                value == "FL" -> DesignStyles.getOutsideFL()
                value == "FR" -> DesignStyles.getOutsideFR()
                value == "FP" -> DesignStyles.getOutsideFP()
                value == "RP" -> DesignStyles.getOutsideRP()
                value == "RL" -> DesignStyles.getOutsideRL()
                value == "RR" -> DesignStyles.getOutsideRR()
                value == "?" -> DesignStyles.getPlaceholder()
                else -> h
            }
            "TSI" -> when {
                value == "R" || value == "R(TSI)" -> DesignStyles.getTsInsideRight()
                value == "L" || value == "L(TSI)" -> DesignStyles.getTsInsideLeft()
                value == "F" || value == "F(TSI)" -> DesignStyles.getFixed()
                value.startsWith("RM") -> DesignStyles.getTsInsideRight()
                value.startsWith("RS") -> DesignStyles.getTsInsideRS()
                value.startsWith("LM") -> DesignStyles.getTsInsideLeft()
                value.startsWith("LS") -> DesignStyles.getTsInsideLS()
                value == "?" -> DesignStyles.getPlaceholder()
                else -> h
            }
            "TSO" -> when {
                value == "R" || value == "R(TSO)" || value == "RTSO" -> DesignStyles.getTsOutsideRight()
                value == "L" || value == "L(TSO)" || value == "LTSO" -> DesignStyles.getTsOutsideLeft()
                value == "F" || value == "F(TSO)" -> DesignStyles.getFixed()
                value.startsWith("RM") -> DesignStyles.getTsOutsideRight()
                value.startsWith("RS") -> DesignStyles.getTsOutsideRS()
                value.startsWith("LM") -> DesignStyles.getTsOutsideLeft()
                value.startsWith("LS") -> DesignStyles.getTsOutsideLS()
                value == "?" -> DesignStyles.getPlaceholder()
                else -> h
            }
            "CDI" -> when (value) {
                "?" -> DesignStyles.getPlaceholder()
                "F" -> DesignStyles.getFixed()
                "L" -> DesignStyles.getCdInsideLeft()
                "R" -> DesignStyles.getCdInsideRight()
                "CF" -> DesignStyles.getCdFixed()
                else -> h
            }
            "CDO" -> when (value) {
                "?" -> DesignStyles.getPlaceholder()
                "F" -> DesignStyles.getFixed()
                "L" -> DesignStyles.getCdOutsideLeft()
                "R" -> DesignStyles.getCdOutsideRight()
                "CF" -> DesignStyles.getCdFixed()
                else -> h
            }
            "CDIF" -> when {
                value.startsWith("LM") -> DesignStyles.getCdInsideLM()
                value.startsWith("LS") -> DesignStyles.getCdInsideLS()
                value.startsWith("RM") -> DesignStyles.getCdInsideRM()
                value.startsWith("RS") -> DesignStyles.getCdInsideRS()
                // A CF piece in a (CD) percent layout resolves to the CD fixed style only under
                // width 2. Under width 1 or 3 it falls back to the plain fixed style.
                value == "CF" -> DesignStyles.getCdFixed()
                else -> h
            }
            "CDOF" -> when {
                value.startsWith("LM") -> DesignStyles.getCdOutsideLM()
                value.startsWith("LS") -> DesignStyles.getCdOutsideLS()
                value.startsWith("RM") -> DesignStyles.getCdOutsideRM()
                value.startsWith("RS") -> DesignStyles.getCdOutsideRS()
                value == "CF" -> DesignStyles.getCdFixed()
                else -> h
            }
            else -> if (value == "?") DesignStyles.getPlaceholder() else h
        }
    }

    /** The greatest height a lite of this style may have ("MaxHeight"), under the earlier version's name. */
    fun getHeightLimit(): Int = maxHeight
}

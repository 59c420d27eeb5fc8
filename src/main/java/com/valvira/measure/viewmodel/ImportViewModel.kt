/*
 * Imports a measurement project from semicolon-separated text lines and writes it to the local
 * repositories. parseRows splits the lines into field arrays in rows, validateRows checks the tag
 * layout, and runImport turns row 1 into a MeasurementRecord and each later row into an item, its
 * measurement attributes and its materials. The steps share state through the mutable fields
 * (rows, selectedRows, materialIndexes, projectDetails, itemDetails, measurementModel), so
 * parseRows must run before validation or import. Results travel as ProjectResult ordinals, and
 * runImport hands its code to an ImportListener on the main dispatcher.
 */
package com.valvira.measure.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import com.google.gson.Gson
import com.valvira.measure.data.repositories.ItemAttrRepositoryImpl
import com.valvira.measure.data.repositories.ItemRepository
import com.valvira.measure.data.repositories.ItemSolutionRepository
import com.valvira.measure.data.repositories.ProjectRepository
import com.valvira.measure.interfaces.ItemAttributeDao
import com.valvira.measure.interfaces.ItemDao
import com.valvira.measure.interfaces.ProjectDao
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.measure.ItemAttributeModel
import app.measure.MeasuredValues
import app.measure.Size
import measureService.TextJoiner
import app.measure.model.ItemAttribute
import app.measure.model.MeasureSettings
import app.measure.model.MeasurementItem
import app.measure.model.MeasurementRecord
import app.model.ClearanceOption
import app.model.FrameMaterial
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ProductType
import app.model.ProjectResult

class ImportViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * All lines of the last parsed text, each split into fields; index 0 is the header line, index
     * 1 the project line, and index 2 onward the item lines.
     */
    var rows = mutableListOf<Array<String>>()
    var projectDetails = MeasurementRecord()
    var itemDetails = MeasureSettings()
    var measurementModel = ItemAttributeModel()
    /**
     * Item rows picked by parseProject, in the same order as rows from index 2, so selectedRows[i]
     * is the same array as rows[i + 2].
     */
    var selectedRows = ArrayList<Array<String>>()
    /**
     * Frame material id for each entry of selectedRows, at the same index; importItems stores it
     * in the item's quantity field.
     */
    var materialIndexes = ArrayList<Int>()

    /**
     * Must be set before import for any named material to be stored, because insertMaterials skips
     * a material whose style lookup gives null.
     */
    var designStyle: DesignStyleCache? = null

    private val itemRepository: ItemDao
    private var projectRepository: ProjectDao
    private val attributeRepository: ItemAttributeDao
    private val detailRepository: ItemSolutionRepository
    /**
     * Expected first field of rows[0]; validateRows also compares versionTag with rows[0][1],
     * footerTag with rows[1][0] and itemTag with the first field of each item row.
     */
    private val headerTag = "H"
    private val versionTag = "1.00"
    private val footerTag = "O"
    private val itemTag = "I"

    /**
     * Collects one message per failed item from failItem across imports, as it is never cleared
     * here.
     */
    var errorMessages = mutableListOf<String>()

    init {
        itemRepository = ItemRepository(application)
        projectRepository = ProjectRepository(application)
        attributeRepository = ItemAttrRepositoryImpl(application)
        detailRepository = ItemSolutionRepository(application)

        loadTypeList()
    }

    /**
     * Receives a ProjectResult ordinal; being a fun interface, it can be given as a lambda, as
     * insertProject does.
     */
    fun interface ImportListener {
        fun onResult(code: Int)
    }

    //region PARSE PROJECT
    fun parseRows(separated: Array<String>) {
        // A fresh list replaces the old rows, and the selections are cleared so that values from
        // an earlier file cannot carry into this one.
        rows = ArrayList()
        selectedRows.clear()
        materialIndexes.clear()
        for (row in separated) {
            rows.add(TextJoiner.split(";", row, 0).toTypedArray())
        }
    }

    /**
     * Reads the door kind from the last letter of the code, or of the part between the first and
     * last "/" if there are two slashes. For example "AB/123X/Z" gives "123X", ending in X, so
     * ENTRANCE_DOORS; S or W give GARDEN_DOORS, and null, empty or any other ending give DOOR.
     */
    private fun parseDoorType(componentId: String?): Int {
        val type: ProductType
        var id = componentId
        id = if (id == null) {
            ""
        } else if (id.indexOf("/") < id.lastIndexOf("/")) {
            id.substring(id.indexOf("/") + 1, id.lastIndexOf("/"))
        } else {
            id
        }
        type = if (id.endsWith("S") || id.endsWith("W")) {
            ProductType.GARDEN_DOORS
        } else if (id.endsWith("L") || id.endsWith("P")) {
            ProductType.DOOR
        } else if (id.endsWith("X") || id.endsWith("Y")) {
            ProductType.ENTRANCE_DOORS
        } else {
            ProductType.DOOR
        }
        return type.id
    }

    fun loadTypeList() = projectRepository.getProjectsLiveData(
        ProductType.WINDOW.id,
        ProductType.DOOR.id,
        ProductType.GARDEN_DOORS.id,
        ProductType.ENTRANCE_DOORS.id,
        ProductType.GENERIC.id
    )

    /**
     * Runs the whole import on the IO dispatcher and reports the code through a separate
     * main-thread coroutine, so the listener may be called after this function has returned.
     */
    suspend fun runImport(importListener: ImportListener) {
        withContext(Dispatchers.IO) {
            val job = async { parseProject() }
            val code = job.await()
            if (job.isCompleted) {
                CoroutineScope(Dispatchers.Main).launch { importListener.onResult(code) }
            }
        }
    }

    /**
     * Fills projectDetails from rows[1], which must hold at least 13 fields, and builds the item
     * selections before inserting. A short project line, a file with only one line, or a
     * non-numeric material field throws and is turned into Fail.
     */
    private suspend fun parseProject(): Int {
        var result = ProjectResult.Success.ordinal
        try {
            if (rows.size > 0) {
                val hrow = rows[1]
                projectDetails = MeasurementRecord()
                projectDetails.sheetName = hrow[1]
                projectDetails.siteName = hrow[2]
                projectDetails.clientName = hrow[3]
                projectDetails.address = hrow[4]
                projectDetails.city = hrow[5]
                projectDetails.roomName = hrow[6]
                projectDetails.label = hrow[7]
                projectDetails.unitName = hrow[8]
                projectDetails.reference = hrow[9]
                projectDetails.description = hrow[10]
                projectDetails.comment = hrow[11]
                projectDetails.location = hrow[12]
                projectDetails.code = ""
                projectDetails.completed = false

                if (rows.size > 2) {
                    for (i in 2 until rows.size) {
                        // The material id comes from field 5 when it is not above the number of
                        // FrameMaterial values. For example "3" is kept when there are five
                        // materials, while "9" leaves the PVCWHITE id.
                        var ti = FrameMaterial.PVCWHITE.id
                        val row = rows[i]
                        if (!row[5].isEmpty()) {
                            if (row[5].toInt() <= FrameMaterial.all().size) {
                                ti = row[5].toInt()
                            }
                        }
                        selectedRows.add(row)
                        materialIndexes.add(ti)
                    }
                }
                result = withContext(Dispatchers.IO) { insertProject() }
            }
        } catch (ex: Exception) {
            result = ProjectResult.Fail.ordinal
        }
        return result
    }

    /**
     * Inserts the project row first, because initProject needs its generated id. The listener sets
     * result before runInsertProject returns, since onResult is called inside its withContext. The
     * project is deleted only when an exception reaches this catch; a Fail code returned by
     * initProject does not delete it.
     */
    private suspend fun CoroutineScope.insertProject(): Int {
        var result = ProjectResult.Success.ordinal
        try {
            val insertedProjectId = async { projectRepository.insert(projectDetails) }.await()
            runInsertProject(insertedProjectId, ImportListener { code -> result = code })
        } catch (ex: Exception) {
            result = ProjectResult.Fail.ordinal
            projectRepository.deleteProject(projectDetails.recordId)
        }
        return result
    }

    private suspend fun runInsertProject(insertedProjectId: Long, importListener: ImportListener) {
        withContext(Dispatchers.IO) {
            val code = async { initProject(insertedProjectId) }
            val result = code.await()
            if (code.isCompleted) {
                importListener.onResult(result)
            }
        }
    }

    /**
     * The project id must be set before importItems, as each item copies it. On an exception, only
     * the item held in itemDetails at that moment is deleted.
     */
    private suspend fun initProject(projectId: Long): Int {
        return try {
            projectDetails.recordId = projectId
            withContext(Dispatchers.IO) { importItems() }
        } catch (ex: Exception) {
            itemRepository.deleteItem(itemDetails.measurementId)
            ProjectResult.Fail.ordinal
        }
    }

    /**
     * Inserts one item per selected row, then stores its measurement and its materials. An item
     * whose insert gives an id of 0 or less is skipped without an error. Once any item fails, the
     * result stays ErrorsInItems even if later items succeed.
     */
    private suspend fun importItems(): Int {
        var result = ProjectResult.Success.ordinal
        for (i in selectedRows.indices) {
            val row = selectedRows[i]
            val irow = rows[i + 2]

            itemDetails = MeasureSettings()
            // A non-numeric product type becomes WINDOW, and so does any value other than WINDOW
            // or DOOR.
            var productType = try {
                row[2].toInt()
            } catch (ex: NumberFormatException) {
                ProductType.WINDOW.id
            }
            if (productType != ProductType.WINDOW.id && productType != ProductType.DOOR.id) {
                productType = ProductType.WINDOW.id
            }

            itemDetails.projectId = projectDetails.recordId
            itemDetails.sheetCount = row[1].toInt()
            itemDetails.measureUnit =
                if (productType == ProductType.DOOR.id && row.size > 10 && !row[10].isEmpty()) {
                    parseDoorType(row[10])
                } else {
                    productType
                }
            itemDetails.title = row[3]
            itemDetails.notes = row[4]
            itemDetails.quantity = materialIndexes[i]
            // Turns literal backslash-n pairs into line breaks, writing back into the shared row
            // array.
            row[7] = row[7].replace("\\n", "\n")
            itemDetails.roomName = row[7]
            itemDetails.comment = ""

            val measurementId = itemRepository.insert(itemDetails)
            itemDetails.measurementId = measurementId

            if (measurementId <= 0) {
                continue
            }

            if (!applyMeasurement(irow, measurementId)) {
                result = failItem(measurementId)
                continue
            }

            if (!insertMaterials(irow, measurementId)) {
                result = failItem(measurementId)
            }
        }

        return result
    }

    /**
     * Removes the half-imported item and records a message built from its sheet count.
     */
    private suspend fun failItem(measurementId: Long): Int {
        itemRepository.deleteItem(measurementId)
        errorMessages.add(AppUtilities.instance.validateItemNumber(itemDetails.sheetCount.toString()))
        return ProjectResult.ErrorsInItems.ordinal
    }

    // Returns false when the measurement attributes of the item could not be stored.
    private suspend fun applyMeasurement(row: Array<String>, measurementId: Long): Boolean {
        // The dimension type comes from field 6 when it is numeric and not above the number of
        // MeasurementType values, with the default clearance. Otherwise both values come from the
        // saved preferences.
        val prefs = PreferenceHelper.instance

        val defaultDimension = MeasurementType.RoughOpening.typeId
        val defaultClearance = MeasureSize._1_size.typeId
        var dimension: Int
        var clear: Int
        val dim = row[6]
        try {
            if (!dim.isEmpty() && dim.toInt() <= MeasurementType.all().size) {
                // Frame and slab sizes mark the stored item as having no clearance, so the item is
                // updated before any attribute is written.
                if (dim.toInt() == MeasurementType.FrameSize.typeId || dim.toInt() == MeasurementType.SlabSize.typeId) {
                    itemDetails.dimensionType = ClearanceOption.NotApplicable.id
                    itemRepository.update(itemDetails)
                }
                dimension = dim.toInt()
                clear = defaultClearance
            } else {
                dimension = prefs.getString("pref_key_dimension_type", defaultDimension.toString()).toInt()
                clear = prefs.getString("pref_key_no_measurement", defaultClearance.toString()).toInt()
                // A clearance from the preferences is kept only with the default dimension type or
                // PlasterLine; every other type uses the default.
                if (dimension != defaultDimension && dimension != MeasurementType.PlasterLine.typeId) {
                    clear = defaultClearance
                }
            }
        } catch (ex: NumberFormatException) {
            // An unreadable dimension type falls back to the saved settings
            dimension = prefs.getString("pref_key_dimension_type", defaultDimension.toString()).toInt()
            clear = prefs.getString("pref_key_no_measurement", defaultClearance.toString()).toInt()
        }

        try {
            val model =
                MeasuredValues(
                    dimension, clear
                )

            measurementModel = ItemAttributeModel()
            // Windows keep the measured values as inside values and all other types as outside
            // values, and the attribute key below follows the same choice.
            if (itemDetails.measureUnit != ProductType.WINDOW.id) {
                measurementModel.measuredValuesOutside = model
            } else {
                measurementModel.measuredValuesInside = model
            }

            // Fields 8 and 9 become the quoted width and height, rounded to one decimal; a
            // non-numeric value throws and makes this method return false.
            val quotedWidth = AppUtilities.instance.roundToDecimals(row[8].toFloat(), 1, false).toFloat()
            val quotedHeight = AppUtilities.instance.roundToDecimals(row[9].toFloat(), 1, false).toFloat()
            measurementModel.quotedSize = Size(quotedWidth, quotedHeight)
            val gson = Gson()

            // Each ItemAttribute is built with the item id, a numeric key and the JSON of the
            // value, then passed to deleteItemAttribute. The key is 3 for outside values, 2 for
            // inside values and 4 for the quoted size.
            if (itemDetails.measureUnit != ProductType.WINDOW.id) {
                attributeRepository.deleteItemAttribute(
                    ItemAttribute(
                        measurementId,
                        3,
                        gson.toJson(measurementModel.measuredValuesOutside)
                    )
                )
            } else {
                attributeRepository.deleteItemAttribute(
                    ItemAttribute(
                        measurementId,
                        2,
                        gson.toJson(measurementModel.measuredValuesInside)
                    )
                )
            }
            attributeRepository.deleteItemAttribute(
                ItemAttribute(
                    measurementId,
                    4,
                    gson.toJson(measurementModel.quotedSize)
                )
            )
        } catch (ex: Exception) {
            return false
        }
        return true
    }

    // Returns false when the materials of the item could not be stored.
    private suspend fun insertMaterials(row: Array<String>, measurementId: Long): Boolean {
        // Rows without the material fields (10, 11 and 12) succeed with nothing stored.
        if (row.size <= 10) {
            return true
        }

        try {
        // With no material code, the colon-separated widths and weights are each summed, for
        // example "10:20" gives 30. A row is stored with an empty category only when both sums are
        // above zero.
        if (row[10].isEmpty()) {
            // Custom
            var wd = 0f
            for (width in row[11].split(":")) {
                wd += width.toFloat()
            }
            var wt = 0f
            for (weight in row[12].split(":")) {
                wt += weight.toFloat()
            }
            if (wd > 0.0f && wt > 0.0f) {
                val item = MeasurementItem()
                item.sheetId = measurementId
                item.category = ""
                item.weight = wt
                detailRepository.insertItemSolution(item)
            }
            return true
        }

            // The number of "/" separators chooses the layout: none is a single material, exactly
            // two are three slots, and any other count succeeds without storing anything.
            val materialNames = row[10].split("/")
            val weights = row[12].split(":")
            val widths = row[11].split(":")
            val selectedMaterials = materialNames.size - 1

            // The widths are only checked to be numbers
            for (width in widths) {
                width.toFloat()
            }
            var wt = 0f
            for (weight in weights) {
                wt += weight.toFloat()
            }

            // Single
            if (selectedMaterials == 0) {
                // A single material whose style is not found stores nothing. If its summed weight
                // lies outside the style's minHeight to maxHeight range, the row is still stored
                // but with an empty category.
                val style = designStyle?.findByProductCode(row[10])
                if (style == null) {
                    return true
                }
                val item = MeasurementItem()
                item.sheetId = (measurementId)
                item.category = (row[10])
                item.weight = wt
                if (!(item.weight <= style.maxHeight && item.weight >= style.minHeight)) {
                    item.category = ("")
                }
                detailRepository.insertItemSolution(item)
                return true
            } else {
                if (selectedMaterials != 2) {
                    // Error selected materials
                    return true
                }
            }
            // The three slots read consecutive slices of the weights, each as long as that style's
            // verticalDivisions. For example "A/B/C" with divisions 2, 1 and 1 and weights
            // "1:2:3:4" gives scale 3, weight 3 and cost 4. An empty or unknown slot does not move
            // the start, and a slice past the end throws, which returns false.
            val item = MeasurementItem()
            item.sheetId = (measurementId)
            var start = 0
            var length: Int

            if (!materialNames[0].isEmpty()) {
                val style = designStyle?.findByProductCode(materialNames[0])
                if (style != null) {
                    length = style.verticalDivisions.toInt()
                    var sum = 0f
                    for (j in start until start + length) {
                        if (!weights[j].isEmpty()) {
                            sum += weights[j].toFloat()
                        }
                    }
                    item.scale = sum
                    item.itemName = (materialNames[0])
                    start += length
                }
            }

            if (!materialNames[1].isEmpty()) {
                val style = designStyle?.findByProductCode(materialNames[1])
                if (style != null) {
                    length = style.verticalDivisions.toInt()
                    var sum = 0f
                    for (j in start until start + length) {
                        if (!weights[j].isEmpty()) {
                            sum += weights[j].toFloat()
                        }
                    }
                    item.weight = sum
                    item.category = (materialNames[1])
                    start += length
                }
            }
            if (!materialNames[2].isEmpty()) {
                val style = designStyle?.findByProductCode(materialNames[2])
                if (style != null) {
                    length = style.verticalDivisions.toInt()
                    var sum = 0f
                    for (j in start until start + length) {
                        if (!weights[j].isEmpty()) {
                            sum += weights[j].toFloat()
                        }
                    }
                    item.cost = sum
                    item.description = (materialNames[2])
                }
            }
            // Nothing is stored when none of the three slots found a style.
            if (item.itemName == null && item.category == null && item.description == null
            ) {
                return true
            }
            detailRepository.insertItemSolution(item)
        } catch (ex: Exception) {
            return false
        }
        return true
    }

    suspend fun deleteProject(projectId: Long) {
        projectRepository.deleteProject(projectId)
    }

    //endregion

    //region VALIDATION
    suspend fun validateRows(): Int {
        var result = ProjectResult.Fail.ordinal
        if (rows.size == 0) {
            return result
        }
        result = ProjectResult.Success.ordinal
        try {
            // A non-null id returned for the sheet name means ProjectAlreadyExist when the tags
            // are valid, and that id is kept in projectDetails.recordId.
            val projectId = projectRepository.insertProjectNo(rows[1][1])
            if (rows[0][0].trim { it <= ' ' } == headerTag) {
                if (rows[0][1].trim { it <= ' ' } == versionTag) {
                    if (rows[1][0].trim { it <= ' ' } == footerTag) {
                        if (projectId != null) {
                            projectDetails.recordId = projectId
                            result = ProjectResult.ProjectAlreadyExist.ordinal
                        }
                    } else {
                        result = ProjectResult.Fail.ordinal
                    }
                } else {
                    result = ProjectResult.Fail.ordinal
                }
            } else {
                result = ProjectResult.Fail.ordinal
            }

            for (i in 2 until rows.size - 2) {
                if (rows[i][0] != itemTag) {
                    result = ProjectResult.Fail.ordinal
                    break
                }
            }
        } catch (ex: IndexOutOfBoundsException) {
            result = ProjectResult.Fail.ordinal
        }
        return result
    }

    @SuppressLint("Range")
    fun getFileName(context: Context, contentURI: Uri): String? {
        var fileName: String?
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(contentURI, null, null, null, null)
        fileName = if (cursor == null) {
            File(contentURI.path!!).name
        } else {
            try {
                cursor.moveToFirst()
                var name: String? = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                if (name == null) {
                    name = File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))).name
                }
                name
            } finally {
                cursor.close()
            }
        }
        return fileName
    }
    //endregion
}

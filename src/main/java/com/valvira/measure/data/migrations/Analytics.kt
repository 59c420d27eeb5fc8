/*
 * Holds the Room migrations that carry the local database from schema version 55 to 64. Each step
 * is a Migration property, and Room runs them in version order when it opens an older database.
 * Besides plain SQL on tables such as Item, ItemAttribute, ItemSolution, Project and Settings,
 * several steps rewrite JSON kept in text columns: they parse it with JSONObject or Gson, fill a
 * newer model object and write the Gson output back. Several steps also read or write shared
 * preferences through PreferenceHelper. The steps depend on one another's output, so they must run
 * in sequence: the 60 to 61 step turns integer design style ids into product code strings, and the
 * 61 to 62 step then matches those strings.
 */
package com.valvira.measure.data.migrations

import android.app.Activity
import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.fragment.FragmentUtils
import app.measure.BrickCount
import app.measure.BrickCountOld
import app.measure.HaFFLValues
import app.measure.MeasuredValues
import app.measure.MeasuredValuesOld
import app.measure.MmaModel
import app.measure.Size
import app.model.ClearanceOption
import app.model.DocumentType
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ProductType
import app.model.RoughOpeningType
import app.model2.EmailDocumentText
import app.model2.FrameConfig
import app.model2.FrameSizeOther
import app.units.UnitConvert
import com.google.gson.Gson
import com.valvira.measure.R
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.utilities.UserProfileSettings
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.abs

/**
 * The constructor's context is captured by the migration objects below. They use it for string
 * resources, the design style cache and user profile setup, and the 56 to 57 step uses it to reach
 * the Application only when it is an Activity.
 */
class Analytics(context: Context) {

    // ROOMDB
    val migration55To56: Migration = object : Migration(55, 56) {
        // Registers the 55 to 56 step with an empty body, so Room can pass this version without
        // running any statement.
        override fun migrate(database: SupportSQLiteDatabase) {

        }
    }

    val migration56To57: Migration = object : Migration(56, 57) {
        override fun migrate(database: SupportSQLiteDatabase) {
            if (context is Activity) {
                val application = context.application
                application?.let {

                    // 3) RUN CODE ON THE MAIN DISPATCHER USING COROUTINE
                    CoroutineScope(Dispatchers.Main).launch {

                        // 4) DELETE COPYRIGHT 13 and 14.
                        CopyrightRepository(application).deleteItemsByIds(arrayOf(13, 14))

                    }
                }
            }

            // 5) SET DEFAULT PREFERENCES.
            Preferences.resetUserData()

            // 6) UPDATE DEMO PROJECT
            database.execSQL("Update Item set ProjectId = -1 where ProjectId=(Select Project.Id from Project where ProjectNo= 'DEMO0001')")
            // The order of these two statements matters. The Item update finds the demo project's
            // current Id through its ProjectNo. If Project.Id were set to -1 first, that subquery
            // would return -1, and the demo items would keep the project's old Id.
            database.execSQL("Update Project set Id = -1 where ProjectNo= 'DEMO0001'")


            // 8) FRAME SLAB SIZE FRACTIONAL.
            database.query("SELECT Value FROM Settings Where Key = 6 LIMIT 1").use {

                // An empty Settings table, or a null value in the row, skips the frame config step
                // without error.
                if (it != null) {
                    if (it.moveToFirst()) {
                        it.getString(0)?.let { frameConfigModelJson ->
                            try {

                                // The slab size is read from slabSize.absolute and, if that key is
                                // missing or unparsable, from slabSize.mm. If both fail, the
                                // exception reaches the outer catch, and the Settings row stays
                                // unchanged.
                                val fractionalSlabSizeInMM: Float = try {
                                    JSONObject(frameConfigModelJson).getJSONObject("slabSize").getDouble("absolute").toFloat()
                                } catch (e: Exception) {
                                    JSONObject(frameConfigModelJson).getJSONObject("slabSize").getDouble("mm").toFloat()
                                }

                                // Re-reads the whole config through Gson so that all other fields
                                // survive when the object is serialized back below.
                                val frameConfigModel = Gson().fromJson(frameConfigModelJson, FrameConfig::class.java)
                                frameConfigModel.setSlabSize(FrameSizeOther(fractionalSlabSizeInMM, UnitConvert.formatInchFraction(fractionalSlabSizeInMM)))
                                frameConfigModel.setPlasterLineSize(FrameSizeOther(25.0f, UnitConvert.formatInchFraction(25.4f)))

                                // Any exception in the parse or the update is swallowed by the
                                // empty catch, so a malformed frame config never stops the rest of
                                // this migration.
                                database.execSQL("UPDATE Settings SET Value = '${Gson().toJson(frameConfigModel)}' Where Key = 6")
                            } catch (exception: Exception) {
                            }

                        }
                    }
                }
            }

            // 9) NEW DIMENSION TYPES REPLACE OLD.
            val dimensionSelectedValue = Preferences.getString("pref_key_dimension_type", MeasurementType.RoughOpening.typeId.toString()).toInt()
            // These defaults remain if the stored preference matches none of the branches below.
            // For example, a PopularSize selection falls through to RoughOpening with one size. A
            // non-numeric preference string makes toInt throw, and that fails the migration.
            var selectedDimensionType = MeasurementType.RoughOpening.typeId
            var selectedNoMeasuredValues = MeasureSize._1_size.typeId
            when {

                // Each old RoughOpeningType id is split into two new preferences, a measurement
                // type and a number of measured sizes. For example, RoughOpening3Sizes becomes
                // type RoughOpening with _3_sizes.
                dimensionSelectedValue == RoughOpeningType.RoughOpening.id -> {
                    selectedDimensionType = MeasurementType.RoughOpening.typeId
                    selectedNoMeasuredValues = MeasureSize._1_size.typeId
                }
                dimensionSelectedValue == RoughOpeningType.RoughOpening2Sizes.id -> {
                    selectedDimensionType = MeasurementType.RoughOpening.typeId
                    selectedNoMeasuredValues = MeasureSize._2_sizes.typeId
                }
                dimensionSelectedValue == RoughOpeningType.RoughOpening3Sizes.id -> {
                    selectedDimensionType = MeasurementType.RoughOpening.typeId
                    selectedNoMeasuredValues = MeasureSize._3_sizes.typeId
                }
                dimensionSelectedValue == RoughOpeningType.RoughOpening3Sizes2Diagonal.id -> {
                    selectedDimensionType = MeasurementType.RoughOpening.typeId
                    selectedNoMeasuredValues = MeasureSize._3_sizes_2_diagonals.typeId
                }

                dimensionSelectedValue == RoughOpeningType.FrameSize.id -> {
                    selectedDimensionType = MeasurementType.FrameSize.typeId
                    selectedNoMeasuredValues = MeasureSize._1_size.typeId
                }
                dimensionSelectedValue == RoughOpeningType.SlabSize.id -> {
                    selectedDimensionType = MeasurementType.SlabSize.typeId
                    selectedNoMeasuredValues = MeasureSize._1_size.typeId
                }
            }

            Preferences.let{
                it.putString("pref_key_dimension_type", selectedDimensionType.toString())
                it.putString("pref_key_no_measurement", selectedNoMeasuredValues.toString())
            }

            // NEW DIMENSION LIST REPLACE OLD.
            val dimensionLookupList: List<String>? = Preferences.getStringSet("pref_key_setting_dimension_list", null)?.toList()

            // CREATE TWO LISTS FOR DIMENSIONS AND NO SIZES.
            val newListSizes1 = HashSet<String>()
            val newListSizes2 = HashSet<String>()

            // Each old entry adds its measurement type to the first set. Only the rough opening
            // variants also add a size count to the second set. Because both are HashSets,
            // selecting several rough opening variants still yields one RoughOpening type entry,
            // with one size entry per variant.
            if (dimensionLookupList != null) {
                // CONVERT EVERY DIMENSION TYPE INTO TWO LIST THAT LATER STORED INTO SHARED PREF FILE.
                if(dimensionLookupList.contains(RoughOpeningType.RoughOpening.id.toString())){
                    newListSizes1.add(MeasurementType.RoughOpening.typeId.toString())
                    newListSizes2.add(MeasureSize._1_size.typeId.toString())
                }
                if(dimensionLookupList.contains(RoughOpeningType.RoughOpening2Sizes.id.toString())){
                    newListSizes1.add(MeasurementType.RoughOpening.typeId.toString())
                    newListSizes2.add(MeasureSize._2_sizes.typeId.toString())
                }
                if(dimensionLookupList.contains(RoughOpeningType.RoughOpening3Sizes.id.toString())){
                    newListSizes1.add(MeasurementType.RoughOpening.typeId.toString())
                    newListSizes2.add(MeasureSize._3_sizes.typeId.toString())
                }
                if(dimensionLookupList.contains(RoughOpeningType.RoughOpening3Sizes2Diagonal.id.toString())){
                    newListSizes1.add(MeasurementType.RoughOpening.typeId.toString())
                    newListSizes2.add(MeasureSize._3_sizes_2_diagonals.typeId.toString())
                }
                if(dimensionLookupList.contains(RoughOpeningType.PopularSize.id.toString())){
                    newListSizes1.add(MeasurementType.PopularSize.typeId.toString())
                }
                if(dimensionLookupList.contains(RoughOpeningType.SlabSize.id.toString())){
                    newListSizes1.add(MeasurementType.SlabSize.typeId.toString())
                }
                if(dimensionLookupList.contains(RoughOpeningType.FrameSize.id.toString())){
                    newListSizes1.add(MeasurementType.FrameSize.typeId.toString())
                }
                if(dimensionLookupList.contains(RoughOpeningType.BrickCount.id.toString())){
                    newListSizes1.add(MeasurementType.BrickCount.typeId.toString())
                }
                if(dimensionLookupList.contains(RoughOpeningType.AspectRatio.id.toString())){
                    newListSizes1.add(MeasurementType.AspectRatio.typeId.toString())
                }
            }

            // SlabSize is added whether or not the old list held it. It is also added when no list
            // was stored at all.
            newListSizes1.add(MeasurementType.SlabSize.typeId.toString())

            // INSURANCE, ADD ONE SIZE TO MEASUREMENT DIMENSIONS LIST.
            if(newListSizes2.size == 0)  newListSizes2.add(MeasureSize._1_size.typeId.toString())

            // NOT POSSIBLE! ADD ROUGH OPENING
            if(newListSizes1.size == 0)  newListSizes1.add(MeasurementType.RoughOpening.typeId.toString())

            // SAVE LIST TO SHARED PREF FILE.
            Preferences.let{
                it.putStringSet("pref_key_setting_dimension_list",  newListSizes1)
                it.putStringSet("pref_key_no_measurement_list",  newListSizes2)
            }


            // MEASURED SIZES GET UPDATED
            val qry = "SELECT Id, ItemId, AttributeId, Value FROM ItemAttribute WHERE AttributeId IN (2,3)"
            // Rewrites every measured value stored under attribute ids 2 and 3 from the
            // MeasuredValuesOld JSON shape to the MeasuredValues shape. The row's AttributeId is
            // kept as read.
            val cur = database.query(qry)
            if (cur != null && cur.moveToFirst()) {
                do {
                    val itemAttributeId = cur.getInt(cur.getColumnIndexOrThrow("Id"))
                    val itemId = cur.getInt(cur.getColumnIndexOrThrow("ItemId"))
                    var attrId = cur.getInt(cur.getColumnIndexOrThrow("AttributeId"))
                    val jsonValue = cur.getString(cur.getColumnIndexOrThrow("Value"))

                    if (jsonValue != null) {
                        // Rows whose Value is null are skipped. JSON that Gson cannot parse throws
                        // here and aborts the migration.
                        val measuredValuesOld = Gson().fromJson(jsonValue, MeasuredValuesOld::class.java)

                        // Starts from RoughOpening with one size, so an old type that matches no
                        // branch below keeps these defaults. AspectRatio deliberately relies on
                        // this.
                        val measuredValues = MeasuredValues(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)
                        measuredValues.width = measuredValuesOld.width
                        measuredValues.height = measuredValuesOld.height

                        measuredValues.clearance = measuredValuesOld.clearance
                        measuredValues.isAspectWidth = measuredValuesOld.isAspectWidth
                        measuredValues.isAspectHeight = measuredValuesOld.isAspectHeight
                        measuredValues.measuredTypeWidth = measuredValuesOld.measuredTypeWidth
                        measuredValues.measuredTypeHeight = measuredValuesOld.measuredTypeHeight

                        when {
                            measuredValuesOld.getType() == RoughOpeningType.RoughOpening.id -> {
                                measuredValues.setType(MeasurementType.RoughOpening.typeId)
                                measuredValues.setMeasurement(MeasureSize._1_size.typeId)
                            }
                            measuredValuesOld.getType() == RoughOpeningType.RoughOpening2Sizes.id -> {
                                measuredValues.setType(MeasurementType.RoughOpening.typeId)
                                measuredValues.setMeasurement(MeasureSize._2_sizes.typeId)
                            }
                            measuredValuesOld.getType() == RoughOpeningType.RoughOpening3Sizes.id -> {
                                measuredValues.setType(MeasurementType.RoughOpening.typeId)
                                measuredValues.setMeasurement(MeasureSize._3_sizes.typeId)
                            }
                            measuredValuesOld.getType() == RoughOpeningType.RoughOpening3Sizes2Diagonal.id -> {
                                measuredValues.setType(MeasurementType.RoughOpening.typeId)
                                measuredValues.setMeasurement(MeasureSize._3_sizes_2_diagonals.typeId)
                            }
                            measuredValuesOld.getType() == RoughOpeningType.PopularSize.id -> {
                                measuredValues.setType(MeasurementType.PopularSize.typeId)
                                measuredValues.setMeasurement(MeasureSize._1_size.typeId)
                            }
                            measuredValuesOld.getType() == RoughOpeningType.SlabSize.id -> {
                                measuredValues.setType(MeasurementType.SlabSize.typeId)
                                measuredValues.setMeasurement(MeasureSize._1_size.typeId)
                            }
                            measuredValuesOld.getType() == RoughOpeningType.FrameSize.id -> {
                                measuredValues.setType(MeasurementType.FrameSize.typeId)
                                measuredValues.setMeasurement(MeasureSize._1_size.typeId)
                            }
                            measuredValuesOld.getType() == RoughOpeningType.BrickCount.id -> {
                                measuredValues.setType(MeasurementType.BrickCount.typeId)
                                measuredValues.setMeasurement(MeasureSize._1_size.typeId)
                            }
                            measuredValuesOld.getType() == RoughOpeningType.AspectRatio.id -> {
                                // ASPECT RATIO KEEPS THE DEFAULT DIMENSION TYPE.
                            }
                            measuredValuesOld.getType() == RoughOpeningType.ExteriorRoughOpening.id -> {
                                measuredValues.setType(MeasurementType.ExteriorRoughOpening.typeId)
                                measuredValues.setMeasurement(MeasureSize._1_size.typeId)
                            }
                        }

                        // INSIDE ALL CALCULATIONS ARE DONE ON SIZE LEFT, RIGHT TOP BOTTOM. ENSURE VALUES ARE IN ABSOLUTE VALUE.

                        measuredValues.clearance?.let { clearance ->
                            // IF IT IS SLAB SIZE, FRAME SIZE, PLASTER LINE.
                            if (measuredValues.getType() == MeasurementType.SlabSize.typeId || measuredValues.getType() == MeasurementType.PlasterLine.typeId) {
                                // For slab size and plaster line values, each non-null clearance
                                // side is replaced by its absolute value. For example, -3.5
                                // becomes 3.5.
                                clearance.left?.let { clearance.left = abs(it.toFloat()) }
                                clearance.right?.let { clearance.right = abs(it.toFloat()) }
                                clearance.top?.let { clearance.top = abs(it.toFloat()) }
                                clearance.bottom?.let { clearance.bottom = abs(it.toFloat()) }
                            }else{
                                // TEST INSTALLATION TYPE
                                val qry2 = "SELECT InstallationType FROM Item WHERE Id IN($itemId) LIMIT 1"
                                // For the other measurement types, the clearance handling depends
                                // on the owning Item's InstallationType. One query runs per
                                // attribute row.
                                val cur2 = database.query(qry2)
                                if (cur2 != null && cur2.moveToFirst()) {
                                    val installationType = cur2.getInt(cur2.getColumnIndexOrThrow("InstallationType"))
                                    // For the Clearance and Overlap installation types, each
                                    // non-null side goes through AppUtilities.absoluteValue. Any
                                    // other installation type, or a missing Item row, leaves the
                                    // clearance values as parsed.
                                    if(installationType == ClearanceOption.Clearance.id){
                                        clearance.left?.let { clearance.left = AppUtilities.absoluteValue(it.toFloat()) }
                                        clearance.right?.let { clearance.right = AppUtilities.absoluteValue(it.toFloat()) }
                                        clearance.top?.let { clearance.top = AppUtilities.absoluteValue(it.toFloat()) }
                                        clearance.bottom?.let { clearance.bottom = AppUtilities.absoluteValue(it.toFloat()) }
                                    }else if(installationType == ClearanceOption.Overlap.id){
                                        clearance.left?.let { clearance.left = AppUtilities.absoluteValue(it.toFloat()) }
                                        clearance.right?.let { clearance.right = AppUtilities.absoluteValue(it.toFloat()) }
                                        clearance.top?.let { clearance.top = AppUtilities.absoluteValue(it.toFloat()) }
                                        clearance.bottom?.let { clearance.bottom = AppUtilities.absoluteValue(it.toFloat()) }
                                    }
                                }
                                cur2.close()
                            }
                        }

                        // The converted model is written back into the same ItemAttribute row,
                        // matched by its Id. The Gson JSON is inlined into the SQL string between
                        // single quotes.
                        database.execSQL("UPDATE ItemAttribute SET AttributeId = $attrId, Value = '${Gson().toJson(measuredValues)}' WHERE Id = $itemAttributeId")
                    }
                } while (cur.moveToNext())
            }

            cur.close()

            // BRICK COUNT.
            val qry2 = "SELECT Id, AttributeId, Value FROM ItemAttribute WHERE AttributeId IN (7)"
            val cur2 = database.query(qry2)
            if (cur2 != null && cur2.moveToFirst()) {
                do {
                    val itemAttributeId = cur2.getInt(cur2.getColumnIndexOrThrow("Id"))
                    var attrId = cur2.getInt(cur2.getColumnIndexOrThrow("AttributeId"))
                    val jsonValue = cur2.getString(cur2.getColumnIndexOrThrow("Value"))

                    if (jsonValue != null) {
                        // The brick height starts from the pref_key_ma_brick_height preference,
                        // used only when the stored JSON supplies no height. A non-numeric
                        // preference makes toFloat throw.
                        val brickCount = BrickCount(0,
                            Preferences.getString("pref_key_ma_brick_height", "0").toFloat(),
                            0.0f
                        )


                        // A value containing the text count or brickHeight is treated as the
                        // BrickCountOld shape and deserialized through FragmentUtils. Any other
                        // value is read as raw JSON with single-letter keys.
                        if(jsonValue.contains("count") || jsonValue.contains("brickHeight")){
                            val brickCountOld = FragmentUtils.deserialize(BrickCountOld::class.java, jsonValue) as BrickCountOld
                            brickCount.count = brickCountOld.count
                            brickCount.brickHeight = brickCountOld.brickHeight
                            brickCount.mortarHeight = 0f
                        }else{
                            // This JSONObject constructor throws on a value that is not a JSON
                            // object, which aborts the migration.
                            val json = JSONObject(jsonValue)
                            brickCount.mortarHeight = 0f

                            // Backup if has "o" & "p" then "e" & "f"
                            if(json.has("o") && json.has("p")){
                                // Two single-letter layouts are accepted. o and p give the count
                                // and the height, and e and f are tried next. A row matching
                                // neither layout is left unchanged.
                                brickCount.count = json.getInt("o")
                                brickCount.brickHeight = json.getDouble("p").toFloat()
                                database.execSQL("UPDATE ItemAttribute SET AttributeId = $attrId, Value = '${Gson().toJson(brickCount)}' WHERE Id = $itemAttributeId")
                            } else if(json.has("e") && json.has("f")){
                                brickCount.count = json.getInt("e")
                                brickCount.brickHeight = json.getDouble("f").toFloat()
                                database.execSQL("UPDATE ItemAttribute SET AttributeId = $attrId, Value = '${Gson().toJson(brickCount)}' WHERE Id = $itemAttributeId")
                            }
                        }
                    }

                } while (cur2.moveToNext())
            }

            cur2.close()

            // HAFFL, MA1, MA2. (HaFFLValues). (MmaModel)
            val qry3 = "SELECT Id, AttributeId, Value FROM ItemAttribute WHERE AttributeId IN (8,9,10)"
            val cur3 = database.query(qry3)

            // OLD. ONLY EFFECT VALUE TYPES THAT ARE OLD FORMAT. 8,9,10
            if (cur3 != null && cur3.moveToFirst()) {
                // In a Kotlin do-while, continue jumps to the moveToNext condition, so a skipped
                // row still advances the cursor instead of looping forever.
                do {
                    val itemAttributeId = cur3.getInt(cur3.getColumnIndexOrThrow("Id"))
                    var attrId = cur3.getInt(cur3.getColumnIndexOrThrow("AttributeId"))
                    var jsonValue = cur3.getString(cur3.getColumnIndexOrThrow("Value"))

                    when(attrId){
                        8 -> {
                            // Null values, or the literal text null, are left as they are.
                            if (jsonValue == null || jsonValue == "null") continue
                            // A value that already contains value and isConsider is taken to be in
                            // the new HaFFLValues shape and is not rewritten. This keeps a second
                            // run from altering converted rows.
                            if(jsonValue.contains("value") && jsonValue.contains("isConsider")) continue

                            val msHaFFL = HaFFLValues()
                            val json = JSONObject(jsonValue)
                            // Backup if has "o" & "p" then "e" & "f"
                            if(json.has("o") && json.has("p")){
                                // The o and p pair is checked before the e and f pair. The first
                                // key becomes the Float value, and the second becomes the Boolean
                                // isConsider. getBoolean throws if the key holds something other
                                // than a boolean.
                                msHaFFL.value = json.getDouble("o").toFloat()
                                msHaFFL.isConsider = json.getBoolean("p")
                                jsonValue = Gson().toJson(msHaFFL)
                                database.execSQL("UPDATE ItemAttribute SET AttributeId = $attrId, Value = '$jsonValue' WHERE Id = $itemAttributeId")
                            } else if(json.has("e") && json.has("f")){
                                msHaFFL.value = json.getDouble("e").toFloat()
                                msHaFFL.isConsider = json.getBoolean("f")
                                jsonValue = Gson().toJson(msHaFFL)
                                database.execSQL("UPDATE ItemAttribute SET AttributeId = $attrId, Value = '$jsonValue' WHERE Id = $itemAttributeId")
                            }
                        }
                        9, 10 -> {
                            if (jsonValue == null || jsonValue == "null") continue
                            // Values that already contain dimension1 and dimension2 are treated as
                            // converted MmaModel JSON and are skipped.
                            if(jsonValue.contains("dimension1") && jsonValue.contains("dimension2")) continue

                            // The MmaModel is built with a zero Size as dimension1, and that zero
                            // stays only if neither key layout below matches. In that case no
                            // update is written.
                            val msMmaModel = MmaModel(Size(0.0f, 0.0f))
                            val json = JSONObject(jsonValue)
                            // Backup if has "u" to "t" then "e" to "k"
                            if(json.has("u") && json.has("o") && json.has("p")
                                && json.has("q")&& json.has("r")&& json.has("s") && json.has("t")
                            ){
                                // This is the first layout. u is dimension1, o through r are
                                // dimensions 2 to 5, and s and t are the two diagonals. Each
                                // dimension is itself a JSON string that Gson parses into a Size.
                                msMmaModel.setDimension1Ref(Gson().fromJson(json.getString("u"), Size::class.java))
                                msMmaModel.dimension2 = Gson().fromJson(json.getString("o"), Size::class.java)
                                msMmaModel.dimension3 = Gson().fromJson(json.getString("p"), Size::class.java)
                                msMmaModel.dimension4 = Gson().fromJson(json.getString("q"), Size::class.java)
                                msMmaModel.dimension5 = Gson().fromJson(json.getString("r"), Size::class.java)
                                msMmaModel.diagonal1 = json.getDouble("s").toFloat()
                                msMmaModel.diagonal2 = json.getDouble("t").toFloat()
                                jsonValue = Gson().toJson(msMmaModel)
                                database.execSQL("UPDATE ItemAttribute SET AttributeId = $attrId, Value = '$jsonValue' WHERE Id = $itemAttributeId")
                            } else if(json.has("e") && json.has("f") && json.has("g") && json.has("h") && json.has("i") && json.has("j") && json.has("k")){
                                // This is the second layout. Here k is dimension1, e through h are
                                // dimensions 2 to 5, and i and j are the diagonals.
                                msMmaModel.setDimension1Ref(Gson().fromJson(json.getString("k"), Size::class.java))
                                msMmaModel.dimension2 = Gson().fromJson(json.getString("e"), Size::class.java)
                                msMmaModel.dimension3 = Gson().fromJson(json.getString("f"), Size::class.java)
                                msMmaModel.dimension4 = Gson().fromJson(json.getString("g"), Size::class.java)
                                msMmaModel.dimension5 = Gson().fromJson(json.getString("h"), Size::class.java)
                                msMmaModel.diagonal1 = json.getDouble("i").toFloat()
                                msMmaModel.diagonal2 = json.getDouble("j").toFloat()
                                jsonValue = Gson().toJson(msMmaModel)
                                database.execSQL("UPDATE ItemAttribute SET AttributeId = $attrId, Value = '$jsonValue' WHERE Id = $itemAttributeId")
                            }
                        }
                    }

                } while (cur3.moveToNext())
            }
            // Unlike the frame config step, none of the cursor loops above catches exceptions. A
            // failure in any of them aborts the whole 56 to 57 migration.
            cur3.close()
        }
    }

    val migration57To58: Migration = object : Migration(57, 58) {
        // Repeats the frame config rewrite from the 56 to 57 step, with one difference: the
        // plaster line size is also recomputed from its stored value rather than set to a fixed
        // one.
        override fun migrate(database: SupportSQLiteDatabase) {

            // Frame Size Fraction Fix.
            database.query("SELECT Value FROM Settings Where Key = 6 LIMIT 1").use {

                if (it != null) {
                    if (it.moveToFirst()) {
                        it.getString(0)?.let { frameConfigModelJson ->
                            try {

                                val fractionalSlabSizeInMM: Float = try {
                                    JSONObject(frameConfigModelJson).getJSONObject("slabSize").getDouble("absolute").toFloat()
                                } catch (e: Exception) {
                                    JSONObject(frameConfigModelJson).getJSONObject("slabSize").getDouble("mm").toFloat()
                                }

                                // Same fallback as for the slab size: absolute first, then mm. If
                                // both fail, the outer catch leaves Settings untouched.
                                val fractionalPlasterLineSizeInMM: Float = try {
                                    JSONObject(frameConfigModelJson).getJSONObject("plasterLineSize").getDouble("absolute").toFloat()
                                } catch (e: Exception) {
                                    JSONObject(frameConfigModelJson).getJSONObject("plasterLineSize").getDouble("mm").toFloat()
                                }

                                // Each size is stored again as a FrameSizeOther holding the
                                // millimetre value and its inch fraction text from
                                // UnitConvert.formatInchFraction.
                                val frameConfigModel = Gson().fromJson(frameConfigModelJson, FrameConfig::class.java)
                                frameConfigModel.setSlabSize(FrameSizeOther(fractionalSlabSizeInMM, UnitConvert.formatInchFraction(fractionalSlabSizeInMM)))
                                frameConfigModel.setPlasterLineSize(FrameSizeOther(fractionalPlasterLineSizeInMM, UnitConvert.formatInchFraction(fractionalPlasterLineSizeInMM)))

                                database.execSQL("UPDATE Settings SET Value = '${Gson().toJson(frameConfigModel)}' Where Key = 6")
                            } catch (exception: Exception) {
                            }

                        }
                    }
                }
            }
        }
    }

    val migration58To59: Migration = object : Migration(58, 59) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // The user profile settings are applied again only if a user type has been stored. The
            // -1 default means none has been stored.
            if(Preferences.getInt("pref_key_user_type", -1) != -1) {
                UserProfileSettings().configure(Preferences.getInt("pref_key_user_type", -1), context)
            }

            // Rebuilds the Project table by a create, copy, drop and rename sequence. The copy
            // runs while the old table still exists, so no rows are lost. Latitude and Longitude
            // are not copied, so every row gets their 0.0 defaults.
            database.execSQL("CREATE TABLE Project1(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ProjectNo TEXT NOT NULL, Name TEXT, AddressLine1 TEXT, AddressLine2 TEXT, City TEXT, State TEXT, ZipCode TEXT, Country TEXT, Latitude REAL NOT NULL DEFAULT 0.0, Longitude REAL NOT NULL DEFAULT 0.0, Telephone TEXT, OtherTelephone TEXT, Email TEXT, CustomerReference TEXT, Comment TEXT, LastModifiedOn INTEGER NOT NULL, IsDemo INTEGER NOT NULL, StatusId INTEGER NOT NULL)")
            // The unique index is created before the copy. If existing projects share a ProjectNo,
            // the INSERT below fails with a constraint error, and the migration throws.
            database.execSQL("CREATE UNIQUE INDEX index_project_number ON Project1 (ProjectNo)")
            database.execSQL("INSERT INTO Project1(Id, ProjectNo, Name, AddressLine1, AddressLine2, City, State, ZipCode, Country, Telephone, OtherTelephone, Email, CustomerReference, Comment, LastModifiedOn, IsDemo, StatusId) SELECT Id, ProjectNo, Name, AddressLine1, AddressLine2, City, State, ZipCode, Country, Telephone, OtherTelephone, Email, CustomerReference, Comment, LastModifiedOn, IsDemo, StatusId FROM Project")
            database.execSQL("DROP TABLE Project")
            // SQLite keeps the index attached to the table through the rename, so
            // index_project_number ends up on Project.
            database.execSQL("ALTER TABLE Project1 RENAME TO Project")

            // Settings key 9 holds the e-mail document text as JSON. It is handled only when that
            // row exists.
            val cursor = database.query("SELECT Value FROM Settings WHERE Key == 9 LIMIT 1")
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    val docText = FragmentUtils.deserialize(EmailDocumentText::class.java, cursor.getString(cursor.getColumnIndexOrThrow("Value"))) as EmailDocumentText
                    // An empty document header is filled from seven string resources joined in
                    // order. A header that is already set is kept.
                    if (docText.documentHeader.isEmpty()) {
                        docText.documentHeader = context.getString(R.string.document_header_part1) + context.getString(R.string.document_header_part2) + context.getString(R.string.document_header_part3) + context.getString(R.string.document_header_part4) + context.getString(R.string.document_header_part5) + context.getString(R.string.document_header_part6) + context.getString(R.string.document_header_part7)
                        database.execSQL("UPDATE Settings SET Value = '${Gson().toJson(docText)}' WHERE Key == 9")
                    }
                }
            }
            cursor.close()

            // Sets the quotation header text on ProjectDocumentText rows with ProjectId -1 and the
            // quotation document type.
            val quotationHeaderText = context.getString(R.string.project_quotation_header)
            database.execSQL("UPDATE ProjectDocumentText SET HeaderText = \"$quotationHeaderText\" WHERE ProjectId == -1 and DocumentType == ${DocumentType.QUOTATION.id}")

        }
    }

    val migration59To60: Migration = object :  Migration(59, 60) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Resets the listed main design style ids to 0. The ids are matched literally, and
            // each row found is updated by its own Id.
            val cur = database.query("Select Id,MainLiteDesignStyleId from ItemSolution  where MainLiteDesignStyleId in (443,444, 457,458,417, 472,489, 490, 507, 508)")
            // The count check keeps moveToFirst and the do-while from reading an empty cursor.
            if (cur.count > 0) {
                cur.moveToFirst()
                do {
                    val solId = cur.getInt(cur.getColumnIndexOrThrow("Id"))
                    database.execSQL("Update ItemSolution set MainLiteDesignStyleId = 0 where Id= $solId")
                } while (cur.moveToNext())
            }
            cur.close()
        }
    }

    val migration60To61: Migration = object :  Migration(60, 61) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Builds ItemSolution1, in which the three design style columns become TEXT, and adds
            // a cascading foreign key to Item. The old ItemSolution table stays in place until the
            // loop below has read it, and only then is it dropped and the new table renamed.
            database.execSQL("CREATE TABLE ItemSolution1(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ItemId INTEGER NOT NULL,TopLiteDesignStyleId TEXT ,MainLiteDesignStyleId TEXT ,BottomLiteDesignStyleId TEXT ,TopLiteHeight REAL NOT NULL,MainLiteHeight REAL NOT NULL,BottomLiteHeight REAL NOT NULL,ProductId TEXT, Price REAL, Cost REAL, FOREIGN KEY(ItemId) REFERENCES Item(Id) ON UPDATE CASCADE ON DELETE CASCADE)")
            database.execSQL("INSERT INTO ItemSolution1(Id , ItemId ,TopLiteDesignStyleId  ,MainLiteDesignStyleId  ,BottomLiteDesignStyleId  ,TopLiteHeight ,MainLiteHeight ,BottomLiteHeight ,ProductId , Price , Cost) select Id , ItemId ,TopLiteDesignStyleId  ,MainLiteDesignStyleId  ,BottomLiteDesignStyleId  ,TopLiteHeight ,MainLiteHeight ,BottomLiteHeight ,ProductId , Price , Cost  from ItemSolution ")

            // UPDATE ID
            val cur = database.query("Select Id,ItemId,TopLiteDesignStyleId,MainLiteDesignStyleId,BottomLiteDesignStyleId from ItemSolution")
            // The cursor reads the old integer ids from ItemSolution. The results go into
            // ItemSolution1, whose rows were copied with the same Ids.
            if (cur.count > 0) {
                cur.moveToFirst()
                // The cache resolves style numbers to product codes. One instance is shared by
                // every row.
                val designStyleCache = DesignStyleCache(context)
                do {
                    val solId = cur.getInt(cur.getColumnIndexOrThrow("Id"))
                    val itemId = cur.getInt(cur.getColumnIndexOrThrow("ItemId"))
                    var topId = cur.getInt(cur.getColumnIndexOrThrow("TopLiteDesignStyleId"))
                    var mainId = cur.getInt(cur.getColumnIndexOrThrow("MainLiteDesignStyleId"))
                    var bottomId = cur.getInt(cur.getColumnIndexOrThrow("BottomLiteDesignStyleId"))

                    // The item type defaults to -1 when the Item row is missing.
                    val itemCur = database.query("Select ItemType from Item Where Id IN ($itemId)")
                    var itemTypeId = -1
                    // LOAD ITEM TYPE
                    if (itemCur.count > 0) {
                        itemCur.moveToFirst()
                        itemTypeId = itemCur.getInt(itemCur.getColumnIndexOrThrow("ItemType"))
                    }
                    itemCur.close()

                    // FIX TOP, MAIN, BOTTOM SOL
                    val fromIds = arrayOf(385,403,404,389,813,395,818,819,219,157,158,165,183,184,175,187,197,205,377,378,599,600,407,417,425)
                    val toIds = arrayOf(387,627,628,0,0,397,415,416,213,155,156,167,595,596,177,189,199,207,375,376,376,375,409,419,427)
                    // fromIds and toIds are parallel arrays: an id found at an index in fromIds is
                    // replaced by the id at the same index in toIds. For example, topId 385 sits
                    // at index 0, so it becomes 387.
                    if(fromIds.contains(topId)) topId = toIds[fromIds.indexOf(topId)]
                    if(fromIds.contains(mainId)) mainId  = toIds[fromIds.indexOf(mainId)]
                    if(fromIds.contains(bottomId)) bottomId  = toIds[fromIds.indexOf(bottomId)]

                    // FIX MAIN SOL, DEPENDING ON ITEM TYPE

                    val mainFromIds = arrayOf(9,21,22,33,49,50,61,62,64, 77,89,173,201,209)
                    val mainToIdsWindow = arrayOf(5,17,18,29,45,46,57,58,64, 73,85,1237,201,209)
                    val mainToIdsOther = arrayOf(9,21,22,33,49,50,61,62,288, 77,89,1111, 421,429)

                    // This second map applies to the main style only and depends on the item type.
                    // For example, mainId 64 stays 64 for a window but becomes 288 otherwise, and
                    // 173 becomes 1237 or 1111.
                    if(mainFromIds.contains(mainId)){
                        mainId = if(itemTypeId == ProductType.WINDOW.id) {
                            mainToIdsWindow[mainFromIds.indexOf(mainId)]
                        }else{
                            mainToIdsOther[mainFromIds.indexOf(mainId)]
                        }
                    }

                    // FIX TOP SOL FROM DESIGN STYLE ON DEPEND OF MAIN SOL.
                    val mainSolItem = designStyleCache.findByStyleNo(mainId)
                    // A main style id that is unknown to the cache yields an empty product code.
                    // That code matches none of the prefix tests below, and it is written as an
                    // empty string.
                    val mainSolStyleNo = mainSolItem?.productCode ?: ""

                    val shortNeededTopIds = intArrayOf(18,29,17,45,46,57,58,73,85,147, 585,587,589)
                    val longNeededTopIds = intArrayOf(22,33,21,49,50,61,62,77,89, 1100,1105,1106,1107)


                    // TOP SOL - SHORT TO LONG
                    if(shortNeededTopIds.contains(topId) && (mainSolStyleNo.startsWith("X") || mainSolStyleNo.startsWith("Y") || mainSolStyleNo.startsWith("S") || mainSolStyleNo.startsWith("W") || mainSolStyleNo.startsWith("L") || mainSolStyleNo.startsWith("P")) ){
                        // When the main code starts with X, Y, S, W, L or P, a short top style is
                        // swapped for the long one at the same index. For example, top 18 becomes
                        // 22.
                        topId = longNeededTopIds[shortNeededTopIds.indexOf(topId)]
                    }

                    // TOP SOL - LONG TO SHORT
                    if(longNeededTopIds.contains(topId) && (mainSolStyleNo.startsWith("B") || mainSolStyleNo.startsWith("C") || mainSolStyleNo.startsWith("D")) ){
                        // This runs after the short to long swap. Its B, C and D prefixes do not
                        // overlap those above, so it never undoes that swap. For example, top 22
                        // becomes 18 under a B main code.
                        topId = shortNeededTopIds[longNeededTopIds.indexOf(topId)]
                    }

                    // The top and bottom ids are resolved to product codes just like the main one.
                    // Ids missing from the cache become empty strings.
                    val topSolItem = designStyleCache.findByStyleNo(topId)
                    val topSolStyleNo = topSolItem?.productCode ?: ""

                    val bottomSolItem = designStyleCache.findByStyleNo(bottomId)
                    val bottomNo = bottomSolItem?.productCode ?: ""


                    // ITEM TYPE FROM THE MAIN SOL STYLE PREFIX.
                    if(mainSolStyleNo.startsWith("X") || mainSolStyleNo.startsWith("Y") ){
                        // The main code's first letter sets the item type. X or Y gives entrance
                        // doors, S or W gives garden doors, B, C or D gives a window, and L or P
                        // gives a door. Any other prefix keeps the type read from Item.
                        itemTypeId = ProductType.ENTRANCE_DOORS.id
                    }else if(mainSolStyleNo.startsWith("S") || mainSolStyleNo.startsWith("W") ){
                        itemTypeId = ProductType.GARDEN_DOORS.id
                    }else if(mainSolStyleNo.startsWith("B") || mainSolStyleNo.startsWith("C") || mainSolStyleNo.startsWith("D")){
                        itemTypeId = ProductType.WINDOW.id
                    }else if(mainSolStyleNo.startsWith("L") || mainSolStyleNo.startsWith("P")){
                        itemTypeId = ProductType.DOOR.id
                    }


                    // The Item row is rewritten whenever a type is known, including when the type
                    // equals the one just read.
                    if(itemTypeId != -1) {
                        database.execSQL("Update Item set ItemType = \'${itemTypeId}\' where Id = \'${itemId}\'")
                    }

                    // The three product code strings replace the integer ids in ItemSolution1,
                    // matched by the same solution Id.
                    database.execSQL("Update ItemSolution1 set TopLiteDesignStyleId =\'${topSolStyleNo}\', MainLiteDesignStyleId =\'${mainSolStyleNo}\' , BottomLiteDesignStyleId =\'${bottomNo}\'where Id= $solId")
                } while (cur.moveToNext())
            }
            cur.close()

            // Dropping the old table only after the loop is what lets the loop read it. The rename
            // then gives ItemSolution1 the expected name.
            database.execSQL("DROP TABLE ItemSolution")
            database.execSQL("ALTER TABLE ItemSolution1 RENAME TO ItemSolution")
        }
    }

    val migration61To62: Migration = object :  Migration(61, 62) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // These are parallel arrays that shift each listed main style code by two. For
            // example, B22105 at index 0 becomes B22107.
            val fromItems = arrayOf("B22105", "B22106", "B22107", "B22108",  "B22109",  "B22110",  "B22111",  "B22112")
            val toItems = arrayOf("B22107",  "B22108",  "B22109",  "B22110",  "B22111",  "B22112",  "B22113",  "B22114")

            val cur = database.query("Select Id,MainLiteDesignStyleId from ItemSolution Where MainLiteDesignStyleId IN (\'B22105\',\'B22106\',\'B22107\',\'B22108\',\'B22109\',\'B22110\',\'B22111\',\'B22112\')")
            if (cur.count > 0) {
                cur.moveToFirst()
                do {
                    val solId = cur.getInt(cur.getColumnIndexOrThrow("Id"))
                    val mainId = cur.getString(cur.getColumnIndexOrThrow("MainLiteDesignStyleId"))
                    // Each row is updated by Id to the code at the same index in toItems. For
                    // example, B22112 at index 7 becomes B22114.
                    database.execSQL("Update ItemSolution set MainLiteDesignStyleId = \'${toItems[fromItems.indexOf(mainId)]}\' where Id= $solId")
                } while (cur.moveToNext())
            }
            cur.close()
        }
    }

    val migration62To63: Migration = object :  Migration(62, 63) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Only a preference changes here. The database schema and rows are left as they are.
            Preferences.putBoolean("pref_use_default_currency_symbol", true)
        }
    }

    val migration63To64: Migration = object :  Migration(63, 64) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Loads the saved dimension type list as a sorted list. A missing preference leaves
            // the list null, and the step then does nothing.
            val dimensionLookupList: List<String>? = Preferences.getStringSet("pref_key_setting_dimension_list", null)?.toSortedSet()?.toList()
            if (dimensionLookupList != null) {
                // If the rough opening type is missing, it is added to the existing entries. Lists
                // that already contain it are not rewritten.
                if(!dimensionLookupList.contains(MeasurementType.RoughOpening.typeId.toString())){
                    // CREATE A NEW DIMENSION LIST STARTING WITH ROUGH OPENING.
                    val newListSizes1 = HashSet<String>()
                    // The HashSet drops duplicates, and toSortedSet stores the result in string
                    // order, where 10 sorts before 2.
                    newListSizes1.add(MeasurementType.RoughOpening.typeId.toString())
                    dimensionLookupList.indices.forEach { index ->
                        newListSizes1.add(dimensionLookupList[index])
                    }
                    // SAVE LIST TO SHARED PREF FILE.
                    Preferences.putStringSet("pref_key_setting_dimension_list", newListSizes1.toSortedSet())
                }
            }
        }
    }
    companion object {
        /**
         * This log tag names the migration set. No code shown here uses it.
         */
        const val TAG = "RoomMigrations"
    }
}

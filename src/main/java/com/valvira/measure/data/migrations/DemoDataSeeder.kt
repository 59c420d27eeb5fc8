/*
 * Writes a fixed demo project (one project, two windows and one door) into either a Room database
 * or a plain SQLite database, each item with JSON-encoded attribute rows and a solution row.
 * seedRoomDatabase and seedSqliteDatabase store the handle in the shared db field and call
 * seedDemoProject with a flag. That flag picks the table prefix, the item-number prefix, and which
 * database type db is cast to in every later step. On the Room path the project and its two
 * document-text rows are inserted; on the plain path an existing Temp_Project row is only updated.
 * Each item method builds an Item INSERT from string resources and constants, reads back the
 * generated Id by item number and project -1, then writes the attribute and solution rows under
 * that Id. context must be set before any seeding call.
 */
package com.valvira.measure.data.migrations

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valvira.measure.R
import json.JsonConverter
import app.measure.Clearance
import app.measure.Graphics
import app.measure.HaFFLValues
import app.measure.MeasuredValues
import app.measure.MmaModel
import app.measure.Point
import app.measure.Size
import app.model.ClearanceOption
import app.model.DocumentType
import app.model.FrameMaterial
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ProductType
import app.model.QuoteStatus
import app.model.ViewSide
import app.measure.model.MeasurementItem
import java.util.Date

/**
 * Keeps only the context used for string resources and the database handle of the current run. One
 * instance can seed either kind of database, one run at a time, since each seeding call overwrites
 * db.
 */
class DemoDataSeeder {

    /**
     * Source of every localized text written into the demo rows. It is lateinit, so a seeding call
     * made before it is assigned throws UninitializedPropertyAccessException, which the public
     * seed methods catch.
     */
    lateinit var context: Context
    /**
     * Typed as Any because it holds either a SupportSQLiteDatabase (Room path) or an
     * SQLiteDatabase (plain path). Each use casts it according to the isRoom flag, so the flag
     * must match what was assigned or the cast throws ClassCastException.
     */
    lateinit var db: Any

    /**
     * Leaves context unset; the caller must assign it before seeding.
     */
    constructor()

    /**
     * Sets context so the instance is ready for seedRoomDatabase or seedSqliteDatabase.
     */
    constructor(context: Context) : this() {
        this.context = context
    }

    /**
     * Runs the project-level writes, then the three item inserts in a fixed order: first window,
     * second window, door. It works on the database already stored in db. On the Room path the
     * project row with Id -1 goes in first because every item row carries ProjectId -1. No
     * transaction is opened in this class, so an exception partway leaves the rows written before
     * it in place.
     */
    private fun seedDemoProject(isRoomDb: Boolean) {
        // Both prefixes are set in exactly one branch below and passed to all three item methods.
        // The table prefix picks Item or Temp_Item, and the item prefix is put in front of the
        // item number.
        val tableNamePrefix: String
        val itemIdPrefix: String

        // Room path: inserts the project row, then two ProjectDocumentText rows for project -1.
        // The quotation row gets a header and footer from resources, with the footer ending in a
        // newline. The request-for-quote row gets a header built from the two comment lines and an
        // empty footer.
        if (isRoomDb) {
            tableNamePrefix = ""
            // With this prefix the item numbers become 0001, 0002 and 0003, which are exactly what
            // the Room lookups after each insert search for. If the prefix changes but those
            // queries don't, the lookups return no row and the item's attributes are silently
            // skipped.
            itemIdPrefix = "000"
            // All project texts come from string resources, so the stored demo text follows the
            // context's current language.
            val name = context.getString(R.string.demo_project_name)
            val address1 = context.getString(R.string.demo_project_address_line1)
            val address2 = context.getString(R.string.demo_project_address_line2)
            val city = context.getString(R.string.demo_project_city)
            val state = context.getString(R.string.demo_project_state)
            val zipCode = context.getString(R.string.demo_project_zip_code)
            val country = context.getString(R.string.demo_project_country)
            val comment = context.getString(R.string.demo_project_customer_reference)
            val quotation = context.getString(R.string.demo_project_comment_line1)
            val requestForQuotation = context.getString(R.string.demo_project_comment_line2)
            // Milliseconds since the epoch, written as LastModifiedOn.
            val time = Date().time
            // Status id of QUOTE_SENT, so the demo project is stored as already sent.
            val status = QuoteStatus.QUOTE_SENT.statusId
            // The project gets the fixed Id -1, ProjectNo DEMO0001 and IsDemo 1, with both
            // coordinates 0.0. Resource texts are embedded directly between double quotes. The two
            // comment lines are joined with a blank line between them, the same text the
            // request-for-quote row below receives as its header.
            val insertProjectCommand =
                "Insert into Project ( Id,ProjectNo,Name,AddressLine1,AddressLine2,City,State,ZipCode,Country,Telephone,OtherTelephone,Email,CustomerReference,Comment,LastModifiedOn,IsDemo,StatusID,Latitude,Longitude ) Values (" +
                        "-1,\"DEMO0001\",\"" + name + "\",\"" + address1 + "\",\"" + address2 + "\",\"" + city + "\",\"" + state + "\",\"" + zipCode + "\",\"" + country + "\"," +
                        "0123456789,0123456789,\"email@demo.com\",\"" + comment + "\",\"" + quotation + "\n\n" + requestForQuotation + "\",\"" + time + "\",1,$status,0.0,0.0" +
                        ");"

            (db as SupportSQLiteDatabase).execSQL(insertProjectCommand)

            (db as SupportSQLiteDatabase).execSQL(
                "INSERT INTO ProjectDocumentText (ProjectId,DocumentType,HeaderText,FooterText,LastModifiedOn) " +
                        "VALUES (-1," + DocumentType.QUOTATION.id + ",\"" + context.getString(R.string.demo_quotation_header) + "\",\"" + context.getString(R.string.demo_quotation_footer) + "\n\"," + Date().time + ");"
            )
            (db as SupportSQLiteDatabase).execSQL(
                "INSERT INTO ProjectDocumentText (ProjectId,DocumentType,HeaderText,FooterText,LastModifiedOn) " +
                        "VALUES (-1," + DocumentType.REQUEST_FOR_QUOTE.id + ",\"" + context.getString(R.string.demo_project_comment_line1) + "\n\n" + context.getString(R.string.demo_project_comment_line2) + "\",'',"+ Date().time + ");"
            )
        } else {
            // The plain SQLite path writes items to Temp_ tables and inserts no project row. The
            // UPDATE that follows only changes CustomerReference on an existing Temp_Project row
            // with Id -1, and it changes nothing if that row is absent.
            tableNamePrefix = "Temp_"
            // Empty prefix, so ItemNo is just the digit, matching the Temp_Item lookups on 1, 2
            // and 3.
            itemIdPrefix = ""
            (db as SQLiteDatabase).execSQL("UPDATE Temp_Project SET CustomerReference = 'Project Reference' WHERE Id = -1")
        }

        // The project id is passed as -1. Each item method hard-codes ProjectId -1 in its INSERT,
        // while the Room lookups filter on this argument, so the two agree only for -1.
        insertFirstItem(isRoomDb, tableNamePrefix, itemIdPrefix, -1)
        // Independent of the first item: it inserts and then finds its own row by item number 2 or
        // 0002.
        insertSecondItem(isRoomDb, tableNamePrefix, itemIdPrefix, -1)
        // The door is the only item with the NotApplicable installation type and a single graphics
        // attribute.
        insertDoorItem(isRoomDb, tableNamePrefix, itemIdPrefix, -1)
    }

    /**
     * Inserts the first demo window for project -1, then attaches its attribute rows and solution
     * row. The Item row must be written first because its generated Id, read back by a query on
     * ItemNo, keys every later row. If that query finds nothing, only the Item row remains. The
     * cursor is closed in the finally block at the end.
     */
    @SuppressLint("Recycle")
    fun insertFirstItem(isRoom: Boolean, tableNamePrefix: String, itemIdPrefix: String, projectId: Int) {

        // Description lines are joined by newlines. The first line is formatted with the frame
        // size 1786 by 1217 used in the INSERT, and the last with the value 1.95. It ends with a
        // trailing newline, unlike the second window's description.
        val description = context.getString(R.string.demo_item_size, "1786", "1217") + "\n" +
                context.getString(R.string.demo_window_description_line2) + "\n" +
                context.getString(R.string.demo_window_description_line3) + "\n" +
                context.getString(R.string.demo_window_description_line4) + "\n" +
                context.getString(R.string.demo_first_window_description_line5) + "\n" +
                context.getString(R.string.demo_window_description_line6) + "\n" +
                context.getString(R.string.demo_window_description_line7, "1.95") + "\n"

        // Two-line note stored in the InstallationNote column.
        val installationString = context.getString(R.string.demo_first_window_installation_note_line1) + "\n" + context.getString(R.string.demo_first_window_installation_note_line2)
        val producttype = ProductType.WINDOW.id
        // Despite its name this holds the location text and goes into the Location column; the
        // material goes in as materialId.
        val Material = context.getString(R.string.demo_first_window_location)
        // FrameMaterial type id written to MaterialID.
        val materialId = FrameMaterial.PVCWHITE.typeId
        val time = Date().time
        val viewfromSide = ViewSide.INSIDE.id
        // Id of ClearanceOption.Clearance, written to InstallationType.
        val installation = ClearanceOption.Clearance.id

        // Columns and values are matched by position. Area and Perimeter follow from the frame
        // size: 1786 × 1217 = 2173562 and 2 × (1786 + 1217) = 6006. ItemNo is the prefix plus 1,
        // Reference is W1, Price 739.0 and InstallationPrice 50.0, with both cost columns 0.0.
        val itemInsertCommand = "Insert into " +
                tableNamePrefix +
                "Item ( ProjectId,ItemNo,ItemType,Reference,Location,MaterialID,Description,InstallationNote,Price" +
                ",InstallationPrice" +
                ", Cost" +
                ", InstallationCost" +
                ", FrameWidth" +
                ", FrameHeight" +
                "," +
                "Area" +
                ", Perimeter" +
                ",LastModifiedOn" +
                ", ViewedFromSide" +
                ", InstallationType" +
                " ) " +
                "Values (-1,\"" +
                itemIdPrefix +
                "1\"," +
                producttype +
                ",'W1',\"" +
                Material +
                "\"," +
                materialId +
                ",\"" +
                description +
                "\"," +
                "\"" + installationString + "\"," +
                "739.0" +
                ", 50.0" +
                ", 0.0" +
                ", 0.0" +
                ", 1786" +
                ", 1217" +
                "," +
                " 2173562.0" +
                ", 6006.0" +
                "," +
                time +
                "," +
                viewfromSide +
                "," +
                installation +
                ");"

        // Assigned in both branches, so the !! below cannot fail on null.
        var cursor: Cursor? = null
        if (isRoom) {
            (db as SupportSQLiteDatabase).execSQL(itemInsertCommand)

            // Reads back the Id generated for this item. ItemNo 0001 is the Room prefix 000 plus
            // 1, and ProjectId is compared with the text form of the argument.
            cursor =
                (db as SupportSQLiteDatabase).query("SELECT Id FROM Item WHERE ItemNo = '0001' AND ProjectId = '$projectId'")
        } else {
            (db as SQLiteDatabase).execSQL(itemInsertCommand)
            // The plain path looks up Temp_Item with ItemNo 1 and project -1, matching the empty
            // prefix.
            cursor =
                (db as SQLiteDatabase).rawQuery(
                    "SELECT Id FROM Temp_Item WHERE ItemNo = '1' AND ProjectId ='-1'",
                    null
                )
        }

        // The finally closes the cursor whether or not the attribute writes throw.
        try {
        // When no row matches, nothing further is written for this item.
        if (cursor!!.count > 0) {
            // Positions on the first matching row; if more than one row matched, the rest are
            // ignored.
            cursor.moveToFirst()
            // getColumnIndexOrThrow throws IllegalArgumentException if the result has no Id
            // column.
            val itemId = cursor.getInt(cursor.getColumnIndexOrThrow("Id"))

            //measured value1
            val type = MeasurementType.RoughOpening
            val mvalue = MeasureSize._1_size
            // Rough opening 1800 × 1230 with clearance 7.0, 6.5, 7.0, 6.5. Subtracting the first
            // and third values from the width and the second and fourth from the height gives the
            // inserted frame size: 1800 − 7 − 7 = 1786 and 1230 − 6.5 − 6.5 = 1217.
            val measuredValues1 = MeasuredValues(type.typeId, mvalue.typeId).apply {
                width = 1800.0f
                height = 1230.0f
                // measuredTypeWidth and measuredTypeHeight are 0 in every measured-value set in
                // this class.
                measuredTypeWidth = 0
                measuredTypeHeight = 0
                clearance = Clearance(7.0f, 6.5f, 7.0f, 6.5f)
            }
            //measured value2
            val type2 = MeasurementType.RoughOpening
            val mvalue2 = MeasureSize._1_size
            // Wider second opening: 1825.3 − 19.7 − 19.7 = 1785.9, within 0.1 of the 1786 frame
            // width. The height and its clearance match the first set. The two MmaModel sizes that
            // follow copy the widths and heights of these two sets.
            val measuredValues2 = MeasuredValues(type2.typeId, mvalue2.typeId).apply {
                width = 1825.3f
                height = 1230.0f
                measuredTypeWidth = 0
                measuredTypeHeight = 0
                clearance = Clearance(19.7f, 6.5f, 19.7f, 6.5f)
            }

            //mma value1
            val measuredValues3 = MmaModel(Size(1800.0f, 1230.0f))

            //mma value2
            val measuredValues4 = MmaModel(Size(1825.3f, 1230.0f))

            //Measurement data
            val measurementDataItem = MeasurementItem().apply {
                // Weight is set to the frame height 1217 and is later written as MainLiteHeight in
                // ItemSolution.
                this.weight = 1217.0f
                // category becomes MainLiteDesignStyleID in ItemSolution.
                category = "D31103"
            }

            // Both corner points lie between 0 and 1 on each axis. This set is stored under
            // attribute id 31 and the next one under id 30.
            val graphicsValue = Graphics(Point(0.18912037f, 0.20000000f), Point(
                0.81191725f,0.82761246f))

            // Stored under attribute id 30, which is written before id 31 below.
            val graphicsValue2 = Graphics(Point(0.14338946f, 0.18750000f), Point(
                0.82699424f,0.88541716f))




            // Both branches write attribute ids 2, 3, 9, 10, 30 and 31 with the same JSON values,
            // differing only in the table: ItemAttribute here, Temp_ItemAttributes in the plain
            // branch. Each value is the JsonConverter output placed inside single quotes.
            if (isRoom) {
                (db as SupportSQLiteDatabase).apply {
                    //mv1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 2, '${
                                    JsonConverter().toJson(measuredValues1)
                                }')"
                    )
                    //mv2
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 3, '${
                                    JsonConverter().toJson(measuredValues2)
                                }')"
                    )
                    //mma1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 9, '${
                                    JsonConverter().toJson(measuredValues3)
                                }')"
                    )
                    //mma2
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 10, '${
                                    JsonConverter().toJson(measuredValues4)
                                }')"
                    )

                    //graphicsData2
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 30, '${
                                    JsonConverter().toJson(graphicsValue2)
                                }')"
                    )
                    //graphicsData1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 31, '${
                                    JsonConverter().toJson(graphicsValue)
                                }')"
                    )

                    //measurementDataItem
                    val topLiteDesignStyleID = measurementDataItem.itemName
                    // Only category and weight were assigned above; itemName, description, scale
                    // and cost keep whatever MeasurementItem holds on its own.
                    val mainLiteDesignStyleID = measurementDataItem.category
                    val bottomLiteDesignStyleID = measurementDataItem.description
                    val topLiteHeight = measurementDataItem.scale
                    val mainLiteHeight = measurementDataItem.weight
                    val bottomLiteHeight = measurementDataItem.cost

                    // The three design-style ids go in single-quoted as text and the three heights
                    // unquoted. For this item, MainLiteDesignStyleID is D31103 and MainLiteHeight
                    // is 1217.0.
                    val insertQuery =
                        "INSERT INTO ItemSolution (ItemId, TopLiteDesignStyleID, MainLiteDesignStyleID, BottomLiteDesignStyleID, TopLiteHeight, MainLiteHeight, BottomLiteHeight) " +
                                "VALUES ($itemId, '$topLiteDesignStyleID', '$mainLiteDesignStyleID', '$bottomLiteDesignStyleID', $topLiteHeight, $mainLiteHeight, $bottomLiteHeight)"
                    // Runs after all six attribute rows, inside the same apply block on the Room
                    // database.
                    execSQL(insertQuery)
                }
            } else {
                (db as SQLiteDatabase).apply {
                    //mv1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 2, '${
                                    JsonConverter().toJson(measuredValues1)
                                }')"
                    )
                    //mv2
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 3, '${
                                    JsonConverter().toJson(measuredValues2)
                                }')"
                    )
                    //mma1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 9, '${
                                    JsonConverter().toJson(measuredValues3)
                                }')"
                    )
                    //mma2
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 10, '${
                                    JsonConverter().toJson(measuredValues4)
                                }')"
                    )

                    //graphicsData2
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 30, '${
                                    JsonConverter().toJson(graphicsValue2)
                                }')"
                    )
                    //graphicsData1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 31, '${
                                    JsonConverter().toJson(graphicsValue)
                                }')"
                    )

                    //measurementDataItem
                    val topLiteDesignStyleID = measurementDataItem.itemName
                    // Same sources as the Room branch, so the solution values are identical.
                    val mainLiteDesignStyleID = measurementDataItem.category
                    val bottomLiteDesignStyleID = measurementDataItem.description
                    val topLiteHeight = measurementDataItem.scale
                    val mainLiteHeight = measurementDataItem.weight
                    val bottomLiteHeight = measurementDataItem.cost

                    // The solution row goes to ItemSolution without the Temp_ prefix, the same
                    // table the Room branch uses, while the attribute rows above went to
                    // Temp_ItemAttributes.
                    val insertQuery =
                        "INSERT INTO ItemSolution (ItemId, TopLiteDesignStyleID, MainLiteDesignStyleID, BottomLiteDesignStyleID, TopLiteHeight, MainLiteHeight, BottomLiteHeight) " +
                                "VALUES ($itemId, '$topLiteDesignStyleID', '$mainLiteDesignStyleID', '$bottomLiteDesignStyleID', $topLiteHeight, $mainLiteHeight, $bottomLiteHeight)"
                    execSQL(insertQuery)
                }
            }
        }
        } finally {
            cursor?.close()
        }
    }

    /**
     * Inserts the second demo window, 1167 × 1167 and numbered 2, with the same insert, look-up
     * and attribute steps as insertFirstItem. It adds one extra attribute row under id 8 and
     * writes zero for the top and bottom solution columns. The cursor is closed once the if block
     * finishes.
     */
    @SuppressLint("Recycle")
    fun insertSecondItem(
        isRoom: Boolean,
        tableNamePrefix: String,
        itemIdPrefix: String,
        projectId: Int
    ) {

        val description = context.getString(R.string.demo_item_size, "1167", "1167") + "\n" +
                context.getString(R.string.demo_window_description_line2) + "\n" +
                context.getString(R.string.demo_window_description_line3) + "\n" +
                context.getString(R.string.demo_window_description_line4) + "\n" +
                context.getString(R.string.demo_second_window_description_line5) + "\n" +
                context.getString(R.string.demo_window_description_line6) + "\n" +
                context.getString(R.string.demo_window_description_line7, "1.88")

        // Stored in InstallationNote.
        val sizeNote = context.getString(R.string.demo_item_content11)
        val producttype = ProductType.WINDOW.id
        // Location text, written to the Location column.
        val strProduct = context.getString(R.string.demo_second_window_location)
        // Holds the FrameMaterial type id for MaterialID, not a product id.
        val productId = FrameMaterial.PVCWHITE.typeId
        val unixTime = Date().time
        val viewfromSide = ViewSide.INSIDE.id
        // Same InstallationType as the first window.
        val installation = ClearanceOption.Clearance.id

        // Area 1167 × 1167 = 1361889 and perimeter 4 × 1167 = 4668. ItemNo is the prefix plus 2,
        // Reference W2, Price 425.0 and InstallationPrice 50.0.
        val itemInsertCommand = "Insert into " +
                tableNamePrefix +
                "Item ( ProjectId,ItemNo,ItemType,Reference,Location,MaterialID,Description,InstallationNote,Price" +
                ",InstallationPrice" +
                ", Cost" +
                ", InstallationCost" +
                ", FrameWidth" +
                ", FrameHeight" +
                "," +
                "Area" +
                ", Perimeter" +
                ",LastModifiedOn" +
                ", ViewedFromSide" +
                ", InstallationType" +
                " ) " +
                "Values (-1,\"" +
                itemIdPrefix +
                "2\"," +
                producttype +
                ",'W2',\"" +
                strProduct +
                "\"," +
                productId +
                ",\"" +
                description +
                "\"," +
                "\"" + sizeNote + "\"," +
                "425.0" +
                ", 50.0" +
                ", 0.0" +
                ", 0.0" +
                ", 1167" +
                ", 1167" +
                "," +
                " 1361889.0" +
                ", 4668.0" +
                "," +
                unixTime +
                "," +
                viewfromSide +
                "," +
                installation +
                ");"

        // Non-null after either branch, which the !! below relies on.
        var cursor: Cursor? = null
        if (isRoom) {
            (db as SupportSQLiteDatabase).execSQL(itemInsertCommand)

            // The Room ItemNo is 000 plus 2, that is 0002.
            cursor =
                (db as SupportSQLiteDatabase).query("SELECT Id FROM Item WHERE ItemNo = '0002' AND ProjectId = '$projectId'")


        } else {
            (db as SQLiteDatabase).execSQL(itemInsertCommand)
            // Plain lookup on ItemNo 2 in Temp_Item for project -1.
            cursor =
                (db as SQLiteDatabase).rawQuery(
                    "SELECT Id FROM Temp_Item WHERE ItemNo = '2' AND ProjectId ='-1'",
                    null
                )
        }

        // Without a matching row, no attributes or solution row are written for this item.
        if (cursor!!.count > 0) {
            cursor.moveToFirst()
            val itemId = cursor.getInt(cursor.getColumnIndexOrThrow("Id"))

            //measured value1
            val type = MeasurementType.RoughOpening
            val mvalue = MeasureSize._1_size
            val measuredValues1 = MeasuredValues(type.typeId, mvalue.typeId).apply {
                // Rough opening 1180 × 1180 with 6.5 on every side: 1180 − 6.5 − 6.5 = 1167, the
                // frame size inserted above.
                width = 1180.0f
                height = 1180.0f
                measuredTypeWidth = 0
                measuredTypeHeight = 0
                clearance = Clearance(6.5f, 6.5f, 6.5f, 6.5f)
            }
            //measured value2
            val type2 = MeasurementType.RoughOpening
            val mvalue2 = MeasureSize._1_size
            // Identical to the first set, clearance included.
            val measuredValues2 = MeasuredValues(type2.typeId, mvalue2.typeId).apply {
                width = 1180.0f
                height = 1180.0f
                measuredTypeWidth = 0
                measuredTypeHeight = 0
                clearance = Clearance(6.5f, 6.5f, 6.5f, 6.5f)
            }

            //mma value1
            val measuredValues3 = MmaModel(Size(1180.0f, 1180.0f))

            //mma value2
            val measuredValues4 = MmaModel(Size(1180.0f, 1180.0f))

            //haffl values
            val haffl1 = HaFFLValues(1125.0f, true)

            //Measurement data
            val measurementDataItem = MeasurementItem().apply {
                // Weight equals the frame height 1167 and becomes MainLiteHeight.
                this.weight = 1167.0f
                // Written as MainLiteDesignStyleID.
                category = "B11102"
            }

            // Stored under attribute id 31; both points are fractions between 0 and 1.
            val graphicsValue = Graphics(Point(0.23148148f, 0.14027777f), Point(0.7462963f,0.9152778f))
            // Stored under attribute id 30.
            val graphicsValue2 = Graphics(Point(0.14169623f, 0.09081371f), Point(0.8686429f, 0.8782035f))

            // Writes attribute ids 2, 3, 8, 9, 10, 30 and 31. Id 8 carries the HaFFLValues built
            // above, which the first window does not have.
            if (isRoom) {
                (db as SupportSQLiteDatabase).apply {
                    //mv1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 2, '${
                                    JsonConverter().toJson(measuredValues1)
                                }')"
                    )
                    //mv2
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 3, '${
                                    JsonConverter().toJson(measuredValues2)
                                }')"
                    )
                    //haffl
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 8, '${
                                    JsonConverter().toJson(haffl1)
                                }')"
                    )
                    //mma1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 9, '${
                                    JsonConverter().toJson(measuredValues3)
                                }')"
                    )
                    //mma2
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 10, '${
                                    JsonConverter().toJson(measuredValues4)
                                }')"
                    )

                    //graphicsData2
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 30, '${
                                    JsonConverter().toJson(graphicsValue2)
                                }')"
                    )
                    //graphicsData1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 31, '${
                                    JsonConverter().toJson(graphicsValue)
                                }')"
                    )

                    //measurementDataItem
                    val topLiteDesignStyleID = 0
                    // Top and bottom style ids and heights are the literal 0, written unquoted, so
                    // only the main columns carry data.
                    val mainLiteDesignStyleID = measurementDataItem.category
                    val bottomLiteDesignStyleID = 0
                    val topLiteHeight = 0
                    val mainLiteHeight = measurementDataItem.weight
                    val bottomLiteHeight = 0

                    // MainLiteHeight becomes 1167.0 and MainLiteDesignStyleID the quoted category
                    // B11102.
                    val insertQuery =
                        "INSERT INTO ItemSolution (ItemId, TopLiteDesignStyleID, MainLiteDesignStyleID, BottomLiteDesignStyleID, TopLiteHeight, MainLiteHeight, BottomLiteHeight) " +
                                "VALUES ($itemId, $topLiteDesignStyleID, '$mainLiteDesignStyleID', $bottomLiteDesignStyleID, $topLiteHeight, $mainLiteHeight, $bottomLiteHeight)"
                    execSQL(insertQuery)
                }
            } else {
                (db as SQLiteDatabase).apply {
                    //mv1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 2, '${
                                    JsonConverter().toJson(measuredValues1)
                                }')"
                    )
                    //mv2
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 3, '${
                                    JsonConverter().toJson(measuredValues2)
                                }')"
                    )
                    //haffl
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 8, '${
                                    JsonConverter().toJson(haffl1)
                                }')"
                    )
                    //mma1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 9, '${
                                    JsonConverter().toJson(measuredValues3)
                                }')"
                    )
                    //mma2
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 10, '${
                                    JsonConverter().toJson(measuredValues4)
                                }')"
                    )

                    //graphicsData2
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 30, '${
                                    JsonConverter().toJson(graphicsValue2)
                                }')"
                    )
                    //graphicsData1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 31, '${
                                    JsonConverter().toJson(graphicsValue)
                                }')"
                    )

                    //measurementDataItem
                    val topLiteDesignStyleID = 0
                    // Same values as the Room branch.
                    val mainLiteDesignStyleID = measurementDataItem.category
                    val bottomLiteDesignStyleID = 0
                    val topLiteHeight = 0
                    val mainLiteHeight = measurementDataItem.weight
                    val bottomLiteHeight = 0

                    // As with the first window, the plain branch writes the solution row to
                    // ItemSolution, not to a Temp_ table.
                    val insertQuery =
                        "INSERT INTO ItemSolution (ItemId, TopLiteDesignStyleID, MainLiteDesignStyleID, BottomLiteDesignStyleID, TopLiteHeight, MainLiteHeight, BottomLiteHeight) " +
                                "VALUES ($itemId, $topLiteDesignStyleID, '$mainLiteDesignStyleID', $bottomLiteDesignStyleID, $topLiteHeight, $mainLiteHeight, $bottomLiteHeight)"
                    execSQL(insertQuery)
                }
            }
        }
        // Closes the cursor from whichever lookup ran, whether or not a row matched.
        cursor.close()
    }

    /**
     * Inserts the demo door, 1000 × 2000 and numbered 3, with the same insert, look-up and
     * attribute steps as the windows. It differs in using SlabSize measurements, the NotApplicable
     * installation type, zero installation price and a single graphics attribute under id 31.
     */
    @SuppressLint("Recycle")
    fun insertDoorItem(
        isRoom: Boolean,
        tableNamePrefix: String,
        itemIdPrefix: String,
        projectId: Int
    ) {

        // The size line is followed by five resource lines, each ending in a newline, with no
        // other formatted value.
        val description = context.getString(R.string.demo_item_size, "1000", "2000") + "\n" +
                context.getString(R.string.demo_door_description_line2) + "\n" +
                context.getString(R.string.demo_door_description_line3) + "\n" +
                context.getString(R.string.demo_door_description_line4) + "\n" +
                context.getString(R.string.demo_door_description_line5) + "\n" +
                context.getString(R.string.demo_door_description_line6) + "\n"

        // Written to InstallationNote.
        val sizeNote = context.getString(R.string.demo_item_content12)
        // DOOR product type, unlike the WINDOW type of the other two items.
        val producttype = ProductType.DOOR.id
        val strProduct = context.getString(R.string.demo_door_location)
        // FrameMaterial type id for MaterialID.
        val productId = FrameMaterial.PVCWHITE.typeId
        val unixTime = Date().time
        val viewfromSide = ViewSide.INSIDE.id
        // NotApplicable instead of the Clearance option used by both windows.
        val installation = ClearanceOption.NotApplicable.id

        // Area 1000 × 2000 = 2000000 and perimeter 2 × (1000 + 2000) = 6000. ItemNo is the prefix
        // plus 3, Reference D1, Price 980.0, and every other money column is 0.0.
        val itemInsertCommand = "Insert into " +
                tableNamePrefix +
                "Item ( ProjectId,ItemNo,ItemType,Reference,Location,MaterialID,Description,InstallationNote,Price" +
                ",InstallationPrice" +
                ", Cost" +
                ", InstallationCost" +
                ", FrameWidth" +
                ", FrameHeight" +
                "," +
                "Area" +
                ", Perimeter" +
                ",LastModifiedOn" +
                ", ViewedFromSide" +
                ", InstallationType" +
                " ) " +
                "Values (-1,\"" +
                itemIdPrefix +
                "3\"," +
                producttype +
                ",'D1',\"" +
                strProduct +
                "\"," +
                productId +
                ",\"" +
                description +
                "\"," +
                "\"" + sizeNote + "\"," +
                "980.0" +
                ", 0.0" +
                ", 0.0" +
                ", 0.0" +
                ", 1000" +
                ", 2000" +
                "," +
                " 2000000.0" +
                ", 6000.0" +
                "," +
                unixTime +
                "," +
                viewfromSide +
                "," +
                installation +
                ");"

        var cursor: Cursor? = null
        if (isRoom) {
            (db as SupportSQLiteDatabase).execSQL(itemInsertCommand)

            // Looks up 0003 on the Room path.
            cursor =
                (db as SupportSQLiteDatabase).query("SELECT Id FROM Item WHERE ItemNo = '0003' AND ProjectId = '$projectId'")


        } else {
            (db as SQLiteDatabase).execSQL(itemInsertCommand)
            // Plain lookup on ItemNo 3.
            cursor =
                (db as SQLiteDatabase).rawQuery(
                    "SELECT Id FROM Temp_Item WHERE ItemNo = '3' AND ProjectId ='-1'",
                    null
                )
        }

        // Without a matching row the door keeps only its Item row.
        if (cursor!!.count > 0) {
            cursor.moveToFirst()
            val itemId = cursor.getInt(cursor.getColumnIndexOrThrow("Id"))

            //measured value1
            val type = MeasurementType.SlabSize
            val mvalue = MeasureSize._1_size
            // Slab size 900 × 1900 with 50 on each side. Here adding the clearance gives the
            // frame, 900 + 50 + 50 = 1000 and 1900 + 50 + 50 = 2000, whereas for the windows it is
            // subtracted from the rough opening.
            val measuredValues1 = MeasuredValues(type.typeId, mvalue.typeId).apply {
                width = 900.0f
                height = 1900.0f
                measuredTypeWidth = 0
                measuredTypeHeight = 0
                clearance = Clearance(50.0f, 50.0f, 50.0f, 50.0f)
            }
            //measured value2
            val type2 = MeasurementType.SlabSize
            val mvalue2 = MeasureSize._1_size
            // Same values as the first set.
            val measuredValues2 = MeasuredValues(type2.typeId, mvalue2.typeId).apply {
                width = 900.0f
                height = 1900.0f
                measuredTypeWidth = 0
                measuredTypeHeight = 0
                clearance = Clearance(
                    50.0f, 50.0f, 50.0f,
                    50.0f
                )
            }

            //mma value1
            val measuredValues3 = MmaModel(Size(900.0f, 1900.0f))

            //mma value2
            val measuredValues4 = MmaModel(Size(900.0f, 1900.0f))

            //haffl values
            val haffl1 = HaFFLValues(0.0f, true)

            //Measurement data
            val measurementDataItem = MeasurementItem().apply {
                // Weight equals the frame height 2000 and becomes MainLiteHeight.
                this.weight = 2000.0f
                // Category X11101 becomes MainLiteDesignStyleID.
                category = "X11101"
            }

            // The only graphics set for the door, stored under id 31; no id 30 row is written for
            // this item.
            val graphicsValue = Graphics(Point(0.24215294f, 0.15457928f), Point(0.52832144f,0.82062525f))

            // Writes ids 2, 3, 8, 9, 10 and 31. The HaFFLValues under id 8 hold 0.0 here, against
            // 1125.0 for the second window.
            if (isRoom) {
                (db as SupportSQLiteDatabase).apply {
                    //mv1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 2, '${
                                    JsonConverter().toJson(measuredValues1)
                                }')"
                    )
                    //mv2
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 3, '${
                                    JsonConverter().toJson(measuredValues2)
                                }')"
                    )
                    //haffl
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 8, '${
                                    JsonConverter().toJson(haffl1)
                                }')"
                    )
                    //mma1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 9, '${
                                    JsonConverter().toJson(measuredValues3)
                                }')"
                    )
                    //mma2
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 10, '${
                                    JsonConverter().toJson(measuredValues4)
                                }')"
                    )

                    //graphicsData1
                    execSQL(
                        "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 31, '${
                                    JsonConverter().toJson(graphicsValue)
                                }')"
                    )

                    //measurementDataItem

                    val topLiteDesignStyleID = 0
                    // Top and bottom columns are 0, as for the second window.
                    val mainLiteDesignStyleID = measurementDataItem.category
                    val bottomLiteDesignStyleID = 0
                    val topLiteHeight = 0
                    val mainLiteHeight = measurementDataItem.weight
                    val bottomLiteHeight = 0

                    // Produces a row with MainLiteDesignStyleID X11101 and MainLiteHeight 2000.0.
                    val insertQuery =
                        "INSERT INTO ItemSolution (ItemId, TopLiteDesignStyleID, MainLiteDesignStyleID, BottomLiteDesignStyleID, TopLiteHeight, MainLiteHeight, BottomLiteHeight) " +
                                "VALUES ($itemId, $topLiteDesignStyleID, '$mainLiteDesignStyleID', $bottomLiteDesignStyleID, $topLiteHeight, $mainLiteHeight, $bottomLiteHeight)"
                    execSQL(insertQuery)
                }
            } else {
                (db as SQLiteDatabase).apply {
                    //mv1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 2, '${
                                    JsonConverter().toJson(measuredValues1)
                                }')"
                    )
                    //mv2
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 3, '${
                                    JsonConverter().toJson(measuredValues2)
                                }')"
                    )
                    //haffl
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 8, '${
                                    JsonConverter().toJson(haffl1)
                                }')"
                    )
                    //mma1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 9, '${
                                    JsonConverter().toJson(measuredValues3)
                                }')"
                    )
                    //mma2
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 10, '${
                                    JsonConverter().toJson(measuredValues4)
                                }')"
                    )

                    //graphicsData1
                    execSQL(
                        "INSERT INTO Temp_ItemAttributes (ItemId, AttributeId, Value) " +
                                "VALUES ($itemId, 31, '${
                                    JsonConverter().toJson(graphicsValue)
                                }')"
                    )

                    //measurementDataItem
                    val topLiteDesignStyleID = 0
                    val mainLiteDesignStyleID = measurementDataItem.category
                    val bottomLiteDesignStyleID = 0
                    val topLiteHeight = 0
                    val mainLiteHeight = measurementDataItem.weight
                    val bottomLiteHeight = 0

                    // Writes to ItemSolution, the same table as the Room branch.
                    val insertQuery =
                        "INSERT INTO ItemSolution (ItemId, TopLiteDesignStyleID, MainLiteDesignStyleID, BottomLiteDesignStyleID, TopLiteHeight, MainLiteHeight, BottomLiteHeight) " +
                                "VALUES ($itemId, $topLiteDesignStyleID, '$mainLiteDesignStyleID', $bottomLiteDesignStyleID, $topLiteHeight, $mainLiteHeight, $bottomLiteHeight)"
                    execSQL(insertQuery)
                }
            }
        }
        // Closes the cursor after the attribute writes, or after a lookup that found no row.
        cursor.close()
    }

    /**
     * Inserts the demo project, its document texts and its items into a Room database.
     * Errors are ignored.
     */

    fun seedRoomDatabase(database: SupportSQLiteDatabase) {

        // Any Exception from seeding ends the run quietly and keeps the rows written so far. This
        // includes a failed cast, an unset context or an SQL error.
        try {
            // Must be stored before seedDemoProject runs, since it reads db and casts it to
            // SupportSQLiteDatabase because of the true flag.
            this.db = database
            seedDemoProject(true)

        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Updates the temporary demo project and inserts its items into a plain SQLite database.
     * Errors are ignored.
     */

    fun seedSqliteDatabase(database: SQLiteDatabase) {

        // This path expects a Temp_Project row with Id -1 to exist already, because it only
        // updates that row before adding items.
        try {
            // Stored for seedDemoProject, which casts it to SQLiteDatabase because of the false
            // flag.
            this.db = database
            seedDemoProject(false)
        } catch (e: java.lang.Exception) {

        }
    }

}

/*
 * Rebuilds an older SQLite schema in place. Project rows are copied into a new Project table with
 * the address split into fields, and the Preferences table is moved into the default
 * SharedPreferences. Per-item shape, measurement and dimension columns are rewritten as one
 * ItemAttributes row per value, images move to their own Image table, and two summary views are
 * created. Only migrate is public, and it fixes the order of the steps, because later steps insert
 * into tables that earlier ones create and read old tables that later ones drop. Old tables are
 * rebuilt as *_temp copies, then dropped, and the copies are renamed.
 */
package app.db

import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import com.valvira.measure.R
import com.valvira.measure.utilities.AppUtilities

/**
 * Holds no state; every step works only through the SQLiteDatabase, and for preferences and
 * location names the Context, that it is given.
 */
class DatabaseMigration {
    /**
     * Turns each Shape row into four ItemAttributes rows, one per edge, all keyed by the same
     * Item_id, then drops Shape. ItemAttributes must already exist, which migrate ensures by
     * creating it just before this call. Example: a row (7, 1.5, 2.0, 3.5, 4.0) yields four
     * inserts for item 7 with values 1.5, 2.0, 3.5 and 4.0 under the left, top, right and bottom
     * attribute ids.
     */
    private fun migrateShapeAttributes(db: SQLiteDatabase) {
        val cursor = db.query(
            "Shape",
            arrayOf<String?>("Item_id", "Left", "Top", "Right", "Bottom"),
            null,
            null,
            null,
            null,
            null
        )
        var id: Int
        var value: Float

        // An empty Shape table skips the loop, but the table is still dropped below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Column indexes follow the projection order above: 0 is Item_id, and 1 to 4 are
                // Left, Top, Right and Bottom.
                id = cursor.getInt(0)
                value = cursor.getFloat(1)
                // Values are concatenated into the SQL text, so each float is written in Kotlin's
                // toString form.
                db.execSQL(
                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                        + AttributeIds.idSet.shapeLeft() + "," + value + ");"
                )
                id = cursor.getInt(0)
                value = cursor.getFloat(2)
                db.execSQL(
                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                        + AttributeIds.idSet.shapeTop() + "," + value + ");"
                )
                id = cursor.getInt(0)
                value = cursor.getFloat(3)
                db.execSQL(
                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                        + AttributeIds.idSet.shapeRight() + "," + value + ");"
                )
                id = cursor.getInt(0)
                value = cursor.getFloat(4)
                db.execSQL(
                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                        + AttributeIds.idSet.shapeBottom() + "," + value + ");"
                )
            } while (cursor.moveToNext())
        }
        cursor?.close()
        dropTable("Shape", db)
    }

    /**
     * Migrate item data from old Item table to the new Item_temp table.
     * Generate item no for items which have null item no.
     */
    private fun migrateItems(db: SQLiteDatabase, context: Context) {
        // migrate item data from old Item table to the new Item_temp table
        var cursor: Cursor
        var cursorNullitem: Cursor
        var ids: AttributeIds.AttributeIdSet
        // The first block builds Item_temp from the old Item rows, numbers the items, moves images
        // and turns the per-item measurement columns into ItemAttributes rows. The second block
        // handles Dimensions, area and perimeter, then drops the old tables and renames Item_temp
        // to Item. The old Item table must survive into the second block, which still reads its
        // MeasurementAppr column.
        run {
            // Item_No starts NULL for every copied row, because the INSERT below never sets it;
            // the numbering loop fills it in. unique(Project_id, Item_No) then requires the
            // numbers within a project to differ, which the per-project counter provides.
            db.execSQL(
                "create table Item_temp(Item_id integer primary key autoincrement, "
                    + "Project_id integer,"
                    + "Item_No text, "
                    + "ItemType integer, "
                    + "Reference text,"
                    + "Location text,Note text,ViewedFrom\tinteger,"
                    + "MeasurementDatum integer,AudioNote BLOB,InstallationNote text,MaterialIndex, unique(Project_id, Item_No), "
                    + "FOREIGN KEY(Project_id) REFERENCES Project(Project_id) ON UPDATE CASCADE ON DELETE CASCADE);"
            )
            cursor = db.query(
                "Item",
                arrayOf<String?>(
                    "Item_id",
                    "Project_id",
                    "ItemType",
                    "Reference",
                    "Location",
                    "TextNote",
                    "ViewFrom",
                    "MeasurementFrom",
                    "AudioNote",
                    "InstallationNote"
                ),
                null,
                null,
                null,
                null,
                null
            )
            val sql = StringBuilder()
            // With no old Item rows nothing is inserted here, and the numbering loop below runs
            // zero times.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // remap the old MeasurementFrom value (0 -> 1, 1 -> 0, 2 -> 2, anything else -> 3)
                    var measurementDatum = 3
                    if (cursor.getInt(7) == 0) {
                        measurementDatum = 1
                    } else if (cursor.getInt(7) == 1) {
                        measurementDatum = 0
                    } else if (cursor.getInt(7) == 2) {
                        measurementDatum = 2
                    }
                    val item_id = cursor.getInt(0)
                    val projectId = cursor.getInt(1)
                    val itemType = cursor.getInt(2)
                    // sqlEscapeString wraps the text in single quotes and escapes embedded quotes,
                    // so its result is appended to the SQL without extra quoting.
                    val reference = DatabaseUtils.sqlEscapeString(cursor.getString(3))
                    val location = cursor.getString(4)
                    // The raw Location string goes through resolveLocation first, so a stored
                    // index is replaced by its name before escaping.
                    val locationName = DatabaseUtils.sqlEscapeString(resolveLocation(location, context)) //resolve Location
                    val note = DatabaseUtils.sqlEscapeString(cursor.getString(5))
                    // Column 6 is the old ViewFrom and goes to ViewedFrom. MeasurementDatum gets
                    // the remapped MeasurementFrom from column 7.
                    val viewedFrom = cursor.getInt(6)
                    val installationNote = DatabaseUtils.sqlEscapeString(cursor.getString(9))

                    // Project_id, ItemType, ViewedFrom and MeasurementDatum go in as quoted
                    // literals such as '3'; the INTEGER affinity of those columns stores them as
                    // integers.
                    sql.append("INSERT INTO Item_temp (Item_id,Project_id,ItemType,Reference,");
                    sql.append("Location,Note,ViewedFrom,MeasurementDatum,InstallationNote) values (");
                    sql.append(item_id).append(",'");
                    sql.append(projectId).append("','");
                    sql.append(itemType).append("',");
                    sql.append(reference).append(",");
                    sql.append(locationName).append(",");
                    sql.append(note).append(",'");
                    sql.append(viewedFrom).append("','");
                    sql.append(measurementDatum).append("',");
                    sql.append(installationNote).append(");");

                    // One INSERT per old row, keeping the old Item_id so attribute and image rows
                    // stay linked to the item.
                    db.execSQL(sql.toString())
                    // The BLOB is copied by a correlated subquery instead of being written into
                    // the SQL text; this statement touches every Item_temp row on each pass.
                    db.execSQL("UPDATE Item_temp SET AudioNote  = (SELECT AudioNote from Item where Item.Item_id = Item_temp.Item_id)")
                    // Clears the builder so the next row starts a fresh INSERT.
                    sql.setLength(0);
                } while (cursor.moveToNext())
            }
            cursor?.close()

            // Generate a number(1,2,...) for item which have null item no
            ids = AttributeIds.idSet
            var count = 0
            var prev = 0
            var current = 0
            // Only the row count is needed here. It bounds the loop below: one pass per copied
            // item, and each pass numbers one item.
            cursorNullitem = db.rawQuery("SELECT * FROM Item_temp ORDER BY Project_id", null)
            val totalItemComingFromOldTable: Int = cursorNullitem.getCount()
            cursorNullitem.close()
            var itemId = 0
            // Each pass takes the first row still lacking an Item_No, in Project_id order, so
            // items are numbered project by project. count restarts at 1 whenever the project
            // differs from the one in the previous pass. Example: null rows in projects 4, 4 and 7
            // get numbers 1, 2 and 1.
            for (index in 0 until totalItemComingFromOldTable) { //run for how many objects come from old table
                cursorNullitem =
                    db.rawQuery(
                        "SELECT * FROM Item_temp" +
                            " WHERE Item_No IS NULL ORDER BY Project_id; ", null
                    )
                if ((cursorNullitem.getCount() > 0)) {
                    if (cursorNullitem.moveToFirst()) {
                        current = cursorNullitem.getInt(1)
                        itemId = cursorNullitem.getInt(0)
                        if (current == prev) {
                            count++
                        } else {
                            count = 1
                        }
                        prev = current
                    }
                }

                cursorNullitem.close()
                // The counter is passed as a string through AppUtilities.validateItemNumber before
                // it is stored. The target row is the one whose Item_id was read above.
                db.execSQL(
                    "UPDATE Item_temp SET Item_No = '" + AppUtilities.instance
                        .validateItemNumber("" + count) + "' WHERE Item_id = " + itemId + ";"
                )
                // Sets MaterialIndex to -1 on every Item_temp row.
                db.execSQL("UPDATE Item_temp SET MaterialIndex = '" + -1 + "' ")
            }

            // Image rows keep the old Item_id, so each image stays linked to its item after the
            // rename.
            db.execSQL(
                "create table Image(Image_id integer primary key autoincrement,Item_id integer,"
                        + "Image BLOB, SuperimposedImage BLOB, FOREIGN KEY(Item_id) REFERENCES Item(Item_id) ON UPDATE CASCADE ON DELETE CASCADE);"
            )
            // EditedImage becomes SuperimposedImage. This copy must run before the old Item table
            // is dropped.
            db.execSQL("INSERT INTO Image(Item_id, Image, SuperimposedImage) SELECT Item_id,Image, EditedImage FROM Item;")

            // Second pass over the old Item table. Projection index 0 is Item_id, then
            // MeasurementType 1, HeightAboveFloor 2, SaveMode 3, Color 4, RecObjYT 5, RecObjYB 6,
            // RecObjXL 7, RecObjXR 8 and MeasurementAppr 9.
            cursor = db.query(
                "Item",
                arrayOf<String?>(
                    "Item_id",
                    "MeasurementType", "HeightAboveFloor",
                    "SaveMode", "Color", "RecObjYT",
                    "RecObjYB", "RecObjXL",
                    "RecObjXR", "MeasurementAppr"
                ),
                null,
                null,
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                run {
                    do {
                        // MeasurementType, and SaveMode stored as the measurement mode, are
                        // written for every item whatever their values.
                        var id = cursor.getInt(0)
                        var value = cursor.getInt(1)
                        db.execSQL(
                            "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                + ids.measurementType() + "," + value + ");"
                        )

                        id = cursor.getInt(0)
                        value = cursor.getInt(3)
                        db.execSQL(
                            "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                + ids.measurementMode() + "," + value + ");"
                        )

                        // The four reference object coordinates are written only when they are
                        // finite and non-zero, so items without a reference object get no such
                        // rows. YT maps to top, YB to bottom, XL to left and XR to right.
                        if ((!cursor.getFloat(5).isInfinite()) && (!cursor.getFloat(5).isNaN())) {
                            if (!(cursor.getFloat(5) == 0f)) {
                                id = cursor.getInt(0)
                                var afValue = cursor.getFloat(5)
                                db.execSQL(
                                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                        + ids.referenceObjectTop() + "," + afValue + ");"
                                )
                            }
                        }
                        if (cursor.getFloat(6).isInfinite() == false) {
                            if (cursor.getFloat(6).isNaN() == false) {
                                if (!(cursor.getFloat(6) == 0f)) {
                                    id = cursor.getInt(0)
                                    var afValue = cursor.getFloat(6)
                                    db.execSQL(
                                        "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                            + ids.referenceObjectBottom() + "," + afValue + ");"
                                    )
                                }
                            }
                        }
                        if (cursor.getFloat(7).isInfinite() == false) {
                            if (cursor.getFloat(7).isNaN() == false) {
                                if (!(cursor.getFloat(7) == 0f)) {
                                    id = cursor.getInt(0)
                                    var afValue = cursor.getFloat(7)
                                    db.execSQL(
                                        "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                            + ids.referenceObjectLeft() + "," + afValue + ");"
                                    )
                                }
                            }
                        }
                        if (cursor.getFloat(8).isInfinite() == false) {
                            if (cursor.getFloat(8).isNaN() == false) {
                                if (!(cursor.getFloat(8) == 0f)) {
                                    id = cursor.getInt(0)
                                    var afValue = cursor.getFloat(8)
                                    db.execSQL(
                                        "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                            + ids.referenceObjectRight() + "," + afValue + ");"
                                    )
                                }
                            }
                        }

                        // Color is written for every item.
                        id = cursor.getInt(0)
                        value = cursor.getInt(4)
                        db.execSQL(
                            "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                + ids.color() + "," + value + ");"
                        )
                        // Height above floor is skipped only when it is exactly 0.
                        if (!(cursor.getFloat(2) == 0f)) {
                            id = cursor.getInt(0)
                            var afValue = cursor.getFloat(2)
                            db.execSQL(
                                "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                    + ids.heightAboveFloor() + "," + afValue + ");"
                            )
                        }
                        // The old MeasurementAppr is split into an approach and an elevation view:
                        // 1 gives (0, 1), 2 gives (1, 0), 3 gives (2, 2), 4 gives (3, 3), and
                        // anything else gives (0, 0).
                        var oldDbMeasurementAppr = 0
                        var newDbElevationView = 0
                        if (cursor.getInt(9) == 1) {
                            oldDbMeasurementAppr = 0
                            newDbElevationView = 1
                        } else if (cursor.getInt(9) == 2) {
                            oldDbMeasurementAppr = 1
                            newDbElevationView = 0
                        } else if (cursor.getInt(9) == 3) {
                            oldDbMeasurementAppr = 2
                            newDbElevationView = 2
                        } else if (cursor.getInt(9) == 4) {
                            oldDbMeasurementAppr = 3
                            newDbElevationView = 3
                        } else {
                            oldDbMeasurementAppr = 0
                            newDbElevationView = 0
                        }
                        id = cursor.getInt(0)
                        value = oldDbMeasurementAppr
                        db.execSQL(
                            "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                + ids.measurementApproach() + "," + value + ");"
                        )
                        id = cursor.getInt(0)
                        value = newDbElevationView
                        db.execSQL(
                            "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                + ids.elevationView() + "," + value + ");"
                        )
                        // Values above 2 also store a variant equal to the old value minus 3, so 3
                        // gives 0 and 4 gives 1.
                        if (cursor.getInt(9) > 2) {
                            id = cursor.getInt(0)
                            value = (cursor.getInt(9) - 3)
                            db.execSQL(
                                "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                    + ids.measurementApproachVariant() + "," + value + ")"
                            )
                        }
                    } while (cursor.moveToNext())
                }
            }
            if (cursor != null) {
                cursor.close()
            }
        }

        // Reuses ids set in the first block. Must run after the first block because it reads the
        // ItemAttributes rows written there.
        run {
            // widthList and heightList map an Item_id to the last width or height seen for it. A
            // later Dimensions row for the same item overwrites an earlier one.
            val itemIdList: ArrayList<Int> = ArrayList()
            val widthList: HashMap<Int, Int> = HashMap()
            val heightList: HashMap<Int, Int> = HashMap()

            cursor = db.query(
                "Dimensions",
                arrayOf<String?>("Item_id", "Value", "Tag"),
                null,
                null,
                null,
                null,
                null
            )
            // For each Dimensions row, the item's old MeasurementAppr decides which of the primary
            // and secondary dimension rows the value feeds.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val cursor2 = db.query(
                        "Item",
                        arrayOf<String?>("Item_id", "MeasurementAppr"),
                        "Item_id = " + cursor.getInt(0),
                        null,
                        null,
                        null,
                        null
                    )
                    if (cursor2 != null && cursor2.moveToFirst()) {
                        do {
                            // 0 writes the same value as both primary and secondary, 1 writes only
                            // primary, 2 writes only secondary, and any other value writes
                            // neither. Example: value 90 for an item whose MeasurementAppr is 0
                            // adds two rows holding 90.
                            if (cursor2.getInt(1) == 0) {
                                var id = cursor2.getInt(0)
                                var value = cursor.getInt(1)
                                db.execSQL(
                                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                        + ids.primaryDimension() + "," + value + ");"
                                )
                                id = cursor2.getInt(0)
                                value = cursor.getInt(1)
                                db.execSQL(
                                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                        + ids.secondaryDimension() + "," + value + ");"
                                )
                            } else if (cursor2.getInt(1) == 1) {
                                val id = cursor2.getInt(0)
                                val value = cursor.getInt(1)
                                db.execSQL(
                                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                        + ids.primaryDimension() + "," + value + ");"
                                )
                            } else if (cursor2.getInt(1) == 2) {
                                val id = cursor2.getInt(0)
                                val value = cursor.getInt(1)
                                db.execSQL(
                                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                        + ids.secondaryDimension() + "," + value + ");"
                                )
                            }
                        } while (cursor2.moveToNext())
                    }
                    cursor2?.close()

                    // Tag is matched by substring, and width is tested first, so a tag containing
                    // both words counts as a width. A tag with neither word still fed the
                    // primary/secondary rows above.
                    if ((cursor.getString(2).contains("width"))) {
                        val id = cursor.getInt(0)
                        val value = cursor.getInt(1)
                        db.execSQL(
                            "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                + ids.width() + "," + value + ");"
                        )
                        widthList.put(cursor.getInt(0), cursor.getInt(1))
                    } else if ((cursor.getString(2).contains("height"))) {
                        val id = cursor.getInt(0)
                        val value = cursor.getInt(1)
                        db.execSQL(
                            "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                                + ids.height() + "," + value + ");"
                        )
                        heightList.put(cursor.getInt(0), cursor.getInt(1))
                    }
                } while (cursor.moveToNext())
            }
            cursor?.close()

            // area and perimeter
            cursor =
                db.query(
                    "ItemAttributes",
                    arrayOf("Item_id"),
                    null,
                    null,
                    "Item_id",
                    null,
                    null
                )


            // The query above groups ItemAttributes by Item_id, so every item that has any
            // attribute row so far appears once in itemIdList.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    itemIdList.add((cursor.getInt(0)))
                } while (cursor.moveToNext())
            }
            cursor?.close()


            // Each grouped Item_id is paired with its own width and height from above (no area or
            // perimeter row without both). Example: width 120 and height 80 give area 9600 and
            // perimeter 400, both as integers.
            for (index in 0 until itemIdList.size) {
                val item: Int = itemIdList.get(index)

                // ids is reread on each pass; the area and perimeter attribute ids come from it.
                ids = AttributeIds.idSet
                var id = item
                var value = ids.area()
                // continue skips an item that lacks either a width or a height.
                var value1 = widthList.get(item) ?: continue
                var value2 = heightList.get(item) ?: continue
                var finalValue = value2 * value1
                db.execSQL(
                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                        + value + "," + finalValue + ");"
                )

                id = item
                value = ids.perimeter()
                // getValue cannot throw here, because both keys passed the continue checks above.
                value1 = widthList.getValue(item)
                value2 = heightList.getValue(item)
                finalValue = (value2 + value1) * 2

                db.execSQL(
                    "INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values($id,"
                        + value + "," + finalValue + ");"
                )
            }
            // The drops run only after every read of Dimensions and the old Item table. The rename
            // then makes Item_temp the Item table that createViews queries.
            dropTable("Dimensions", db)
            dropTable("Item", db)
            db.execSQL("ALTER TABLE Item_temp RENAME TO Item;")
        }
    }

    /**
     * Migrate preferences to the new SharedPreferences.
     * Finally, drop the Preferences table.
     */
    private fun migratePreferences(db: SQLiteDatabase, context: Context) {
        var nextProjectNo: String?
        var prefValue: Int
        // distinct is true, so identical Preferences rows are read only once.
        val cursor = db.query(
            true,
            "Preferences", arrayOf<String?>("Project_No", "Unit", "Color", "Emailid", "MeasurementFrom"),
            null, null,
            null, null, null, null
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Every row writes the same keys, so with several distinct rows the last one's
                    // values win.
                    val prefs =
                        context.getSharedPreferences(
                            PreferenceManager.getDefaultSharedPreferencesName(context),
                            Context.MODE_PRIVATE
                        )
                    val editor = prefs.edit()
                    // Column 0 is Project_No, stored as the next project number string.
                    nextProjectNo = cursor.getString(0)
                    editor.putString("pref_key_next_project_no", nextProjectNo)
                    // These keys get fixed values regardless of the old row.
                    editor.putBoolean("pref_key_measurement_approach", true)
                    editor.putBoolean("pref_key_prorata_to_another_dim", true)
                    editor.putBoolean("pref_key_prorata_to_reference_obj", false)
                    editor.putBoolean("pref_key_prorata_to_brick_count", true)
                    editor.putBoolean("pref_key_prorata_to_Distance", false)
                    editor.putString("pref_key_brick_height", "0")
                    editor.putString("pref_key_landscape", "0")
                    editor.putString("pref_key_portrait", "0")

                    //measurement unit
                    prefValue = cursor.getInt(1)
                    // The unit and the dimension type are stored as strings; for example, unit 2
                    // becomes "2".
                    editor.putString("pref_key_measurement_unit", "" + prefValue)
                    //for dimension type
                    prefValue = cursor.getInt(4)
                    editor.putString("pref_key_dimension_type", "" + prefValue)
                    //for reference obj
                    editor.putString("pref_key_reference_obj", "" + 2)

                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    editor.apply()
                } while (cursor.moveToNext())
            }
        }
        cursor?.close()

        // The Preferences table is dropped even when it had no rows.
        db.execSQL("DROP TABLE IF EXISTS Preferences;")
    }

    /**
     * Migrate project data from old project table and its attributes
     * to the new Project_temp table.
     */
    private fun migrateProjects(db: SQLiteDatabase) {
        var values: StringBuilder

        // ProjectNo is unique and not null, so a duplicate or null Project_No makes the INSERT
        // below throw.
        db.execSQL(
            "create table Project_temp(Project_id integer primary key autoincrement,"
                + "ProjectNo text unique not null, Name text,"
                + "AddressLine1 text,AddressLine2 text,City text,"
                + " State text,ZipCode text, Country text, "
                + "Telephone text,OtherTelephone text,Email text,CustomerReference text,Comment text, LastModified text);"
        )

        val cursor = db.query(
            "Project",
            arrayOf<String?>("Project_id", "CustomerName", "CustomerAddr", "stamptime", "Project_No", "Tel", "Email", "Customer_Ref", "Comment"),
            null,
            null,
            null,
            null,
            null
        )

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Six address fields, each reset to an empty string, so fields left unfilled are
                // stored as '' rather than NULL.
                val newAddressStrings = arrayOfNulls<String>(6)

                run {
                    var i = 0
                    while (i < newAddressStrings.size) {
                        newAddressStrings[i] = ""
                        i++
                    }
                }

                // the address is stored with a literal "\n" between its lines
                val addressLines = cursor.getString(2).split("\\n").toTypedArray()
                newAddressStrings[0] = addressLines[0]
                // copy the remaining lines into the address fields
                var length = addressLines.size
                if (length > 6) {
                    length = 5
                }
                for (i in 1..<length) {
                    newAddressStrings[i] = addressLines[i]
                }

                // Project_id is kept, so items that reference a project still point to it after
                // the rename.
                val project_id = cursor.getInt(0)
                val pno = DatabaseUtils.sqlEscapeString(cursor.getString(4))
                val custName = DatabaseUtils.sqlEscapeString(cursor.getString(1))
                val line1 = DatabaseUtils.sqlEscapeString(newAddressStrings[0])
                val line2 = DatabaseUtils.sqlEscapeString(newAddressStrings[1])
                val city = DatabaseUtils.sqlEscapeString(newAddressStrings[2])
                val state = DatabaseUtils.sqlEscapeString(newAddressStrings[3])
                val zipcode = DatabaseUtils.sqlEscapeString(newAddressStrings[4])
                val country = DatabaseUtils.sqlEscapeString(newAddressStrings[5])
                val tel = DatabaseUtils.sqlEscapeString(cursor.getString(5))
                val email1 = DatabaseUtils.sqlEscapeString(cursor.getString(6))
                val custRef = DatabaseUtils.sqlEscapeString(cursor.getString(7))
                val comment = DatabaseUtils.sqlEscapeString(cursor.getString(8))
                // stamptime becomes LastModified, and OtherTelephone is left NULL.
                val lastModifiedDate = DatabaseUtils.sqlEscapeString(cursor.getString(3))

                values = StringBuilder()
                values.append("INSERT INTO Project_temp(Project_id ,ProjectNo, Name,AddressLine1 ,AddressLine2 ,City , State ,ZipCode , Country , Telephone ,Email ,CustomerReference ,Comment , LastModified) values (");
                values.append(project_id).append(",");
                values.append(pno).append(",");
                values.append(custName).append(",");
                values.append(line1).append(",");
                values.append(line2).append(",");
                values.append(city).append(",");
                values.append(state).append(",");
                values.append(zipcode).append(",");
                values.append(country).append(",");
                values.append(tel).append(",");
                values.append(email1).append(",");
                values.append(custRef).append(",");
                values.append(comment).append(",");
                values.append(lastModifiedDate).append(");");

                db.execSQL(values.toString())
            } while (cursor.moveToNext())
        }

        // After the rename, Project is the new table, which Item_temp's foreign key names.
        db.execSQL("DROP TABLE IF EXISTS Project;")
        db.execSQL("ALTER TABLE Project_temp RENAME TO Project;")
        cursor?.close()
    }

    /**
     * Drop a table.
     */
    private fun dropTable(tablename: String, db: SQLiteDatabase) {
        // The name is interpolated into the SQL; every call here passes a fixed table name. IF
        // EXISTS turns a missing table into a no-op.
        db.execSQL("DROP TABLE IF EXISTS $tablename")
    }

    /**
     * Converts a stored location index to its name from the location array.
     * -1 becomes an empty string; a value that is not a number is returned unchanged.
     */
    private fun resolveLocation(loc: String, context: Context): String {
        var locationName: String
        try {
            // The index is incremented before lookup, so "0" returns array entry 1 and "2" returns
            // entry 3. Only NumberFormatException is caught, so an index beyond the array still
            // throws.
            val locationArray =
                context.resources.getStringArray(R.array.Location)
            var locationIndex = loc.toInt()

            if (locationIndex == -1) {
                locationName = ""
            } else {
                locationIndex++
                locationName = locationArray.get(locationIndex)
            }
        } catch (exception: NumberFormatException) {
            locationName = loc;
        }

        return locationName
    }

    /**
     * Create view (i) PROJECT_SUMMARY and (ii) PROJECT_REFERENCE
     */
    private fun createViews(db: SQLiteDatabase) {
        // PROJECT_SUMMARY gives one row per project, with counts of items of type 0 and of type 1
        // and sums of two attribute ids' values. A sum is NULL for a project with no matching
        // rows, and SQLite sums the text Value column numerically.
        db.execSQL(
            "CREATE VIEW PROJECT_SUMMARY AS " +
                "SELECT P.Project_id, P.Name, P.LastModified, P.ProjectNo, " +
                "(SELECT count(*) AS WINDOW_COUNT FROM ITEM AS I WHERE I.ItemType = 0 AND I.Project_id = P.Project_id ), " +
                "(SELECT count(*) AS DOOR_COUNT FROM ITEM AS I WHERE I.ItemType = 1 AND I.Project_id = P.Project_id), " +
                "(SELECT sum(Value) AS AREA FROM ItemAttributes WHERE AttributeID = 25 AND Item_id IN (SELECT Item_id from Item WHERE Project_id = P.Project_id)), " +
                "(SELECT sum(Value) AS PERIMETER FROM ItemAttributes WHERE AttributeID = 26 AND Item_id IN (SELECT Item_id from Item WHERE Project_id = P.Project_id)) " +
                "FROM PROJECT AS P;"
        )

        // PROJECT_REFERENCE lists every item with one width and one height taken by scalar
        // subqueries. If an item has several distinct values, SQLite uses the first row returned.
        db.execSQL(
            "CREATE VIEW PROJECT_REFERENCE AS " +
                "SELECT  I.Project_id," +
                "I.Item_id," +
                "I.ItemType," +
                "I.Item_No," +
                "(SELECT DISTINCT Value AS WIDTH FROM ItemAttributes WHERE AttributeID=1 AND Item_id = I.Item_id ) AS WIDTH," +
                "(SELECT DISTINCT Value AS HEIGHT FROM ItemAttributes WHERE AttributeID = 4 AND Item_id = I.Item_id ) AS HEIGHT," +
                "I.Reference " +
                "FROM ITEM AS I;"
        )
    }

    /**
     * Moves the old project, preference, shape, item and dimension data to the
     * ItemAttributes based schema and creates the summary views.
     */
    fun migrate(db: SQLiteDatabase, context: Context) {
        // Projects come first because the new Item table's foreign key refers to Project.
        migrateProjects(db)
        migratePreferences(db, context)
        // ItemAttributes must exist before migrateShapeAttributes and migrateItems insert into it.
        // Its Value column is text and holds both integers and floats.
        db.execSQL(
            "create table ItemAttributes(ItemAttributeID integer primary key autoincrement, " +
                "Item_id integer, AttributeID integer, Value text," +
                "FOREIGN KEY(Item_id) REFERENCES Item(Item_id) ON UPDATE CASCADE ON DELETE CASCADE);"
        )
        migrateShapeAttributes(db)
        // HelpDialog is dropped without carrying any of its data over.
        dropTable("HelpDialog", db)

        migrateItems(db, context)
        // Views come last, after Item_temp has been renamed to Item and all attribute rows exist.
        createViews(db)
    }
}

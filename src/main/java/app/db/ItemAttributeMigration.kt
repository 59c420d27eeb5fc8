/*
 * Migrates an SQLite schema inside one transaction. Image rows are split into an inside and an
 * outside image column, chosen by the owning item's ViewedFrom value. The Item table is rebuilt
 * without ViewedFrom and gains a MeasurementDatumOutside column, and items marked as viewed from
 * outside have their datum and their inside attribute rows moved to outside counterparts.
 * saveAttribute and deleteAttribute are the insert-or-update and delete helpers that the per-item
 * loop calls for each moved attribute. The order of steps matters: the old Item table is read row
 * by row after ItemTemp is filled but before the old table is dropped, because only the old table
 * still has ViewedFrom.
 */
package app.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.valvira.measure.utilities.PreferenceHelper
import app.model.MeasurementType
import app.model.ViewSide

/**
 * Holds no fields; every method acts only on the SQLiteDatabase passed to it, so an instance
 * carries nothing from one call to the next.
 */
class ItemAttributeMigration {
    /**
     * Removes every row for the given item and attribute pair; a pair with no rows deletes nothing
     * and raises no error. Both ids are Ints written straight into the SQL text, so they appear as
     * plain numbers. migrate calls this only after the value has been copied, so the inside row
     * disappears only once its outside copy exists.
     */
    fun deleteAttribute(itemId: Int, attributeId: Int, db: SQLiteDatabase) {

        // with(AttributeIds) lets the table and column constants below be written without the
        // AttributeIds prefix.
        with(AttributeIds) {
            db.execSQL(
                "DELETE FROM $T_ITEM_ATTRIBUTES WHERE $FK_ITEM_ID = $itemId" +
                        " AND $FK_ATTRIBUTE_ID = $attributeId"
            )
        }
    }

    /**
     * Acts as an upsert keyed on the item and attribute pair: a read decides between INSERT and
     * UPDATE, and no unique constraint is relied on. When several rows already share the pair, the
     * UPDATE rewrites every one of them. For example, saving "3" for item 7 and attribute 12
     * inserts one row the first time and overwrites that row's value on every later call.
     */
    fun saveAttribute(
        itemId: Int,
        attributeId: Int,
        attributeValue: String,
        db: SQLiteDatabase
    ) {
        with(AttributeIds) {
            // Only the row count of this read is used to pick the statement; the selected value
            // column is never read.
            val cursor = db.query(
                true, T_ITEM_ATTRIBUTES,
                arrayOf(ITEM_ATTRIBUTE_VALUE), "$FK_ITEM_ID=$itemId " +
                        "AND $FK_ATTRIBUTE_ID = $attributeId", null,
                null, null, null, null
            )
            // the value is bound as an argument
            val updateSql =
                if (cursor.count == 0) {
                    "INSERT INTO $T_ITEM_ATTRIBUTES($FK_ITEM_ID,$FK_ATTRIBUTE_ID,$ITEM_ATTRIBUTE_VALUE)" +
                            " VALUES ($itemId,$attributeId,?)"
                } else {
                    "UPDATE $T_ITEM_ATTRIBUTES SET $ITEM_ATTRIBUTE_VALUE = ? " +
                            "WHERE $FK_ITEM_ID = $itemId AND $FK_ATTRIBUTE_ID = $attributeId"
                }
            db.execSQL(updateSql, arrayOf<Any>(attributeValue))
            // The cursor is needed only for its count, which was taken before the write, so
            // closing it here does not change which statement ran.
            cursor.close()
        }
    }

    /**
     * Expects a database still in the old schema: Image and Item tables, with ViewedFrom on Item,
     * and no PROJECT_REFERENCE_OUTSIDE view. A second run fails at the first INSERT, because the
     * rebuilt Item table has no ViewedFrom column, and the whole attempt is rolled back.
     */
    fun migrate(db: SQLiteDatabase) {
        // Any exception stops the migration at the step that threw it. Statements that already ran
        // are rolled back, since migrate runs them in one transaction.
        db.beginTransaction()
        try {
            /*create Temp Tables for Item and Image */

            val createTempImageTable =
                "create table ImageTemp(Image_id integer primary key " +
                        "autoincrement,Item_id integer," +
                        "Image BLOB, ImageOutside BLOB, FOREIGN KEY(Item_id) " +
                        "REFERENCES Item(Item_id) ON UPDATE CASCADE ON DELETE CASCADE);"

            // ImageTemp keeps Image_id as its primary key, and the copies below insert the old ids
            // explicitly, so every copied image keeps its id.
            db.execSQL(createTempImageTable)

            /* insert from image table*/
            val insertIntoTempImageTableFromInside =
                "INSERT INTO " +
                        "ImageTemp(Image_id,Item_id,image) SELECT Image_id,Item_id,Image FROM Image WHERE Item_id " +
                        "IN (SELECT Item_id FROM Item WHERE ViewedFrom = 0);"

            // Items with ViewedFrom 0 keep their blob in the Image column and get NULL in
            // ImageOutside.
            db.execSQL(insertIntoTempImageTableFromInside)

            val insertIntoTempImageTableFromOutside =
                "INSERT INTO " +
                        "ImageTemp(Image_id,Item_id,imageOutside) SELECT Image_id,Item_id,Image FROM Image WHERE Item_id " +
                        "IN (SELECT Item_id FROM Item WHERE ViewedFrom = 1);"
            // Items with ViewedFrom 1 get the same blob in ImageOutside and NULL in Image. An item
            // has a single ViewedFrom value, so each Image row is copied at most once and the
            // explicit ids cannot collide. Rows whose item has any other ViewedFrom value, or
            // whose Item_id matches no item, are copied by neither statement and are gone after
            // the drop below.
            db.execSQL(insertIntoTempImageTableFromOutside)

            db.execSQL(" DROP TABLE IF EXISTS Image;")

            // The foreign key on ImageTemp refers to Item by name, so once ItemTemp is renamed to
            // Item further down, it refers to the rebuilt table.
            db.execSQL(" ALTER TABLE ImageTemp RENAME TO Image;")

            val createTempItemTable =
                "create table ItemTemp(Item_id integer primary key autoincrement, Project_id integer, Item_No text, ItemType integer, Reference text,Location text,Note text, MeasurementDatum integer,MeasurementDatumOutside integer,AudioNote BLOB,InstallationNote text,MaterialIndex int, unique(Project_id, Item_No), FOREIGN KEY(Project_id) REFERENCES Project(Project_id) ON UPDATE CASCADE ON DELETE CASCADE);"

            // ItemTemp has no ViewedFrom column and adds MeasurementDatumOutside. Because of
            // unique(Project_id, Item_No), any old rows that share that pair make the copy below
            // fail, which rolls back the whole migration.
            db.execSQL(createTempItemTable)

            val insertDefaultColumnsToTempItemTable =
                "INSERT INTO ItemTemp(Item_id, Project_id, Item_No, ItemType, Reference, Location," +
                        "Note, MeasurementDatum,AudioNote,InstallationNote,MaterialIndex)" +
                        "SELECT Item_id,Project_id,Item_No,ItemType,Reference,Location,Note,MeasurementDatum,AudioNote,InstallationNote,MaterialIndex" +
                        " " +
                        "FROM Item;"

            // MeasurementDatumOutside is left NULL by this copy; the loop below fills it for each
            // Item row it visits.
            db.execSQL(insertDefaultColumnsToTempItemTable)


            // Reads from the old Item table, because only that table still has ViewedFrom. Updates
            // go to ItemTemp and are matched by the Item_id copied above.
            val cursor: Cursor? = db.rawQuery("SELECT * FROM Item", null)

            try {
            // A null cursor or an empty Item table skips the loop; ItemTemp is then empty as well,
            // so nothing is left unfilled.
            if (null != cursor && cursor.moveToFirst()) {

                do {
                    /* "Item" Table  */

                    val columnNameViewedFrom = "ViewedFrom"
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // absent, which aborts the migration and rolls it back.
                    val isViewedFromOutside = cursor.getInt(
                        cursor.getColumnIndexOrThrow(columnNameViewedFrom)
                    )

                    val itemId = cursor.getInt(
                        cursor.getColumnIndexOrThrow(
                            "Item_id"
                        )
                    )

                    // Only rows whose ViewedFrom equals ViewSide.OUTSIDE.id take this branch;
                    // every other value, including 0, takes the else branch.
                    if (isViewedFromOutside == ViewSide.OUTSIDE.id) {
                        /* Update  Outside dimension type to Item Table */

                        val updateMeasurementDatumQuery =
                            "UPDATE " + "ItemTemp" + " SET " +
                                    "MeasurementDatumOutside" + " = " + cursor.getInt(
                                cursor.getColumnIndexOrThrow("MeasurementDatum")
                            ) + ", MeasurementDatum" + " = " + PreferenceHelper.getString(
                                "pref_key_dimension_type",
                                MeasurementType.RoughOpening.typeId.toString()
                            ).toInt() + " WHERE " +
                                    "ItemTemp" + "." +
                                    "Item_id" + " = " + itemId

                        // For an outside item, the old datum moves to MeasurementDatumOutside and
                        // MeasurementDatum is reset to the stored dimension-type preference parsed
                        // as an Int. When the preference is unset, the default is
                        // MeasurementType.RoughOpening.typeId. A non-numeric preference makes
                        // toInt throw NumberFormatException, which rolls everything back.
                        db.execSQL(updateMeasurementDatumQuery)

                        /* Move the attributes of an item viewed from outside to their outside counterparts */

                        val table = AttributeIds.T_ITEM_ATTRIBUTES
                        // Column 0 of the cursor below is the attribute id and column 1 is the
                        // value, in the order given here; the reads inside the loop rely on this
                        // order.
                        val columns = arrayOf(AttributeIds.FK_ATTRIBUTE_ID, AttributeIds.ITEM_ATTRIBUTE_VALUE)

                        val cursorItemAttribute = db.query(
                            table, columns, "${AttributeIds.FK_ITEM_ID}=$itemId",
                            null, null, null, null
                        )

                        // barType and parType are filled from attribute ids 2 and 5 and stay 0
                        // when the item has no row for that id.
                        var barType: Int = 0
                        var parType: Int = 0

                        try {
                        // An item with no attribute rows skips the loop, but it still receives a
                        // CUT_PAR_BAR row below.
                        if (null != cursorItemAttribute && cursorItemAttribute.moveToFirst()) {

                            do {
                                // getString returns null for a NULL value. Passing that null to
                                // saveAttribute's non-null String parameter, or calling toInt on
                                // it, throws and rolls back the migration.
                                val attributeValue = cursorItemAttribute.getString(1)
                                val attributeId = cursorItemAttribute.getInt(0)
                                // deleteId is declared without a value. Every branch that reaches
                                // the delete after the when assigns it, and the other branches
                                // continue, so Kotlin's definite-assignment rule holds.
                                var deleteId: Int
                                // Each INSIDE_ATTRIBUTE_n branch copies the value to
                                // OUTSIDE_ATTRIBUTE_n with saveAttribute and then points deleteId
                                // back at the inside id. For example, a row with
                                // INSIDE_ATTRIBUTE_3 and value "40" ends as a single
                                // OUTSIDE_ATTRIBUTE_3 row holding "40", with no INSIDE_ATTRIBUTE_3
                                // row left. Branches are tested from top to bottom, so the first
                                // id that matches wins.
                                when {
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_1 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_1
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        // Reassigned after the save, so the delete after the when
                                        // removes the inside row and not the copy that was just
                                        // written.
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_1
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_2 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_2
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_2
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_3 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_3
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_3
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_4 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_4
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_4
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_5 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_5
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_5
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_6 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_6
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_6
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_7 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_7
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_7
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_8 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_8
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_8
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_9 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_9
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_9
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_10 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_10
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_10
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_11 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_11
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_11
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_12 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_12
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_12
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_13 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_13
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_13
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_14 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_14
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_14
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_15 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_15
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_15
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_16 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_16
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_16
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_17 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_17
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_17
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_18 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_18
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_18
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_19 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_19
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_19
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_20 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_20
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_20
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_21 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_21
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_21
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_22 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_22
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_22
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_23 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_23
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_23
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_24 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_24
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_24
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_25 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_25
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_25
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_26 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_26
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_26
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_27 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_27
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_27
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_28 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_28
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_28
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_29 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_29
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_29
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_30 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_30
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_30
                                    }
                                    attributeId == AttributeIds.INSIDE_ATTRIBUTE_31 -> {
                                        deleteId = AttributeIds.OUTSIDE_ATTRIBUTE_31
                                        saveAttribute(
                                            itemId,
                                            deleteId,
                                            attributeValue,
                                            db
                                        )
                                        deleteId = AttributeIds.INSIDE_ATTRIBUTE_31
                                    }
                                    // Rows with id 2 are read only: the value feeds barType, and
                                    // the row is neither moved nor deleted. A non-numeric value
                                    // makes toInt throw.
                                    attributeId == 2 -> {
                                        barType = attributeValue.toInt()
                                        // In a do-while, continue jumps to the moveToNext
                                        // condition, so the delete is skipped and iteration goes
                                        // on.
                                        continue
                                    }
                                    // Rows with id 5 are handled like id 2, except that their
                                    // value feeds parType.
                                    attributeId == 5 -> {
                                        parType = attributeValue.toInt()
                                        continue
                                    }

                                    else -> {
                                        // Attribute rows whose id matches no branch are left as
                                        // they are.
                                        continue
                                    }
                                }
                                // Reached only from an INSIDE_ATTRIBUTE branch, after the outside
                                // copy has been saved.
                                deleteAttribute(itemId, deleteId, db)


                            } while (cursorItemAttribute.moveToNext())

                        }

                        /* cutPARbar is 1 only when both barType and parType are 1 */
                        var cutPARbar = 0

                        // For example, barType 1 with parType 1 gives 1; barType 1 with parType 0,
                        // or an item missing either attribute, gives 0.
                        if (barType == 1 && parType == 1 ) {
                            cutPARbar = 1

                        }

                        val deleteId = AttributeIds.CUT_PAR_BAR
                        // Written for every outside item as "0" or "1", including items with no
                        // attribute rows. saveAttribute overwrites any CUT_PAR_BAR row that
                        // already exists.
                        saveAttribute(itemId, deleteId,cutPARbar.toString(),db)

                        } finally {
                            // Closed in finally, so an exception while the attributes are
                            // rewritten does not leave this cursor open while the transaction
                            // unwinds.
                            cursorItemAttribute?.let {
                                it.close()
                            }
                        }
                    } else {

                        val itemId = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                "Item_id"
                            )
                        )
                        // Items not viewed from outside keep their copied MeasurementDatum and
                        // their attributes unchanged. Their MeasurementDatumOutside is set to the
                        // dimension-type preference, with the same RoughOpening default. Here the
                        // stored string goes into the SQL text as it is, without the toInt parse
                        // used in the outside branch.
                        val updateMeasurementDatumQuery =
                            "UPDATE " + "ItemTemp" + " SET " +
                                    "MeasurementDatumOutside" + " = " + PreferenceHelper.getString(
                                "pref_key_dimension_type",
                                MeasurementType.RoughOpening.typeId.toString()
                            ) +
                                    " WHERE " +
                                    "ItemTemp" + "." +
                                    "Item_id" + " = " + itemId

                        db.execSQL(updateMeasurementDatumQuery)
                    }

                } while (cursor.moveToNext())

            }

            } finally {
                // Runs before the DROP below, so no cursor over the old Item table is still open
                // when that table is removed.
                cursor?.let {
                    it.close()
                }
            }

            // Dropped only after the loop, because the loop reads ViewedFrom and the original
            // datum from this table.
            db.execSQL(" DROP TABLE IF EXISTS Item;")
            // After the rename, the rebuilt table carries the name Item that ImageTemp's foreign
            // key and the view below refer to.
            db.execSQL(" ALTER TABLE ItemTemp RENAME TO Item;")

            // Each scalar subquery yields NULL when the item has no row for that attribute id, and
            // only the first value when several distinct ones exist. ITEM resolves to the renamed
            // table because SQLite table names ignore case. CREATE VIEW throws if the view already
            // exists, and the catch below passes it on.
            val createView = "CREATE VIEW PROJECT_REFERENCE_OUTSIDE AS SELECT  I.Project_id,I.Item_id,I.ItemType,I.Item_No,(SELECT DISTINCT Value AS WIDTH FROM ItemAttributes WHERE AttributeID=55 AND Item_id = I.Item_id ) AS WIDTH,(SELECT DISTINCT Value AS HEIGHT FROM ItemAttributes WHERE AttributeID = 56 AND Item_id = I.Item_id ) AS HEIGHT,I.Reference,I.MeasurementDatumOutside FROM ITEM AS I;"
            db.execSQL(createView)
            // Success is marked as the last step, so endTransaction commits only when every
            // statement above has run; any exception skips this call.
            db.setTransactionSuccessful()
        } catch (execption: Exception) {
            // a failed migration is passed on to the caller
            throw execption
        } finally {
            // Runs on success and on failure alike, closing the transaction opened at the start of
            // migrate. Without it, the connection would stay inside an open transaction.
            db.endTransaction()
        }
    }
}

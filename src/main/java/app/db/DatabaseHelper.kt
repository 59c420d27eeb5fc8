/*
 * Opens the app's SQLite database, builds the full current schema on a fresh install and carries
 * older databases forward step by step. onCreate creates the tables, the views and the triggers
 * that stamp Project.LastModified, then seeds popular sizes and demo data. onUpgrade runs every
 * block whose version is above the stored one, in ascending order, so a database at version 45
 * passes through every step from 46 to 55. Several steps rebuild a table through a Temp copy,
 * recreate the views that read it, and change shared preferences along with the rows. The private
 * helpers delete demo projects, normalise lite attributes and reset image attributes, all by
 * reading and writing ItemAttributes rows keyed by Item_id and AttributeID.
 */
package app.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Environment
import android.preference.PreferenceManager
import app.model.LiteType
import app.model.MeasurementType
import app.model.ProductType
import app.model.ViewSide
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.designstyle.concatInt
import com.valvira.measure.utilities.designstyle.concatTwo
import measureService.TextJoiner
import app.fragment.FragmentUtils.concatBuilder
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * The nullable context is passed to SQLiteOpenHelper and read again by the upgrade steps and
 * seeding. Steps 46, 53, 54 and 55 dereference it with !!, so upgrading from below 55 with a null
 * context throws.
 */
class DatabaseHelper(val context: Context?) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

  /**
   * Runs only when no database file exists yet, so it must produce the same schema that onUpgrade
   * reaches at DATABASE_VERSION. The table constants already include columns that later steps add,
   * such as isDemo, status, Area and ImageOutside.
   */
  override fun onCreate(db: SQLiteDatabase) {

    db.execSQL(CREATE_PROJECT_TABLE)
    db.execSQL(CREATE_ITEM_TABLE)
    db.execSQL(CREATE_ITEM_ATTRIBUTES_TABLE)
    db.execSQL(CREATE_IMAGE_TABLE)
    db.execSQL(CREATE_POPULAR_SIZES_TABLE)
    db.execSQL(CREATE_PROJECT_TEXT_TABLE)
    db.execSQL(CREATE_DOCUMENTS_TABLE)
    db.execSQL(CREATE_PURCHASE_TABLE)
    db.execSQL(CREATE_PROJECT_REFERENCE_VIEW)
    db.execSQL(CREATE_PROJECT_REFERENCE_OUTSIDE_VIEW)

    /******** triggers *********/
    db.execSQL(" CREATE TRIGGER update_timestamp1 AFTER INSERT ON Item " +
      " BEGIN " +
      " UPDATE Project SET LastModified = datetime('now','localtime')" +
      " WHERE Project_id = new.Project_id; " +
      " END" )

    // Together with update_timestamp1 above, it stamps the owning project's LastModified with
    // local time whenever an Item row is inserted or updated. The delete trigger that follows
    // reads old.Project_id instead, because a delete has no new row.
    db.execSQL(" CREATE TRIGGER update_timestamp2 AFTER Update ON Item " +
      " BEGIN " +
      " UPDATE Project SET LastModified = datetime('now','localtime')" +
      " WHERE Project_id = new.Project_id; " +
      " END" )

    db.execSQL(" CREATE TRIGGER update_timestamp3 Before DELETE ON Item " +
      " BEGIN " +
      " UPDATE Project SET LastModified = datetime('now','localtime')" +
      " WHERE Project_id = old.Project_id; " +
      " END" )

    // The ItemAttributes triggers have no Project_id column of their own, so they look up the
    // project through the Item row. If that item no longer exists, the subquery yields NULL and no
    // project is updated.
    db.execSQL(" CREATE TRIGGER update_timestamp4 AFTER INSERT ON ItemAttributes " +
      " BEGIN " +
      " UPDATE Project SET LastModified = datetime('now','localtime')" +
      " WHERE Project_Id = (select Project_id from Item where Item_id = new.Item_id); " +
      " END" )

    db.execSQL(" CREATE TRIGGER update_timestamp5 AFTER Update ON ItemAttributes " +
      " BEGIN " +
      " UPDATE Project SET LastModified = datetime('now','localtime')" +
      " WHERE Project_Id = (select Project_id from Item where Item_id = new.Item_id); " +
      " END" )

    db.execSQL(" CREATE TRIGGER update_timestamp6 Before DELETE ON ItemAttributes " +
      " BEGIN " +
      " UPDATE Project SET LastModified = datetime('now','localtime')" +
      " WHERE Project_Id = (select Project_id from Item where Item_id = old.Item_id); " +
      " END")

    // Seeds three popular sizes for Itemtype 1, the same ItemType that the version-48 summary view
    // counts as DOOR_COUNT. Step 52 later retypes only GENERIC sizes, so these rows stay as they
    // are.
    db.execSQL("INSERT INTO Popularsizes(Itemtype,Unit,widthvalue, heightvalue) VALUES (1,2,'32','80')")
    db.execSQL("INSERT INTO Popularsizes(Itemtype,Unit,widthvalue, heightvalue) VALUES (1,2,'34','84')")
    db.execSQL("INSERT INTO Popularsizes(Itemtype,Unit,widthvalue, heightvalue) VALUES (1,2,'36','96')")

    // An IOException from seeding is only printed, so a fresh database still gets its summary
    // views even without demo data. Other exception types still abort onCreate.
    try {
      populateDefaultData(db, context)
    } catch (e: IOException) {
      e.printStackTrace()
    }

    db.execSQL(CREATE_PROJECT_SUMMARY_VIEW)
    db.execSQL(CREATE_PROJECT_SUMMARY_FOR_ITEM_TYPE_VIEW)
  }

  /**
   * newVersion is never read. Each block is keyed only on oldVersion, and the blocks must stay in
   * ascending order because later steps rely on columns and values that earlier ones produce.
   */
  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    if (oldVersion < 43) {
      if (context != null) {
        // The step below 43 is skipped without an error when context is null, so such a database
        // continues with the later steps without it.
        DatabaseMigration().migrate(db, context)
      }
    }
    if (oldVersion < 44) {
      // This drop has no IF EXISTS, so the step throws if PROJECT_REFERENCE is missing. The
      // recreated view takes width from attribute 1 and height from attribute 4.
      db.execSQL("drop view PROJECT_REFERENCE")
      db.execSQL("CREATE VIEW PROJECT_REFERENCE AS "
        + "SELECT  I.Project_id,I.Item_id,I.ItemType,I.Item_No," +
        "(SELECT DISTINCT Value AS WIDTH FROM ItemAttributes WHERE AttributeID=1 AND Item_id = I.Item_id ) " +
        "AS WIDTH,"
        + "(SELECT DISTINCT Value AS HEIGHT FROM ItemAttributes WHERE AttributeID = 4 AND Item_id = I.Item_id ) " +
        "AS HEIGHT,I.Reference,I.MeasurementDatum FROM ITEM" +
        " AS I;")
    }


    if (oldVersion < 46) {
      // Dimension type, material preferences and both item columns are all shifted up by one in
      // the same step, so stored indices stay in line with each other.
      incrementDimensionType()
      // This check is inside the oldVersion < 46 block, so in practice it means oldVersion is 44
      // or 45. A database coming from 43 therefore doesn't shift the material set.
      if (oldVersion >= 44 && oldVersion < 46) {
        migrateMaterialPreferences()
      }
      // Every item moves up one index. For example, from version 45 an item with MeasurementDatum
      // 4 becomes 5 here, and step 47 then resets it to 1 and records 'true' for it.
      db.execSQL("Update item set MaterialIndex = MaterialIndex + 1 , MeasurementDatum = MeasurementDatum + 1")
    }

    if (oldVersion < 47) {
      // For every item, step 47 adds one ItemAttributes row under measurementDatumAttributeId.
      // Items whose datum is 5 are reset to 1 and get Value 'true'. All other items keep their
      // datum and get 'false'.
      val cursor = db.query("Item", arrayOf("Item_id", "MeasurementDatum"), null, null, null, null, null)
      if (cursor != null && cursor.moveToFirst()) {
        do {
          if (cursor.getInt(1) == 5) {
            db.execSQL("Update item set MeasurementDatum = 1 where Item_id = " + cursor.getInt(0))
            val builder = StringBuilder("INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values(")
            TextJoiner.appendStatement(builder, cursor.getInt(0),
              ",", AttributeIds.measurementDatumAttributeId(), ",'")
            // The Boolean is appended through its toString, so the stored value is the literal
            // text true or false inside the quotes that the builder opened.
            val query = builder.append(true.toString())
                .append("');")
                .toString()
            db.execSQL(query)
          } else {
            val builder = StringBuilder("INSERT INTO ItemAttributes(Item_id,AttributeID,Value) values(")
            TextJoiner.appendStatement(builder, cursor.getInt(0),
              ",", AttributeIds.measurementDatumAttributeId(), ",'")
            val query = builder.append(false.toString())
                .append("');")
                .toString()
            db.execSQL(query)
          }

          val dimensionType = PreferenceHelper.getString("pref_key_dimension_type",
            MeasurementType.RoughOpening.typeId.toString()).toInt()
          if (dimensionType == 5) {
            PreferenceHelper.getString("pref_key_dimension_type",
              MeasurementType.RoughOpening.typeId.toString())
          }

        } while (cursor.moveToNext())
      }

      if (cursor != null) {
        cursor.close()
      }

      // Rebuilds Image by copying into ImageTemp, dropping the old table and renaming the copy.
      // The copy keeps Image_id, Item_id and Image for every existing row, and the new table
      // carries the cascading foreign key to Item.
      db.execSQL("create table ImageTemp(Image_id integer primary key autoincrement,Item_id integer,Image BLOB, FOREIGN KEY(Item_id) REFERENCES Item(Item_id) ON UPDATE CASCADE ON DELETE CASCADE);")
      db.execSQL("INSERT INTO ImageTemp(Image_id,Item_id,image) SELECT Image_id,Item_id,Image FROM Image;")
      db.execSQL(" DROP TABLE IF EXISTS Image;")
      db.execSQL(" ALTER TABLE ImageTemp RENAME TO Image;")

      // Runs after the image rebuild and after every item has its datum attribute row.
      ItemAttributeMigration().migrate(db)
    }

    if (oldVersion < 48) {

      // Step 48 rebuilds Item with four new columns: Area, Perimeter, InstallationPrice and
      // ProductPrice. The old columns are copied by name, so the new columns start as NULL.
      db.execSQL(
        "CREATE TABLE ItemTemp(Item_id INTEGER PRIMARY KEY AUTOINCREMENT, Project_id INTEGER, Item_No TEXT, ItemType INTEGER, Reference TEXT,Location TEXT,Note TEXT, MeasurementDatum INTEGER,MeasurementDatumOutside INTEGER,AudioNote BLOB,InstallationNote TEXT,MaterialIndex int,Area FLOAT, Perimeter FLOAT, InstallationPrice REAL, ProductPrice REAL, unique(Project_id, Item_No), FOREIGN KEY(Project_id) REFERENCES Project(Project_id) ON UPDATE CASCADE ON DELETE CASCADE);"
      )

      db.execSQL(
        "INSERT INTO ItemTemp (Item_id,Project_id,Item_No,ItemType,Reference,Location,Note,MeasurementDatum,MeasurementDatumOutside,AudioNote,InstallationNote,MaterialIndex) " +
          "SELECT Item_id,Project_id,Item_No,ItemType,Reference,Location,Note,MeasurementDatum,MeasurementDatumOutside,AudioNote,InstallationNote,MaterialIndex FROM Item;"
      )

      db.execSQL(
        "UPDATE ItemTemp SET Area = " + "(SELECT Value FROM " + AttributeIds.attributeTable() + " WHERE " + AttributeIds.itemIdColumn() +
          " = ItemTemp.Item_id AND " + AttributeIds.attributeIdColumn() + " = " + AttributeIds
          .areaAttributeId() + " ),"
          + "Perimeter = (SELECT Value FROM " + AttributeIds.attributeTable() + " WHERE " + AttributeIds
          .itemIdColumn() + " = ItemTemp.Item_id AND " + AttributeIds.attributeIdColumn()
          + " = " + AttributeIds.perimeterAttributeId() + " )"
      )

      db.execSQL(
        ("DELETE FROM " + AttributeIds.attributeTable() + " WHERE " + AttributeIds.attributeIdColumn()
          + " = " + AttributeIds.areaAttributeId() + " OR " + AttributeIds.attributeIdColumn()
          + " = " + AttributeIds.perimeterAttributeId())
      )
      // The rename happens only after the copy and the attribute moves, so Item never exists
      // without its data.
      db.execSQL("DROP TABLE IF EXISTS Item;")
      db.execSQL("ALTER TABLE ItemTemp RENAME TO Item;")
      db.execSQL("DROP VIEW IF EXISTS PROJECT_SUMMARY;")

      // This first summary view counts ItemType 0 and 1 items and sums the new Area and Perimeter
      // columns for each project. sum returns NULL for a project that has no items.
      db.execSQL("CREATE VIEW PROJECT_SUMMARY AS SELECT P.Project_id, P.Name, P.LastModified, " +
        "P.ProjectNo, (SELECT count(*) AS WINDOW_COUNT FROM ITEM AS I WHERE I.ItemType = 0 AND I.Project_id = P.Project_id ), " +
        "(SELECT count(*) AS DOOR_COUNT FROM ITEM AS I WHERE I.ItemType = 1 AND I.Project_id = P.Project_id)," +
        " (SELECT sum(Area) AS AREA FROM Item WHERE Project_id = P.Project_id)," +
        " (SELECT sum(Perimeter) AS PERIMETER FROM Item WHERE Project_id = P.Project_id)" +
        " FROM PROJECT AS P;")

      // Project is rebuilt the same way to add isDemo. isDemo isn't in the copy list, so it stays
      // NULL until the UPDATE below sets it.
      db.execSQL(
        "create table ProjectTemp(Project_id INTEGER PRIMARY KEY AUTOINCREMENT,ProjectNo TEXT unique NOT NULL, Name TEXT,AddressLine1 TEXT,AddressLine2 TEXT,City TEXT, State TEXT,ZipCode TEXT, Country TEXT, Telephone TEXT,OtherTelephone TEXT, Email TEXT,CustomerReference TEXT,Comment TEXT, LastModified TEXT,isDemo INTEGER);"
      )

      db.execSQL(
        "INSERT INTO ProjectTemp(Project_id,ProjectNo,Name,AddressLine1,AddressLine2,City,State,ZipCode,Country,Telephone,OtherTelephone,Email,CustomerReference,Comment,LastModified) "
          + "SELECT Project_id,ProjectNo,Name,AddressLine1,AddressLine2,City,State,ZipCode,Country,Telephone,OtherTelephone,Email,CustomerReference,Comment,LastModified FROM Project;"
      )

      db.execSQL(" DROP TABLE IF EXISTS Project;")
      db.execSQL(" ALTER TABLE ProjectTemp RENAME TO Project;")

      // ProjectText is created without IF NOT EXISTS, so this step throws if the table already
      // exists at this version.
      db.execSQL(CREATE_PROJECT_TEXT_TABLE)

      // Only the demo project (id -1) is flagged as demo, so the version-50 step, which deletes
      // flagged projects, keeps the user's projects.
      db.execSQL(
        "UPDATE Project SET isDemo = CASE WHEN Project_id = -1 THEN 1 ELSE 0 END"
      )
      // PROJECT_SUMMARY is recreated again so that it also exposes P.isDemo.
      db.execSQL("DROP VIEW IF EXISTS PROJECT_SUMMARY;")
      db.execSQL("CREATE VIEW PROJECT_SUMMARY AS SELECT P.Project_id, P.Name, P.LastModified, " +
        "P.ProjectNo, (SELECT count(*) AS WINDOW_COUNT FROM ITEM AS I WHERE I.ItemType = 0 AND I.Project_id = P.Project_id ), " +
        "(SELECT count(*) AS DOOR_COUNT FROM ITEM AS I WHERE I.ItemType = 1 AND I.Project_id = P.Project_id)," +
        " (SELECT sum(Area) AS AREA FROM Item WHERE Project_id = P.Project_id)," +
        " (SELECT sum(Perimeter) AS PERIMETER FROM Item WHERE Project_id = P.Project_id),P.isDemo" +
        " FROM PROJECT AS P;")

    }

    if (oldVersion < 49) {
      // Overwrites the stored authentication token with an empty string, so later reads see no
      // token.
      PreferenceHelper.putString("pref_key_authentication_token", "")

    }

    if (oldVersion < 50) {
      // Demo projects are deleted before Project is rebuilt, so only projects with isDemo = 1 are
      // removed. After step 48 that is only project -1.
      deleteDemoProjects(db)
      db.execSQL(
        "create table ProjectTemp(Project_id INTEGER PRIMARY KEY AUTOINCREMENT,ProjectNo TEXT unique NOT NULL, Name TEXT,AddressLine1 TEXT,AddressLine2 TEXT,City TEXT, State TEXT,ZipCode TEXT, Country TEXT, Telephone TEXT,OtherTelephone TEXT, Email TEXT,CustomerReference TEXT,Comment TEXT, LastModified TEXT,isDemo INTEGER, status INTEGER);"
      )

      db.execSQL(
        "INSERT INTO ProjectTemp(Project_id,ProjectNo,Name,AddressLine1,AddressLine2,City,State,ZipCode,Country,Telephone,OtherTelephone,Email,CustomerReference,Comment,LastModified,isDemo) "
          + "SELECT Project_id,ProjectNo,Name,AddressLine1,AddressLine2,City,State,ZipCode,Country,Telephone,OtherTelephone,Email,CustomerReference,Comment,LastModified,isDemo FROM Project;"
      )

      db.execSQL(" DROP TABLE IF EXISTS Project;")
      db.execSQL(" ALTER TABLE ProjectTemp RENAME TO Project;")

      db.execSQL(
        "UPDATE Project SET status = 0"
      )

      db.execSQL("DROP VIEW IF EXISTS PROJECT_SUMMARY;")
      // The window and door counts are dropped from this view. Per-type counts now come from
      // PROJECT_SUMMARY_FOR_ITEM_TYPE, which is created next without IF NOT EXISTS.
      db.execSQL("CREATE VIEW PROJECT_SUMMARY AS SELECT P.Project_id, P.Name, P.LastModified, " +
        "P.ProjectNo," +
        " (SELECT sum(Area) AS AREA FROM Item WHERE Project_id = P.Project_id)," +
        " (SELECT sum(Perimeter) AS PERIMETER FROM Item WHERE Project_id = P.Project_id),P.isDemo, P.status" +
        " FROM PROJECT AS P;")
      db.execSQL(CREATE_PROJECT_SUMMARY_FOR_ITEM_TYPE_VIEW)
      db.execSQL(CREATE_DOCUMENTS_TABLE)
      // Runs after the demo rows are deleted, so only the user's items are normalised. It runs
      // before reseeding, so the fresh demo items are not normalised.
      normalizeLiteAttributes(db)
      try {
        populateDefaultData(db, context)
      } catch (e: IOException) {
        e.printStackTrace()
      }
      // Runs last, so it covers the demo items that were just seeded as well as the user's items.
      insertDefaultImageAttributes(db)
    }

    if (oldVersion < 51) {
      // Step 51 rewrites only rows whose attribute is secondDatumAttributeId and whose stored
      // value is exactly "597". Those rows get 596. Any other value is left as it is.
      val contentValue = ContentValues()
      contentValue.put(
        AttributeIds.valueColumn(),
        596
      )
      db.update(
        AttributeIds.attributeTable(), contentValue,
        AttributeIds.attributeIdColumn() + " = ? " +
            "AND " + AttributeIds.valueColumn() + " = ?",
        arrayOf(
          AttributeIds.secondDatumAttributeId().toString(),
          "597"
        )
      )
    }

    if (oldVersion < 52) {
      db.execSQL("UPDATE Project SET Comment ='Owner requires installation from 16:00+ on weekday.',ProjectNo='DEMO0001' where Project_id=-1")
      db.execSQL("UPDATE Item SET InstallationNote ='Crumbling mortar.' where Project_id=-1 and Item_id=-1 ")
      // Items and popular sizes of type GENERIC are both moved to WINDOW, so GENERIC no longer
      // appears in either table after this step.
      db.execSQL(
        "UPDATE Item SET Itemtype = " + ProductType.WINDOW.id + " where Itemtype = " + ProductType.GENERIC.id
      )
      db.execSQL(
        "UPDATE Popularsizes SET Itemtype = " + ProductType.WINDOW.id + " where Itemtype = " + ProductType.GENERIC.id
      )
      // All three views are dropped with IF EXISTS and recreated from the current constants, so
      // this step works whether or not each view was present.
      db.execSQL("DROP VIEW IF EXISTS PROJECT_SUMMARY_FOR_ITEM_TYPE;")
      db.execSQL("DROP VIEW IF EXISTS PROJECT_REFERENCE;")
      db.execSQL("DROP VIEW IF EXISTS PROJECT_REFERENCE_OUTSIDE;")
      db.execSQL(CREATE_PROJECT_SUMMARY_FOR_ITEM_TYPE_VIEW)
      db.execSQL(CREATE_PROJECT_REFERENCE_VIEW)
      db.execSQL(CREATE_PROJECT_REFERENCE_OUTSIDE_VIEW)

      deleteDemoProjects(db)

      try {
        populateDefaultData(db, context)
      } catch (e: IOException) {
        e.printStackTrace()
      }

    }

    if (oldVersion < 53) {
      // Step 53 sets new demo comment and note texts on the fixed demo ids -1 and -2. A project or
      // item with another id is not touched.
      db.execSQL(
        "UPDATE Project SET Comment ='Please quote for the supply of the windows and doors detailed below. Delivery is required on 31st October between 8am and 10am, directly to the site address given.\n" +
            "We will be responsible for the installation.',ProjectNo='DEMO0001' where Project_id=-1"
      )
      db.execSQL(
        "UPDATE Item SET Note ='1167w x 1167h\n" +
            "70mm chamfered PVC-U\n" +
            "Internally glazed\n" +
            "White\n" +
            "Tilt & turn window\n" +
            "Double-glazed\n" +
            "U-value 1.88 W/m²K' where Project_id=-1 and Item_id=-2 "
      )

      db.execSQL(
        "UPDATE Item SET Note ='1768w x 1217h\n" +
            "70mm chamfered PVC-U\n" +
            "Internally glazed\n" +
            "White\n" +
            "Sliding window OXO\n" +
            "Double-glazed\n" +
            "U-value 1.95 W/m²K' where Project_id=-1 and Item_id=-1 "
      )

      // Clears every entry in the default shared preferences, including the ones that earlier
      // steps changed. apply writes asynchronously.
      context!!.getSharedPreferences(
        PreferenceManager.getDefaultSharedPreferencesName(context),
        Context.MODE_PRIVATE
      ).edit().clear().apply()
    }

    if (oldVersion < 54) {
      // Purchase is created with IF NOT EXISTS, so this does nothing on a database that onCreate
      // already built at this version.
      db.execSQL(CREATE_PURCHASE_TABLE)

      // A result of 0 is PackageManager.PERMISSION_GRANTED. Without write permission, the two
      // purchase JSON files are left on external storage and the step still completes.
      if (ContextCompat.checkSelfPermission(
          context!!,
          "android.permission.WRITE_EXTERNAL_STORAGE"
        ) == 0
      ) {
        val unverifiedPurchasesFilePath = concatTwo(
          Environment.getExternalStorageDirectory().absolutePath,
          "/Acme Surveyor/2.0/UnverifiedPurchases.json"
        )
        val unverifiedPurchasesFile = File(unverifiedPurchasesFilePath)
        if (unverifiedPurchasesFile.exists()) {
          unverifiedPurchasesFile.delete()
        }

        val verifiedPurchasesFilePath = concatTwo(
          Environment.getExternalStorageDirectory().absolutePath,
          "/Acme Surveyor/2.0/VerifiedPurchases.json"
        )
        val verifiedPurchasesFile = File(verifiedPurchasesFilePath)
        if (verifiedPurchasesFile.exists()) {
          verifiedPurchasesFile.delete()
        }

      }
    }

    if (oldVersion < 55) {
      // The last step is delegated. Any step added after this must follow it in a new oldVersion <
      // 56 block, with DATABASE_VERSION raised to match.
      Migration54To55(db, context!!).runMigration()
    }
  }

  /**
   * Callers catch only IOException around this call. A seeding failure of any other type
   * propagates and aborts onCreate or the upgrade step.
   */
  private fun populateDefaultData(db: SQLiteDatabase, context: Context?) {
    Locale.getDefault().language
    DemoDataSeeder().seedDemoData(db, context)
  }


  /**
   * Uses an explicit delete for each table instead of relying on the ON DELETE CASCADE clauses,
   * which SQLite enforces only when foreign-key support is switched on for the connection.
   */
  private fun deleteDemoProjects(db: SQLiteDatabase) {
    val projectCursor = db.query(
      true, "Project", arrayOf("Project_id"),
      "isDemo = 1", null, null,
      null, null, null
    )

    if (projectCursor.count > 0) {
      if (projectCursor.moveToFirst()) {
        do {
          val projectId = projectCursor.getInt(projectCursor.getColumnIndexOrThrow("Project_id"))
          db.execSQL("DELETE FROM ProjectText WHERE Project_id = " + projectId)
          db.execSQL("DELETE FROM Project WHERE Project_id = " + projectId)
          //delete image and attribues
          val itemCursor = db.query(
            true, "Item",
            arrayOf("Item_id"), concatInt("Project_id = ", projectId), null, null,
            null, null, null
          )
          if (itemCursor.count > 0) {
            if (itemCursor.moveToFirst()) {
              do {
                val itemId = itemCursor.getInt(itemCursor.getColumnIndexOrThrow("Item_id"))
                db.execSQL("DELETE FROM Image WHERE Item_id = " + itemId)
                db.execSQL("DELETE FROM ItemAttributes WHERE Item_id = " + itemId)
                db.execSQL("DELETE FROM Item WHERE Item_id = " + itemId)
              } while (itemCursor.moveToNext())
            }
          }
          itemCursor.close()
        } while (projectCursor.moveToNext())
      }
    }
    projectCursor.close()
  }

  /**
   * Adds one to every index in the pref_key_material string set, so {"0","2"} becomes {"1","3"}.
   * It throws if the set is absent or if any entry isn't an integer.
   */
  private fun migrateMaterialPreferences() {
    val prefs = context!!.getSharedPreferences(
      PreferenceManager.getDefaultSharedPreferencesName(context),
      Context.MODE_PRIVATE
    )

    val profilePref = prefs.getStringSet("pref_key_material", null)
    val newProfilePref = hashSetOf<String>()
    for (value in profilePref!!) {
      val index = value.toInt() + 1
      newProfilePref.add(index.toString())
    }
    val prefEditor = prefs.edit()

    prefEditor.putStringSet("pref_key_material", newProfilePref)
    prefEditor.apply()
  }

  /**
   * Reads the dimension type as an int, defaulting to RoughOpening.typeId, and stores it plus one.
   * If it is unset, the stored value becomes RoughOpening.typeId + 1.
   */
  private fun incrementDimensionType() {
    val preferenceHelper = PreferenceHelper
    val dimensionType = preferenceHelper.getInt(
      "pref_key_dimension_type",
      MeasurementType.RoughOpening.typeId
    )
    preferenceHelper.putInt("pref_key_dimension_type", dimensionType + 1)
  }

  /**
   * For each item, reads the top, main and bottom lite styles, which are stored under attributes
   * 103, 104 and 105. Each style is mapped through styleMapping to a list of new style ids. A
   * present lite needs an integer value and a mapping entry, otherwise parseInt or !! throws.
   */
  fun normalizeLiteAttributes(db: SQLiteDatabase) {
    var hasTopLite: Boolean
    var hasMainLite: Boolean
    var hasBottomLite: Boolean
    var topLite: String
    var mainLite: String
    var bottomLite: String
    val styleMapping = StyleMapping().styleMapping
    val itemIdCursor = db.query(
      "Item",
      arrayOf("Item_id"),
      null,
      null,
      null,
      null,
      null
    )

    if (itemIdCursor != null && itemIdCursor.moveToFirst()) {

      do {
        val itemId: Int = itemIdCursor.getInt(0)
        hasTopLite = hasLiteAttribute(
          itemId,
          LiteType.TOPLITE,
          db
        )
        hasMainLite = hasLiteAttribute(
          itemId,
          LiteType.MAINLITE,
          db
        )
        hasBottomLite = hasLiteAttribute(
          itemId,
          LiteType.BOTTOMLITE,
          db
        )
        topLite = getLiteAttributeValue(
          itemId,
          LiteType.TOPLITE,
          db
        )
        mainLite = getLiteAttributeValue(
          itemId,
          LiteType.MAINLITE,
          db
        )
        bottomLite = getLiteAttributeValue(
          itemId,
          LiteType.BOTTOMLITE,
          db
        )
        var topLiteIds: List<Int?>? = java.util.ArrayList()
        var mainLiteIds: List<Int?>? = java.util.ArrayList()
        var bottomLiteIds: List<Int?>? = java.util.ArrayList()

        if (hasTopLite) {
          topLiteIds = styleMapping!![Integer.parseInt(topLite)]
        }

        if (hasMainLite) {
          mainLiteIds = styleMapping!![Integer.parseInt(mainLite)]
        }

        if (hasBottomLite) {
          bottomLiteIds = styleMapping!![Integer.parseInt(bottomLite)]
        }

        var hasConflictedLite = false

        // A main style that maps to more than one id would need the top and bottom slots for
        // itself. So any top or bottom lite next to such a main style marks the item as
        // conflicted.
        if (hasTopLite && hasMainLite && mainLiteIds!!.size > 1) {
          hasConflictedLite = true
        }

        if (hasBottomLite && hasMainLite && mainLiteIds!!.size > 1) {
          hasConflictedLite = true
        }

        // a top or bottom lite next to a main style that maps to several lites
        // can't be migrated, so all lites of the item are removed
        if (hasConflictedLite) {
          deleteLiteAttributes(
            itemId,
            db
          )
        } else {

          // When there is no conflict, each present lite keeps its slot and takes the first id of
          // its mapping, written in place by updateLiteAttribute.
          if (hasTopLite) {
            updateLiteAttribute(
              topLiteIds!![0]!!,
              103,
              itemId,
              db
            )
          }

          if (hasMainLite) {
            if (mainLiteIds!!.size == 1) {
              updateLiteAttribute(
                mainLiteIds[0]!!,
                104,
                itemId,
                db
              )
            } else {
              // A main style that maps to several ids is split into separate lites. Its old rows
              // are removed first, and the mapping must have at least three entries. An entry of 0
              // means that slot is left empty.
              deleteLiteAttributes(
                itemId,
                db
              )
              var count = 0
              if (mainLiteIds[0] != 0) {
                count++
              }
              if (mainLiteIds[1] != 0) {
                count++
              }
              if (mainLiteIds[2] != 0) {
                count++
              }

              getFirstFloatAttribute(db, itemId)
              // The height read from attribute 38 is divided evenly among the non-zero slots. For
              // example, mapping [7, 0, 9] with height "1200" gives count 2 and liteHeight 600.0.
              // That inserts style 7 as the top lite and style 9 as the bottom lite, each with
              // height 600.0.
              var liteHeight = getSecondFloatAttribute(
                db,
                itemId
              )
              liteHeight /= count.toFloat()
              if (mainLiteIds[0] != 0) {
                insertLiteAttributes(
                  mainLiteIds[0]!!,
                  LiteType.TOPLITE,
                  itemId,
                  db,
                  liteHeight
                )
              }
              if (mainLiteIds[1] != 0) {
                insertLiteAttributes(
                  mainLiteIds[1]!!,
                  LiteType.MAINLITE,
                  itemId,
                  db,
                  liteHeight
                )
              }
              if (mainLiteIds[2] != 0) {
                insertLiteAttributes(
                  mainLiteIds[2]!!,
                  LiteType.BOTTOMLITE,
                  itemId,
                  db,
                  liteHeight
                )
              }
            }
          }

          if (hasBottomLite) {
            updateLiteAttribute(
              bottomLiteIds!![0]!!,
              105,
              itemId,
              db
            )
          }
        }
      } while (itemIdCursor.moveToNext())
    }
    itemIdCursor?.close()
  }

  /**
   * Maps the lite type to its attribute id: TOPLITE to 103, MAINLITE to 104 and BOTTOMLITE to 105.
   * Any other type maps to 0. The result is true when at least one matching row exists for the
   * item.
   */
  private fun hasLiteAttribute(
    itemId: Int,
    lite: LiteType, db: SQLiteDatabase
  ): Boolean {
    val liteType = when (lite) {
      LiteType.TOPLITE ->
        103

      LiteType.MAINLITE ->
        104

      LiteType.BOTTOMLITE ->
        105

      else -> 0
    }

    var hasAttribute = false
    val cursor = db.query(
      "ItemAttributes",
      arrayOf("ItemAttributeID", "Item_id", "AttributeID", "Value"),
      TextJoiner.buildAttributeQuery(
        "Item_id = ",
        itemId,
        " and AttributeID =",
        liteType
      ),
      null,
      null,
      null,
      null
    )

    if (cursor != null && cursor.moveToFirst()) {
      do {
        hasAttribute = true
      } while (cursor.moveToNext())
    }
    if (cursor != null) {
      cursor.close()
    }

    return hasAttribute
  }

  /**
   * Uses the same attribute ids as hasLiteAttribute. If several rows match, the last row returned
   * wins. Returns "" when no row matches, so callers parse the value only after hasLiteAttribute
   * returns true.
   */
  private fun getLiteAttributeValue(
    itemId: Int,
    lite: LiteType,
    db: SQLiteDatabase
  ): String {
    val liteType = when (lite) {
      LiteType.TOPLITE ->
        103

      LiteType.MAINLITE ->
        104

      LiteType.BOTTOMLITE ->
        105

      else -> 0
    }
    var attributeValue = ""
    val cursor = db.query(
      "ItemAttributes",
      arrayOf("ItemAttributeID", "Item_id", "AttributeID", "Value"),
      TextJoiner.buildAttributeQuery(
        "Item_id = ",
        itemId,
        " and AttributeID =",
        liteType
      ),
      null,
      null,
      null,
      null
    )

    if (cursor != null && cursor.moveToFirst()) {
      do {
        attributeValue = cursor.getString(3)
      } while (cursor.moveToNext())
    }

    if (cursor != null) {
      cursor.close()
    }

    return attributeValue
  }


  /**
   * Returns the last Value among the item's attribute-39 rows as a Float, or 0.0 when there is
   * none. A non-numeric value makes toFloat throw.
   */
  private fun getFirstFloatAttribute(
    db: SQLiteDatabase,
    itemId: Int
  ): Float {

    var attributeValue = 0.0f

    val cursor = db.query(
      "ItemAttributes",
      arrayOf("ItemAttributeID", "Item_id", "AttributeID", "Value"),
      TextJoiner.buildAttributeQueryWithSuffix(
        "Item_id = ", itemId,
        " and AttributeID =39"
      ), null, null, null, null
    )

    if (cursor != null && cursor.moveToFirst()) {
      do {
        attributeValue = cursor.getString(3).toFloat()
      } while (cursor.moveToNext())
    }
    if (cursor != null) {
      cursor.close()
    }

    return attributeValue
  }

  /**
   * Same as getFirstFloatAttribute but for attribute 38, whose value normalizeLiteAttributes
   * divides into the lite heights.
   */
  private fun getSecondFloatAttribute(
    db: SQLiteDatabase,
    itemId: Int
  ): Float {

    var attributeValue = 0.0f

    val cursor = db.query("ItemAttributes",
      arrayOf("ItemAttributeID", "Item_id", "AttributeID", "Value"),
      TextJoiner.buildAttributeQueryWithSuffix(
        "Item_id = ", itemId,
        " and AttributeID =38"
      ), null, null, null, null
    )

    if (cursor != null && cursor.moveToFirst()) {
      do {
        attributeValue = cursor.getString(3).toFloat()
      } while (cursor.moveToNext())
    }

    if (cursor != null) {
      cursor.close()
    }

    return attributeValue
  }

  /**
   * Writes two rows: the height under 100, 101 or 102 and the style under 103, 104 or 105. For
   * example, MAINLITE with item 12, style 5 and height 600.0 inserts (12,101,'600.0') and
   * (12,104,'5'). Any other LiteType writes both rows under id 0.
   */
  private fun insertLiteAttributes(
    styleNo: Int,
    lite: LiteType,
    itemId: Int,
    db: SQLiteDatabase,
    liteHeight: Float
  ) {
    var liteType = 0
    var liteId = 0
    if (lite === LiteType.TOPLITE) {
      liteType = 100
      liteId = 103
    } else if (lite === LiteType.MAINLITE) {
      liteType = 101
      liteId = 104
    } else if (lite === LiteType.BOTTOMLITE) {
      liteType = 102
      liteId = 105
    }

    db.execSQL(
      TextJoiner.buildStatement(
        "INSERT INTO ItemAttributes( Item_id , AttributeID , Value ) " +
            "VALUES (", itemId, ",", liteType, ",'"
      ).append(liteHeight).append("')").toString()
    )

    val builder =
      StringBuilder("INSERT INTO ItemAttributes( Item_id , AttributeID , Value ) VALUES (")
    TextJoiner.appendStatement(builder, itemId, ",", liteId, ",'")
    db.execSQL(builder.append(styleNo).append("')").toString())

  }


  /**
   * Updates every row of the given lite id on the item. If none exists, nothing is written and no
   * row is inserted.
   */
  private fun updateLiteAttribute(
    liteStyleNo: Int,
    liteId: Int,
    itemId: Int,
    db: SQLiteDatabase
  ) {
    val updateStatement = TextJoiner.buildStatement(
      "Update ItemAttributes set Value=" +
          "'", liteStyleNo, "' where AttributeID=", liteId, " and item_id="
    ).append(itemId).append(";").toString()
    db.execSQL(updateStatement)

  }

  /**
   * Removes the height rows (100 to 102) and style rows (103 to 105) for every slot at once,
   * leaving the item with no lites.
   */
  private fun deleteLiteAttributes(itemId: Int, db: SQLiteDatabase) {
    db.execSQL("Delete FROM ItemAttributes  where item_id =$itemId and AttributeID IN(100,101,102,103,104,105);")
  }

  /**
   * Walks every item of every project and checks only its first Image row. Items with no Image row
   * are left unchanged.
   */
  private fun insertDefaultImageAttributes(db: SQLiteDatabase) {
    val projectIdCursor = db.query(
      "Project", arrayOf("Project_id"), null, null, null, null, null
    )
    if (projectIdCursor.moveToFirst()) {
      do {
        val projectId = projectIdCursor.getInt(projectIdCursor.getColumnIndexOrThrow("Project_id"))
        val itemIdCursor = db.query(
          "Item",
          arrayOf("Item_id"),
          concatInt("Project_id = ", projectId),
          null,
          null,
          null,
          null
        )
        if (itemIdCursor.moveToFirst()) {
          do {
            val itemId = itemIdCursor.getInt(itemIdCursor.getColumnIndexOrThrow("Item_id"))

            val insideImageCursor = db.query(
              true,
              "Image",
              arrayOf(
                "Item_id",
                "Image"
              ),
              concatInt("Item_id = ", itemId),
              null,
              null,
              null,
              null,
              null
            )

            if (insideImageCursor.count > 0 && insideImageCursor.moveToFirst()) {

              // A null inside image clears the inside image attribute when its value is 0, and
              // resets the four inside attributes to "0" where they exist.
              if (insideImageCursor.getBlob(
                  insideImageCursor.getColumnIndexOrThrow("Image")
                ) == null
              ) {
                removeUnsetAttribute(
                  itemId,
                  AttributeIds.insideImageAttributeId(),
                  db,
                  ViewSide.INSIDE.id
                )
                updateAttributeValue(
                  itemId,
                  AttributeIds.insideFirstAttributeId(),
                  "0",
                  db
                )
                updateAttributeValue(
                  itemId,
                  AttributeIds.insideSecondAttributeId(),
                  "0",
                  db
                )
                updateAttributeValue(
                  itemId,
                  AttributeIds.insideThirdAttributeId(),
                  "0",
                  db
                )
                updateAttributeValue(
                  itemId,
                  AttributeIds.insideFourthAttributeId(),
                  "0",
                  db
                )
              }
            }

            insideImageCursor.close()

            val outsideImageCursor = db.query(
              true,
              "Image",
              arrayOf(
                "Item_id",
                "ImageOutside"
              ),
              concatInt("Item_id = ", itemId),
              null,
              null,
              null,
              null,
              null
            )

            // For the outside side, the four outside attributes are reset only when ImageOutside
            // is null. The outside image attribute is removed whenever an Image row exists,
            // because removeUnsetAttribute always deletes for the OUTSIDE side.
            if (outsideImageCursor.count > 0 && outsideImageCursor.moveToFirst()) {

              if (outsideImageCursor.getBlob(
                  outsideImageCursor.getColumnIndexOrThrow(
                    "ImageOutside"
                  )
                ) == null
              ) {

                updateAttributeValue(
                  itemId,
                  AttributeIds.outsideFirstAttributeId(),
                  "0",
                  db
                )
                updateAttributeValue(
                  itemId,
                  AttributeIds.outsideSecondAttributeId(),
                  "0",
                  db
                )
                updateAttributeValue(
                  itemId,
                  AttributeIds.outsideThirdAttributeId(),
                  "0",
                  db
                )
                updateAttributeValue(
                  itemId,
                  AttributeIds.outsideFourthAttributeId(),
                  "0",
                  db
                )
              }

              removeUnsetAttribute(
                itemId,
                AttributeIds.outsideImageAttributeId(),
                db,
                ViewSide.OUTSIDE.id
              )


            }
            outsideImageCursor.close()
          } while (itemIdCursor.moveToNext())
        }
        itemIdCursor.close()
      } while (projectIdCursor.moveToNext())
    }
    projectIdCursor.close()
  }

  /**
   * Checks only the first matching row's value, read as an int. When that value is 0, or the side
   * is OUTSIDE, it deletes every row for that attribute on the item.
   */
  private fun removeUnsetAttribute(itemId: Int, attributeId: Int, db: SQLiteDatabase, image: Int) {
    val attributeCursor = db.query(
      true,
      AttributeIds.attributeTable(),
      arrayOf(AttributeIds.valueColumn()),
      AttributeIds.itemIdColumn() + "=" + itemId + " AND " + AttributeIds.attributeIdColumn() + " = " + attributeId,
      null,
      null,
      null,
      null,
      null
    )
    if (attributeCursor.count > 0 && attributeCursor.moveToFirst()) {
      val attributeValue = attributeCursor.getInt(
        attributeCursor.getColumnIndexOrThrow(AttributeIds.valueColumn())
      )

      if (attributeValue == 0 || image == (ViewSide.OUTSIDE.id)) {
        db.execSQL(
          concatBuilder(
            "DELETE FROM ",
            AttributeIds.attributeTable(),
            " WHERE ",
            AttributeIds.itemIdColumn(),
            " = "
          ).append(itemId).append(" AND ")
            .append(AttributeIds.attributeIdColumn()).append(" = ")
            .append(attributeId)
            .toString()
        )
      }
    }
    attributeCursor.close()
  }

  /**
   * Updates only attributes that already exist on the item. When no row matches, nothing is
   * inserted, so a missing attribute stays missing.
   */
  fun updateAttributeValue(
    itemId: Int,
    attributeId: Int,
    attributeValue: String,
    db: SQLiteDatabase
  ) {
    val attributeCursor = db.query(
      true, AttributeIds.attributeTable(), arrayOf(AttributeIds.valueColumn()),
      AttributeIds.itemIdColumn() + "=" + itemId + " AND " + AttributeIds
        .attributeIdColumn() + " = " + attributeId, null, null, null, null, null
    )
    if (attributeCursor.count > 0) {

      // the value is bound as an argument instead of being quoted into the statement
      db.execSQL(
        concatBuilder(
          "UPDATE ",
          AttributeIds.attributeTable(),
          " SET ",
          AttributeIds.valueColumn(),
          " = ?"
        )
          .append(" WHERE ")
          .append(AttributeIds.itemIdColumn()).append(" = ").append(itemId)
          .append(" AND ").append(
            AttributeIds
              .attributeIdColumn()
          ).append(" = ").append(attributeId)
          .toString(),
        arrayOf<Any>(attributeValue)
      )

    }

    attributeCursor.close()
  }


  companion object {

    private val TAG = "DBAdapter"

    /**
     * SQLiteOpenHelper calls onUpgrade when the stored version is lower than this value. Raising
     * it therefore requires a matching oldVersion block in onUpgrade.
     */
    private val DATABASE_VERSION = 55
    private val DATABASE_NAME = "WM_Database2"

    private val CREATE_PROJECT_TABLE = "CREATE TABLE Project(Project_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
            "ProjectNo TEXT unique NOT NULL, Name TEXT,AddressLine1 TEXT,AddressLine2 TEXT,City TEXT, State TEXT,"+
            "ZipCode TEXT, Country TEXT, Telephone TEXT,OtherTelephone TEXT, Email TEXT,"+
            "CustomerReference TEXT,Comment TEXT, LastModified TEXT,isDemo INTEGER,status INTEGER)"

    /**
     * Matches the ItemTemp layout from step 48. unique(Project_id, Item_No) makes inserting a
     * second item with the same number in one project fail.
     */
    private val CREATE_ITEM_TABLE = "CREATE TABLE Item(Item_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "Project_id INTEGER, Item_No TEXT, ItemType INTEGER, Reference TEXT,Location TEXT,Note TEXT, "+
            "MeasurementDatum INTEGER,MeasurementDatumOutside INTEGER,AudioNote BLOB,InstallationNote TEXT,"+
            "MaterialIndex INTEGER,Area FLOAT, Perimeter FLOAT, InstallationPrice REAL, ProductPrice REAL,"+
            " unique(Project_id, Item_No), FOREIGN KEY(Project_id) REFERENCES Project(Project_id) ON UPDATE CASCADE ON DELETE CASCADE)"


    private val CREATE_ITEM_ATTRIBUTES_TABLE = "CREATE TABLE ItemAttributes(ItemAttributeID INTEGER PRIMARY KEY AUTOINCREMENT," +
            " Item_id INTEGER, AttributeID INTEGER, Value TEXT,"+
            "FOREIGN KEY(Item_id) REFERENCES Item(Item_id) ON UPDATE CASCADE ON DELETE CASCADE)"


    private val CREATE_IMAGE_TABLE =
            "CREATE TABLE Image(Image_id INTEGER PRIMARY KEY AUTOINCREMENT,Item_id INTEGER,"+
            "Image BLOB, ImageOutside BLOB, FOREIGN KEY(Item_id) REFERENCES Item(Item_id) ON UPDATE CASCADE ON DELETE CASCADE)"
    /**
     * Under SQLite's affinity rules the declared type String gives these columns NUMERIC affinity,
     * so text such as '32' is stored as the integer 32.
     */
    private val CREATE_POPULAR_SIZES_TABLE =
            "CREATE TABLE Popularsizes(Valueid INTEGER PRIMARY KEY AUTOINCREMENT, Itemtype INTEGER,"+
                    " Unit INTEGER, widthvalue String, heightvalue String)"

    private val CREATE_PROJECT_TEXT_TABLE =
            "CREATE TABLE ProjectText(ProjectText_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    "Project_id INTEGER NOT NULL,DocumentType INTEGER,TextType INTEGER,Text TEXT," +
                    " FOREIGN KEY(Project_id) REFERENCES Project(Project_id) ON UPDATE CASCADE ON DELETE CASCADE)"

    private val CREATE_DOCUMENTS_TABLE =
            "CREATE TABLE Documents(Document_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    "Project_id INTEGER NOT NULL,DocumentType INTEGER,Pdf BLOB,DateTime TEXT,"+
                    "TextNote TEXT,AudioNote BLOB, FOREIGN KEY(Project_id) REFERENCES Project(Project_id) ON UPDATE CASCADE ON DELETE CASCADE)"

    /**
     * IF NOT EXISTS lets both onCreate and step 54 run this statement.
     */
    private val CREATE_PURCHASE_TABLE =
      "CREATE TABLE IF NOT EXISTS Purchase(id INTEGER PRIMARY KEY AUTOINCREMENT,purchase_id INTEGER,user_id TEXT,"+
      "source INTEGER,token TEXT,order_id TEXT,product_type TEXT,expiry_time TEXT,package_name TEXT," +
        "product_id TEXT,purchase_time TEXT,purchase_state TEXT,auto_renewing TEXT,"+
        "signature TEXT,device_id TEXT,status INTEGER,is_acknowledged INTEGER,original_json TEXT)"

    /**
     * Width comes from attribute 1 and height from attribute 4. If an item has several rows for
     * the same attribute, the scalar subquery takes the first one returned.
     */
    private val CREATE_PROJECT_REFERENCE_VIEW = "CREATE VIEW PROJECT_REFERENCE AS "+
            "SELECT  I.Project_id,I.Item_id,I.ItemType,I.Item_No,"+
            "(SELECT DISTINCT Value AS WIDTH FROM ItemAttributes WHERE AttributeID=1 AND Item_id = I.Item_id ) AS WIDTH,"+
            "(SELECT DISTINCT Value AS HEIGHT FROM ItemAttributes WHERE AttributeID = 4 AND Item_id = I.Item_id ) AS HEIGHT,"+
            "I.Reference,I.MeasurementDatum FROM ITEM AS I"
    /**
     * The outside version reads width from attribute 54, height from attribute 55 and the datum
     * from MeasurementDatumOutside.
     */
    private val CREATE_PROJECT_REFERENCE_OUTSIDE_VIEW = "CREATE VIEW PROJECT_REFERENCE_OUTSIDE AS "+
            "SELECT  I.Project_id,I.Item_id,I.ItemType,I.Item_No,"+
            "(SELECT DISTINCT Value AS WIDTH FROM ItemAttributes WHERE AttributeID=54 AND Item_id = I.Item_id ) AS WIDTH,"+
            "(SELECT DISTINCT Value AS HEIGHT FROM ItemAttributes WHERE AttributeID = 55 AND Item_id = I.Item_id ) AS HEIGHT,"+
            "I.Reference,I.MeasurementDatumOutside FROM ITEM AS I"
    private val CREATE_PROJECT_SUMMARY_VIEW = ("CREATE VIEW PROJECT_SUMMARY AS SELECT P.Project_id, P.Name, P.LastModified, " +
            "P.ProjectNo," +
            " (SELECT sum(Area) AS AREA FROM Item WHERE Project_id = P.Project_id)," +
            " (SELECT sum(Perimeter) AS PERIMETER FROM Item WHERE Project_id = P.Project_id),P.isDemo,"+" P.status" +
            " FROM PROJECT AS P")

    /**
     * Produces one row per (ItemType, Project_id) pair. count(ItemType) skips rows with a NULL
     * ItemType, and a project without items has no rows at all.
     */
    private val CREATE_PROJECT_SUMMARY_FOR_ITEM_TYPE_VIEW = ("CREATE VIEW PROJECT_SUMMARY_FOR_ITEM_TYPE AS"
            + " SELECT Project_id,ItemType,count(ItemType) AS ItemTypeCount FROM Item GROUP BY ItemType,Project_id ORDER BY Project_id")

  }
}

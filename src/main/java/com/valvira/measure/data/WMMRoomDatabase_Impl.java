/*
 * Defines the SQLite schema behind a Room database of projects, their items and each item's
 * attributes, solutions and pricing extras, alongside settings, products and pricing extras.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates and drops the nine tables, enables
 * foreign keys on open, drops some triggers after migration and compares the on-disk tables
 * against an expected description. createInvalidationTracker lists the same nine tables, and
 * clearAllTables empties them in one transaction. Each of the nine DAO getters builds its
 * implementation on first call and caches it in a volatile field, so later calls return that same
 * instance.
 */
package com.valvira.measure.data;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valvira.measure.data.dao.ItemAttributeDao;
import com.valvira.measure.data.dao.ItemAttributeDaoImpl;
import com.valvira.measure.data.dao.ItemDaoImpl;
import com.valvira.measure.data.dao.ItemPricingExtraDao;
import com.valvira.measure.data.dao.ItemPricingExtraDaoImpl;
import com.valvira.measure.data.dao.ItemSolutionDao;
import com.valvira.measure.data.dao.ItemSolutionDaoImpl;
import com.valvira.measure.data.dao.PricingExtraDao;
import com.valvira.measure.data.dao.PricingExtraDaoImpl;
import com.valvira.measure.data.dao.ProductDaoImpl;
import com.valvira.measure.data.dao.ProductSettingDao;
import com.valvira.measure.data.dao.ProjectDao;
import com.valvira.measure.data.dao.ProjectDaoImpl;
import com.valvira.measure.data.dao.ProjectDocumentTextDao;
import com.valvira.measure.data.dao.ProjectDocumentTextDaoImpl;
import com.valvira.measure.data.dao.ProjectItemDao;
import com.valvira.measure.data.dao.SettingDaoImpl;
import com.valvira.measure.data.dao.SettingsDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The nine volatile fields below start null and are each filled once by their getter. The getter
 * reads its field outside any lock, and volatile lets that read see an instance that another
 * thread assigned inside the synchronized block.
 */
public final class WMMRoomDatabase_Impl extends WMMRoomDatabase {
  /**
   * Holds the SettingDaoImpl returned by getNoteDao(); null until that method first runs.
   */
  private volatile SettingsDao projectDao;

  /**
   * Holds the ItemDaoImpl returned by getProjectDao(); null until that method first runs.
   */
  private volatile ProjectItemDao productDao;

  /**
   * Holds the ProjectDaoImpl returned by getMeasurementDao(); null until that method first runs.
   */
  private volatile ProjectDao itemAttributeDao;

  /**
   * Holds the ItemAttributeDaoImpl returned by getQuoteDao(); null until that method first runs.
   */
  private volatile ItemAttributeDao itemPricingExtraDao;

  /**
   * Holds the ProjectDocumentTextDaoImpl returned by getRoomDao(); null until that method first
   * runs.
   */
  private volatile ProjectDocumentTextDao itemDao;

  /**
   * Holds the ItemSolutionDaoImpl returned by getWindowDao(); null until that method first runs.
   */
  private volatile ItemSolutionDao projectDocumentTextDao;

  /**
   * Holds the ProductDaoImpl returned by getDoorDao(); null until that method first runs.
   */
  private volatile ProductSettingDao productSettingDao;

  /**
   * Holds the PricingExtraDaoImpl returned by getSettingsDao(); null until that method first runs.
   */
  private volatile PricingExtraDao itemSolutionDao;

  /**
   * Holds the ItemPricingExtraDaoImpl returned by getMaterialDao(); null until that method first
   * runs.
   */
  private volatile ItemPricingExtraDao pricingExtraDao;

  /**
   * Builds the delegate that holds all schema work, wraps it in a RoomOpenHelper together with two
   * copies of one string, and has config.sqliteOpenHelperFactory turn that callback into the
   * helper. The string passed twice to RoomOpenHelper is the same one that createAllTables()
   * writes into room_master_table, so the three must stay identical.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Every table or column change has to be made in two places: the CREATE statements in createAllTables() and
    // the expected descriptions in onValidateSchema(). If only one is changed, onValidateSchema() reports a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(64) {
      // Five tables point at a parent Id with ON UPDATE CASCADE ON DELETE CASCADE, so the parent
      // links form a tree. With foreign keys on, deleting Project row 5 removes its Item rows with
      // ProjectId 5 and its ProjectDocumentText rows. Through those Items it also removes their
      // ItemAttribute, ItemSolution and ItemPricingExtra rows.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running createAllTables() against tables that already exist
        // leaves their rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Project` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ProjectNo` TEXT NOT NULL, `Name` TEXT, `AddressLine1` TEXT, `AddressLine2` TEXT, `City` TEXT, `State` TEXT, `ZipCode` TEXT, `Country` TEXT, `Latitude` REAL NOT NULL, `Longitude` REAL NOT NULL, `Telephone` TEXT, `OtherTelephone` TEXT, `Email` TEXT, `CustomerReference` TEXT, `Comment` TEXT, `LastModifiedOn` INTEGER NOT NULL, `IsDemo` INTEGER NOT NULL, `StatusId` INTEGER NOT NULL)");
        // Because the index is UNIQUE, inserting a second Project whose ProjectNo already exists
        // violates a constraint, so ProjectNo identifies at most one row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Project_ProjectNo` ON `Project` (`ProjectNo`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ProjectId` INTEGER NOT NULL, `ItemNo` INTEGER, `ItemType` INTEGER NOT NULL, `Reference` TEXT, `Location` TEXT, `MaterialId` INTEGER, `ProductCode` TEXT, `Description` TEXT, `ExtrasDescription` TEXT, `InstallationNote` TEXT, `Price` REAL, `InstallationPrice` REAL, `Cost` REAL, `InstallationCost` REAL, `FrameWidth` REAL, `FrameHeight` REAL, `Area` REAL, `Perimeter` REAL, `LastModifiedOn` INTEGER, `ViewedFromSide` INTEGER NOT NULL, `InstallationType` INTEGER NOT NULL, FOREIGN KEY(`ProjectId`) REFERENCES `Project`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ItemAttribute` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ItemId` INTEGER NOT NULL, `AttributeId` INTEGER NOT NULL, `Value` TEXT NOT NULL, FOREIGN KEY(`ItemId`) REFERENCES `Item`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Key is a plain INTEGER primary key with no AUTOINCREMENT, so there is at most one Value
        // per Key and callers choose the key numbers themselves.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`Key` INTEGER NOT NULL, `Value` TEXT NOT NULL, PRIMARY KEY(`Key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProjectDocumentText` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ProjectId` INTEGER NOT NULL, `DocumentType` INTEGER NOT NULL, `HeaderText` TEXT, `FooterText` TEXT, `LastModifiedOn` INTEGER NOT NULL, FOREIGN KEY(`ProjectId`) REFERENCES `Project`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ItemSolution` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ItemId` INTEGER NOT NULL, `TopLiteDesignStyleId` TEXT, `MainLiteDesignStyleId` TEXT, `BottomLiteDesignStyleId` TEXT, `TopLiteHeight` REAL NOT NULL, `MainLiteHeight` REAL NOT NULL, `BottomLiteHeight` REAL NOT NULL, `Price` REAL, `Cost` REAL, `ProductId` TEXT, FOREIGN KEY(`ItemId`) REFERENCES `Item`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Code` TEXT NOT NULL, `Description` TEXT NOT NULL, `MaterialId` INTEGER NOT NULL)");
        // As with ProjectNo, a second Product with an existing Code is rejected by this unique
        // index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Product_Code` ON `Product` (`Code`)");
        // PricingExtra has no foreign keys. ItemPricingExtra.ExtraId below carries no FOREIGN KEY
        // clause either, so deleting a PricingExtra row leaves the ItemPricingExtra rows that name
        // it in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PricingExtra` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Description` TEXT, `PrintOnQuotation` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ItemPricingExtra` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ItemId` INTEGER NOT NULL, `ExtraId` INTEGER NOT NULL, `PrintOnQuotation` INTEGER NOT NULL, FOREIGN KEY(`ItemId`) REFERENCES `Item`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // room_master_table is the only table here without backticks or IF NOT EXISTS on its
        // insert, and it is not one of the nine tables that are dropped, validated, tracked or
        // cleared.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, which is overwritten with the same
        // string each time this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '497660ff234585bfb9b2dc15e9349966')");
      }

      // Drops every table, then passes db to each entry of mCallbacks in list order. DROP ... IF EXISTS
      // lets this run when some tables were never created.
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Project`");
        db.execSQL("DROP TABLE IF EXISTS `Item`");
        db.execSQL("DROP TABLE IF EXISTS `ItemAttribute`");
        db.execSQL("DROP TABLE IF EXISTS `Settings`");
        db.execSQL("DROP TABLE IF EXISTS `ProjectDocumentText`");
        db.execSQL("DROP TABLE IF EXISTS `ItemSolution`");
        db.execSQL("DROP TABLE IF EXISTS `Product`");
        db.execSQL("DROP TABLE IF EXISTS `PricingExtra`");
        db.execSQL("DROP TABLE IF EXISTS `ItemPricingExtra`");
        // A null mCallbacks is skipped. Otherwise the callbacks see db only after all nine DROP
        // statements have run.
        if (WMMRoomDatabase_Impl.this.mCallbacks != null) {
          // The size is read once, so the loop covers the entries that were in the list when it
          // started.
          final int _size = WMMRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) WMMRoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
          }
        }
      }

      // Does no table work; it only passes db to each entry of mCallbacks. A null mCallbacks is skipped.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (WMMRoomDatabase_Impl.this.mCallbacks != null) {
          final int _size = WMMRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) WMMRoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      // Stores db in mDatabase before anything else, so that code run from internalInitInvalidationTracker(db) and from the
      // entries of mCallbacks can already use it.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        WMMRoomDatabase_Impl.this.mDatabase = db;
        // SQLite keeps foreign-key enforcement off by default, and the setting belongs to the
        // connection, so it is turned on at every open. Without it the CASCADE clauses would not
        // fire and child rows would outlive their parents.
        db.execSQL("PRAGMA foreign_keys = ON");
        WMMRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (WMMRoomDatabase_Impl.this.mCallbacks != null) {
          final int _size = WMMRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) WMMRoomDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      // Empty: nothing is prepared before migrations run.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      // Collects the names of all triggers in the database, then drops only those whose names
      // start with room_fts_content_sync_. Other triggers are left alone.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // The names are gathered into a list first, and the DROP statements run only after the
        // cursor over sqlite_master has closed. That way the schema is not changed while the query
        // is still reading it.
        final ArrayList<String> _dropSql = new ArrayList<String>();
        final String _deletePrefix = "DROP TRIGGER IF EXISTS ";
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
          while(_cursor.moveToNext()) {
            _dropSql.add(_cursor.getString(0));
          }
        }
        for (String _stmt: _dropSql) {
          // A trigger named room_fts_content_sync_X is dropped, while one named my_trigger is
          // kept, because the test is a plain prefix match.
          if (_stmt.startsWith("room_fts_content_sync_")) {
            // The IF EXISTS in the prefix means a name that is already gone does not raise an
            // error.
            db.execSQL(_deletePrefix.concat(_stmt));
          }
        }
      }

      // Compares each table against its expected shape, in the same order as createAllTables(). It returns a
      // failing result at the first table that differs, with text naming the table and listing
      // both the expected and the found form. It returns success only when all nine match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The initial capacity of each map equals its table's column count (19 here, 22 for Item).
        // It only sizes the map and plays no part in the comparison.
        final HashMap<String, TableInfo.Column> _columnsProject = new HashMap<String, TableInfo.Column>(19);
        // Across these entries, true marks exactly the NOT NULL columns in createAllTables(), and the 1 in the
        // fourth argument appears only on the primary key (Id here, Key in Settings).
        _columnsProject.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsProject.put("ProjectNo", new TableInfo.Column("ProjectNo", "TEXT", true, 0, null, 1));
        _columnsProject.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, 1));
        _columnsProject.put("AddressLine1", new TableInfo.Column("AddressLine1", "TEXT", false, 0, null, 1));
        _columnsProject.put("AddressLine2", new TableInfo.Column("AddressLine2", "TEXT", false, 0, null, 1));
        _columnsProject.put("City", new TableInfo.Column("City", "TEXT", false, 0, null, 1));
        _columnsProject.put("State", new TableInfo.Column("State", "TEXT", false, 0, null, 1));
        _columnsProject.put("ZipCode", new TableInfo.Column("ZipCode", "TEXT", false, 0, null, 1));
        _columnsProject.put("Country", new TableInfo.Column("Country", "TEXT", false, 0, null, 1));
        _columnsProject.put("Latitude", new TableInfo.Column("Latitude", "REAL", true, 0, null, 1));
        _columnsProject.put("Longitude", new TableInfo.Column("Longitude", "REAL", true, 0, null, 1));
        _columnsProject.put("Telephone", new TableInfo.Column("Telephone", "TEXT", false, 0, null, 1));
        _columnsProject.put("OtherTelephone", new TableInfo.Column("OtherTelephone", "TEXT", false, 0, null, 1));
        _columnsProject.put("Email", new TableInfo.Column("Email", "TEXT", false, 0, null, 1));
        _columnsProject.put("CustomerReference", new TableInfo.Column("CustomerReference", "TEXT", false, 0, null, 1));
        _columnsProject.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, null, 1));
        _columnsProject.put("LastModifiedOn", new TableInfo.Column("LastModifiedOn", "INTEGER", true, 0, null, 1));
        _columnsProject.put("IsDemo", new TableInfo.Column("IsDemo", "INTEGER", true, 0, null, 1));
        _columnsProject.put("StatusId", new TableInfo.Column("StatusId", "INTEGER", true, 0, null, 1));
        // Project declares no foreign keys, so an empty set is expected. A FOREIGN KEY added to
        // its CREATE statement would make validation fail until one is added here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProject = new HashSet<TableInfo.Index>(1);
        // Mirrors the unique index on ProjectNo created in createAllTables(), with a single
        // ascending column.
        _indicesProject.add(new TableInfo.Index("index_Project_ProjectNo", true, Arrays.asList("ProjectNo"), Arrays.asList("ASC")));
        final TableInfo _infoProject = new TableInfo("Project", _columnsProject, _foreignKeysProject, _indicesProject);
        // TableInfo.read describes the table as it exists in db (columns, foreign keys and
        // indices), which equals() then compares with the expected description built above.
        final TableInfo _existingProject = TableInfo.read(db, "Project");
        // Suppose a Notes column were added to the CREATE statement but not to this map. The found
        // table would then have 20 columns against 19 expected, so this branch returns failure and
        // names Project before any later table is checked.
        if (!_infoProject.equals(_existingProject)) {
          return new RoomOpenHelper.ValidationResult(false, "Project(com.valvira.measure.data.entity.Project).\n"
                  + " Expected:\n" + _infoProject + "\n"
                  + " Found:\n" + _existingProject);
        }
        // Item lists 22 columns. Only Id, ProjectId, ItemType, ViewedFromSide and InstallationType
        // are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(22);
        _columnsItem.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsItem.put("ProjectId", new TableInfo.Column("ProjectId", "INTEGER", true, 0, null, 1));
        _columnsItem.put("ItemNo", new TableInfo.Column("ItemNo", "INTEGER", false, 0, null, 1));
        _columnsItem.put("ItemType", new TableInfo.Column("ItemType", "INTEGER", true, 0, null, 1));
        _columnsItem.put("Reference", new TableInfo.Column("Reference", "TEXT", false, 0, null, 1));
        _columnsItem.put("Location", new TableInfo.Column("Location", "TEXT", false, 0, null, 1));
        _columnsItem.put("MaterialId", new TableInfo.Column("MaterialId", "INTEGER", false, 0, null, 1));
        _columnsItem.put("ProductCode", new TableInfo.Column("ProductCode", "TEXT", false, 0, null, 1));
        _columnsItem.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, 1));
        _columnsItem.put("ExtrasDescription", new TableInfo.Column("ExtrasDescription", "TEXT", false, 0, null, 1));
        _columnsItem.put("InstallationNote", new TableInfo.Column("InstallationNote", "TEXT", false, 0, null, 1));
        _columnsItem.put("Price", new TableInfo.Column("Price", "REAL", false, 0, null, 1));
        _columnsItem.put("InstallationPrice", new TableInfo.Column("InstallationPrice", "REAL", false, 0, null, 1));
        _columnsItem.put("Cost", new TableInfo.Column("Cost", "REAL", false, 0, null, 1));
        _columnsItem.put("InstallationCost", new TableInfo.Column("InstallationCost", "REAL", false, 0, null, 1));
        _columnsItem.put("FrameWidth", new TableInfo.Column("FrameWidth", "REAL", false, 0, null, 1));
        _columnsItem.put("FrameHeight", new TableInfo.Column("FrameHeight", "REAL", false, 0, null, 1));
        _columnsItem.put("Area", new TableInfo.Column("Area", "REAL", false, 0, null, 1));
        _columnsItem.put("Perimeter", new TableInfo.Column("Perimeter", "REAL", false, 0, null, 1));
        // Unlike the LastModifiedOn columns of Project and ProjectDocumentText, this one is
        // nullable (false), matching the Item CREATE statement, which has no NOT NULL on it.
        _columnsItem.put("LastModifiedOn", new TableInfo.Column("LastModifiedOn", "INTEGER", false, 0, null, 1));
        _columnsItem.put("ViewedFromSide", new TableInfo.Column("ViewedFromSide", "INTEGER", true, 0, null, 1));
        _columnsItem.put("InstallationType", new TableInfo.Column("InstallationType", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItem = new HashSet<TableInfo.ForeignKey>(1);
        // Must match the FOREIGN KEY clause in createAllTables() exactly: the parent table, both CASCADE
        // actions, and the column pairing ProjectId to Id.
        _foreignKeysItem.add(new TableInfo.ForeignKey("Project", "CASCADE", "CASCADE", Arrays.asList("ProjectId"), Arrays.asList("Id")));
        // Item has no index in createAllTables(), so an empty set is expected. An index added in createAllTables() must be
        // added here too.
        final HashSet<TableInfo.Index> _indicesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItem = new TableInfo("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        final TableInfo _existingItem = TableInfo.read(db, "Item");
        if (!_infoItem.equals(_existingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "Item(com.valvira.measure.data.entity.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        // All four ItemAttribute columns are NOT NULL, so a row always has an item, an attribute
        // id and a text value.
        final HashMap<String, TableInfo.Column> _columnsItemAttribute = new HashMap<String, TableInfo.Column>(4);
        _columnsItemAttribute.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsItemAttribute.put("ItemId", new TableInfo.Column("ItemId", "INTEGER", true, 0, null, 1));
        _columnsItemAttribute.put("AttributeId", new TableInfo.Column("AttributeId", "INTEGER", true, 0, null, 1));
        _columnsItemAttribute.put("Value", new TableInfo.Column("Value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemAttribute = new HashSet<TableInfo.ForeignKey>(1);
        // Cascades from Item, so removing or renumbering an Item carries over to its attributes.
        _foreignKeysItemAttribute.add(new TableInfo.ForeignKey("Item", "CASCADE", "CASCADE", Arrays.asList("ItemId"), Arrays.asList("Id")));
        final HashSet<TableInfo.Index> _indicesItemAttribute = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemAttribute = new TableInfo("ItemAttribute", _columnsItemAttribute, _foreignKeysItemAttribute, _indicesItemAttribute);
        final TableInfo _existingItemAttribute = TableInfo.read(db, "ItemAttribute");
        if (!_infoItemAttribute.equals(_existingItemAttribute)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemAttribute(com.valvira.measure.data.entity.ItemAttribute).\n"
                  + " Expected:\n" + _infoItemAttribute + "\n"
                  + " Found:\n" + _existingItemAttribute);
        }
        // The Settings primary key is Key and not Id, and there is no foreign key or index to
        // expect.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(2);
        _columnsSettings.put("Key", new TableInfo.Column("Key", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("Value", new TableInfo.Column("Value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("Settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(db, "Settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "Settings(com.valvira.measure.data.entity.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // ProjectDocumentText hangs off Project, not Item, so it is removed directly when its
        // project is deleted.
        final HashMap<String, TableInfo.Column> _columnsProjectDocumentText = new HashMap<String, TableInfo.Column>(6);
        _columnsProjectDocumentText.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsProjectDocumentText.put("ProjectId", new TableInfo.Column("ProjectId", "INTEGER", true, 0, null, 1));
        _columnsProjectDocumentText.put("DocumentType", new TableInfo.Column("DocumentType", "INTEGER", true, 0, null, 1));
        _columnsProjectDocumentText.put("HeaderText", new TableInfo.Column("HeaderText", "TEXT", false, 0, null, 1));
        _columnsProjectDocumentText.put("FooterText", new TableInfo.Column("FooterText", "TEXT", false, 0, null, 1));
        _columnsProjectDocumentText.put("LastModifiedOn", new TableInfo.Column("LastModifiedOn", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectDocumentText = new HashSet<TableInfo.ForeignKey>(1);
        // Same parent and CASCADE actions as the Item foreign key on ProjectId.
        _foreignKeysProjectDocumentText.add(new TableInfo.ForeignKey("Project", "CASCADE", "CASCADE", Arrays.asList("ProjectId"), Arrays.asList("Id")));
        final HashSet<TableInfo.Index> _indicesProjectDocumentText = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectDocumentText = new TableInfo("ProjectDocumentText", _columnsProjectDocumentText, _foreignKeysProjectDocumentText, _indicesProjectDocumentText);
        final TableInfo _existingProjectDocumentText = TableInfo.read(db, "ProjectDocumentText");
        if (!_infoProjectDocumentText.equals(_existingProjectDocumentText)) {
          return new RoomOpenHelper.ValidationResult(false, "ProjectDocumentText(com.valvira.measure.data.entity.ProjectDocumentText).\n"
                  + " Expected:\n" + _infoProjectDocumentText + "\n"
                  + " Found:\n" + _existingProjectDocumentText);
        }
        // The three lite heights are NOT NULL REAL values, while the style ids, the prices and
        // ProductId may be null. ProductId is TEXT here, although Product.Id is INTEGER.
        final HashMap<String, TableInfo.Column> _columnsItemSolution = new HashMap<String, TableInfo.Column>(11);
        _columnsItemSolution.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsItemSolution.put("ItemId", new TableInfo.Column("ItemId", "INTEGER", true, 0, null, 1));
        _columnsItemSolution.put("TopLiteDesignStyleId", new TableInfo.Column("TopLiteDesignStyleId", "TEXT", false, 0, null, 1));
        _columnsItemSolution.put("MainLiteDesignStyleId", new TableInfo.Column("MainLiteDesignStyleId", "TEXT", false, 0, null, 1));
        _columnsItemSolution.put("BottomLiteDesignStyleId", new TableInfo.Column("BottomLiteDesignStyleId", "TEXT", false, 0, null, 1));
        _columnsItemSolution.put("TopLiteHeight", new TableInfo.Column("TopLiteHeight", "REAL", true, 0, null, 1));
        _columnsItemSolution.put("MainLiteHeight", new TableInfo.Column("MainLiteHeight", "REAL", true, 0, null, 1));
        _columnsItemSolution.put("BottomLiteHeight", new TableInfo.Column("BottomLiteHeight", "REAL", true, 0, null, 1));
        _columnsItemSolution.put("Price", new TableInfo.Column("Price", "REAL", false, 0, null, 1));
        _columnsItemSolution.put("Cost", new TableInfo.Column("Cost", "REAL", false, 0, null, 1));
        _columnsItemSolution.put("ProductId", new TableInfo.Column("ProductId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemSolution = new HashSet<TableInfo.ForeignKey>(1);
        // Cascades from Item, like ItemAttribute and ItemPricingExtra.
        _foreignKeysItemSolution.add(new TableInfo.ForeignKey("Item", "CASCADE", "CASCADE", Arrays.asList("ItemId"), Arrays.asList("Id")));
        final HashSet<TableInfo.Index> _indicesItemSolution = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemSolution = new TableInfo("ItemSolution", _columnsItemSolution, _foreignKeysItemSolution, _indicesItemSolution);
        final TableInfo _existingItemSolution = TableInfo.read(db, "ItemSolution");
        if (!_infoItemSolution.equals(_existingItemSolution)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemSolution(com.valvira.measure.data.entity.ItemSolution).\n"
                  + " Expected:\n" + _infoItemSolution + "\n"
                  + " Found:\n" + _existingItemSolution);
        }
        // Product has no foreign keys. Its only index is the unique one on Code.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(4);
        _columnsProduct.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsProduct.put("Code", new TableInfo.Column("Code", "TEXT", true, 0, null, 1));
        _columnsProduct.put("Description", new TableInfo.Column("Description", "TEXT", true, 0, null, 1));
        _columnsProduct.put("MaterialId", new TableInfo.Column("MaterialId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(1);
        // Mirrors index_Product_Code from createAllTables().
        _indicesProduct.add(new TableInfo.Index("index_Product_Code", true, Arrays.asList("Code"), Arrays.asList("ASC")));
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(db, "Product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "Product(com.valvira.measure.data.entity.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // PricingExtra has three columns, and only Description is nullable.
        final HashMap<String, TableInfo.Column> _columnsPricingExtra = new HashMap<String, TableInfo.Column>(3);
        _columnsPricingExtra.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsPricingExtra.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, 1));
        _columnsPricingExtra.put("PrintOnQuotation", new TableInfo.Column("PrintOnQuotation", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPricingExtra = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPricingExtra = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPricingExtra = new TableInfo("PricingExtra", _columnsPricingExtra, _foreignKeysPricingExtra, _indicesPricingExtra);
        final TableInfo _existingPricingExtra = TableInfo.read(db, "PricingExtra");
        if (!_infoPricingExtra.equals(_existingPricingExtra)) {
          return new RoomOpenHelper.ValidationResult(false, "PricingExtra(com.valvira.measure.data.entity.PricingExtra).\n"
                  + " Expected:\n" + _infoPricingExtra + "\n"
                  + " Found:\n" + _existingPricingExtra);
        }
        // ItemPricingExtra has its own NOT NULL PrintOnQuotation column, besides the one in
        // PricingExtra.
        final HashMap<String, TableInfo.Column> _columnsItemPricingExtra = new HashMap<String, TableInfo.Column>(4);
        _columnsItemPricingExtra.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsItemPricingExtra.put("ItemId", new TableInfo.Column("ItemId", "INTEGER", true, 0, null, 1));
        _columnsItemPricingExtra.put("ExtraId", new TableInfo.Column("ExtraId", "INTEGER", true, 0, null, 1));
        _columnsItemPricingExtra.put("PrintOnQuotation", new TableInfo.Column("PrintOnQuotation", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemPricingExtra = new HashSet<TableInfo.ForeignKey>(1);
        // Only ItemId is a declared foreign key. ExtraId is checked here as an ordinary column.
        _foreignKeysItemPricingExtra.add(new TableInfo.ForeignKey("Item", "CASCADE", "CASCADE", Arrays.asList("ItemId"), Arrays.asList("Id")));
        final HashSet<TableInfo.Index> _indicesItemPricingExtra = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemPricingExtra = new TableInfo("ItemPricingExtra", _columnsItemPricingExtra, _foreignKeysItemPricingExtra, _indicesItemPricingExtra);
        final TableInfo _existingItemPricingExtra = TableInfo.read(db, "ItemPricingExtra");
        if (!_infoItemPricingExtra.equals(_existingItemPricingExtra)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemPricingExtra(com.valvira.measure.data.entity.ItemPricingExtra).\n"
                  + " Expected:\n" + _infoItemPricingExtra + "\n"
                  + " Found:\n" + _existingItemPricingExtra);
        }
        // Reached only after every one of the nine comparisons above matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "497660ff234585bfb9b2dc15e9349966", "497660ff234585bfb9b2dc15e9349966");
    // The context is checked before any configuration is built, so a null context stops here with
    // IllegalArgumentException and no helper is created.
    final Context _context = config.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // config.name is passed through unchanged as the database name, and _openCallback is what the
    // helper calls when it opens the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, config.name, _openCallback, false, false);
    // The delegate callbacks above do not run here. They run later, when the returned helper first
    // opens the database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps stay empty. The name list must cover every
    // table created in createAllTables(); currently that is nine.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Project","Item","ItemAttribute","Settings","ProjectDocumentText","ItemSolution","Product","PricingExtra","ItemPricingExtra");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any database work starts.
    super.assertNotMainThread();
    // Every delete below runs between super.beginTransaction() and super.setTransactionSuccessful(), and super.endTransaction() runs in finally even
    // when a delete throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Postpones foreign-key constraint checks until commit, so the DELETE order below is not
      // held up by parent and child rows that exist only part way through. SQLite switches this
      // off again at commit or rollback, so it affects only this transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With foreign keys on, this first DELETE already cascades through Item into its child
      // tables and ProjectDocumentText. The later statements still clear Settings, Product and
      // PricingExtra, along with any rows the cascade did not reach.
      _db.execSQL("DELETE FROM `Project`");
      _db.execSQL("DELETE FROM `Item`");
      _db.execSQL("DELETE FROM `ItemAttribute`");
      _db.execSQL("DELETE FROM `Settings`");
      _db.execSQL("DELETE FROM `ProjectDocumentText`");
      _db.execSQL("DELETE FROM `ItemSolution`");
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `PricingExtra`");
      _db.execSQL("DELETE FROM `ItemPricingExtra`");
      // Marks the transaction for commit only after all nine deletes have succeeded. If any of
      // them throws, this line is skipped and endTransaction() rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs as a query whose cursor is closed at once, since only the checkpoint's side effect is
      // needed. It runs whether the transaction committed or rolled back.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside an open transaction. That is why it stays last, after
      // super.endTransaction(), and behind this check.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes that its implementation reports, using the
   * same interface-to-implementation pairs as the getters below.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SettingsDao.class, SettingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProjectItemDao.class, ItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProjectDao.class, ProjectDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemAttributeDao.class, ItemAttributeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProjectDocumentTextDao.class, ProjectDocumentTextDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemSolutionDao.class, ItemSolutionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductSettingDao.class, ProductDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PricingExtraDao.class, PricingExtraDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemPricingExtraDao.class, ItemPricingExtraDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: no auto-migration specs are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // A zero-length array gives an empty list, so no auto-migrations are supplied and
    // autoMigrationSpecsMap goes unused.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Lazily creates the SettingDaoImpl and stores it in projectDao. Suppose two threads call this
   * at once while the field is null. Both pass the first check, but only the first to take the
   * lock constructs the DAO. The second then sees the field set and returns that same instance.
   */
  @Override
  public SettingsDao getNoteDao() {
    // Once the field is set, calls take this path and never lock.
    if (projectDao != null) {
      return projectDao;
    } else {
      synchronized(this) {
        // The second check is needed because another thread may have filled the field between the
        // first check and taking the lock. Without it a second instance would replace the first.
        if(projectDao == null) {
          projectDao = new SettingDaoImpl(this);
        }
        return projectDao;
      }
    }
  }

  /**
   * Same lazy pattern as getNoteDao(): it creates one ItemDaoImpl under this object's lock and
   * keeps it in productDao.
   */
  @Override
  public ProjectItemDao getProjectDao() {
    if (productDao != null) {
      return productDao;
    } else {
      synchronized(this) {
        if(productDao == null) {
          productDao = new ItemDaoImpl(this);
        }
        return productDao;
      }
    }
  }

  /**
   * Same lazy pattern: it creates one ProjectDaoImpl and keeps it in itemAttributeDao.
   */
  @Override
  public ProjectDao getMeasurementDao() {
    if (itemAttributeDao != null) {
      return itemAttributeDao;
    } else {
      synchronized(this) {
        if(itemAttributeDao == null) {
          itemAttributeDao = new ProjectDaoImpl(this);
        }
        return itemAttributeDao;
      }
    }
  }

  /**
   * Same lazy pattern: it creates one ItemAttributeDaoImpl and keeps it in itemPricingExtraDao.
   */
  @Override
  public ItemAttributeDao getQuoteDao() {
    if (itemPricingExtraDao != null) {
      return itemPricingExtraDao;
    } else {
      synchronized(this) {
        if(itemPricingExtraDao == null) {
          itemPricingExtraDao = new ItemAttributeDaoImpl(this);
        }
        return itemPricingExtraDao;
      }
    }
  }

  /**
   * Same lazy pattern: it creates one ProjectDocumentTextDaoImpl and keeps it in itemDao.
   */
  @Override
  public ProjectDocumentTextDao getRoomDao() {
    if (itemDao != null) {
      return itemDao;
    } else {
      synchronized(this) {
        if(itemDao == null) {
          itemDao = new ProjectDocumentTextDaoImpl(this);
        }
        return itemDao;
      }
    }
  }

  /**
   * Same lazy pattern: it creates one ItemSolutionDaoImpl and keeps it in projectDocumentTextDao.
   */
  @Override
  public ItemSolutionDao getWindowDao() {
    if (projectDocumentTextDao != null) {
      return projectDocumentTextDao;
    } else {
      synchronized(this) {
        if(projectDocumentTextDao == null) {
          projectDocumentTextDao = new ItemSolutionDaoImpl(this);
        }
        return projectDocumentTextDao;
      }
    }
  }

  /**
   * Same lazy pattern: it creates one ProductDaoImpl, typed as ProductSettingDao, and keeps it in
   * productSettingDao.
   */
  @Override
  public ProductSettingDao getDoorDao() {
    if (productSettingDao != null) {
      return productSettingDao;
    } else {
      synchronized(this) {
        if(productSettingDao == null) {
          productSettingDao = new ProductDaoImpl(this);
        }
        return productSettingDao;
      }
    }
  }

  /**
   * Same lazy pattern: it creates one PricingExtraDaoImpl and keeps it in itemSolutionDao.
   */
  @Override
  public PricingExtraDao getSettingsDao() {
    if (itemSolutionDao != null) {
      return itemSolutionDao;
    } else {
      synchronized(this) {
        if(itemSolutionDao == null) {
          itemSolutionDao = new PricingExtraDaoImpl(this);
        }
        return itemSolutionDao;
      }
    }
  }

  /**
   * Same lazy pattern: it creates one ItemPricingExtraDaoImpl and keeps it in pricingExtraDao. All
   * nine getters lock on this same object, so a first call to one getter can briefly wait behind a
   * first call to another.
   */
  @Override
  public ItemPricingExtraDao getMaterialDao() {
    if (pricingExtraDao != null) {
      return pricingExtraDao;
    } else {
      synchronized(this) {
        if(pricingExtraDao == null) {
          pricingExtraDao = new ItemPricingExtraDaoImpl(this);
        }
        return pricingExtraDao;
      }
    }
  }
}

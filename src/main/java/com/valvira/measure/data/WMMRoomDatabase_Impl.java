package com.valvira.measure.data;

import android.content.Context;
import android.database.Cursor;

import androidx.room.g_2;
import androidx.room.h0_2;
import androidx.room.n0;
import androidx.room.o0_2;
import androidx.room.p0_2;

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

import h2.c_2;

import j2.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the nine measure tables: it creates and checks their schema, empties them all
 * on request, and builds each DAO on first use.
 */
public final class WMMRoomDatabase_Impl extends WMMRoomDatabase {
  /**
   * Holds the SettingsDao built by getNoteDao(); stays null until that first call.
   */
  private volatile SettingsDao projectDao;

  /**
   * Holds the ProjectItemDao built by getProjectDao().
   */
  private volatile ProjectItemDao productDao;

  /**
   * Holds the ProjectDao built by getMeasurementDao().
   */
  private volatile ProjectDao itemAttributeDao;

  /**
   * Holds the ItemAttributeDao built by getQuoteDao().
   */
  private volatile ItemAttributeDao itemPricingExtraDao;

  /**
   * Holds the ProjectDocumentTextDao built by getRoomDao().
   */
  private volatile ProjectDocumentTextDao itemDao;

  /**
   * Holds the ItemSolutionDao built by getWindowDao().
   */
  private volatile ItemSolutionDao projectDocumentTextDao;

  /**
   * Holds the ProductSettingDao built by getDoorDao().
   */
  private volatile ProductSettingDao productSettingDao;

  /**
   * Holds the PricingExtraDao built by getSettingsDao().
   */
  private volatile PricingExtraDao itemSolutionDao;

  /**
   * Holds the ItemPricingExtraDao built by getMaterialDao().
   */
  private volatile ItemPricingExtraDao pricingExtraDao;

  @Override
  public e_2 h(g_2 config) {
    // Every table or column change has to be made in two places: the CREATE statements in a() and
    // the expected descriptions in f(). If only one is changed, f() reports a mismatch.
    final p0_2 _openCallback = new p0_2(config, new n0(64) {
      @Override
      public void a(j2.a_2 db) {
        // Every statement uses IF NOT EXISTS, so running a() against tables that already exist
        // leaves their rows untouched.
        db.k("CREATE TABLE IF NOT EXISTS `Project` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ProjectNo` TEXT NOT NULL, `Name` TEXT, `AddressLine1` TEXT, `AddressLine2` TEXT, `City` TEXT, `State` TEXT, `ZipCode` TEXT, `Country` TEXT, `Latitude` REAL NOT NULL, `Longitude` REAL NOT NULL, `Telephone` TEXT, `OtherTelephone` TEXT, `Email` TEXT, `CustomerReference` TEXT, `Comment` TEXT, `LastModifiedOn` INTEGER NOT NULL, `IsDemo` INTEGER NOT NULL, `StatusId` INTEGER NOT NULL)");
        // A unique index, so inserting a second Project with a ProjectNo already in use fails.
        db.k("CREATE UNIQUE INDEX IF NOT EXISTS `index_Project_ProjectNo` ON `Project` (`ProjectNo`)");
        // With foreign keys on, deleting a Project removes its Items. Through Item, that also
        // removes their ItemAttribute, ItemSolution and ItemPricingExtra rows.
        db.k("CREATE TABLE IF NOT EXISTS `Item` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ProjectId` INTEGER NOT NULL, `ItemNo` INTEGER, `ItemType` INTEGER NOT NULL, `Reference` TEXT, `Location` TEXT, `MaterialId` INTEGER, `ProductCode` TEXT, `Description` TEXT, `ExtrasDescription` TEXT, `InstallationNote` TEXT, `Price` REAL, `InstallationPrice` REAL, `Cost` REAL, `InstallationCost` REAL, `FrameWidth` REAL, `FrameHeight` REAL, `Area` REAL, `Perimeter` REAL, `LastModifiedOn` INTEGER, `ViewedFromSide` INTEGER NOT NULL, `InstallationType` INTEGER NOT NULL, FOREIGN KEY(`ProjectId`) REFERENCES `Project`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.k("CREATE TABLE IF NOT EXISTS `ItemAttribute` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ItemId` INTEGER NOT NULL, `AttributeId` INTEGER NOT NULL, `Value` TEXT NOT NULL, FOREIGN KEY(`ItemId`) REFERENCES `Item`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.k("CREATE TABLE IF NOT EXISTS `Settings` (`Key` INTEGER NOT NULL, `Value` TEXT NOT NULL, PRIMARY KEY(`Key`))");
        db.k("CREATE TABLE IF NOT EXISTS `ProjectDocumentText` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ProjectId` INTEGER NOT NULL, `DocumentType` INTEGER NOT NULL, `HeaderText` TEXT, `FooterText` TEXT, `LastModifiedOn` INTEGER NOT NULL, FOREIGN KEY(`ProjectId`) REFERENCES `Project`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.k("CREATE TABLE IF NOT EXISTS `ItemSolution` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ItemId` INTEGER NOT NULL, `TopLiteDesignStyleId` TEXT, `MainLiteDesignStyleId` TEXT, `BottomLiteDesignStyleId` TEXT, `TopLiteHeight` REAL NOT NULL, `MainLiteHeight` REAL NOT NULL, `BottomLiteHeight` REAL NOT NULL, `Price` REAL, `Cost` REAL, `ProductId` TEXT, FOREIGN KEY(`ItemId`) REFERENCES `Item`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.k("CREATE TABLE IF NOT EXISTS `Product` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Code` TEXT NOT NULL, `Description` TEXT NOT NULL, `MaterialId` INTEGER NOT NULL)");
        // Product.Code is unique in the same way ProjectNo is.
        db.k("CREATE UNIQUE INDEX IF NOT EXISTS `index_Product_Code` ON `Product` (`Code`)");
        db.k("CREATE TABLE IF NOT EXISTS `PricingExtra` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Description` TEXT, `PrintOnQuotation` INTEGER NOT NULL)");
        // ExtraId has no foreign key to PricingExtra, so deleting an extra leaves its
        // ItemPricingExtra rows in place. ItemSolution.ProductId likewise has no link to Product.
        db.k("CREATE TABLE IF NOT EXISTS `ItemPricingExtra` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ItemId` INTEGER NOT NULL, `ExtraId` INTEGER NOT NULL, `PrintOnQuotation` INTEGER NOT NULL, FOREIGN KEY(`ItemId`) REFERENCES `Item`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so a repeated run overwrites
        // the hash rather than adding a row.
        db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '497660ff234585bfb9b2dc15e9349966')");
      }

      // Drops every table, then passes db to each entry of h in list order. DROP ... IF EXISTS
      // lets this run when some tables were never created.
      public void h(j2.a_2 db) {
        db.k("DROP TABLE IF EXISTS `Project`");
        db.k("DROP TABLE IF EXISTS `Item`");
        db.k("DROP TABLE IF EXISTS `ItemAttribute`");
        db.k("DROP TABLE IF EXISTS `Settings`");
        db.k("DROP TABLE IF EXISTS `ProjectDocumentText`");
        db.k("DROP TABLE IF EXISTS `ItemSolution`");
        db.k("DROP TABLE IF EXISTS `Product`");
        db.k("DROP TABLE IF EXISTS `PricingExtra`");
        db.k("DROP TABLE IF EXISTS `ItemPricingExtra`");
        if (WMMRoomDatabase_Impl.this.h != null) {
          final int _size = WMMRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((h0_2) WMMRoomDatabase_Impl.this.h.get(_i)).b(db);
          }
        }
      }

      // Does no table work; it only passes db to each entry of h. A null h is skipped.
      @Override
      public void b(j2.a_2 db) {
        if (WMMRoomDatabase_Impl.this.h != null) {
          final int _size = WMMRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((h0_2) WMMRoomDatabase_Impl.this.h.get(_i)).a(db);
          }
        }
      }

      // Stores db in field a before anything else, so that code run from y(db) and from the
      // entries of h can already use it.
      @Override
      public void c(j2.a_2 db) {
        WMMRoomDatabase_Impl.this.a = db;
        db.k("PRAGMA foreign_keys = ON");
        WMMRoomDatabase_Impl.this.y(db);
        if (WMMRoomDatabase_Impl.this.h != null) {
          final int _size = WMMRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((h0_2) WMMRoomDatabase_Impl.this.h.get(_i)).c(db);
          }
        }
      }

      @Override
      public void d(final j2.a_2 db) {
      }

      @Override
      public void e(final j2.a_2 db) {
        // All trigger names are read and the cursor is closed before any DROP runs. This avoids
        // changing sqlite_master while it is still being read.
        final ArrayList<String> _dropSql = new ArrayList<String>();
        final String _deletePrefix = "DROP TRIGGER IF EXISTS ";
        try (Cursor _cursor = db.V("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
          while(_cursor.moveToNext()) {
            _dropSql.add(_cursor.getString(0));
          }
        }
        for (String _stmt: _dropSql) {
          // Only triggers whose names start with room_fts_content_sync_ are dropped; any other
          // trigger is left alone.
          if (_stmt.startsWith("room_fts_content_sync_")) {
            db.k(_deletePrefix.concat(_stmt));
          }
        }
      }

      // Compares each table against its expected shape, in the same order as a(). It returns a
      // failing result at the first table that differs, with text naming the table and listing
      // both the expected and the found form. It returns success only when all nine match.
      @Override
      public o0_2 f(j2.a_2 db) {
        // The capacity matches the column count: 19 here, 22 for Item, 4 for ItemAttribute.
        final HashMap<String, h2.b_2> _columnsProject = new HashMap<String, h2.b_2>(19);
        // Across these entries, true marks exactly the NOT NULL columns in a(), and the 1 in the
        // fourth argument appears only on the primary key (Id here, Key in Settings).
        _columnsProject.put("Id", new h2.b_2("Id", "INTEGER", true, 1, null, 1));
        _columnsProject.put("ProjectNo", new h2.b_2("ProjectNo", "TEXT", true, 0, null, 1));
        _columnsProject.put("Name", new h2.b_2("Name", "TEXT", false, 0, null, 1));
        _columnsProject.put("AddressLine1", new h2.b_2("AddressLine1", "TEXT", false, 0, null, 1));
        _columnsProject.put("AddressLine2", new h2.b_2("AddressLine2", "TEXT", false, 0, null, 1));
        _columnsProject.put("City", new h2.b_2("City", "TEXT", false, 0, null, 1));
        _columnsProject.put("State", new h2.b_2("State", "TEXT", false, 0, null, 1));
        _columnsProject.put("ZipCode", new h2.b_2("ZipCode", "TEXT", false, 0, null, 1));
        _columnsProject.put("Country", new h2.b_2("Country", "TEXT", false, 0, null, 1));
        _columnsProject.put("Latitude", new h2.b_2("Latitude", "REAL", true, 0, null, 1));
        _columnsProject.put("Longitude", new h2.b_2("Longitude", "REAL", true, 0, null, 1));
        _columnsProject.put("Telephone", new h2.b_2("Telephone", "TEXT", false, 0, null, 1));
        _columnsProject.put("OtherTelephone", new h2.b_2("OtherTelephone", "TEXT", false, 0, null, 1));
        _columnsProject.put("Email", new h2.b_2("Email", "TEXT", false, 0, null, 1));
        _columnsProject.put("CustomerReference", new h2.b_2("CustomerReference", "TEXT", false, 0, null, 1));
        _columnsProject.put("Comment", new h2.b_2("Comment", "TEXT", false, 0, null, 1));
        // Here LastModifiedOn is NOT NULL, while Item's LastModifiedOn is nullable. Each entry
        // must follow its own table's CREATE statement.
        _columnsProject.put("LastModifiedOn", new h2.b_2("LastModifiedOn", "INTEGER", true, 0, null, 1));
        _columnsProject.put("IsDemo", new h2.b_2("IsDemo", "INTEGER", true, 0, null, 1));
        _columnsProject.put("StatusId", new h2.b_2("StatusId", "INTEGER", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysProject = new HashSet<c_2>(0);
        final HashSet<h2.e_2> _indicesProject = new HashSet<h2.e_2>(1);
        _indicesProject.add(new h2.e_2("index_Project_ProjectNo", true, Arrays.asList("ProjectNo"), Arrays.asList("ASC")));
        final h2.f_2 _infoProject = new h2.f_2("Project", _columnsProject, _foreignKeysProject, _indicesProject);
        final h2.f_2 _existingProject = h2.f_2.a(db, "Project");
        if (!_infoProject.equals(_existingProject)) {
          return new o0_2(false, "Project(com.valvira.measure.data.entity.Project).\n"
                  + " Expected:\n" + _infoProject + "\n"
                  + " Found:\n" + _existingProject);
        }
        final HashMap<String, h2.b_2> _columnsItem = new HashMap<String, h2.b_2>(22);
        _columnsItem.put("Id", new h2.b_2("Id", "INTEGER", true, 1, null, 1));
        _columnsItem.put("ProjectId", new h2.b_2("ProjectId", "INTEGER", true, 0, null, 1));
        _columnsItem.put("ItemNo", new h2.b_2("ItemNo", "INTEGER", false, 0, null, 1));
        _columnsItem.put("ItemType", new h2.b_2("ItemType", "INTEGER", true, 0, null, 1));
        _columnsItem.put("Reference", new h2.b_2("Reference", "TEXT", false, 0, null, 1));
        _columnsItem.put("Location", new h2.b_2("Location", "TEXT", false, 0, null, 1));
        _columnsItem.put("MaterialId", new h2.b_2("MaterialId", "INTEGER", false, 0, null, 1));
        _columnsItem.put("ProductCode", new h2.b_2("ProductCode", "TEXT", false, 0, null, 1));
        _columnsItem.put("Description", new h2.b_2("Description", "TEXT", false, 0, null, 1));
        _columnsItem.put("ExtrasDescription", new h2.b_2("ExtrasDescription", "TEXT", false, 0, null, 1));
        _columnsItem.put("InstallationNote", new h2.b_2("InstallationNote", "TEXT", false, 0, null, 1));
        _columnsItem.put("Price", new h2.b_2("Price", "REAL", false, 0, null, 1));
        _columnsItem.put("InstallationPrice", new h2.b_2("InstallationPrice", "REAL", false, 0, null, 1));
        _columnsItem.put("Cost", new h2.b_2("Cost", "REAL", false, 0, null, 1));
        _columnsItem.put("InstallationCost", new h2.b_2("InstallationCost", "REAL", false, 0, null, 1));
        _columnsItem.put("FrameWidth", new h2.b_2("FrameWidth", "REAL", false, 0, null, 1));
        _columnsItem.put("FrameHeight", new h2.b_2("FrameHeight", "REAL", false, 0, null, 1));
        _columnsItem.put("Area", new h2.b_2("Area", "REAL", false, 0, null, 1));
        _columnsItem.put("Perimeter", new h2.b_2("Perimeter", "REAL", false, 0, null, 1));
        _columnsItem.put("LastModifiedOn", new h2.b_2("LastModifiedOn", "INTEGER", false, 0, null, 1));
        _columnsItem.put("ViewedFromSide", new h2.b_2("ViewedFromSide", "INTEGER", true, 0, null, 1));
        _columnsItem.put("InstallationType", new h2.b_2("InstallationType", "INTEGER", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysItem = new HashSet<c_2>(1);
        // Must match the FOREIGN KEY clause in a() exactly: the parent table, both CASCADE
        // actions, and the column pairing ProjectId to Id.
        _foreignKeysItem.add(new c_2("Project", "CASCADE", "CASCADE", Arrays.asList("ProjectId"), Arrays.asList("Id")));
        // Item has no index in a(), so an empty set is expected. An index added in a() must be
        // added here too.
        final HashSet<h2.e_2> _indicesItem = new HashSet<h2.e_2>(0);
        final h2.f_2 _infoItem = new h2.f_2("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        final h2.f_2 _existingItem = h2.f_2.a(db, "Item");
        if (!_infoItem.equals(_existingItem)) {
          return new o0_2(false, "Item(com.valvira.measure.data.entity.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        final HashMap<String, h2.b_2> _columnsItemAttribute = new HashMap<String, h2.b_2>(4);
        _columnsItemAttribute.put("Id", new h2.b_2("Id", "INTEGER", true, 1, null, 1));
        _columnsItemAttribute.put("ItemId", new h2.b_2("ItemId", "INTEGER", true, 0, null, 1));
        _columnsItemAttribute.put("AttributeId", new h2.b_2("AttributeId", "INTEGER", true, 0, null, 1));
        _columnsItemAttribute.put("Value", new h2.b_2("Value", "TEXT", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysItemAttribute = new HashSet<c_2>(1);
        _foreignKeysItemAttribute.add(new c_2("Item", "CASCADE", "CASCADE", Arrays.asList("ItemId"), Arrays.asList("Id")));
        final HashSet<h2.e_2> _indicesItemAttribute = new HashSet<h2.e_2>(0);
        final h2.f_2 _infoItemAttribute = new h2.f_2("ItemAttribute", _columnsItemAttribute, _foreignKeysItemAttribute, _indicesItemAttribute);
        final h2.f_2 _existingItemAttribute = h2.f_2.a(db, "ItemAttribute");
        if (!_infoItemAttribute.equals(_existingItemAttribute)) {
          return new o0_2(false, "ItemAttribute(com.valvira.measure.data.entity.ItemAttribute).\n"
                  + " Expected:\n" + _infoItemAttribute + "\n"
                  + " Found:\n" + _existingItemAttribute);
        }
        final HashMap<String, h2.b_2> _columnsSettings = new HashMap<String, h2.b_2>(2);
        // Settings uses its integer Key as the primary key, with no AUTOINCREMENT, so writing an
        // existing Key depends on how the DAO inserts.
        _columnsSettings.put("Key", new h2.b_2("Key", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("Value", new h2.b_2("Value", "TEXT", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysSettings = new HashSet<c_2>(0);
        final HashSet<h2.e_2> _indicesSettings = new HashSet<h2.e_2>(0);
        final h2.f_2 _infoSettings = new h2.f_2("Settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final h2.f_2 _existingSettings = h2.f_2.a(db, "Settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new o0_2(false, "Settings(com.valvira.measure.data.entity.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        final HashMap<String, h2.b_2> _columnsProjectDocumentText = new HashMap<String, h2.b_2>(6);
        _columnsProjectDocumentText.put("Id", new h2.b_2("Id", "INTEGER", true, 1, null, 1));
        _columnsProjectDocumentText.put("ProjectId", new h2.b_2("ProjectId", "INTEGER", true, 0, null, 1));
        _columnsProjectDocumentText.put("DocumentType", new h2.b_2("DocumentType", "INTEGER", true, 0, null, 1));
        _columnsProjectDocumentText.put("HeaderText", new h2.b_2("HeaderText", "TEXT", false, 0, null, 1));
        _columnsProjectDocumentText.put("FooterText", new h2.b_2("FooterText", "TEXT", false, 0, null, 1));
        _columnsProjectDocumentText.put("LastModifiedOn", new h2.b_2("LastModifiedOn", "INTEGER", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysProjectDocumentText = new HashSet<c_2>(1);
        _foreignKeysProjectDocumentText.add(new c_2("Project", "CASCADE", "CASCADE", Arrays.asList("ProjectId"), Arrays.asList("Id")));
        final HashSet<h2.e_2> _indicesProjectDocumentText = new HashSet<h2.e_2>(0);
        final h2.f_2 _infoProjectDocumentText = new h2.f_2("ProjectDocumentText", _columnsProjectDocumentText, _foreignKeysProjectDocumentText, _indicesProjectDocumentText);
        final h2.f_2 _existingProjectDocumentText = h2.f_2.a(db, "ProjectDocumentText");
        if (!_infoProjectDocumentText.equals(_existingProjectDocumentText)) {
          return new o0_2(false, "ProjectDocumentText(com.valvira.measure.data.entity.ProjectDocumentText).\n"
                  + " Expected:\n" + _infoProjectDocumentText + "\n"
                  + " Found:\n" + _existingProjectDocumentText);
        }
        final HashMap<String, h2.b_2> _columnsItemSolution = new HashMap<String, h2.b_2>(11);
        _columnsItemSolution.put("Id", new h2.b_2("Id", "INTEGER", true, 1, null, 1));
        _columnsItemSolution.put("ItemId", new h2.b_2("ItemId", "INTEGER", true, 0, null, 1));
        _columnsItemSolution.put("TopLiteDesignStyleId", new h2.b_2("TopLiteDesignStyleId", "TEXT", false, 0, null, 1));
        _columnsItemSolution.put("MainLiteDesignStyleId", new h2.b_2("MainLiteDesignStyleId", "TEXT", false, 0, null, 1));
        _columnsItemSolution.put("BottomLiteDesignStyleId", new h2.b_2("BottomLiteDesignStyleId", "TEXT", false, 0, null, 1));
        _columnsItemSolution.put("TopLiteHeight", new h2.b_2("TopLiteHeight", "REAL", true, 0, null, 1));
        _columnsItemSolution.put("MainLiteHeight", new h2.b_2("MainLiteHeight", "REAL", true, 0, null, 1));
        _columnsItemSolution.put("BottomLiteHeight", new h2.b_2("BottomLiteHeight", "REAL", true, 0, null, 1));
        _columnsItemSolution.put("Price", new h2.b_2("Price", "REAL", false, 0, null, 1));
        _columnsItemSolution.put("Cost", new h2.b_2("Cost", "REAL", false, 0, null, 1));
        _columnsItemSolution.put("ProductId", new h2.b_2("ProductId", "TEXT", false, 0, null, 1));
        final HashSet<c_2> _foreignKeysItemSolution = new HashSet<c_2>(1);
        _foreignKeysItemSolution.add(new c_2("Item", "CASCADE", "CASCADE", Arrays.asList("ItemId"), Arrays.asList("Id")));
        final HashSet<h2.e_2> _indicesItemSolution = new HashSet<h2.e_2>(0);
        final h2.f_2 _infoItemSolution = new h2.f_2("ItemSolution", _columnsItemSolution, _foreignKeysItemSolution, _indicesItemSolution);
        final h2.f_2 _existingItemSolution = h2.f_2.a(db, "ItemSolution");
        if (!_infoItemSolution.equals(_existingItemSolution)) {
          return new o0_2(false, "ItemSolution(com.valvira.measure.data.entity.ItemSolution).\n"
                  + " Expected:\n" + _infoItemSolution + "\n"
                  + " Found:\n" + _existingItemSolution);
        }
        final HashMap<String, h2.b_2> _columnsProduct = new HashMap<String, h2.b_2>(4);
        _columnsProduct.put("Id", new h2.b_2("Id", "INTEGER", true, 1, null, 1));
        _columnsProduct.put("Code", new h2.b_2("Code", "TEXT", true, 0, null, 1));
        _columnsProduct.put("Description", new h2.b_2("Description", "TEXT", true, 0, null, 1));
        _columnsProduct.put("MaterialId", new h2.b_2("MaterialId", "INTEGER", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysProduct = new HashSet<c_2>(0);
        final HashSet<h2.e_2> _indicesProduct = new HashSet<h2.e_2>(1);
        _indicesProduct.add(new h2.e_2("index_Product_Code", true, Arrays.asList("Code"), Arrays.asList("ASC")));
        final h2.f_2 _infoProduct = new h2.f_2("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final h2.f_2 _existingProduct = h2.f_2.a(db, "Product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new o0_2(false, "Product(com.valvira.measure.data.entity.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        final HashMap<String, h2.b_2> _columnsPricingExtra = new HashMap<String, h2.b_2>(3);
        _columnsPricingExtra.put("Id", new h2.b_2("Id", "INTEGER", true, 1, null, 1));
        _columnsPricingExtra.put("Description", new h2.b_2("Description", "TEXT", false, 0, null, 1));
        _columnsPricingExtra.put("PrintOnQuotation", new h2.b_2("PrintOnQuotation", "INTEGER", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysPricingExtra = new HashSet<c_2>(0);
        final HashSet<h2.e_2> _indicesPricingExtra = new HashSet<h2.e_2>(0);
        final h2.f_2 _infoPricingExtra = new h2.f_2("PricingExtra", _columnsPricingExtra, _foreignKeysPricingExtra, _indicesPricingExtra);
        final h2.f_2 _existingPricingExtra = h2.f_2.a(db, "PricingExtra");
        if (!_infoPricingExtra.equals(_existingPricingExtra)) {
          return new o0_2(false, "PricingExtra(com.valvira.measure.data.entity.PricingExtra).\n"
                  + " Expected:\n" + _infoPricingExtra + "\n"
                  + " Found:\n" + _existingPricingExtra);
        }
        final HashMap<String, h2.b_2> _columnsItemPricingExtra = new HashMap<String, h2.b_2>(4);
        _columnsItemPricingExtra.put("Id", new h2.b_2("Id", "INTEGER", true, 1, null, 1));
        _columnsItemPricingExtra.put("ItemId", new h2.b_2("ItemId", "INTEGER", true, 0, null, 1));
        _columnsItemPricingExtra.put("ExtraId", new h2.b_2("ExtraId", "INTEGER", true, 0, null, 1));
        _columnsItemPricingExtra.put("PrintOnQuotation", new h2.b_2("PrintOnQuotation", "INTEGER", true, 0, null, 1));
        final HashSet<c_2> _foreignKeysItemPricingExtra = new HashSet<c_2>(1);
        _foreignKeysItemPricingExtra.add(new c_2("Item", "CASCADE", "CASCADE", Arrays.asList("ItemId"), Arrays.asList("Id")));
        final HashSet<h2.e_2> _indicesItemPricingExtra = new HashSet<h2.e_2>(0);
        final h2.f_2 _infoItemPricingExtra = new h2.f_2("ItemPricingExtra", _columnsItemPricingExtra, _foreignKeysItemPricingExtra, _indicesItemPricingExtra);
        final h2.f_2 _existingItemPricingExtra = h2.f_2.a(db, "ItemPricingExtra");
        if (!_infoItemPricingExtra.equals(_existingItemPricingExtra)) {
          return new o0_2(false, "ItemPricingExtra(com.valvira.measure.data.entity.ItemPricingExtra).\n"
                  + " Expected:\n" + _infoItemPricingExtra + "\n"
                  + " Found:\n" + _existingItemPricingExtra);
        }
        return new o0_2(true, null);
      }
    });
    // The context is required. A configuration without one fails here with
    // IllegalArgumentException before any helper is built.
    final Context _context = config.b;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final j2.c_2 _sqliteConfig = new j2.c_2(_context, config.c, _openCallback, false);
    final e_2 _helper = config.a.c(_sqliteConfig);
    return _helper;
  }

  @Override
  public androidx.room.s_2 g() {
    // There are no shadow tables or views, so both maps stay empty. The name list must cover every
    // table created in a(); currently that is nine.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.s_2(this, _shadowTablesMap, _viewTables, "Project","Item","ItemAttribute","Settings","ProjectDocumentText","ItemSolution","Product","PricingExtra","ItemPricingExtra");
  }

  @Override
  public void d() {
    super.a();
    // Every delete below runs between super.c() and super.F(), and super.i() runs in finally even
    // when a delete throws.
    final j2.a_2 _db = super.n().T();
    try {
      super.c();
      _db.k("PRAGMA defer_foreign_keys = TRUE");
      // Project is cleared first. With foreign keys on, its cascades have already emptied Item and
      // the tables that hang off Item, so the later deletes only catch rows that are left over.
      _db.k("DELETE FROM `Project`");
      _db.k("DELETE FROM `Item`");
      _db.k("DELETE FROM `ItemAttribute`");
      _db.k("DELETE FROM `Settings`");
      _db.k("DELETE FROM `ProjectDocumentText`");
      _db.k("DELETE FROM `ItemSolution`");
      _db.k("DELETE FROM `Product`");
      _db.k("DELETE FROM `PricingExtra`");
      _db.k("DELETE FROM `ItemPricingExtra`");
      super.F();
    } finally {
      super.i();
      // The full checkpoint moves WAL content into the main file before VACUUM compacts it.
      _db.V("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside an open transaction. That is why it stays last, after
      // super.i(), and behind this check.
      if (!_db.D()) {
        _db.k("VACUUM");
      }
    }
  }

  /**
   * Each DAO interface is paired with the implementation its getter builds. For example,
   * ProjectItemDao pairs with ItemDaoImpl and ProductSettingDao pairs with ProductDaoImpl, and
   * this pairing must stay in step with the getters.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> q() {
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
  public Set<Class<Object>> p() {
    // No specs are registered; the set is empty and mutable.
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<g2.a_2> j(
      final Map<Class<Object>, Object> autoMigrationSpecsMap) {
    // Arrays.asList over a zero-length array gives a fixed-size empty list. Callers cannot add to
    // it; add throws UnsupportedOperationException.
    final List<g2.a_2> _autoMigrations = Arrays.asList(new g2.a_2[0]);
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation. The volatile field lets later calls return without locking and
   * guarantees a fully built instance is seen. The second null check under the lock stops two
   * threads from each creating one. All the getters below follow this pattern, each locking on
   * this.
   */
  @Override
  public SettingsDao getNoteDao() {
    if (projectDao != null) {
      return projectDao;
    } else {
      synchronized(this) {
        if(projectDao == null) {
          // Built once per database object and returned on every later call.
          projectDao = new SettingDaoImpl(this);
        }
        return projectDao;
      }
    }
  }

  @Override
  public ProjectItemDao getProjectDao() {
    if (productDao != null) {
      return productDao;
    } else {
      synchronized(this) {
        if(productDao == null) {
          // This field gets an ItemDaoImpl, which getProjectDao() returns as ProjectItemDao.
          productDao = new ItemDaoImpl(this);
        }
        return productDao;
      }
    }
  }

  @Override
  public ProjectDao getMeasurementDao() {
    if (itemAttributeDao != null) {
      return itemAttributeDao;
    } else {
      synchronized(this) {
        if(itemAttributeDao == null) {
          // Builds a ProjectDaoImpl, which getMeasurementDao() returns.
          itemAttributeDao = new ProjectDaoImpl(this);
        }
        return itemAttributeDao;
      }
    }
  }

  @Override
  public ItemAttributeDao getQuoteDao() {
    if (itemPricingExtraDao != null) {
      return itemPricingExtraDao;
    } else {
      synchronized(this) {
        if(itemPricingExtraDao == null) {
          // Builds an ItemAttributeDaoImpl, which getQuoteDao() returns.
          itemPricingExtraDao = new ItemAttributeDaoImpl(this);
        }
        return itemPricingExtraDao;
      }
    }
  }

  @Override
  public ProjectDocumentTextDao getRoomDao() {
    if (itemDao != null) {
      return itemDao;
    } else {
      synchronized(this) {
        if(itemDao == null) {
          // Builds a ProjectDocumentTextDaoImpl, which getRoomDao() returns.
          itemDao = new ProjectDocumentTextDaoImpl(this);
        }
        return itemDao;
      }
    }
  }

  @Override
  public ItemSolutionDao getWindowDao() {
    if (projectDocumentTextDao != null) {
      return projectDocumentTextDao;
    } else {
      synchronized(this) {
        if(projectDocumentTextDao == null) {
          // Builds an ItemSolutionDaoImpl, which getWindowDao() returns.
          projectDocumentTextDao = new ItemSolutionDaoImpl(this);
        }
        return projectDocumentTextDao;
      }
    }
  }

  @Override
  public ProductSettingDao getDoorDao() {
    if (productSettingDao != null) {
      return productSettingDao;
    } else {
      synchronized(this) {
        if(productSettingDao == null) {
          // Builds a ProductDaoImpl, which getDoorDao() returns as ProductSettingDao.
          productSettingDao = new ProductDaoImpl(this);
        }
        return productSettingDao;
      }
    }
  }

  @Override
  public PricingExtraDao getSettingsDao() {
    if (itemSolutionDao != null) {
      return itemSolutionDao;
    } else {
      synchronized(this) {
        if(itemSolutionDao == null) {
          // Builds a PricingExtraDaoImpl, which getSettingsDao() returns.
          itemSolutionDao = new PricingExtraDaoImpl(this);
        }
        return itemSolutionDao;
      }
    }
  }

  @Override
  public ItemPricingExtraDao getMaterialDao() {
    if (pricingExtraDao != null) {
      return pricingExtraDao;
    } else {
      synchronized(this) {
        if(pricingExtraDao == null) {
          // Builds an ItemPricingExtraDaoImpl, which getMaterialDao() returns.
          pricingExtraDao = new ItemPricingExtraDaoImpl(this);
        }
        return pricingExtraDao;
      }
    }
  }
}

/*
 * Implements Room data access for the ItemPricingExtra table, carrying its rows in SyncRecord
 * objects. The adapters write SyncRecord's createdAt, updatedAt, syncedAt and deleted fields to
 * the Id, ItemId, ExtraId and PrintOnQuotation columns, and the LiveData reader maps those columns
 * back into the same fields. Writes run in explicit transactions through CoroutinesRoom, and
 * upsert defers to the interface default inside a Room transaction. observeByItemId returns a
 * LiveData that reruns its query whenever the ItemPricingExtra table is invalidated.
 */
package com.valvira.measure.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.measure.model.SyncRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ItemPricingExtraDaoImpl implements ItemPricingExtraDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SyncRecord> __insertionAdapterOfSyncRecord;

  private final EntityDeletionOrUpdateAdapter<SyncRecord> __updateAdapterOfSyncRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByItemId;

  public ItemPricingExtraDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncRecord = new EntityInsertionAdapter<SyncRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a createdAt of 0 as a NULL Id, and OR REPLACE replaces a row that
        // collides with an existing key.
        return "INSERT OR REPLACE INTO `ItemPricingExtra` (`Id`,`ItemId`,`ExtraId`,`PrintOnQuotation`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SyncRecord entity) {
        statement.bindLong(1, entity.getCreatedAt());
        statement.bindLong(2, entity.getUpdatedAt());
        statement.bindLong(3, entity.getSyncedAt());
        // The boolean is stored as 1 for true and 0 for false in PrintOnQuotation.
        final int _tmp = entity.getDeleted() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__updateAdapterOfSyncRecord = new EntityDeletionOrUpdateAdapter<SyncRecord>(__db) {
      @Override
      public String createQuery() {
        // createdAt is bound both as the new Id and, at parameter 5, as the WHERE key, so it
        // selects the row to update.
        return "UPDATE OR ABORT `ItemPricingExtra` SET `Id` = ?,`ItemId` = ?,`ExtraId` = ?,`PrintOnQuotation` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SyncRecord entity) {
        statement.bindLong(1, entity.getCreatedAt());
        statement.bindLong(2, entity.getUpdatedAt());
        statement.bindLong(3, entity.getSyncedAt());
        final int _tmp = entity.getDeleted() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getCreatedAt());
      }
    };
    this.__preparedStmtOfDeleteByItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for the given item, not a single record.
        final String _query = "DELETE FROM ItemPricingExtra WHERE ItemId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object deleteByItemId(final long itemId, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the transaction, and the finally block releases the shared
        // statement even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByItemId.acquire();
        _stmt.bindLong(1, itemId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByItemId.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object insert(final SyncRecord item, final Continuation<? super Long> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The row id SQLite reports for the written row becomes the suspend call's result.
          long _result = __insertionAdapterOfSyncRecord.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object update(final SyncRecord item,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The changed-row count is discarded, so a createdAt that matches no Id completes
          // without error.
          __updateAdapterOfSyncRecord.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object upsert(final SyncRecord item,
      final Continuation<? super Unit> p1) {
    // Runs the interface's default implementation inside a transaction.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> ItemPricingExtraDao.super.upsert(item, __cont), p1);
  }

  @Override
  public Object countById(final long itemId, final Continuation<? super Integer> p2) {
    // The argument is compared against the Id column, not ItemId. COUNT always gives one row, so
    // the result is the match count, 0 when none match.
    final String _sql = "SELECT Count(ItemPricingExtra.Id) FROM ItemPricingExtra WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  @Override
  public LiveData<List<SyncRecord>> observeByItemId(final long itemId) {
    // The query is bound once here and reused for every rerun of the LiveData.
    final String _sql = "SELECT * FROM ItemPricingExtra  WHERE ItemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    // The table list tells the invalidation tracker which writes trigger a requery; the callable
    // runs again while the LiveData is active and the table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ItemPricingExtra"}, new Callable<List<SyncRecord>>() {
      @Override
      public List<SyncRecord> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemId");
          final int _cursorIndexOfExtraId = CursorUtil.getColumnIndexOrThrow(_cursor, "ExtraId");
          final int _cursorIndexOfPrintOnQuotation = CursorUtil.getColumnIndexOrThrow(_cursor, "PrintOnQuotation");
          final List<SyncRecord> _result = new ArrayList<SyncRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SyncRecord _item;
            _item = new SyncRecord();
            final long _tmpCreatedAt;
            // Columns are read back into the fields the adapters write them from: Id into
            // createdAt, ItemId into updatedAt and ExtraId into syncedAt.
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfId);
            _item.setCreatedAt(_tmpCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfItemId);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfExtraId);
            _item.setSyncedAt(_tmpSyncedAt);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPrintOnQuotation);
            // Any non-zero PrintOnQuotation reads back as deleted being true.
            _tmpDeleted = _tmp != 0;
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the query stays acquired because later reruns
          // still need it.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when the garbage collector finalizes this callable,
        // after no rerun can use it.
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column maps to a long or an int-coded boolean without a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

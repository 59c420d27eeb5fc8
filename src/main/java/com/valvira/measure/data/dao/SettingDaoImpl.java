/*
 * Implements SettingsDao for Room as a key-value store in the Settings table, where a
 * SettingValue's level is the integer Key and its mode is the text Value. Three adapters built in
 * the constructor carry insert, update and delete, each run inside a write transaction. getValue
 * and getById read one row by key. deleteByIds builds a DELETE whose placeholder count matches the
 * array it receives. All methods complete through a coroutine Continuation via
 * CoroutinesRoom.execute.
 */
package com.valvira.measure.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.measure.model.SettingValue;

/**
 * The unchecked and deprecation warnings are suppressed; the database handle and adapters are
 * created once and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingDaoImpl implements SettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SettingValue> __insertionAdapterOfSettingValue;

  private final EntityDeletionOrUpdateAdapter<SettingValue> __deletionAdapterOfSettingValue;

  private final EntityDeletionOrUpdateAdapter<SettingValue> __updateAdapterOfSettingValue;

  public SettingDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettingValue = new EntityInsertionAdapter<SettingValue>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE makes insert an upsert: writing an existing Key replaces its Value,
        // and the returned id is that of the written row.
        return "INSERT OR REPLACE INTO `Settings` (`Key`,`Value`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SettingValue entity) {
        // The level is bound as the Key with bindLong; a null mode is stored as NULL.
        statement.bindLong(1, entity.getLevel());
        if (entity.getMode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMode());
        }
      }
    };
    this.__deletionAdapterOfSettingValue = new EntityDeletionOrUpdateAdapter<SettingValue>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Settings` WHERE `Key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SettingValue entity) {
        // Deletion matches on Key alone, so the stored Value need not equal the passed mode.
        statement.bindLong(1, entity.getLevel());
      }
    };
    this.__updateAdapterOfSettingValue = new EntityDeletionOrUpdateAdapter<SettingValue>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike insert, update uses OR ABORT: a constraint conflict stops the statement, the
        // exception reaches the callable and the transaction is rolled back.
        return "UPDATE OR ABORT `Settings` SET `Key` = ?,`Value` = ? WHERE `Key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SettingValue entity) {
        statement.bindLong(1, entity.getLevel());
        if (entity.getMode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMode());
        }
        // The key is bound twice, as the new Key and in the WHERE clause, so update only rewrites
        // the Value of an existing key and never creates a row.
        statement.bindLong(3, entity.getLevel());
      }
    };
  }

  @Override
  public Object insert(final SettingValue settings,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfSettingValue.insertAndReturnId(settings);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final SettingValue settings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows is ignored, so updating a missing key finishes without
          // error.
          __updateAdapterOfSettingValue.handle(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final SettingValue settings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSettingValue.handle(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getValue(final int setting, final Continuation<? super String> $completion) {
    // IN with a single placeholder acts as equality here; only Value is selected, so it is read at
    // index 0.
    final String _sql = "SELECT Value FROM Settings WHERE Settings.`Key` IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // binds the argument and creates the signal used to cancel the query
    _statement.bindLong(_argIndex, setting);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final String _result;
          // Null is returned both when the key is absent and when its Value is NULL, so callers
          // cannot tell the two apart from the result.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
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
    }, $completion);
  }

  @Override
  public Object getById(final int id, final Continuation<? super SettingValue> $completion) {
    final String _sql = "SELECT * FROM Settings WHERE Settings.`Key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // binds the argument and creates the signal used to cancel the query
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SettingValue>() {
      @Override
      public SettingValue call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Key is read with getInt to match the int level; a missing column throws before any row
          // is read.
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "Key");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final SettingValue _result;
          if (_cursor.moveToFirst()) {
            _result = new SettingValue();
            _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _result.setMode(null);
            } else {
              _result.setMode(_cursor.getString(_cursorIndexOfMode));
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
    }, $completion);
  }

  @Override
  public Object deleteByIds(final Integer[] settingIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built at call time because the number of placeholders depends on the array:
        // for {3, 7}, appendPlaceholders writes ?,? to give IN (?,?), and 3 and 7 are bound to
        // slots 1 and 2.
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM Settings WHERE Settings.`Key` IN (");
        final int _inputSize = settingIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : settingIds) {
          // A null element is bound as NULL; in SQL a NULL in an IN list matches no key, so it
          // removes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // The statement is compiled and bound before the transaction starts, and only its
        // execution runs inside it; a failure there skips setTransactionSuccessful and rolls the
        // delete back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list because the Key and Value columns need only int and String mapping, so
  // no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

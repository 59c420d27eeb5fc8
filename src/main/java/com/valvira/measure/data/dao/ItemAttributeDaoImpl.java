/*
 * Implements the ItemAttribute data access interface on a Room database by turning each suspend
 * call into SQL against the ItemAttribute table. Write methods run through CoroutinesRoom.execute
 * with the transaction flag set and open an explicit transaction. Inside it they either use the
 * entity adapters built in the constructor or acquire one of three shared prepared statements,
 * bind the arguments, and release the statement when done. Read methods bind a pooled
 * RoomSQLiteQuery and run it off the calling coroutine with a cancellation signal. They then map
 * the cursor rows into strings, counts, StateHolder objects or ItemAttribute objects. upsert
 * instead defers to the interface's default method inside a Room transaction.
 */
package com.valvira.measure.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.measure.StateHolder;
import app.measure.model.ItemAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ItemAttributeDaoImpl implements ItemAttributeDao {
  /**
   * Every operation here goes through this database for transactions and queries, and the adapters
   * and shared statements below are bound to it too.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ItemAttribute> __insertionAdapterOfItemAttribute;

  private final EntityDeletionOrUpdateAdapter<ItemAttribute> __deletionAdapterOfItemAttribute;

  private final EntityDeletionOrUpdateAdapter<ItemAttribute> __updateAdapterOfItemAttribute;

  /**
   * Compiled once and reused across calls: acquire hands out the statement and the caller must
   * release it, which replaceValue, updateValue and deleteById do in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfInsert;

  private final SharedSQLiteStatement __preparedStmtOfUpdateValue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ItemAttributeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemAttribute = new EntityInsertionAdapter<ItemAttribute>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a record id of 0 into NULL, so an entity with id 0 is inserted with a
        // NULL Id rather than Id 0. OR REPLACE deletes any row that collides on a key or unique
        // constraint, such as an existing Id, and writes the new one in its place.
        return "INSERT OR REPLACE INTO `ItemAttribute` (`Id`,`ItemId`,`AttributeId`,`Value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ItemAttribute entity) {
        statement.bindLong(1, entity.getRecordId());
        statement.bindLong(2, entity.getItemId());
        statement.bindLong(3, entity.getAttributeId());
        // Value is nullable, so a null string is stored as SQL NULL instead of being passed to
        // bindString.
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getValue());
        }
      }
    };
    this.__deletionAdapterOfItemAttribute = new EntityDeletionOrUpdateAdapter<ItemAttribute>(__db) {
      @Override
      public String createQuery() {
        // Only the record id selects the row, so the other fields of an entity passed to deleteAll
        // do not affect what is deleted.
        return "DELETE FROM `ItemAttribute` WHERE `Id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ItemAttribute entity) {
        statement.bindLong(1, entity.getRecordId());
      }
    };
    this.__updateAdapterOfItemAttribute = new EntityDeletionOrUpdateAdapter<ItemAttribute>(__db) {
      @Override
      public String createQuery() {
        // The record id is bound both as the new Id and in the WHERE clause, so the row keeps its
        // key. OR ABORT makes a constraint violation throw, which leaves the surrounding
        // transaction unmarked so it rolls back.
        return "UPDATE OR ABORT `ItemAttribute` SET `Id` = ?,`ItemId` = ?,`AttributeId` = ?,`Value` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ItemAttribute entity) {
        statement.bindLong(1, entity.getRecordId());
        statement.bindLong(2, entity.getItemId());
        statement.bindLong(3, entity.getAttributeId());
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getValue());
        }
        // Parameter 5 is the WHERE key; an entity whose id matches no row updates nothing and
        // raises no error.
        statement.bindLong(5, entity.getRecordId());
      }
    };
    this.__preparedStmtOfInsert = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the adapter's insert, this statement omits Id and has no conflict clause, so the
        // database supplies the key and a constraint conflict falls back to SQLite's default
        // abort.
        final String _query = "INSERT INTO ItemAttribute (ItemId, AttributeId, Value) VALUES(?, ?, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are targeted by the ItemId and AttributeId pair rather than by Id, so every row
        // with that pair gets the new value.
        final String _query = "UPDATE ItemAttribute SET Value = ? WHERE ItemId = ? AND AttributeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ItemAttribute Where Id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<ItemAttribute> items,
      final Continuation<? super Unit> p1) {
    // The true flag runs the callable on Room's transaction executor. The begin, mark-successful
    // and end steps wrap the whole list, so an exception on any element rolls back the inserts
    // before it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfItemAttribute.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object insert(final ItemAttribute item, final Continuation<? super Long> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the row id SQLite reports for the written row, which becomes
          // the suspend call's result.
          long _result = __insertionAdapterOfItemAttribute.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object upsert(final ItemAttribute item,
      final Continuation<? super Unit> p1) {
    // Runs the interface's default implementation inside a transaction.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> ItemAttributeDao.super.upsert(item, __cont), p1);
  }

  @Override
  public Object update(final ItemAttribute item,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this one entity; its changed-row count is discarded, so an
          // id with no row completes without error.
          __updateAdapterOfItemAttribute.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object replaceValue(final long itemId, final int attributeId, final String value,
      final Continuation<? super Unit> p3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction starts. The statement is released in the
        // finally block after endTransaction, so it returns to the shared slot even when the
        // insert throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsert.acquire();
        _stmt.bindLong(1, itemId);
        _stmt.bindLong(2, attributeId);
        if (value == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, value);
        }
        __db.beginTransaction();
        try {
          _stmt.executeInsert();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfInsert.release(_stmt);
        }
      }
    }, p3);
  }

  @Override
  public Object updateValue(final long itemId, final int attributeId, final String value,
      final Continuation<? super Unit> p3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The new value is parameter 1 because SET comes before WHERE; itemId and attributeId
        // follow in WHERE-clause order.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateValue.acquire();
        if (value == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, value);
        }
        _stmt.bindLong(2, itemId);
        _stmt.bindLong(3, attributeId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateValue.release(_stmt);
        }
      }
    }, p3);
  }

  @Override
  public Object deleteAll(final List<ItemAttribute> items,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per entity inside this single transaction; an
          // empty list deletes nothing.
          __deletionAdapterOfItemAttribute.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, bind, execute and release sequence as the other shared statements; an
        // unknown id changes no rows.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object getModel(final long itemId, final int attributeId,
      final Continuation<? super String> p2) {
    final String _sql = "SELECT Value FROM ItemAttribute WHERE ItemId = ? AND AttributeId = ?";
    // Arguments are bound before dispatch. The false flag means no transaction, and the
    // cancellation signal lets Room abort the query if the coroutine is cancelled.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attributeId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final String _result;
          // Returns null both when no row matches and when the stored Value is NULL, so callers
          // cannot tell these apart. If several rows match, only the first one the cursor yields
          // is used.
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
          // The cursor is closed and the pooled query released in finally, so both are returned
          // even if reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  @Override
  public Object getByIds(final long itemId, final List<Integer> attrIds,
      final Continuation<? super List<StateHolder>> p2) {
    // The IN list gets one placeholder per requested attribute. For attrIds [3, 7] the SQL ends
    // with IN (?,?) and argCount is 3: itemId binds at 1, 3 at 2 and 7 at 3. An empty list yields
    // IN (), which SQLite accepts and which matches no rows.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT AttributeId,Value FROM ItemAttribute WHERE ItemId = ? AND AttributeId IN (");
    final int _inputSize = attrIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    _argIndex = 2;
    for (Integer _item : attrIds) {
      // A null element is bound as NULL, which never equals an AttributeId, so it matches nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<StateHolder>>() {
      @Override
      public List<StateHolder> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Fixed indices work here because the SELECT names exactly these two columns in this
          // order.
          final int _cursorIndexOfAttributeId = 0;
          final int _cursorIndexOfValue = 1;
          final List<StateHolder> _result = new ArrayList<StateHolder>(_cursor.getCount());
          // Each row becomes a StateHolder with the AttributeId as its index and the Value as its
          // text. Rows follow SQLite's order, not the order of attrIds, and a requested id with no
          // row is simply absent.
          while (_cursor.moveToNext()) {
            final StateHolder _item_1;
            _item_1 = new StateHolder();
            final int _tmpIndex = _cursor.getInt(_cursorIndexOfAttributeId);
            _item_1.setIndex(_tmpIndex);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfValue);
            }
            _item_1.setText(_tmpText);
            _result.add(_item_1);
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
  public Object countByKey(final long itemId, final int attributeId,
      final Continuation<? super Integer> p2) {
    // COUNT always yields exactly one row, so the result is the number of matching rows, 0 when
    // none match, and the null branches below do not apply to this query.
    final String _sql = "SELECT Count(ItemAttribute.Id) FROM ItemAttribute WHERE ItemId = ? and AttributeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attributeId);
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
  public Object listByProject(final long projectId, final List<Integer> attrIds,
      final Continuation<? super List<ItemAttribute>> p2) {
    // Here the attrIds placeholders come first and projectId comes last. For attrIds [4, 9], 4
    // binds at 1, 9 at 2 and projectId at 3, which is why the index is set to 1 + size before
    // binding it.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM ItemAttribute WHERE AttributeId IN (");
    final int _inputSize = attrIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The subquery limits results to attribute rows whose item has the given ProjectId in the Item
    // table.
    _stringBuilder.append(") AND ItemAttribute.ItemId IN (SELECT Item.Id FROM Item WHERE ProjectId = ?)");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : attrIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, projectId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ItemAttribute>>() {
      @Override
      public List<ItemAttribute> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // SELECT * leaves column positions to the table layout, so each index is looked up by
          // name, and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemId");
          final int _cursorIndexOfAttributeId = CursorUtil.getColumnIndexOrThrow(_cursor, "AttributeId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final List<ItemAttribute> _result = new ArrayList<ItemAttribute>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemAttribute _item_1;
            _item_1 = new ItemAttribute();
            final long _tmpRecordId;
            _tmpRecordId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setRecordId(_tmpRecordId);
            final long _tmpItemId;
            _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
            _item_1.setItemId(_tmpItemId);
            final int _tmpAttributeId;
            _tmpAttributeId = _cursor.getInt(_cursorIndexOfAttributeId);
            _item_1.setAttributeId(_tmpAttributeId);
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item_1.setValue(_tmpValue);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  /**
   * Empty because every column maps to a long, int or String without a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

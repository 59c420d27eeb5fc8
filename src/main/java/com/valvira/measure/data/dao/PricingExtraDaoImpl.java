/*
 * Stores ProjectInfo objects in the PricingExtra table: the project id goes to Id, the project
 * name to Description, and the synced flag to PrintOnQuotation as 0 or 1. The suspend methods pass
 * a Callable and the caller's Continuation to CoroutinesRoom.execute, and each write runs between
 * beginTransaction and endTransaction. observeAll returns LiveData that Room's invalidation
 * tracker re-queries whenever the table changes. The insert, update and delete statements are
 * built once in the constructor and shared by every call. upsert goes through DaoDispatcher back
 * into the interface's default upsert, so that body runs inside one withTransaction.
 */
package com.valvira.measure.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.measure.model.ProjectInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PricingExtraDaoImpl implements PricingExtraDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so inserting an Id that already exists replaces that row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPricingExtra;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPricingExtra;

  /**
   * Acquiring and releasing this statement in deleteById lets repeated deletes reuse one compiled
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    @Override
    public Object countById(final long id, Continuation<? super Integer> $completion) {
      // The 1 is the number of bind arguments. The finally block below releases this query after
      // closing the cursor.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Count(PricingExtra.Id) FROM PricingExtra WHERE Id = ?", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      // The cancellation signal lets a cancelled coroutine stop the running query. The false
      // argument means this read is not wrapped in a transaction.
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<Integer>() {
        @Override
        public Integer call() {
          final Cursor _cursor = __db.query(_statement, null);
          try {
            final Integer _result;
            // If there is no row or the count is NULL, the result is null rather than 0, so
            // callers get an Integer that may be null.
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              _result = _tmp;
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

  public PricingExtraDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPricingExtra = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // nullif sends NULL instead of 0 for Id, so an entity whose project id is still 0 is never
        // stored with Id 0.
        return "INSERT OR REPLACE INTO `PricingExtra` (`Id`,`Description`,`PrintOnQuotation`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bindEntity(statement, (ProjectInfo) entity);
      }

      public void bindEntity(SupportSQLiteStatement statement, ProjectInfo entity) {
        // Bind indexes are 1-based and follow the column list: 1 is Id, 2 is Description and 3 is
        // PrintOnQuotation.
        statement.bindLong(1, entity.getProjectId());
        if (entity.getProjectName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProjectName());
        }
        // observeAll reads any non-zero value back as true.
        statement.bindLong(3, (long) (entity.getSynced() ? 1 : 0));
      }
    };
    this.__updateAdapterOfPricingExtra = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement instead of replacing another
        // row.
        return "UPDATE OR ABORT `PricingExtra` SET `Id` = ?,`Description` = ?,`PrintOnQuotation` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bindEntity(statement, (ProjectInfo) entity);
      }

      public void bindEntity(SupportSQLiteStatement statement, ProjectInfo entity) {
        statement.bindLong(1, entity.getProjectId());
        if (entity.getProjectName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProjectName());
        }
        statement.bindLong(3, (long) (entity.getSynced() ? 1 : 0));
        // The fourth parameter is the WHERE key and repeats the project id, so the row is found by
        // its current Id and its Id stays the same. A project id with no row updates nothing.
        statement.bindLong(4, entity.getProjectId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PricingExtra WHERE id = ?";
      }
    };
  }

  /**
   * DaoDispatcher kind 0 uses this static bridge to reach the private upsertDefault.
   */
  public static Object accessUpsertDefault(PricingExtraDaoImpl dao, ProjectInfo entity, Continuation continuation) {
    return dao.upsertDefault(entity, continuation);
  }

  /**
   * These static accessors return the same database and statement instances that this class's
   * methods use.
   */
  public static RoomDatabase accessDb(PricingExtraDaoImpl dao) {
    return dao.__db;
  }

  public static EntityInsertionAdapter accessInsertionAdapter(PricingExtraDaoImpl dao) {
    return dao.__insertionAdapterOfPricingExtra;
  }

  public static SharedSQLiteStatement accessDeleteStatement(PricingExtraDaoImpl dao) {
    return dao.__preparedStmtOfDeleteById;
  }

  public static EntityDeletionOrUpdateAdapter accessUpdateAdapter(PricingExtraDaoImpl dao) {
    return dao.__updateAdapterOfPricingExtra;
  }

  /**
   * This DAO's columns need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private Object upsertDefault(ProjectInfo entity, Continuation continuation) {
    // Runs the interface's default upsert body. upsert reaches it through DaoDispatcher, so it
    // runs inside a Room transaction.
    return PricingExtraDao.super.upsert(entity, continuation);
  }

  @Override
  public Object deleteById(final long id, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so a failed delete still returns it for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          _stmt.execute();
          // If execute throws, this line is skipped and endTransaction rolls back, so a failed
          // delete changes nothing.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData observeAll() {
    // Acquired once outside the callable and reused on every re-query. The release is handled by
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PricingExtra", 0);
    // The table list tells the invalidation tracker that changes to PricingExtra trigger a new
    // call().
    return __db.getInvalidationTracker().createLiveData(new String[]{"PricingExtra"}, new Callable<List<ProjectInfo>>() {
      @Override
      public List<ProjectInfo> call() {
        final Cursor _cursor = __db.query(_statement, null);
        final ArrayList<ProjectInfo> _result;
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "Id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "Description");
          final int _cursorIndexOfPrintOnQuotation = CursorUtil.getColumnIndex(_cursor, "PrintOnQuotation");
          // Sized from the cursor count. An empty table gives an empty list, never null.
          _result = new ArrayList<ProjectInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProjectInfo _item = new ProjectInfo();
            // Id maps back to project id, Description to project name (NULL stays null), and
            // PrintOnQuotation to the synced flag.
            _item.setProjectId(_cursor.getLong(_cursorIndexOfId));
            _item.setProjectName(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
            _item.setSynced(_cursor.getInt(_cursorIndexOfPrintOnQuotation) != 0);
            _result.add(_item);
          }
        } finally {
          _cursor.close();
        }
        return _result;
      }

      // The query is released only when this callable is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object upsert(ProjectInfo entity, Continuation<? super Unit> $completion) {
    // Kind 0 makes DaoDispatcher call accessUpsertDefault with this DAO and the entity, so the
    // whole default upsert runs as one transaction.
    return RoomDatabaseKt.withTransaction(__db, new DaoDispatcher(0, this, entity), $completion);
  }

  @Override
  public Object insert(final ProjectInfo entity, Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          // Because of REPLACE, an existing Id is overwritten rather than rejected. For an entity
          // with project id 0, the Id is bound as NULL and the returned value is the row id of the
          // new row.
          final long _result = __insertionAdapterOfPricingExtra.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final ProjectInfo entity, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // handle binds the entity and runs the UPDATE matched by its project id. A missing row
          // updates nothing and raises no error.
          __updateAdapterOfPricingExtra.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}

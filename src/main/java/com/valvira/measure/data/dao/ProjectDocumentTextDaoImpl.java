/*
 * Implements ProjectDocumentTextDao for Room, storing SheetRecord objects in the
 * ProjectDocumentText table. The constructor builds three statement adapters that map the record's
 * getters to columns: sheet id to Id, project id to ProjectId, sheet type to DocumentType, sheet
 * name to HeaderText, sheet code to FooterText and created-at to LastModifiedOn. Insert, update
 * and delete each run one adapter inside a write transaction. The three lookups build their own
 * parameterized SELECT and map the first row back through the matching setters. Every method
 * finishes through a coroutine Continuation via CoroutinesRoom.execute, so Kotlin callers suspend
 * until the database work is done.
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
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.measure.model.SheetRecord;

/**
 * Only the database handle and the three adapters are kept, all created once in the constructor
 * and reused by every call, so the class holds no per-call state.
 */
public final class ProjectDocumentTextDaoImpl implements ProjectDocumentTextDao {
  private final RoomDatabase __db;

  /**
   * Backs insert with an INSERT OR REPLACE statement, so a row whose Id already exists is replaced
   * rather than rejected.
   */
  private final EntityInsertionAdapter<SheetRecord> __insertionAdapterOfProjectDocumentText;

  private final EntityDeletionOrUpdateAdapter<SheetRecord> __deletionAdapterOfProjectDocumentText;

  /**
   * Backs update, writing all six columns of the record over the row found by its id.
   */
  private final EntityDeletionOrUpdateAdapter<SheetRecord> __updateAdapterOfProjectDocumentText;

  public ProjectDocumentTextDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProjectDocumentText = new EntityInsertionAdapter<SheetRecord>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound Id of 0 into NULL, so a record whose id is still 0 is written with
        // a NULL Id instead of a literal 0; the six placeholders are filled by bind in column
        // order.
        return "INSERT OR REPLACE INTO `ProjectDocumentText` (`Id`,`ProjectId`,`DocumentType`,`HeaderText`,`FooterText`,`LastModifiedOn`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SheetRecord entity) {
        statement.bindLong(1, entity.getSheetId());
        statement.bindLong(2, entity.getProjectId());
        statement.bindLong(3, entity.getSheetType());
        // HeaderText and FooterText are the only columns that may receive NULL; the id, project
        // id, type and timestamp are bound with bindLong.
        if (entity.getSheetName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSheetName());
        }
        if (entity.getSheetCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSheetCode());
        }
        statement.bindLong(6, entity.getCreatedAt());
      }
    };
    this.__deletionAdapterOfProjectDocumentText = new EntityDeletionOrUpdateAdapter<SheetRecord>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the Id is bound, so every other field of the passed record is ignored when
        // deleting.
        return "DELETE FROM `ProjectDocumentText` WHERE `Id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SheetRecord entity) {
        statement.bindLong(1, entity.getSheetId());
      }
    };
    this.__updateAdapterOfProjectDocumentText = new EntityDeletionOrUpdateAdapter<SheetRecord>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With UPDATE OR REPLACE, if the new values collide with a unique constraint held by
        // another row, that other row is removed instead of the update failing.
        return "UPDATE OR REPLACE `ProjectDocumentText` SET `Id` = ?,`ProjectId` = ?,`DocumentType` = ?,`HeaderText` = ?,`FooterText` = ?,`LastModifiedOn` = ? WHERE `Id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final SheetRecord entity) {
        statement.bindLong(1, entity.getSheetId());
        statement.bindLong(2, entity.getProjectId());
        statement.bindLong(3, entity.getSheetType());
        if (entity.getSheetName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSheetName());
        }
        if (entity.getSheetCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSheetCode());
        }
        statement.bindLong(6, entity.getCreatedAt());
        // The same id is bound both as the new Id and in the WHERE clause, so the row is found by
        // the record's id and that id stays unchanged; a record whose id matches no row updates
        // nothing.
        statement.bindLong(7, entity.getSheetId());
      }
    };
  }

  @Override
  public Object insert(final SheetRecord projectSettingTemplate,
      final Continuation<? super Long> $completion) {
    // The true flag marks the work as a transaction, so Room runs the callable on its transaction
    // executor and the suspended caller resumes with the row id returned by insertAndReturnId.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the insert back before the exception reaches the caller.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfProjectDocumentText.insertAndReturnId(projectSettingTemplate);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final SheetRecord sheetName,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the record and runs the UPDATE; the affected-row count it returns is
          // discarded, so the caller is not told whether any row matched.
          __updateAdapterOfProjectDocumentText.handle(sheetName);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final SheetRecord sheetText,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As with update, a record whose Id matches no row completes without error.
          __deletionAdapterOfProjectDocumentText.handle(sheetText);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByProjectId(final long projectId,
      final Continuation<? super SheetRecord> $completion) {
    final String _sql = "SELECT * FROM ProjectDocumentText WHERE ProjectId = ?";
    // acquire takes a pooled query object with one argument slot; release in the finally block
    // below hands it back, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // binds the argument and creates the signal used to cancel the query
    _statement.bindLong(_argIndex, projectId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction, so the read runs on Room's query executor rather than
    // the transaction executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SheetRecord>() {
      @Override
      public SheetRecord call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Column indexes are resolved by name before any row is read, so a table lacking one of
          // these columns throws IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProjectId");
          final int _cursorIndexOfSheetType = CursorUtil.getColumnIndexOrThrow(_cursor, "DocumentType");
          final int _cursorIndexOfSheetName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeaderText");
          final int _cursorIndexOfSheetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "FooterText");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModifiedOn");
          final SheetRecord _result;
          // Only the first row is mapped; with no ORDER BY, SQLite decides which record comes back
          // when several rows share the project id, and an empty result yields null.
          if (_cursor.moveToFirst()) {
            _result = new SheetRecord();
            _result.setSheetId(_cursor.getLong(_cursorIndexOfId));
            _result.setProjectId(_cursor.getLong(_cursorIndexOfProjectId));
            _result.setSheetType(_cursor.getInt(_cursorIndexOfSheetType));
            if (_cursor.isNull(_cursorIndexOfSheetName)) {
              _result.setSheetName(null);
            } else {
              _result.setSheetName(_cursor.getString(_cursorIndexOfSheetName));
            }
            if (_cursor.isNull(_cursorIndexOfSheetCode)) {
              _result.setSheetCode(null);
            } else {
              _result.setSheetCode(_cursor.getString(_cursorIndexOfSheetCode));
            }
            _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled statement is released, on success and on
          // failure alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super SheetRecord> $completion) {
    // The lookup is by Id, so at most one row is expected; the mapping, null result and cleanup
    // match getByProjectId.
    final String _sql = "SELECT * FROM ProjectDocumentText WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SheetRecord>() {
      @Override
      public SheetRecord call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProjectId");
          final int _cursorIndexOfSheetType = CursorUtil.getColumnIndexOrThrow(_cursor, "DocumentType");
          final int _cursorIndexOfSheetName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeaderText");
          final int _cursorIndexOfSheetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "FooterText");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModifiedOn");
          final SheetRecord _result;
          if (_cursor.moveToFirst()) {
            _result = new SheetRecord();
            _result.setSheetId(_cursor.getLong(_cursorIndexOfId));
            _result.setProjectId(_cursor.getLong(_cursorIndexOfProjectId));
            _result.setSheetType(_cursor.getInt(_cursorIndexOfSheetType));
            if (_cursor.isNull(_cursorIndexOfSheetName)) {
              _result.setSheetName(null);
            } else {
              _result.setSheetName(_cursor.getString(_cursorIndexOfSheetName));
            }
            if (_cursor.isNull(_cursorIndexOfSheetCode)) {
              _result.setSheetCode(null);
            } else {
              _result.setSheetCode(_cursor.getString(_cursorIndexOfSheetCode));
            }
            _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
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
  public Object getByProjectAndType(final long projectId, final int documentType,
      final Continuation<? super SheetRecord> $completion) {
    // Both filters must match: for projectId 5 and documentType 2, 5 goes to slot 1 and 2 to slot
    // 2, and only a row with ProjectId 5 and DocumentType 2 is returned.
    final String _sql = "SELECT * FROM ProjectDocumentText WHERE ProjectId = ? AND DocumentType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    _argIndex = 2;
    // binds the argument and creates the signal used to cancel the query
    _statement.bindLong(_argIndex, documentType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SheetRecord>() {
      @Override
      public SheetRecord call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProjectId");
          final int _cursorIndexOfSheetType = CursorUtil.getColumnIndexOrThrow(_cursor, "DocumentType");
          final int _cursorIndexOfSheetName = CursorUtil.getColumnIndexOrThrow(_cursor, "HeaderText");
          final int _cursorIndexOfSheetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "FooterText");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModifiedOn");
          final SheetRecord _result;
          // As in the other lookups, only the first matching row is read and null is returned when
          // none match.
          if (_cursor.moveToFirst()) {
            _result = new SheetRecord();
            _result.setSheetId(_cursor.getLong(_cursorIndexOfId));
            _result.setProjectId(_cursor.getLong(_cursorIndexOfProjectId));
            _result.setSheetType(_cursor.getInt(_cursorIndexOfSheetType));
            if (_cursor.isNull(_cursorIndexOfSheetName)) {
              _result.setSheetName(null);
            } else {
              _result.setSheetName(_cursor.getString(_cursorIndexOfSheetName));
            }
            if (_cursor.isNull(_cursorIndexOfSheetCode)) {
              _result.setSheetCode(null);
            } else {
              _result.setSheetCode(_cursor.getString(_cursorIndexOfSheetCode));
            }
            _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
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

  /**
   * Returns an empty list because every column maps to a primitive or String, so no type
   * converters are needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Keeps ExportRecord objects in Room's Product table. Inserts, updates, upserts and deletes run as
 * suspend calls inside transactions, one count runs as a cancellable suspend read, a second count
 * runs blocking on the calling thread, and two queries return LiveData lists that refresh when
 * Product changes. ExportRecord fields map onto Product columns by position: export id to Id, file
 * name to Code, file path to Description, and export type to MaterialId. The read paths map them
 * back the same way by column name. upsertStatic and the static getters expose the interface's
 * default upsert and the private fields to code holding an instance.
 */
package com.valvira.measure.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.measure.model.ExportRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;


/**
 * Each instance builds its own adapters but shares the RoomDatabase passed to its constructor.
 */
public final class ProductDaoImpl implements ProductSettingDao {

    private final RoomDatabase __db;

    /**
     * Insert-or-replace statement whose bind follows the four-column order of its SQL.
     */
    private final EntityInsertionAdapter<ExportRecord> __insertionAdapterOfExportRecord;

    /**
     * Rewrites all four columns of the row with a given Id; its bind writes five values, the last
     * one for WHERE.
     */
    private final EntityDeletionOrUpdateAdapter<ExportRecord> __updateAdapterOfExportRecord;

    /**
     * Reusable Id-keyed delete with no bind method, so deleteById binds position 1 itself.
     */
    private final SharedSQLiteStatement __deleteAdapter;

    public ProductDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfExportRecord = new EntityInsertionAdapter<ExportRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif binds a getExportId of 0 as NULL, e.g. 0 writes NULL and 12 writes 12; OR
                // REPLACE removes a row that clashes on a unique key before inserting the new one.
                return "INSERT OR REPLACE INTO `Product` (`Id`,`Code`,`Description`,`MaterialId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                          final ExportRecord entity) {
                // Position order: Id from getExportId, Code from getFileName, Description from
                // getFilePath, MaterialId from getExportType.
                statement.bindLong(1, entity.getExportId());
                // A null string is stored as SQL NULL instead of being passed to bindString.
                if (entity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFileName());
                }
                if (entity.getFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFilePath());
                }
                statement.bindLong(4, entity.getExportType());
            }
        };
        this.__updateAdapterOfExportRecord = new EntityDeletionOrUpdateAdapter<ExportRecord>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint failure throws; update() then skips
                // setTransactionSuccessful, so the transaction rolls back.
                return "UPDATE OR ABORT `Product` SET `Id` = ?,`Code` = ?,`Description` = ?,`MaterialId` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                          final ExportRecord entity) {
                statement.bindLong(1, entity.getExportId());
                if (entity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFileName());
                }
                if (entity.getFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFilePath());
                }
                statement.bindLong(4, entity.getExportType());
                // getExportId is bound again for WHERE Id; if no row has that Id, nothing changes
                // and no error is raised.
                statement.bindLong(5, entity.getExportId());
            }
        };
        this.__deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _sql = "DELETE FROM Product WHERE Id = ?";
                return _sql;
            }
        };
    }

    @Override
    public Object insert(final ExportRecord item,
                         final Continuation<? super Long> $completion) {
        // The true flag runs the Callable on Room's transaction dispatcher; the result is the
        // rowid of the written row.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfExportRecord.insertAndReturnId(item);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Commits only if setTransactionSuccessful ran; after an exception it rolls
                    // back.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final ExportRecord item,
                         final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // handle binds the record and runs the Id-keyed update inside this
                    // transaction.
                    __updateAdapterOfExportRecord.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object upsert(final ExportRecord item,
                         final Continuation<? super Unit> $completion) {
        // Overrides the interface's upsert: a DaoDispatcher built from 4, this DAO and the item
        // runs as the block of withTransaction, so its work commits or rolls back as one unit.
        return RoomDatabaseKt.withTransaction(__db, new DaoDispatcher(4, this, item), $completion);
    }

    @Override
    public Object deleteById(final long exportId,
                             final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is acquired and bound before the transaction begins, and it is
                // released in finally on every path so it stays reusable after a failure.
                final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
                _stmt.bindLong(1, exportId);
                __db.beginTransaction();
                try {
                    // Deletes the rows whose Id matches; an Id with no row deletes nothing.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __deleteAdapter.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object countById(final long exportId, final Continuation<? super Integer> $completion) {
        // Counts the Product rows with this Id, e.g. 1 when such a row exists and 0 when none
        // does.
        final String _sql = "SELECT Count(Product.Id) FROM Product WHERE Id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, exportId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag skips the transaction dispatcher; the signal lets coroutine cancellation
        // abort the running query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final Integer _result;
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

    @Override
    public int getIdByCode(final String fileName) {
        // This counts the rows whose Code equals the argument and does not select an Id, e.g. two
        // rows with Code "A" return 2.
        final String _sql = "SELECT Count(Product.Id) FROM Product WHERE Code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is bound as NULL, and Code = NULL matches no row in SQL, so the result
        // is 0.
        if (fileName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileName);
        }
        // This query blocks the calling thread; Room's check throws if the thread is inside a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement, null);
        try {
            final int _result;
            // An empty cursor gives 0 rather than null, because the return type is a primitive
            // int.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is released on every path, including when the read throws.
            _statement.release();
        }
    }

    @Override
    public LiveData observeAll() {
        final String _sql = "SELECT * FROM Product";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData reruns the Callable each time Room's invalidation tracker sees a change to
        // Product, so the same pooled query runs many times and cannot be released after the first
        // run.
        return __db.getInvalidationTracker().createLiveData(new String[] {"Product"}, new Callable<List<ExportRecord>>() {
            @Override
            public List<ExportRecord> call() {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "Code");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
                    final int _cursorIndexOfExportType = CursorUtil.getColumnIndexOrThrow(_cursor, "MaterialId");
                    // getCount presizes the list; an empty table yields an empty list, never null.
                    final List<ExportRecord> _result = new ArrayList<ExportRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ExportRecord _item;
                        _item = new ExportRecord();
                        final long _tmpExportId;
                        _tmpExportId = _cursor.getLong(_cursorIndexOfExportId);
                        _item.setExportId(_tmpExportId);
                        final String _tmpFileName;
                        if (_cursor.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null;
                        } else {
                            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        }
                        _item.setFileName(_tmpFileName);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final int _tmpExportType;
                        // MaterialId is read back as an int to match the int export type bound on
                        // insert.
                        _tmpExportType = _cursor.getInt(_cursorIndexOfExportType);
                        _item.setExportType(_tmpExportType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The release is deferred until the Callable is finalized, which ties the pooled
            // query's lifetime to this LiveData.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData observeByMaterialId(final int category) {
        final String _sql = "SELECT * FROM Product WHERE MaterialId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int category is widened to long for MaterialId; the filter is fixed when the
        // LiveData is created, so a different category needs a new call.
        _statement.bindLong(_argIndex, category);
        // The tracker watches the whole Product table, so a change to any row reruns this filtered
        // query, including rows with other MaterialIds.
        return __db.getInvalidationTracker().createLiveData(new String[] {"Product"}, new Callable<List<ExportRecord>>() {
            @Override
            public List<ExportRecord> call() {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "Code");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
                    final int _cursorIndexOfExportType = CursorUtil.getColumnIndexOrThrow(_cursor, "MaterialId");
                    final List<ExportRecord> _result = new ArrayList<ExportRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ExportRecord _item;
                        _item = new ExportRecord();
                        final long _tmpExportId;
                        _tmpExportId = _cursor.getLong(_cursorIndexOfExportId);
                        _item.setExportId(_tmpExportId);
                        final String _tmpFileName;
                        if (_cursor.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null;
                        } else {
                            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        }
                        _item.setFileName(_tmpFileName);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final int _tmpExportType;
                        _tmpExportType = _cursor.getInt(_cursorIndexOfExportType);
                        _item.setExportType(_tmpExportType);
                        _result.add(_item);
                    }
                    // The list holds only rows whose MaterialId equals the category; with no such
                    // row it is empty.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The release waits for finalization for the same reason as in observeAll: the
                // query is rerun on every invalidation.
                _statement.release();
            }
        });
    }

    // Gives the transaction block access to the interface's default implementation.
    public static Object upsertStatic(final ProductDaoImpl $this, final ExportRecord item,
                                      final Continuation $completion) {
        // This public static form lets code holding an instance reach the private upsertDefault.
        return $this.upsertDefault(item, $completion);
    }

    /**
     * These getters return this instance's own database and adapters, so any caller shares its
     * compiled statements.
     */
    public static RoomDatabase getDatabase(final ProductDaoImpl $this) {
        return $this.__db;
    }

    public static EntityInsertionAdapter getInsertionAdapter(final ProductDaoImpl $this) {
        return $this.__insertionAdapterOfExportRecord;
    }

    /**
     * Code using this statement must follow the order deleteById uses: acquire, bind position 1,
     * execute, release.
     */
    public static SharedSQLiteStatement getDeleteAdapter(final ProductDaoImpl $this) {
        return $this.__deleteAdapter;
    }

    public static EntityDeletionOrUpdateAdapter getUpdateAdapter(final ProductDaoImpl $this) {
        return $this.__updateAdapterOfExportRecord;
    }

    /**
     * Empty list: this DAO needs no Room type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * ProductSettingDao.super calls the default body declared in the interface, not this class's
     * upsert override, so the call does not loop back into withTransaction.
     */
    private Object upsertDefault(final ExportRecord item, final Continuation $completion) {
        // Forwards to the interface's default upsert, passing this DAO and the item. upsertStatic
        // therefore ends up in that upsert path.
        return ProductSettingDao.super.upsert(item, $completion);
    }
}

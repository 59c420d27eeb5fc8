/*
 * Stores, reads, counts and removes MeasurementItem objects in the ItemSolution table through
 * Room. Each suspend method hands its work to CoroutinesRoom or to Room's withTransaction and
 * later resumes the caller's Continuation with the result. The constructor builds four statements
 * on the shared RoomDatabase: an insert-or-replace, an update keyed on Id, a delete keyed on Id,
 * and a reusable delete keyed on ItemId. Writes commit only when setTransactionSuccessful runs
 * before endTransaction, and the single-row read maps cursor columns back onto MeasurementItem
 * setters by column name. Public static methods expose the private fields and the interface's
 * default upsert to any code that holds an instance.
 */
package com.valvira.measure.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.measure.model.MeasurementItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;


/**
 * Room data-access object keeping MeasurementItem objects in the ItemSolution table. The column
 * lists in the SQL strings and the bind positions in each bind method must stay in step, because
 * values are matched by position, not by name.
 */
public final class ItemSolutionDaoImpl implements ItemSolutionDao {

    /**
     * Every adapter is built on this database, and every transaction and read query in this class
     * runs against it.
     */
    private final RoomDatabase __db;

    /**
     * Insert-or-replace statement; insert() uses it to get back the rowid of the written row.
     */
    private final EntityInsertionAdapter<MeasurementItem> __insertionAdapterOfMeasurementItem;

    /**
     * Deletes every row with a given ItemId; the compiled statement is shared, so each use must be
     * released after it runs.
     */
    private final SharedSQLiteStatement __deleteByItemIdAdapter;

    /**
     * Deletes the row whose Id equals the value its bind writes at position 1.
     */
    private final EntityDeletionOrUpdateAdapter<MeasurementItem> __deleteAdapterOfMeasurementItem;

    /**
     * Rewrites all eleven columns of the row matched by Id, with bind position 12 feeding the
     * WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<MeasurementItem> __updateAdapterOfMeasurementItem;

    /**
     * The adapters are built once here and keep fixed SQL text, so every call on this instance
     * reuses them.
     */
    public ItemSolutionDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMeasurementItem = new EntityInsertionAdapter<MeasurementItem>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound 0 into NULL for Id, e.g. getItemId() 0 writes NULL
                // while 42 writes 42; OR REPLACE deletes any row clashing on a unique key before
                // inserting, so a repeated Id overwrites the old row.
                return "INSERT OR REPLACE INTO `ItemSolution` (`Id`,`ItemId`,`TopLiteDesignStyleId`,`MainLiteDesignStyleId`,`BottomLiteDesignStyleId`,`TopLiteHeight`,`MainLiteHeight`,`BottomLiteHeight`,`Price`,`Cost`,`ProductId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions follow the column list: 1 Id from getItemId, 2 ItemId from getSheetId, 3
            // to 5 the three DesignStyleId columns from getItemName, getCategory and
            // getDescription, 6 to 8 the three Height columns from getScale, getWeight and
            // getCost, 9 Price from getRate, 10 Cost from getTaxRate, 11 ProductId from getRemark.
            @Override
            public void bind(final SupportSQLiteStatement statement,
                          final MeasurementItem entity) {
                statement.bindLong(1, entity.getItemId());
                statement.bindLong(2, entity.getSheetId());
                // Nullable fields are tested first so that a missing value is stored as SQL NULL
                // instead of being passed to bindString.
                if (entity.getItemName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getItemName());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCategory());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDescription());
                }
                // bindDouble widens these values, e.g. a float 0.1f is stored as
                // 0.100000001490116; getByItemId reads it back with getFloat, which narrows it to
                // 0.1f again.
                statement.bindDouble(6, entity.getScale());
                statement.bindDouble(7, entity.getWeight());
                statement.bindDouble(8, entity.getCost());
                // getRate is compared with null, so it returns an object here, and it is unboxed
                // only in the else branch.
                if (entity.getRate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, entity.getRate());
                }
                if (entity.getTaxRate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, entity.getTaxRate());
                }
                if (entity.getRemark() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getRemark());
                }
            }
        };
        // This statement has no bind method, so deleteById binds position 1 itself after acquire.
        this.__deleteByItemIdAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _sql = "DELETE FROM ItemSolution WHERE ItemId = ?";
                return _sql;
            }
        };
        this.__deleteAdapterOfMeasurementItem = new EntityDeletionOrUpdateAdapter<MeasurementItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ItemSolution` WHERE `Id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                          final MeasurementItem entity) {
                // The item's getItemId value goes into the Id placeholder, e.g. an item id of 42
                // removes the row whose Id is 42.
                statement.bindLong(1, entity.getItemId());
            }
        };
        this.__updateAdapterOfMeasurementItem = new EntityDeletionOrUpdateAdapter<MeasurementItem>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint failure undoes only this statement and throws;
                // update() then never reaches setTransactionSuccessful, so the whole transaction
                // rolls back.
                return "UPDATE OR ABORT `ItemSolution` SET `Id` = ?,`ItemId` = ?,`TopLiteDesignStyleId` = ?,`MainLiteDesignStyleId` = ?,`BottomLiteDesignStyleId` = ?,`TopLiteHeight` = ?,`MainLiteHeight` = ?,`BottomLiteHeight` = ?,`Price` = ?,`Cost` = ?,`ProductId` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                          final MeasurementItem entity) {
                // Positions 1 to 11 repeat the insert binding, so a change to the SET list must
                // shift position 12 as well.
                statement.bindLong(1, entity.getItemId());
                statement.bindLong(2, entity.getSheetId());
                if (entity.getItemName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getItemName());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCategory());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDescription());
                }
                statement.bindDouble(6, entity.getScale());
                statement.bindDouble(7, entity.getWeight());
                statement.bindDouble(8, entity.getCost());
                if (entity.getRate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, entity.getRate());
                }
                if (entity.getTaxRate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, entity.getTaxRate());
                }
                if (entity.getRemark() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getRemark());
                }
                // getItemId is bound a second time for WHERE Id; if no row has that Id, nothing
                // changes and no error is raised.
                statement.bindLong(12, entity.getItemId());
            }
        };
    }

    @Override
    public Object insertOrReplace(final MeasurementItem item,
                                  final Continuation<? super Unit> $completion) {
        // A DaoDispatcher built from 3, this DAO and the item runs as the block of Room's
        // suspending withTransaction, so its database work commits or rolls back as one unit.
        return RoomDatabaseKt.withTransaction(__db, new DaoDispatcher(3, this, item), $completion);
    }

    @Override
    public Object insert(final MeasurementItem item, final Continuation<? super Long> $completion) {
        // The true flag asks Room to run the Callable on its transaction dispatcher; the explicit
        // begin and end still bracket the insert so that an exception rolls it back.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                try {
                    // insertAndReturnId yields the rowid of the row just written.
                    final long _result = __insertionAdapterOfMeasurementItem.insertAndReturnId(item);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran; if an exception
                    // was thrown, it rolls back.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteById(final long itemId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired and bound before the transaction opens; it is
                // released in finally, so the next caller can reuse it even after a failure.
                final SupportSQLiteStatement _stmt = __deleteByItemIdAdapter.acquire();
                _stmt.bindLong(1, itemId);
                __db.beginTransaction();
                try {
                    // Removes every row with this ItemId; zero matching rows is not an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __deleteByItemIdAdapter.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final MeasurementItem item, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // handle runs the Id-keyed delete; when no row matches, nothing is deleted and
                    // no error is raised.
                    __deleteAdapterOfMeasurementItem.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final MeasurementItem item, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // handle binds the item and runs the Id-keyed update inside this transaction.
                    __updateAdapterOfMeasurementItem.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getByItemId(final long itemId, final Continuation<? super MeasurementItem> $completion) {
        final String _sql = "SELECT * FROM ItemSolution WHERE ItemId = ?";
        // The RoomSQLiteQuery comes from a shared pool, so the finally block must release it once
        // the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, itemId);
        // The false flag runs the read outside a transaction; the signal lets coroutine
        // cancellation stop a query that is still running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MeasurementItem>() {
            @Override
            public MeasurementItem call() {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // Indexes are looked up by column name, so the column order of SELECT * does
                    // not matter, but a missing column makes the lookup throw.
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    final int _cursorIndexOfSheetId = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemId");
                    final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "TopLiteDesignStyleId");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "MainLiteDesignStyleId");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "BottomLiteDesignStyleId");
                    final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "TopLiteHeight");
                    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "MainLiteHeight");
                    final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "BottomLiteHeight");
                    final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Price");
                    final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "Cost");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductId");
                    // Columns map back as the insert bound them: Id to setItemId, ItemId to
                    // setSheetId, the DesignStyleId columns to the three string setters, the
                    // Height columns to the float setters, and Price, Cost and ProductId to
                    // setRate, setTaxRate and setRemark.
                    final MeasurementItem _result;
                    // Only the first matching row is read; any further rows with the same ItemId
                    // are ignored, and with no row the method resumes with null.
                    if (_cursor.moveToFirst()) {
                        _result = new MeasurementItem();
                        final long _tmpItemId;
                        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
                        _result.setItemId(_tmpItemId);
                        final long _tmpSheetId;
                        _tmpSheetId = _cursor.getLong(_cursorIndexOfSheetId);
                        _result.setSheetId(_tmpSheetId);
                        final String _tmpItemName;
                        if (_cursor.isNull(_cursorIndexOfItemName)) {
                            _tmpItemName = null;
                        } else {
                            _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
                        }
                        _result.setItemName(_tmpItemName);
                        final String _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        }
                        _result.setCategory(_tmpCategory);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _result.setDescription(_tmpDescription);
                        final float _tmpScale;
                        _tmpScale = _cursor.getFloat(_cursorIndexOfScale);
                        _result.setScale(_tmpScale);
                        final float _tmpWeight;
                        _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
                        _result.setWeight(_tmpWeight);
                        final float _tmpCost;
                        _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
                        _result.setCost(_tmpCost);
                        final Double _tmpRate;
                        // getDouble cannot return null, so isNull is checked first to keep an
                        // absent Price as a null Double.
                        if (_cursor.isNull(_cursorIndexOfRate)) {
                            _tmpRate = null;
                        } else {
                            _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
                        }
                        _result.setRate(_tmpRate);
                        final Double _tmpTaxRate;
                        if (_cursor.isNull(_cursorIndexOfTaxRate)) {
                            _tmpTaxRate = null;
                        } else {
                            _tmpTaxRate = _cursor.getDouble(_cursorIndexOfTaxRate);
                        }
                        _result.setTaxRate(_tmpTaxRate);
                        final String _tmpRemark;
                        if (_cursor.isNull(_cursorIndexOfRemark)) {
                            _tmpRemark = null;
                        } else {
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        }
                        _result.setRemark(_tmpRemark);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Both steps run on every path, including when the mapping above throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object countByItemId(final long itemId, final Continuation<? super Integer> $completion) {
        // The WHERE clause already excludes a NULL ItemId, so this counts the matching rows, e.g.
        // three rows with ItemId 7 give 3 for itemId 7.
        final String _sql = "SELECT Count(ItemSolution.ItemId) FROM ItemSolution WHERE ItemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, itemId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final Integer _result;
                    // Column 0 is the only column this query returns, so it is read by position.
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

    // Gives the transaction block access to the interface's default implementation.
    public static Object upsertStatic(final ItemSolutionDaoImpl $this,
                                      final MeasurementItem item,
                                      final Continuation $completion) {
        // This public static form lets code holding an instance reach the private upsertDefault.
        return $this.upsertDefault(item, $completion);
    }

    /**
     * The static getters hand out this instance's own database and adapters, so any code using
     * them works on the same compiled statements as this DAO.
     */
    public static RoomDatabase getDatabase(final ItemSolutionDaoImpl $this) {
        return $this.__db;
    }

    public static EntityDeletionOrUpdateAdapter getDeleteAdapter(final ItemSolutionDaoImpl $this) {
        return $this.__deleteAdapterOfMeasurementItem;
    }

    public static EntityInsertionAdapter getInsertionAdapter(final ItemSolutionDaoImpl $this) {
        return $this.__insertionAdapterOfMeasurementItem;
    }

    /**
     * Code using this statement must follow the order deleteById uses: acquire, bind position 1,
     * execute, release.
     */
    public static SharedSQLiteStatement getDeleteByItemIdAdapter(final ItemSolutionDaoImpl $this) {
        return $this.__deleteByItemIdAdapter;
    }

    public static EntityDeletionOrUpdateAdapter getUpdateAdapter(final ItemSolutionDaoImpl $this) {
        return $this.__updateAdapterOfMeasurementItem;
    }

    /**
     * Empty list: this DAO needs no Room type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Forwards to the interface's default upsert, passing this DAO and the item.
     */
    private Object upsertDefault(final MeasurementItem item, final Continuation $completion) {
        // The ItemSolutionDao.super form runs the default body declared in that interface
        // directly, without virtual dispatch on this instance.
        return ItemSolutionDao.super.upsert(item, $completion);
    }
}

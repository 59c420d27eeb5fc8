/*
 * Maps MeasurementRecord objects to and from rows of the SQLite table Project through Room, and
 * serves one summary row per project as MeasurementResult. Every write except replace runs inside
 * CoroutinesRoom.execute with its own begin/commit/end transaction, so a statement that throws
 * leaves the table unchanged. These writes use either an adapter or a shared statement, each built
 * once in the constructor. One-shot reads bind their arguments up front and release the query once
 * the cursor is read. The two LiveData reads keep their query alive so Room's invalidation tracker
 * can re-run it whenever the watched tables change.
 */
package com.valvira.measure.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabaseKt;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.measure.model.MeasurementRecord;
import app.measure.model.MeasurementResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;


/**
 * Implements ProjectDao against a single RoomDatabase. Every adapter and shared statement it holds
 * is bound to that database and reused across calls, so an instance must only be used with the
 * database it was built with.
 */
public final class ProjectDaoImpl implements ProjectDao {
    /**
     * Runs every query and owns every transaction below; the adapters and shared statements are
     * all created against it.
     */
    private final RoomDatabase __db;

    /**
     * Deletes one row per entity, matching the entity's recordId against Id; deleteAllIn drives it
     * for a whole list.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter __deleteAdapterOfMeasurementRecord;

    /**
     * Writes one entity with conflict replacement and reports the new row id; insert is its only
     * caller here.
     */
    private final androidx.room.EntityInsertionAdapter __insertAdapterOfMeasurementRecord;

    /**
     * Reusable statement with no arguments that empties the table; deleteAll acquires and releases
     * it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reusable statement that deletes by key; deleteById binds the id before each run.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Reusable statement that stamps LastModifiedOn for a ProjectNo; updateLastModified binds both
     * values before each run.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastModified;

    /**
     * Rewrites all nineteen columns of the row whose Id equals the entity's recordId; update and
     * countByProject run it through handle.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter __updateAdapterOfMeasurementRecord;

    /**
     * Builds every adapter and shared statement once against the given database, so later calls
     * only bind values and execute.
     */
    public ProjectDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Room calls createQuery for the SQL and bind for each entity, then executes the statement
        // inside the caller's transaction.
        this.__insertAdapterOfMeasurementRecord = new androidx.room.EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound Id of 0 into NULL, so a record whose recordId is still 0
                // gets a key from the table instead of storing 0. OR REPLACE means a clash on a
                // unique or key column deletes the old row and inserts this one in its place.
                return "INSERT OR REPLACE INTO `Project` (`Id`,`ProjectNo`,`Name`,`AddressLine1`,`AddressLine2`,`City`,`State`,`ZipCode`,`Country`,`Latitude`,`Longitude`,`Telephone`,`OtherTelephone`,`Email`,`CustomerReference`,`Comment`,`LastModifiedOn`,`IsDemo`,`StatusId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Room passes entities untyped; the cast fails with ClassCastException for anything
            // that is not a MeasurementRecord.
            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (MeasurementRecord) entity);
            }

            public void bind(final SupportSQLiteStatement statement,
                    final MeasurementRecord entity) {
                // Bind positions 1 to 19 follow the column list in createQuery in order, so
                // recordId lands in Id, sheetName in ProjectNo, siteName in Name, and so on
                // through syncStatus in StatusId.
                statement.bindLong(1, entity.getRecordId());
                // Nullable strings bind SQL NULL explicitly rather than passing null to
                // bindString; the same test repeats for every string field below.
                if (entity.getSheetName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSheetName());
                }
                if (entity.getSiteName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSiteName());
                }
                if (entity.getClientName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getClientName());
                }
                if (entity.getAddress() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAddress());
                }
                if (entity.getCity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCity());
                }
                if (entity.getRoomName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getRoomName());
                }
                if (entity.getLabel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLabel());
                }
                if (entity.getUnitName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getUnitName());
                }
                // totalArea and totalCost are primitive doubles stored in Latitude and Longitude,
                // so they need no null branch.
                statement.bindDouble(10, entity.getTotalArea());
                statement.bindDouble(11, entity.getTotalCost());
                if (entity.getReference() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getReference());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getCode());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getDescription());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getComment());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getLocation());
                }
                // createdAt is stored in LastModifiedOn, the column updateLastModified later
                // overwrites and observeByTypes sorts on.
                statement.bindLong(17, entity.getCreatedAt());
                // The boolean is stored as 1 or 0; the readers below turn any nonzero value back
                // into true.
                final int _tmp = entity.getCompleted() ? 1 : 0;
                statement.bindLong(18, _tmp);
                // syncStatus fills StatusId, the last of the nineteen positions, which must match
                // the column count in createQuery.
                statement.bindLong(19, entity.getSyncStatus());
            }
        };
        // Delete adapter that needs only the key, so the entity's other fields do not affect which
        // row goes.
        this.__deleteAdapterOfMeasurementRecord = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // An entity whose recordId matches no row deletes nothing and raises no error.
                return "DELETE FROM `Project` WHERE `Id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                // Same untyped-entity cast as the insert adapter; a wrong type fails here before
                // any SQL runs.
                bind(statement, (MeasurementRecord) entity);
            }

            public void bind(final SupportSQLiteStatement statement,
                    final MeasurementRecord entity) {
                // Only the key is bound; the single placeholder sits in the WHERE clause.
                statement.bindLong(1, entity.getRecordId());
            }
        };
        // Update adapter whose handle returns the number of rows changed, which countByProject
        // passes back to its caller.
        this.__updateAdapterOfMeasurementRecord = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict stop just this statement and undo its own
                // changes, raising the error to the caller. Id is also rewritten, with the same
                // value used in the WHERE clause.
                return "UPDATE OR ABORT `Project` SET `Id` = ?,`ProjectNo` = ?,`Name` = ?,`AddressLine1` = ?,`AddressLine2` = ?,`City` = ?,`State` = ?,`ZipCode` = ?,`Country` = ?,`Latitude` = ?,`Longitude` = ?,`Telephone` = ?,`OtherTelephone` = ?,`Email` = ?,`CustomerReference` = ?,`Comment` = ?,`LastModifiedOn` = ?,`IsDemo` = ?,`StatusId` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                // Same cast as the other adapters; Room calls this once per entity passed to
                // handle.
                bind(statement, (MeasurementRecord) entity);
            }

            public void bind(final SupportSQLiteStatement statement,
                    final MeasurementRecord entity) {
                // Positions 1 to 19 repeat the insert binding exactly, so an update writes the
                // same column for each field as an insert does.
                statement.bindLong(1, entity.getRecordId());
                if (entity.getSheetName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSheetName());
                }
                if (entity.getSiteName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSiteName());
                }
                if (entity.getClientName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getClientName());
                }
                if (entity.getAddress() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAddress());
                }
                if (entity.getCity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCity());
                }
                if (entity.getRoomName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getRoomName());
                }
                if (entity.getLabel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLabel());
                }
                if (entity.getUnitName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getUnitName());
                }
                statement.bindDouble(10, entity.getTotalArea());
                statement.bindDouble(11, entity.getTotalCost());
                if (entity.getReference() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getReference());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getCode());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getDescription());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getComment());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getLocation());
                }
                statement.bindLong(17, entity.getCreatedAt());
                // Boolean stored as 1 or 0, matching the insert adapter.
                final int _tmp = entity.getCompleted() ? 1 : 0;
                statement.bindLong(18, _tmp);
                statement.bindLong(19, entity.getSyncStatus());
                // Position 20 fills the WHERE key with the same recordId as position 1. A recordId
                // that matches no row changes zero rows without error.
                statement.bindLong(20, entity.getRecordId());
            }
        };
        // A shared statement is compiled once and handed out by acquire. Each caller releases it
        // in a finally block so the next caller can reuse it.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite compares column names without regard to case, so id here matches the Id
                // column.
                final String _query = "DELETE FROM Project WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so one execution removes every project row.
                final String _query = "DELETE FROM Project";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLastModified = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on ProjectNo rather than Id, so every row carrying that number gets the
                // new time. A null number binds NULL, which equals nothing in SQL, so it updates
                // no rows.
                final String _query = "UPDATE Project SET LastModifiedOn = ? WHERE ProjectNo = ? ";
                return _query;
            }
        };
    }

    /**
     * Calls ProjectDao's own default replace directly, skipping this class's override. Calling
     * plain replace here would re-enter the transaction wrapper and recurse without end.
     */
    private Object upsertInternal(final long id, final MeasurementRecord item,
            final Continuation<? super Unit> p2) {
        return ProjectDao.super.replace(id, item, p2);
    }

    /**
     * Deletes the single row keyed by id and resumes the caller with Unit; an id with no row is a
     * silent no-op.
     */
    @Override
    public Object deleteById(final long id, final Continuation<? super Unit> p1) {
        // The true flag tells Room this is write work, so the Callable runs on Room's transaction
        // path off the caller's thread while the coroutine suspends.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                // The id is bound before the transaction opens; releasing in finally returns the
                // statement to reuse even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                _stmt.bindLong(1, id);
                // endTransaction without a prior setTransactionSuccessful rolls back, so an
                // exception from executeUpdateDelete leaves the table as it was.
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

    /**
     * Deletes each record in the list by its recordId; only the key of each element matters.
     */
    @Override
    public Object deleteAllIn(final List<MeasurementRecord> items,
            final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                __db.beginTransaction();
                try {
                    // Runs one delete per element inside this single transaction, so a failure on
                    // any element undoes the whole batch. An empty list deletes nothing and still
                    // commits.
                    __deleteAdapterOfMeasurementRecord.handleMultiple(items);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * withTransaction suspends until the default replace finishes. Room DAO calls made from that
     * block join the same transaction, so all of its steps commit together or roll back together.
     */
    @Override
    public Object replace(final long id, final MeasurementRecord item,
            final Continuation<? super Unit> p2) {
        // Runs the interface's default logic inside a database transaction.
        return RoomDatabaseKt.withTransaction(__db, (Function1<Continuation<? super Unit>, Object>) __cont -> upsertInternal(id, item, __cont), p2);
    }

    /**
     * Stores one record and resumes the caller with the row id SQLite reports for it.
     */
    @Override
    public Object insert(final MeasurementRecord item, final Continuation<? super Long> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            public Long call() {
                __db.beginTransaction();
                try {
                    // Example: recordId 0 is stored as NULL through nullif, so the table picks the
                    // key and that new id is returned. A recordId already in the table replaces
                    // that row, and the same id comes back.
                    final Long _result = __insertAdapterOfMeasurementRecord.insertAndReturnId(item);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Rewrites the stored row matching item's recordId with every field of item.
     */
    @Override
    public Object update(final MeasurementRecord item, final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                __db.beginTransaction();
                try {
                    // handle returns the count of changed rows, but it is discarded here, so
                    // updating a record with no matching row passes silently.
                    __updateAdapterOfMeasurementRecord.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Loads one record by key, resuming with null when no row matches.
     */
    @Override
    public Object getById(final long id, final Continuation<? super MeasurementRecord> p2) {
        // Selecting every column and resolving each by name below keeps this read correct whatever
        // order the columns have.
        final String _sql = "SELECT * from Project where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        // Room cancels the running query through this signal if the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: a single read needs no transaction, so it runs on Room's query path.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MeasurementRecord>() {
            @Override
            public MeasurementRecord call() {
                MeasurementRecord _result = null;
                final Cursor _cursor = __db.query(_statement,  null);
                try {
                    // Each lookup throws if the result lacks that column, so a schema missing a
                    // column fails loudly instead of reading the wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    final int _cursorIndexOfProjectNo = CursorUtil.getColumnIndexOrThrow(_cursor, "ProjectNo");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "AddressLine1");
                    final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "AddressLine2");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "City");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "State");
                    final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ZipCode");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "Country");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
                    final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "Telephone");
                    final int _cursorIndexOfOtherTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "OtherTelephone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "Email");
                    final int _cursorIndexOfCustomerReference = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerReference");
                    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
                    final int _cursorIndexOfLastModifiedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModifiedOn");
                    final int _cursorIndexOfIsDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDemo");
                    final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusId");
                    // Only the first row becomes the result; an empty cursor leaves it null.
                    if (_cursor.moveToFirst()) {
                        _result = new MeasurementRecord();
                        final long _tmpId;
                        // Columns feed the setters in the same pairing the insert adapter binds
                        // them, so a record written and read back keeps every field. For example,
                        // ProjectNo goes to sheetName and Name to siteName.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setRecordId(_tmpId);
                        final String _tmpProjectNo;
                        if (_cursor.isNull(_cursorIndexOfProjectNo)) {
                            _tmpProjectNo = null;
                        } else {
                            _tmpProjectNo = _cursor.getString(_cursorIndexOfProjectNo);
                        }
                        _result.setSheetName(_tmpProjectNo);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _result.setSiteName(_tmpName);
                        final String _tmpAddressLine1;
                        if (_cursor.isNull(_cursorIndexOfAddressLine1)) {
                            _tmpAddressLine1 = null;
                        } else {
                            _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
                        }
                        _result.setClientName(_tmpAddressLine1);
                        final String _tmpAddressLine2;
                        if (_cursor.isNull(_cursorIndexOfAddressLine2)) {
                            _tmpAddressLine2 = null;
                        } else {
                            _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
                        }
                        _result.setAddress(_tmpAddressLine2);
                        final String _tmpCity;
                        if (_cursor.isNull(_cursorIndexOfCity)) {
                            _tmpCity = null;
                        } else {
                            _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        }
                        _result.setCity(_tmpCity);
                        final String _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                        }
                        _result.setRoomName(_tmpState);
                        final String _tmpZipCode;
                        if (_cursor.isNull(_cursorIndexOfZipCode)) {
                            _tmpZipCode = null;
                        } else {
                            _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                        }
                        _result.setLabel(_tmpZipCode);
                        final String _tmpCountry;
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        _result.setUnitName(_tmpCountry);
                        final double _tmpLatitude;
                        // Latitude and Longitude carry totalArea and totalCost as doubles,
                        // mirroring positions 10 and 11 of the insert.
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _result.setTotalArea(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _result.setTotalCost(_tmpLongitude);
                        final String _tmpTelephone;
                        if (_cursor.isNull(_cursorIndexOfTelephone)) {
                            _tmpTelephone = null;
                        } else {
                            _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
                        }
                        _result.setReference(_tmpTelephone);
                        final String _tmpOtherTelephone;
                        if (_cursor.isNull(_cursorIndexOfOtherTelephone)) {
                            _tmpOtherTelephone = null;
                        } else {
                            _tmpOtherTelephone = _cursor.getString(_cursorIndexOfOtherTelephone);
                        }
                        _result.setCode(_tmpOtherTelephone);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _result.setDescription(_tmpEmail);
                        final String _tmpCustomerReference;
                        if (_cursor.isNull(_cursorIndexOfCustomerReference)) {
                            _tmpCustomerReference = null;
                        } else {
                            _tmpCustomerReference = _cursor.getString(_cursorIndexOfCustomerReference);
                        }
                        _result.setComment(_tmpCustomerReference);
                        final String _tmpComment;
                        if (_cursor.isNull(_cursorIndexOfComment)) {
                            _tmpComment = null;
                        } else {
                            _tmpComment = _cursor.getString(_cursorIndexOfComment);
                        }
                        _result.setLocation(_tmpComment);
                        final long _tmpLastModifiedOn;
                        // LastModifiedOn returns as createdAt, so a later updateLastModified call
                        // shows up in that field.
                        _tmpLastModifiedOn = _cursor.getLong(_cursorIndexOfLastModifiedOn);
                        _result.setCreatedAt(_tmpLastModifiedOn);
                        final boolean _tmpIsDemo;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDemo);
                        // Any nonzero stored value reads as true, the inverse of the 1-or-0
                        // binding on write.
                        _tmpIsDemo = _tmp != 0;
                        _result.setCompleted(_tmpIsDemo);
                        final int _tmpStatusId;
                        _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
                        _result.setSyncStatus(_tmpStatusId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Cursor and query are released on every path, including a thrown exception.
                    // The query object is not used again after this call.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p2);
    }

    /**
     * Finds the Id of a project by its number, resuming with null when nothing matches.
     */
    @Override
    public Object getIdByProjectNo(final String projectNo, final Continuation<? super Long> p1) {
        // Only one column is selected, so it is read below by position 0 rather than by name.
        final String _sql = "SELECT Project.Id from Project where ProjectNo = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null projectNo binds NULL; ProjectNo = NULL is never true in SQL, so the call then
        // resumes with null.
        if (projectNo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, projectNo);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() {
                Long _result = null;
                final Cursor _cursor = __db.query(_statement,  null);
                try {
                    // There is no ORDER BY, so if several rows share the number, SQLite decides
                    // which Id comes first. No row gives null.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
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
        }, p1);
    }

    /**
     * Returns a LiveData list of the records whose Id is in ids; it refreshes whenever the Project
     * table changes while observed.
     */
    @Override
    public LiveData observeByIds(final List<Long> ids) {
        // The IN list is assembled at run time because its length depends on ids; the placeholders
        // are added next.
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * from Project where id IN (");
        final int _inputSize = ids.size();
        // One placeholder per id. For example, ids [3, 7] give IN (?,?), with 3 bound at position
        // 1 and 7 at position 2. An empty list gives an empty IN list, which matches no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null element binds NULL, which never satisfies IN, so it adds no rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The invalidation tracker runs this Callable while the LiveData has active observers and
        // again after each change to Project. Results reach observers on the main thread, as
        // LiveData delivers them.
        return __db.getInvalidationTracker().createLiveData(new String[] {"Project"}, new Callable<List<MeasurementRecord>>() {
            @Override
            public List<MeasurementRecord> call() {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    final int _cursorIndexOfProjectNo = CursorUtil.getColumnIndexOrThrow(_cursor, "ProjectNo");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "AddressLine1");
                    final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "AddressLine2");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "City");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "State");
                    final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ZipCode");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "Country");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
                    final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "Telephone");
                    final int _cursorIndexOfOtherTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "OtherTelephone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "Email");
                    final int _cursorIndexOfCustomerReference = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerReference");
                    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "Comment");
                    final int _cursorIndexOfLastModifiedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModifiedOn");
                    final int _cursorIndexOfIsDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDemo");
                    final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusId");
                    // The list is presized to the row count; with no matching rows it stays empty
                    // rather than becoming null.
                    final List<MeasurementRecord> _result = new ArrayList<MeasurementRecord>(_cursor.getCount());
                    // Starting before the first row, moveToNext visits every row once, building
                    // one record per row with the same column pairing as getById.
                    while (_cursor.moveToNext()) {
                        final MeasurementRecord _item;
                        _item = new MeasurementRecord();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setRecordId(_tmpId);
                        final String _tmpProjectNo;
                        if (_cursor.isNull(_cursorIndexOfProjectNo)) {
                            _tmpProjectNo = null;
                        } else {
                            _tmpProjectNo = _cursor.getString(_cursorIndexOfProjectNo);
                        }
                        _item.setSheetName(_tmpProjectNo);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setSiteName(_tmpName);
                        final String _tmpAddressLine1;
                        if (_cursor.isNull(_cursorIndexOfAddressLine1)) {
                            _tmpAddressLine1 = null;
                        } else {
                            _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
                        }
                        _item.setClientName(_tmpAddressLine1);
                        final String _tmpAddressLine2;
                        if (_cursor.isNull(_cursorIndexOfAddressLine2)) {
                            _tmpAddressLine2 = null;
                        } else {
                            _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
                        }
                        _item.setAddress(_tmpAddressLine2);
                        final String _tmpCity;
                        if (_cursor.isNull(_cursorIndexOfCity)) {
                            _tmpCity = null;
                        } else {
                            _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        }
                        _item.setCity(_tmpCity);
                        final String _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                        }
                        _item.setRoomName(_tmpState);
                        final String _tmpZipCode;
                        if (_cursor.isNull(_cursorIndexOfZipCode)) {
                            _tmpZipCode = null;
                        } else {
                            _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                        }
                        _item.setLabel(_tmpZipCode);
                        final String _tmpCountry;
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        _item.setUnitName(_tmpCountry);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setTotalArea(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setTotalCost(_tmpLongitude);
                        final String _tmpTelephone;
                        if (_cursor.isNull(_cursorIndexOfTelephone)) {
                            _tmpTelephone = null;
                        } else {
                            _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
                        }
                        _item.setReference(_tmpTelephone);
                        final String _tmpOtherTelephone;
                        if (_cursor.isNull(_cursorIndexOfOtherTelephone)) {
                            _tmpOtherTelephone = null;
                        } else {
                            _tmpOtherTelephone = _cursor.getString(_cursorIndexOfOtherTelephone);
                        }
                        _item.setCode(_tmpOtherTelephone);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        _item.setDescription(_tmpEmail);
                        final String _tmpCustomerReference;
                        if (_cursor.isNull(_cursorIndexOfCustomerReference)) {
                            _tmpCustomerReference = null;
                        } else {
                            _tmpCustomerReference = _cursor.getString(_cursorIndexOfCustomerReference);
                        }
                        _item.setComment(_tmpCustomerReference);
                        final String _tmpComment;
                        if (_cursor.isNull(_cursorIndexOfComment)) {
                            _tmpComment = null;
                        } else {
                            _tmpComment = _cursor.getString(_cursorIndexOfComment);
                        }
                        _item.setLocation(_tmpComment);
                        final long _tmpLastModifiedOn;
                        _tmpLastModifiedOn = _cursor.getLong(_cursorIndexOfLastModifiedOn);
                        _item.setCreatedAt(_tmpLastModifiedOn);
                        final boolean _tmpIsDemo;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDemo);
                        _tmpIsDemo = _tmp != 0;
                        _item.setCompleted(_tmpIsDemo);
                        final int _tmpStatusId;
                        _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
                        _item.setSyncStatus(_tmpStatusId);
                        // Rows are kept in cursor order; the SQL has no ORDER BY, so that order is
                        // whatever SQLite returns.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run; the query stays bound so later
                    // invalidations can re-run it.
                    _cursor.close();
                }
            }

            // The query is released only when this Callable is finalized, because until then the
            // LiveData may re-run it at any time.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Resumes with the number of project rows having a non-null id.
     */
    @Override
    public Object count(final Continuation<? super Integer> p1) {
        // COUNT over the whole table always yields exactly one row, giving 0 for an empty table.
        final String _sql = "SELECT COUNT(id) from Project";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer _result = null;
                final Cursor _cursor = __db.query(_statement,  null);
                try {
                    // With an aggregate and no GROUP BY, the cursor has a row, so the first branch
                    // is the one taken.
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
        }, p1);
    }

    /**
     * Returns a LiveData list with one summary per project number, built from that project's
     * items. It holds counts of items by type and the sums of price, installation price, area and
     * perimeter.
     */
    @Override
    public LiveData observeByTypes(final int windowItemType, final int doorItemType,
            final int otherWindowItemType, final int patioDoorItemType,
            final int genericItemType) {
        // Each total comes from a correlated subquery over Item for the current project. GROUP BY
        // ProjectNo folds the duplicate rows from the LEFT JOIN back to one row per number. Rows
        // are sorted newest LastModifiedOn first, then by IsDemo, demo rows first.
        final String _sql = "SELECT Project.Id, Project.Name, Project.ProjectNo, Project.Telephone, Project.Email, Project.LastModifiedOn, Project.IsDemo,(SELECT COUNT(Item.Id) FROM Item WHERE Item.ItemType = ? AND Item.ProjectId = Project.Id) AS TotalWindows,(SELECT COUNT(Item.Id) FROM Item WHERE Item.ProjectId = Project.Id AND (Item.ItemType = ? OR Item.ItemType = ? OR Item.ItemType = ?)) AS TotalDoors,(SELECT COUNT(Item.Id) FROM Item WHERE Item.ItemType = ? AND Item.ProjectId = Project.Id) AS TotalGenericItems,(SELECT SUM(Item.Price) FROM Item WHERE Item.ProjectId = Project.Id) AS TotalProductPrice, (SELECT SUM(Item.InstallationPrice) FROM Item WHERE Item.ProjectId = Project.Id) AS TotalInstallationPrice,(SELECT SUM(Item.Area) FROM Item WHERE Item.ProjectId = Project.Id) AS TotalArea,(SELECT SUM(Item.Perimeter) FROM Item WHERE Item.ProjectId = Project.Id) AS TotalPerimeter FROM Project LEFT JOIN Item ON Item.ProjectId = Project.Id  GROUP BY Project.ProjectNo  ORDER BY Project.LastModifiedOn DESC, Project.IsDemo DESC;";
        // The five placeholders all sit inside the count subqueries; the sum subqueries take no
        // arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, windowItemType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, doorItemType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, patioDoorItemType);
        _argIndex = 4;
        _statement.bindLong(_argIndex, genericItemType);
        _argIndex = 5;
        _statement.bindLong(_argIndex, otherWindowItemType);
        // Both tables are watched, so adding, changing or removing an item refreshes the summaries
        // just as a project change does.
        return __db.getInvalidationTracker().createLiveData(new String[] {"Item", "Project"}, new Callable<List<MeasurementResult>>() {
            @Override
            public List<MeasurementResult> call() {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // Presized to the row count; an empty Project table yields an empty list.
                    final List<MeasurementResult> _result = new ArrayList<MeasurementResult>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MeasurementResult _item;
                        _item = new MeasurementResult();
                        final long _tmpProjectId;
                        // Columns are read by position, which must match the SELECT order: 0 is Id
                        // through 6 IsDemo, 7 to 9 are the three counts, and 10 to 13 are the four
                        // sums.
                        _tmpProjectId = _cursor.getLong(0);
                        _item.setResultId(_tmpProjectId);
                        final String _tmpName;
                        if (_cursor.isNull(1)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(1);
                        }
                        _item.setRoomName(_tmpName);
                        final String _tmpProjectNo;
                        if (_cursor.isNull(2)) {
                            _tmpProjectNo = null;
                        } else {
                            _tmpProjectNo = _cursor.getString(2);
                        }
                        // ProjectNo, Telephone and Email fill label, note and reportName, each
                        // kept null when the column is NULL.
                        _item.setLabel(_tmpProjectNo);
                        final String _tmpTelephone;
                        if (_cursor.isNull(3)) {
                            _tmpTelephone = null;
                        } else {
                            _tmpTelephone = _cursor.getString(3);
                        }
                        _item.setNote(_tmpTelephone);
                        final String _tmpEmail;
                        if (_cursor.isNull(4)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(4);
                        }
                        _item.setReportName(_tmpEmail);
                        final long _tmpLastModifiedOn;
                        _tmpLastModifiedOn = _cursor.getLong(5);
                        _item.setTimestamp(_tmpLastModifiedOn);
                        final boolean _tmpIsDemo;
                        final int _tmp;
                        _tmp = _cursor.getInt(6);
                        _tmpIsDemo = _tmp != 0;
                        // Any nonzero IsDemo reads as true and sets valid.
                        _item.setValid(_tmpIsDemo);
                        final int _tmpTotalWindows;
                        // The three counts go to count, columns and rows in that order.
                        _tmpTotalWindows = _cursor.getInt(7);
                        _item.setCount(_tmpTotalWindows);
                        final int _tmpTotalDoors;
                        _tmpTotalDoors = _cursor.getInt(8);
                        _item.setColumns(_tmpTotalDoors);
                        final int _tmpTotalGenericItems;
                        _tmpTotalGenericItems = _cursor.getInt(9);
                        _item.setRows(_tmpTotalGenericItems);
                        final double _tmpTotalProductPrice;
                        // Price sums go to volume and area as doubles; the area and perimeter sums
                        // go to length and height read as floats, which drops precision beyond
                        // float range.
                        _tmpTotalProductPrice = _cursor.getDouble(10);
                        _item.setVolume(_tmpTotalProductPrice);
                        final double _tmpTotalInstallationPrice;
                        _tmpTotalInstallationPrice = _cursor.getDouble(11);
                        _item.setArea(_tmpTotalInstallationPrice);
                        final float _tmpTotalArea;
                        _tmpTotalArea = _cursor.getFloat(12);
                        _item.setLength(_tmpTotalArea);
                        final float _tmpTotalPerimeter;
                        _tmpTotalPerimeter = _cursor.getFloat(13);
                        _item.setHeight(_tmpTotalPerimeter);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor closes here; the query is kept for re-runs until finalize
                    // releases it.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Empties the Project table in one transaction and resumes with Unit.
     */
    @Override
    public Object deleteAll(final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                // The statement has no arguments, so it runs as acquired; finally hands it back
                // even if the delete fails.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, p1);
    }

    /**
     * Sets LastModifiedOn on every row whose ProjectNo equals projectNo, resuming with Unit.
     */
    @Override
    public Object updateLastModified(final long lastModifiedOn, final String projectNo,
            final Continuation<? super Unit> p2) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastModified.acquire();
                int _argIndex = 1;
                // Both arguments are bound before the transaction opens: the time at 1 and the
                // number at 2, as in the shared SQL.
                _stmt.bindLong(_argIndex, lastModifiedOn);
                _argIndex = 2;
                if (projectNo == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, projectNo);
                }
                __db.beginTransaction();
                try {
                    // The count of updated rows is discarded, so a number with no rows, or a null
                    // number, passes silently.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateLastModified.release(_stmt);
                }
            }
        }, p2);
    }

    /**
     * Rewrites the row matching item's recordId with all of item's fields through the update
     * adapter. It resumes with the number of rows changed, which is 0 when no row has that Id.
     */
    @Override
    public Object countByProject(final MeasurementRecord item, final Continuation<? super Integer> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            public Integer call() {
                int _total = 0;
                __db.beginTransaction();
                try {
                    // handle returns the rows changed by this one update; adding it to 0 makes
                    // that count the result.
                    _total += __updateAdapterOfMeasurementRecord.handle(item);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Room queries this for the type converters the DAO relies on; the list is empty because every
     * field binds directly as a long, double or string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}

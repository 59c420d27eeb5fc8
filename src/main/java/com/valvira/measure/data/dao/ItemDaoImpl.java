/*
 * Reads and writes rows of the Item table through Room for a measuring app. Writes take a
 * MeasureSettings entity, bind its fields by position into prepared INSERT, UPDATE or DELETE
 * statements, and run them in a transaction through CoroutinesRoom.execute. One-shot reads acquire
 * a pooled RoomSQLiteQuery, run it off the caller's thread, map each cursor row into a result
 * object, and release the query in a finally block. observeByProject instead returns a LiveData
 * that reruns its query whenever Item, ItemAttribute or ItemSolution changes. Every method uses
 * the adapters and statements built by the constructor, so nothing can be called before an
 * instance exists.
 */
package com.valvira.measure.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.model2.EditorState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.measure.PopularSizes;
import app.measure.model.MeasureSettings;
import app.overlay.ElementStyle;
import app.overlay.LabelConfig;

/**
 * Implements ProjectItemDao. Each suspend-style method takes a Kotlin Continuation and returns
 * whatever CoroutinesRoom.execute returns. The caller gets its value through that continuation,
 * not as a plain Java return.
 */
public final class ItemDaoImpl implements ProjectItemDao {
    /**
     * All queries, transactions and invalidation tracking go through this one database. Each
     * adapter and shared statement below was built against it.
     */
    private final RoomDatabase database;
    /**
     * Built once and reused by every insert call. Its bind method fills the 22 placeholders of the
     * INSERT OR REPLACE statement, in column order, from a MeasureSettings.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Deletes one Item row by the entity's measurement id. The same compiled statement is reused
     * for every delete call.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Rewrites all 22 columns of the Item row whose Id equals the entity's measurement id. A 23rd
     * placeholder carries that id for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Shared statement for deleteByItemId. Callers acquire it, bind the id and release it, so one
     * compiled statement serves many calls.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Builds the insert, delete and update adapters and the delete-by-id statement once for this
     * database. Each adapter returns its SQL from createQuery and binds an entity in bind.
     */
    public ItemDaoImpl(final RoomDatabase __db) {
        // The field is set first, because every later method reads it. Each adapter is also handed
        // the same __db, so all statements compile against one database.
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that if the row clashes with an existing one on a
                // uniqueness constraint, SQLite deletes the old row and inserts this one.
                // nullif(?, 0) turns a bound 0 into NULL for Id. Any other value is kept. For
                // example, measurementId 0 writes NULL into Id, while measurementId 17 writes 17.
                return "INSERT OR REPLACE INTO `Item` (`Id`,`ProjectId`,`ItemNo`,`ItemType`,`Reference`,`Location`,`MaterialId`,`ProductCode`,`Description`,`ExtrasDescription`,`InstallationNote`,`Price`,`InstallationPrice`,`Cost`,`InstallationCost`,`FrameWidth`,`FrameHeight`,`Area`,`Perimeter`,`LastModifiedOn`,`ViewedFromSide`,`InstallationType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                                             final Object value) {
                // The adapter receives a plain Object, so the cast ties it to MeasureSettings.
                // Passing any other type fails here with a ClassCastException.
                final MeasureSettings entity = (MeasureSettings) value;
                // Placeholder 1 is the Id column and is wrapped by nullif in the SQL. The
                // positions bound here must follow the column list in createQuery one for one;
                // shifting one would write every later field into the wrong column.
                statement.bindLong(1, entity.getMeasurementId());
                statement.bindLong(2, entity.getProjectId());
                // Each nullable wrapper field follows the same pattern. A null getter result
                // becomes an SQL NULL via bindNull, otherwise the unboxed value is bound. For
                // example, a null sheet count stores NULL in ItemNo, and 4 stores 4.
                if (entity.getSheetCount() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getSheetCount());
                }
                // The measure unit is bound with no null branch and lands in the ItemType column
                // at position 4. The getter's result is bound directly, the same as the id and
                // project id above.
                statement.bindLong(4, entity.getMeasureUnit());
                if (entity.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getTitle());
                }
                if (entity.getNotes() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getNotes());
                }
                if (entity.getSheetNo() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getSheetNo());
                }
                if (entity.getLabel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLabel());
                }
                if (entity.getRoomName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRoomName());
                }
                if (entity.getUnitName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getUnitName());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getComment());
                }
                // The min, max, width, height, depth, area, perimeter and volume values go to
                // placeholders 12 through 19. These are the Price through Perimeter columns, bound
                // as doubles. getById reads them back with getFloat into the same setters, so a
                // float stored here returns as the same float.
                if (entity.getMinValue() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindDouble(12, entity.getMinValue());
                }
                if (entity.getMaxValue() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindDouble(13, entity.getMaxValue());
                }
                if (entity.getWidthValue() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindDouble(14, entity.getWidthValue());
                }
                if (entity.getHeightValue() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindDouble(15, entity.getHeightValue());
                }
                if (entity.getDepthValue() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindDouble(16, entity.getDepthValue());
                }
                if (entity.getAreaValue() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindDouble(17, entity.getAreaValue());
                }
                if (entity.getPerimeterValue() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindDouble(18, entity.getPerimeterValue());
                }
                if (entity.getVolumeValue() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindDouble(19, entity.getVolumeValue());
                }
                // The updated-at value is a nullable long stored in LastModifiedOn. Like the other
                // wrapper fields, null becomes SQL NULL.
                if (entity.getUpdatedAt() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getUpdatedAt());
                }
                // Status and dimension type are bound with no null branch, into ViewedFromSide and
                // InstallationType. These two positions close the list at 22, matching the 22
                // placeholders in the SQL.
                statement.bindLong(21, entity.getStatus());
                statement.bindLong(22, entity.getDimensionType());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // The row is matched on Id alone, so every other field of the passed entity has no
                // effect on which row goes.
                return "DELETE FROM `Item` WHERE `Id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                                             final Object value) {
                final MeasureSettings entity = (MeasureSettings) value;
                // Only the measurement id is bound. It is compared directly with Id, without the
                // nullif used on insert, so an entity with id 0 only matches a row whose Id is 0.
                statement.bindLong(1, entity.getMeasurementId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation abort this statement and undo its
                // changes. The error then propagates out of handle. The SET list also assigns Id,
                // taking its value from the same entity.
                return "UPDATE OR ABORT `Item` SET `Id` = ?,`ProjectId` = ?,`ItemNo` = ?,`ItemType` = ?,`Reference` = ?,`Location` = ?,`MaterialId` = ?,`ProductCode` = ?,`Description` = ?,`ExtrasDescription` = ?,`InstallationNote` = ?,`Price` = ?,`InstallationPrice` = ?,`Cost` = ?,`InstallationCost` = ?,`FrameWidth` = ?,`FrameHeight` = ?,`Area` = ?,`Perimeter` = ?,`LastModifiedOn` = ?,`ViewedFromSide` = ?,`InstallationType` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                                             final Object value) {
                final MeasureSettings entity = (MeasureSettings) value;
                // Positions 1 to 22 repeat the insert adapter's mapping field for field. A change
                // to one bind method has to be made in the other as well, or updates and inserts
                // will disagree about which column holds which field.
                statement.bindLong(1, entity.getMeasurementId());
                statement.bindLong(2, entity.getProjectId());
                if (entity.getSheetCount() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getSheetCount());
                }
                statement.bindLong(4, entity.getMeasureUnit());
                if (entity.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getTitle());
                }
                if (entity.getNotes() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getNotes());
                }
                if (entity.getSheetNo() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getSheetNo());
                }
                if (entity.getLabel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLabel());
                }
                if (entity.getRoomName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRoomName());
                }
                if (entity.getUnitName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getUnitName());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getComment());
                }
                if (entity.getMinValue() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindDouble(12, entity.getMinValue());
                }
                if (entity.getMaxValue() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindDouble(13, entity.getMaxValue());
                }
                if (entity.getWidthValue() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindDouble(14, entity.getWidthValue());
                }
                if (entity.getHeightValue() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindDouble(15, entity.getHeightValue());
                }
                if (entity.getDepthValue() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindDouble(16, entity.getDepthValue());
                }
                if (entity.getAreaValue() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindDouble(17, entity.getAreaValue());
                }
                if (entity.getPerimeterValue() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindDouble(18, entity.getPerimeterValue());
                }
                if (entity.getVolumeValue() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindDouble(19, entity.getVolumeValue());
                }
                if (entity.getUpdatedAt() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getUpdatedAt());
                }
                statement.bindLong(21, entity.getStatus());
                statement.bindLong(22, entity.getDimensionType());
                // The 23rd placeholder is the WHERE Id value. It is the same measurement id bound
                // at position 1, so the update never moves a row to a different Id. A missing id
                // simply matches no row.
                statement.bindLong(23, entity.getMeasurementId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Plain delete by primary key, used by deleteByItemId. Unlike deleteAdapter it
                // needs only a long, not a whole entity.
                return "DELETE FROM Item WHERE Id = ?";
            }
        };
    }

    /**
     * Inserts or replaces the entity. The continuation receives the row id that insertAndReturnId
     * reports. Passing true to CoroutinesRoom.execute tells Room this work is a transaction, so it
     * runs on Room's transaction executor rather than the calling thread.
     */
    @Override
    public Object insert(final MeasureSettings measureSettings,
                                              final Continuation<? super Long> $completion) {
        // setTransactionSuccessful is reached only when the insert returned normally. endTransaction sits in finally, so it runs
        // whether or not the insert threw.
        return CoroutinesRoom.execute(database, true,
                new Callable<Long>() {
                    @Override
                    public Long call() {
                        database.beginTransaction();
                        try {
                            // insertAndReturnId binds the entity through insertAdapter.bind and
                            // runs the insert. It returns the statement's executeInsert result,
                            // which is the new row's id, or -1 if no row was inserted.
                            final Long _result = insertAdapter.insertAndReturnId(measureSettings);
                            database.setTransactionSuccessful();
                            return _result;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, $completion);
    }

    /**
     * Deletes the Item row whose Id equals the entity's measurement id. The continuation receives
     * Unit, both when a row was removed and when none matched.
     */
    @Override
    public Object delete(final MeasureSettings measureSettings,
                                              final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        database.beginTransaction();
                        try {
                            // handle returns the number of rows removed, which this method drops;
                            // callers cannot tell 0 from 1. If handle throws,
                            // setTransactionSuccessful is skipped and endTransaction rolls the
                            // transaction back.
                            deleteAdapter.handle(measureSettings);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, $completion);
    }

    /**
     * Deletes by a raw id instead of an entity. It reaches the same row as delete would for an
     * entity carrying that id.
     */
    @Override
    public Object deleteByItemId(final long id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        // The shared statement is acquired and bound before the transaction
                        // begins. Room hands out its cached compiled statement, or a fresh one
                        // when that one is already in use, so concurrent callers never share bound
                        // arguments.
                        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
                        _stmt.bindLong(1, id);
                        database.beginTransaction();
                        try {
                            _stmt.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            // The release sits in finally after endTransaction. The statement
                            // therefore goes back for reuse even when executeUpdateDelete throws;
                            // skipping it would leave later calls compiling new statements.
                            deleteByIdStatement.release(_stmt);
                        }
                    }
                }, $completion);
    }

    /**
     * Updates the row matching the entity's measurement id. The continuation receives the number
     * of rows changed: 1 when the id exists, 0 when it does not.
     */
    @Override
    public Object update(final MeasureSettings measureSettings,
                                              final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true,
                new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        database.beginTransaction();
                        try {
                            // handle runs the UPDATE and returns executeUpdateDelete's changed-row
                            // count; adding 0 leaves the count as it is. For example, an id with
                            // no row gives 0, and the transaction still commits with nothing
                            // changed.
                            final int _total = 0 + updateAdapter.handle(measureSettings);
                            database.setTransactionSuccessful();
                            return _total;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, $completion);
    }

    /**
     * Loads one Item row as a MeasureSettings. The continuation receives null when no row has that
     * id.
     */
    @Override
    public Object getById(final long id,
                                           final Continuation<? super MeasureSettings> $completion) {
        // SELECT * with a lower-case id still matches the Id column, because SQLite compares
        // column names without regard to case. Since * fixes no column order, each index below
        // comes from CursorUtil.getColumnIndexOrThrow called with the column name instead of a constant.
        final String _sql = "SELECT * FROM Item WHERE id = ?";
        // The query object comes from Room's pool, sized for one argument. It is bound here,
        // before the callable runs, and released in the callable's finally block once the cursor
        // is read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        // The signal goes to CoroutinesRoom.execute, which cancels it if the calling coroutine is
        // cancelled while the read is pending.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false marks this as a read outside a transaction, so Room does not route it through the
        // transaction executor.
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<MeasureSettings>() {
                    @Override
                    public MeasureSettings call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProjectId");
                            final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemNo");
                            final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "ItemType");
                            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "Reference");
                            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "Location");
                            final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "MaterialId");
                            final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductCode");
                            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
                            final int _cursorIndexOfExtrasDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ExtrasDescription");
                            final int _cursorIndexOfInstallationNote = CursorUtil.getColumnIndexOrThrow(_cursor, "InstallationNote");
                            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "Price");
                            final int _cursorIndexOfInstallationPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "InstallationPrice");
                            final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "Cost");
                            final int _cursorIndexOfInstallationCost = CursorUtil.getColumnIndexOrThrow(_cursor, "InstallationCost");
                            final int _cursorIndexOfFrameWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameWidth");
                            final int _cursorIndexOfFrameHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "FrameHeight");
                            final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "Area");
                            final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndexOrThrow(_cursor, "Perimeter");
                            final int _cursorIndexOfLastModifiedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "LastModifiedOn");
                            final int _cursorIndexOfViewedFromSide = CursorUtil.getColumnIndexOrThrow(_cursor, "ViewedFromSide");
                            final int _cursorIndexOfInstallationType = CursorUtil.getColumnIndexOrThrow(_cursor, "InstallationType");
                            final MeasureSettings _result;
                            // moveToFirst reads only the first matching row. With no match, it
                            // returns false and the else branch sets the result to null, so
                            // callers must handle a null entity.
                            if (_cursor.moveToFirst()) {
                                _result = new MeasureSettings();
                                final long _tmpMeasurementId;
                                // Each column goes back into the setter whose getter fed the same
                                // position on insert. For example, Id goes to the measurement id,
                                // ItemNo to the sheet count and ItemType to the measure unit, so a
                                // stored entity reads back into the same fields.
                                _tmpMeasurementId = _cursor.getLong(_cursorIndexOfId);
                                _result.setMeasurementId(_tmpMeasurementId);
                                final long _tmpProjectId;
                                _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                                _result.setProjectId(_tmpProjectId);
                                final Integer _tmpSheetCount;
                                // Nullable columns are checked with isNull before reading, because
                                // getInt on a NULL would not yield null. A NULL ItemNo thus
                                // restores a null sheet count, not 0.
                                if (_cursor.isNull(_cursorIndexOfItemNo)) {
                                    _tmpSheetCount = null;
                                } else {
                                    _tmpSheetCount = _cursor.getInt(_cursorIndexOfItemNo);
                                }
                                _result.setSheetCount(_tmpSheetCount);
                                final int _tmpMeasureUnit;
                                _tmpMeasureUnit = _cursor.getInt(_cursorIndexOfItemType);
                                _result.setMeasureUnit(_tmpMeasureUnit);
                                final String _tmpTitle;
                                if (_cursor.isNull(_cursorIndexOfReference)) {
                                    _tmpTitle = null;
                                } else {
                                    _tmpTitle = _cursor.getString(_cursorIndexOfReference);
                                }
                                _result.setTitle(_tmpTitle);
                                final String _tmpNotes;
                                if (_cursor.isNull(_cursorIndexOfLocation)) {
                                    _tmpNotes = null;
                                } else {
                                    _tmpNotes = _cursor.getString(_cursorIndexOfLocation);
                                }
                                _result.setNotes(_tmpNotes);
                                final Integer _tmpQuantity;
                                if (_cursor.isNull(_cursorIndexOfMaterialId)) {
                                    _tmpQuantity = null;
                                } else {
                                    _tmpQuantity = _cursor.getInt(_cursorIndexOfMaterialId);
                                }
                                _result.setSheetNo(_tmpQuantity);
                                final String _tmpLabel;
                                if (_cursor.isNull(_cursorIndexOfProductCode)) {
                                    _tmpLabel = null;
                                } else {
                                    _tmpLabel = _cursor.getString(_cursorIndexOfProductCode);
                                }
                                _result.setLabel(_tmpLabel);
                                final String _tmpRoomName;
                                if (_cursor.isNull(_cursorIndexOfDescription)) {
                                    _tmpRoomName = null;
                                } else {
                                    _tmpRoomName = _cursor.getString(_cursorIndexOfDescription);
                                }
                                _result.setRoomName(_tmpRoomName);
                                final String _tmpUnitName;
                                if (_cursor.isNull(_cursorIndexOfExtrasDescription)) {
                                    _tmpUnitName = null;
                                } else {
                                    _tmpUnitName = _cursor.getString(_cursorIndexOfExtrasDescription);
                                }
                                _result.setUnitName(_tmpUnitName);
                                final String _tmpComment;
                                if (_cursor.isNull(_cursorIndexOfInstallationNote)) {
                                    _tmpComment = null;
                                } else {
                                    _tmpComment = _cursor.getString(_cursorIndexOfInstallationNote);
                                }
                                _result.setComment(_tmpComment);
                                // The real columns are read with getFloat into Float fields,
                                // matching the float values written by bindDouble on insert.
                                final Float _tmpMinValue;
                                if (_cursor.isNull(_cursorIndexOfPrice)) {
                                    _tmpMinValue = null;
                                } else {
                                    _tmpMinValue = _cursor.getFloat(_cursorIndexOfPrice);
                                }
                                _result.setMinValue(_tmpMinValue);
                                final Float _tmpMaxValue;
                                if (_cursor.isNull(_cursorIndexOfInstallationPrice)) {
                                    _tmpMaxValue = null;
                                } else {
                                    _tmpMaxValue = _cursor.getFloat(_cursorIndexOfInstallationPrice);
                                }
                                _result.setMaxValue(_tmpMaxValue);
                                final Float _tmpWidthValue;
                                if (_cursor.isNull(_cursorIndexOfCost)) {
                                    _tmpWidthValue = null;
                                } else {
                                    _tmpWidthValue = _cursor.getFloat(_cursorIndexOfCost);
                                }
                                _result.setWidthValue(_tmpWidthValue);
                                final Float _tmpHeightValue;
                                if (_cursor.isNull(_cursorIndexOfInstallationCost)) {
                                    _tmpHeightValue = null;
                                } else {
                                    _tmpHeightValue = _cursor.getFloat(_cursorIndexOfInstallationCost);
                                }
                                _result.setHeightValue(_tmpHeightValue);
                                final Float _tmpDepthValue;
                                if (_cursor.isNull(_cursorIndexOfFrameWidth)) {
                                    _tmpDepthValue = null;
                                } else {
                                    _tmpDepthValue = _cursor.getFloat(_cursorIndexOfFrameWidth);
                                }
                                _result.setDepthValue(_tmpDepthValue);
                                final Float _tmpAreaValue;
                                if (_cursor.isNull(_cursorIndexOfFrameHeight)) {
                                    _tmpAreaValue = null;
                                } else {
                                    _tmpAreaValue = _cursor.getFloat(_cursorIndexOfFrameHeight);
                                }
                                _result.setAreaValue(_tmpAreaValue);
                                final Float _tmpPerimeterValue;
                                if (_cursor.isNull(_cursorIndexOfArea)) {
                                    _tmpPerimeterValue = null;
                                } else {
                                    _tmpPerimeterValue = _cursor.getFloat(_cursorIndexOfArea);
                                }
                                _result.setPerimeterValue(_tmpPerimeterValue);
                                final Float _tmpVolumeValue;
                                if (_cursor.isNull(_cursorIndexOfPerimeter)) {
                                    _tmpVolumeValue = null;
                                } else {
                                    _tmpVolumeValue = _cursor.getFloat(_cursorIndexOfPerimeter);
                                }
                                _result.setVolumeValue(_tmpVolumeValue);
                                final Long _tmpUpdatedAt;
                                if (_cursor.isNull(_cursorIndexOfLastModifiedOn)) {
                                    _tmpUpdatedAt = null;
                                } else {
                                    _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfLastModifiedOn);
                                }
                                _result.setUpdatedAt(_tmpUpdatedAt);
                                final int _tmpStatus;
                                _tmpStatus = _cursor.getInt(_cursorIndexOfViewedFromSide);
                                _result.setStatus(_tmpStatus);
                                final int _tmpDimensionType;
                                _tmpDimensionType = _cursor.getInt(_cursorIndexOfInstallationType);
                                _result.setDimensionType(_tmpDimensionType);
                            } else {
                                // An empty cursor yields null rather than an empty entity.
                                _result  = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            // The cursor is closed and the pooled query released even if a column
                            // lookup throws. Skipping the release would keep the query object out
                            // of the pool.
                            _statement.release();
                        }
                    }
                }, $completion);
    }

    /**
     * Returns a LiveData list of EditorState for one project. Room reruns the query while the
     * LiveData is observed and the listed tables change, so observers get a fresh list after each
     * write to them.
     */
    @Override
    public LiveData observeByProject(final long
                                                                        projectId) {
        // Each parenthesised subquery picks ItemAttribute.Value for one fixed AttributeId of the
        // current item and names it. No matching attribute row gives NULL, and several give
        // SQLite's first value. The LEFT JOIN keeps items that have no ItemSolution row, with
        // NULLs in the solution columns. GROUP BY Item.Id leaves one row per item even when
        // several solution rows join.
        final String _sql = "SELECT Item.Id,Item.ItemNo, Item.ItemType, Item.Reference, Item.Location, Item.Description, Item.ExtrasDescription, Item.InstallationNote, Item.Price,\n" +
                "Item.InstallationPrice, Item.FrameWidth, Item.FrameHeight, Item.Area, Item.Perimeter, Item.ViewedFromSide,\n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 30 AND ItemAttribute.ItemId = Item.Id) as Graphics,\n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 31 AND ItemAttribute.ItemId = Item.Id) as GraphicsOutside,\n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 8 AND ItemAttribute.ItemId = Item.Id) as Hafl, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 4 AND ItemAttribute.ItemId = Item.Id) as QuotedSize, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 3 AND ItemAttribute.ItemId = Item.Id) as MeasuredValuesOutside, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 2 AND ItemAttribute.ItemId = Item.Id) as MeasuredValuesInside, \n" +
                "ItemSolution.TopLiteDesignStyleId, ItemSolution.MainLiteDesignStyleId, ItemSolution.BottomLiteDesignStyleId, \n" +
                "ItemSolution.TopLiteHeight, ItemSolution.MainLiteHeight, ItemSolution.BottomLiteHeight\n" +
                "FROM Item \n" +
                "LEFT JOIN ItemSolution ON ItemSolution.ItemId = Item.Id\n" +
                "WHERE Item.ProjectId = ? \n" +
                "GROUP BY Item.Id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The single placeholder, Item.ProjectId, is bound at position 1.
        int i = 1;
        _statement.bindLong(i, projectId);
        // The table names tell Room's invalidation tracker which writes should rerun the callable.
        // All three tables read by the SQL are listed, so a change in any of them, even to
        // attribute values alone, refreshes the list.
        return database.getInvalidationTracker().createLiveData(new String[]{"ItemAttribute","Item","ItemSolution"}, new Callable<List<EditorState>>() {
            @Override
            public List<EditorState> call() {
                final Cursor _cursor = database.query(_statement, null);
                try {
                    // The indices are fixed because the explicit select list sets the column
                    // order. Any column added, removed or reordered in the SQL has to be matched
                    // here; otherwise each later field is read from its neighbour, e.g. 15 would
                    // then no longer be Graphics.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfItemNo = 1;
                    final int _cursorIndexOfItemType = 2;
                    final int _cursorIndexOfReference = 3;
                    final int _cursorIndexOfLocation = 4;
                    final int _cursorIndexOfDescription = 5;
                    final int _cursorIndexOfExtrasDescription = 6;
                    final int _cursorIndexOfInstallationNote = 7;
                    final int _cursorIndexOfPrice = 8;
                    final int _cursorIndexOfInstallationPrice = 9;
                    final int _cursorIndexOfFrameWidth = 10;
                    final int _cursorIndexOfFrameHeight = 11;
                    final int _cursorIndexOfArea = 12;
                    final int _cursorIndexOfPerimeter = 13;
                    final int _cursorIndexOfViewedFromSide = 14;
                    final int _cursorIndexOfGraphics = 15;
                    final int _cursorIndexOfGraphicsOutside = 16;
                    final int _cursorIndexOfHafl = 17;
                    final int _cursorIndexOfQuotedSize = 18;
                    final int _cursorIndexOfMeasuredValuesOutside = 19;
                    final int _cursorIndexOfMeasuredValuesInside = 20;
                    final int _cursorIndexOfTopLiteDesignStyleId = 21;
                    final int _cursorIndexOfMainLiteDesignStyleId = 22;
                    final int _cursorIndexOfBottomLiteDesignStyleId = 23;
                    final int _cursorIndexOfTopLiteHeight = 24;
                    final int _cursorIndexOfMainLiteHeight = 25;
                    final int _cursorIndexOfBottomLiteHeight = 26;
                    // The list is presized to the cursor's row count; the loop then adds one
                    // EditorState per row in query order.
                    final List<EditorState> _result = new ArrayList<EditorState>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EditorState _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // The id is read before the object is built, then set on it. Item.Id comes
                        // from the primary table, not the LEFT JOIN, and is read as a long without
                        // a null check.
                        _item = new EditorState( );
                        _item.setId(_tmpId);
                        final Integer _tmpItemNo;
                        if (_cursor.isNull(_cursorIndexOfItemNo)) {
                            _tmpItemNo = null;
                        } else {
                            _tmpItemNo = _cursor.getInt(_cursorIndexOfItemNo);
                        }
                        _item.setItemNo(_tmpItemNo);
                        final int _tmpItemType;
                        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
                        _item.setItemType(_tmpItemType);
                        final String _tmpReference;
                        if (_cursor.isNull(_cursorIndexOfReference)) {
                            _tmpReference = null;
                        } else {
                            _tmpReference = _cursor.getString(_cursorIndexOfReference);
                        }
                        _item.setReference(_tmpReference);
                        final String _tmpLocation;
                        if (_cursor.isNull(_cursorIndexOfLocation)) {
                            _tmpLocation = null;
                        } else {
                            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        }
                        _item.setLocation(_tmpLocation);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final String _tmpExtrasDescription;
                        if (_cursor.isNull(_cursorIndexOfExtrasDescription)) {
                            _tmpExtrasDescription = null;
                        } else {
                            _tmpExtrasDescription = _cursor.getString(_cursorIndexOfExtrasDescription);
                        }
                        _item.setExtrasDescription(_tmpExtrasDescription);
                        final String _tmpInstallationNote;
                        if (_cursor.isNull(_cursorIndexOfInstallationNote)) {
                            _tmpInstallationNote = null;
                        } else {
                            _tmpInstallationNote = _cursor.getString(_cursorIndexOfInstallationNote);
                        }
                        _item.setInstallationNote(_tmpInstallationNote);
                        final Float _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
                        }
                        _item.setPrice(_tmpPrice);
                        final Float _tmpInstallationPrice;
                        if (_cursor.isNull(_cursorIndexOfInstallationPrice)) {
                            _tmpInstallationPrice = null;
                        } else {
                            _tmpInstallationPrice = _cursor.getFloat(_cursorIndexOfInstallationPrice);
                        }
                        _item.setInstallationPrice(_tmpInstallationPrice);
                        // FrameWidth and FrameHeight are read as primitive floats with no isNull
                        // check here. Area and Perimeter, just below, do keep SQL NULL as null.
                        final float _tmpFrameWidth;
                        _tmpFrameWidth = _cursor.getFloat(_cursorIndexOfFrameWidth);
                        _item.setFrameWidth(_tmpFrameWidth);
                        final float _tmpFrameHeight;
                        _tmpFrameHeight = _cursor.getFloat(_cursorIndexOfFrameHeight);
                        _item.setFrameHeight(_tmpFrameHeight);
                        final Float _tmpArea;
                        if (_cursor.isNull(_cursorIndexOfArea)) {
                            _tmpArea = null;
                        } else {
                            _tmpArea = _cursor.getFloat(_cursorIndexOfArea);
                        }
                        _item.setArea(_tmpArea);
                        final Float _tmpPerimeter;
                        if (_cursor.isNull(_cursorIndexOfPerimeter)) {
                            _tmpPerimeter = null;
                        } else {
                            _tmpPerimeter = _cursor.getFloat(_cursorIndexOfPerimeter);
                        }
                        _item.setPerimeter(_tmpPerimeter);
                        // ViewedFromSide is read as a nullable Integer here. getAllByProject and
                        // getItemsByProject read the same column as a primitive int.
                        final Integer _tmpViewedFromSide;
                        if (_cursor.isNull(_cursorIndexOfViewedFromSide)) {
                            _tmpViewedFromSide = null;
                        } else {
                            _tmpViewedFromSide = _cursor.getInt(_cursorIndexOfViewedFromSide);
                        }
                        _item.setViewedFromSide(_tmpViewedFromSide);
                        final String _tmpGraphics;
                        if (_cursor.isNull(_cursorIndexOfGraphics)) {
                            _tmpGraphics = null;
                        } else {
                            _tmpGraphics = _cursor.getString(_cursorIndexOfGraphics);
                        }
                        _item.setGraphics(_tmpGraphics);
                        final String _tmpGraphicsOutside;
                        if (_cursor.isNull(_cursorIndexOfGraphicsOutside)) {
                            _tmpGraphicsOutside = null;
                        } else {
                            _tmpGraphicsOutside = _cursor.getString(_cursorIndexOfGraphicsOutside);
                        }
                        _item.setGraphicsOutside(_tmpGraphicsOutside);
                        final String _tmpHafl;
                        if (_cursor.isNull(_cursorIndexOfHafl)) {
                            _tmpHafl = null;
                        } else {
                            _tmpHafl = _cursor.getString(_cursorIndexOfHafl);
                        }
                        _item.setHafl(_tmpHafl);
                        final String _tmpQuotedSize;
                        if (_cursor.isNull(_cursorIndexOfQuotedSize)) {
                            _tmpQuotedSize = null;
                        } else {
                            _tmpQuotedSize = _cursor.getString(_cursorIndexOfQuotedSize);
                        }
                        _item.setQuotedSize(_tmpQuotedSize);
                        final String _tmpMeasuredValuesOutside;
                        if (_cursor.isNull(_cursorIndexOfMeasuredValuesOutside)) {
                            _tmpMeasuredValuesOutside = null;
                        } else {
                            _tmpMeasuredValuesOutside = _cursor.getString(_cursorIndexOfMeasuredValuesOutside);
                        }
                        _item.setMeasuredValuesOutside(_tmpMeasuredValuesOutside);
                        final String _tmpMeasuredValuesInside;
                        if (_cursor.isNull(_cursorIndexOfMeasuredValuesInside)) {
                            _tmpMeasuredValuesInside = null;
                        } else {
                            _tmpMeasuredValuesInside = _cursor.getString(_cursorIndexOfMeasuredValuesInside);
                        }
                        _item.setMeasuredValuesInside(_tmpMeasuredValuesInside);
                        final String _tmpTopLiteDesignStyleId;
                        if (_cursor.isNull(_cursorIndexOfTopLiteDesignStyleId)) {
                            _tmpTopLiteDesignStyleId = null;
                        } else {
                            _tmpTopLiteDesignStyleId = _cursor.getString(_cursorIndexOfTopLiteDesignStyleId);
                        }
                        _item.setTopLiteDesignStyleId(_tmpTopLiteDesignStyleId);
                        final String _tmpMainLiteDesignStyleId;
                        if (_cursor.isNull(_cursorIndexOfMainLiteDesignStyleId)) {
                            _tmpMainLiteDesignStyleId = null;
                        } else {
                            _tmpMainLiteDesignStyleId = _cursor.getString(_cursorIndexOfMainLiteDesignStyleId);
                        }
                        _item.setMainLiteDesignStyleId(_tmpMainLiteDesignStyleId);
                        final String _tmpBottomLiteDesignStyleId;
                        if (_cursor.isNull(_cursorIndexOfBottomLiteDesignStyleId)) {
                            _tmpBottomLiteDesignStyleId = null;
                        } else {
                            _tmpBottomLiteDesignStyleId = _cursor.getString(_cursorIndexOfBottomLiteDesignStyleId);
                        }
                        _item.setBottomLiteDesignStyleId(_tmpBottomLiteDesignStyleId);
                        // The three lite heights come from the LEFT JOINed ItemSolution and are
                        // read as primitive floats without null checks. The top height is passed
                        // to adjustZoom, while the main and bottom heights go to their own
                        // setters.
                        final float _tmpTopLiteHeight;
                        _tmpTopLiteHeight = _cursor.getFloat(_cursorIndexOfTopLiteHeight);
                        _item.adjustZoom(_tmpTopLiteHeight);
                        final float _tmpMainLiteHeight;
                        _tmpMainLiteHeight = _cursor.getFloat(_cursorIndexOfMainLiteHeight);
                        _item.setMainLiteHeight(_tmpMainLiteHeight);
                        final float _tmpBottomLiteHeight;
                        _tmpBottomLiteHeight = _cursor.getFloat(_cursorIndexOfBottomLiteHeight);
                        _item.setBottomLiteHeight(_tmpBottomLiteHeight);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The bound query must stay valid
                    // for the next invalidation-triggered rerun.
                    _cursor.close();
                }
            }

            // The query stays bound for repeated LiveData refreshes and is only released here.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * One-shot read of all items in a project as ElementStyle objects. It uses the same shape of
     * query as observeByProject, but does not observe later changes.
     */
    @Override
    public Object getAllByProject(final long projectId,
                                                       final Continuation<? super List<ElementStyle>> $completion) {
        // This select list drops Item.Id and adds a PopularSize subquery, placed after QuotedSize.
        // The join and grouping rules match observeByProject: one row per item, NULL where an
        // attribute or solution row is missing.
        final String _sql = "SELECT Item.ItemNo, Item.ItemType, Item.Reference, Item.Location, Item.Description, Item.ExtrasDescription, Item.InstallationNote, Item.Price,\n" +
                "Item.InstallationPrice, Item.FrameWidth, Item.FrameHeight, Item.Area, Item.Perimeter, Item.ViewedFromSide,\n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 30 AND ItemAttribute.ItemId = Item.Id) as Graphics,\n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 31 AND ItemAttribute.ItemId = Item.Id) as GraphicsOutside,\n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 8 AND ItemAttribute.ItemId = Item.Id) as Hafl, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 4 AND ItemAttribute.ItemId = Item.Id) as QuotedSize, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 6 AND ItemAttribute.ItemId = Item.Id) as PopularSize, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 3 AND ItemAttribute.ItemId = Item.Id) as MeasuredValuesOutside, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 2 AND ItemAttribute.ItemId = Item.Id) as MeasuredValuesInside, \n" +
                "ItemSolution.TopLiteDesignStyleId, ItemSolution.MainLiteDesignStyleId, ItemSolution.BottomLiteDesignStyleId, \n" +
                "ItemSolution.TopLiteHeight, ItemSolution.MainLiteHeight, ItemSolution.BottomLiteHeight\n" +
                "FROM Item \n" +
                "LEFT JOIN ItemSolution ON ItemSolution.ItemId = Item.Id\n" +
                "WHERE Item.ProjectId = ? \n" +
                "GROUP BY Item.Id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, projectId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<ElementStyle>>() {
                    @Override
                    public List<ElementStyle> call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            // The positions follow this query's own select list. Because Item.Id
                            // is absent, every Item column sits one lower than in
                            // observeByProject: ItemNo is 0 here but 1 there, while the columns
                            // after PopularSize line up again from 19 onward.
                            final int _cursorIndexOfItemNo = 0;
                            final int _cursorIndexOfItemType = 1;
                            final int _cursorIndexOfReference = 2;
                            final int _cursorIndexOfLocation = 3;
                            final int _cursorIndexOfDescription = 4;
                            final int _cursorIndexOfExtrasDescription = 5;
                            final int _cursorIndexOfInstallationNote = 6;
                            final int _cursorIndexOfPrice = 7;
                            final int _cursorIndexOfInstallationPrice = 8;
                            final int _cursorIndexOfFrameWidth = 9;
                            final int _cursorIndexOfFrameHeight = 10;
                            final int _cursorIndexOfArea = 11;
                            final int _cursorIndexOfPerimeter = 12;
                            final int _cursorIndexOfViewedFromSide = 13;
                            final int _cursorIndexOfGraphics = 14;
                            final int _cursorIndexOfGraphicsOutside = 15;
                            final int _cursorIndexOfHafl = 16;
                            final int _cursorIndexOfQuotedSize = 17;
                            // PopularSize sits at 18, between QuotedSize and
                            // MeasuredValuesOutside, which pushes those later columns to 19
                            // onward.
                            final int _cursorIndexOfPopularSize = 18;
                            final int _cursorIndexOfMeasuredValuesOutside = 19;
                            final int _cursorIndexOfMeasuredValuesInside = 20;
                            final int _cursorIndexOfTopLiteDesignStyleId = 21;
                            final int _cursorIndexOfMainLiteDesignStyleId = 22;
                            final int _cursorIndexOfBottomLiteDesignStyleId = 23;
                            final int _cursorIndexOfTopLiteHeight = 24;
                            final int _cursorIndexOfMainLiteHeight = 25;
                            final int _cursorIndexOfBottomLiteHeight = 26;
                            final List<ElementStyle> _result = new ArrayList<ElementStyle>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final ElementStyle _item;
                                // A new ElementStyle is filled per row. The casts on the setter
                                // calls below leave the type unchanged, since _item is already
                                // declared as ElementStyle.
                                _item = new ElementStyle();
                                final Integer _tmpItemNo;
                                if (_cursor.isNull(_cursorIndexOfItemNo)) {
                                    _tmpItemNo = null;
                                } else {
                                    _tmpItemNo = _cursor.getInt(_cursorIndexOfItemNo);
                                }
                                ((ElementStyle)_item).setItemNo(_tmpItemNo);
                                final int _tmpItemType;
                                _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
                                ((ElementStyle)_item).setItemType(_tmpItemType);
                                final String _tmpReference;
                                if (_cursor.isNull(_cursorIndexOfReference)) {
                                    _tmpReference = null;
                                } else {
                                    _tmpReference = _cursor.getString(_cursorIndexOfReference);
                                }
                                ((ElementStyle)_item).setReference(_tmpReference);
                                final String _tmpLocation;
                                if (_cursor.isNull(_cursorIndexOfLocation)) {
                                    _tmpLocation = null;
                                } else {
                                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                                }
                                ((ElementStyle)_item).setLocation(_tmpLocation);
                                final String _tmpDescription;
                                if (_cursor.isNull(_cursorIndexOfDescription)) {
                                    _tmpDescription = null;
                                } else {
                                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                }
                                ((ElementStyle)_item).setDescription(_tmpDescription);
                                final String _tmpExtrasDescription;
                                if (_cursor.isNull(_cursorIndexOfExtrasDescription)) {
                                    _tmpExtrasDescription = null;
                                } else {
                                    _tmpExtrasDescription = _cursor.getString(_cursorIndexOfExtrasDescription);
                                }
                                ((ElementStyle)_item).setExtrasDescription(_tmpExtrasDescription);
                                final String _tmpInstallationNote;
                                if (_cursor.isNull(_cursorIndexOfInstallationNote)) {
                                    _tmpInstallationNote = null;
                                } else {
                                    _tmpInstallationNote = _cursor.getString(_cursorIndexOfInstallationNote);
                                }
                                ((ElementStyle)_item).setInstallationNote(_tmpInstallationNote);
                                final Float _tmpPrice;
                                if (_cursor.isNull(_cursorIndexOfPrice)) {
                                    _tmpPrice = null;
                                } else {
                                    _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
                                }
                                ((ElementStyle)_item).setPrice(_tmpPrice);
                                final Float _tmpInstallationPrice;
                                if (_cursor.isNull(_cursorIndexOfInstallationPrice)) {
                                    _tmpInstallationPrice = null;
                                } else {
                                    _tmpInstallationPrice = _cursor.getFloat(_cursorIndexOfInstallationPrice);
                                }
                                ((ElementStyle)_item).setInstallationPrice(_tmpInstallationPrice);
                                // FrameWidth and FrameHeight are nullable Floats in this mapping,
                                // so a NULL frame dimension reaches the caller as null.
                                final Float _tmpFrameWidth;
                                if (_cursor.isNull(_cursorIndexOfFrameWidth)) {
                                    _tmpFrameWidth = null;
                                } else {
                                    _tmpFrameWidth = _cursor.getFloat(_cursorIndexOfFrameWidth);
                                }
                                ((ElementStyle)_item).setFrameWidth(_tmpFrameWidth);
                                final Float _tmpFrameHeight;
                                if (_cursor.isNull(_cursorIndexOfFrameHeight)) {
                                    _tmpFrameHeight = null;
                                } else {
                                    _tmpFrameHeight = _cursor.getFloat(_cursorIndexOfFrameHeight);
                                }
                                ((ElementStyle)_item).setFrameHeight(_tmpFrameHeight);
                                final Float _tmpArea;
                                if (_cursor.isNull(_cursorIndexOfArea)) {
                                    _tmpArea = null;
                                } else {
                                    _tmpArea = _cursor.getFloat(_cursorIndexOfArea);
                                }
                                ((ElementStyle)_item).setArea(_tmpArea);
                                final Float _tmpPerimeter;
                                if (_cursor.isNull(_cursorIndexOfPerimeter)) {
                                    _tmpPerimeter = null;
                                } else {
                                    _tmpPerimeter = _cursor.getFloat(_cursorIndexOfPerimeter);
                                }
                                ((ElementStyle)_item).setPerimeter(_tmpPerimeter);
                                // ViewedFromSide is read as a primitive int here, with no isNull
                                // check.
                                final int _tmpViewedFromSide;
                                _tmpViewedFromSide = _cursor.getInt(_cursorIndexOfViewedFromSide);
                                ((ElementStyle)_item).setViewedFromSide(_tmpViewedFromSide);
                                final String _tmpGraphics;
                                if (_cursor.isNull(_cursorIndexOfGraphics)) {
                                    _tmpGraphics = null;
                                } else {
                                    _tmpGraphics = _cursor.getString(_cursorIndexOfGraphics);
                                }
                                ((ElementStyle)_item).setGraphics(_tmpGraphics);
                                final String _tmpGraphicsOutside;
                                if (_cursor.isNull(_cursorIndexOfGraphicsOutside)) {
                                    _tmpGraphicsOutside = null;
                                } else {
                                    _tmpGraphicsOutside = _cursor.getString(_cursorIndexOfGraphicsOutside);
                                }
                                ((ElementStyle)_item).setGraphicsOutside(_tmpGraphicsOutside);
                                final String _tmpHafl;
                                if (_cursor.isNull(_cursorIndexOfHafl)) {
                                    _tmpHafl = null;
                                } else {
                                    _tmpHafl = _cursor.getString(_cursorIndexOfHafl);
                                }
                                ((ElementStyle)_item).setHafl(_tmpHafl);
                                final String _tmpQuotedSize;
                                if (_cursor.isNull(_cursorIndexOfQuotedSize)) {
                                    _tmpQuotedSize = null;
                                } else {
                                    _tmpQuotedSize = _cursor.getString(_cursorIndexOfQuotedSize);
                                }
                                ((ElementStyle)_item).setQuotedSize(_tmpQuotedSize);
                                final String _tmpPopularSize;
                                if (_cursor.isNull(_cursorIndexOfPopularSize)) {
                                    _tmpPopularSize = null;
                                } else {
                                    _tmpPopularSize = _cursor.getString(_cursorIndexOfPopularSize);
                                }
                                ((ElementStyle)_item).setPopularSize(_tmpPopularSize);
                                final String _tmpMeasuredValuesOutside;
                                if (_cursor.isNull(_cursorIndexOfMeasuredValuesOutside)) {
                                    _tmpMeasuredValuesOutside = null;
                                } else {
                                    _tmpMeasuredValuesOutside = _cursor.getString(_cursorIndexOfMeasuredValuesOutside);
                                }
                                ((ElementStyle)_item).setMeasuredValuesOutside(_tmpMeasuredValuesOutside);
                                final String _tmpMeasuredValuesInside;
                                if (_cursor.isNull(_cursorIndexOfMeasuredValuesInside)) {
                                    _tmpMeasuredValuesInside = null;
                                } else {
                                    _tmpMeasuredValuesInside = _cursor.getString(_cursorIndexOfMeasuredValuesInside);
                                }
                                ((ElementStyle)_item).setMeasuredValuesInside(_tmpMeasuredValuesInside);
                                final String _tmpTopLiteDesignStyleId;
                                if (_cursor.isNull(_cursorIndexOfTopLiteDesignStyleId)) {
                                    _tmpTopLiteDesignStyleId = null;
                                } else {
                                    _tmpTopLiteDesignStyleId = _cursor.getString(_cursorIndexOfTopLiteDesignStyleId);
                                }
                                ((ElementStyle)_item).setTopLiteDesignStyleId(_tmpTopLiteDesignStyleId);
                                final String _tmpMainLiteDesignStyleId;
                                if (_cursor.isNull(_cursorIndexOfMainLiteDesignStyleId)) {
                                    _tmpMainLiteDesignStyleId = null;
                                } else {
                                    _tmpMainLiteDesignStyleId = _cursor.getString(_cursorIndexOfMainLiteDesignStyleId);
                                }
                                ((ElementStyle)_item).setMainLiteDesignStyleId(_tmpMainLiteDesignStyleId);
                                final String _tmpBottomLiteDesignStyleId;
                                if (_cursor.isNull(_cursorIndexOfBottomLiteDesignStyleId)) {
                                    _tmpBottomLiteDesignStyleId = null;
                                } else {
                                    _tmpBottomLiteDesignStyleId = _cursor.getString(_cursorIndexOfBottomLiteDesignStyleId);
                                }
                                ((ElementStyle)_item).setBottomLiteDesignStyleId(_tmpBottomLiteDesignStyleId);
                                // The lite heights are read with no null checks. An item with no
                                // ItemSolution row has NULL in all three, read through getFloat.
                                final float _tmpTopLiteHeight;
                                _tmpTopLiteHeight = _cursor.getFloat(_cursorIndexOfTopLiteHeight);
                                ((ElementStyle)_item).setTopLiteHeight(_tmpTopLiteHeight);
                                final float _tmpMainLiteHeight;
                                _tmpMainLiteHeight = _cursor.getFloat(_cursorIndexOfMainLiteHeight);
                                ((ElementStyle)_item).setMainLiteHeight(_tmpMainLiteHeight);
                                final float _tmpBottomLiteHeight;
                                _tmpBottomLiteHeight = _cursor.getFloat(_cursorIndexOfBottomLiteHeight);
                                ((ElementStyle)_item).setBottomLiteHeight(_tmpBottomLiteHeight);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            // The pooled query is released after this one-shot read, unlike in
                            // observeByProject, where it stays bound.
                            _statement.release();
                        }
                    }
                }, $completion);
    }

    /**
     * Counts the project's Item rows and hands back that count as a Long. For example, a project
     * with three items gives 3, and one with none gives 0.
     */
    @Override
    public Object getLatestIdByProject(final long projectId,
                                                            final Continuation<? super Long> $completion) {
        // COUNT(Item.Id) counts only rows whose Id is not NULL among those with the given
        // ProjectId.
        final String _sql = "SELECT COUNT(Item.Id)  FROM Item WHERE ProjectId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, projectId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<Long>() {
                    @Override
                    public Long call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            final Long _result;
                            // An aggregate with no GROUP BY always yields exactly one row, and
                            // COUNT never returns NULL. So the first branch is taken and the
                            // result is a number, 0 for an empty project.
                            if (_cursor.moveToFirst()) {
                                final Long _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getLong(0);
                                }
                                _result = _tmp;
                            } else {
                                _result  = null;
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
     * Returns the largest ItemNo among the project's items as an Integer, or null when there is
     * none. For example, ItemNo values 1, 2 and 5 give 5.
     */
    @Override
    public Object countByProject(final long projectId,
                                                      final Continuation<? super Integer> $completion) {
        // MAX ignores NULL ItemNo values, and it returns NULL when the project has no rows or
        // every ItemNo is NULL.
        final String _sql = "SELECT MAX(ItemNo) FROM Item WHERE ProjectId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, projectId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            final Integer _result;
                            if (_cursor.moveToFirst()) {
                                final Integer _tmp;
                                // That NULL reaches the caller as a null Integer, not 0, so
                                // callers must handle null.
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(0);
                                }
                                _result = _tmp;
                            } else {
                                _result  = null;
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
     * Looks up one other item in the same project with the same item type. It only reads; it
     * inserts nothing. The continuation receives that item's Id, or null.
     */
    @Override
    public Object insertItem(final long projectId, final long itemId,
                                              final int itemType, final Continuation<? super Long> $completion) {
        // The implicit join keeps items that have at least one Itemsolution row. Rows with a NULL
        // MainLiteDesignStyleId also fail the != test, since a comparison with NULL is not true.
        // The given itemId is excluded, and ordering by Id descending with LIMIT 1 picks the
        // highest remaining Id.
        final String _sql = "SELECT distinct item.ID FROM Item item , Itemsolution solution Where item.Id == solution.ItemId and item.ProjectId = ? and item.ItemType = ? and item.Id !=? and solution.MainLiteDesignStyleId != '' Order by item.Id desc LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        // The placeholders are bound in SQL order: 1 is ProjectId, 2 is ItemType and 3 is the
        // excluded Id. For example, projectId 7, itemId 40 and itemType 2 look for the highest Id
        // other than 40 among type-2 items of project 7.
        int i = 1;
        _statement.bindLong(i, projectId);
        int i_1 = 2;
        _statement.bindLong(i_1, itemType);
        _statement.bindLong(3, itemId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<Long>() {
                    @Override
                    public Long call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            final Long _result;
                            // No qualifying item leaves the cursor empty, and the continuation
                            // then receives null.
                            if (_cursor.moveToFirst()) {
                                final Long _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getLong(0);
                                }
                                _result = _tmp;
                            } else {
                                _result  = null;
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
     * Reads every item of a project into LabelConfig objects. Each Item column and each attribute
     * subquery is copied into a LabelConfig property.
     */
    @Override
    public Object getItemsByProject(final long projectId,
                                                         final Continuation<? super List<LabelConfig>> $completion) {
        // This query has no ItemSolution join. GROUP BY Item.Id therefore only keeps one row per
        // item, and each aliased subquery is NULL when the item has no attribute row with that
        // AttributeId.
        final String _sql = "SELECT Item.ItemNo, Item.Reference, Item.Location, Item.Description, Item.InstallationNote, Item.InstallationType, \n" +
                "Item.FrameWidth, Item.FrameHeight, Item.ViewedFromSide,\n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 4 AND ItemAttribute.ItemId = Item.Id) as QuotedSize, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 3 AND ItemAttribute.ItemId = Item.Id) as MeasuredValuesOutside, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 2 AND ItemAttribute.ItemId = Item.Id) as MeasuredValuesInside, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 9 AND ItemAttribute.ItemId = Item.Id) as MMAModelInside, \n" +
                "(SELECT ItemAttribute.Value FROM ItemAttribute \n" +
                "WHERE ItemAttribute.AttributeId = 10 AND ItemAttribute.ItemId = Item.Id) as MMAModelOutside \n" +
                "FROM Item \n" +
                "WHERE Item.ProjectId = ? \n" +
                "GROUP BY Item.Id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, projectId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<LabelConfig>>() {
                    @Override
                    public List<LabelConfig> call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            // The indices follow this select list, 0 through 13. Reordering the
                            // SQL requires the same change here.
                            final int _cursorIndexOfItemNo = 0;
                            final int _cursorIndexOfReference = 1;
                            final int _cursorIndexOfLocation = 2;
                            final int _cursorIndexOfDescription = 3;
                            final int _cursorIndexOfInstallationNote = 4;
                            final int _cursorIndexOfInstallationType = 5;
                            final int _cursorIndexOfFrameWidth = 6;
                            final int _cursorIndexOfFrameHeight = 7;
                            final int _cursorIndexOfViewedFromSide = 8;
                            final int _cursorIndexOfQuotedSize = 9;
                            final int _cursorIndexOfMeasuredValuesOutside = 10;
                            final int _cursorIndexOfMeasuredValuesInside = 11;
                            final int _cursorIndexOfMMAModelInside = 12;
                            final int _cursorIndexOfMMAModelOutside = 13;
                            final List<LabelConfig> _result = new ArrayList<LabelConfig>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final LabelConfig _item;
                                // Item columns go into LabelConfig setters by position. ItemNo
                                // goes to the title, Reference to the subtitle, Location to the
                                // footer, Description to the caption and InstallationNote to the
                                // error field, and nullable ones keep NULL as null.
                                _item = new LabelConfig();
                                final Integer _tmpTitle;
                                if (_cursor.isNull(_cursorIndexOfItemNo)) {
                                    _tmpTitle = null;
                                } else {
                                    _tmpTitle = _cursor.getInt(_cursorIndexOfItemNo);
                                }
                                ((LabelConfig)_item).setTitle(_tmpTitle);
                                final String _tmpSubtitle;
                                if (_cursor.isNull(_cursorIndexOfReference)) {
                                    _tmpSubtitle = null;
                                } else {
                                    _tmpSubtitle = _cursor.getString(_cursorIndexOfReference);
                                }
                                ((LabelConfig)_item).setSubtitle(_tmpSubtitle);
                                final String _tmpFooter;
                                if (_cursor.isNull(_cursorIndexOfLocation)) {
                                    _tmpFooter = null;
                                } else {
                                    _tmpFooter = _cursor.getString(_cursorIndexOfLocation);
                                }
                                ((LabelConfig)_item).setFooter(_tmpFooter);
                                final String _tmpCaption;
                                if (_cursor.isNull(_cursorIndexOfDescription)) {
                                    _tmpCaption = null;
                                } else {
                                    _tmpCaption = _cursor.getString(_cursorIndexOfDescription);
                                }
                                ((LabelConfig)_item).setCaption(_tmpCaption);
                                final String _tmpError;
                                if (_cursor.isNull(_cursorIndexOfInstallationNote)) {
                                    _tmpError = null;
                                } else {
                                    _tmpError = _cursor.getString(_cursorIndexOfInstallationNote);
                                }
                                ((LabelConfig)_item).setError(_tmpError);
                                // InstallationType is read as a primitive int, with no null check,
                                // into the row count.
                                final int _tmpRowCount;
                                _tmpRowCount = _cursor.getInt(_cursorIndexOfInstallationType);
                                ((LabelConfig)_item).setRowCount(_tmpRowCount);
                                final Float _tmpMinWidth;
                                if (_cursor.isNull(_cursorIndexOfFrameWidth)) {
                                    _tmpMinWidth = null;
                                } else {
                                    _tmpMinWidth = _cursor.getFloat(_cursorIndexOfFrameWidth);
                                }
                                ((LabelConfig)_item).setMinWidth(_tmpMinWidth);
                                final Float _tmpMinHeight;
                                if (_cursor.isNull(_cursorIndexOfFrameHeight)) {
                                    _tmpMinHeight = null;
                                } else {
                                    _tmpMinHeight = _cursor.getFloat(_cursorIndexOfFrameHeight);
                                }
                                ((LabelConfig)_item).setMinHeight(_tmpMinHeight);
                                // ViewedFromSide is read as a primitive int into the position, as
                                // in getAllByProject.
                                final int _tmpPosition;
                                _tmpPosition = _cursor.getInt(_cursorIndexOfViewedFromSide);
                                ((LabelConfig)_item).setPosition(_tmpPosition);
                                final String _tmpPlaceholder;
                                if (_cursor.isNull(_cursorIndexOfQuotedSize)) {
                                    _tmpPlaceholder = null;
                                } else {
                                    _tmpPlaceholder = _cursor.getString(_cursorIndexOfQuotedSize);
                                }
                                ((LabelConfig)_item).setPlaceholder(_tmpPlaceholder);
                                final String _tmpHelper;
                                if (_cursor.isNull(_cursorIndexOfMeasuredValuesOutside)) {
                                    _tmpHelper = null;
                                } else {
                                    _tmpHelper = _cursor.getString(_cursorIndexOfMeasuredValuesOutside);
                                }
                                ((LabelConfig)_item).setHelper(_tmpHelper);
                                final String _tmpWarning;
                                if (_cursor.isNull(_cursorIndexOfMeasuredValuesInside)) {
                                    _tmpWarning = null;
                                } else {
                                    _tmpWarning = _cursor.getString(_cursorIndexOfMeasuredValuesInside);
                                }
                                ((LabelConfig)_item).setWarning(_tmpWarning);
                                // The last two subqueries, aliased MMAModelInside and
                                // MMAModelOutside, go as strings into the note and max-lines
                                // setters. Either is null when that attribute row is missing.
                                final String _tmpNote;
                                if (_cursor.isNull(_cursorIndexOfMMAModelInside)) {
                                    _tmpNote = null;
                                } else {
                                    _tmpNote = _cursor.getString(_cursorIndexOfMMAModelInside);
                                }
                                ((LabelConfig)_item).setNote(_tmpNote);
                                final String _tmpMaxLines;
                                if (_cursor.isNull(_cursorIndexOfMMAModelOutside)) {
                                    _tmpMaxLines = null;
                                } else {
                                    _tmpMaxLines = _cursor.getString(_cursorIndexOfMMAModelOutside);
                                }
                                ((LabelConfig)_item).setMaxLines(_tmpMaxLines);
                                _result.add(_item);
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
     * Counts the project's items of one item type. The continuation receives the count as an
     * Integer.
     */
    @Override
    public Object countByType(final long projectId, final int type,
                                               final Continuation<? super Integer> $completion) {
        final String _sql = "Select Count(Id) From Item Where ItemType = ? and ProjectId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The parameter order follows the SQL, not the method signature: type is bound at 1 for
        // ItemType and projectId at 2 for ProjectId. Swapping them would count the wrong rows
        // without any error.
        int i = 1;
        _statement.bindLong(i, type);
        _statement.bindLong(2, projectId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            final Integer _result;
                            // COUNT with no GROUP BY gives one non-NULL row, so the result is a
                            // number, 0 when nothing matches.
                            if (_cursor.moveToFirst()) {
                                final Integer _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(0);
                                }
                                _result = _tmp;
                            } else {
                                _result  = null;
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
     * Lists distinct positive frame heights, each with its reference, for items of one type in a
     * project whose Reference differs from the one given. Each row becomes one PopularSizes.
     */
    @Override
    public Object findByTypeAndReference(final long projectId, final int
            type, final String reference, final
                                                              Continuation<? super List<PopularSizes>> $completion) {
        // SQLite lets WHERE use the Dimension alias, which here stands for FrameHeight. DISTINCT
        // works on the (Dimension, Reference) pair. For example, rows (1200, A), (1200, A) and (0,
        // B), queried with reference C, give the single pair (1200, A).
        final String _sql = "SELECT DISTINCT FrameHeight as Dimension, Reference FROM Item WHERE ProjectId = ? AND ItemType = ? AND Dimension > 0 AND Reference != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int i = 1;
        _statement.bindLong(i, projectId);
        int i_1 = 2;
        _statement.bindLong(i_1, type);
        int i_2 = 3;
        // A null reference binds NULL. Reference != NULL is never true in SQL, so the query then
        // returns an empty list. Rows whose own Reference is NULL are excluded the same way.
        if (reference == null) {
            _statement.bindNull(i_2);
        } else {
            _statement.bindString(i_2, reference);
        }
        // A CancellationSignal is created directly here, not through DBUtil. It is passed to
        // CoroutinesRoom.execute like the one-shot reads above.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<PopularSizes>>() {
                    @Override
                    public List<PopularSizes> call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            final int _cursorIndexOfDimension = 0;
                            final int _cursorIndexOfReference = 1;
                            final List<PopularSizes> _result = new ArrayList<PopularSizes>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final PopularSizes _item;
                                final float _tmpDimension;
                                // Dimension is read as a primitive float without a null check. The
                                // Dimension > 0 filter already keeps NULL heights out of the
                                // result.
                                _tmpDimension = _cursor.getFloat(_cursorIndexOfDimension);
                                final String _tmpReference;
                                if (_cursor.isNull(_cursorIndexOfReference)) {
                                    _tmpReference = null;
                                } else {
                                    _tmpReference = _cursor.getString(_cursorIndexOfReference);
                                }
                                // PopularSizes is built through its constructor with the dimension
                                // and reference, not through setters as the other result types
                                // are.
                                _item = new PopularSizes(_tmpDimension, _tmpReference);
                                _result.add(_item);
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
     * Same search as findByTypeAndReference, but it lists distinct positive frame widths with
     * their references. The same null rules apply: a null reference gives an empty list.
     */
    @Override
    public Object searchByTypeAndReference(final long projectId, final
                                              int type, final String reference,
                                              final Continuation<? super List<PopularSizes>> $completion) {
        // Here Dimension stands for FrameWidth. The filters are the same as in the height search,
        // only written in a different order, which does not change the rows returned.
        final String _sql = "SELECT DISTINCT FrameWidth as Dimension, Reference FROM Item WHERE ProjectId = ? AND ItemType = ? AND Reference != ? AND Dimension > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int i = 1;
        _statement.bindLong(i, projectId);
        int i_1 = 2;
        _statement.bindLong(i_1, type);
        int i_2 = 3;
        if (reference == null) {
            _statement.bindNull(i_2);
        } else {
            _statement.bindString(i_2, reference);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<PopularSizes>>() {
                    @Override
                    public List<PopularSizes> call() {
                        final Cursor _cursor = database.query(_statement, null);
                        try {
                            final int _cursorIndexOfDimension = 0;
                            final int _cursorIndexOfReference = 1;
                            final List<PopularSizes> _result = new ArrayList<PopularSizes>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final PopularSizes _item;
                                final float _tmpDimension;
                                _tmpDimension = _cursor.getFloat(_cursorIndexOfDimension);
                                final String _tmpReference;
                                if (_cursor.isNull(_cursorIndexOfReference)) {
                                    _tmpReference = null;
                                } else {
                                    _tmpReference = _cursor.getString(_cursorIndexOfReference);
                                }
                                _item = new PopularSizes(_tmpDimension, _tmpReference);
                                _result.add(_item);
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
     * Reports an empty list of converter classes. Every value in this DAO is bound and read as a
     * primitive, string or boxed number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

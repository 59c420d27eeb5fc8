package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.utilities.FileHelper;
import com.valvira.measure.utilities.wenum.DimensionTypeEnum;
import com.valvira.measure.utilities.wenum.ViewedFrom;

import app.model.MeasurementType;

import java.util.Locale;

/**
 * Reads and writes the item rows of the earlier version's item screen in the app's database
 * (Room's Item table). Cursors come in the earlier version's column order; each closes its own
 * connection when closed.
 */
public class ItemRepository {

    private ItemRepository() {
    }

    /** An item number shown with leading zeros, e.g. ("7", 4) gives "0007". */
    public static String formatProjectNo(String number, int digits) {
        try {
            return String.format(Locale.US, "%0" + digits + "d", Integer.parseInt(number.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    /**
     * The item row: 0 id, 1 project, 2 type, 3 reference, 4 location, 5 other location, 6 and 7
     * the inside and outside measurement datum, 8 audio note, 9 note, 10 item number, 11 material,
     * 12 vertical offset, 13 depth, 14 latitude, 15 longitude (of the project's site). The current
     * rows keep no other location, audio or offsets: those columns are empty. The datum is the
     * side's dimension type (DimensionTypeEnum ordinal) from its measured values (dimensionType).
     */
    public static Cursor queryItem(int itemId) {
        return new CursorWrapper(query("SELECT I.Id, I.ProjectId, I.ItemType, I.Reference, I.Location, NULL,"
                + " (SELECT Value FROM main.ItemAttribute WHERE ItemId = I.Id AND AttributeId = ?),"
                + " (SELECT Value FROM main.ItemAttribute WHERE ItemId = I.Id AND AttributeId = ?),"
                + " NULL, I.Description, CAST(I.ItemNo AS TEXT), I.MaterialId, NULL, NULL,"
                + " P.Latitude, P.Longitude FROM main.Item AS I LEFT JOIN main.Project AS P"
                + " ON P.Id = I.ProjectId WHERE I.Id = ?", MEASURED_VALUES[0], MEASURED_VALUES[1], String.valueOf(itemId))) {
            @Override
            public int getInt(int column) {
                return column == 6 || column == 7 ? dimensionType(getString(column)) : super.getInt(column);
            }
        };
    }

    /** Where the current item screens keep a side's measured values (JSON): attribute 2 inside, 3 outside. */
    private static final String[] MEASURED_VALUES = {"2", "3"};

    /** The DimensionTypeEnum ordinal of a side's measured values: their MeasurementType (dimensionType), by name. */
    private static int dimensionType(String measuredValues) {
        return measuredValues == null ? DimensionTypeEnum.None.ordinal() : ItemState.dimensionTypeNamed(MeasurementType.Companion.titleById(
                JsonParser.parseString(measuredValues).getAsJsonObject().get("dimensionType").getAsInt()));
    }

    /** Keeps each side's dimension type in its measured values, as the MeasurementType of that name; None leaves them as they are. */
    private static void saveDimensionTypes(SQLiteDatabase db, ItemState item) {
        for (int side = ViewedFrom.Inside.ordinal(); side <= ViewedFrom.Outside.ordinal(); side++) {
            if (item.getMeasureType(side) != DimensionTypeEnum.None.ordinal()) {
                String[] key = {String.valueOf(item.getProjectId()), MEASURED_VALUES[side]};
                Cursor stored = db.rawQuery("SELECT Value FROM main.ItemAttribute WHERE ItemId = ? AND AttributeId = ?", key);
                JsonObject values = stored.moveToFirst()
                        ? JsonParser.parseString(stored.getString(0)).getAsJsonObject() : new JsonObject();
                stored.close();
                String name = DimensionTypeEnum.values()[item.getMeasureType(side)].name().replace("_", "");
                values.addProperty("dimensionType", MeasurementType.valueOf(name).getId());
                ContentValues row = new ContentValues();
                row.put("Value", values.toString());
                if (db.update("main.ItemAttribute", row, "ItemId = ? AND AttributeId = ?", key) == 0) {
                    row.put("ItemId", item.getProjectId());
                    row.put("AttributeId", MEASURED_VALUES[side]);
                    db.insert("main.ItemAttribute", null, row);
                }
            }
        }
    }

    /** The ids (column 0) of the project's items of this type, oldest first. */
    public static Cursor queryItemsOfType(int itemType, int projectId) {
        return query("SELECT Id FROM main.Item WHERE ItemType = ? AND ProjectId = ? ORDER BY Id",
                String.valueOf(itemType), String.valueOf(projectId));
    }

    /** The project's items: 0 id, 1 item number, by number, so the last row holds the highest. */
    public static Cursor queryItemNumbers(int projectId) {
        return query("SELECT Id, CAST(ItemNo AS TEXT) FROM main.Item WHERE ProjectId = ? ORDER BY ItemNo",
                String.valueOf(projectId));
    }

    /**
     * Updates the project's item with this number from the item and the texts, and keeps the
     * picture of the side viewed (photo and drawing) where the detail page reads it.
     */
    public static void saveItem(String note, String itemNo, String installationNote, String reference,
                                ItemState item, boolean redrawPending, Bitmap bitmap, boolean finishAction) {
        SQLiteDatabase db = DatabaseHelper.openConnection(WMMApplication.getContext());
        try {
            db.update("main.Item", values(note, installationNote, reference, item),
                    "ProjectId = ? AND ItemNo = ?",
                    new String[]{String.valueOf(item.getItemId()), String.valueOf(number(itemNo))});
            saveDimensionTypes(db, item);
        } finally {
            db.close();
        }
        savePicture(item, bitmap);
    }

    /**
     * Adds the item to its project and keeps the new row's id in the item, and its picture as
     * saveItem does; returns the project id, under which the next save finds the row.
     */
    public static int insertItem(String note, String itemNo, String installationNote, String reference,
                                 ItemState item, Bitmap bitmap) {
        SQLiteDatabase db = DatabaseHelper.openConnection(WMMApplication.getContext());
        try {
            ContentValues values = values(note, installationNote, reference, item);
            values.put("ProjectId", item.getItemId());
            values.put("ItemNo", number(itemNo));
            values.put("ViewedFromSide", 0);
            values.put("InstallationType", 0);
            long id = db.insertOrThrow("main.Item", null, values);
            item.setJobId((int) id);
            saveDimensionTypes(db, item);
        } finally {
            db.close();
        }
        savePicture(item, bitmap);
        return item.getItemId();
    }

    /** Writes the side's picture under the TEMP email image name that Item_Detail shows; without one, nothing. */
    private static void savePicture(ItemState item, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        FileHelper.INSTANCE.saveBitmapAsJpeg(WMMApplication.storagePath + ImageUtils.buildFileName("TEMP",
                item.getProjectId(), item.getItemNo(), item.getViewedFrom()) + ImageUtils.getExtension("emailimages"), bitmap, true);
    }

    private static ContentValues values(String note, String installationNote, String reference, ItemState item) {
        ContentValues values = new ContentValues();
        values.put("ItemType", item.getItemType());
        values.put("Reference", reference);
        values.put("Location", item.getLocation());
        values.put("Description", note);
        values.put("InstallationNote", installationNote);
        values.put("MaterialId", item.getMaterialId());
        values.put("Price", item.getProductPrice());
        values.put("InstallationPrice", item.getInstallationPrice());
        values.put("Area", item.getArea());
        values.put("Perimeter", item.getPerimeter());
        float width = item.hasFrameSize() ? item.getFrameWidth() : item.getWidth(ViewedFrom.Inside.ordinal());
        float height = item.hasFrameSize() ? item.getFrameHeight() : item.getHeight(ViewedFrom.Inside.ordinal());
        if (width > 0 && height > 0) {
            values.put("FrameWidth", width);
            values.put("FrameHeight", height);
        }
        values.put("LastModifiedOn", System.currentTimeMillis());
        return values;
    }

    private static int number(String itemNo) {
        return Integer.parseInt(itemNo.trim());
    }

    private static Cursor query(String sql, String... args) {
        final SQLiteDatabase db = DatabaseHelper.openConnection(WMMApplication.getContext());
        return new CursorWrapper(db.rawQuery(sql, args)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }
}

package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.utilities.FileHelper;

import app.model.StoredFileType;
import app.model.ViewSide;

/** Paths of an item's photo files before and after the inside/outside ("viewed from") renaming. */
public final class ItemPathHelper {

    private ItemPathHelper() {
    }

    /**
     * For an item id: 0 its inside photo, 1 that photo's viewed-from-both-sides name, 2 its outside
     * photo, 3 that photo's new name; null when no such item.
     */
    public static String[] getPaths(int itemId) {
        Context context = WMMApplication.getContext();
        SQLiteDatabase db = DatabaseHelper.openConnection(context);
        try {
            Cursor cursor = db.rawQuery("SELECT Project.ProjectNo, Item.ItemNo FROM main.Item JOIN main.Project"
                    + " ON Project.Id = Item.ProjectId WHERE Item.Id = ?", new String[]{String.valueOf(itemId)});
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                String projectNo = cursor.getString(0);
                String itemNo = cursor.getString(1);
                return new String[]{
                        FileHelper.INSTANCE.buildFilePath(context, StoredFileType.IMG_INSIDE, projectNo, itemNo),
                        FileHelper.INSTANCE.getOtherSideImagePath(context, ViewSide.INSIDE.getId(), projectNo, itemNo),
                        FileHelper.INSTANCE.buildFilePath(context, StoredFileType.IMG_OUTSIDE, projectNo, itemNo),
                        FileHelper.INSTANCE.getOtherSideImagePath(context, ViewSide.OUTSIDE.getId(), projectNo, itemNo)};
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
    }
}

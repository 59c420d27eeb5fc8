package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's items out of its database as JSON for the export menu: the rows of the item
 * table, those of one project or (null) all.
 */
public class DataExporter {
    private final Context context;
    private final boolean includeEmpty;

    public DataExporter(Context context, boolean includeEmpty) {
        this.context = context;
        this.includeEmpty = includeEmpty;
    }

    /** The item rows of the project (all when null), with at most [depth] levels kept (unused: flat rows). */
    public JSONArray export(String projectId, int depth) {
        JSONArray rows = new JSONArray();
        SQLiteDatabase db = DatabaseHelper.openConnection(context);
        try (Cursor c = projectId == null
                ? db.rawQuery("SELECT * FROM main.Item", null)
                : db.rawQuery("SELECT * FROM main.Item WHERE ProjectId = ?", new String[]{projectId})) {
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    if (includeEmpty || !c.isNull(i)) {
                        row.put(c.getColumnName(i), c.isNull(i) ? JSONObject.NULL : c.getString(i));
                    }
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return rows;
    }
}

package unnamed;

import android.database.Cursor;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.data.WMMRoomDatabase;
import com.valvira.measure.model.ProjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the earlier project list's rows from the app's Room database (WMMRoomDatabase): the
 * projects the current list shows, newest first and the demo project ahead on a tie.
 */
public class ProjectLoader {

    /** Every project's id, number and demo flag (DemoProjectEnum ordinal: 1 for the demo). */
    public List<ProjectModel> load() {
        List<ProjectModel> projects = new ArrayList<>();
        Cursor cursor = WMMRoomDatabase.Companion.getDatabase(WMMApplication.getContext()).getOpenHelper()
                .getReadableDatabase()
                .query("SELECT Id, ProjectNo, IsDemo FROM Project ORDER BY LastModifiedOn DESC, IsDemo DESC");
        try {
            while (cursor.moveToNext()) {
                ProjectModel project = new ProjectModel();
                project.setId(cursor.getInt(0));
                project.setProjectNo(cursor.getString(1));
                project.setDemoFlag(cursor.getInt(2));
                projects.add(project);
            }
        } finally {
            cursor.close();
        }
        return projects;
    }
}

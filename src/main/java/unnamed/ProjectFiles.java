package unnamed;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.utilities.FileHelper;

/** The files of a deleted project: its folder, as the current list's delete removes it. */
public final class ProjectFiles {

    private ProjectFiles() {
    }

    /** Removes the folder of the project ProjectDbDeleter has just deleted. */
    public static void delete(int projectId) {
        String projectNo = ProjectDbDeleter.deletedNumbers.remove(projectId);
        if (projectNo != null) {
            FileHelper.INSTANCE.deleteProjectDirectory(WMMApplication.getContext(), projectNo);
        }
    }
}

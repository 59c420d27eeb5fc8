package unnamed;

import java.io.File;

/** Deletes folders of the earlier version's file layout. */
public class FileHelper {

    /** Deletes a folder with all it holds. */
    public boolean deleteFolder(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        return folder.delete();
    }

    /** Deletes the folder at this path with all it holds. */
    public boolean deleteFolder(String path) {
        return deleteFolder(new File(path));
    }
}

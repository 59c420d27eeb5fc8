package unnamed;

/**
 * A forced update the remote configuration asks for: its type (1 = the installed version must be
 * updated, 0 = none) and the name of the update's file in the app folder.
 */
public class UpdateInfo {

    private final int forceUpdateType;
    private final String fileName;

    public UpdateInfo(int forceUpdateType, String fileName) {
        this.forceUpdateType = forceUpdateType;
        this.fileName = fileName;
    }

    public int getForceUpdateType() {
        return forceUpdateType;
    }

    public String getFileName() {
        return fileName;
    }
}

package unnamed;

/**
 * The default project values stored on first start (AppPreferences.setProjectDefaults); they start
 * empty and no screen of this version reads them back.
 */
public class ProjectDefaults {
}

package unnamed;

/**
 * The default profile settings stored on first start (AppPreferences.setDefaultProfileSettings);
 * they start empty and no screen of this version reads them back.
 */
public class DefaultProfileSettings {
}

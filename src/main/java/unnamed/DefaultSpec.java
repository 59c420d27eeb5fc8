package unnamed;

/**
 * The default item specification stored on first start (AppPreferences.setDefaultSpec); it starts
 * empty and no screen of this version reads it back.
 */
public class DefaultSpec {
}

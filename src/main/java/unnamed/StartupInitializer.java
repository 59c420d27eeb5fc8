package unnamed;

/**
 * The earlier version's start-up step made in WMMApplication.onCreate. What it prepared (the
 * preferences and the database) the current application (WmApplication) prepares before any
 * screen opens, so making one has nothing left to do.
 */
public class StartupInitializer {
}

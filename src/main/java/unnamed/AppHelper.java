package unnamed;

/**
 * The earlier version's shared helper that WMMApplication holds (WMMApplication.helper); no screen
 * calls a member of it.
 */
public class AppHelper {
}

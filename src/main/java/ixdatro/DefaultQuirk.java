package ixdatro;

import quirk.Quirk;

/**
 * The quirk entry present on every device, after any device-specific ones.
 */
public final class DefaultQuirk implements Quirk {
}

package quirk;

/**
 * A device-specific behaviour that the app works around; QuirkPolicy lists the ones that apply to
 * the device it runs on.
 */
public interface Quirk {
}

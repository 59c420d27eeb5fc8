package quirk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The quirks that apply to this device, in order, with the version of the list they come from.
 */
public final class QuirkPolicy {
    private final int version;
    private final List<Quirk> quirks;

    public QuirkPolicy(int version, List<? extends Quirk> quirks) {
        this.version = version;
        this.quirks = Collections.unmodifiableList(new ArrayList<>(quirks));
    }

    public int getVersion() {
        return version;
    }

    /** All the quirks, in the order given. */
    public List<Quirk> getAll() {
        return quirks;
    }

    /** Whether a quirk of the given type applies. */
    public boolean contains(Class<? extends Quirk> type) {
        return get(type) != null;
    }

    /** The first quirk of the given type, or null. */
    public <T extends Quirk> T get(Class<T> type) {
        for (Quirk quirk : quirks) {
            if (type.isInstance(quirk)) {
                return type.cast(quirk);
            }
        }
        return null;
    }
}

package app.savedstate

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry.SavedStateProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.savedstate.SavedStateRegistry

/**
 * Provides saved state either for an [AppCompatActivity] (kind 0) or for the set of
 * class names to restore (kind 1).
 */
class SavedStateRestorer : SavedStateProvider {

    /**
     * Kind 1 holds a string set and is registered; kind 0 holds an AppCompatActivity and is never
     * registered here.
     */
    @JvmField
    val kind: Int
    @JvmField
    val value: Any

    constructor(registry: SavedStateRegistry) {
        this.kind = 1
        this.value = LinkedHashSet<String>()
        // Registering in the constructor means saveState can be called as soon as this exists.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: AppCompatActivity) {
        this.kind = 0
        this.value = activity
    }

    override fun saveState(): Bundle {
        val bundle = Bundle()
        when (kind) {
            // Kind 0 always returns an empty bundle.
            0 -> {
                (value as AppCompatActivity).getDelegate()
            }
            else -> {
                // The cast holds because only the kind-1 constructor sets a LinkedHashSet.
                @Suppress("UNCHECKED_CAST")
                bundle.putStringArrayList("classes_to_restore", ArrayList(value as Set<String>))
            }
        }
        return bundle
    }
}

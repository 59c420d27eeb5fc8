/*
 * Copies the input's entries into a new unfrozen MutablePreferences, lets the transform edit that
 * copy, and returns the copy.
 */
package app.datastore2

import java.util.Collections

internal class CopyPreferencesLambda(
    private val transform: suspend (t: MutablePreferences) -> Unit
) : suspend (Preferences) -> Preferences {
    override suspend operator fun invoke(preferences: Preferences): Preferences {
        // The input must be a MutablePreferences, or the cast throws.
        val mutablePreferences =
            MutablePreferences(
                Collections.unmodifiableMap(
                    (preferences as MutablePreferences).preferencesMap
                ).toMutableMap(),
                frozen = false
            )
        transform(mutablePreferences)
        return mutablePreferences
    }
}

package app.datastore2

import kotlinx.coroutines.flow.Flow
import p1.h_2
import p1.j0_2

internal class DelegatingDataStore(delegate: j0_2<Preferences>) : h_2<Preferences> {

    private val delegate: h_2<Preferences> = delegate
    // Freezes the transformed preferences before they are handed back to the delegate.
    override suspend fun a(transform: suspend (t: Preferences) -> Preferences): Preferences =
        this.delegate.a {
            // This throws ClassCastException if transform returns anything other than a
            // MutablePreferences. Freezing it makes later writes through it throw.
            val mutablePreferences = transform(it) as MutablePreferences
            mutablePreferences.frozen.set(true)
            mutablePreferences
        }

    override fun b(): Flow<Preferences> = this.delegate.b()
}

package app.datastore

import android.content.Context
import app.datastore2.DelegatingDataStore
import com.bumptech.glide.d_2
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * A lazy property that gets and caches the only [DelegatingDataStore] instance for the application context.
 *
 * @param produceMigrations produces list of DataMigration.
 * @param scope The CoroutineScope handed to the data store.
 */
public class DataStoreDelegate(
    private val produceMigrations: (Context) -> List<PreferencesMigration>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, DelegatingDataStore> {

    /** The data store name, used as the file name without the .preferences_pb extension. */
    val fileName: String = "firebase_session_settings"

    /**
     * Volatile so the unsynchronized first read sees a store published by another thread.
     */
    @Volatile
    private var cachedStore: DelegatingDataStore? = null

    internal val lock = Any()

    public override fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): DelegatingDataStore {
        // Double-checked: only the first caller under the lock creates the store, and every later
        // caller reuses it.
        return cachedStore ?: synchronized(lock) {
            if (cachedStore == null) {
                // The store is built from the application context, so any Context passed in yields
                // the same instance.
                val applicationContext = thisRef.applicationContext
                cachedStore = d_2.c(
                    produceMigrations(applicationContext),
                    scope,
                    InitializerTask(0, applicationContext, this)
                )
            }
            cachedStore!!
        }
    }

}

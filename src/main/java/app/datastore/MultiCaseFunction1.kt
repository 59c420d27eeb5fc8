/*
 * A Function1 that picks its behaviour by caseId, with one shared instance per case in the
 * companion. Case 0 ignores its input and returns an empty list, case 1 formats a preference
 * entry, case 2 ignores its input and returns a new SavedStateHandle, and any other id treats the
 * input as a KClass and returns its name through ClassNameCache.
 */
package app.datastore

import androidx.lifecycle.SavedStateHandle
import app.cache.ClassNameCache
import app.datastore2.PreferencesKey
import kotlin.reflect.KClass

class MultiCaseFunction1(private val caseId: Int) : Function1<Any?, Any?> {

  override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> emptyList<Nothing>()
        1 -> {
            // p1 must be a Map.Entry; a key named "theme" with value "dark" gives "  theme =
            // dark", two spaces of indent.
            val (key, value) = p1 as Map.Entry<PreferencesKey<*>, *>
            "  ${key.name} = $value"
        }
        2 -> SavedStateHandle()
        else -> with(ClassNameCache) { (p1 as KClass<*>).getClassName() }
    }

    companion object {
        val CallableArrayFactory = MultiCaseFunction1(0)
        val EntryLineProvider = MultiCaseFunction1(1)
        val NoArgConstructorFactory = MultiCaseFunction1(2)
        val KClassFunction = MultiCaseFunction1(3)

        /** One preference as an indented "name = value" line, for MutablePreferences.toString. */
        fun entryFormatter(entry: Map.Entry<PreferencesKey<*>, Any?>): String = EntryLineProvider(entry) as String
    }

}

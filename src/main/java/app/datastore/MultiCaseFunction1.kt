package app.datastore

import androidx.lifecycle.n0
import app.cache.ClassNameCache
import app.datastore2.PreferencesKey
import kotlin.reflect.KClass

class MultiCaseFunction1(private val caseId: Int) : Function1<Any?, Any?> {

  /**
   * Any caseId other than 0 to 2 is treated as a class-name lookup and casts p1 to KClass.
   */
  override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> emptyList<Nothing>()
        1 -> {
            val (key, value) = p1 as Map.Entry<PreferencesKey<*>, *>
            "  ${key.name} = $value"
        }
        2 -> n0()
        else -> ClassNameCache.getClassName(p1 as KClass<*>)
    }

    companion object {
        val CallableArrayFactory = MultiCaseFunction1(0)
        val EntryLineProvider = MultiCaseFunction1(1)
        val NoArgConstructorFactory = MultiCaseFunction1(2)
        val KClassFunction = MultiCaseFunction1(3)
    }

}

package app.di

import android.app.Application
import android.content.Context
import com.valvira.measure.WmApplication
import kotlin.reflect.KClass

/** Definition body that hands out the stored context; variant 0 returns it as [Application]. */
class ContextDefinition(val context: Context, val variant: Int) : (ta.c_2, qa.a_2) -> Any {

    /**
     * The cast throws ClassCastException if the stored context is not an Application.
     */
    override fun invoke(scope: ta.c_2, parameters: qa.a_2): Any = when (variant) {
        0 -> context as Application
        else -> context
    }
}

/**
 * Module body that registers the application context as a single instance.
 * Variant 0 binds it to both [Context] and [Application]; any other variant registers it as [Context] only.
 */
class AndroidContextModule(application: WmApplication, val variant: Int) : (pa.a_2) -> Unit {
    /**
     * Stored as Context so both variants read the same field.
     */
    val context: Context = application

    fun declare(module: pa.a_2) {
        when (variant) {
            0 -> {
                val definition = la.a_2(sa.a_2.e, Application::class, ContextDefinition(context, 0), emptyList())
                val factory = na.b_2(definition)
                module.a(factory)
                // The factory goes into module.c only when module.a is set.
                if (module.a) {
                    module.c.add(factory)
                }
                val pair = Pair(module, factory)
                val classes: Array<KClass<*>> = arrayOf(Context::class, Application::class)
                val beanDefinition = pair.second.a
                // Adds Context and Application to the definition's class list, so it carries both
                // types.
                beanDefinition.f = beanDefinition.f + classes
                // Builds one key per class from the class and the definition's c and a fields, and
                // registers the same factory under each key.
                for (kClass in classes) {
                    val key = y4.c_2.g(kClass, pair.second.a.c, pair.second.a.a)
                    pair.first.b(key, pair.second, true)
                }
            }
            else -> {
                // Passes variant 1, so this definition returns the context without the Application
                // cast.
                val definition = la.a_2(sa.a_2.e, Context::class, ContextDefinition(context, 1), emptyList())
                val factory = na.b_2(definition)
                module.a(factory)
                if (module.a) {
                    module.c.add(factory)
                }
                Pair(module, factory)
            }
        }
    }

    override fun invoke(module: pa.a_2) {
        declare(module)
    }
}

package app.di

import android.app.Application
import android.content.Context
import com.valvira.measure.WmApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import kotlin.reflect.KClass

/** Definition body that hands out the stored context; variant 0 returns it as [Application]. */
class ContextDefinition(val context: Context, val variant: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * The cast throws ClassCastException if the stored context is not an Application.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (variant) {
        0 -> context as Application
        else -> context
    }
}

/**
 * Module body that registers the application context as a single instance.
 * Variant 0 binds it to both [Context] and [Application]; any other variant registers it as [Context] only.
 */
class AndroidContextModule(application: WmApplication, val variant: Int) : (Module) -> Unit {
    /**
     * Stored as Context so both variants read the same field.
     */
    val context: Context = application

    fun declare(module: Module) {
        when (variant) {
            0 -> {
                val definition = ContextDefinition(context, 0)
                // Koin's single registers the definition in the root scope and, for a module
                // created at start, among its eager instances.
                val pair = module.single<Application> { parameters -> definition(this, parameters) as Application }
                val classes: Array<KClass<*>> = arrayOf(Context::class, Application::class)
                // Adds Context and Application to the definition's class list and registers the
                // same factory under each of them, so it carries both types.
                pair.binds(classes)
            }
            else -> {
                // Passes variant 1, so this definition returns the context without the Application
                // cast.
                val definition = ContextDefinition(context, 1)
                module.single<Context> { parameters -> definition(this, parameters) as Context }
            }
        }
    }

    override fun invoke(module: Module) {
        declare(module)
    }
}

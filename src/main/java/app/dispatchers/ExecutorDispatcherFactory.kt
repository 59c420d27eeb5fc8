/*
 * Builds a coroutine dispatcher from one of four qualified Executor bindings in a
 * DependencyContainer, chosen by the factory's mode. The container reaches it through create,
 * which delegates to createDispatcher. The companion holds one shared factory per mode from 0 to
 * 3. Each call looks the executor up again and wraps it in a dispatcher.
 */
package app.dispatchers

import app.components.DependencyContainer
import app.components.DependencyFactory
import app.components.QualifiedKey
import app.qualifiers.FirstExecutor
import app.qualifiers.FourthExecutor
import app.qualifiers.SecondExecutor
import app.qualifiers.ThirdExecutor
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorDispatcherFactory(@JvmField val mode: Int) : DependencyFactory {

    /**
     * Modes 0, 1 and 2 pick the first, second and third executor. Any other value, such as 3 or
     * -1, falls to FourthExecutor. The cast throws ClassCastException if the binding is not an
     * Executor.
     */
    fun createDispatcher(container: DependencyContainer): CoroutineDispatcher = when (mode) {
        0 -> {
            val executor = container.get(QualifiedKey(FirstExecutor::class.java, Executor::class.java)) as Executor
            executor.asCoroutineDispatcher()
        }
        1 -> {
            val executor = container.get(QualifiedKey(SecondExecutor::class.java, Executor::class.java)) as Executor
            executor.asCoroutineDispatcher()
        }
        2 -> {
            val executor = container.get(QualifiedKey(ThirdExecutor::class.java, Executor::class.java)) as Executor
            executor.asCoroutineDispatcher()
        }
        else -> {
            val executor = container.get(QualifiedKey(FourthExecutor::class.java, Executor::class.java)) as Executor
            executor.asCoroutineDispatcher()
        }
    }

    override fun create(container: DependencyContainer): Any = createDispatcher(container)

    companion object {
        @JvmField
        val FIRST = ExecutorDispatcherFactory(0)

        @JvmField
        val SECOND = ExecutorDispatcherFactory(1)

        @JvmField
        val THIRD = ExecutorDispatcherFactory(2)

        @JvmField
        val FOURTH = ExecutorDispatcherFactory(3)
    }
}

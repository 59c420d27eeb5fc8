/*
 * A Function0 whose behaviour is selected by caseId, with target and argument cast to the types
 * that case expects. Case 0 returns the data store File for a DataStoreDelegate, case 1 appends
 * argument to a DefinitionParameters and returns it. Case 2 loads modules into a KoinApplication,
 * and any other id fills an InstanceFactory value once; both of those return Unit. Passing objects
 * of the wrong type throws ClassCastException.
 */
package app.datastore

import android.content.Context
import androidx.lifecycle.l0_2
import app.di.koin.KoinApplication
import app.di.koin.error.InstanceCreationException
import app.di.koin.factory.InstanceFactory
import app.di.koin.log.LogLevel
import app.di.koin.resolution.ResolutionContext
import app.di.params.DefinitionParameters
import java.io.File

class InitializerTask : Function0<Any?> {

    private val caseId: Int

    private val target: Any?

    private val argument: Any?

    constructor(caseId: Int, target: Any?, argument: Any?) {
        this.caseId = caseId
        this.target = target
        this.argument = argument
    }

    override fun invoke(): Any? = when (caseId) {
        0 -> {
            val applicationContext = target as Context
            val name = (argument as DataStoreDelegate).fileName
            // With fileName "firebase_session_settings" this gives
            // filesDir/datastore/firebase_session_settings.preferences_pb; the File is only built,
            // not created on disk.
            File(applicationContext.applicationContext.filesDir, "datastore/$name.preferences_pb")
        }
        // Returns the same parameters object after the append, so the caller can keep using it.
        1 -> (target as DefinitionParameters).also { it.values.add(argument as l0_2) }
        2 -> runTask()
        else -> runTask()

    }

    fun runTask() {
        when (caseId) {
            2 -> {
                val app = target as KoinApplication
                // The application's allowOverride flag decides whether these modules may replace
                // existing definitions.
                app.koin.loadModules(argument as List<Nothing>, app.allowOverride)
            }
            else -> {
                val factory = target as InstanceFactory
                // When the factory already holds a value nothing runs, so the definition is
                // invoked at most once per successful creation.
                if (factory.value == null) {
                    val context = argument as ResolutionContext
                    var instance = factory.value
                    if (instance == null) {
                        val logger = context.koin.logger
                        val beanDefinition = factory.beanDefinition
                        if (logger.isAt(LogLevel.DEBUG)) {
                            logger.debug("| create instance for $beanDefinition")
                        }
                        try {
                            // A context without parameters gets a fresh empty
                            // DefinitionParameters.
                            val parameters = context.parameters ?: DefinitionParameters()
                            instance = beanDefinition.definition.invoke(context.scope, parameters)
                        } catch (e: Exception) {
                            // stack trace up to the first reflection frame
                            val stackTrace = "$e\n\t" + e.stackTrace
                                .takeWhile { !it.className.contains("sun.reflect") }
                                .joinToString("\n\t")
                            // The error is logged before rethrowing; factory.value stays null, so
                            // a later call tries again.
                            logger.log(
                                "Instance creation error : could not create instance for $beanDefinition: $stackTrace",
                                LogLevel.ERROR
                            )
                            // The original exception is kept as the cause.
                            throw InstanceCreationException("Could not create instance for $beanDefinition", e)
                        }
                    } else if (instance == null) {
                        error("Single instance created couldn't return value")
                    }
                    factory.value = instance
                }
            }
        }
    }

}

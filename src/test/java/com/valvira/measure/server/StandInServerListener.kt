package com.valvira.measure.server

import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.RunListener
import standin.server.StandInServer

/**
 * Starts the stand-in server (standin.server.StandInServer) in this JVM on a free port before any
 * test runs and points the app at it through the system property measure.server, unless that
 * property is already given (the server is then taken to be up there). Registered with surefire as
 * a JUnit listener (pom.xml), so the property is set before Robolectric's sandbox reads it.
 */
class StandInServerListener : RunListener() {

    private var server: StandInServer? = null

    override fun testRunStarted(description: Description?) {
        if (!System.getProperty("measure.server").isNullOrBlank()) return
        val started = StandInServer.start(0)
        server = started
        System.setProperty("measure.server", started.url())
    }

    override fun testRunFinished(result: Result?) {
        server?.stop()
    }
}

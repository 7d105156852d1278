package com.belnolin.buyerapp

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Test-run listener (named in pom.xml's surefire configuration): gives the test JVM a default uncaught-exception handler
 * before the first test. Crashlytics, started by each test's Application, hands an uncaught exception of a background thread
 * on to the default handler it found and calls System.exit when there is none, which ended the test JVM without naming the
 * test. With this handler the exception is printed with its thread and the run goes on.
 * The thread that runs a test (Robolectric's main thread, whose looper the test runs) gets a handler of its own that throws
 * what it is given: an exception the app's code leaves to it (an Rx subscriber's without an error handler, a coroutine's)
 * ends the app on a device, and fails the test whose taps ran it.
 */
class UncaughtExceptionLogger : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught exception in thread ${thread.name}:")
            error.printStackTrace()
        }
    }

    override fun testStarted(description: Description?) = Thread.currentThread().setUncaughtExceptionHandler { _, error -> throw error }
}

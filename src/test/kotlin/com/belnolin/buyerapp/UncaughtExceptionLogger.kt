package com.belnolin.buyerapp

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Test-run listener (named in pom.xml's surefire configuration): gives the test JVM a default uncaught-exception handler
 * before the first test. Crashlytics, started by each test's Application, hands an uncaught exception of a background thread
 * on to the default handler it found and calls System.exit when there is none, which ended the test JVM without naming the
 * test. With this handler the exception is printed with its thread and the run goes on.
 */
class UncaughtExceptionLogger : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught exception in thread ${thread.name}:")
            error.printStackTrace()
        }
    }
}

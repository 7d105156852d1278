/*
 * Runs the analytics SDK against a local HTTP server on a free port of 127.0.0.1. The server
 * records each POST body in posts, or answers 500 while failures is above zero, and replies to any
 * other method with a cookie. startSdk writes the endpoint and the account and app ids into the
 * app's manifest meta-data, then creates AnalyticsInitContentProvider, which installs a
 * RealAnalyticsManager. The tests cover an event reaching the collector with its fields, start-up
 * without meta-data, the launch events after a version change, an event kept through a failed
 * upload, and the remaining max age of a stored cookie.
 */
package com.valvilio.tech.mobile.analytics

import android.app.Activity
import android.os.Bundle
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val posts = LinkedBlockingQueue<String>()
    private val failures = AtomicInteger(0)
    /**
     * Port 0 lets the system pick a free port, which startSdk reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            var code = 200
            if (exchange.requestMethod == "POST") {
                val body = exchange.requestBody.readBytes().decodeToString()
                // getAndDecrement returns the old value, so with failures set to 1 the first POST
                // gets 500 and later ones are recorded.
                if (failures.getAndDecrement() > 0) code = 500 else posts.add(body)
            } else {
                exchange.responseHeaders.add("Set-Cookie", "Rp=abc; Max-Age=3600")
            }
            // The length -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        start()
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and this stops
     * it.
     */
    @After
    fun stop() = server.stop(0)

    /** The provider reads the manifest meta-data, as at process start, and the SDK is ready. */
    private fun startSdk() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply {
                putString(RealAnalyticsManager.KEY_ENDPOINT, "http://127.0.0.1:${server.address.port}/")
                putInt(RealAnalyticsManager.KEY_ACCOUNT_ID, 477)
                putInt(RealAnalyticsManager.KEY_APP_ID, 1)
            }
        Robolectric.buildContentProvider(AnalyticsInitContentProvider::class.java).create()
    }

    @Test
    fun providerStartsTrackerAndEventReachesCollector() {
        startSdk()
        assertTrue(AnalyticsManager.getInstance() is RealAnalyticsManager)
        AnalyticsManager.getInstance()!!.setUserId("u42")
        RatTracker.createEvent("click", mapOf("pgn" to "home")).send()
        // Uploads run off the test thread; poll waits up to ten seconds, and !! fails the test on
        // a timeout.
        val body = posts.poll(10, TimeUnit.SECONDS)!!
        assertTrue(body, body.contains("\"etype\":\"click\""))
        assertTrue(body, body.contains("\"pgn\":\"home\""))
        assertTrue(body, body.contains("\"acc\":477"))
        assertTrue(body, body.contains("\"userid\":\"u42\""))
    }

    @Test
    fun providerStartsWhenManifestHasNoMetaData() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = null
        // The instance is cleared first, so a RealAnalyticsManager found afterwards must come from
        // this provider.
        AnalyticsManager.setInstance(null)
        Robolectric.buildContentProvider(AnalyticsInitContentProvider::class.java).create()
        assertTrue(AnalyticsManager.getInstance() is RealAnalyticsManager)
    }

    @Test
    fun firstLaunchAfterUpdateIsAnUpdateNotAnInstall() {
        val keys = ActivityLifecycleObserver.Keys
        RuntimeEnvironment.getApplication().getSharedPreferences(keys.PREFERENCES_NAME, 0).edit()
            .putLong(keys.INITIAL_LAUNCH_DATE, 1L).putString(keys.LAST_VERSION, "0.1").commit()
        startSdk()
        Robolectric.buildActivity(Activity::class.java).setup()
        val delivered = StringBuilder()
        // Bodies are gathered until the launch event shows up, because the events can arrive
        // spread over several POSTs.
        while (!delivered.contains("\"etype\":\"_rem_launch\"")) delivered.append(posts.poll(10, TimeUnit.SECONDS)!!)
        assertTrue(delivered.toString(), delivered.contains("\"etype\":\"_rem_update\""))
        assertFalse(delivered.toString(), delivered.contains("_rem_install"))
    }

    @Test
    fun queueKeepsEventAcrossFailedUpload() {
        failures.set(1)
        startSdk()
        RatTracker.createEvent("first", null).send()
        // The failed batch stays queued and goes with the next upload.
        Thread.sleep(1000)
        RatTracker.createEvent("second", null).send()
        val delivered = StringBuilder()
        while (!delivered.contains("\"etype\":\"second\"")) delivered.append(posts.poll(10, TimeUnit.SECONDS)!!)
        assertTrue(delivered.toString(), delivered.contains("\"etype\":\"first\""))
    }

    @Test
    fun webCookieKeepsItsRemainingMaxAge() {
        fun cookie(maxAge: Long, agoSeconds: Long) = InternalCookie(
            "example.test", null, maxAge, "Rp", "/", null, null, "v", 0,
            System.currentTimeMillis() - agoSeconds * 1000, null, null, null
        ).toHttpCookie()
        // Made 600 s ago with a max age of 3600 s: 3600 − 600 = 3000 s remain.
        assertEquals(3000L, cookie(3600, 600).maxAge)
        // A max age of 60 s, made 120 s ago, has run out, and the result is 0, not −60.
        assertEquals(0L, cookie(60, 120).maxAge)
        // A max age of −1, which in HttpCookie means the cookie ends with the session, stays −1
        // whatever its age.
        assertEquals(-1L, cookie(-1, 120).maxAge)
        // A creation time 120 s in the future still gives 0, not 60 + 120 = 180.
        assertEquals(0L, cookie(60, -120).maxAge)
    }
}

package com.belnolin.buyerapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.valvilio.tech.mobile.analytics.AnalyticsInitContentProvider
import com.valvilio.tech.mobile.analytics.RealAnalyticsManager
import stub.backend.BackendStub
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start runner: the app's host. It starts the backend stand-in on a free loopback port, points the app at it,
 * starts the manifest's launcher activity under Robolectric, lets it run and follows every activity that it starts,
 * printing the texts each screen shows and writing a PNG of each into the folder `-Dshot.dir` (target/start).
 * Given a URL, it hands it to the app as a push notification does, in the extra "push_notification_url".
 *     tools/start [URL]
 */
object AppHost {
    @JvmStatic
    fun main(args: Array<String>) {
        args.getOrNull(0)?.let { System.setProperty("app.url", it) }
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not named *Test: the test run skips it; AppHost runs it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            val url = BackendStub.start()
            System.setProperty(PMApplication.BACKEND_URL_PROPERTY, url)
            // the analytics collector too: the SDK reads the system property of its meta-data's name
            System.setProperty(RealAnalyticsManager.KEY_ENDPOINT, "$url/rat")
        }
    }

    private val shotDir = File(System.getProperty("shot.dir", "target/start")).apply { mkdirs() }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) {
            "the manifest names no launcher activity"
        }
        System.getProperty("app.url")?.let { intent!!.putExtra("push_notification_url", it) }
        // the manifest's analytics provider, which a device creates at process start (Robolectric only when asked)
        Robolectric.setupContentProvider(AnalyticsInitContentProvider::class.java)
        var screens = 0
        while (intent != null && screens < 8) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // let the screen run: animations, timers and the backend's answers
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                Thread.sleep(50)
            }
            screens++
            println("== screen $screens: ${cls.name}")
            printTexts(activity.window.decorView)
            shoot(activity.window.decorView, "$screens-${cls.simpleName}.png")
            // the activities it started, in the order it started them (Robolectric keeps one queue for the process)
            intent = shadowOf(app).nextStartedActivity
            // a screen that starts nothing on its own and offers to skip (the first run's onboarding): skip it, as a user would
            if (intent == null && activity.findViewById<View>(R.id.skip_button)?.performClick() == true) {
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(app).nextStartedActivity
            }
        }
        println("screenshots in ${shotDir.path}; analytics events at the collector: ${BackendStub.array("ratEvents").size()}")
    }

    private fun printTexts(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) println("  ${v.text}")
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }

    private fun shoot(v: View, name: String) = writePng(v, File(shotDir, name))
}

/** Draws [v] into the PNG [file] (nothing for a view not laid out) */
fun writePng(v: View, file: File) {
    if (v.width == 0 || v.height == 0) return
    val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
    v.draw(Canvas(bitmap))
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

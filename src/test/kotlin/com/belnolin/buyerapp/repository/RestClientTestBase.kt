package com.belnolin.buyerapp.repository

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import android.view.View
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.searchtoolbar.view.activity.ScanBarcodeActivity
import com.belnolin.buyerapp.util.WebserviceUtils
import com.belnolin.buyerapp.writePng
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import io.reactivex.Observable
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.test.platform.app.InstrumentationRegistry
import stub.backend.BackendStub
import stub.keystore.AndroidKeyStoreStandIn
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's REST client pointed at the backend stand-in the way the app is (the backend setting read by
 * PMApplication), with the stand-in's data reloaded before each test; the device's key store stand-in
 * installed for the encrypted preferences where the signed-in user is kept. The main looper helpers the tests share.
 */
abstract class RestClientTestBase {

    protected val client: PMRestClient get() = PMRestClient.shared

    protected fun auth(login: String) = WebserviceUtils.formatToken("tok-$login")

    /**
     * The stand-in's data reloaded; the survey's screen and date forgotten (NPSPreference holds the preferences of the
     * first application of the process, so a survey asked for by an earlier test would hold back the next ones)
     */
    @Before
    fun resetBackend() {
        BackendStub.reset()
        NPSPreference.setDisplayScreenNpsCard(null)
        NPSPreference.setLastNpsDateTime(-1)
    }

    /** The activities the test started and did not end */
    private val running = mutableListOf<Activity>()

    @Before
    fun trackActivities() = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { running += activity }
        override fun onActivityDestroyed(activity: Activity) { running -= activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    })

    /**
     * Ends the activities a test left running: a view of one still attached would lay out on a late backend answer and run
     * its listeners while the next test's application is being made
     */
    @After
    fun endActivities() = running.toList().asReversed().forEach { activity ->
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        runCatching { instrumentation.callActivityOnPause(activity) }
        runCatching { instrumentation.callActivityOnStop(activity) }
        runCatching { instrumentation.callActivityOnDestroy(activity) }
        runCatching { activity.windowManager.removeViewImmediate(activity.window.decorView) }
    }

    protected open fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper at least once, its clock moved on by [step] a round (timers), until [done] holds (the backend
     * answers on other threads), for at most 60 s (a busy machine answers late); then once more for what [done] set going
     */
    fun idleUntil(step: Duration = Duration.ZERO, done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 60_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [view] as a user does: it must be shown (it and every parent visible, attached), sized and enabled */
    protected fun tap(view: View) {
        check(view.isShown) { "tap on a view that is not shown: $view" }
        check(view.width > 0 && view.height > 0) { "tap on a view of no size: $view" }
        check(view.isEnabled) { "tap on a disabled view: $view" }
        view.performClick()
        idle()
    }

    /**
     * Writes a PNG of the screen that holds [view] as the start runner writes them, into the folder of the system property
     * shot.dir when one is given (with -Drobolectric.graphicsMode=NATIVE), named [name]; nothing otherwise
     */
    protected fun shoot(view: View, name: String) {
        val dir = System.getProperty("shot.dir") ?: return
        writePng(view.rootView, File(dir, "${javaClass.simpleName}-$name.png").apply { parentFile.mkdirs() })
    }

    /** Hands [code] to the scan screen's detector processor, as the camera's barcode detector does */
    @Suppress("UNCHECKED_CAST")
    protected fun ScanBarcodeActivity.detect(code: String) {
        val detector = ScanBarcodeActivity::class.java.getDeclaredField("barcodeDetector").apply { isAccessible = true }.get(this)
        val processor = Detector::class.java.declaredFields.single { it.type == Detector.Processor::class.java }
            .apply { isAccessible = true }.get(detector) as Detector.Processor<Barcode>
        val barcode = Barcode().apply { displayValue = code; format = Barcode.EAN_13 }
        processor.receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, barcode) }, Frame.Metadata(), true))
    }

    /** Opens [url] in [this] as the app opens a link (its web manager, on the root's fragments) */
    protected fun RootActivity.openLink(url: String) {
        webManager!!.openUrl(url, fManager = supportFragmentManager)
        idle()
    }

    /** The first state past IDLE / IN_PROGRESS that [start] leads to. */
    protected fun Observable<PMWsCallStateEnum>.await(start: () -> Any?): PMWsCallStateEnum {
        val seen = CopyOnWriteArrayList<PMWsCallStateEnum>()
        val subscription = subscribe { seen += it }
        start()
        val result = { seen.firstOrNull { it != PMWsCallStateEnum.IDLE && it != PMWsCallStateEnum.IN_PROGRESS } }
        idleUntil { result() != null }
        subscription.dispose()
        return result() ?: throw AssertionError("no result, only $seen")
    }

    /** The states [this] goes through while [action] runs (the current one, in progress, the outcome, idle), once it has given [count] or after 60 s */
    protected fun <T : Any> Observable<T>.states(count: Int = 4, action: () -> Unit): List<T> {
        val seen = test()
        action()
        idleUntil { seen.values().size >= count }
        return seen.values()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty(PMApplication.BACKEND_URL_PROPERTY, BackendStub.start())
            AndroidKeyStoreStandIn.install()
        }
    }
}

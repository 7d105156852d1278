/*
 * Records launch history in shared preferences and turns activity lifecycle callbacks into
 * analytics events. The constructor reads the stored dates, version and launch count, snapshots
 * them into State, then writes this launch's values back. It also sets the one-shot initialLaunch
 * and versionChanged flags that the inner LifecycleObserver consumes. LifecycleObserver counts
 * started and stopped activities to tell when the app enters or leaves the foreground. It sends
 * install, update and launch events on entry, a visit event on the following resume, and an
 * end-session event on exit. Callbacks arrive only after registerLifecycleCallbacks is called.
 */
package com.valvilio.tech.mobile.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.RestrictTo

import com.valvilio.tech.mobile.analytics.rat.RatUtil
import com.valvilio.tech.mobile.analytics.utils.AppInfo
import com.valvilio.tech.mobile.analytics.utils.PackageNameUtil
import com.valvilio.tech.mobile.analytics.utils.PreferencesUtil

import java.lang.ref.WeakReference
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Analytics initialization setup.
 * Handle retrieving launch information, registering lifecycle callbacks
 * and tracking launch, install, update, visit & endSession events.
 */
@RestrictTo
class ActivityLifecycleObserver(context: Context) {
    /**
     * Application was just initialized.
     */
    private var initialLaunch: Boolean

    /**
     * Application was just updated.
     */
    private var versionChanged: Boolean

    /**
     * Whether the app is currently visible to the user.
     */
    var inForeground = false
        /**
         * Only the observer changes this: it is set true on the first start while in the
         * background, and recomputed from the start and stop counters on each stop.
         */
        private set

    /**
     * A single callbacks instance, so register and unregister refer to the same object.
     */
    private val lifecycleObserver = LifecycleObserver()

    private var firstVisit = true

    /**
     * Application launch information.
     */
    val state: State

    /**
     * Name of the app's launch activity.
     */
    val launchActivityName: String

    /**
     * All stored values are read before any is written, so State describes the previous launch
     * rather than this one.
     */
    init {
        val now = Date()
        val version = readAppVersion()

        launchActivityName = resolveLaunchActivityName(context)
        // Creates the PackageNameUtil singleton only if none exists, then sets the package name on
        // it either way.
        PackageNameUtil.getInstance() ?: PackageNameUtil.initialize(context)
        PackageNameUtil.getInstance()?.setPackageName(context.packageName)

        val prefs = PreferencesUtil

        // Load launch properties.
        val initialLaunchDate = resolveDate(
            prefs.getLong(
                context, Keys.PREFERENCES_NAME,
                Keys.INITIAL_LAUNCH_DATE, -1
            ), now
        )
        val lastUpdateDate = resolveDate(
            prefs.getLong(
                context, Keys.PREFERENCES_NAME,
                Keys.LAST_UPDATE_DATE, -1
            ), now
        )
        // On a first launch all three dates fall back to the same now, so initialLaunchDate,
        // lastLaunchDate and lastUpdateDate are equal.
        val lastLaunchDate = resolveDate(
            prefs.getLong(
                context, Keys.PREFERENCES_NAME,
                Keys.LAST_LAUNCH_DATE, -1
            ), now
        )
        val lastVersionLaunches = prefs.getInt(
            context, Keys.PREFERENCES_NAME,
            Keys.LAST_VERSION_LAUNCHES, 0
        )
        var lastVersion = prefs.getString(context, Keys.PREFERENCES_NAME, Keys.LAST_VERSION, null)
        // With no stored version, the current one is stored and treated as the last version, so a
        // fresh install counts as an initial launch but not an update. For example, version "2.1"
        // with nothing stored leaves versionChanged false and writes a launch count of 0 + 1 = 1.
        if (lastVersion == null && version != null) {
            prefs.putString(context, Keys.PREFERENCES_NAME, Keys.LAST_VERSION, version)
            lastVersion = version
        }

        // lastVersionLaunches is the count before this launch; for example, a stored 3 gives lastVersionLaunches 3
        // while 4 is written.
        state = State(
            lastVersion, lastVersionLaunches, initialLaunchDate, lastLaunchDate, lastUpdateDate
        )

        // True only when no initial launch date was stored, because resolveDate then returns this
        // same now object.
        initialLaunch = initialLaunchDate == now
        if (initialLaunch) {
            prefs.putLong(context, Keys.PREFERENCES_NAME, Keys.INITIAL_LAUNCH_DATE, now.time)
        }
        // If the app version cannot be read while a stored version exists, this is true, yet
        // nothing is written below, so the launch count and stored version stay as they were.
        versionChanged = !(lastVersion == version)
        if (versionChanged) {
            if (version != null) {
                prefs.putString(context, Keys.PREFERENCES_NAME, Keys.LAST_VERSION, version)
                prefs.putLong(context, Keys.PREFERENCES_NAME, Keys.LAST_UPDATE_DATE, now.time)
                prefs.putInt(context, Keys.PREFERENCES_NAME, Keys.LAST_VERSION_LAUNCHES, 1)
            }
        } else {
            prefs.putInt(
                context,
                Keys.PREFERENCES_NAME,
                Keys.LAST_VERSION_LAUNCHES,
                lastVersionLaunches + 1
            )
        }

        // Written after State is built, so state.lastLaunchDate keeps the previous launch time.
        prefs.putLong(context, Keys.PREFERENCES_NAME, Keys.LAST_LAUNCH_DATE, now.time)
        unregisterLifecycleCallbacks(context)
    }

    /**
     * The counters track how many activities have been created, started, stopped and destroyed;
     * comparing them tells whether any activity is still visible or alive.
     */
    inner class LifecycleObserver :
        Application.ActivityLifecycleCallbacks {
        private var createdCount = 0
        private var startedCount = 0
        private var stoppedCount = 0
        private var destroyedCount = 0
        /**
         * Set on each start and cleared on each resume, so only a resume that follows a start
         * sends a visit event.
         */
        private var visitPending = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdCount++
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            state.setActivity(activity)

            // Runs once per background-to-foreground transition; the one-shot flags are cleared so
            // install and update events go out in the first foreground only.
            if (!inForeground) {
                if (initialLaunch) {
                    Event("_rem_init_launch", null).send()
                    Event("_rem_install", null).send()
                    initialLaunch = false
                }

                if (versionChanged) {
                    Event("_rem_update", null).send()
                    versionChanged = false
                }

                Event("_rem_launch", null).send()
                inForeground = true
            }
            visitPending = true
        }

        override fun onActivityResumed(activity: Activity) {
            state.setActivity(activity)
            // A session start is requested on every resume; with no manager instance the error
            // handler is invoked and nothing is started.
            AnalyticsManager.getInstanceOrReportError()?.startSession()
            // Refreshes the advertising ID off the main thread on each resume.
            updateAdvertisingId(activity)
            if (firstVisit && visitPending) {
                val data = activity.intent.data
                val referralAppModel: ReferralAppModel? =
                        if (data != null) ReferralUtil.getReferralAppModel(data)
                        else null
                // The referral model is attached under ref_model only when the intent has data and
                // the model parsed from it reports itself valid; otherwise a plain visit is sent.
                if (referralAppModel != null && referralAppModel.isValid()) {
                    Event("_rem_visit", mapOf(Keys.REF_MODEL to referralAppModel)).send()
                } else {
                    Event("_rem_visit", null).send()
                }
            }
            visitPending = false
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            // Foreground state comes from the counters: with A and B started (2) and A stopped (1)
            // the app stays in the foreground; stopping B makes 2 > 2 false and ends the session.
            stoppedCount++
            inForeground = (startedCount > stoppedCount)

            if (!inForeground) {
                val deviceIdentifier = (AnalyticsManager.getInstanceOrReportError() as RealAnalyticsManager?)
                    ?.deviceIdentifier

                // The end-session event carries the RatUtil device value for this activity under
                // device_per, with a null identifier passed if no manager instance exists.
                Event(
                        "_rem_end_session",
                        mapOf(Keys.DEVICE_PER to RatUtil.getDevicePer(activity, deviceIdentifier))
                ).send()

                AnalyticsManager.getInstanceOrReportError()?.endSession()
            }

            if ((state.getActivityWeakRef() as Any?) == activity) state.setActivity(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // The manager is stopped only once destroyed activities catch up with created ones.
            // For example, with 3 created, the second destroy returns early and the third stops
            // it.
            if (++destroyedCount < createdCount) return
            AnalyticsManager.getInstanceOrReportError()?.stop()
        }
    }

    private fun readAppVersion(): String? {
        return AppInfo.getInstance().version
    }

    /**
     * -1 is the default the preference reads use for a missing value, and it maps to defaultValue.
     */
    private fun resolveDate(time: Long, defaultValue: Date): Date {
        return if (time == -1L) {
            defaultValue
        } else {
            Date(time)
        }
    }

    /**
     * Returns an empty string when the package has no launch intent.
     */
    private fun resolveLaunchActivityName(context: Context): String {
        val packageName = context.packageName
        if (packageName != null) {
            val launchIntent: Intent? = context.packageManager
                .getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                return Util.getActivityName(launchIntent)
            }
        }
        return ""
    }

    private fun unregisterLifecycleCallbacks(context: Context) {
        (context.applicationContext as Application)
            .unregisterActivityLifecycleCallbacks(lifecycleObserver)
    }

    private fun updateAdvertisingId(context: Context) {
        // Each call starts an untracked coroutine on the Default dispatcher in a fresh scope;
        // nothing cancels or awaits it.
        CoroutineScope(Dispatchers.Default).launch {
            (AnalyticsManager.getInstanceOrReportError() as? RealAnalyticsManager)
                ?.updateAdvertisingId(context)
        }
    }

    /**
     * The constructor does not register the observer, so this must be called before any lifecycle
     * event is tracked.
     */
    fun registerLifecycleCallbacks(context: Context) {
        (context.applicationContext as Application)
            .registerActivityLifecycleCallbacks(lifecycleObserver)
    }

    /**
     * A snapshot of launch data from before this launch, plus the most recently started or resumed
     * activity.
     */
    class State(
        val lastVersion: String?,
        val lastVersionLaunches: Int,
        val initialLaunchDate: Date,
        val lastLaunchDate: Date,
        val lastUpdateDate: Date
    ) {
        /**
         * Held weakly so the stored activity can still be garbage collected after it is destroyed.
         */
        private var activityRef: WeakReference<Activity>? = null

        fun getActivityRef(): WeakReference<Activity>? = activityRef
        /**
         * Returns the same reference as getActivityRef.
         */
        fun getActivityWeakRef(): WeakReference<Activity>? = activityRef

        fun setActivity(activity: Activity) {
            activityRef = WeakReference(activity)
        }
    }

    /**
     * PREFERENCES_NAME and the launch keys address the shared preferences; REF_MODEL and
     * DEVICE_PER are event parameter keys.
     */
    object Keys {
        const val PREFERENCES_NAME: String = "com.valvilio.esd.sdk.analytics.launchInformation"
        const val INITIAL_LAUNCH_DATE: String = "initialLaunchDate"
        const val LAST_UPDATE_DATE: String = "lastUpdateDate"
        const val LAST_LAUNCH_DATE: String = "lastLaunchDate"
        const val LAST_VERSION_LAUNCHES: String = "lastVersionLaunches"
        const val LAST_VERSION: String = "lastVersion"
        const val REF_MODEL: String = "ref_model"
        const val DEVICE_PER: String = "device_per"
    }
}

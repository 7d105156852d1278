package com.valvilio.tech.mobile.analytics

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.webkit.CookieManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.valvilio.tech.mobile.analytics.rat.RatTrackerFactory
import com.valvilio.tech.mobile.analytics.rat.RealRatTracker
import com.valvilio.tech.mobile.analytics.utils.AppInfo
import java.util.Date
import java.util.UUID

/**
 * The SDK instance: keeps the [MetaData] that goes with every event, hands events to the RAT
 * tracker that the manifest configures (endpoint and account meta-data; the endpoint can also be
 * given by the system property of the same name), and sets the RAT cookies
 * for web views when web tracking is on.
 */
class RealAnalyticsManager(context: Context, private val debug: Boolean) : AnalyticsManager() {
    private val appContext: Context = context.applicationContext
    private val cache = LocalCache.getOrCreate(appContext)
    private val metaData = MetaData()
    private val observer = ActivityLifecycleObserver(appContext)
    private val cookieFetcher: RpCookieFetcher?
    private val tracker: RatTracker?
    private var locationEnabled = true
    private var webTrackingEnabled = false
    private var ratCookiesGlobally = true
    private var webViewAppUserAgentEnabled = true
    private var webCookieConfig: WebCookieConfig? = null
    private val endpoint: String?

    /**
     * The device's hashed identifier (ckp).
     */
    val deviceIdentifier: String?
        get() = DeviceIdentifier.getIdentifier()

    init {
        val manifest = Util.getApplicationInfo(appContext).metaData
        // A run can point the collector elsewhere with the system property of the meta-data's name (the tests and
        // the start runner point it at the backend stand-in).
        endpoint = System.getProperty(KEY_ENDPOINT) ?: manifest?.getString(KEY_ENDPOINT)
        val account = RatTrackerFactory.RatAccount(
            manifest?.getInt(KEY_ACCOUNT_ID) ?: 0, manifest?.getInt(KEY_APP_ID) ?: 0
        )
        tracker = endpoint?.let {
            RatTracker.initialize(appContext, RealRatTracker.RatConfig(it, account, emptyList()))
                .apply { setDebug(debug) }
        }
        cookieFetcher = endpoint?.let { RpCookieFetcher.create(appContext, it) }
        val state = observer.state
        metaData.deviceId = DeviceIdentifier.getIdentifier()
        metaData.appVersion = AppInfo.getInstance().version ?: ""
        metaData.userId = cache.getUserId()
        metaData.memberId = cache.getMemberId()
        metaData.previousVersion = state.lastVersion
        metaData.lastVersionLaunches = state.lastVersionLaunches
        metaData.lastUpdateTime = state.lastUpdateDate
        metaData.initialLaunchDate = state.initialLaunchDate
        metaData.lastLaunchDate = state.lastLaunchDate
        metaData.source = "internal"
        metaData.trackingEnabled = tracker != null
        observer.registerLifecycleCallbacks(appContext)
    }

    override fun trackEvent(event: Event) {
        if (event.name in disabledEvents) return
        metaData.activityRef = observer.state.getActivityRef()
        metaData.location = if (locationEnabled) lastLocation() else null
        tracker?.track(event, metaData)
    }

    override fun setWebCookieConfig(webCookieConfig: WebCookieConfig) {
        this.webCookieConfig = webCookieConfig
        applyWebCookies()
    }

    override fun startSession() {
        if (metaData.sessionId.isEmpty()) {
            metaData.sessionId = UUID.randomUUID().toString()
            metaData.startTime = Date()
        }
    }

    override fun endSession() {
        metaData.sessionId = ""
    }

    override fun stop() {
        endSession()
    }

    override fun setUserId(userId: String?) {
        cache.edit().putUserId(userId).putLoggedIn(!userId.isNullOrEmpty()).apply()
        metaData.userId = userId?.takeIf { it.isNotEmpty() }
    }

    override fun setLocationEnabled(enable: Boolean) {
        locationEnabled = enable
    }

    override fun setWebTrackingEnabled(enable: Boolean) {
        webTrackingEnabled = enable
        if (enable) cookieFetcher?.run({ applyWebCookies() }, { })
    }

    override fun setRatCookiesGlobally(enable: Boolean) {
        ratCookiesGlobally = enable
    }

    override fun setWebViewAppUserAgentEnabled(enable: Boolean) {
        webViewAppUserAgentEnabled = enable
    }

    /**
     * Reads the advertising id (blocking; called off the main thread).
     */
    fun updateAdvertisingId(context: Context) {
        metaData.advertisingId = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sets the kept RAT cookies on the endpoint's URL (when set globally) and on the configured
     * URLs, while web tracking is on.
     */
    private fun applyWebCookies() {
        if (!webTrackingEnabled) return
        val cookies = cookieFetcher?.getCookies().orEmpty()
        val urls = webCookieConfig?.urls.orEmpty() + listOfNotNull(endpoint?.takeIf { ratCookiesGlobally })
        if (cookies.isEmpty() || urls.isEmpty()) return
        try {
            val manager = CookieManager.getInstance()
            for (url in urls) for (cookie in cookies) {
                manager.setCookie(url, "${cookie.name}=${cookie.value}; Max-Age=${cookie.maxAge}; Path=/")
            }
        } catch (e: RuntimeException) {
            errorHandler?.invoke(AnalyticsException("Web cookies could not be set", e))
        }
    }

    private fun lastLocation() = try {
        if (appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            (appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)
                ?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
        } else null
    } catch (e: SecurityException) {
        null
    }

    companion object {
        const val KEY_ENDPOINT = "com.valvilio.tech.mobile.analytics.RATEndpoint"
        const val KEY_ACCOUNT_ID = "com.valvilio.tech.mobile.analytics.RATAccountId"
        const val KEY_APP_ID = "com.valvilio.tech.mobile.analytics.RATAppId"

        /**
         * Receives the SDK's errors; set by the app.
         */
        var errorHandler: ((Exception) -> Unit)? = null

        private var disabledEvents: List<String> = emptyList()

        fun setDisabledEvents(events: List<String>) {
            disabledEvents = events
        }
    }
}

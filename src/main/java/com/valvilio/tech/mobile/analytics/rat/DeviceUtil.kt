package com.valvilio.tech.mobile.analytics.rat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.view.WindowManager
import androidx.annotation.RestrictTo
import com.valvilio.tech.mobile.analytics.AnalyticsException
import com.valvilio.tech.mobile.analytics.AnalyticsManager
import com.valvilio.tech.mobile.analytics.utils.ContextExtensions.Companion.hasPermission
import com.valvilio.tech.mobile.analytics.utils.NetworkUtil
import java.util.Calendar

/**
 * Utility class for getting Android device info.
 */
@Suppress("TooManyFunctions")
@SuppressLint("MissingPermission")
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class DeviceUtil(context: Context, util: NetworkUtil? = null) {
    private val logger = RatLogger()
    private val appContext: Context = context.applicationContext
    /**
     * Null when the telephony service is unavailable, so every telephony getter below can return
     * null or fall back to an empty value.
     */
    private val telephonyManager: TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    private val networkUtil: NetworkUtil = util ?: NetworkUtil(context)

    /**
     * Registration happens once per instance, and a failure is handled inside, so construction
     * never throws from here.
     */
    init {
        registerNetworkCallback(0)
    }

    /**
     * A null receiver only reads the current sticky battery broadcast without registering
     * anything, so there is nothing to unregister. The result is null if no broadcast is
     * available.
     */
    private fun getBatteryIntent() = appContext.registerReceiver(
        /* receiver = */ null,
        /* filter = */
        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    )

    /**
     * Returns an empty string when the telephony service or the per-subscription manager is
     * unavailable.
     */
    private fun getSubscriptionOperatorName(subscriptionId: Int): String {
        return telephonyManager?.createForSubscriptionId(subscriptionId)?.networkOperatorName
            .orEmpty()
    }

    /**
     * Returns -1 (same as UNKNOWN_INFO) without READ_PHONE_STATE. Otherwise it maps the
     * subscription's data radio technology to a NetworkType code.
     */
    private fun getDataNetworkTypeCode(subscriptionId: Int): Int {
        if (!appContext.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            logger.log("Application does not have READ_PHONE_STATE Permission")
            return UNKNOWN_INFO
        }

        val dataNetworkType = telephonyManager?.createForSubscriptionId(subscriptionId)?.dataNetworkType

        return when (dataNetworkType) {
            NETWORK_TYPE_UMTS,
            NETWORK_TYPE_HSUPA,
            NETWORK_TYPE_EVDO_0,
            NETWORK_TYPE_EVDO_A,
            NETWORK_TYPE_EVDO_B,
            NETWORK_TYPE_HSDPA,
            NETWORK_TYPE_HSPA,
            NETWORK_TYPE_EHRPD,
            NETWORK_TYPE_HSPAP,
            NETWORK_TYPE_TD_SCDMA -> NetworkType.TYPE_2G
            NETWORK_TYPE_LTE -> NetworkType.TYPE_3G
            NETWORK_TYPE_NR -> NetworkType.TYPE_4G
            else -> UNKNOWN_INFO
        }
    }

    @Suppress("DEPRECATION")
    private fun getDefaultDataSubscriptionId(): Int {
        // getActiveDataSubscriptionId exists only from API 30. Older releases fall back to the
        // default data subscription.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SubscriptionManager.getActiveDataSubscriptionId()
        } else {
            SubscriptionManager.getDefaultDataSubscriptionId()
        }
    }

    /**
     * Picks the first active subscription that does not carry data, or INVALID_SUBSCRIPTION_ID
     * when there is no such SIM.
     */
    private fun getOtherSubscriptionId(): Int {
        val activeDataSubscriptionId = getDefaultDataSubscriptionId()
        return getActiveSubscriptionInfos()
            .firstOrNull { it.subscriptionId != activeDataSubscriptionId }
            ?.run { subscriptionId } ?: SubscriptionManager.INVALID_SUBSCRIPTION_ID
    }

    /**
     * Empty without READ_PHONE_STATE, or when the manager or its list is null. This makes
     * hasMultipleSims false in those cases.
     */
    private fun getActiveSubscriptionInfos(): List<SubscriptionInfo> {
        if (!appContext.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            logger.log("Application does not have READ_PHONE_STATE Permission")
            return emptyList()
        }

        return appContext.getSystemService(SubscriptionManager::class.java)?.activeSubscriptionInfoList
            ?: emptyList()
    }

    /**
     * Tries at most twice (retry 0 then 1). The second failure is reported to the error handler
     * and logged instead of being thrown.
     */
    private fun registerNetworkCallback(retry: Int) {
        try {
            networkUtil.registerCallback()
        } catch (e: Exception) {
            if (retry < 1) {
                registerNetworkCallback(retry + 1)
            } else {
                AnalyticsManager.getErrorHandler()?.invoke(
                    AnalyticsException("Network callback registration failed", e)
                )
                logger.log("Network callback registration failed", e)
            }
        }
    }

    private fun hasMultipleSims(): Boolean {
        return getActiveSubscriptionInfos().count() > 1
    }

    /**
     * Helper method to get the current screen resolution of the device.
     *
     * @return A string representing the device's screen resolution in Pixels.
     */
    fun getScreenResolution(): String {
        // Stays at 0 when the window service is missing or the lookup throws, giving "0x0".
        var width = 0
        var height = 0
        try {
            val window =
                appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Bounds of the current window, for example "1080x2340". They may differ from the
                // full display size.
                window?.currentWindowMetrics?.bounds?.let {
                    width = it.width()
                    height = it.height()
                }
            } else {
                @Suppress("DEPRECATION")
                window?.defaultDisplay?.let {
                    width = it.width
                    height = it.height
                }
            }
        } catch (e: Exception) {
            AnalyticsManager.getErrorHandler()?.invoke(
                AnalyticsException("Failed to get WindowMetrics", e)
            )
            logger.log("Failed to get WindowMetrics", e)
        }
        return "${width}x$height"
    }

    /**
     * Helper method to get the carrier ID. CarrierId is the all-carrier-unique 16-bit
     * ID that always identifies the same carrier when the same SIM is loaded, re-gardless of
     * carrier. These carriers may use different MNO or MVNO thus different carrier-names and MNC's.
     * Implementations on devices which do not use carrier ids, and the SIM's MCC is between 200 and
     * 799 MCC, then it will migrate the MNO to carrier id upon upgrading to Android 9. The
     * method [getSimCarrierId] should be used when the use case does not involve remembering a user
     * account and associate those with corresponding carrier. For example, Conditional targeting
     * during A/B testing.
     */
    fun getSimCarrierId(): Int? {
        // simCarrierId exists only from API 28, so older devices get null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            telephonyManager?.simCarrierId
        } else {
            null
        }
    }

    /**
     * Helper method to get the carrier ID name. SimCarrierIdName is the developer
     * friendly name associated with the carrier id.
     * Implementations on devices which do not use carrier ids, and the SIM's MCC is between 200 and
     * 799 MCC, then it will migrate the MNO to carrier id upon upgrading to Android 9. The
     * method [getSimCarrierIdName] should be used when the use case does not involve remembering a user
     * account and associate those with corresponding carrier. For example, Conditional targeting
     * during A/B testing.
     */
    fun getSimCarrierIdName(): String? {
        // simCarrierIdName exists only from API 28, so older devices get null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            telephonyManager?.simCarrierIdName?.toString()
        } else {
            null
        }
    }

    /**
     * Helper method to get the numeric name (MCC + MNC) of SIM operator.
     */
    fun getSimOperator(): String? = telephonyManager?.simOperator

    /**
     * Helper method to get the Device's simcard operator name.
     */
    fun getSimOperatorName(): String? = telephonyManager?.simOperatorName

    /**
     * Helper method to get the offset of the current time zone from GMT in hours.
     */
    fun getTimeZoneOffsetHours(): Float {
        // Offset is taken at the current instant, so daylight saving time is included.
        val calendar = Calendar.getInstance()
        val timestamp = calendar.timeInMillis

        val currentTimeZone = Calendar.getInstance().timeZone
        // offset of the current time zone from GMT at the given time
        val offset = currentTimeZone.getOffset(timestamp).toLong()

        // offset value is in milliseconds. Convert to hours
        return offset / (1000 * 60 * 60).toFloat()
    }

    /**
     * Helper method to get the Connected Wifi Information.
     * @return WifiData if connection type is WIFI otherwise null.
     */
    fun getWifiData(): WifiData? {
        // Wi-Fi details are returned only while the active transport is Wi-Fi. Otherwise the
        // result is null.
        if (getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            val wifiManager = appContext.applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as? WifiManager

            wifiManager?.connectionInfo?.let {
                return WifiData().apply {
                    rssi = it.rssi
                    // The system reports the SSID wrapped in double quotes. "\"HomeNet\"" becomes
                    // HomeNet.
                    ssid = it.ssid.replace("\"", "")
                    // wifiStandard is available only from API 30. Below that the WifiData default
                    // is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        wifiStandard = it.wifiStandard
                    }
                }
            }
        }
        return null
    }

    /**
     * Helper method to get the Android default (or BootLoader) radio version of the device.
     */
    fun getRadioVersion(): String? {
        return Build.getRadioVersion()
    }

    /**
     * Helper method to get the Battery Level of the device.
     *
     * The Battery Level will be fetched and returned as a value between 0.0 and 100.0
     *
     * @returns  The Battery Level, represented as a value between 0.0 and 100.0.
     */
    fun getBatteryLevel(): Double {
        val batteryIntent = getBatteryIntent()
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, UNKNOWN_INFO) ?: UNKNOWN_INFO
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, UNKNOWN_INFO) ?: UNKNOWN_INFO
        var levelPercent = UNKNOWN_INFO_DOUBLE
        // Both extras must be present and the scale positive, or -1.0 is returned. Example: level
        // 45 with scale 50 gives 90.0.
        if (level >= 0 && scale > 0) {
            levelPercent = level * 100.0 / scale
        }
        return levelPercent
    }

    /**
     * Helper method to get the Battery temperature of the device.
     *
     * @returns The battery temperature.
     */
    fun getBatteryTemperature(): Double? {
        // Null when no battery broadcast is available. -1.0 when the extra is missing.
        return getBatteryIntent()?.let {
            val temp =
                it.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, UNKNOWN_INFO).toDouble()
            when (temp) {
                // -1 converts exactly to -1.0, so the equality check detects the missing extra.
                // The extra is in tenths of a degree Celsius: 305 gives 30.5.
                UNKNOWN_INFO_DOUBLE -> UNKNOWN_INFO_DOUBLE
                else -> temp / 10
            }
        }
    }

    /**
     * Helper method to get the Battery voltage of the device.
     *
     * @returns The battery voltage.
     */
    fun getBatteryVoltage(): Double? {
        return getBatteryIntent()?.let {
            val voltage =
                it.getIntExtra(BatteryManager.EXTRA_VOLTAGE, UNKNOWN_INFO).toDouble()
            when (voltage) {
                // The extra is in millivolts. 4200 gives 4.2 volts, and the -1.0 sentinel passes
                // through unscaled.
                UNKNOWN_INFO_DOUBLE -> UNKNOWN_INFO_DOUBLE
                else -> voltage / 1000
            }
        }
    }

    /**
     * Helper method to get the Device's operator name.
     */
    fun getOperatorName(): String = getSubscriptionOperatorName(getDefaultDataSubscriptionId())

    /**
     * Helper method to get the Device's subscription operator name.
     */
    fun getOtherSimOperatorName(): String {
        // Returns an empty string on single-SIM devices or without READ_PHONE_STATE.
        if (!hasMultipleSims()) return ""

        if (!appContext.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            logger.log("Application does not have READ_PHONE_STATE Permission")
            return ""
        }

        return getSubscriptionOperatorName(getOtherSubscriptionId())
    }

    /**
     * Helper method to get the Locale.
     */
    fun getLocale(): String {
        return appContext.resources.configuration.locale.toString()
    }

    /**
     * Helper method to get the Android OS version.
     */
    fun getOsVersion(): String {
        return "Android ${Build.VERSION.RELEASE}"
    }

    /**
     * Helper method to check if the device is currently charging.
     *
     * @returns True if the device is being charged and false otherwise.
     */
    fun isCharging(): Boolean {
        val status = getBatteryIntent()?.getIntExtra(
            BatteryManager.EXTRA_STATUS,
            UNKNOWN_INFO
        ) ?: UNKNOWN_INFO

        // A full battery counts as charging. No battery broadcast gives -1, which is false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_FULL
    }

    /**
     * Helper method to check if the SIM card in the device is roaming.
     */
    fun isNetworkRoaming(): Boolean? {
        return telephonyManager?.isNetworkRoaming
    }

    /**
     * Helper method to get whether device is connected to a metered network or not.
     */
    fun isMeteredNetwork(): Boolean {
        return networkUtil.isMetered()
    }

    /**
     * Helper method to get the device model
     *
     * @returns The device name and model.
     */
    fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive. Manufacturer "Google" with model "Pixel 7" gives "Google
        // Pixel 7", while model "Google Pixel" is kept as is.
        return if (model.contains(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }

    /**
     * Helper method to get network operator.
     */
    fun getNetworkOperator(): String? = telephonyManager?.networkOperator

    /**
     * Helper method to get network operator name.
     */
    fun getNetworkOperatorName(): String? = telephonyManager?.networkOperatorName

    /**
     * Retrieve the network type of the device. Check [NetworkType].
     * @returns network type code.
     */
    fun getNetworkType(): Int {
        // Returns -1 when ACCESS_NETWORK_STATE is missing or there is no active network.
        val networkCapabilities = networkUtil.getNetworkCapabilities()
        if (!appContext.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE) ||
            networkCapabilities == null
        ) {
            logger.log("Application does not have ACCESS_NETWORK_STATE Permission or device is offline.")
            return UNKNOWN_INFO
        }

        return when {
            // Wi-Fi is checked first, so a network with both transports reports Wi-Fi.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                ConnectivityManager.TYPE_WIFI
            }
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                val downstreamKbps = networkCapabilities.linkDownstreamBandwidthKbps
                // Buckets by reported downstream bandwidth. ≤24500 Kbps gives TYPE_2G, ≤50000
                // gives TYPE_3G, and above that gives TYPE_4G. Example: 30000 Kbps gives TYPE_3G.
                when {
                    downstreamKbps <= NetworkType.HSDPA -> {
                        NetworkType.TYPE_2G
                    }
                    downstreamKbps <= NetworkType.LTE -> {
                        NetworkType.TYPE_3G
                    }
                    else -> NetworkType.TYPE_4G
                }
            }
            else -> UNKNOWN_INFO
        }
    }

    /**
     * Retrieve the connection type of the device. Check [NetworkType].
     * @returns network connection code.
     */
    fun getConnectionType(): Int {
        val networkCapabilities = networkUtil.getNetworkCapabilities()
        if (!appContext.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE) ||
            networkCapabilities == null
        ) {
            logger.log("Application does not have ACCESS_NETWORK_STATE Permission or device is offline.")
            return UNKNOWN_INFO
        }

        // Wi-Fi wins regardless of SIM state.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectivityManager.TYPE_WIFI
        }

        // Without Wi-Fi, only multi-SIM devices get a code, taken from the SIM that does not carry
        // data. Single-SIM devices get -1.
        if (!hasMultipleSims()) return UNKNOWN_INFO

        if (!appContext.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            logger.log("Application does not have READ_PHONE_STATE Permission")
            return UNKNOWN_INFO
        }

        return getDataNetworkTypeCode(getOtherSubscriptionId())
    }

    /**
     * Undefined or other configuration orientations return 0.
     */
    fun getOrientation(): Int {
        return when (appContext.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> Orientation.TYPE_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.TYPE_LANDSCAPE
            else -> 0
        }
    }

    object Orientation {
        const val TYPE_PORTRAIT = 1
        const val TYPE_LANDSCAPE = 2
    }

    /**
     * The TYPE_ codes share one value space with ConnectivityManager.TYPE_WIFI and -1, so they
     * must not collide with either.
     */
    object NetworkType {
        // downstream bandwidth limits in Kbps
        const val HSDPA = 24500
        const val LTE = 50000
        const val TYPE_2G = 3
        const val TYPE_3G = 4
        const val TYPE_4G = 5
    }

    companion object {
        /**
         * Shared sentinel for unavailable values. The double form equals the int form converted,
         * which is what the battery checks rely on.
         */
        private const val UNKNOWN_INFO = -1
        private const val UNKNOWN_INFO_DOUBLE = -1.0
    }
}

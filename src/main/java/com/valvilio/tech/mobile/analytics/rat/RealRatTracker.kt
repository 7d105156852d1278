/*
 * Builds JSON analytics payloads for tracked events, one for the primary account and one for each
 * applicable duplicate account, and hands them to EventDelivery. buildEventPayload assembles each
 * payload as a map in three stages: fields chosen by the event name, then session data from
 * MetaData, static app info and live device readings. Gson then serializes the map. Until one of
 * the two callbacks passed to RpCookieFetcher.run fires, payloads are held in pendingEvents; after
 * that they are sent directly with a zero-delay strategy. The pendingEvents lock orders concurrent
 * track calls against that switch, and setOptOut and setDebug toggle optional fields in later
 * payloads.
 */
package com.valvilio.tech.mobile.analytics.rat

import android.app.Activity
import android.content.Context
import com.google.gson.GsonBuilder
import com.valvilio.tech.mobile.analytics.AnalyticsException
import com.valvilio.tech.mobile.analytics.AnalyticsManager
import com.valvilio.tech.mobile.analytics.Event
import com.valvilio.tech.mobile.analytics.EventDelivery
import com.valvilio.tech.mobile.analytics.MetaData
import com.valvilio.tech.mobile.analytics.RatTracker
import com.valvilio.tech.mobile.analytics.ReferralAppModel
import com.valvilio.tech.mobile.analytics.RpCookieFetcher
import com.valvilio.tech.mobile.analytics.SchedulingStrategy
import com.valvilio.tech.mobile.analytics.StaticInfoUtil
import com.valvilio.tech.mobile.analytics.geo.data.LocationModel
import com.valvilio.tech.mobile.analytics.geo.data.isEmpty
import com.valvilio.tech.mobile.analytics.geo.data.normalize
import org.json.JSONObject
import java.util.Collections
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Extends RatTracker, builds event payloads from the supplied config and device data.
 * Events are sent with EventDelivery.
 *
 * @property primaryAccount is the primary account for sending all the Analytics events.
 * @property duplicateAccounts are the list of duplicated accounts where all or subset of events will be sent.
 */
class RealRatTracker internal constructor(
    config: RatConfig,
    eventDelivery: EventDelivery,
    private val device: DeviceUtil,
    private val staticInfo: RatStaticInfo,
    private var rpCookieFetcher: RpCookieFetcher,
    private val cellular: CellularUtil,
    testMode: Boolean = false
) : RatTracker(eventDelivery) {

    /**
     * Convenience constructor that creates the device, static-info, cookie and cellular helpers
     * from the Context; the cookie fetcher uses the same URL as the config, and test mode stays
     * off.
     */
    internal constructor(
        context: Context,
        config: RatConfig,
        eventDelivery: EventDelivery
    ) : this(
        config, eventDelivery, DeviceUtil(context), RatStaticInfo.create(context),
        RpCookieFetcher.create(context, config.url), CellularUtil(context)
    )

    private var url = config.url
    /**
     * Copied out of the config at construction; primaryAccount is checked in track and
     * duplicateAccounts is walked by sendToAccounts on every event.
     */
    private var primaryAccount = config.primaryAccount
    private var duplicateAccounts = config.duplicateAccounts
    /**
     * JsonObjectSerializer lets nested JSONObject values be written; with HTML escaping off,
     * characters such as '<', '>' and '=' in attributes are written literally instead of as
     * unicode escapes.
     */
    private var gson = GsonBuilder()
        .registerTypeAdapter(JSONObject::class.java, JsonObjectSerializer()).disableHtmlEscaping().create()
    /**
     * Page name of the previous _rem_visit event, sent as "ref" of the next visit; atomic so
     * concurrent visits read and replace it without a lock.
     */
    private val lastPageName = AtomicReference<String>()
    /**
     * Serialized payloads waiting for a cookie callback. The synchronized list locks on itself, so
     * the explicit synchronized(pendingEvents) blocks also exclude its own add and clear calls.
     */
    private val pendingEvents: MutableCollection<String> =
        Collections.synchronizedList(ArrayList(10))
    /**
     * True while payloads must be queued rather than sent; set in init and cleared by either
     * cookie callback, after which payloads go straight to EventDelivery.
     */
    private val dispatchReady = AtomicBoolean(false)
    /**
     * When true, payloads carry the advertising id as "cka"; changed only by setOptOut.
     */
    private var ckaEnabled = true
    /**
     * When true, payloads gain the "mno" block of battery, radio, SIM and Wi-Fi details; changed
     * only by setDebug.
     */
    private var cellularEnabled = false

    /**
     * Holds the endpoint URL and the accounts events are tracked for.
     */
    data class RatConfig(
        val url: String,
        val primaryAccount: RatTrackerFactory.RatAccount,
        val duplicateAccounts: List<RatTrackerFactory.RatAccount>
    )

    init {
        if (testMode) pendingEvents.add("test") // Queue a test event first when in test mode.

        /**
         * Set before the fetch starts so payloads built before a callback fires are queued, not
         * sent.
         */
        dispatchReady.set(true)

        /**
         * The first callback flushes the queue; both callbacks switch delivery to the zero-delay
         * strategy and clear the flag.
         */
        rpCookieFetcher.run({
            // Flipping the flag under the queue lock means a concurrent buildEventPayload either
            // adds before the flush and is flushed, or sees the flag cleared and sends directly.
            synchronized(pendingEvents) {
                dispatchReady.set(false)
                eventDelivery.setSchedulingStrategy(getDefaultStrategy())
                try {
                    for (event in pendingEvents) {
                        eventDelivery.sendEvent(event)
                    }
                } catch (e: Exception) {
                    // If one send throws, the loop stops; the count reported is the whole queue
                    // size, and the clear below still empties the queue.
                    logger.errorFormatted(
                        e,
                        "\uD83D\uDCA5 %d pending events were dropped from processing. " +
                            "This should not happen, please report it to the analytics SDK team ",
                        pendingEvents.size
                    )
                    // The error handler is optional; without one the failure is only logged.
                    AnalyticsManager.getErrorHandler()?.let {
                        it(AnalyticsException(
                            "${pendingEvents.size} pending events were dropped from processing", e))
                    }
                }

                // Runs after the loop in both outcomes, so each queued payload is handed over at
                // most once.
                pendingEvents.clear()
            }
        }, {
            // This callback switches to direct sending without flushing; anything already in
            // pendingEvents stays there.
            dispatchReady.set(false)
            eventDelivery.setSchedulingStrategy(getDefaultStrategy())
        })
    }

    /**
     * Copies one SIM's radio readings into the map under keys built from the prefix, e.g. prefix
     * "sim1" yields "sim1_mcc", "sim1_rssi" and so on.
     */
    private fun putCellularData(
        pendingEventMap: HashMap<String, Any?>,
        prefix: String,
        cellularData: CellularData
    ) {
        pendingEventMap["${prefix}_mcc"] = cellularData.mcc
        pendingEventMap["${prefix}_mnc"] = cellularData.mnc
        pendingEventMap["${prefix}_pcell_id"] = cellularData.pcellId
        pendingEventMap["${prefix}_cell_id"] = cellularData.cellId
        pendingEventMap["${prefix}_loc_id"] = cellularData.locId
        pendingEventMap["${prefix}_cgi"] = cellularData.cgi
        pendingEventMap["${prefix}_signal_pow"] = cellularData.signalPow
        pendingEventMap["${prefix}_signal_qual"] = cellularData.signalQual
        pendingEventMap["${prefix}_ecno"] = cellularData.ecno
        pendingEventMap["${prefix}_rssi"] = cellularData.rssi
        pendingEventMap["${prefix}_sinr"] = cellularData.sinr
    }

    /**
     * The advertising id comes from the event's metadata, the other two identifiers from static
     * info.
     */
    private fun buildDeviceIds(advertId: String?): Map<String, Any?> {
        return hashMapOf(
            "advertising_id" to advertId,
            "android_id" to staticInfo.androidId,
            "guid" to staticInfo.guid
        )
    }

    /**
     * Reads an id that callers may supply as an attribute. Int and Long are widened; a String is
     * parsed and written back, so "acc" = "477" becomes the number 477 in the map and 477L is
     * returned. A missing key, an unparsable string or any other type returns null.
     */
    private fun getLongValue(pendingEventMap: MutableMap<String, Any?>, key: String): Long? {
        if (pendingEventMap[key] == null) {
            return null
        }

        return when (val objectVal = pendingEventMap[key]) {
            is Int -> objectVal.toLong()
            is Long -> objectVal
            is String -> {
                try {
                    // Parsed as Int, not Long, so a string beyond Int range such as "3000000000"
                    // throws and yields null.
                    val intVal = objectVal.toInt()
                    // Written back so the serialized payload carries a number instead of the
                    // original string.
                    pendingEventMap[key] = intVal

                    intVal.toLong()
                } catch (e: NumberFormatException) {
                    // Reported through the optional handler and logged; returning null makes the
                    // caller overwrite the key with the account's id.
                    AnalyticsManager.getErrorHandler()?.let {
                        it(AnalyticsException("Values set for $key is an invalid number format", e))
                    }

                    logger.warn("The key \"$key\" was set to an invalid value of \"$objectVal\". It must be a value which can be converted to an integer.")
                    null
                }
            }
            else -> {
                logger.warn("The value for key \"$key\" is an invalid type. It must be an integer, long," +
                    "or a String which can be converted to an integer.")
                null
            }
        }
    }

    /**
     * Null, zero and negative ids are all invalid; the same rule is used for attribute overrides
     * and for whole accounts.
     */
    private fun isValidAccountId(accountId: Long?): Boolean {
        return accountId != null && accountId > 0
    }

    private fun isValidApplicationId(applicationId: Long?): Boolean {
        return applicationId != null && applicationId > 0
    }

    /**
     * Builds one payload for one account and queues or sends it. Values for "acc", "aid", "userid"
     * and "easyid" supplied through attributes win over the defaults. Returns false for a "loc"
     * event without a location, for a name matching no branch, or on any exception; otherwise true
     * once handed off.
     */
    private fun buildEventPayload(
        event: Event,
        data: MetaData,
        account: RatTrackerFactory.RatAccount,
        isPrimary: Boolean
    ): Boolean {
        // Set only by _rem_visit when the event carries a referral model; later triggers the extra
        // deeplink payload for the primary account.
        var referralModel: ReferralAppModel? = null
        // etype starts as the event name; _rem_visit and rat.* events replace it.
        val pendingEventMap: HashMap<String, Any?> = hashMapOf("etype" to event.name)
        when (event.name) {
            "_rem_install" -> {
                // App info and SDK info are merged into one custom-parameter map.
                pendingEventMap["cp"] = hashMapOf(
                    "app_info" to staticInfo.appInfo
                ).apply {
                    putAll(staticInfo.sdkInfo)
                }
            }
            "_rem_update" -> {
                pendingEventMap["cp"] = hashMapOf(
                    "previous_version" to data.previousVersion,
                    "launches_since_last_upgrade" to data.lastVersionLaunches,
                    "days_since_last_upgrade" to RatUtil.daysBetween(data.lastUpdateTime, Date())
                ).apply {
                    putAll(staticInfo.sdkInfo)
                }
            }
            "_rem_launch" -> {
                // One instant is shared so both day counts are measured against the same time.
                val now = Date()
                pendingEventMap["cp"] = hashMapOf(
                    "days_since_first_use" to RatUtil.daysBetween(data.initialLaunchDate, now),
                    "days_since_last_use" to RatUtil.daysBetween(data.lastLaunchDate, now)
                )
            }
            "_rem_visit" -> {
                pendingEventMap["etype"] = "pv"
                // A referral model in the attributes marks a visit from an external link;
                // otherwise the run block fills in the page fields and yields null, so only one of
                // the two paths takes effect.
                referralModel = event.attributes["ref_model"] as ReferralAppModel? ?: run {
                    val pageName = event.attributes["page_id"] as String?
                    val contextRef = data.activityRef?.get() as? Activity
                    // An explicit page_id wins; otherwise the class name of the Activity from the
                    // metadata reference is used, else pgn is null.
                    val pageNameToUse = if (pageName != null) pageName else contextRef?.javaClass?.name
                    pendingEventMap["pgn"] = pageNameToUse

                    // The previous visit's page becomes this visit's referrer; the first visit has
                    // no "ref".
                    lastPageName.get()?.let {
                        pendingEventMap["ref"] = it
                    }

                    // Stored even when null, so a visit with no page name leaves the next visit
                    // without a referrer.
                    lastPageName.set(pageNameToUse)
                    pendingEventMap["cp"] = hashMapOf<String, Any?>(
                        "ref_type" to data.source
                    ).apply {
                        if (contextRef != null && contextRef.title != null) {
                            this["title"] = contextRef.title
                        }
                    }
                    null
                }

                // On the external path no pgn is set. Empty link or component values are left out,
                // and custom parameters are merged last, so they can overwrite ref_link or
                // ref_comp.
                if (null != referralModel) {
                    pendingEventMap["ref"] = referralModel.ref
                    pendingEventMap["cp"] = hashMapOf<String, Any>(
                        "ref_type" to "external"
                    ).apply {
                        if (referralModel.refLink.isNotEmpty()) {
                            this["ref_link"] = referralModel.refLink
                        }
                        if (referralModel.refComponent.isNotEmpty()) {
                            this["ref_comp"] = referralModel.refComponent
                        }
                        referralModel.customParameters?.let {
                            this.putAll(it)
                        }
                    }
                }
            }
            "_rem_login" -> {
                // Without a login method the event is still sent, just with no "cp" map.
                if (data.loginMethod != null) { // safety check.
                    pendingEventMap["cp"] =
                        hashMapOf("login_method" to data.loginMethod.toString())
                }
            }
            "_rem_logout" -> {
                if (data.logoutMethod != null) { // safety check.
                    pendingEventMap["cp"] =
                        hashMapOf("logout_method" to data.logoutMethod.toString())
                }
            }
            "_rem_iam_impressions" -> pendingEventMap["cp"] = hashMapOf(
                "impressions" to event.attributes["impressions"],
                "campaign_id" to event.attributes["campaign_id"],
                "subscription_id" to event.attributes["subscription_id"]
            )
            "loc" -> {
                // Location events carry their LocationModel in the attributes; without one no
                // payload is built.
                val loc = event.attributes["loc"] as LocationModel?
                if (loc == null) {
                    return false
                }
                pendingEventMap["isaction"] = loc.isAction
                val actionParams = loc.actionParams.normalize()
                // An empty normalized parameter set is sent as null.
                pendingEventMap["action_params"] = if (actionParams.isEmpty()) null else actionParams
                // These two fields are lifted to top-level keys and then nulled on the caller's
                // own model, so they are not serialized again inside "loc".
                loc.isAction = null
                loc.actionParams = null
                // Because "loc" is set here, the metadata location below does not replace it.
                pendingEventMap["loc"] = loc
            }
            "_rem_end_session" -> pendingEventMap.putAll(event.attributes)
            "_rem_discover_discoverpage_tap", "_rem_discover_discoverpreview_tap" ->
                if (event.attributes.containsKey("prApp")) {
                    // Reached only when prApp is present, so tap events without it carry no "cp"
                    // map.
                    pendingEventMap["cp"] = hashMapOf<String, Any?>().apply {
                        this["prApp"] = event.attributes["prApp"]
                    }
                }
            "_rem_discover_discoverpage_redirect", "_rem_discover_discoverpreview_redirect" ->
                pendingEventMap["cp"] = hashMapOf<String, Any?>().apply {
                    // Redirects always get a "cp" map, possibly empty, holding whichever of prApp
                    // and prStoreUrl are present.
                    if (event.attributes.containsKey("prApp")) {
                        this["prApp"] = event.attributes["prApp"]
                    }
                    if (event.attributes.containsKey("prStoreUrl")) {
                        this["prStoreUrl"] = event.attributes["prStoreUrl"]
                    }
                }

            "_rem_init_launch",
            "_rem_discover_discoverpage_visit",
            "_rem_discover_discoverpreview_visit",
            "_rem_discover_discoverpreview_showmore" -> {
            } // do nothing.
            else -> {
                // Names outside the fixed list are handled by prefix; a name matching none of
                // these is rejected with false.
                val eventName = event.name
                when {
                    eventName.startsWith("rat.") -> {
                        // Remove REM's etype and add new custom etype
                        pendingEventMap.remove("etype")
                        // replace drops every occurrence, not just the leading one, e.g.
                        // "rat.click" becomes "click" and "rat.a.rat.b" becomes "a.b".
                        pendingEventMap["etype"] = eventName.replace("rat.", "")

                        // Attributes go to the top level. Duplicate accounts lose acc and aid
                        // here, so they fall back to their own ids below; for the primary account
                        // the attributes may override them.
                        val attributes = if (isPrimary) {
                            event.attributes
                        } else {
                            event.attributes.filter { entry -> (entry.key != "acc" && entry.key != "aid") }
                        }

                        pendingEventMap.putAll(attributes)
                    }
                    eventName.startsWith("_rem_push_") -> {
                        // Removing tracking_id from a copy leaves the event's own attributes
                        // untouched.
                        val attributes = event.attributes.toMutableMap()
                        if (attributes.containsKey("tracking_id")) {
                            attributes.keys.remove("tracking_id")
                        }

                        pendingEventMap["cp"] = attributes
                    }
                    // Other underscore names are sent with their attributes as "cp", or with no
                    // "cp" when there are none.
                    event.name.isNotEmpty() && event.name[0] == '_' -> {
                        if (event.attributes.isNotEmpty()) {
                            pendingEventMap["cp"] = event.attributes
                        }
                    }
                    else -> return false
                }
            }
        }

        // ltm carries the session start time; ts1 below carries the event's own time.
        synchronized(staticInfo.dateFormat) {
            // format it always synchronized
            pendingEventMap["ltm"] = staticInfo.dateFormat.format(data.startTime)
        }
        pendingEventMap["cks"] = data.sessionId
        pendingEventMap["ckp"] = data.deviceId
        pendingEventMap["gas"] = data.region

        pendingEventMap["app_ver"] = data.appVersion
        pendingEventMap["deviceid_list"] = buildDeviceIds(data.advertisingId)
        pendingEventMap["ua"] =
            staticInfo.packageName + "/" + data.appVersion
        // The metadata location is used only when the event did not already set "loc".
        val loc = data.location
        if (pendingEventMap["loc"] == null && loc != null) {
            pendingEventMap["loc"] = LocationModel.fromLocation(loc, null, null)
        }

        if (ckaEnabled) {
            pendingEventMap["cka"] = data.advertisingId
        }

        // An attribute-supplied userid is kept; otherwise the metadata user id is used.
        if (data.userId != null) {
            if (pendingEventMap["userid"] == null) {
                pendingEventMap["userid"] = data.userId
            }
        }
        // A reading of -1.0 is sent as an empty string; any other level as its decimal text, e.g.
        // 0.85 becomes "0.85".
        val deviceBatteryLevel = device.getBatteryLevel()
        val modifiedDeviceBatteryLevel = if (deviceBatteryLevel == -1.0)
            "" else deviceBatteryLevel.toString()

        pendingEventMap["mbat"] = modifiedDeviceBatteryLevel
        pendingEventMap["tzo"] = device.getTimeZoneOffsetHours()
        pendingEventMap["res"] = device.getScreenResolution()
        pendingEventMap["mos"] = device.getOsVersion()
        pendingEventMap["mori"] = device.getOrientation()
        pendingEventMap["dln"] = device.getLocale()
        pendingEventMap["model"] = device.getDeviceModel()
        pendingEventMap["powerstatus"] = if (device.isCharging()) 1 else 0
        pendingEventMap["online"] = device.isMeteredNetwork()
        pendingEventMap["mcn"] = device.getOperatorName()
        pendingEventMap["mcnd"] = device.getOtherSimOperatorName()
        // Same rule for network and connection type: -1 becomes an empty string, other codes stay
        // numeric.
        val networkType = device.getNetworkType()
        pendingEventMap["mnetw"] = if (networkType != -1) {
            networkType
        } else ""

        val connectionType = device.getConnectionType()
        pendingEventMap["mnetwd"] = if (connectionType != -1) {
            connectionType
        } else ""

        // Integer division truncates, e.g. 12345678 ms becomes 12345.
        pendingEventMap["ts1"] = event.timestamp / 1000 // Converted to seconds

        pendingEventMap["app_name"] = staticInfo.packageName
        pendingEventMap["ver"] = StaticInfoUtil.SDK_VERSION

        // Attribute values for acc and aid win only when they parse to a positive number; "0" or
        // "abc" is replaced by the account's id.
        if (!isValidAccountId(getLongValue(pendingEventMap, "acc"))) {
            pendingEventMap["acc"] = account.accountId
        }
        if (!isValidApplicationId(getLongValue(pendingEventMap, "aid"))) {
            pendingEventMap["aid"] = account.applicationId
        }

        if (!data.memberId.isNullOrEmpty()) {
            // An easyid supplied in the attributes takes precedence. An empty memberId is never
            // sent.
            if (pendingEventMap["easyid"] == null) {
                pendingEventMap["easyid"] = data.memberId
            }
        }

        // At most two SIMs are reported, and the Wi-Fi fields only when Wi-Fi data is available.
        if (cellularEnabled) {
            val cellularDataMap = hashMapOf<String, Any?>(
                "device_mbat_volt" to device.getBatteryVoltage(),
                "device_mbat_temp" to device.getBatteryTemperature(),
                "device_baseband" to device.getRadioVersion()
            )

            // add 2 sim cards data
            val simCardsData = cellular.getSimData()
            simCardsData.getOrNull(0)?.let {
                putCellularData(cellularDataMap, "sim1", it)
            }

            simCardsData.getOrNull(1)?.let {
                putCellularData(cellularDataMap, "sim2", it)
            }

            device.getWifiData()?.let {
                cellularDataMap["wifi_ssid"] = it.ssid
                cellularDataMap["wifi_rssi"] = it.rssi
                cellularDataMap["wifi_standard"] = it.wifiStandard
            }

            pendingEventMap["mno"] = cellularDataMap
        }

        // Each of these keys is added only when the device returns a value; simcid is converted
        // with toInt.
        device.isNetworkRoaming()?.let { pendingEventMap["isroam"] = it }
        device.getSimCarrierId()?.let { pendingEventMap["simcid"] = it.toInt() }
        device.getSimCarrierIdName()?.let { pendingEventMap["simcn"] = it }
        device.getSimOperatorName()?.let { pendingEventMap["simopn"] = it }
        device.getSimOperator()?.let { pendingEventMap["simop"] = it }
        device.getNetworkOperatorName()?.let { pendingEventMap["netopn"] = it }
        device.getNetworkOperator()?.let { pendingEventMap["netop"] = it }

        data.referrer?.apply {
            if (isNotEmpty()) {
                pendingEventMap["pgid"] = this // pgid should not be included if no value.
            }
        }

        try {
            // The main payload is serialized before the map is changed for the deeplink copy.
            val eventPayload = gson.toJson(pendingEventMap)
            var deeplinkResendPayload: String? = null
            // For an external referral on the primary account, a second payload follows with etype
            // "deeplink" and the referral model's own account and application ids; duplicate
            // accounts never get it.
            referralModel?.takeIf { isPrimary }?.let {
                pendingEventMap["etype"] = "deeplink"
                pendingEventMap["acc"] = it.accountId
                pendingEventMap["aid"] = it.applicationId
                deeplinkResendPayload = gson.toJson(pendingEventMap)
            }

            // The flag is read under the queue lock so this cannot interleave with the flush in
            // init.
            synchronized(pendingEvents) {
                // if no cookies yet, put in the pending events.
                if (dispatchReady.get()) {
                    // Queued in order, so the deeplink payload follows its main payload.
                    pendingEvents.add(eventPayload)
                    deeplinkResendPayload?.let {
                        pendingEvents.add(it)
                    }
                } else {
                    getEventDelivery().sendEvent(eventPayload)
                    deeplinkResendPayload?.let {
                        getEventDelivery().sendEvent(it)
                    }
                }
            }

            return true
        } catch (e: Exception) {
            // The try also covers sendEvent, so a delivery failure drops this payload and returns
            // false just like a serialization failure.
            AnalyticsManager.getErrorHandler()?.let {
                it(AnalyticsException(
                    "The ${event.name} event is discarded due to unexpected payload creation issue.", e))
            }

            logger.error(
                e,
                "The ${event.name} event is discarded due to unexpected payload creation issue."
            )

            return false
        }
    }

    /**
     * With eventFilter set, it alone decides per account; without it, each account's
     * nonDuplicatedEvents list excludes events. An invalid account or failed build makes the
     * result false, but the loop still tries the remaining accounts; an empty list returns true.
     */
    private fun sendToAccounts(event: Event, data: MetaData): Boolean {
        var result = true

        duplicateAccounts.forEach { account ->
            if (isAccountValid(account)) {
                eventFilter?.let { filter ->
                    if (filter(event.name, account.accountId)) {
                        if (!buildEventPayload(event, data, account, false)) {
                            result = false
                        }
                    }
                } ?: run {
                    if (!account.nonDuplicatedEvents.contains(event.name)) {
                        if (!buildEventPayload(event, data, account, false)) {
                            result = false
                        }
                    }
                }
            } else {
                result = false
            }
        }

        return result
    }

    /**
     * @return true if an event payload was built and queued or sent for the primary account
     * and for every duplicate account it applies to;
     * false if the primary account is invalid or a payload cannot be built.
     */
    override fun track(event: Event, metaData: MetaData): Boolean {
        // An invalid primary account also stops the event for every duplicate account.
        if (!isAccountValid(primaryAccount)) {
            return false
        }

        // Both calls always run, so duplicates are sent even when the primary build fails.
        val primaryAccountSent = buildEventPayload(event, metaData, primaryAccount, true)
        val duplicateAccountsSent = sendToAccounts(event, metaData)

        return primaryAccountSent && duplicateAccountsSent
    }

    /**
     * Sets whether the "cka" parameter is included in payloads.
     */
    override fun setOptOut(optOut: Boolean) {
        // The argument is stored as given: true keeps "cka" in payloads, false drops it.
        ckaEnabled = optOut
    }

    /**
     * Sets whether cellular and Wi-Fi details are included in payloads.
     */
    override fun setDebug(debug: Boolean) {
        // Affects only payloads built after the call.
        cellularEnabled = debug
    }

    /**
     * Function to get the list of pending events.
     *
     */
    fun getPendingEvents(): MutableCollection<String> {
        // Returns the live synchronized list, not a copy; callers iterating it must hold its lock.
        return pendingEvents
    }

    /**
     * Used to check if any of the RAT accounts("acc" and "aid") are valid.
     * An account is valid if both the account and application ids are higher than 0.
     *
     *  @return false if either of the account or application ids are equal or lower than 0.
     */
    fun isAccountValid(account: RatTrackerFactory.RatAccount): Boolean {
        // Int ids are widened to Long to reuse the same positive-id checks.
        return isValidAccountId(account.accountId.toLong()) &&
                isValidApplicationId(account.applicationId.toLong())
    }

    /**
     * Shared by all instances: the filter, the zero-delay strategy and the logger.
     */
    companion object {
        /**
         * Event Filter.
         * A lambda to filter the event that will be sent to account.
         */
        private var eventFilter: ((eventName: String, accountId: Int) -> Boolean)? = null

        /**
         * A single zero-delay instance, installed by both cookie callbacks through
         * getDefaultStrategy.
         */
        private val defaultStrategy = object : SchedulingStrategy {
            override fun delay(): Int = 0
        }

        private val logger = RatLogger()

        fun getDefaultStrategy(): SchedulingStrategy {
            return defaultStrategy
        }
    }
}

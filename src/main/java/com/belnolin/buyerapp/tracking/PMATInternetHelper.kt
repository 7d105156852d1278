package com.belnolin.buyerapp.tracking

import android.content.Context
import com.atinternet.tracker.Debugger
import com.atinternet.tracker.Gesture
import com.atinternet.tracker.ParamOption
import com.atinternet.tracker.Privacy
import com.atinternet.tracker.Screen
import com.atinternet.tracker.Tracker
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.util.LogEnum
import com.belnolin.buyerapp.util.LogUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.StringUtils
import java.util.Locale

class PMATInternetHelper {
    val tracker: Tracker
    /**
     * campaign id is used to track promotion campaign
     */
    private var campaignId: String? = null
    /**
     * when set to true, sending of AT tags are disabled
     */
    private var isATTagsDisabled = false

    /**
     * Creates the AT Internet tracker with the log servers, site and session settings
     */
    init {
        val pmApplication = PMApplication.instance
        val params = HashMap<String, Any>()
        params["log"] = AT_LOGP
        params["logSSL"] = AT_LOG_SSL
        val deviceModel = PMConstants.deviceModel
        // The site setting takes the device model from PMConstants.
        params["site"] = deviceModel
        // do not persist the identified visitor
        params["persistIdentifiedVisitor"] = false
        // enable the Crash detection feature
        params["enableCrashDetection"] = true
        params["campaignLifetime"] = "-1"
        // Set the session background duration of the tracker
        params["sessionBackgroundDuration"] = 60
        params["campaignLastPersistence"] = true
        // Every hit comes from this tracker, so these settings apply to all tags sent by the
        // helper.
        tracker = Tracker(pmApplication, params)
        // Set once at creation, so it applies to every hit this tracker sends.
        tracker.setParam(AT_GLOBAL_INDICATOR_KEY, AT_GLOBAL_INDICATOR_VALUE)
    }

    companion object {
        /**
         * AT global indicator key
         */
        private const val AT_GLOBAL_INDICATOR_KEY = "3"

        /**
         * AT global indicator value
         */
        private const val AT_GLOBAL_INDICATOR_VALUE = "Android App"

        /**
         * AT global referer key
         */
        private const val AT_GLOBAL_REFERER_URL_KEY = "ref"

        /**
         * AT PAGE_TAG
         */
        private const val AT_PAGE_TAG = "PageTag"

        /**
         * AT TOUCH_TAG
         */
        private const val AT_TOUCH_TAG = "TouchTag"

        /**
         * AT NAVIGATION_TAG
         */
        private const val AT_NAVIGATION_TAG = "NavigationTag"

        /**
         * AT log p URL
         */
        private const val AT_LOGP = "logc11"

        /**
         * AT log p URL with SSL
         */
        private const val AT_LOG_SSL = "logs11"

        /**
         * For AT API, visitor is considered as club member with level 1
         */
        private const val IS_CLUB_MEMBER = 1

        /**
         * For AT API, visitor is considered as not a club member with level 2
         */
        private const val IS_NOT_CLUB_MEMBER = 2

        /**
         * TAG id for logger
         */
        private val TAG = PMATInternetHelper::class.java.name
        /**
         * Group 1 captures the value up to the next "&" or the end of the string.
         */
        const val AT_USER_ID_REGEX = "[?&]atui=([^&]+)"

        /**
         * the `private` singleton instance
         */
        private var instance: PMATInternetHelper? = null
        /**
         * Mirrors only the last call made through this helper.
         */
        var isDebuggerVisible = false

        /**
         * Get the singleton instance, with the identified visitor updated from the user preferences
         */
        fun getInstance(): PMATInternetHelper {
            if (instance == null) {
                instance = PMATInternetHelper()
            }

            // Runs on every call, not only on creation, so a login, a logout or a club change in
            // preferences reaches the tracker on the next access.
            if (UserDataPreferences.getUserIdString() != null && instance != null  && instance!!.tracker != null) {
                val identifiedVisitor = instance!!.tracker!!.IdentifiedVisitor()
                identifiedVisitor?.set(
                    UserDataPreferences.getUserIdString(),
                    if (UserDataPreferences.isClubSubscribed()) IS_CLUB_MEMBER else IS_NOT_CLUB_MEMBER
                )
            } else if (instance != null && instance!!.tracker != null) {
                val identifiedVisitor = instance!!.tracker!!.IdentifiedVisitor()
                identifiedVisitor?.unset()
            }
            return instance!!
        }

        /**
         * Remove the campaign tracking
         */
        fun clearCampaignTracking() {
            // Has no effect before getInstance has created the instance.
            if (instance != null) {
                instance!!.campaignId = null
            }
        }

        /**
         * This method creates the debugger and associates it with the tracker.
         *
         * @param context activity context
         */
        fun createDebugger(context: Context?) {
            // Before getInstance has been called, the debugger receives a null tracker.
            Debugger.create(context, instance?.tracker)
            isDebuggerVisible = true
        }

        /**
         * This method removes the debugger
         */
        fun removeDebugger() {
            Debugger.remove()
            isDebuggerVisible = false
        }

        /**
         * This method sets the debugger viewer visibility.
         *
         * @param isVisible debugger visibility.
         */
        fun setDebuggerVisibility(isVisible: Boolean) {
            Debugger.setViewerVisibility(isVisible)
            isDebuggerVisible = isVisible
        }

        /**
         * This method disables the AT tags
         *
         * @param isATTagsDisabled true to disable the AT tags
         */
        fun setDisabled(isATTagsDisabled: Boolean) {
            // Before the instance exists this call is ignored, so the flag must be set after the
            // first getInstance.
            if (instance != null) {
                instance!!.isATTagsDisabled = isATTagsDisabled
            }
        }
    }

    /**
     * Build a log message.
     *
     * @param type        AT tag type
     * @param name        name of the object.
     * @param level1      the level 1 of the object
     * @param level2      the level 2 of the object
     * @param level3      the level 3 of the object
     * @param level2Value the level 2 id
     * @return A custom log message
     */
    private fun getLogMessage(
        type: String?,
        name: String,
        level1: String?,
        level2: String?,
        level3: String?,
        level2Value: Int
    ): String {
        return ""
    }

    /**
     * This method retrieves the integer values form the ad id string
     *
     * @param adId
     * @return the ad id value, or -1 if it is not a number
     */
    private fun getSelfPromotionAdId(adId: String): Int {
        // toInt also throws NumberFormatException on overflow, so an id beyond Int range is sent
        // as -1, just like a non-numeric one.
        return try {
            adId.toInt()
        } catch (nfe: NumberFormatException) {
            -1
        }
    }

    /**
     * This method computes a width for each value and uses it as a key,
     * to determine the order of print in the debugger.
     *
     * @param level1      name of the object.
     * @param level2      the level 1 of the object
     * @param level3      the level 2 of the object
     * @param level4      the level 3 of the object
     * @param level2Value the level 2 id
     * @return the values keyed by their width
     */
    private fun getValueWidthMap(
        level1: String,
        level2: String?,
        level3: String?,
        level4: String?,
        level2Value: Int
    ): Map<Int, String?> {
        // prepare map in right order for print of different values
        val mapToPrint: MutableMap<Int, String?> = LinkedHashMap(5)

        // compute the width of each value.
        // the width is not the width in graphic sense, it is only about subtraction in terms of length of different values.
        val widthLevel1: Int =
            if (level1.length > 9) level1.length + 8 else 17
        var widthLevel2: Int = if (level2 == null) 0 else if (level2.length > 8) level2.length + 8 else 16
        var widthLevel3: Int = if (level3 == null) -1 else if (level3.length > 8) level3.length + 8 else 16
        var widthLevel4: Int = if (level4 == null) -2 else if (level4.length > 8) level4.length + 8 else 16

        // normalise width, to not have equal width, else they would overwrite each other in the Map
        if (widthLevel2 == widthLevel1) {
            widthLevel2++
        }

        // Loops so that a collision created by one increment is also stepped past. For example, if
        // level1 and level2 hold 17 and 18, a level3 of 17 ends at 19.
        while (widthLevel3 == widthLevel1 || widthLevel3 == widthLevel2) {
            widthLevel3++
        }

        while (widthLevel4 == widthLevel1 || widthLevel4 == widthLevel2 || widthLevel4 == widthLevel3) {
            widthLevel4++
        }

        // LinkedHashMap keeps insertion order, so the debugger prints level1 to level4 before
        // level2Value.
        mapToPrint[widthLevel1] = level1
        mapToPrint[widthLevel2] = level2
        mapToPrint[widthLevel3] = level3
        mapToPrint[widthLevel4] = level4
        // level2Value under key 13
        mapToPrint[13] = level2Value.toString()
        return mapToPrint
    }

    /**
     * This method checks if AT tags are enabled
     *
     * @return true if AT tags are not disabled
     */
    private val isEnabled: Boolean
        private get() = !isATTagsDisabled

    /**
     * Send a page tag
     *
     * @param tagName      name of the PageTag
     * @param chapter1     level 1 chapter
     * @param chapter2     level 2 chapter
     * @param chapter3     level 3 chapter
     * @param level2       level 2 id
     * @param searchKey    the search query if exists
     * @param searchResult the AT number of search results
     * @param customVars   custom variables added to the screen
     * @param props        properties set on the tracker
     */
    fun sendPageTag(
        tagName: String,
        chapter1: String? = null,
        chapter2: String? = null,
        chapter3: String? = null,
        level2: Int,
        searchKey: String? = null,
        searchResult: Int? = null,
        customVars: List<XitiCustomVar>? = null,
        props: Map<String, String>? = null
    ) {
        // When tags are disabled, nothing is logged or built.
        if (isEnabled) {
            LogUtils.log(TAG, LogEnum.DEBUG, getLogMessage(AT_PAGE_TAG, tagName, chapter1, chapter2, chapter3, level2))
            var screen: Screen
            // A chapter3 without chapter2 still keeps chapter3 at its level, with null in the
            // chapter2 slot. Empty strings count as absent.
            screen = if (chapter3 != null && chapter3.isNotEmpty() && chapter2 != null && chapter2.isNotEmpty()) {
                tracker.Screens().add(tagName, chapter1, chapter2, chapter3)
            } else if (chapter3 != null && chapter3.isNotEmpty() && (chapter2 == null || chapter2.isEmpty())) {
                tracker.Screens().add(tagName, chapter1, null, chapter3)
            } else if (chapter2 != null && chapter2.isNotEmpty()) {
                tracker.Screens().add(tagName, chapter1, chapter2)
            } else if (chapter1 != null && chapter1.isNotEmpty()) {
                tracker.Screens().add(tagName, chapter1)
            } else {
                tracker.Screens().add(tagName)
            }
            // The campaign stays attached to every page view until clearCampaignTracking or a new
            // setATCampaignTracking.
            if (campaignId != null && campaignId!!.isNotEmpty()) {
                screen.Campaign(campaignId)
            }
            customVars?.forEach {
                screen.CustomVars().add(it.key, it.value, it.type)
            }
            props?.let { tracker.setProps(it, false) }
            // Internal search is only added when both a non-empty key and a result count are
            // given.
            if (searchKey != null && searchKey.isNotEmpty() && searchResult != null) {
                screen.InternalSearch(searchKey, searchResult)
            }
            screen.setLevel2(level2).sendView()
        }
    }

    /**
     * Aisle levels are nested. aisle2 is ignored without aisle1, and aisle3 is ignored without
     * aisle2.
     */
    fun sendPageTag(tagName: String, chapter1: String?, level2: Int, aisle1: String?, aisle2: String?, aisle3: String?) {
        if (!isEnabled) return
        val screen = tracker.Screens().add(tagName, chapter1).setLevel2(level2)
        if (aisle1 != null) {
            val aisle = screen.Aisle(aisle1)
            LogUtils.log(TAG, LogEnum.DEBUG, "Aisle \nlevel 1: $aisle1")
            if (aisle2 != null) {
                aisle.setLevel2(aisle2)
                LogUtils.log(TAG, LogEnum.DEBUG, "\nlevel 2: $aisle2")
                if (aisle3 != null) {
                    aisle.setLevel3(aisle3)
                    LogUtils.log(TAG, LogEnum.DEBUG, "\nlevel 3: $aisle3")
                }
            }
        }
        screen.sendView()
        LogUtils.log(TAG, LogEnum.DEBUG, getLogMessage(AT_PAGE_TAG, tagName, chapter1, null, null, level2))
    }

    private fun sendPublisherImpressionTag(publisherTagParameters: List<String>) {
        LogUtils.log(
            TAG, LogEnum.DEBUG, "Sending publisher tag : campaign id : " + StringUtils.formatValue(publisherTagParameters[1]) +
                    ", creation : " + StringUtils.formatValue(publisherTagParameters[2]) +
                    ", variant : " + StringUtils.formatValue(publisherTagParameters[3]) +
                    ", format : " + StringUtils.formatValue(publisherTagParameters[4]) +
                    ", general placement : " + StringUtils.formatValue(publisherTagParameters[5]) +
                    ", detailed placement : " + StringUtils.formatValue(publisherTagParameters[6]) +
                    ", advertiser id : " + StringUtils.formatValue(publisherTagParameters[7])
        )
        tracker.Publishers().add(StringUtils.formatValue(publisherTagParameters[1]))
            .setCreation(StringUtils.formatValue(publisherTagParameters[2]))
            .setVariant(StringUtils.formatValue(publisherTagParameters[3]))
            .setFormat(StringUtils.formatValue(publisherTagParameters[4]))
            .setGeneralPlacement(StringUtils.formatValue(publisherTagParameters[5]))
            .setDetailedPlacement(StringUtils.formatValue(publisherTagParameters[6]))
            .setAdvertiserId(StringUtils.formatValue(publisherTagParameters[7]))
            .sendImpression()
    }

    private fun sendPublisherTouchTag(publisherTagParameters: List<String>) {
        LogUtils.log(
            TAG, LogEnum.DEBUG, "Sending publisher tag : campaign id : " + StringUtils.formatValue(publisherTagParameters[1]) +
                    ", creation : " + StringUtils.formatValue(publisherTagParameters[2]) +
                    ", variant : " + StringUtils.formatValue(publisherTagParameters[3]) +
                    ", format : " + StringUtils.formatValue(publisherTagParameters[4]) +
                    ", general placement : " + StringUtils.formatValue(publisherTagParameters[5]) +
                    ", detailed placement : " + StringUtils.formatValue(publisherTagParameters[6]) +
                    ", advertiser id : " + StringUtils.formatValue(publisherTagParameters[7])
        )
        tracker.Publishers().add(StringUtils.formatValue(publisherTagParameters[1]))
            .setCreation(StringUtils.formatValue(publisherTagParameters[2]))
            .setVariant(StringUtils.formatValue(publisherTagParameters[3]))
            .setFormat(StringUtils.formatValue(publisherTagParameters[4]))
            .setGeneralPlacement(StringUtils.formatValue(publisherTagParameters[5]))
            .setDetailedPlacement(StringUtils.formatValue(publisherTagParameters[6]))
            .setAdvertiserId(StringUtils.formatValue(publisherTagParameters[7]))
            .sendTouch()
    }

    private fun sendSelfPromotionTag(selfPromotionTagParameters: List<String>) {
        LogUtils.log(
            TAG, LogEnum.DEBUG, "Sending self promotion tag : ad id : " + StringUtils.formatValue(selfPromotionTagParameters[1]) +
                    ", format : " + StringUtils.formatValue(selfPromotionTagParameters[2])
        )
        tracker.SelfPromotions().add(getSelfPromotionAdId(selfPromotionTagParameters[1]))
            .setFormat(StringUtils.formatValue(selfPromotionTagParameters[2]))
            .sendImpression()
    }

    fun getAtUserId(): String? {
        return tracker.getUserIdSync()
    }

    val atUserIdForQueryParam: String?
        get() = "atui=${getAtUserId()}"

    fun sendAdsTag(adTag: String?, creation: String?, isTouch: Boolean) {
        if (isEnabled && adTag != null) {
            // Splits on each "-" followed by "[". For example, "x-[c]-[cr]-[v]-[f]-[g]-[d]-[a]"
            // gives eight parts, where index 0 is never sent and indices 1 to 7 become the
            // publisher fields.
            val adTagParameters = adTag.split(Regex("""-(?=\[)""")).toMutableList()
            if (adTagParameters != null) {
                // With seven parts, the last one holds detailed placement and an advertiser id
                // without brackets, as in "[d]-123". Splitting on "-" after "]" yields the eighth
                // part.
                if (adTagParameters.size == 7) {
                    val advertiserIdAndFormat =
                        adTagParameters[6].split(Regex("""(?<=\])-""")) // split when "-" follows "]"
                    if (advertiserIdAndFormat.size == 2) {
                        adTagParameters[6] = advertiserIdAndFormat[0]
                        adTagParameters.add(7, advertiserIdAndFormat[1])
                    }
                }
                // The publisher senders read indices 1 to 7, so at least eight parts are required.
                if (adTagParameters.size > 7) {
                    var creationParameter =
                        ""
                    if (creation != null) {
                        creationParameter = "[$creation]"
                        adTagParameters[2] = creationParameter
                    }
                    // sending publisher tag
                    if (isTouch) {
                        sendPublisherTouchTag(adTagParameters)
                    } else {
                        sendPublisherImpressionTag(adTagParameters)
                    }
                } else if (adTagParameters.size > 2) {
                    sendSelfPromotionTag(adTagParameters)
                }
            }
        }
    }

    /**
     * Send a navigation tag
     *
     * @param tagName      name of the NavigationTag
     * @param chapter1     level 1 chapter
     * @param chapter2     level 2 chapter
     * @param chapter3     level 3 chapter
     * @param level2       level 2 id
     * @param customParams custom objects added to the gesture
     */
    fun sendNavigationTag(
        tagName: String,
        chapter1: String,
        chapter2: String? = null,
        chapter3: String? = null,
        level2: Int,
        customParams: Map<String, Any>? = null
    ) {
        if (isEnabled) {
            LogUtils.log(
                TAG, LogEnum.DEBUG, getLogMessage(
                    AT_NAVIGATION_TAG, tagName,
                    chapter1, chapter2, chapter3,
                    level2
                )
            )
            val gesture: Gesture
            // Unlike sendPageTag, a chapter3 given without chapter2 is dropped here.
            gesture = if (chapter3 != null && chapter3.isNotEmpty() && chapter2 != null && chapter2.isNotEmpty()) {
                tracker.Gestures().add(tagName, chapter1, chapter2, chapter3)
            } else if (chapter2 != null && chapter2.isNotEmpty()) {
                tracker.Gestures().add(tagName, chapter1, chapter2)
            } else {
                tracker.Gestures().add(tagName, chapter1)
            }
            if (customParams != null && customParams.isNotEmpty()) {
                gesture.CustomObjects().add(customParams)
            }
            gesture.setLevel2(level2).sendNavigation()
        }
    }

    /**
     * Send a touch tag
     *
     * @param tagName      name of the TouchTag
     * @param chapter1     level 1 chapter
     * @param chapter2     level 2 chapter
     * @param chapter3     level 3 chapter
     * @param level2       level 2 id
     * @param searchKey    the search query if exists
     * @param searchResult the AT number of search results
     * @param limit        the AT number of search page limit
     * @param customParams custom objects added to the gesture
     */
    fun sendTouchTag(
        tagName: String,
        chapter1: String,
        chapter2: String? = null,
        chapter3: String? = null,
        level2: Int,
        searchKey: String? = null,
        searchResult: Int? = null,
        limit: Int? = null,
        customParams: Map<String, Any>? = null
    ) {
        if (isEnabled) {
            LogUtils.log(
                TAG, LogEnum.DEBUG, getLogMessage(AT_TOUCH_TAG, tagName, chapter1, chapter2, chapter3, level2)
            )
            val gesture: Gesture
            gesture = if (chapter3 != null && chapter3.isNotEmpty() && chapter2 != null && chapter2.isNotEmpty()) {
                tracker.Gestures().add(tagName, chapter1, chapter2, chapter3)
            } else if (chapter2 != null && chapter2.isNotEmpty()) {
                tracker.Gestures().add(tagName, chapter1, chapter2)
            } else {
                tracker.Gestures().add(tagName, chapter1)
            }
            // Both searchResult and limit are needed. searchKey alone does not add a search, and
            // it may be passed as null.
            if (searchResult != null && limit != null) {
                gesture.InternalSearch(searchKey, searchResult, limit)
            }
            if (customParams != null && customParams.isNotEmpty()) {
                gesture.CustomObjects().add(customParams)
            }
            gesture.setLevel2(level2).sendTouch()
        }
    }

    /**
     * Set the campaign id
     *
     * @param campaignNumber number of the campaign
     * @param campaignName   name of the campaign
     * @param campaignSource source of the campaign
     */
    fun setATCampaignTracking(campaignNumber: String?, campaignName: String?, campaignSource: String?) {
        if (campaignNumber != null) {
            // campaign id is <campaign source>-<campaign number>[<campaign name>] in lower case, else app-<campaign number>
            if (campaignName != null && !campaignName.isBlank() && campaignSource != null && !campaignSource.isBlank()) {
                campaignId = "${campaignSource}-${campaignNumber}[${campaignName}]".lowercase(Locale.getDefault())
            } else {
                // This form is not lowercased. A null campaignNumber leaves any previous
                // campaignId in place.
                campaignId = "app-${campaignNumber}"
            }
        }
    }

    /**
     * Set the referer URL as a persistent parameter and dispatch it
     *
     * @param refererUrl The referer URL
     */
    fun setRefererUrl(refererUrl: String?) {

        // Persistent, so the referer is kept on later hits, and it is placed last among the
        // parameters.
        tracker.setParam(
            AT_GLOBAL_REFERER_URL_KEY, refererUrl,
            ParamOption().setPersistent(true).setRelativePosition(ParamOption.RelativePosition.last)
        )
        // Sends the pending hits right away rather than waiting for the next tag.
        tracker.dispatch()
    }

    /**
     * Initialize an order tag with the id and price. The orderId is the transactionId
     *
     * @param orderId
     * @param price
     */
    fun setTagOrderIdAndPrice(orderId: String, price: Double) {
        // Order data is only added while tags are enabled.
        if (isEnabled) {
            LogUtils.log(TAG, LogEnum.DEBUG, "Initialize Order id : $orderId and price : $price")
            tracker.Orders().add(orderId, price)
        }
    }

    /**
     * Set the user mode with the required parameter
     *
     * @param isOpt is user opted for the tracking or not. true value means User accepts AT Internet tracking to be used
     */
    fun setVisitorMode(isOpt: Boolean) {
        // Declining tracking maps to Exempt, not to an opt-out mode.
        Privacy.setVisitorMode(if (isOpt) Privacy.VisitorMode.OptIn else Privacy.VisitorMode.Exempt)
    }

    /**
     * @param testName the "X" value, where "[X]" is the group of the test,
     * @param creationName the "Y" value, where "[Y]" is the variant name of each group
     * @param waveId the variant index
     */
    fun track(testName: String, creationName: String, waveId: Int = 1) {
        // Group and variant are wrapped in brackets here, so callers pass bare names.
        tracker.MvTestings().add("[$testName]", waveId, "[$creationName]")
        // Sends the test hit immediately.
        tracker.dispatch()
    }
}

/*
 * Turns the parameter map of a Google Tag Manager custom tag into calls on PMATInternetHelper,
 * plus a SolraRen event for page events. execute first takes out the order, ad and referrer keys,
 * stops if an A/B test pair was given, and otherwise dispatches on the removed eventType. The page
 * handler removes the keys it has sent, so later steps such as the custom vars and the SolraRen
 * properties see only what is left. Because the same map is changed at each step, the order of the
 * calls matters.
 */
package com.belnolin.buyerapp.tracking

import com.atinternet.tracker.CustomVar
import com.google.android.gms.tagmanager.CustomTagProvider

class XitiGTMTrackingCallback : CustomTagProvider {
    /**
     * The four pre-steps run before the A/B check, so order, ad and referrer data are sent even
     * for an A/B test event.
     */
    override fun execute(parameters: MutableMap<String, Any>) {
        addTrackOrderParameters(parameters)
        addXtatcParameters(parameters)
        addXtatiParameters(parameters)
        addRefererUrlParameter(parameters)

        // An A/B test event ends here, so no touch, page, navigation or order tag is sent for it,
        // even if eventType is set.
        if (isABTest(parameters)) {
            return
        }

        // Removing eventType keeps it out of the SolraRen properties and custom vars. A missing or
        // unknown type sends nothing.
        when (parameters.remove("eventType")) {
            "touch" -> sendTouchTag(parameters)
            "page" -> sendPageTag(parameters)
            "navigation" -> sendNavigationTag(parameters)
            "order" -> setTagOrderIdAndPrice(parameters)
        }
    }

    private fun isABTest(parameters: MutableMap<String, Any>): Boolean {
        // Both keys are removed even when only one is usable. For example, name "checkout" with
        // value "" returns false, but neither key reaches the later steps.
        val abTestName = parameters.remove("ABTestNameConstant") as? String
        val abTestValue = parameters.remove("ABTestValueConstant") as? String

        return if (abTestName.isNullOrEmpty() || abTestValue.isNullOrEmpty()) {
            false
        } else {
            PMATInternetHelper.getInstance().track(abTestName, abTestValue)
            true
        }
    }

    private fun addTrackOrderParameters(parameters: MutableMap<String, Any>) {
        // Both keys must be present, and the price must already be a Double. If only one is
        // present, neither is removed and both stay in the map.
        if (!parameters.containsKey("trackerOrderId") || !parameters.containsKey(
                "trackerOrderPrice"
            )
        ) {
            return
        }
        PMATInternetHelper.getInstance().setTagOrderIdAndPrice(
            parameters.remove("trackerOrderId") as String,
            parameters.remove("trackerOrderPrice") as Double
        )
    }

    private fun addXtatcParameters(parameters: MutableMap<String, Any>) {
        if (!parameters.containsKey("xtatc")) {
            return
        }

        // Both ad steps remove productId. If xtatc and xtati arrive together, the xtatc call gets
        // the product id and the xtati call gets null.
        PMATInternetHelper.getInstance().sendAdsTag(
            parameters.remove("xtatc") as String?,
            parameters.remove("productId") as? String,
            true
        )
    }

    private fun addXtatiParameters(parameters: MutableMap<String, Any>) {
        if (!parameters.containsKey("xtati")) {
            return
        }

        PMATInternetHelper.getInstance().sendAdsTag(
            parameters.remove("xtati") as String?,
            parameters.remove("productId") as? String,
            false
        )
    }

    private fun addRefererUrlParameter(parameters: MutableMap<String, Any>) {
        // The key is removed in every case, but setRefererUrl runs only when a value was present.
        val refererURL = parameters.remove("refererURL")
        if (refererURL != null) {
            PMATInternetHelper.getInstance().setRefererUrl(refererURL as String)
        }
    }

    /**
     * level must be a Double. A map holding level as an Int fails this check, and the touch,
     * navigation or page tag is skipped.
     */
    private fun isDataConsistent(parameters: Map<String, Any>) =
        parameters.containsKey("page")
            && parameters.containsKey("chapter1")
            && parameters.containsKey("level")
            && parameters["level"] is Double

    /**
     * Used only by sendPageTag, as the fallback when chapter1 is absent.
     */
    private fun isDataNoChaptersConsistent(parameters: Map<String, Any>) =
        parameters.containsKey("page")
            && parameters.containsKey("level")
            && parameters["level"] is Double

    private fun setTagOrderIdAndPrice(parameters: Map<String, Any>) {
        // The price must arrive as a String. For example, "12.5" sends 12.5, while "abc" or a
        // Double price sends nothing.
        val orderId = parameters["orderId"] as? String
        val orderPrice = (parameters["price"] as? String)?.toDoubleOrNull()
        if (orderId != null && orderPrice != null) {
            PMATInternetHelper.getInstance().setTagOrderIdAndPrice(orderId, orderPrice)
        }
    }

    private fun sendTouchTag(parameters: Map<String, Any>) {
        if (!isDataConsistent(parameters)) {
            return
        }

        // toInt truncates the level, so 2.9 becomes 2. Nothing is removed here, since no later
        // step reads the map.
        PMATInternetHelper.getInstance().sendTouchTag(
            parameters["page"] as String,
            parameters["chapter1"] as String,
            parameters["chapter2"] as? String,
            parameters["chapter3"] as? String,
            (parameters["level"] as Double).toInt(),
            parameters["internalSearch_keyword"] as? String,
            (parameters["internalSearch_page_number"] as? Double)?.toInt(),
            (parameters["internalSearch_result_position"] as? Double)?.toInt(),
            getCustomObjects(parameters)
        )
    }

    private fun sendPageTag(parameters: MutableMap<String, Any>) {
        // Every page event must carry a String page, because the SolraRen event below needs
        // it on every path.
        val page = parameters["page"] as String

        // The full check must come first, because any map that passes it also passes the
        // no-chapters check.
        when {
            isDataConsistent(parameters) -> {
                // This branch reads without removing, so page, chapter1, level and the aisle keys
                // still reach the SolraRen properties.
                if (parameters.containsKey("aisleLevel1")) {
                    PMATInternetHelper.getInstance().sendPageTag(
                        parameters["page"] as String,
                        parameters["chapter1"] as String,
                        (parameters["level"] as Double).toInt(),
                        parameters["aisleLevel1"] as String,
                        parameters["aisleLevel2"] as? String,
                        parameters["aisleLevel3"] as? String
                    )
                } else {
                    // Kotlin evaluates arguments left to right, so getCustomVars runs after the
                    // listed keys are removed. getCustomProperties then sees neither those keys
                    // nor the screen_ and app_ keys.
                    PMATInternetHelper.getInstance().sendPageTag(
                        parameters.remove("page") as String,
                        parameters.remove("chapter1") as String,
                        parameters.remove("chapter2") as? String,
                        parameters.remove("chapter3") as? String,
                        (parameters.remove("level") as Double).toInt(),
                        parameters.remove("internalSearch_keyword") as? String,
                        (parameters.remove("internalSearch_page_number") as? Double)?.toInt(),
                        getCustomVars(parameters),
                        getCustomProperties(parameters)
                    )
                }
            }
            isDataNoChaptersConsistent(parameters) -> {
                // Only page and level are consumed, so chapter and other keys stay in the map for
                // the SolraRen properties.
                PMATInternetHelper.getInstance().sendPageTag(
                    parameters.remove("page") as String,
                    level2 = (parameters.remove("level") as Double).toInt()
                )
            }
        }

        // Sent with the parameters left after the tracking calls above removed theirs
        SolraRenHelper().sendEvent(
            page,
            getCustomProperties(parameters)
        )
    }

    private fun sendNavigationTag(parameters: MutableMap<String, Any>) {
        if (!isDataConsistent(parameters)) {
            return
        }
        // Keys are only read, not removed, so customObject_ entries come from the full map.
        val page = parameters["page"] as String
        val chapter1 = parameters["chapter1"] as String
        val chapter2 = parameters["chapter2"] as? String
        val chapter3 = parameters["chapter3"] as? String
        val level = (parameters["level"] as Double).toInt()

        PMATInternetHelper.getInstance().sendNavigationTag(
            page,
            chapter1,
            chapter2,
            chapter3,
            level,
            getCustomObjects(parameters)
        )
    }

    private fun getCustomObjects(parameters: Map<String, Any>): Map<String, Any> {
        // For example, "customObject_color" becomes "color". Keys without the prefix are ignored,
        // and with none the result is an empty map.
        val customObjects = parameters.filterKeys { it.startsWith("customObject_") }
        val box = mutableMapOf<String, Any>()
        if (customObjects.isNotEmpty()) {
            customObjects.forEach {
                box[it.key.removePrefix("customObject_")] = it.value
            }
        }

        return box
    }

    private fun getCustomProperties(parameters: Map<String, Any?>): Map<String, String> {
        // Every value becomes a string through toString, so a level of 3.0 is sent as "3.0".
        val nativeProperties = parameters.filterValues { it != null }
        val xitiCustomProperties = mutableMapOf<String, String>()

        nativeProperties.forEach {
            xitiCustomProperties[it.key] = it.value.toString()
        }
        return xitiCustomProperties
    }

    // Moves "screen_<n>" and "app_<n>" entries out of the parameters into custom vars
    private fun getCustomVars(parameters: MutableMap<String, Any>): MutableList<XitiCustomVar> {
        val mutableList: MutableList<XitiCustomVar> = mutableListOf()
        // The loop runs over a copy because entries are removed from parameters while iterating.
        val clonedMap = mutableMapOf<String, Any>()
        clonedMap.putAll(parameters)

        clonedMap.forEach {
            // Only keys with exactly one underscore qualify. "screen_3" gives a Screen var with
            // index 3, while "app_x" and "screen_main_2" are skipped.
            val splitParameter = it.key.split("_")
            if (splitParameter.size == 2) {
                if (splitParameter[1].toIntOrNull() != null && it.value != null) {
                    var customVarType: CustomVar.CustomVarType? = null
                    when (splitParameter[0]) {
                        "screen" -> customVarType = CustomVar.CustomVarType.Screen
                        "app" -> customVarType = CustomVar.CustomVarType.App
                    }
                    // Keys with any other prefix, such as "user_1", stay in parameters and so
                    // reach the SolraRen properties.
                    if (customVarType != null) {
                        parameters.remove(it.key)
                        mutableList.add(
                            XitiCustomVar(
                                splitParameter[1].toInt(),
                                it.value.toString(),
                                customVarType
                            )
                        )
                    }
                }
            }
        }
        return mutableList
    }
}

/*
 * Enriches Tag Manager custom tag calls and forwards them as AppsFlyer events. execute first takes
 * the event name out of the parameter map. Only when the isForEpsilon flag equals "true" does it
 * clean the map, add user, device and site fields, and turn listed ids into integers. It then
 * hands the same map to AppsFlyerHelper, and the map is changed in place throughout.
 */
package com.belnolin.buyerapp.tracking

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.tagmanager.CustomTagProvider
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.extension.sha256Hex
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.util.PMConstants

class AppsFlyerGTMTrackingCallback : CustomTagProvider {
    override fun execute(parameters: MutableMap<String, Any>) {
        (parameters.remove("eventName") as? String)?.let { eventName ->
            if (parameters.remove("isForEpsilon") == "true") {
                // Runs before the fields below are added, so an empty userAgent is still sent.
                removeEmptyValues(parameters)
                UserDataPreferences.getEmail()?.let {
                    parameters["emailHash"] = it.sha256Hex()
                }
                UserDataPreferences.getUserIdString()?.let {
                    parameters["userId"] = it
                }
                addGaid(parameters)
                parameters["userAgent"] =
                    AppPreferences.getWebviewDefaultUserAgent() ?: ""
                parameters["cachebuster"] =
                    PMConstants.siteId.filter { it.isDigit() }.toString()
                convertDoubleIdsToInt(parameters)
            }
            trackEvent(eventName, parameters)
        }
    }

    private fun addGaid(data: MutableMap<String, Any>) {
        try {
            // Any exception from this lookup leaves dvcid unset and the event is still tracked.
            AdvertisingIdClient.getAdvertisingIdInfo(PMApplication.instance).id?.let {
                data["dvcid"] = it
            }
        } catch (ex: Exception) {
            return
        }
    }

    private fun convertDoubleIdsToInt(data: MutableMap<String, Any>) {
        val keysToConvert =
            data.filterKeys {
                listOf(
                    "siteId",
                    "companyId",
                    "formId"
                ).contains(it)
            }
        // Iterates the separate map built by filterKeys, so writing into data here does not
        // disturb the loop; for example a siteId of 12.0 becomes 12, while non-Double values stay
        // as they are.
        keysToConvert.forEach { (key, value) ->
            data[key] = (value as? Double)?.toInt() ?: value
        }
    }

    /**
     * Removes any entry whose value is blank
     *
     * @param data to be cleaned
     */
    private fun removeEmptyValues(data: MutableMap<String, Any>) {
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value.toString().isBlank()) {
                iterator.remove()
            }
        }
    }

    private fun trackEvent(eventName: String, data: MutableMap<String, Any>) {
        AppsFlyerHelper.trackEvent(PMApplication.instance, eventName, data)
    }
}

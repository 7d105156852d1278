package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.extension.sha256Hex
import com.belnolin.buyerapp.repository.MiraklAdsRestClient
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.MiraklAdsService
import com.belnolin.buyerapp.util.PMConstants

/**
 * Repository for Mirakl Ads Web Service
 * @property service representation of [MiraklAdsService]
 * @property userDataPreferences user data preferences
 * @property appPreferences app preferences
 */
open class MiraklAdsRepository(
    private val isOptIn: Boolean = true,
    protected val service: MiraklAdsService = MiraklAdsRestClient.instance.miraklAdsService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val appPreferences: AppPreferences = AppPreferences
) {

    private enum class MiraklAdsParameter(val value: String) {
        PUBLISHER_ID("publisherId"),
        USER_KEY("userKey"),
        USER_ID("userId")
    }

    /**
     * track method used for add information by user and call tracking service
     * with [MiraklAdsParameter.PUBLISHER_ID] value is a string of shop url [PMConstants.shopUrl]
     * with [MiraklAdsParameter.USER_KEY] value is a string of sha256 hex user's email
     * with [MiraklAdsParameter.USER_ID] value is the user's Mirakl Ads id
     */
    suspend fun track(
        data: MutableMap<String, Any?>
    ): Map<String, Any>? {
        // The caller's map is changed in place, so the added ids stay in it even when null is
        // returned.
        data[MiraklAdsParameter.PUBLISHER_ID.value] = PMConstants.shopUrl

        // USER_KEY is added only for a user with an email whose hash is not null.
        userDataPreferences.getCurrentUser()?.email?.also { email ->
            email.sha256Hex(false)?.also { emailHashed ->
                data.put(MiraklAdsParameter.USER_KEY.value, emailHashed)
            }
        }

        appPreferences.uuidTrackingAds?.also {
            data.put(MiraklAdsParameter.USER_ID.value, it)
        }

        // The publisher id was just added, so the map is never empty here and opt-in alone
        // decides; opted-out users get null and nothing is sent.
        if (data.isNullOrEmpty() || !isOptIn) return null

        // The cast holds because null values were filtered out.
        val nullCleanedData = data.filterValues { it != null } as Map<String, Any>
        val trimedData = nullCleanedData
            .mapValues {
                return@mapValues when(it.value) {
                    is Double -> {
                        val double = it.value as Double
                        // Whole doubles drop the fraction, e.g. 3.0 becomes "3" while 2.5 stays
                        // "2.5"; empty strings are then removed.
                        if (double % 1 == 0.0) {
                            double.toInt().toString()
                        } else {
                            it.value.toString()
                        }
                    }
                    else -> it.value.toString()
                }
            }.filterValues { it.isNotEmpty() }

        // A failed send is ignored, and the data is returned as if it had been sent.
        kotlin.runCatching { service.sendTag(trimedData) }

        return trimedData
    }
}

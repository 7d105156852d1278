/*
 * Rewrites site cart and checkout URLs so that their mid query parameter carries the stored ads
 * tracking uuid. One shared instance is created lazily by getInstance, and resetInstance clears it
 * so that tests can build another with different preferences.
 */
package com.belnolin.buyerapp.tracking

import androidx.annotation.VisibleForTesting
import com.belnolin.buyerapp.extension.appendQueryParam
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.util.PMConstants
import java.util.regex.Matcher
import java.util.regex.Pattern

class MiraklAdsHelper private constructor(private val appPreferences: AppPreferences = AppPreferences) {

    companion object {
        private const val MID_QUERY_PARAM = "mid="
        private const val MID_REGEX = "[?&]mid=([^&]+)"

        /**
         * Set once: later getInstance calls ignore their appPreferences argument until
         * resetInstance runs.
         */
        private var instance: MiraklAdsHelper? = null

        @JvmStatic
        fun getInstance(appPreferences: AppPreferences = AppPreferences): MiraklAdsHelper {
            if (instance == null) {
                instance = MiraklAdsHelper(appPreferences)
            }
            return instance as MiraklAdsHelper
        }

        @VisibleForTesting
        fun resetInstance() {
            instance = null
        }
    }

    fun formatUrlWithMiraklParameter(url: String?): String {
        var resultUrl = url
        appPreferences.uuidTrackingAds?.let {
            // Changes only /cart or /checkout URLs on the site (siteUrl), and only when a
            // non-blank tracking uuid is stored.
            if (it.isNotBlank() && resultUrl?.contains(PMConstants.siteUrl) == true &&
                (resultUrl.endsWith("/cart") || (resultUrl.endsWith("/checkout")))
            ) {
                // Group 1 captures the mid value up to the next & or the end of the URL.
                val pattern: Pattern = Pattern.compile(MID_REGEX)
                val matcher: Matcher = pattern.matcher(resultUrl)
                if (matcher.find()) {
                    matcher.group(1)?.let { midValue ->
                        if (midValue.isNotBlank() && midValue != it) {
                            // For a match "&mid=abc" and uuid "u1", the offset start(1) - start()
                            // is 5, which keeps "&mid=" and gives "&mid=u1"; quoteReplacement
                            // makes any $ or \ in the uuid literal.
                            val valueToReplace = matcher.group()
                            resultUrl = matcher.replaceFirst(
                                Matcher.quoteReplacement(
                                    valueToReplace.substring(0, matcher.start(1) - matcher.start()) + it
                                )
                            )
                        }
                    }
                } else {
                    resultUrl = resultUrl?.appendQueryParam(MID_QUERY_PARAM + it)
                }
            }

        }
        // A null url that was never rewritten comes back as an empty string.
        return resultUrl.orEmpty()
    }
}

/*
 * Pushes the user's tracking consent, taken from the Didomi SDK or from stored preferences, into
 * each tracking SDK. syncConsentStatus reads the vendor flags from Didomi's current user status,
 * stores them through ConsentPreferences and then hands them to applyConsent. restoreConsent feeds
 * applyConsent from the stored preferences instead. identifyUser ties the Didomi user to a hashed
 * id.
 */
package com.belnolin.buyerapp.tracking.didomi

import android.content.Context
import com.solraren.android.Solraren
import com.google.firebase.Firebase
import com.google.firebase.analytics.ConsentBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.belnolin.buyerapp.extension.sha256Hex
import com.belnolin.buyerapp.repository.preferences.ConsentPreferences
import com.belnolin.buyerapp.tracking.AppsFlyerHelper
import com.belnolin.buyerapp.tracking.PMATInternetHelper
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiUserParameters
import io.didomi.sdk.user.model.UserAuthWithHashParams

object DidomiHelper {

    /**
     * A vendor that is missing from the status map, or whose enabled flag is null, counts as not
     * enabled because of the == true test.
     */
    private fun isVendorEnabled(vendor: DidomiVendor): Boolean =
        io.didomi.sdk.Didomi.getInstance().currentUserStatus.vendors[vendor.vendorId]?.enabled == true

    private fun applyConsent(
        context: Context,
        shouldCollect: Boolean,
        atInternet: Boolean,
        solraRen: Boolean,
        appsFlyer: Boolean,
        firebase: Boolean,
    ) {
        PMATInternetHelper.getInstance().setVisitorMode(atInternet)

        if (solraRen) Solraren.optIn(context) else Solraren.optOut(context)

        // AppsFlyer starts whenever consent still has to be collected, even if its own flag is
        // false. It is disabled only when collection is not needed and its flag is false.
        if (shouldCollect || appsFlyer) AppsFlyerHelper.start() else AppsFlyerHelper.disableTracking(context)

        val analytics = Firebase.analytics
        val builder = ConsentBuilder()
        // Only analytics storage is set on the builder, so the map passed to setConsent carries
        // just that one consent type.
        builder.analyticsStorage = if (firebase) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        analytics.setConsent(builder.asMap())
    }

    fun restoreConsent(context: Context) = applyConsent(
        context,
        shouldCollect = ConsentPreferences.isConsentMissing(),
        atInternet = ConsentPreferences.isATInternetEnabled(),
        solraRen = ConsentPreferences.isSolraRenEnabled(),
        appsFlyer = ConsentPreferences.isAppsFlyerEnabled(),
        firebase = ConsentPreferences.isGoogleFirebaseAnalyticsEnabled(),
    )

    fun identifyUser(userId: String, secretId: String, secretValue: String) {
        // The hash input is userId followed directly by secretValue, so "42" and "abc" give the
        // hash of "42abc". The same userId also goes unhashed into the auth params, together with
        // secretId.
        val hash = (userId + secretValue).sha256Hex(lowercaseInput = false)
        Didomi.getInstance().setUser(
            DidomiUserParameters(
                UserAuthWithHashParams(userId, "hash-sha256", secretId, hash),
                null,
                null,
                null,
            )
        )
    }

    fun syncConsentStatus(context: Context) {
        val shouldCollect = Didomi.getInstance().shouldUserStatusBeCollected() || Didomi.getInstance().isUserStatusPartial()

        val atInternet = isVendorEnabled(DidomiVendor.ATInternet)
        val solraRen = isVendorEnabled(DidomiVendor.SolraRen)
        val appsFlyer = isVendorEnabled(DidomiVendor.AppsFlyer)
        val firebase = isVendorEnabled(DidomiVendor.GoogleFirebaseAnalytics)

        // While collection is still needed, each vendor is stored as null rather than false.
        // applyConsent below still receives the live vendor flags, not these nulls.
        ConsentPreferences.setATInternetConsent(if (shouldCollect) null else atInternet)
        ConsentPreferences.setSolraRenConsent(if (shouldCollect) null else solraRen)
        ConsentPreferences.setAppsFlyerConsent(if (shouldCollect) null else appsFlyer)
        ConsentPreferences.setGoogleFirebaseAnalyticsConsent(if (shouldCollect) null else firebase)

        applyConsent(context, shouldCollect, atInternet, solraRen, appsFlyer, firebase)
    }
}

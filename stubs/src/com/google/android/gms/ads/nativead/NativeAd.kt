// Stand-in for Google Mobile Ads' native ad (play-services-ads is not served at a version with this package).
// No ad is loaded: an ad holds the texts it is built with, and destroy() marks it released.
package com.google.android.gms.ads.nativead

open class NativeAd(
    val headline: String? = null,
    val body: String? = null,
    val callToAction: String? = null,
    val advertiser: String? = null
) {
    var isDestroyed: Boolean = false
        private set

    fun destroy() {
        isDestroyed = true
    }
}

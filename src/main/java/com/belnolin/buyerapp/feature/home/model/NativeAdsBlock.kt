/*
 * Wraps one Google Mobile Ads native ad as a block of the home feed.
 */
package com.belnolin.buyerapp.feature.home.model

import com.google.android.gms.ads.nativead.NativeAd

data class NativeAdsBlock(val unifiedNativeAd: NativeAd)

/*
 * Reports reinsurance as enabled unless the remote config flag android_reinsurance_disabled is
 * true.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.util.RemoteConfigHelper

class PurchaseDetailsRepository(
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {
    fun isReinsuranceEnabled() = !remoteConfigHelper.getBoolean("android_reinsurance_disabled")
}

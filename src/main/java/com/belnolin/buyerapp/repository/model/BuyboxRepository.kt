/*
 * Reads a remote-config boolean on every access to tell whether buyer protection with amount is
 * disabled.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.util.RemoteConfigHelper

class BuyboxRepository(
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {

    val isBuyerProtectionWithAmountDisabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_buyerprotection_with_amount_disabled")
}

/*
 * Reads menu drawer settings from remote config: the deals entry's name and URL as strings, and
 * gift-card visibility, which is on unless the remote disabling flag is true.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.util.RemoteConfigHelper

class MenuDrawerRepository(
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {

    fun getRakutenDealsName(): String {
        return remoteConfigHelper.getString("android_rakuten_deals_name")
    }

    fun getRakutenDealsUrl(): String {
        return remoteConfigHelper.getString("android_rakuten_deals_url")
    }

    val isGiftCardEnabled: Boolean
        get() = !remoteConfigHelper.getBoolean("android_gift_card_hub_disabled")
}

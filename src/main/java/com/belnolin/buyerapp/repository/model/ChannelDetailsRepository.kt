/*
 * Reads the remote-config boolean that decides whether reporting is disabled in messaging, through
 * an injectable helper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.util.RemoteConfigHelper

class ChannelDetailsRepository(
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {
    fun isReportDisabled() = remoteConfigHelper.getBoolean("android_messaging_report_disabled")
}

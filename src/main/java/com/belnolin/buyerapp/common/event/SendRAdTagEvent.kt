/*
 * Data for one RAd tag: page, the ad's position, ad and campaign ids, optional params, and whether
 * sending is deferred.
 */
package com.belnolin.buyerapp.common.event

import com.belnolin.buyerapp.repository.webservice.model.input.RAdPageType

class SendRAdTagEvent(
    val pageType: RAdPageType,
    val pageName: String?,
    val position: Int,
    val adId: String?,
    val campaignId: String?,
    val params: Map<String, String>?,
    val isDeferred: Boolean = false
)

/*
 * Data for a RAd tag: advert infos, page type, ad source and the headline flag; page name, params
 * and deferral are optional.
 */
package com.belnolin.buyerapp.common.event

import com.belnolin.buyerapp.repository.webservice.model.input.RAdPageType

data class SendRAdHeadlineTagEvent(
    val advertInfos: String?,
    val pageType: RAdPageType,
    val adSource: String?,
    val isHeadline: Boolean,
    val pageName: String? = null,
    val params: Map<String, String>? = null,
    val isDeferred: Boolean = false
)

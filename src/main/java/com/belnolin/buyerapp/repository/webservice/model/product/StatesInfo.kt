package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: StatesInfo
 */
@Parcelize
data class StatesInfo(
    var states: List<State>? = null,
    var title: String? = null,
    var cmsLink: String? = null
) : Parcelable

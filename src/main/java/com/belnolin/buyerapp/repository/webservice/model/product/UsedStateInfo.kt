package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: UsedStateInfo
 */
@Parcelize
data class UsedStateInfo(
    var states: List<State>? = null,
    var title: String? = null
) : Parcelable

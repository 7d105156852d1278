package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: the Club R Pay settings of a partner (where the pay button is active, and
 * whether the cashback is boosted when paying with it).
 */
@Parcelize
data class ClubRPayConfiguration(
    var activeOn: List<ClubRPayActiveOnEnum>? = null,
    var boostEnabled: Boolean = false
) : Parcelable

package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CardConfiguration
 */
@Parcelize
data class CardConfiguration(
    var cashback: Cashback? = null,
    var maxAmount: Double? = null,
    var minAmount: Double? = null,
    var ttlWebsocket: Long? = null
) : Parcelable

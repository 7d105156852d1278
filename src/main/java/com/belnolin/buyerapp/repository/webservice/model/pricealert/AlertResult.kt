package com.belnolin.buyerapp.repository.webservice.model.pricealert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AlertResult
 */
@Parcelize
data class AlertResult(
    var id: Long? = null,
    var alertId: Long? = null,
    var productId: Long? = null,
    var product: com.belnolin.buyerapp.repository.webservice.model.product.PMProduct? = null,
    var wishPrice: Double? = null,
    var optinMail: Boolean? = null,
    var optinPush: Boolean? = null,
    var reached: Boolean? = null
) : Parcelable

/*
 * Base class for alert form view models. It holds the product data the form shows, tidies and
 * checks typed prices, and turns a repository ResponseWrapper into one PMWsCallStateEnum on a flow
 * channel. Subclasses supply submitAlert.
 */
package com.belnolin.buyerapp.feature.pricealert.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

abstract class AlertEditionViewModel(
    val productTitle: String?,
    val imageUrl: String?,
    val wishPrice: String?,
    val targetPrice: Double?,
    val categoryName: String?,
    val productId: Long?
) : BaseViewModel() {

    abstract fun submitAlert(price: Double?, emailEnabled: Boolean, pushEnabled: Boolean): Flow<PMWsCallStateEnum>

    /** The kind of listing the product's lowest price comes from; none is known by default. */
    open fun getLowerListingPriceText(): String? = null

    /**
     * Trailing zero decimals are dropped and a single decimal digit is padded: "12.00" becomes
     * "12" and "12.5" becomes "12.50", while "12.05" and "12" stay as they are.
     */
    fun normalizePrice(price: String): String {
        val zerosRegex = Regex("(\\.0+)$")
        val decimalRegex = Regex("(\\.[1-9])$")
        return when {
            zerosRegex.containsMatchIn(price) -> price.replace(zerosRegex, "")
            decimalRegex.containsMatchIn(price) -> "${price}0"

            else -> price
        }
    }

    /**
     * Text that does not parse counts as 0.0, so "abc" fails just as "0.5" does; "0.9" is the
     * lowest value accepted.
     */
    fun isPriceValid(price: String): Boolean {
        return price.isNotEmpty() && (price.toDoubleOrNull() ?: 0.0) >= 0.9
    }

    /**
     * trySend does not suspend, so this can be called from a channelFlow body. Any state other
     * than SUCCESS goes to sendError.
     */
    protected fun sendResponse(
        channel: SendChannel<PMWsCallStateEnum>,
        response: ResponseWrapper<*>,
    ) {
        when (response.state) {
            PMWsCallStateEnum.SUCCESS -> {
                channel.trySend(PMWsCallStateEnum.SUCCESS)
            }

            else -> sendError(channel, response)
        }
    }
}

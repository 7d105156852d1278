/*
 * Wraps one sale item for preview; isPriceReduced needs the item, both prices and a strictly lower
 * sale price, so equal prices or any null give false.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementItem

@StabilityInferred(parameters = 0)
class SalesDetailsPreviewViewModel(val item: SalesManagementItem?) {

    fun isPriceReduced(): Boolean {
        val salePrice = item?.salePrice
        val originalPrice = item?.originalPrice
        return ((item != null)
                && (salePrice != null)
                && (originalPrice != null)
                && (salePrice < originalPrice))
    }

}

/*
 * Turns a product list into rows for choosing which advert a pickup concerns: a header row with a
 * title string resource, then one VALUE row per product as AdvertSelectionData with true.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.salesdetails.model.AdvertSelectionData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

@StabilityInferred(parameters = 0)
class SalesDetailsPickupAdvertSelectionViewModel(productList: List<SalesDetailsProductData>?) {

    val items = mutableListOf<Pair<ListViewAdapterItemTypeEnum, Any?>>(
        ListViewAdapterItemTypeEnum.HEADER to R.string.sal_pick_adv_title
    )

    init {
        productList?.forEach {
            items.add(ListViewAdapterItemTypeEnum.VALUE to AdvertSelectionData(it, true))
        }
    }

    /**
     * Null for the header row, an out-of-range index or a product without an id.
     */
    fun getItemIdAt(index: Int) = (items.getOrNull(index)?.second as? AdvertSelectionData)?.product?.itemId
}

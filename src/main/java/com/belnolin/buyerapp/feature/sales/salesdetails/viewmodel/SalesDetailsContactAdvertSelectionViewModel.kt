/*
 * Turns a product list into rows for picking an advert to contact about: a header row holding a
 * title string resource, then one VALUE row per product as AdvertSelectionData with false.
 * getAdvertAt maps a row index back to that product and its item info.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.salesdetails.model.AdvertSelectionData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

@StabilityInferred(parameters = 0)
class SalesDetailsContactAdvertSelectionViewModel(
    productList: List<SalesDetailsProductData>?,
    private val itemInfoById: HashMap<Long, ItemInfoResult?>?,
) {

    /**
     * Row 0 is the header, so product i sits at row i + 1.
     */
    val items = mutableListOf<Pair<ListViewAdapterItemTypeEnum, Any?>>(
        ListViewAdapterItemTypeEnum.HEADER to R.string.sal_con_adv_title
    )

    init {
        productList?.forEach {
            items.add(ListViewAdapterItemTypeEnum.VALUE to AdvertSelectionData(it, false))
        }
    }

    /**
    Returns the Advert at the given index of the list.
    Also returns the ItemInfoResult of the corresponding advert
     */
    fun getAdvertAt(index: Int): Pair<SalesDetailsProductData?, ItemInfoResult?> {
        // The header row or an out-of-range index yields null for both halves.
        val item = items.getOrNull(index)?.second as? AdvertSelectionData
        val advert = item?.product
        var itemInfo: ItemInfoResult? = null
        advert?.itemId?.toLong()?.let {
            itemInfo = itemInfoById?.get(it)
        }
        return advert to itemInfo
    }
}

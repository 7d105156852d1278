/*
 * Tracks the pickup hand-over of a sale's products, leaving out three listed states. With two or
 * more products nothing starts selected, and the caller must set selectedId before
 * findSelectedHeadline or markSelectedDone act; with one, it is preselected. hasPending stays true
 * while any kept product is not marked done.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum

@StabilityInferred(parameters = 0)
class SalesDetailsOnGoingPickupViewModel(productList: List<SalesDetailsProductData>?) {

    val products = productList?.filter {
        it.stateType !in listOf(
            StateTypeEnum.CANCELLED_POSTERIORI,
            StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITHOUT_TRANSACTION,
            StateTypeEnum.COMMITTED_CLAIMED_WITHOUT_TRANSACTION
        )
    }
    val hasMultiple: Boolean = ((products?.size ?: 0) > 1)
    var selectedId: Long? = if (hasMultiple) null else products?.firstOrNull()?.itemId

    /** The hand-over code's letters of the item chosen, which its code screen shows before the buyer's digits. */
    fun findSelectedHeadline(): String? {
        selectedId?.let { selected ->
            products?.find { it.itemId == selected }?.let {
                return it.pickupCode
            }
        }

        return null
    }

    fun hasPending() = products?.any { !it.isPickupDone } ?: false

    fun markSelectedDone() {
        val selected = selectedId ?: return
        // Mutates the product object shared with the caller's list, since filter keeps the same
        // references.
        products?.find { it.itemId == selected }?.apply {
            isPickupDone = true
        }
    }
}

/*
 * Checks how the confirmation view model for a new sale splits a parcel's items into the carousel
 * of pending ones and the accepted product rows. It also checks that the buttons display follows
 * the item count. Each case builds its own view model from the helper's parcel, so the cases share
 * no state.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import com.belnolin.buyerapp.feature.sales.salesdetails.model.NewSalesButtonsDisplayEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementItem
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Confirming a new sale: new items sit in the carousel until accepted or declined. */
@RunWith(RobolectricTestRunner::class)
class SalesDetailsConfirmationViewModelTest {
    /**
     * Every item is flagged as a new sale and headed by its own id. Ids 1 and 2 therefore give two
     * pending items in parcel 7.
     */
    private fun parcel(vararg ids: Long) = SalesManagementParcel(
        id = 7L,
        items = ids.map { SalesManagementItem(itemId = it, headline = "Item $it", salePrice = 10.0, isNewSale = true) }
    )

    @Test
    fun acceptedItemLeavesTheCarouselForTheProductRows() {
        val viewModel = SalesDetailsConfirmationViewModel(parcel(1L, 2L), 0)
        assertEquals(NewSalesButtonsDisplayEnum.MULTIPLE_ITEMS_BUTTONS, viewModel.getButtonsDisplay())
        assertFalse(viewModel.hasSelectedProduct())

        // Accepting item 1 must return a non-null result, and item 1 must then leave the carousel.
        assertTrue(viewModel.selectItem(1L, true) != null)

        // The carousel entry's payload is an untyped list, so each element is cast to product data
        // before its id is read.
        val carousel = viewModel.getItems().first { it.first == SalesDetailsViewTypeEnum.CAROUSEL }.second as List<*>
        assertEquals(listOf(2L), carousel.map { (it as SalesDetailsProductData).itemId })
        assertTrue(viewModel.hasSelectedProduct())
    }

    @Test
    fun unknownItemChangesNothing() {
        val viewModel = SalesDetailsConfirmationViewModel(parcel(1L), 0)
        // An id absent from the parcel returns null. With one item left, the single-item buttons
        // stay.
        assertEquals(null, viewModel.selectItem(99L, true))
        assertEquals(NewSalesButtonsDisplayEnum.SINGLE_ITEM_BUTTONS, viewModel.getButtonsDisplay())
    }
}

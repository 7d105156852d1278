/*
 * Checks the hand-over view model built from product data. Items cancelled a posteriori are left
 * out. When one item remains it is selected at construction, and when several remain the selection
 * stays empty until a choice is made.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hand-over sheet: cancelled items are left out, the only remaining one is chosen. */
@RunWith(RobolectricTestRunner::class)
class SalesDetailsOnGoingPickupViewModelTest {
    @Test
    fun singleRemainingItemIsSelectedAndHandedOver() {
        // Only the committed item counts, so hasMultiple is false and id 1 is selected. The
        // expected headline is its pickup code, not its title.
        val viewModel = SalesDetailsOnGoingPickupViewModel(
            listOf(
                SalesDetailsProductData(itemId = 1L, title = "Kept", stateType = StateTypeEnum.COMMITTED).apply { pickupCode = "KEP" },
                SalesDetailsProductData(itemId = 2L, title = "Gone", stateType = StateTypeEnum.CANCELLED_POSTERIORI)
            )
        )
        assertFalse(viewModel.hasMultiple)
        assertEquals(1L, viewModel.selectedId)
        assertEquals("KEP", viewModel.findSelectedHeadline())
        assertTrue(viewModel.hasPending())

        // Marking the selection done clears the only pending item.
        viewModel.markSelectedDone()
        assertFalse(viewModel.hasPending())
    }

    @Test
    fun severalItemsWaitForAChoice() {
        // Both items use defaults and both remain, so no id is chosen.
        val viewModel = SalesDetailsOnGoingPickupViewModel(
            listOf(SalesDetailsProductData(itemId = 1L), SalesDetailsProductData(itemId = 2L))
        )
        assertTrue(viewModel.hasMultiple)
        assertNull(viewModel.selectedId)
    }
}

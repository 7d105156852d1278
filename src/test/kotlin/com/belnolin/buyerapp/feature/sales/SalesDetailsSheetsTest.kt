package com.belnolin.buyerapp.feature.sales

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsContactAdvertSelectionViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsHelpViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsPreviewViewModel
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sheets of a sale's details: the help's steps follow the parcel's tracking, the preview shows a
 * reduced price only below the original one, and contacting the buyer hands on the chosen advert's item info.
 */
@RunWith(RobolectricTestRunner::class)
class SalesDetailsSheetsTest {

    private fun SalesDetailsHelpViewModel.steps() = items.mapNotNull { it.second as? InstructionsData }

    @Test
    fun theHelpMarksTheStepsTheTrackingHasReached() {
        // in transit: the tracked (prepaid) steps, contact, shipping and tracking done, the relay step current
        val inTransit = SalesDetailsHelpViewModel(InstructionsEnum.NOT_PREPAID, "TRK1", AfterShipTagEnum.InTransit, true).steps()
        assertEquals(5, inTransit.size)
        assertEquals(listOf(true, true, true, false, false), inTransit.map { it.isValidated })
        assertEquals(3, inTransit.indexOfFirst { it.isCurrent })
        assertEquals("TRK1", inTransit[2].dropOffId)

        // no tracking yet: the sale's own instructions, from the first step
        val notPrepaid = SalesDetailsHelpViewModel(InstructionsEnum.NOT_PREPAID, null, null, true).steps()
        assertEquals(R.string.sal_info_how_ship_not_prepaid_desc, notPrepaid[1].descriptionRes)
        assertEquals(0, notPrepaid.indexOfFirst { it.isCurrent })
    }

    @Test
    fun thePreviewShowsAReducedPriceOnlyBelowTheOriginal() {
        assertTrue(SalesDetailsPreviewViewModel(SalesManagementItem(salePrice = 8.0, originalPrice = 10.0)).isPriceReduced())
        assertFalse(SalesDetailsPreviewViewModel(SalesManagementItem(salePrice = 10.0, originalPrice = 10.0)).isPriceReduced())
        assertFalse(SalesDetailsPreviewViewModel(SalesManagementItem(salePrice = 8.0)).isPriceReduced())
    }

    @Test
    fun contactingTheBuyerHandsOnTheChosenAdvertWithItsItemInfo() {
        val info = ItemInfoResult(itemId = 5002L, advPickupPhoneNumber = "0600000000")
        val viewModel = SalesDetailsContactAdvertSelectionViewModel(
            listOf(SalesDetailsProductData(itemId = 5001L, title = "Book"), SalesDetailsProductData(itemId = 5002L, title = "Phone")),
            hashMapOf(5002L to info)
        )
        // a header, then one row per advert
        assertEquals(3, viewModel.items.size)
        assertEquals("Phone" to info, viewModel.getAdvertAt(2).let { it.first?.title to it.second })
        assertEquals(null, viewModel.getAdvertAt(1).second)
    }
}

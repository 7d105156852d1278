package com.belnolin.buyerapp.feature.product

import com.belnolin.buyerapp.feature.product.model.ProductDetailsBuyboxData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.viewmodel.EconomicOperatorViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsViewModel
import com.belnolin.buyerapp.feature.warranty.viewmodel.WarrantyBottomSheetViewModel
import com.belnolin.buyerapp.repository.model.ProductHistoryRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.product.EconomicOperator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 4.1, 4.2, 4.20 and 4.22: the product page puts the cheapest offer in the buybox, lists the offers of the state
 * chosen and remembers the product; its economic operators; the buybox added to the cart offers its warranty, which
 * goes on the cart item.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest : ProductTestBase() {

    @Test
    fun theProductPageShowsTheCheapestOfferAndTheOffersOfTheStateChosen() = runBlocking {
        val page = ProductDetailsViewModel(ProductDetailsData(productId = 100L))
        assertEquals(SUCCESS, page.loadProduct().first())

        val rows = (0 until page.getItemCount()).map { page.getItemData(it) }
        assertEquals(1002L, rows.filterIsInstance<ProductDetailsBuyboxData>().single().buybox?.advertId)
        assertEquals(listOf("1001", "1002"), page.marketplaceViewModel.getAdvertIds())
        assertEquals(SUCCESS, page.selectAdvertType("NEW").first())
        assertEquals(listOf("1001"), page.marketplaceViewModel.getAdvertIds())

        var history = emptyList<Long?>()
        idleUntil { history = ProductHistoryRepository().fetchProductHistory().blockingGet().map { it.productId }; history.isNotEmpty() }
        assertEquals(listOf(100L), history)
    }

    @Test
    fun theEconomicOperatorsOfTheOffersAreListed() = runBlocking {
        val sheet = EconomicOperatorViewModel(100L, listOf(1001L, 1002L))
        assertEquals(SUCCESS, sheet.wsEconomicOperatorsFlow.first())
        assertEquals(listOf("M. Leroy"), sheet.advertIds.map { (it as EconomicOperator).responsiblePerson })
    }

    @Test
    fun theWarrantyOfferedAfterAddToCartGoesOnTheCartItem() = runBlocking {
        logIn("alice")
        val page = ProductDetailsViewModel(ProductDetailsData(productId = 101L))
        page.loadProduct().first()
        val added = page.addToCart().blockingGet()
        assertEquals(SUCCESS, added.state)

        val sheet = WarrantyBottomSheetViewModel(added.body?.addedItem, null, null, null)
        assertEquals("2 years", sheet.selectedRuleValue?.durationLabel)
        assertEquals(SUCCESS, sheet.addWarrantyToCart().first())
        assertEquals(11L, storedCartItems().single().get("warrantyRuleId").asLong)
    }
}

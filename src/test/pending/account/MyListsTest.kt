package com.belnolin.buyerapp.feature.mylists

import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.feature.pricealert.model.AlertItem
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertCreationViewModel
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertListViewModel
import com.belnolin.buyerapp.feature.purchase.model.PurchaseCart
import com.belnolin.buyerapp.feature.purchase.viewmodel.PurchaseViewModel
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub

/**
 * Jobs 11.3-11.5 and 6.19 for a logged-in user: a price the alert screen refuses, an alert created and
 * read back in the alert list, and the purchases listed by cart.
 */
@RunWith(RobolectricTestRunner::class)
class MyListsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty(PMApplication.BACKEND_URL_PROPERTY, BackendStub.start())
        }
    }

    @Before
    fun logIn() = runBlocking {
        BackendStub.reset()
        LoginRepository().doLogin("alice", "alice-pass", "device", true)
        Unit
    }

    @Test
    fun anAlertIsRefusedBelowTheMinimumThenCreatedAndListed() = runBlocking {
        val creation = AlertCreationViewModel("Product", null, null, 120.0, "Books", 102L, creationMode = true)
        assertFalse(creation.isPriceValid("0.5"))
        assertTrue(creation.isPriceValid("99"))
        assertEquals(PMWsCallStateEnum.SUCCESS, creation.submitAlert(99.0, emailEnabled = true, pushEnabled = false).first())

        val list = AlertListViewModel()
        assertEquals(PMWsCallStateEnum.SUCCESS, list.getAlerts(true).first())
        val productIds = list.displayedAlerts.mapNotNull { (it.second as? AlertItem)?.productId }
        assertEquals(setOf(101L, 102L), productIds.toSet())
    }

    @Test
    fun purchasesAreListedUnderTheirCart() = runBlocking {
        val viewModel = PurchaseViewModel()
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.fetchPurchases().first())
        viewModel.rebuildDisplayItems()
        assertEquals(9002L, (viewModel.displayItems.first().second as PurchaseCart).cartId)
    }
}

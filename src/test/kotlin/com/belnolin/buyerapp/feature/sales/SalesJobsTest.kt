package com.belnolin.buyerapp.feature.sales

import com.belnolin.buyerapp.feature.sales.chat.viewmodel.SalesChatViewModel
import com.belnolin.buyerapp.feature.sales.chat.viewmodel.SalesChatViewModel.MessageState.PENDING
import com.belnolin.buyerapp.feature.sales.chat.viewmodel.SalesChatViewModel.MessageState.SENT
import com.belnolin.buyerapp.feature.sales.finalizedsales.model.SaleItem
import com.belnolin.buyerapp.feature.sales.finalizedsales.viewmodel.FinalizedSaleDetailViewModel
import com.belnolin.buyerapp.feature.sales.finalizedsales.viewmodel.FinalizedSalesViewModel
import com.belnolin.buyerapp.feature.sales.inventory.viewmodel.InventoryViewModel
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.OnGoingSalesParcel
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchData
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchTypeEnum
import com.belnolin.buyerapp.feature.sales.ongoingsales.viewmodel.OnGoingSalesItemTypeEnum
import com.belnolin.buyerapp.feature.sales.ongoingsales.viewmodel.OnGoingSalesViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsConfirmViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsConfirmationDeclineViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsOnGoingSellerInputCodeViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsOnGoingViewModel
import com.belnolin.buyerapp.feature.sav.viewmodel.FormSAVAddressViewModel
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.BAD_PARAMETERS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.ERROR
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.NO_DATA
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales.FinalizedItemWordingEnum
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub

/**
 * The sales screens' work through their view models against the backend stand-in, signed in as alice: her new sale of
 * "The Little Prince" (item 5001), her ongoing sales of "Phone Y 64 GB" (item 5002, parcel 6002, handed over with the
 * buyer's code 8765) and of a chess set and clock (parcel 6004, prepaid), and her adverts on both products; bobby, who
 * has not given his return address yet, and his new sale of "Phone X 128 GB" (item 5003).
 */
@RunWith(RobolectricTestRunner::class)
class SalesJobsTest : RestClientTestBase() {

    /**
     * Runs before each test. The tests acting as bobby replace this user with another setUser
     * call.
     */
    @Before
    fun signIn() = runBlocking {
        UserDataPreferences.setUser(PMUser(login = "alice", tokens = listOf(ConnectionToken("tok-alice", "MOBILE_LIGHT"))))
    }

    /**
     * A null status lists sales of every status: the unfiltered list below holds both NEW and
     * ON_GOING sales. The test fails here unless the fetch succeeds, and only after that does
     * updateResult build the rows that callers read.
     */
    private fun ongoing(status: SaleStatusEnum? = null) = OnGoingSalesViewModel(status).apply {
        assertEquals(SUCCESS, runBlocking { fetchSales().first() })
        updateResult()
    }

    /**
     * The cast to Pair<OnGoingSalesParcel, SaleStatusEnum> cannot be checked at run time because
     * of erasure. A row of another shape would throw ClassCastException when its parcel is
     * assigned.
     */
    @Suppress("UNCHECKED_CAST")
    private fun OnGoingSalesViewModel.sales() = items.filter { it.first == OnGoingSalesItemTypeEnum.SALE }.map {
        val (parcel, status) = it.second as Pair<OnGoingSalesParcel, SaleStatusEnum>
        parcel.salesManagementParcel!!.items!!.first().headline to status
    }

    /**
     * Looks the parcel up in a fresh unfiltered list, fetched as whoever is signed in then. The
     * safe casts skip rows that carry no parcel. If no parcel has the id, first throws
     * NoSuchElementException.
     */
    private fun parcel(id: Long): SalesManagementParcel = ongoing().let { vm ->
        vm.items.mapNotNull { (it.second as? Pair<*, *>)?.first as? OnGoingSalesParcel }.first { it.salesManagementParcel?.id == id }.salesManagementParcel!!
    }

    @Test
    fun theOngoingSalesListShowsTheNewSaleFirstAndFollowsTheStatusFilter() = runBlocking {
        val all = ongoing()
        assertEquals(listOf("The Little Prince" to SaleStatusEnum.NEW, "Phone Y 64 GB" to SaleStatusEnum.ON_GOING,
            "Chess set in wood" to SaleStatusEnum.ON_GOING), all.sales())
        // Of the three sales, only item 5001 is NEW, so the count is 1.
        assertEquals(1, all.countNewSales())

        // The ON_GOING filter drops the new sale and keeps the other two in the same order.
        assertEquals(listOf("Phone Y 64 GB", "Chess set in wood"), ongoing(SaleStatusEnum.ON_GOING).sales().map { it.first })
    }

    @Test
    fun aConfirmedSaleMovesToTheOngoingSales() = runBlocking {
        // Confirming item 5001 turns alice's only NEW sale into an ongoing one.
        assertEquals(SUCCESS, SalesDetailsConfirmViewModel(longArrayOf(5001L)).confirmSales().first())

        val sales = ongoing().sales()
        // distinct collapses the statuses. With the new sale confirmed, every listed sale is
        // ON_GOING, leaving a one-element list.
        assertEquals(listOf(SaleStatusEnum.ON_GOING), sales.map { it.second }.distinct())
        assertTrue("The Little Prince" to SaleStatusEnum.ON_GOING in sales)
        // a sale is answered once
        assertEquals(BAD_PARAMETERS, SalesDetailsConfirmViewModel(longArrayOf(5001L)).confirmSales().first())
    }

    @Test
    fun aDeclinedSaleLeavesTheListAndIsFinalizedAsCancelled() = runBlocking {
        // Declining gives a reason. The sale then leaves the ongoing list instead of changing
        // status there.
        assertEquals(SUCCESS, SalesDetailsConfirmationDeclineViewModel(longArrayOf(5001L)).declineSales("Out of stock").first())

        assertEquals(listOf("Phone Y 64 GB", "Chess set in wood"), ongoing().sales().map { it.first })
        val finalized = FinalizedSalesViewModel()
        // The finalized list is read only after its state flow reports SUCCESS. single() then
        // requires exactly one finalized sale: the declined one.
        assertEquals(SUCCESS, finalized.getStateFlow().first())
        val sale = finalized.getFinalizedSales().single().second as SaleItem
        assertEquals("The Little Prince" to FinalizedItemWordingEnum.CANCELLED, sale.itemName to sale.state)
    }

    @Test
    fun theHandOverCodeIsCheckedThenTheSaleIsFinalizedAndItsDetailsRead() = runBlocking {
        val code = SalesDetailsOnGoingSellerInputCodeViewModel(5002L, "PHO")
        assertFalse(code.isValidCode("876"))
        assertTrue(code.isValidCode("8765"))
        assertEquals(ERROR, code.validateSellerInput("1234").first())
        assertEquals(SUCCESS, code.validateSellerInput("8765").first())

        val finalized = FinalizedSalesViewModel()
        assertEquals(SUCCESS, finalized.getStateFlow().first())
        val details = FinalizedSaleDetailViewModel(finalized.getFinalizedSales().single().second as SaleItem)
        assertEquals("Phone Y 64 GB", details.title())
        assertEquals("Sold", details.status())
        assertEquals("bob", details.buyerLogin())
    }

    @Test
    fun theOngoingSaleFollowsItsParcelsTracking() = runBlocking {
        // bobby's parcel, sent with the carrier's tracking
        UserDataPreferences.setUser(PMUser(login = "bobby", tokens = listOf(ConnectionToken("tok-bobby", "MOBILE_LIGHT"))))
        // parcel() runs as bobby here, so parcel 6006 must be among his ongoing sales.
        val viewModel = SalesDetailsOnGoingViewModel(parcel(6006L), false)
        // Once the tracking fetch succeeds, the tracking number, tag and tracking flag are set on
        // the view model.
        assertEquals(SUCCESS, viewModel.fetchTrackingFlow().first())
        assertEquals("8R60060000001", viewModel.parcelTrackingNumber)
        assertEquals(AfterShipTagEnum.InTransit, viewModel.aftershipTag)
        assertTrue(viewModel.hasTrackingStatus)
    }

    /**
     * Keeps only the product rows and drops the search row that heads the list.
     */
    private fun InventoryViewModel.products() = currentItems.filterIsInstance<PMProduct>()

    @Test
    fun theInventoryListsSearchesAndWithdrawsTheSellersAdverts() = runBlocking {
        val inventory = InventoryViewModel()
        assertEquals(SUCCESS, inventory.loadInventory(null, true).first())
        // the search row heads the list
        assertEquals(SearchTypeEnum.INVENTORY, (inventory.currentItems.first() as SearchData).searchType)
        assertEquals(listOf("The Little Prince", "Phone Y 64 GB"), inventory.products().map { it.headline })
        // No further page remains after this first load.
        assertTrue(inventory.isLastPage)

        assertEquals(SUCCESS, inventory.loadInventory("prince", true).first())
        // The search replaces the listed products rather than adding to them.
        assertEquals(listOf("The Little Prince"), inventory.products().map { it.headline })

        // the advert as the list shows it, below the search row
        val advertId = (inventory.getProduct(1) as PMProduct).adverts!!.single().advertId!!
        assertEquals(SUCCESS, inventory.deleteAdvert(advertId, 1).first())
        assertTrue(inventory.products().isEmpty())
        val again = InventoryViewModel()
        again.loadInventory(null, true).first()
        assertEquals(listOf("Phone Y 64 GB"), again.products().map { it.headline })
    }

    @Test
    fun anAdvertAlignedOnTheBestCompetitorKeepsItsNewPrice() = runBlocking {
        // bob sells the phone Y for less than alice's 149.00
        BackendStub.products().first { it.get("id").asLong == 102L }.getAsJsonArray("adverts")
            .add(JsonObject().apply { addProperty("advertId", 1022); addProperty("sellerId", 2); addProperty("salePrice", 139.0) })
        val inventory = InventoryViewModel()
        inventory.loadInventory("phone", true).first()
        // Only one of alice's products matches "phone", so single() holds. Its best competitor is
        // the advert added above, at 139.0.
        val product = inventory.products().single()
        assertEquals(139.0, product.bestCompetitor!!.suggestedAlignedPrice!!, 0.0)

        assertEquals(SUCCESS, inventory.alignPrice(product).first())
        val again = InventoryViewModel()
        again.loadInventory("phone", true).first()
        assertEquals(139.0, again.products().single().adverts!!.single().salePrice!!, 0.0)
    }

    @Test
    fun theOrderChatShowsTheMessageSentAfterReadingItBack() = runBlocking {
        val chat = SalesChatViewModel(5002L, "Phone Y 64 GB", null, "error")
        assertEquals(SUCCESS, chat.loadMessages().first())
        // The chat of item 5002 starts empty.
        assertTrue(chat.messages().isEmpty())

        chat.addPendingMessage("Shipped today")
        assertEquals(SUCCESS, chat.sendMessage("Shipped today", 0).first())
        // A message of only a space is refused, and the reread below shows it was never stored.
        assertEquals(BAD_PARAMETERS, chat.sendMessage(" ", 0).first())

        val reread = SalesChatViewModel(5002L, "Phone Y 64 GB", null, "error")
        reread.loadMessages().first()
        // The fresh model holds only the one sent message, marked as alice's own.
        assertEquals(listOf("Shipped today" to true), reread.messages().map { it.content to it.isMine })
    }

    @Test
    fun anOrderChatMessageIsMarkedSentThoughTheNextIsTypedBeforeItsAnswer() = runBlocking {
        val chat = SalesChatViewModel(5002L, "Phone Y 64 GB", null, "error")
        chat.loadMessages().first()
        chat.addPendingMessage("Shipped today")
        // UNDISPATCHED runs the send on this thread right away, up to its first suspension. So the
        // send has started before the second message is added, and join waits for its answer.
        val sending = launch(start = CoroutineStart.UNDISPATCHED) { chat.sendMessage("Shipped today", 0).first() }
        chat.addPendingMessage("Tracking to follow")
        sending.join()
        // The newer message is listed first and stays PENDING, while the answer marks only the
        // earlier one SENT.
        assertEquals(listOf("Tracking to follow" to PENDING, "Shipped today" to SENT), chat.messages().map { it.content to it.state })
    }

    @Test
    fun aSaleIsConfirmedOnceTheSellerGaveEachFieldOfTheReturnAddress() = runBlocking {
        // bobby has given no return address yet
        UserDataPreferences.setUser(PMUser(login = "bobby", tokens = listOf(ConnectionToken("tok-bobby", "MOBILE_LIGHT"))))
        // Without a return address, bobby's confirmation gets NO_DATA and the sale is not
        // confirmed.
        assertEquals(NO_DATA, SalesDetailsConfirmViewModel(longArrayOf(5003L)).confirmSales().first())

        val form = FormSAVAddressViewModel("Save")
        // The form's fields are loaded before anything is submitted.
        assertEquals(SUCCESS, form.observeForm().first())
        // the app leaves out a field left empty
        assertEquals(ERROR, form.submitFlow(mapOf("zipCode" to "69001", "city" to "Lyon")).first())
        // A blank address1 is refused just as a missing one is.
        assertEquals(ERROR, form.submitFlow(mapOf("address1" to " ", "zipCode" to "69001", "city" to "Lyon")).first())
        // With all three fields given, the address is saved, and the same confirmation that got
        // NO_DATA now succeeds.
        assertEquals(SUCCESS, form.submitFlow(mapOf("address1" to "2 rue B", "zipCode" to "69001", "city" to "Lyon")).first())
        assertEquals(SUCCESS, SalesDetailsConfirmViewModel(longArrayOf(5003L)).confirmSales().first())

        val again = FormSAVAddressViewModel("Save")
        again.observeForm().first()
        assertEquals("2 rue B", (0 until again.fieldCount()).mapNotNull { again.getField(it) }.first { it.name == "address1" }.value)
    }
}

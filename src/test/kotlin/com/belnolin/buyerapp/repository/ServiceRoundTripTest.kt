/*
 * Calls one endpoint or flow of each service family that PMRestClient exposes and checks what the
 * stubbed backend answers, relying on RestClientTestBase for the backend URL set once per class
 * and the data reloaded before each test. Suspending services are called inside runBlocking and
 * read through body(), while Rx services are waited on with blockingGet(), so each assertion runs
 * after its answer has arrived. Because the data is reloaded before every test, a test may change
 * the cart, the wallet or the memos without affecting the others. Within a test the order of calls
 * matters, since later checks read what earlier calls wrote.
 */
package com.belnolin.buyerapp.repository

import com.belnolin.buyerapp.feature.messaging.model.ChannelCreationInfo
import com.belnolin.buyerapp.repository.webservice.model.input.AddToCartInput
import com.belnolin.buyerapp.repository.webservice.model.input.CartItemCountInput
import com.belnolin.buyerapp.repository.webservice.model.input.ProductInput
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.pricealert.AlertResult
import com.belnolin.buyerapp.repository.webservice.model.sales.NewSaleActionItem
import com.belnolin.buyerapp.repository.webservice.model.selling.PutUpForSaleBody
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One call of each service family, through PMRestClient, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServiceRoundTripTest : RestClientTestBase() {

    @Test
    fun searchFiltersSortsAndPages() = runBlocking {
        // Keyword, sort and page reach the backend as the parameters of SearchInput. With
        // PRICE_ASC the expected order is 102 before 101, which shows the sort was applied, and
        // the total of 2 shows the keyword filter was applied.
        val result = client.searchService.searchProducts(SearchInput(keyword = "phone", sort = "PRICE_ASC", page = 1).parameters).body()!!
        assertEquals(listOf(102L, 101L), result.products!!.map { it.id })
        assertEquals(2, result.totalResultProductsCount)
    }

    @Test
    fun productKeepsTheOffersOfTheAskedType() = runBlocking {
        // The offer type USED is sent as a parameter. Of product 100's adverts, only 1002 comes
        // back, so adverts of the other types are dropped.
        val product = client.productDetailsService.getProduct(100, null, ProductInput(offerType = "USED").parameters).body()!!
        assertEquals(listOf(1002L), product.adverts!!.map { it.advertId })
    }

    @Test
    fun cartAddCountAndRemove() {
        val cart = client.cartService
        // The advertId of AddToCartInput is set through also, after the object is built. The first
        // add yields a cart of one item.
        val added = cart.addToCart(parameters = AddToCartInput(null, "2").also { it.advertId = 1021 }.parameters).blockingGet()
        assertEquals(1, added.body()!!.cart!!.itemCount)
        // Adding the same advert a second time is answered with status 422, which is read through
        // code() rather than from the body.
        assertEquals(422, cart.addToCart(parameters = AddToCartInput(null, "2").also { it.advertId = 1021 }.parameters).blockingGet().code())
        // The cart id and token from the first answer are both needed to delete the added item by
        // its itemId.
        val (cartId, token) = added.body()!!.cart!!.let { it.cartId to it.token }
        assertEquals(0, cart.deleteFromCart(cartId, added.body()!!.addedItem!!.itemId, token).blockingGet().body()!!.itemCount)
        // The count is fetched separately, so the delete must show up in a fresh read and not only
        // in the delete's own answer.
        assertEquals(0, cart.getCartItemsCount(CartItemCountInput("2").parameters).blockingGet().body()!!.itemCount)
    }

    @Test
    fun loginGivesTheMobileLightTokenThatOpensTheAccount() = runBlocking {
        // login takes a form map and returns a list; single() also fails unless exactly one user
        // came back.
        val user = client.connectionService.login(mapOf("login" to "alice", "password" to "alice-pass")).body()!!.single()
        assertEquals("tok-alice", user.tokenLight)
        // The light token, wrapped by WebserviceUtils.formatToken in the same way auth() does,
        // opens alice's account info.
        assertEquals("alice@example.org", client.userInfoService.getUserInfo(WebserviceUtils.formatToken(user.tokenLight)).result.email)
    }

    @Test
    fun anAdvertPutUpForSaleIsListedBack() = runBlocking {
        // The price is given as the text "12,50", with a comma, and the inventory check below
        // expects a salePrice of 12.5.
        val body = PutUpForSaleBody(title = "Lamp", description = "Blue", powerSupply = false, quantity = 1,
            quality = SellingAdvertQualityEnum.values().first(), price = "12,50", photos = null, shipping = "NORMAL")
        // The answer of putUpForSale is not read; the check is that the inventory listing gives
        // the advert back.
        client.completeSellingService.putUpForSale(auth("alice"), body)
        val listed = client.inventoryService.getInventory(auth("alice"), null, null).body()!!.result!!.products!!
        assertTrue(listed.any { p -> p.headline == "Lamp" && p.adverts!!.single().salePrice == 12.5 })
    }

    @Test
    fun aConfirmedSaleIsShippedWithTheBuyersCode() = runBlocking {
        // Accepting listing 5001 must come first, because the count check below expects no new
        // sale to be left.
        client.sellingHomeService.acceptCancelItems(auth("alice"), listOf(NewSaleActionItem(listingId = 5001, actionType = "ACCEPTED")))
        // her ongoing items: the one confirmed, the phone and the chess set and clock
        assertEquals(0 to 4, client.salesManagementService.count(auth("alice")).result.let { it.newSales to it.onGoingSales })
        // A wrong code makes the suspending call throw retrofit2.HttpException instead of
        // returning a value, so the call is wrapped in runCatching and the exception's status is
        // read.
        assertEquals(403, runCatching { client.salesManagementService.validateSellerInputCode(auth("alice"), 6002, "0000") }
            .exceptionOrNull().let { (it as retrofit2.HttpException).code() })
        // The accepted code for sale 6002 lets the call return; after that, the finalized list
        // holds just 5002.
        client.salesManagementService.validateSellerInputCode(auth("alice"), 6002, "8765")
        assertEquals(listOf(5002L), client.salesManagementService.fetchFinalizedSales(auth("alice"), 1, null).body()!!.sales!!.map { it.id })
    }

    @Test
    fun aBuyerOpensAConversationTheSellerSees() {
        val messaging = client.messagingService
        // bob opens the conversation. alice then fetches it by its id and must get the same
        // channel URL, and one new message is counted for her.
        val opened = messaging.createConversation(auth("bob"), ChannelCreationInfo(offerId = 1002)).blockingGet().body()!!
        assertEquals(opened.channelUrl, messaging.fetchConversation(auth("alice"), opened.conversationId!!, false).blockingGet().body()!!.channelUrl)
        assertEquals(1, messaging.getMessagingInfo(auth("alice")).blockingGet().body()!!.newMessageCount)
    }

    @Test
    fun aTransferIsCheckedThenDebitedAndCancelled() {
        val wallet = client.walletService
        // 500.0 is more than alice's available balance of 153.4, so partial validation reports
        // TRANSFER_VALUE as the only failing field and no money moves.
        val tooMuch = WalletTransferInput(transferValue = 500.0, iban = "FR76", bic = "AGRIFRPP")
        assertEquals(listOf("TRANSFER_VALUE"), wallet.transferPartialValidation(auth("alice"), tooMuch).blockingGet().errors!!.fields!!.map { it.fieldName })
        // signed by alice's password and birth date
        val birthday = java.time.LocalDate.of(1990, 3, 2).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        // The real transfer reuses tooMuch through copy, with 100.0 plus the password and
        // birthday; 153.4 − 100 leaves the 53.4 expected next.
        wallet.transfer(auth("alice"), tooMuch.copy(transferValue = 100.0, userPassword = "alice-pass", birthday = birthday)).blockingGet()
        assertEquals(53.4, wallet.getWallet(auth("alice")).blockingGet().result.availableBalance!!, 0.001)
        // Cancelling gives the 100 back, so the balance returns to 153.4. The 0.001 is the
        // tolerance for the floating-point comparison.
        wallet.cancelTransfer(auth("alice")).blockingGet()
        assertEquals(153.4, wallet.getWallet(auth("alice")).blockingGet().result.availableBalance!!, 0.001)
    }

    @Test
    fun savedCardsAndTheirFavourite() {
        val partner = client.partnerService
        // Once card 2 is made the favourite, the filtered list must hold card 2 alone, so no other
        // card may still be flagged as favourite.
        partner.updateFavoriteCard(auth("alice"), 2).blockingGet()
        assertEquals(listOf(2), partner.getUserCreditCards(auth("alice")).blockingGet().body()!!.filter { it.isFavorite == true }.map { it.id })
    }

    @Test
    fun memosAndAlertsAreKeptPerUser() = runBlocking {
        // Memos are kept per user: alice adds 101 next to her existing 100, while bob, reading
        // with his own token, has none.
        client.memoService.addMemos(auth("alice"), "1", "101")
        assertEquals(listOf(100L, 101L), client.memoService.getMemos(auth("alice"), "1", "1", "10").body()!!.memos!!.map { it.id })
        assertEquals(0, client.memoService.getMemos(auth("bob"), "2", "1", "10").body()!!.totalCount)
        // bob's alert on product 100 with a wish price of 7.0 is reported as reached as soon as
        // getAlert reads it back.
        client.alertService.createAlert(auth("bob"), AlertResult(productId = 100, wishPrice = 7.0))
        assertEquals(true, client.alertService.getAlert(auth("bob"), "100").body()!!.reached)
    }
}

/*
 * Checks that CartHelper.saveCart puts the cart's item count on the badge, that resetCart brings
 * it back to zero and clears the cart id, and how CartHelper turns failed responses into call
 * states.
 */
package com.belnolin.buyerapp.feature.cart

import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.feature.cart.view.event.UpdateCartItemCountEvent
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.util.PMRxBusHelper
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class CartHelperTest {

    @Test
    fun theCartCountReachesTheBadgeAndAnEmptiedCartCountsZero() {
        val events = mutableListOf<Any>()
        // Subscribed before the first save, so that the count events of both calls land in the
        // list.
        val subscription = PMRxBusHelper.eventRelay.subscribe { events += it }

        CartHelper.saveCart(Cart(cartId = 7, token = "t", itemCount = 3))
        assertEquals(3, BadgesTempDataSource.cartItemsCount)

        // a paid or emptied cart
        CartHelper.resetCart()
        assertEquals(0, BadgesTempDataSource.cartItemsCount)
        assertEquals(null, Cart.instance.cartId)
        // Two count events are expected, one from saveCart and one from resetCart.
        assertEquals(2, events.count { it is UpdateCartItemCountEvent })
        subscription.dispose()
    }

    @Test
    fun cartErrorsGiveTheServersCodeAndA401BadParameters() {
        val body = """{"errors":[{"code":"ITEM_UNAVAILABLE"}]}""".toResponseBody()
        // A 409 whose body lists an error gives ERROR, with that error's code as errorBody.
        val error = CartHelper.parseErrorResponse(Response.error<Any>(409, body))
        assertEquals(PMWsCallStateEnum.ERROR, error?.state)
        assertEquals("ITEM_UNAVAILABLE", error?.errorBody)

        // A 401 with an empty body gives BAD_PARAMETERS rather than ERROR.
        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, CartHelper.parseErrorResponse(Response.error<Any>(401, "".toResponseBody()))?.state)
        // An exception that is not an HTTP failure gives no wrapper.
        assertTrue(CartHelper.getErrorWrapper(IllegalStateException()) == null)
    }
}

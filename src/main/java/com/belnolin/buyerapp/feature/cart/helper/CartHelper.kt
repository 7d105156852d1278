/*
 * Keeps the in-memory cart, its persisted identifiers and the item-count badge in step, maps cart
 * message codes to string resources, and turns Retrofit HTTP failures into ResponseWrapper states.
 * saveCart writes Cart.instance and then the preferences, and from there updateItemCount pushes
 * the count to the badge source and the preferences before posting UpdateCartItemCountEvent, so
 * listeners read the new count.
 */
package com.belnolin.buyerapp.feature.cart.helper

import android.content.Context

import com.google.gson.Gson
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.cart.view.event.UpdateCartItemCountEvent
import com.belnolin.buyerapp.repository.preferences.CartPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartErrorResult
import com.belnolin.buyerapp.util.PMRxBusHelper

import retrofit2.HttpException
import retrofit2.Response

object CartHelper {

    /**
     * Saves a cart. Optionally use a given [CartPreferences].
     */
    fun saveCart(cart: Cart?, cartPreferences: CartPreferences = CartPreferences) {
        // A null cart becomes an empty Cart, so Cart.instance is non-null after any save.
        // resetCart depends on this.
        Cart.instance = cart ?: Cart()
        cartPreferences.setCart(cart?.cartId, cart?.token, cart?.lastContentChangeDate)
        updateItemCount(Cart.instance.itemCount, cartPreferences)
    }

    /**
     * Resets current cart.
     */
    fun resetCart() = saveCart(null)

    /**
     * For messageCode "abc" this looks up the string resource cart_message_abc. A null or empty
     * code, or a name with no matching resource, yields the unknown-error text.
     */
    fun getCartMessage(context: Context, messageCode: String?): String {
        var placeholderId = R.string.cart_message_unknown_error

        if (messageCode != null && messageCode.isNotEmpty()) {
            val resourceName = ("cart_message_$messageCode")
            placeholderId = context.resources
                .getIdentifier(resourceName, "string", context.packageName)

        }

        // getIdentifier returns 0 when no resource has that name, which lands here.
        if (placeholderId <= 0) {
            placeholderId = R.string.cart_message_unknown_error
        }

        return context.getString(placeholderId)

    }

    private fun updateItemCount(cartItemCount: Int?, cartPreferences: CartPreferences) {
        // A null count is stored as 0, and it also clears the stored cart id, token and date.
        val totalCartItemCount = if (cartItemCount != null) cartItemCount!! else 0
        if (cartItemCount == null) cartPreferences.setCart(null, null, null)
        BadgesTempDataSource.setCartItemsCount(totalCartItemCount)
        cartPreferences.setCartItemsCount(totalCartItemCount)
        // Posted last, after both count stores are written, so subscribers see the updated value.
        PMRxBusHelper.postEvent(UpdateCartItemCountEvent())
    }

    /**
     * Only HTTP status errors are parsed. Any other throwable, or null, gives null.
     */
    fun getErrorWrapper(t: Throwable?): ResponseWrapper<*>? = when (t) {
        is HttpException -> parseErrorResponse(t.response())
        else -> null
    }

    fun parseErrorResponse(response: Response<*>?): ResponseWrapper<*>? {
        val body = response?.errorBody()
        // A 401 maps to BAD_PARAMETERS before the error body is read.
        if (response?.code() == 401) {
            return ResponseWrapper<Any>(PMWsCallStateEnum.BAD_PARAMETERS)
        } else if (body != null) {
            try {
                // The body is read as CartErrorResult JSON, and its first error code travels as
                // the wrapper's message code. Unparseable JSON falls through to the null return.
                val result: CartErrorResult? = Gson().fromJson(
                    body.charStream(),
                    CartErrorResult::class.java
                )
                return ResponseWrapper<Any>(PMWsCallStateEnum.ERROR, null, result?.firstErrorCode)
            } catch (ignored: Exception) {
            }

        }
        return null
    }
}

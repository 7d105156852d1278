/*
 * Persists the cart identity and item count in the "cartInfos" SharedPreferences file and restores
 * them into the shared Cart instance and the badge count. setCart and setCartItemsCount write the
 * values, and restoreCart reads them back.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart

object CartPreferences {

    /**
     * This property has a different name from getPreferences(), so it needs no JvmName override.
     */
    private val cartLazyPreferences: SharedPreferences by lazy {
        createPreferences()
    }

    private fun getPreferences() = cartLazyPreferences

    private fun createPreferences(): SharedPreferences {
        return PMApplication.instance.getSharedPreferences("cartInfos", Context.MODE_PRIVATE)
    }

    /**
     * Null id or date is stored as 0L, and restoreCart maps 0L back to null. A real value of 0
     * would therefore also restore as null.
     */
    fun setCart(cartId: Long?, cartToken: String?, lastContentChangeDate: Long?) {
        getPreferences().edit()
            .putLong("cartId", cartId ?: 0L)
            .putString("cartToken", cartToken)
            .putLong("lastContentChangeDate", lastContentChangeDate ?: 0L)
            .apply()
    }

    fun setCartItemsCount(cartItemsCount: Int) {
        getPreferences().edit().putInt("cartItemsCount", cartItemsCount).apply()
    }

    /**
     * The item count is not part of Cart. It goes to BadgesTempDataSource and defaults to 0 when
     * it was never saved.
     */
    fun restoreCart() {
        val cartId = getPreferences().getLong("cartId", 0L)
        val cartToken = getPreferences().getString("cartToken", null)
        val cartItemsCount = getPreferences().getInt("cartItemsCount", 0)
        val lastContentChangeDate = getPreferences().getLong("lastContentChangeDate", 0L)

        Cart.instance.apply {
            this.cartId = if (cartId == 0L) null else cartId
            token = cartToken
            this.lastContentChangeDate = if (lastContentChangeDate == 0L) null else lastContentChangeDate
        }
        BadgesTempDataSource.setCartItemsCount(cartItemsCount)
    }

}

package com.belnolin.buyerapp.repository.temp

import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementCount

/**
 * The counts shown on the badges (cart, messages, sales), kept in memory for the running app.
 */
object BadgesTempDataSource {

    private var cartCount = 0
    private var newMessagesCount = 0
    private var salesManagementCount: SalesManagementCount? = null

    val cartItemsCount: Int get() = cartCount

    var sellingPageNewSales: Int = 0
        private set

    /** The account tab's badge: unread messages plus the new sales to handle. */
    val tabCount: Int get() = newMessagesCount + (salesManagementCount?.newSales ?: 0)

    fun setCartItemsCount(count: Int) {
        cartCount = count
    }

    fun getNewMessagesCount(): Int = newMessagesCount

    fun updateMessageCount(count: Int) {
        newMessagesCount = count
    }

    fun updateSalesManagementCount(count: SalesManagementCount?) {
        salesManagementCount = count
    }

    fun resetSalesManagementCount() {
        salesManagementCount = null
    }

    fun updateSellingPageNewSalesCount(count: Int) {
        sellingPageNewSales = count
    }

    /** The user's badges: messages and sales. */
    fun clearBadges() {
        newMessagesCount = 0
        salesManagementCount = null
        sellingPageNewSales = 0
    }

    /** What was kept for the session: the cart's count. */
    fun clearCache() {
        cartCount = 0
    }
}

package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: ProductInput
 */
data class ProductInput(
    var productId: Long? = null,
    var userId: Long? = null,
    var sellerId: Long? = null,
    var withDetails: Boolean? = null,
    var withPrice: Boolean? = null,
    var withFixedPrice: Boolean? = null,
    var loadBooksDetails: Boolean? = null,
    var loadBullets: Boolean? = null,
    var loadSellerId: Long? = null,
    var loadUsers: Boolean? = null,
    var offerType: String? = null,
    var pmSellerId: Long? = null,
    var productBrand: String? = null,
    var productCategoryId: String? = null,
    var departmentId: String? = null,
    var discoveredVersionNumber: String? = null,
    var query: String? = null,
    var referrer: String? = null
) {
    /**
     * The fields that are set, as request parameters
     */
    val parameters: Map<String, String>
        get() = listOfNotNull(
            productId?.let { "productId" to it.toString() },
            userId?.let { "userId" to it.toString() },
            sellerId?.let { "sellerId" to it.toString() },
            withDetails?.let { "withDetails" to it.toString() },
            withPrice?.let { "withPrice" to it.toString() },
            withFixedPrice?.let { "withFixedPrice" to it.toString() },
            loadBooksDetails?.let { "loadBooksDetails" to it.toString() },
            loadBullets?.let { "loadBullets" to it.toString() },
            loadSellerId?.let { "loadSellerId" to it.toString() },
            loadUsers?.let { "loadUsers" to it.toString() },
            offerType?.let { "offerType" to it.toString() },
            pmSellerId?.let { "pmSellerId" to it.toString() },
            productBrand?.let { "productBrand" to it.toString() },
            productCategoryId?.let { "productCategoryId" to it.toString() },
            departmentId?.let { "departmentId" to it.toString() },
            discoveredVersionNumber?.let { "discoveredVersionNumber" to it.toString() },
            query?.let { "query" to it.toString() },
            referrer?.let { "referrer" to it.toString() }
        ).toMap()
}

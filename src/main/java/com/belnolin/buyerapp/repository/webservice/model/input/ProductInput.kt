/*
 * Holds the optional query values of a product page request, each typed Any? so callers can pass
 * numbers, booleans, strings, enums or lists. The parameters getter passes every field to
 * parametersOf under a key spelled like its property, and fields left null never reach the map.
 */
package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: what a product page asks for
 */
data class ProductInput(
    var productId: Any? = null,
    var userId: Any? = null,
    var sellerId: Any? = null,
    var referrer: Any? = null,
    var withDetails: Any? = null,
    var withPrice: Any? = null,
    var withFixedPrice: Any? = null,
    var loadBooksDetails: Any? = null,
    var loadBullets: Any? = null,
    var loadSellerId: Any? = null,
    var loadUsers: Any? = null,
    var loadAdverts: Any? = null,
    var loadProductDetails: Any? = null,
    var loadRakuponDetails: Any? = null,
    var offerType: Any? = null,
    var advertType: Any? = null,
    var advertQuality: Any? = null,
    var advertPagingIndex: Any? = null,
    var pmSellerId: Any? = null,
    var productBrand: Any? = null,
    var productCategoryId: Any? = null,
    var departmentId: Any? = null,
    var discoveredVersionNumber: Any? = null,
    var query: Any? = null
) {

    /**
     * A new map is built on each read, so later field changes show up and the caller may add to
     * the result. For example, productId=123, withDetails=true and advertType set to an enum NEW
     * give productId=123, withDetails=true and advertType=NEW. A list of 1 and 2 gives "1,2", and
     * an empty list gives an empty string.
     */
    val parameters: MutableMap<String, String>
        get() = parametersOf(
            "productId" to productId,
            "userId" to userId,
            "sellerId" to sellerId,
            "referrer" to referrer,
            "withDetails" to withDetails,
            "withPrice" to withPrice,
            "withFixedPrice" to withFixedPrice,
            "loadBooksDetails" to loadBooksDetails,
            "loadBullets" to loadBullets,
            "loadSellerId" to loadSellerId,
            "loadUsers" to loadUsers,
            "loadAdverts" to loadAdverts,
            "loadProductDetails" to loadProductDetails,
            "loadRakuponDetails" to loadRakuponDetails,
            "offerType" to offerType,
            "advertType" to advertType,
            "advertQuality" to advertQuality,
            "advertPagingIndex" to advertPagingIndex,
            "pmSellerId" to pmSellerId,
            "productBrand" to productBrand,
            "productCategoryId" to productCategoryId,
            "departmentId" to departmentId,
            "discoveredVersionNumber" to discoveredVersionNumber,
            "query" to query
        )
}

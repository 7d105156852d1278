/*
 * Three plain constants, with no fields or methods, in declaration order.
 */
package com.belnolin.buyerapp.feature.product.viewmodel

enum class ProductMarketplaceEnum {
    COUNT, ADVERT, PAGINATION
}

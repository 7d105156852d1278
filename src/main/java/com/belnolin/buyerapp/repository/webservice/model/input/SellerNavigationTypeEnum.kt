/*
 * Four seller navigation types; parametersOf sends any enum by its name.
 */
package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Values: SellerNavigationTypeEnum
 */
enum class SellerNavigationTypeEnum {
    ADVERTS_SELECTION,
    SALES,
    SHOP,
    SPECIAL_OFFER
}

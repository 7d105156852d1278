/*
 * Lists the five row kinds of the seller detail list.
 */
package com.belnolin.buyerapp.feature.seller.viewmodel

enum class SellerDetailItemTypeEnum {
    SELLER_INFO, FILTER, FEEDBACK, NO_FEEDBACK, LOADING_ITEM
}

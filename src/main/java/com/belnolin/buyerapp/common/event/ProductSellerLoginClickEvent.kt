/*
 * Carries the seller's user and brand for a login click; either may be null.
 */
package com.belnolin.buyerapp.common.event

import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.product.Brand

data class ProductSellerLoginClickEvent(val sellerUser: PMUser?, val brand: Brand?)

package com.belnolin.buyerapp.common.event

import com.belnolin.buyerapp.repository.webservice.model.account.PMUser

data class ProductSellerLoginClickEvent(val sellerUser: PMUser?, val brand: String?)

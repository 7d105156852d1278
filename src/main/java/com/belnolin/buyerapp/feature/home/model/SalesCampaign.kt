package com.belnolin.buyerapp.feature.home.model

data class SalesCampaign(val campaignId: Long?, val moreUrl: String?, val xtatc: String?)

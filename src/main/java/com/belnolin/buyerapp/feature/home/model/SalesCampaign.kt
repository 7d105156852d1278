/*
 * Identifies a sales campaign by id, with its optional more URL and xtatc.
 */
package com.belnolin.buyerapp.feature.home.model

data class SalesCampaign(val campaignId: String, val moreUrl: String?, val xtatc: String?)

/*
 * Pairs a recommendation placement name with its xtatc; either may be null.
 */
package com.belnolin.buyerapp.feature.home.model

data class RecommendationCampaign(val placement: String?, val xtatc: String?)

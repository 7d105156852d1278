/*
 * Pairs a placement name for recommended categories with its xtatc; either may be null.
 */
package com.belnolin.buyerapp.feature.home.model

data class RecommendedCategories(val placementName: String?, val xtatc: String?)

package com.belnolin.buyerapp.feature.buysearch.model

/**
 * A sponsored seller headline: the seller's image, name and slogan.
 */
class RAdSeller(val image: String?, val seller: String?, val text: String?)

package com.belnolin.buyerapp.feature.home.model

/**
 * A recommended category of the home page, as the categories web service returns it.
 */
data class Category(val name: String? = null, val url: String? = null)

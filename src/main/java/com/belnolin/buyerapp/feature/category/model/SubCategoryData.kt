package com.belnolin.buyerapp.feature.category.model

/**
 * A link under a category. isCategoryLink marks the link of the category itself, listed first.
 */
class SubCategoryData(val label: String?, val deeplink: String?, val xtatc: String?, val isCategoryLink: Boolean)

package com.belnolin.buyerapp.feature.sales.ongoingsales.model

import androidx.annotation.StringRes

/**
 * The search row of a sales list: the query typed, the hint, and which list it searches.
 */
class SearchData(val query: String?, @StringRes val hintRes: Int, val searchType: SearchTypeEnum)

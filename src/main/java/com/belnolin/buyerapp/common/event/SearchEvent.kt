/*
 * A search query, possibly null, together with the kind of search.
 */
package com.belnolin.buyerapp.common.event

import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchTypeEnum

class SearchEvent(val query: String?, val searchType: SearchTypeEnum)

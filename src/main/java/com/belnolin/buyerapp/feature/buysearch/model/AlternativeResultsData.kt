package com.belnolin.buyerapp.feature.buysearch.model

import com.belnolin.buyerapp.repository.webservice.model.search.AlternativeResultTypeEnum

/**
 * Shown above results the search replaced: the keyword typed, the suggested one, and why.
 */
data class AlternativeResultsData(
    val keyword: String?,
    val didYouMeanKeyword: String?,
    val alternativeType: AlternativeResultTypeEnum?
)

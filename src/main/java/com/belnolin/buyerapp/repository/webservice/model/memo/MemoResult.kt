package com.belnolin.buyerapp.repository.webservice.model.memo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: MemoResult
 */
@Parcelize
data class MemoResult(
    var memos: List<com.belnolin.buyerapp.repository.webservice.model.product.PMProduct>? = null,
    var totalCount: Int? = null,
    var pageNumber: Int? = null
) : Parcelable

/*
 * Parcelable search suggestion: an optional keyword plus optional category label and name.
 */
package com.belnolin.buyerapp.searchtoolbar.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Suggestion(
    val keyword: String?,
    val categoryLabel: String? = null,
    val categoryName: String? = null
) : Parcelable

package com.belnolin.buyerapp.feature.category.model

/**
 * The title row of a block. Colours are "#rrggbb" strings.
 */
class Title(
    val title: String?,
    val titleColor: String?,
    val removePaddingTop: Boolean = false,
    val hasSeparator: Boolean = true,
    val backgroundColor: String? = null
)

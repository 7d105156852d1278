package com.belnolin.buyerapp.uicomponent.dynamicquestion.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * One answer of an expandable question: an optional image (at the end or centred, sized by
 * [imageSize]), a label in [labelColor], a caption and a styled text in [textColor]. Each part
 * left null is hidden.
 */
data class AnswerInfo(
    @DrawableRes val imageRes: Int? = null,
    val imageEnd: Boolean = false,
    val imageSize: ImageSizeEnum? = null,
    val label: String? = null,
    @ColorRes val labelColor: Int? = null,
    val caption: String? = null,
    val styledText: CharSequence? = null,
    @ColorRes val textColor: Int? = null
)

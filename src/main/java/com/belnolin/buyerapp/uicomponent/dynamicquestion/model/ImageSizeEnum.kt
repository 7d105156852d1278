package com.belnolin.buyerapp.uicomponent.dynamicquestion.model

/** Size of the image shown beside an answer (AnswerViewHolder maps each to a dimension). */
enum class ImageSizeEnum {
    SMALL,
    MEDIUM,
    LARGE
}

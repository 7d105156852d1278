package com.belnolin.buyerapp.uicomponent.dynamicquestion.model

import androidx.annotation.DimenRes
import com.belnolin.buyerapp.R

/** An expandable question: its title (in [titleSizeRes]) and its answers, with or without dividers. */
data class QuestionInfo(
    val title: String,
    val answers: List<AnswerInfo>,
    val hasDivider: Boolean = false,
    @DimenRes val titleSizeRes: Int = R.dimen.text_size_17sp
)

package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.product.UsedStateInfo
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo

/** The explanation of the conditions of used offers, opened on the offer's condition ([quality]). */
class AspectUsedSelectionViewModel(
    val usedStateInfo: UsedStateInfo?,
    val quality: Int?
) {
    private var questions: List<QuestionInfo> = emptyList()

    fun getQuestions(): List<QuestionInfo> = questions

    fun setQuestions(questions: List<QuestionInfo>) {
        this.questions = questions
    }
}

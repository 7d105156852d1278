package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.product.CrewDetails

/**
 * The conditions of a partner's cashback offer ([crewDetails]). The members' conditions are shown
 * to a user who is not a club member yet; the partner's code, when it has one, is shown for fast
 * access.
 */
class CrewConditionsViewModel(
    private val crewDetails: CrewDetails?,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    private var questions: List<QuestionInfo> = emptyList()

    fun getQuestions(): List<QuestionInfo> = questions

    fun setQuestions(questions: List<QuestionInfo>) {
        this.questions = questions
    }

    fun getPartnerName(): String? = crewDetails?.brand?.name

    fun getCrewCode(): String? = crewDetails?.access?.code?.takeIf { it.isNotBlank() }

    fun hasMemberConditions(): Boolean = !userDataPreferences.isClubSubscribed()

    /** The user's club rank, as tracked. */
    fun getMemberStatus(): String? = userDataPreferences.getCurrentClubRank()?.value
}

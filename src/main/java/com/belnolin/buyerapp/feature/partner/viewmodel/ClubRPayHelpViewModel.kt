/*
 * Loads partner help questions from the repository, turns each into a QuestionInfo with one styled
 * answer, and adds them to questionInfos. stateSubject starts at IDLE and reports SUCCESS or
 * ERROR, each followed by IDLE. A repository error and an empty or null list both give ERROR.
 * includeCrpOnly decides whether questions with isCrpOnly set to true are kept.
 */
package com.belnolin.buyerapp.feature.partner.viewmodel

import android.text.SpannableStringBuilder
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.model.ClubRPayHelpRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.partner.PartnerQuestion
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.AnswerInfo
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class ClubRPayHelpViewModel(private val includeCrpOnly: Boolean, private val repository: ClubRPayHelpRepository = ClubRPayHelpRepository()) {

    val questionInfos = mutableListOf<QuestionInfo>()

    val stateSubject: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    fun loadQuestions(): Disposable {
        return repository.getQuestions().subscribe ({ questions ->
            appendQuestions(questions)
        }, {
            emitError()
        })
    }

    private fun appendQuestions(questions: List<PartnerQuestion>?) {
        // The list is added to without being cleared, so calling loadQuestions twice adds the
        // questions twice.
        if (!questions.isNullOrEmpty()) {
            if (includeCrpOnly) {
                questionInfos.addAll(questions.map{question ->
                    question.toQuestionInfo()
                })
            } else {
                questionInfos.addAll(questions.filter {
                    // A null isCrpOnly counts the same as false, so those questions are kept.
                    it.isCrpOnly != true
                }.map {
                    it.toQuestionInfo()
                })
            }
            stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
            stateSubject.onNext(PMWsCallStateEnum.IDLE)
        } else {
            emitError()
        }
    }

    private fun emitError() {
        stateSubject.onNext(PMWsCallStateEnum.ERROR)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun PartnerQuestion.toQuestionInfo(): QuestionInfo {
        // A null question becomes an empty title, and detail becomes the single answer's text with
        // the club_r_pay_help_answer_drawable color resource.
        return QuestionInfo(
            question ?: "",
            listOf(
                AnswerInfo(
                    styledText = SpannableStringBuilder(detail),
                    textColor = R.color.club_r_pay_help_answer_drawable)
            ))
    }

}

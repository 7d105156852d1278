/*
 * Shows one expandable question: the constructor attaches an ExpandableClickListener to the whole
 * row, given the title, answers list and chevron, and builds one divider decoration that the
 * holder keeps for its lifetime. Each bind sets the title text and size, gives the nested list a
 * new AnswersAdapter, and adds or removes that same divider depending on the question.
 */
package com.belnolin.buyerapp.uicomponent.dynamicquestion.holder

import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.CustomDividerItemDecoration
import com.belnolin.buyerapp.common.listener.ExpandableClickListener
import com.belnolin.buyerapp.databinding.ItemExpandableQuestionBinding
import com.belnolin.buyerapp.uicomponent.dynamicquestion.adapter.AnswersAdapter
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo

/** UI holder displaying an expandable question. */
internal class QuestionViewHolder(
    private val binding: ItemExpandableQuestionBinding
) : RecyclerView.ViewHolder(binding.root) {

    //region DATA ------------------------------------------------------------------------------- //

    /** Divider decoration for the answers list. */
    private var dividerDecoration: CustomDividerItemDecoration

    //endregion

    init {
        val context = itemView.context
        val itemView = itemView

        // click to show/hide answers
        val collapseClickListener =
            ExpandableClickListener(binding.questionTitle, binding.answerRecyclerView, binding.questionChevron)
        itemView.setOnClickListener(collapseClickListener)

        val dividerRes: Int = R.drawable.expandable_question_divider
        val orientation = LinearLayoutManager.VERTICAL
        // The pixel inset is computed once here, as the decoration is reused across every bind.
        val startMargin = itemView.resources.getDimensionPixelSize(R.dimen.spacing_mega)
        dividerDecoration =
            CustomDividerItemDecoration(context, dividerRes, orientation, startMargin)
    }

    /** Bind items to the UI. */
    fun bind(questionInfo: QuestionInfo) = with(binding) {
        // title
        questionTitle.text = questionInfo.title
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // it being scaled a second time as sp.
        val titleSize: Float = itemView.resources.getDimension(questionInfo.titleSizeRes)
        questionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)

        // answers list
        with(answerRecyclerView) {
            setHasFixedSize(true)
            adapter = AnswersAdapter(questionInfo.answers)
            // Removing first keeps a recycled holder from showing the previous question's divider
            // and stops the same instance being added twice.
            removeItemDecoration(dividerDecoration)

            // divider only when requested
            if (questionInfo.hasDivider) {
                addItemDecoration(dividerDecoration)
            }
        }
    }
}

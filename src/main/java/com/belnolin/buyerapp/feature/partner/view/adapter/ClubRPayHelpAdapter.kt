/*
 * Feeds a RecyclerView with a list of QuestionInfo items. onCreateViewHolder inflates an
 * expandable-question binding for each row and wraps it in a QuestionViewHolder, and
 * onBindViewHolder passes the item at that position to holder.bind. The list starts as the
 * constructor argument, which is empty by default, and setQuestions swaps in a new one.
 */
package com.belnolin.buyerapp.feature.partner.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemExpandableQuestionBinding
import com.belnolin.buyerapp.uicomponent.dynamicquestion.holder.QuestionViewHolder
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo

internal class ClubRPayHelpAdapter(items: List<QuestionInfo> = listOf()): RecyclerView.Adapter<QuestionViewHolder>() {

    private var questions: List<QuestionInfo> = items

    private fun getItem(position: Int) = questions[position]

    override fun getItemCount() = questions.size

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        // The binding is inflated with attachToParent set to false because RecyclerView attaches
        // row views itself.
        val binding = ItemExpandableQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(binding)
    }

    fun setQuestions(list: List<QuestionInfo>) {
        questions = list
    }
}

/*
 * Shows a mutable list of QuestionInfo as a RecyclerView, one expandable-question row per entry:
 * each row's layout is inflated into a QuestionViewHolder, which binds the entry at the same
 * position.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemExpandableQuestionBinding
import com.belnolin.buyerapp.uicomponent.dynamicquestion.holder.QuestionViewHolder
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo

/** The used conditions explained, one expandable question a row. */
internal class AspectUsedSelectionAdapter(private val questions: MutableList<QuestionInfo>) :
    RecyclerView.Adapter<QuestionViewHolder>() {

    /**
     * The constructor keeps the caller's list itself, so a change to it reaches the rows only
     * after the adapter is notified.
     */
    override fun getItemCount(): Int = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder =
        QuestionViewHolder(ItemExpandableQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) = holder.bind(questions[position])
}

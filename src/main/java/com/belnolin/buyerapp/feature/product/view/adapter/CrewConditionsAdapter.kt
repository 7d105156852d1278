/*
 * Shows QuestionInfo entries as expandable-question rows, and can force every row to one pixel
 * width. setScreenWidth stores the width and rebinds all rows, and onBindViewHolder applies the
 * stored width to each row before binding its question.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemExpandableQuestionBinding
import com.belnolin.buyerapp.uicomponent.dynamicquestion.holder.QuestionViewHolder
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.QuestionInfo

/**
 * The crew conditions, one expandable question a row. The rows take the screen width given by
 * [setScreenWidth] once it is known.
 */
internal class CrewConditionsAdapter(private val questions: MutableList<QuestionInfo>) :
    RecyclerView.Adapter<QuestionViewHolder>() {

    /**
     * Zero means no width is known yet, and rows then keep the width of their inflated layout.
     */
    private var screenWidth = 0

    fun setScreenWidth(width: Int) {
        screenWidth = width
        // Rows that are already bound only get the new width when they are bound again, so every
        // row is refreshed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder =
        QuestionViewHolder(ItemExpandableQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        if (screenWidth > 0) {
            // Assigning the params back, rather than only changing their width, makes the view
            // request a new layout; null params are left as they are.
            holder.itemView.layoutParams = holder.itemView.layoutParams?.apply { width = screenWidth }
        }
        holder.bind(questions[position])
    }
}

/*
 * Feeds a fixed list of AnswerInfo into a RecyclerView: each new row gets an inflated expandable
 * answer layout wrapped in an AnswerViewHolder, and binding hands the item at that position to the
 * holder to fill its views.
 */
package com.belnolin.buyerapp.uicomponent.dynamicquestion.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemExpandableAnswerBinding
import com.belnolin.buyerapp.uicomponent.dynamicquestion.holder.AnswerViewHolder
import com.belnolin.buyerapp.uicomponent.dynamicquestion.model.AnswerInfo

/** Adapter for answers list. */
internal class AnswersAdapter(private val items: List<AnswerInfo>) :
    RecyclerView.Adapter<AnswerViewHolder>() {

    //region LIFECYCLE -------------------------------------------------------------------------- //

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) =
        holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the root's layout params are resolved against it.
        val binding = ItemExpandableAnswerBinding.inflate(inflater, parent, false)
        return AnswerViewHolder(binding)
    }

    //endregion
}

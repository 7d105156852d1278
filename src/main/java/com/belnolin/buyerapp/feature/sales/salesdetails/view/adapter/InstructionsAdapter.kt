/*
 * Lays out a list whose items pair a ListViewAdapterItemTypeEnum with a payload. The type's
 * ordinal is the RecyclerView view type. VALUE rows become an InstructionViewHolder bound to their
 * InstructionsData, and every other type becomes a blank Space row that carries no data.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemInstructionLayoutBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.InstructionViewHolder
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

/**
 * The steps of the sale help: a header space, one VALUE row per InstructionsData, a footer space.
 */
class InstructionsAdapter(private val items: MutableList<Pair<ListViewAdapterItemTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class SpaceViewHolder(view: Space) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun getItemCount() = items.size

    /**
     * Only VALUE gets the instruction layout; any other view type, header or footer alike, falls
     * to the Space branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ListViewAdapterItemTypeEnum.VALUE.ordinal) {
            InstructionViewHolder(ItemInstructionLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            SpaceViewHolder(Space(parent.context).apply {
                // The Space is built in code, so it gets RecyclerView.LayoutParams directly: full
                // width, with the height of the spacing_loose dimension.
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    parent.resources.getDimensionPixelSize(R.dimen.spacing_loose)
                )
            })
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Space rows have nothing to bind. A VALUE row whose payload is null or not
        // InstructionsData makes the cast throw.
        if (holder is InstructionViewHolder) {
            holder.bind(items[position].second as InstructionsData)
        }
    }
}

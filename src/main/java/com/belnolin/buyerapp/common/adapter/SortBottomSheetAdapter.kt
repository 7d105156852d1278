package com.belnolin.buyerapp.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.BottomSheetViewHolder
import com.belnolin.buyerapp.common.item.BottomSheetItem
import com.belnolin.buyerapp.common.viewmodel.SortBottomSheetViewModel
import com.belnolin.buyerapp.databinding.ItemBottomSheetBinding
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

/**
 * Sort choices, the chosen one checked, then the footer row about how results are ranked. A click
 * on any row posts its position; the screen that opened the sheet handles it and dismisses it.
 */
class SortBottomSheetAdapter(
    private val viewModel: SortBottomSheetViewModel
) : RecyclerView.Adapter<BottomSheetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder =
        BottomSheetViewHolder(ItemBottomSheetBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
        val item = if (getItemViewType(position) == ListViewAdapterItemTypeEnum.FOOTER.ordinal) {
            BottomSheetItem(holder.itemView.context.getString(R.string.sort_legal_information), false)
        } else {
            viewModel.getItem(position).let { BottomSheetItem(it.text.orEmpty(), it.isChecked) }
        }
        holder.bind(item, null)
    }

    override fun getItemViewType(position: Int): Int = viewModel.getItemViewType(position)

    override fun getItemCount(): Int = viewModel.getItemCount()
}

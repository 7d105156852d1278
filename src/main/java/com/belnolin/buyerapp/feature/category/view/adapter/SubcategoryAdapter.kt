/*
 * Holds a list of SubCategoryData that setItems replaces as a whole. Each row shows the link's
 * label, in bold for the category's own link, and a tap posts the link with its tracking tag on
 * PMRxBusHelper.
 */
package com.belnolin.buyerapp.feature.category.view.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSubcategoryBinding
import com.belnolin.buyerapp.feature.category.model.SubCategoryData
import com.belnolin.buyerapp.feature.category.view.event.SubcategoryClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The links under a category; the link of the category itself comes first, in bold. A tap posts
 * [SubcategoryClickEvent] with the link.
 */
class SubcategoryAdapter : RecyclerView.Adapter<SubcategoryAdapter.SubcategoryViewHolder>() {

    private var items: List<SubCategoryData> = emptyList()

    fun setItems(items: List<SubCategoryData>) {
        this.items = items
        // The whole list is swapped with no diff, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SubcategoryViewHolder(
        ItemCategoryHomeSubcategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: SubcategoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class SubcategoryViewHolder(private val binding: ItemCategoryHomeSubcategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SubCategoryData) {
            binding.subcategoryText.text = item.label
            // The typeface is set in both cases because holders are recycled; setting only bold
            // would leave a reused row bold for an ordinary link.
            binding.subcategoryText.setTypeface(null, if (item.isCategoryLink) Typeface.BOLD else Typeface.NORMAL)
            // The listener is set on each bind so it captures this row's link and tag, not those
            // of the row the holder showed before.
            itemView.setOnClickListener { PMRxBusHelper.postEvent(SubcategoryClickEvent(item.deeplink, item.xtatc)) }
        }
    }
}

/*
 * Fills one refurbished advantage row from a Description. Each part is hidden when blank, and a
 * recycled row gets every view's visibility set again.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemImageTextCheckListBinding
import com.belnolin.buyerapp.repository.webservice.model.product.Description
import com.bumptech.glide.Glide

/** One advantage of buying refurbished: its icon, title and text (each hidden when missing). */
class RefurbishedAdvantageViewHolder(private val binding: ItemImageTextCheckListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(description: Description) {
        binding.titleText.text = description.title
        binding.titleText.visibility = if (description.title.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.valueText.text = description.text
        binding.valueText.visibility = if (description.text.isNullOrBlank()) View.GONE else View.VISIBLE
        // Visibility is set in both branches so a recycled row that hid its icon shows it again. A
        // blank URL starts no Glide load, but an earlier request on this view is not cleared.
        if (description.iconUrl.isNullOrBlank()) {
            binding.icon.visibility = View.GONE
        } else {
            binding.icon.visibility = View.VISIBLE
            Glide.with(itemView.context).load(description.iconUrl).into(binding.icon)
        }
    }
}

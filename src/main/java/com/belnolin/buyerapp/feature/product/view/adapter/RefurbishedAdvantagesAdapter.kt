/*
 * Shows a list of Description items as RecyclerView rows, inflating a check-list row per holder
 * and passing each item to RefurbishedAdvantageViewHolder.bind.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemImageTextCheckListBinding
import com.belnolin.buyerapp.feature.product.view.holder.RefurbishedAdvantageViewHolder
import com.belnolin.buyerapp.repository.webservice.model.product.Description

class RefurbishedAdvantagesAdapter : RecyclerView.Adapter<RefurbishedAdvantageViewHolder>() {
    /**
     * Must be assigned before the RecyclerView first asks for the count, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var items: List<Description>

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RefurbishedAdvantageViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefurbishedAdvantageViewHolder {
        return RefurbishedAdvantageViewHolder(
            ItemImageTextCheckListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}

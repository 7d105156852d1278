/*
 * Shows only the EconomicOperator entries of a mixed list. A type filter drops every other entry,
 * so the row count and the bound items both come from the filtered list, not from data.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemEconomicOperatorValueBinding
import com.belnolin.buyerapp.feature.product.view.holder.EconomicOperatorViewHolder
import com.belnolin.buyerapp.repository.webservice.model.product.EconomicOperator

/**
 * The economic operators of the sheet. [data] holds the offers' ids until the operators are in;
 * only its EconomicOperator items are shown.
 */
data class EconomicOperatorAdapter(private var data: List<Any>) :
    RecyclerView.Adapter<EconomicOperatorViewHolder>() {

    /**
     * Derived at construction and again in updateItems, so data and operators always change
     * together. For example, a list of two ids and one operator gives a single row.
     */
    private var operators: List<EconomicOperator> = data.filterIsInstance<EconomicOperator>()

    /**
     * Replaces both lists but does not notify the RecyclerView, so shown rows change only when the
     * caller notifies the adapter.
     */
    fun updateItems(items: List<Any>) {
        data = items
        operators = items.filterIsInstance<EconomicOperator>()
    }

    override fun getItemCount(): Int = operators.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EconomicOperatorViewHolder =
        EconomicOperatorViewHolder(
            ItemEconomicOperatorValueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: EconomicOperatorViewHolder, position: Int) =
        holder.bindEconomicOperator(operators[position])
}

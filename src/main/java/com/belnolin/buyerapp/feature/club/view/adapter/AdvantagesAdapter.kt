/*
 * Shows each item of a RankAdvantagesViewModel as one row of text, reading the count and items
 * from the view model on every call.
 */
package com.belnolin.buyerapp.feature.club.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.club.model.data.ClubAdvantage
import com.belnolin.buyerapp.feature.club.viewmodel.RankAdvantagesViewModel

/**
 * The advantages of one club rank, one text row each.
 */
class AdvantagesAdapter(private val viewModel: RankAdvantagesViewModel) :
    RecyclerView.Adapter<AdvantagesAdapter.AdvantageViewHolder>() {

    class AdvantageViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvantageViewHolder =
        AdvantageViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: AdvantageViewHolder, position: Int) {
        /**
         * An item that is not a ClubAdvantage leaves the text null, so the row shows empty.
         */
        holder.textView.text = (viewModel.getItem(position) as? ClubAdvantage)?.text
    }

    override fun getItemCount(): Int = viewModel.getItemCount()
}

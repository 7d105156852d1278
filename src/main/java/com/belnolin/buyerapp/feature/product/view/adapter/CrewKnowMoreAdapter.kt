/*
 * Builds a list of one or two rows from CrewKnowMoreViewModel: row 0 is the cashback header and
 * row 1 is the terms line. The view type equals the position, so onCreateViewHolder picks the
 * holder by index and onBindViewHolder picks the data by holder class. Both rows are built from
 * the view model's fields each time they are bound, so the view model must be filled before the
 * list is shown.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemProductConditionBinding
import com.belnolin.buyerapp.databinding.ItemProductCrewConfirmationHeaderBinding
import com.belnolin.buyerapp.feature.product.model.CrewCondition
import com.belnolin.buyerapp.feature.product.model.CrewConditionPartner
import com.belnolin.buyerapp.feature.product.view.holder.CrewConditionViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.CrewConfirmationHeaderViewHolder
import com.belnolin.buyerapp.feature.product.viewmodel.CrewKnowMoreViewModel

/**
 * How the partner's cashback works: the cashback header, then its terms (left out when the offer
 * hides them).
 */
class CrewKnowMoreAdapter(private val viewModel: CrewKnowMoreViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both checks must pass. For example, hideCashbackTerm false with a label of two spaces gives
     * false, so the count is 1 and only the header shows.
     */
    private val showsTerms: Boolean
        get() = !viewModel.hideCashbackTerm && viewModel.cashbackLabel.isNotBlank()

    override fun getItemCount(): Int = if (showsTerms) 2 else 1

    /**
     * This works only because there are at most two rows: type 0 gets the header holder and any
     * other type gets the condition holder.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            CrewConfirmationHeaderViewHolder(ItemProductCrewConfirmationHeaderBinding.inflate(inflater, parent, false))
        } else {
            CrewConditionViewHolder(ItemProductConditionBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header's partner model takes only the name, the cashback value and hideCashbackTerm
        // from the view model, with null for the three unnamed fields and false for points,
        // multi-offer and boost. The terms row wraps the label with false.
        when (holder) {
            is CrewConfirmationHeaderViewHolder -> holder.bindCrewConfirmationHeader(
                CrewConditionPartner(viewModel.partnerName, null, null, null, viewModel.cashbackValue,
                    isPointsCashback = false, isMultiOffer = false, isBoost = false,
                    hideCashbackTerm = viewModel.hideCashbackTerm)
            )
            is CrewConditionViewHolder -> holder.bindCrewCondition(CrewCondition(viewModel.cashbackLabel, false))
        }
    }
}

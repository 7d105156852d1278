/*
 * Lists the states read from the view model's statesInfo, with an optional description row after
 * them when statesInfo has a non-blank title. A state row is selected when its quality ordinal
 * equals viewModel.quality. The description row posts AspectHowToClickEvent on the Rx bus when
 * tapped.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemAspectDescriptionBinding
import com.belnolin.buyerapp.databinding.ItemAspectStateBinding
import com.belnolin.buyerapp.feature.product.model.AspectState
import com.belnolin.buyerapp.feature.product.view.event.AspectHowToClickEvent
import com.belnolin.buyerapp.feature.product.view.holder.AspectStateViewHolder
import com.belnolin.buyerapp.feature.product.viewmodel.AspectRefurbishedSelectionViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The refurbished grades of [viewModel]'s states, the one of its quality selected, followed by the
 * states' explanation; a tap on the explanation asks for the "how to" page (AspectHowToClickEvent).
 */
class AspectRefurbishedSelectionAdapter(
    private val viewModel: AspectRefurbishedSelectionViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The states are read once at construction. hasDescription is a getter, so it is checked again
     * on every call.
     */
    private val states = viewModel.statesInfo?.states.orEmpty()

    private val hasDescription: Boolean
        get() = !viewModel.statesInfo?.title.isNullOrBlank()

    /**
     * For example, three states and a title give four rows, with the description at position 3.
     * Without a title there are three rows.
     */
    override fun getItemCount(): Int = states.size + if (hasDescription) 1 else 0

    /**
     * Positions below states.size are states, and anything after them is the description.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < states.size) TYPE_STATE else TYPE_DESCRIPTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_STATE) {
            AspectStateViewHolder(ItemAspectStateBinding.inflate(inflater, parent, false))
        } else {
            val binding = ItemAspectDescriptionBinding.inflate(inflater, parent, false)
            // The listener is set once when the row is created, because the description row
            // carries no data that depends on its position.
            binding.root.setOnClickListener { PMRxBusHelper.postEvent(AspectHowToClickEvent()) }
            StaticViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AspectStateViewHolder) {
            val state = states[position]
            // A state with a null quality is never selected, even when viewModel.quality is also
            // null.
            holder.bind(AspectState(state, state.quality != null && state.quality?.ordinal == viewModel.quality))
        } else {
            // StaticViewHolder holds no typed binding, so the binding is taken again from the
            // row's view to fill in the title.
            ItemAspectDescriptionBinding.bind(holder.itemView).body1.apply {
                text = viewModel.statesInfo?.title
                visibility = View.VISIBLE
            }
        }
    }

    private companion object {
        const val TYPE_STATE = 0
        const val TYPE_DESCRIPTION = 1
    }
}

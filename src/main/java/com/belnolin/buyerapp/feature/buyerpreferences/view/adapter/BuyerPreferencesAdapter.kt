/*
 * Shows the buyer preferences by asking BuyerPreferencesViewModel for the count, the view type and
 * the item at each position. The view type picks the section layout or the row layout, and binding
 * then reads the item by the layout it got. The view model must therefore hand a string resource
 * id for HEADER positions and a BuyerPreference for the others. A row's click goes out on
 * PMRxBusHelper instead of to a listener held here.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountBinding
import com.belnolin.buyerapp.databinding.ItemMyAccountSectionBinding
import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreference
import com.belnolin.buyerapp.feature.buyerpreferences.view.event.BuyerPreferenceClickEvent
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerPreferencesViewModel
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The rows of the buyer preferences: a title per section and a row per preference, whose click is
 * posted on the bus for BuyerPreferencesFragment.
 */
class BuyerPreferencesAdapter(private val viewModel: BuyerPreferencesViewModel) :
    RecyclerView.Adapter<BuyerPreferencesAdapter.BindingHolder>() {

    /**
     * One holder class serves both layouts, and onBindViewHolder tells them apart by the class of
     * the binding it holds.
     */
    class BindingHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = viewModel.getItemCount()

    override fun getItemViewType(position: Int): Int = viewModel.getItemViewType(position)

    /**
     * Only the HEADER ordinal gets the section layout; every other view type gets the preference
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BindingHolder(
            if (viewType == ListViewAdapterItemTypeEnum.HEADER.ordinal) ItemMyAccountSectionBinding.inflate(inflater, parent, false)
            else ItemMyAccountBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val item = viewModel.getItem(position)
        val binding = holder.binding
        if (binding is ItemMyAccountSectionBinding) {
            // A section item is a string resource id, and the cast throws if the item at a header
            // position is anything but an Int.
            binding.title.setText(item as Int)
        } else if (binding is ItemMyAccountBinding && item is BuyerPreference) {
            val context = binding.root.context
            // A plain string wins over the resource; with neither, the title is set to null and
            // shows nothing.
            binding.title.text = item.mainText ?: item.mainTextRes?.let { context.getString(it) }
            binding.subtitle.text = item.secondaryText ?: item.secondaryTextRes?.let { context.getString(it) }
            // With secondaryText and secondaryTextRes both null the text is null, so the subtitle
            // is gone; it is set visible again on every bind because rows are recycled.
            binding.subtitle.isVisible = !binding.subtitle.text.isNullOrEmpty()
            // The icon sits at the end edge of the title; 0 removes any drawable a recycled row
            // still had.
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.iconRes ?: 0, 0)
            // The listener is replaced on each bind, so a recycled row posts the type of the item
            // it now shows.
            binding.root.setOnClickListener { PMRxBusHelper.postEvent(BuyerPreferenceClickEvent(item.typeEnum)) }
        }
    }
}

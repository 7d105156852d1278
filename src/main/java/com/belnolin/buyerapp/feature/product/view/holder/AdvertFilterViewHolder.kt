/*
 * Shows the New, Used and Refurbished advert filter checkboxes and reports taps on them. Click
 * listeners set in init route each tap through onCheckBoxClicked to publishFilterClick.
 * publishFilterClick maps the box to an advert type string, posts an AdvertFilterClickEvent on
 * PMRxBusHelper, and restyles the boxes locally at once. bind restores the styling from
 * AdvertFilterData's advertType and enables each box only when adverts of its kind exist.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsFiltersBinding
import com.belnolin.buyerapp.feature.product.model.AdvertFilterData
import com.belnolin.buyerapp.feature.product.view.event.AdvertFilterClickEvent
import com.belnolin.buyerapp.util.FiltersUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class AdvertFilterViewHolder(private val binding: ItemProductDetailsAdvertsFiltersBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Any id other than the three checkbox ids, and null, maps to ALL; restyling here lets the row
     * reflect the choice without waiting for a rebind.
     */
    private fun publishFilterClick(id: Int?) {
        val advertType: String =
            when (id) {
                R.id.cb_new      -> "NEW"
                R.id.cb_used     -> "USED"
                R.id.cb_refurbished -> "REFURBISHED"
                else -> "ALL"
            }

        PMRxBusHelper.postEvent(AdvertFilterClickEvent(advertType))
        applyFilterType(advertType)
    }

    /**
     * isChecked already holds the toggled state when the click listener runs, so tapping a checked
     * box to clear it publishes ALL, while tapping an unchecked box publishes its own type.
     */
    private fun onCheckBoxClicked(advertFilter: CheckBox) {
        if (!advertFilter.isChecked) {
           publishFilterClick(null)
        } else {
            publishFilterClick(advertFilter.id)
        }
    }

    /**
     * Checks and highlights the chosen box and resets the other two through FiltersUtils; ALL
     * resets all three, and any other string leaves the boxes untouched.
     */
    private fun applyFilterType(type: String) {
        when (type) {
            "NEW" -> {
                binding.advertFilterNew.isChecked = true
                FiltersUtils.styleCheckedFilter(binding.advertFilterNew, itemView.resources)
                FiltersUtils.resetFilterCheckBox(binding.advertFilterUsed, itemView.resources)
                FiltersUtils.resetFilterCheckBox(binding.advertFilterRefurbished, itemView.resources)
            }
            "USED" -> {
                binding.advertFilterUsed.isChecked = true
                FiltersUtils.resetFilterCheckBox(binding.advertFilterNew, itemView.resources)
                FiltersUtils.styleCheckedFilter(binding.advertFilterUsed, itemView.resources)
                FiltersUtils.resetFilterCheckBox(binding.advertFilterRefurbished, itemView.resources)
            }
            "REFURBISHED" -> {
                binding.advertFilterRefurbished.isChecked = true
                FiltersUtils.resetFilterCheckBox(binding.advertFilterNew, itemView.resources)
                FiltersUtils.resetFilterCheckBox(binding.advertFilterUsed, itemView.resources)
                FiltersUtils.styleCheckedFilter(binding.advertFilterRefurbished, itemView.resources)
            }
            "ALL" -> {
                FiltersUtils.resetFilterCheckBox(binding.advertFilterNew, itemView.resources)
                FiltersUtils.resetFilterCheckBox(binding.advertFilterUsed, itemView.resources)
                FiltersUtils.resetFilterCheckBox(binding.advertFilterRefurbished, itemView.resources)
            }
        }
    }

    fun bind(advertFilterData: AdvertFilterData) {
        // The stored type is applied before enabling, so a box can appear checked while disabled
        // if its kind has no adverts.
        applyFilterType(advertFilterData.advertType)
        binding.advertFilterNew.isEnabled = advertFilterData.hasNewAdverts
        binding.advertFilterUsed.isEnabled = advertFilterData.hasUsedAdverts
        binding.advertFilterRefurbished.isEnabled = advertFilterData.hasRefurbishedAdverts
    }

    /**
     * Listeners are attached once per holder rather than on each bind, and they read only the
     * binding, so they stay valid across rebinds.
     */
    init {
        binding.advertFilterNew.setOnClickListener {
            onCheckBoxClicked(binding.advertFilterNew)
        }
        binding.advertFilterUsed.setOnClickListener {
            onCheckBoxClicked(binding.advertFilterUsed)
        }
        binding.advertFilterRefurbished.setOnClickListener {
            onCheckBoxClicked(binding.advertFilterRefurbished)
        }
    }
}

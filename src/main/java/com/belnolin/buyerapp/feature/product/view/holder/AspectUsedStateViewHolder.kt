/*
 * Binds one used-state aspect into a selectable row that shows its quality, the available count or
 * an unavailable label, and an optional price. bind copies the quality and selection into fields
 * that the click listener reads later. Clicking posts a ProductAspectClickEvent on the Rx bus only
 * when the row is not already selected. Every branch sets the enabled state, colour and price
 * visibility, so a recycled holder does not keep values from an earlier item.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemAspectUsedStateBinding
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.product.model.AspectState
import com.belnolin.buyerapp.feature.product.view.event.ProductAspectClickEvent
import com.belnolin.buyerapp.repository.webservice.model.product.State
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * ViewHolder responsible to represent used state aspect
 */
class AspectUsedStateViewHolder(private val binding: ItemAspectUsedStateBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bind and read by handleClick; until bind runs, clicks post nothing because quality is
     * null.
     */
    private var selected = false
    private var quality: PMAdvertQualityEnum? = null

    /**
     * Set click listener to item view
     */
    init {
        itemView.setOnClickListener { view -> handleClick(view) }
    }

    /**
     * Handle click on item view
     */
    private fun handleClick(view: View) {
        // A click on the row that is already selected posts no event.
        if (!selected) {
            quality?.let {
                PMRxBusHelper.postEvent(ProductAspectClickEvent(it))
            }
        }
    }

    /**
     * Check if used state is available
     *
     * @return True if state is available for sale
     */
    private fun isAvailable(state: State): Boolean {
        // A null count counts as 0, and a null unavailable flag counts as available. For example,
        // count 3 with unavailable null gives true, and count null gives false.
        return (state.count ?: 0) != 0 && state.unavailable != true
    }

    /**
     * Bind data to view
     */
    fun bind(aspectState: AspectState) {
        quality = aspectState.state.quality
        selected = aspectState.isSelected

        binding.titleText.text =
            when (isAvailable(aspectState.state)) {
                true -> itemView.context.getString(
                    R.string.product_aspect_used_state_title,
                    quality?.quality,
                    aspectState.state.count.toString()
                )
                //Return string "<state_name> • <state_unavailable_label>"
                else -> "${quality?.quality} • ${itemView.context.getString(R.string.product_aspect_used_state_unavailable)}"
            }

        //Change text color
        when (isAvailable(aspectState.state)) {
            true -> {
                binding.container.isEnabled = true
                binding.titleText.isEnabled = true
                binding.titleText.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_color))
                // A null price counts as 0.0, so both a null and a non-positive price hide the
                // price line.
                if ((aspectState.state.price ?: 0.0) > 0.0) {
                    binding.priceText.visibility = View.VISIBLE
                    val priceStr = NumberUtils.formatPrice(aspectState.state.price, true)
                    var text = priceStr
                    // A count of 1 shows only the formatted price. A count of 2 or more puts the
                    // price inside the description string.
                    if ((aspectState.state.count ?: 0) > 1) {
                        text =
                            itemView.context.getString(R.string.product_aspect_used_state_description, priceStr)
                    }
                    val price = SpannableString(text)

                    // Only the formatted price part is made bold
                    val start = price.indexOf(priceStr)
                    // start and end span the first place where priceStr appears in the shown text.
                    val end = price.indexOf(priceStr) + priceStr.length
                    price.setBold(start, end)

                    binding.priceText.text = price
                } else {
                    binding.priceText.visibility = View.GONE
                }
            }
            else -> {
                // The price is hidden here too, so an unavailable row never shows a price left
                // over from a recycled item.
                binding.priceText.visibility = View.GONE
                binding.container.isEnabled = false
                binding.titleText.isEnabled = false
                binding.titleText.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_color))
            }
        }

        // Selection is applied after availability, so a disabled row can still show as selected
        // and checked.
        binding.container.isSelected = (aspectState.isSelected)
        binding.radioButton.isChecked = (aspectState.isSelected)
    }
}

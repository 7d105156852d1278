/*
 * Shows the two variant selectors of a product as text fields whose labels and values come from a
 * MetaGroup. A click on a field, a click on its layout, or focus moving into its text box all post
 * a MetaSelectorClickEvent on the RxBus helper. The flag in the event is true for the first
 * selector and false for the second. After the text is set, bind recalculates the hint and padding
 * of each field, so that call must come after setText.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemMetaProductBinding
import com.belnolin.buyerapp.feature.product.model.MetaGroup
import com.belnolin.buyerapp.feature.product.view.event.MetaSelectorClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class MetaProductViewHolder(private val binding: ItemMetaProductBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // The companion handlers get the holder passed in because they are static and cannot reach
        // its instance members otherwise.
        binding.firstInputLayout.setOnClickListener { onPrimaryLayoutClicked(this, it) }
        binding.firstEditText.setOnClickListener { onPrimaryInputClicked(this, it) }
        // Focus is handled as well as clicks, so a field reached without a tap still opens the
        // selector.
        binding.firstEditText.setOnFocusChangeListener { v, hasFocus -> onPrimaryFocusChanged(this, v, hasFocus) }
        binding.secondInputLayout.setOnClickListener { onSecondaryLayoutClicked(this, it) }
        binding.secondEditText.setOnClickListener { onSecondaryInputClicked(this, it) }
        binding.secondEditText.setOnFocusChangeListener { v, hasFocus -> onSecondaryFocusChanged(this, v, hasFocus) }
    }

    private fun postSelectorClick(isPrimary: Boolean) {
        PMRxBusHelper.postEvent(MetaSelectorClickEvent(isPrimary))
    }

    fun bind(metaGroup: MetaGroup) {
        binding.firstInputLayout.hint = metaGroup.primarySelectorLabel
        binding.firstEditText.setText(metaGroup.primarySelectorValue)
        binding.firstInputLayout.isEnabled = metaGroup.isPrimarySelectorEnabled
        binding.firstEditText.isEnabled = metaGroup.isPrimarySelectorEnabled
        updateHintPadding(binding.firstInputLayout, binding.firstEditText)

        // When the second selector is off, its field, divider and extra view are hidden together
        // and its text is left unchanged.
        if (metaGroup.isSecondarySelectorEnabled) {
            binding.secondInputLayout.hint = metaGroup.secondarySelectorLabel
            binding.secondEditText.setText(metaGroup.secondarySelectorValue)
            binding.secondInputLayout.visibility = View.VISIBLE
            binding.secondaryDivider.visibility = View.VISIBLE
            binding.secondaryExtra.visibility = View.VISIBLE
        } else {
            binding.secondInputLayout.visibility = View.GONE
            binding.secondaryDivider.visibility = View.GONE
            binding.secondaryExtra.visibility = View.GONE
        }
        // This also runs on a hidden second field, using whatever text that field still holds.
        updateHintPadding(binding.secondInputLayout, binding.secondEditText)
    }

    /**
     * Turns the floating hint on only when the field has text, and sizes the padding to match. For
     * example, an empty value gives no hint and 8dp on all sides. A filled value gives 8dp on the
     * sides and 16dp on top and bottom.
     */
    private fun updateHintPadding(
        textInputLayout: TextInputLayout,
        textInputEditText: EditText
    ) {
        val isHintDisplayed = !textInputEditText.text.isNullOrBlank()
        textInputLayout.setHintEnabled(isHintDisplayed)
        val smallPadding = itemView.resources.getDimensionPixelSize(R.dimen.dimen_8dp)
        var topAndBottomPadding = smallPadding
        // A filled field shows its floating hint, which needs more vertical room
        if (isHintDisplayed) {
            topAndBottomPadding = itemView.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
        }
        textInputLayout.setPadding(smallPadding, topAndBottomPadding, smallPadding, topAndBottomPadding)
    }

    companion object {
        private fun onPrimaryLayoutClicked(holder: MetaProductViewHolder, view: View) {
            holder.postSelectorClick(true)
        }

        private fun onPrimaryInputClicked(holder: MetaProductViewHolder, view: View) {
            holder.postSelectorClick(true)
        }

        /**
         * Only gaining focus posts an event, so losing focus stays silent.
         */
        private fun onPrimaryFocusChanged(holder: MetaProductViewHolder, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                holder.postSelectorClick(true)
            }
        }

        private fun onSecondaryLayoutClicked(holder: MetaProductViewHolder, view: View) {
            holder.postSelectorClick(false)
        }

        private fun onSecondaryInputClicked(holder: MetaProductViewHolder, view: View) {
            holder.postSelectorClick(false)
        }

        private fun onSecondaryFocusChanged(holder: MetaProductViewHolder, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                holder.postSelectorClick(false)
            }
        }
    }
}

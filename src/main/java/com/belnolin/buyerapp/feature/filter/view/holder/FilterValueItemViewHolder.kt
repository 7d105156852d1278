/*
 * Shows one selectable filter value with a radio button. bind keeps the item, builds its label,
 * and sets the radio state and the label color from isSelected. Tapping the row or the radio posts
 * a FilterValueClickEvent with the last bound item. A row tap also checks the radio at once,
 * before any rebind.
 */
package com.belnolin.buyerapp.feature.filter.view.holder

import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemFilterValueBinding
import com.belnolin.buyerapp.extension.setCenteredImageSpan
import com.belnolin.buyerapp.feature.filter.model.FilterValueItem
import com.belnolin.buyerapp.feature.filter.view.event.FilterValueClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils

class FilterValueItemViewHolder(private val binding: ItemFilterValueBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private lateinit var value: FilterValueItem

    init {
        binding.root.setOnClickListener { onRowClick(it) }
        binding.filterValueRadio.setOnClickListener { onValueClick(it) }
    }

    private fun buildLabel(item: FilterValueItem): CharSequence {
        val rawLabel = item.label
        // For one fixed value code with a non-empty label, the label stays plain text and the
        // first case-insensitive match of a fixed word gets an image span. Every other value is
        // parsed as HTML, or replaced by a default text when the label is null.
        return if (item.value == "rfn" && !rawLabel.isNullOrEmpty()) {
            val label = SpannableString(rawLabel)
            val indexRakuten = rawLabel.indexOf("Rakuten", 0, true)
            if (indexRakuten != -1) {
                val drawable = ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.ic_rakuten_w3platform_30
                )

                drawable?.let {
                    val mMaxHeight =
                        binding.root.context.resources.getDimensionPixelSize(R.dimen.spacing_m)
                    val textSizeDefault = binding.root.context.resources.getDimensionPixelSize(R.dimen.spacing_ml)

                    // The width keeps the drawable's aspect ratio at the target height, using
                    // integer math. For example, a 90x30 drawable at height 24 gets width 24 * 90
                    // / 30 = 72.
                    it.setBounds(
                        0,
                        0,
                        mMaxHeight * it.intrinsicWidth / it.intrinsicHeight,
                        mMaxHeight
                    )

                    // The span ends at the match start plus 7, the length of the searched word, so
                    // the image covers exactly that word.
                    label.setCenteredImageSpan(it, indexRakuten, indexRakuten + 7, textSizeDefault)
                }
            }
            label
        } else {
            rawLabel?.let {
                StringUtils.fromHtml(it)
            } ?: run {
                binding.root.context.getString(R.string.text_filter_screen_category_value_default)
            }
        }
    }

    fun bind(item: FilterValueItem) {
        value = item
        binding.filterValueLabel.text = buildLabel(item)
        binding.filterValueRadio.isChecked = item.isSelected
        binding.filterValueLabel.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                if (item.isSelected) R.color.color_primary else R.color.textColorPrimary
            )
        )
    }

    private fun onRowClick(v: View) {
        binding.filterValueRadio.isChecked = true
        PMRxBusHelper.postEvent(FilterValueClickEvent(value))
    }

    private fun onValueClick(v: View) {
        PMRxBusHelper.postEvent(FilterValueClickEvent(value))
    }

    companion object
}

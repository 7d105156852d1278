/*
 * Renders one selectable product-condition row with its title, Markdown description and optional
 * price, and posts a ProductAspectClickEvent carrying the bound quality on tap. bind stores the
 * quality in a field that both click listeners read, so a tap before bind, or with a null quality,
 * posts nothing. The price/unavailable pair sets the enabled state, title colour and price
 * visibility. isSelected drives both the container selection and the radio check.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemAspectStateBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.product.model.AspectState
import com.belnolin.buyerapp.feature.product.view.event.ProductAspectClickEvent
import com.belnolin.buyerapp.markdown.MarkdownUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.noties.markwon.Markwon

class AspectStateViewHolder(private val binding: ItemAspectStateBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener { onRootClick(it) }
        // The description has its own listener, which posts the same event as a tap on the row.
        binding.aspectStateDescription.setOnClickListener { onSelectClick(it) }
    }

    /**
     * Null until bind; postStateClick skips posting while it is null.
     */
    private var quality: PMAdvertQualityEnum? = null
    private val markwon: Markwon = MarkdownUtils.createMarkwon(itemView.context)

    private fun onRootClick(view: View) {
        postStateClick()
    }

    private fun onSelectClick(view: View) {
        postStateClick()
    }

    private fun postStateClick() {
        quality?.let {
            PMRxBusHelper.postEvent(
                ProductAspectClickEvent(it)
            )
        }
    }

    fun bind(aspectState: AspectState) {
        quality = aspectState.state.quality

        binding.aspectStateTitle.text =
            if (quality == PMAdvertQualityEnum.LIKE_NEW) {
                itemView.context.getString(R.string.advert_quality_like_new)
            } else quality?.quality

        if (aspectState.state.description == null) {
            // INVISIBLE rather than GONE keeps the description's layout space when it is absent.
            binding.aspectStateDescription.visibility = View.INVISIBLE
        } else {
            markwon.setMarkdown(binding.aspectStateDescription, aspectState.state.description)
            binding.aspectStateDescription.visibility = View.VISIBLE
        }

        // No price and unavailable null gives an enabled row without a price. No price and
        // unavailable true gives a disabled row in the hint colour. Every other case, including no
        // price with unavailable false, shows formatPrice(price).
        if (aspectState.state.price == null && aspectState.state.unavailable == null) {
            binding.run {
                aspectStateContainer.isEnabled = true
                aspectStateTitle.isEnabled = true
                aspectStateDescription.isEnabled = true
                aspectStateTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorBlack))
                aspectStatePrice.visibility = View.INVISIBLE
            }
        } else if (aspectState.state.price == null && aspectState.state.unavailable == true) {
            binding.run {
                aspectStateContainer.isEnabled = false
                aspectStateTitle.isEnabled = false
                aspectStateDescription.isEnabled = false
                aspectStateTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorHint))
                aspectStatePrice.visibility = View.INVISIBLE
            }
        } else {
            binding.run {
                aspectStateContainer.isEnabled = true
                aspectStateTitle.isEnabled = true
                aspectStateDescription.isEnabled = true
                aspectStateTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorBlack))
                aspectStatePrice.text = NumberUtils.formatPrice(aspectState.state.price, true)
                aspectStatePrice.visibility = View.VISIBLE
            }
        }

        // Selection is applied in every case, including disabled rows.
        binding.run {
            aspectStateContainer.isSelected = aspectState.isSelected
            aspectStateRadio.isChecked = aspectState.isSelected
        }
    }
}

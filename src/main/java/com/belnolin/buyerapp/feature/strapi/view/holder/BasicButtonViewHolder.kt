/*
 * Renders a configurable button row in a RecyclerView and turns taps into events on PMRxBusHelper.
 * bind stores the BasicButton, then sets its label, colours and vertical margins. The click
 * listener set in init reads that stored item through the companion handleClick, which picks the
 * event from the item's action. bind must therefore run before the first tap, since the item is a
 * lateinit field.
 */
package com.belnolin.buyerapp.feature.strapi.view.holder

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemStrapiBasicButtonBinding
import com.belnolin.buyerapp.feature.strapi.view.event.CloseAllModalEvent
import com.belnolin.buyerapp.feature.strapi.view.event.CloseEvent
import com.belnolin.buyerapp.feature.strapi.view.event.HyperlinkEvent
import com.belnolin.buyerapp.feature.strapi.view.event.OpenFilterAspectModalEvent
import com.belnolin.buyerapp.feature.strapi.view.event.OpenOrRedirectToModalEvent
import com.belnolin.buyerapp.repository.webservice.model.strapi.ActionEnum
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicButton
import com.belnolin.buyerapp.repository.webservice.model.strapi.ColorEnum
import com.belnolin.buyerapp.repository.webservice.model.strapi.VariantEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * BasicButtonViewHolder component
 */
class BasicButtonViewHolder(private val binding: ItemStrapiBasicButtonBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set on each bind and read on click; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemBasicButton: BasicButton

    init {
        // Registered once per holder, so across rebinds it always acts on whatever item the latest
        // bind stored.
        itemView.setOnClickListener { handleClick(this, it) }
    }

    /**
     * Derives a foreground colour from color, then picks a filled or outlined background and a
     * text colour. With the defaults from bind (TERTIARY, CONTAINED), the foreground falls to
     * strapi_grey, the background is filled grey and the text uses R.color.text. SELLER with a
     * non-CONTAINED variant gives a red 3 px outline and red text.
     */
    private fun applyColors(color: ColorEnum, variant: VariantEnum) {
        // foreground color
        val foregroundColor = when (color) {
            ColorEnum.PRIMARY -> ContextCompat.getColor(itemView.context, R.color.strapi_primary)
            ColorEnum.SECONDARY -> ContextCompat.getColor(itemView.context, R.color.text)
            ColorEnum.SELLER -> ContextCompat.getColor(itemView.context, R.color.strapi_red)
            else -> ContextCompat.getColor(itemView.context, R.color.strapi_grey)
        }

        // get background drawable
        val drawable = when {
            variant == VariantEnum.CONTAINED || color == ColorEnum.TERTIARY -> {
                (ContextCompat.getDrawable(itemView.context, R.drawable.bg_strapi_button_contained)?.mutate() as GradientDrawable).apply {
                    setStroke(3, foregroundColor)
                    setColor(foregroundColor)
                }
            }
            else -> {
                (ContextCompat.getDrawable(itemView.context, R.drawable.bg_strapi_outline_contained)?.mutate() as GradientDrawable).apply {
                    setStroke(3, foregroundColor)
                }
            }
        }
        // text color
        val textColor = when {
            // TERTIARY is checked before the variant, so a tertiary button keeps the regular text
            // colour even when contained; other contained buttons get white text on their filled
            // background.
            color == ColorEnum.TERTIARY -> ContextCompat.getColor(itemView.context, R.color.text)
            variant == VariantEnum.CONTAINED -> ContextCompat.getColor(itemView.context, R.color.white)
            else -> foregroundColor
        }

        binding.text.setTextColor(textColor)
        binding.text.background = drawable
    }

    /**
     * Populate the ViewHolder
     * @param basicButton
     */
    fun bind(basicButton: BasicButton) {
        itemBasicButton = basicButton

        // A missing colour or variant falls back to TERTIARY and CONTAINED, which applyColors
        // renders as a filled grey button.
        val color = itemBasicButton.color ?: ColorEnum.TERTIARY
        val variant = itemBasicButton.variant ?: VariantEnum.CONTAINED

        val defaultMarginEdges = itemView.resources.getDimensionPixelSize(R.dimen.standard_margin)

        with(binding) {
            text.text = itemBasicButton.label
            applyColors(color, variant)

            val lp = text.layoutParams as RecyclerView.LayoutParams
            // Margins come from the item as raw pixels through toInt; when absent, standard_margin
            // is used.
            lp.topMargin = basicButton.marginTop?.toInt() ?: defaultMarginEdges
            lp.bottomMargin = basicButton.marginBottom?.toInt() ?: defaultMarginEdges
            this.text.layoutParams = lp
        }
    }

    /**
     * companion object
     */
    companion object {
        /**
         * handleClick
         */
        private fun handleClick(holder: BasicButtonViewHolder, view: View) {
            when {
                // With neither an action nor a url there is nothing to open, so the tap is
                // ignored.
                null == holder.itemBasicButton.action && null == holder.itemBasicButton.url -> return
            }

            with(holder.itemBasicButton) {
                // Each listed action posts its own event; any other action, including a null one
                // when a url is set, posts HyperlinkEvent with the item's url.
                when (action) {
                    ActionEnum.CLOSE_MODAL -> {
                        // CloseEvent
                        PMRxBusHelper.postEvent(CloseEvent())
                    }
                    ActionEnum.CLOSE_ALL_MODAL -> {
                        // CloseAllModalEvent
                        PMRxBusHelper.postEvent(CloseAllModalEvent())
                    }
                    ActionEnum.OPEN_FILTER_ASPECT_MODAL -> {
                        // OpenFilterAspectModalEvent
                        PMRxBusHelper.postEvent(OpenFilterAspectModalEvent())
                    }
                    ActionEnum.OPEN_OR_REDIRECT_TO_MODAL -> {
                        // OpenOrRedirectToModalEvent
                        PMRxBusHelper.postEvent(OpenOrRedirectToModalEvent(actionParams))
                    }
                    else -> {
                        // HyperlinkEvent
                        PMRxBusHelper.postEvent(HyperlinkEvent(url))
                    }
                }
            }

        }
    }
}

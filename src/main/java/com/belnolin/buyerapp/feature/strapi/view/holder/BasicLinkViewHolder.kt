/*
 * Shows a link row with an optional label and icon, and turns taps into events on PMRxBusHelper.
 * bind stores the BasicLink and sets the label and margins. bindIcon then picks a bundled icon
 * resource by name, or falls back to loading the icon's SVG through Glide. The click listener from
 * init reads the stored item through the companion handleClick, so bind has to run before the
 * first tap.
 */
package com.belnolin.buyerapp.feature.strapi.view.holder

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.glide.SvgSoftwareLayerSetter
import com.belnolin.buyerapp.databinding.ItemStrapiBasicLinkBinding
import com.belnolin.buyerapp.feature.strapi.view.event.CloseAllModalEvent
import com.belnolin.buyerapp.feature.strapi.view.event.CloseEvent
import com.belnolin.buyerapp.feature.strapi.view.event.HyperlinkEvent
import com.belnolin.buyerapp.feature.strapi.view.event.OpenFilterAspectModalEvent
import com.belnolin.buyerapp.feature.strapi.view.event.OpenOrRedirectToModalEvent
import com.belnolin.buyerapp.repository.webservice.model.strapi.ActionEnum
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicLink
import com.belnolin.buyerapp.repository.webservice.model.strapi.RakutenIcon
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.LayoutUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * BasicLinkViewHolder component
 */
class BasicLinkViewHolder(private val binding: ItemStrapiBasicLinkBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Written by bind and read only by handleClick; a tap before any bind would hit an
     * uninitialized lateinit.
     */
    private lateinit var itemBasicLink: BasicLink

    /**
     * bindIcon
     */
    private fun bindIcon(icon: RakutenIcon?) {
        // A null icon hides the icon view; any other icon makes it visible, even when both lookups
        // fail and only the error placeholder shows.
        if (null != icon) {
            // try to get a local icon
            val iconResId = if (null == icon.name) {
                // Without a name no local lookup is tried, and 0 sends the icon down the SVG path.
                0
            } else {
                ImageUtils.getIconResId(icon.name, itemView.context)
            }

            when {
                0 != iconResId -> {
                    with(binding.icon) {
                        // Cancels any SVG request started by an earlier bind of this recycled
                        // view, so a late result cannot replace the local resource.
                        Glide.with(itemView.context).clear(this)
                        // set icon height
                        layoutParams.height = 0
                        // set icon width
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        setImageResource(iconResId)
                    }
                }
                else -> {
                    // elegant load of the svg
                    Glide.with(itemView.context)
                        .`as`(PictureDrawable::class.java)
                        .error(R.drawable.ic_picture_placeholder)
                        .load(PMConstants.mediaBaseUrl + icon.svg)
                        .listener(SvgSoftwareLayerSetter())
                        .into(binding.icon)

                    // The SVG icon gets a fixed 12 dp square, converted to pixels, unlike the
                    // wrap-content width given to local icons.
                    with(binding.icon.layoutParams) {
                        // set icon height
                        height = LayoutUtils.dpToPx(itemView.resources, 12)
                        // set icon width
                        width = LayoutUtils.dpToPx(itemView.resources, 12)
                    }
                }
            }

            binding.icon.visibility = View.VISIBLE
        } else {
            binding.icon.visibility = View.GONE
        }
    }

    /**
     * Populate the ViewHolder
     * @param basicLink
     */
    fun bind(basicLink: BasicLink) {
        itemBasicLink = basicLink

        val defaultMarginEdges = itemView.resources.getDimensionPixelSize(R.dimen.standard_margin_half)

        with(binding) {
            // set label if not null
            if (null != basicLink.label) {
                labelText.text = basicLink.label
                labelText.visibility = View.VISIBLE
            } else {
                // Hidden when null so a recycled row does not keep the previous link's label.
                labelText.visibility = View.GONE
            }

            // set margins
            val lp = root.layoutParams as RecyclerView.LayoutParams
            // Margins are raw pixels through toInt, defaulting to standard_margin_half.
            lp.topMargin = basicLink.marginTop?.toInt() ?: defaultMarginEdges
            lp.bottomMargin = basicLink.marginBottom?.toInt() ?: defaultMarginEdges
            root.layoutParams = lp

            // bind rakuten icon
            bindIcon(basicLink.rakutenIcon)
        }

    }

    /**
     * companion object
     */
    companion object {
        /**
         * handleClick
         */
        private fun handleClick(holder: BasicLinkViewHolder, view: View) {
            with(holder.itemBasicLink) {
                // Unlike the button holder, there is no early return: a null action falls to the
                // else branch and posts HyperlinkEvent with the url as it is.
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
                        actionParams?.also {
                            PMRxBusHelper.postEvent(OpenOrRedirectToModalEvent(it))
                        }
                    }
                    else -> {
                        // HyperlinkEvent
                        PMRxBusHelper.postEvent(HyperlinkEvent(url))
                    }
                }
            }
        }
    }

    init {
        // Placed after the companion, but as an init block it still runs during construction; the
        // lambda reads the item only when a tap arrives.
        itemView.setOnClickListener { handleClick(this, it) }
    }
}

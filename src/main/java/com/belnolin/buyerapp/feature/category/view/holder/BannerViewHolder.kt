/*
 * Shows one category banner image in a list row and turns a tap on the row into a
 * CategoryBannerEvent carrying the banner's link. bind stores the banner, sets the image
 * description and starts the Glide load. The click listener is set once in init and reads the
 * stored banner at tap time, so bind must run before the row can be tapped.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemCategoryHomeBannerBinding
import com.belnolin.buyerapp.feature.category.model.CategoryBanner
import com.belnolin.buyerapp.feature.category.view.event.CategoryBannerEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * View holder for category header banner item.
 */
class BannerViewHolder(
    private val binding: ItemCategoryHomeBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bind. Reading it before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var banner: CategoryBanner

    init {
        // The listener is registered once per holder, not on each bind, so it must read the banner
        // field when tapped instead of capturing a value.
        itemView.setOnClickListener { view -> onBannerClick(this, view) }
    }

    private fun onBannerClick(holder: BannerViewHolder, view: View) {
        PMRxBusHelper.postEvent(CategoryBannerEvent(holder.banner.link))
    }

    /**
     * Bind the category banner to the banner item view.
     *
     * @param categoryBanner The category banner instance.
     */
    fun bind(categoryBanner: CategoryBanner) {
        banner = categoryBanner

        // The description is set only when the label is non-null and non-empty.
        categoryBanner.accessibilityLabel?.let {
            if (it.isNotEmpty()) {
                binding.image.contentDescription =
                    itemView.context.getString(R.string.acc_default_image_format, categoryBanner.accessibilityLabel)
            }
        }

        // Load banner image using Glide.
        Glide.with(itemView.context)
            .load(categoryBanner.image)
            .listener(CustomRequestListener(binding.image))
            .into(binding.image)
    }
}

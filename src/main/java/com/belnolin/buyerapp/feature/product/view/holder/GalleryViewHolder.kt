/*
 * Shows the product gallery block: a pager of images, page dots when there is more than one image,
 * and optional repairability and energy images loaded with Glide. Each bind builds a fresh gallery
 * adapter from the data and restores the page stored in it. Taps on the two badge images post
 * events to the shared RxBus helper rather than calling back into a listener, so whoever handles
 * them must subscribe to that bus.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.graphics.drawable.PictureDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.common.glide.SvgSoftwareLayerSetter
import com.belnolin.buyerapp.databinding.ItemProductDetailsGalleryBinding
import com.belnolin.buyerapp.feature.product.model.ProductDetailsGalleryData
import com.belnolin.buyerapp.feature.product.view.adapter.ProductDetailsGalleryAdapter
import com.belnolin.buyerapp.feature.product.view.event.EnergyConsumptionClickEvent
import com.belnolin.buyerapp.feature.product.view.event.RepairabilityIndexClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class GalleryViewHolder(private val binding: ItemProductDetailsGalleryBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Rebuilt on every bind, so the pager never keeps an adapter from a previously bound item.
     */
    private var adapter: ProductDetailsGalleryAdapter? = null

    init {
        binding.mainImage.setOnClickListener { onEnergyConsumptionClicked(it) }
        binding.thumbnail.setOnClickListener { onRepairabilityIndexClicked(it) }
    }

    fun bind(item: ProductDetailsGalleryData) {
        adapter = ProductDetailsGalleryAdapter(item)
        // This flips the item's flag to true on its first bind, and it stays true on later binds.
        if (!item.isTransitionOver) {
            item.isTransitionOver = true
        }
        binding.viewPager.apply {
            // Inside apply, a bare adapter would mean the pager's own property, so the qualified
            // name is needed to reach the holder's field.
            adapter = this@GalleryViewHolder.adapter
            currentItem = item.currentItem
        }
        // Hidden first so that a recycled holder does not keep dots from an item that had several
        // images.
        binding.tabLayout.visibility = View.GONE
        item.imageUrls?.let { urls ->
            if (urls.size > 1) {
                // Keeps every other page alive off screen, e.g. 4 images give a limit of 3.
                binding.viewPager.offscreenPageLimit = urls.size - 1
                binding.tabLayout.visibility = View.VISIBLE
                binding.tabLayout.setupWithViewPager(binding.viewPager, true)
            }
        }
        if (!item.repairabilityImageUrl.isNullOrBlank()) {
            binding.thumbnail.visibility = View.VISIBLE
            Glide.with(itemView.context)
                .`as`(PictureDrawable::class.java)
                .load(item.repairabilityImageUrl)
                .listener(SvgSoftwareLayerSetter())
                .into(binding.thumbnail)
        } else {
            binding.thumbnail.visibility = View.GONE
        }
        if (!item.energyConsumption?.index.isNullOrBlank()) {
            binding.mainImage.visibility = View.VISIBLE
            Glide.with(itemView.context).load(item.energyConsumption?.index).into(binding.mainImage)
        } else {
            binding.mainImage.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Taps on the energy image post an event with no data, so receivers learn only that the
         * tap happened.
         */
        private fun onEnergyConsumptionClicked(view: View) {
            PMRxBusHelper.postEvent(EnergyConsumptionClickEvent())
        }

        private fun onRepairabilityIndexClicked(view: View) {
            PMRxBusHelper.postEvent(RepairabilityIndexClickEvent())
        }
    }
}

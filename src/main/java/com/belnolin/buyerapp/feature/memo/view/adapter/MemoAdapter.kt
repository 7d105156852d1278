/*
 * Binds each saved product into a card with a title, price, image and heart icon. The holders do
 * not call back to a listener. They post events on PMRxBusHelper carrying the holder's
 * bindingAdapterPosition, and the receiver maps that position back to its own list. Since items is
 * a var, replacing it shows nothing until the adapter is notified.
 */
package com.belnolin.buyerapp.feature.memo.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductWithFavoriteBinding
import com.belnolin.buyerapp.feature.memo.view.event.MemoClickEvent
import com.belnolin.buyerapp.feature.memo.view.event.MemoLongClickEvent
import com.belnolin.buyerapp.feature.memo.view.event.RemoveMemoClickEvent
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.bumptech.glide.Glide

/**
 * The saved products: a card each, whose heart removes the memo. Clicks are posted on the bus
 * with the card's position for MemoFragment.
 */
class MemoAdapter(var items: List<PMProduct>) : RecyclerView.Adapter<MemoAdapter.MemoViewHolder>() {

    class MemoViewHolder(val binding: ItemProductWithFavoriteBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The listeners are set once per holder and read the position only at click time, so they
         * stay correct after recycling; the position is RecyclerView.NO_POSITION (-1) when the
         * holder is no longer bound.
         */
        init {
            binding.root.setOnClickListener {
                // The event carries the image view and its current drawable, which is null when no
                // image is shown.
                PMRxBusHelper.postEvent(MemoClickEvent(bindingAdapterPosition, binding.productImage, binding.productImage.drawable))
            }
            binding.root.setOnLongClickListener {
                PMRxBusHelper.postEvent(MemoLongClickEvent(bindingAdapterPosition, binding.root))
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
            binding.memoIcon.setOnClickListener {
                PMRxBusHelper.postEvent(RemoveMemoClickEvent(bindingAdapterPosition, binding.root))
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MemoViewHolder(ItemProductWithFavoriteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MemoViewHolder, position: Int) {
        val binding = holder.binding
        val product = items[position]
        binding.productHeadline.text = product.title
        // The price is formatted only when present; a null price hides the field.
        binding.bestPrice.text = product.bestPrice?.let { NumberUtils.formatPrice(it, true) }
        binding.bestPrice.isVisible = product.bestPrice != null
        // The heart is always filled, since every item here is already a memo.
        binding.memoIcon.setImageResource(R.drawable.ic_favorite)
        val image = product.imagesUrls.firstOrNull()
        if (image != null) Glide.with(binding.productImage).load(image).into(binding.productImage)
        else {
            // Clearing first cancels any load still pending for this recycled view, so an older
            // image cannot replace the placeholder.
            Glide.with(binding.productImage).clear(binding.productImage)
            binding.productImage.setImageResource(R.drawable.empty_donut)
        }
    }
}

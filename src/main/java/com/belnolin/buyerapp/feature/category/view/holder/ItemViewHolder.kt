/*
 * Renders one row of a two-column grid from a Pair: a left item and an optional right item. Each
 * item is drawn into its own included layout with a label and a Glide-loaded image. bind stores
 * the pair so that the click listeners, created once in init, act on whatever items the recycled
 * holder currently shows. A click posts an ItemClickEvent with that item's link on PMRxBusHelper.
 * Display options such as a square image or a bordered image apply to both cells alike.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemCategoryHomeItemBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeItemContainerBinding
import com.belnolin.buyerapp.feature.category.model.ItemData
import com.belnolin.buyerapp.feature.category.view.event.ItemClickEvent
import com.belnolin.buyerapp.repository.webservice.model.category.ItemElement
import com.belnolin.buyerapp.util.PMRxBusHelper

class ItemViewHolder(private val binding: ItemCategoryHomeItemContainerBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigned on every bind and read only at click time, so the listeners never capture a stale
     * item.
     */
    private lateinit var items: Pair<ItemData, ItemData?>

    init {
        binding.itemLeft.root.setOnClickListener {
            PMRxBusHelper.postEvent(event = ItemClickEvent(url = items.first.item?.link))
        }
        binding.itemRight.root.setOnClickListener {
            // A row with an odd last item has no right element, and then a click on that cell
            // posts nothing.
            items.second?.let {
                PMRxBusHelper.postEvent(event = ItemClickEvent(url = it.item?.link))
            }
        }
    }

    private fun bindItem(
        item: ItemData,
        itemBinding: ItemCategoryHomeItemBinding,
        displaySquareImage: Boolean,
        displayImageWithBorder: Boolean
    ) {

        // Label
        bindLabel(item, itemBinding)

        // Image
        bindImage(item.item, itemBinding, displaySquareImage, displayImageWithBorder)
    }

    private fun bindImage(
        element: ItemElement?,
        itemBinding: ItemCategoryHomeItemBinding,
        displaySquareImage: Boolean,
        displayImageWithBorder: Boolean
    ) {
        // In a ConstraintLayout, a height of 0 plus a "1:1" dimensionRatio makes the image's
        // height follow its width.
        if (displaySquareImage) {
            // Make image view square
            (itemBinding.itemImage.layoutParams as ConstraintLayout.LayoutParams).height = 0
            (itemBinding.itemImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "1:1"
        }
        if (displayImageWithBorder) {
            itemBinding.itemImage.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_category_home_item_image)
            val padding = itemView.resources.getDimensionPixelSize(R.dimen.material_margin_small)
            itemBinding.itemImage.setPadding(padding,padding, padding, padding)
        }

        // True only when the element is non-null and its imageUrl is neither null nor empty.
        // Otherwise the placeholder branch runs.
        if (!element?.imageUrl.isNullOrEmpty()) {

            // FIT_XY stretches the picture to fill the square. FIT_CENTER keeps its aspect ratio
            // inside whatever height the layout gives it.
            if (displaySquareImage) {
                // Display image on the whole view
                itemBinding.itemImage.scaleType = ImageView.ScaleType.FIT_XY
            } else {
                // Display image with ratio
                itemBinding.itemImage.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            Glide
                .with(itemView.context)
                .load(element?.imageUrl)
                .listener(CustomRequestListener(itemBinding.itemImage))
                .apply(
                    RequestOptions()
                        .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.shape_loader))
                )
                .into(itemBinding.itemImage)
        } else {
            // Clearing cancels any Glide request left from an earlier bind of this recycled view.
            // Without it, a late-finishing load could replace the placeholder.
            Glide.with(itemView.context).clear(itemBinding.itemImage)
            itemBinding.itemImage.setImageResource(R.drawable.ic_placeholder)
            itemBinding.itemImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun bindLabel(item: ItemData, itemBinding: ItemCategoryHomeItemBinding) {
        // A null, empty or whitespace-only label hides the label entirely (GONE), so it takes no
        // space.
        if (!item.item?.label.isNullOrBlank()) {

            // Label
            itemBinding.label.text = item.item?.label

            // Style
            itemBinding.label.setTextColor(
                item.labelColor?.let {
                    // A label colour string is parsed as is. Without one, the neutral colour
                    // resource is used.
                    Color.parseColor(it)
                } ?: run {
                    ContextCompat.getColor(itemView.context, R.color.neutral)
                }
            )

            // Visibility
            itemBinding.label.visibility = View.VISIBLE
        } else {
            itemBinding.label.visibility = View.GONE
        }
    }

    fun bind(
        data: Pair<ItemData, ItemData?>,
        displaySquareImage: Boolean,
        displayImageWithBorder: Boolean
    ) {

        this.items = data

        // Left item
        bindItem(data.first, binding.itemLeft, displaySquareImage, displayImageWithBorder)

        // Right item
        data.second?.let { rightElement ->
            bindItem(rightElement, binding.itemRight, displaySquareImage, displayImageWithBorder)
            // Visibility is set explicitly in both branches, because a recycled holder may have
            // hidden this cell last time.
            binding.itemRight.root.visibility = View.VISIBLE
        } ?: run {
            // INVISIBLE, unlike GONE, keeps the empty cell's space in the layout.
            binding.itemRight.root.visibility = View.INVISIBLE
        }

        // Background
        data.first.backgroundColor?.takeIf { it.isNotEmpty() }?.let { color ->
            itemView.setBackgroundColor(Color.parseColor(color))
        } ?: run {
            // Only the first item's colour drives the row background. Null or empty removes any
            // background left by a previous bind.
            itemView.background = null
        }
    }

}

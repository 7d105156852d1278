/*
 * Shows one photo of the selling grid as a square cell and turns taps into bus events. Each tap
 * carries the holder's position or the photo path. `bind` stores the photo path and upload flag,
 * which `onPhotoClick` later reads. It also switches the cell between an uploaded look (edit
 * button, no tint) and a not-uploaded look (reload overlay, dark tint). The grid's drag callback
 * calls `highlight` when a drag starts and `unhighlight` when it ends.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemSellingGridPhotoBinding
import com.belnolin.buyerapp.feature.messaging.event.FullScreenPictureClickEvent
import com.belnolin.buyerapp.feature.messaging.event.ReloadPhotoClickEvent
import com.belnolin.buyerapp.feature.selling.model.PhotoData
import com.belnolin.buyerapp.feature.selling.view.adapter.ItemTouchInterface
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoDeleteClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoEditClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class SellingPhotoViewHolder(private val binding: ItemSellingGridPhotoBinding) :
    RecyclerView.ViewHolder(binding.root),
    ItemTouchInterface {

    /**
     * Both fields are written only by `bind`; before the first bind `uploaded` is false, so a tap
     * would ask for a reload.
     */
    private var imagePath: String? = null
    private var uploaded = false

    init {
        with(binding) {
            with(root) {
                // The listener removes itself on its first call, so the square sizing runs once
                // per holder and not on every later layout pass.
                viewTreeObserver.addOnGlobalLayoutListener(object :
                                                               ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (viewTreeObserver.isAlive) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            return
                        }

                        // Make the cell and its photo square, based on the measured width
                        with(binding.root.layoutParams as GridLayoutManager.LayoutParams) {
                            // Height follows the measured width: a cell measured 540 px wide
                            // becomes 540 px tall, and the photo becomes 540 by 540.
                            height = binding.root.measuredWidth
                            binding.root.layoutParams = this
                        }
                        with(photo.layoutParams as ConstraintLayout.LayoutParams) {
                            width = binding.root.measuredWidth
                            height = binding.root.measuredWidth
                            photo.layoutParams = this
                        }
                    }
                })
            }

            // The cast needs root to already hold `GridLayoutManager.LayoutParams` at
            // construction, so the item must be inflated against its `RecyclerView` parent or this
            // line throws.
            with(root.layoutParams as GridLayoutManager.LayoutParams) { marginEnd = 0 }
            editButton.setOnClickListener { onEditClick() }
            deleteButton.setOnClickListener { onDeleteClick() }
            root.setOnClickListener { onPhotoClick() }
        }
    }

    /**
     * `adapterPosition` is -1 when the holder no longer maps to an adapter item, and that value is
     * posted unchanged.
     */
    private fun onEditClick() =
        PMRxBusHelper.postEvent(SellingPhotoEditClickEvent(adapterPosition))

    private fun onDeleteClick() =
        PMRxBusHelper.postEvent(SellingPhotoDeleteClickEvent(adapterPosition))

    /**
     * An uploaded photo opens full screen by its path; a photo not yet uploaded asks for a reload
     * at this holder's position.
     */
    private fun onPhotoClick() {
        if (uploaded) {
            PMRxBusHelper.postEvent(FullScreenPictureClickEvent(imagePath))
        } else {
            PMRxBusHelper.postEvent(ReloadPhotoClickEvent(bindingAdapterPosition))
        }
    }

    fun bind(data: PhotoData) {
        with(binding) {
            imagePath = data.imageAbsolutePath
            uploaded = data.isUploaded

            Glide
                .with(itemView.context)
                .load(imagePath)
                .listener(CustomRequestListener(photo))
                .into(photo)

            // Both branches set all four views, so a recycled holder never keeps the overlay,
            // button or tint from its previous item.
            if (data.isUploaded) {
                reloadOverlay.isVisible = false
                reloadIndicator.isVisible = false
                editButton.isVisible = true
                photo.clearColorFilter()
            } else {
                reloadOverlay.isVisible = true
                reloadIndicator.isVisible = true
                editButton.isVisible = false
                photo.setColorFilter(ContextCompat.getColor(root.context, R.color.black_80))
            }
        }
    }

    /**
     * Implementable interface method
     */
    override fun highlight() {
        // Drag feedback: half transparent and 10% larger; `unhighlight` restores alpha and scale
        // to 1.
        itemView.alpha = 0.5f
        itemView.scaleX = 1.1f
        itemView.scaleY = 1.1f
    }

    /**
     * Implementable interface method
     */
    override fun unhighlight() {
        itemView.alpha = 1f
        itemView.scaleX = 1f
        itemView.scaleY = 1f
    }
}

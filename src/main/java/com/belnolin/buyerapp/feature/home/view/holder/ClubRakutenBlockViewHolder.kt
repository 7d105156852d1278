/*
 * Shows a collapsible club block: a header image that Glide loads as a bitmap, with a list of
 * entries from ClubRakutenAdapter under it. Expand and collapse are handled by
 * ExpandableItemViewHolder, which is given the image, the list and the chevron views. This class
 * supplies the collapsed height and the rotation angles, and animates the icon when the state
 * changes. bind loads the image, gives the items to the adapter, attaches the adapter and a
 * divider, and then calls the base class's refreshState.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.ExpandableItemViewHolder
import com.belnolin.buyerapp.databinding.ItemHomeClubRakutenBlockBinding
import com.belnolin.buyerapp.feature.home.model.ClubRakutenBlock
import com.belnolin.buyerapp.feature.home.view.adapter.ClubRakutenAdapter
import com.belnolin.buyerapp.feature.home.view.listener.DominantColorListener
import com.belnolin.buyerapp.util.ExpandableStateListener

class ClubRakutenBlockViewHolder(
    private val binding: ItemHomeClubRakutenBlockBinding,
    listener: ExpandableStateListener
) : ExpandableItemViewHolder(
    binding,
    listener,
    binding.clubRakutenImage,
    binding.clubRakutenRecyclerView,
    binding.chevron
) {
    // region Variables

    private val adapter = ClubRakutenAdapter()

    // endregion

    override fun getCollapsedHeightRes(): Int = R.dimen.min_size

    /**
     * The icon rests at 0 degrees when collapsed and turns a half-turn to 180 degrees when
     * expanded.
     */
    override fun getCollapsedRotation(): Float = 0F

    override fun getExpandedRotation(): Float = 180F

    // region LifeCycle

    private fun setupRecyclerView() {
        binding.clubRakutenRecyclerView.adapter = adapter

        // Without this check, each rebind of a recycled holder would add one more divider, and the
        // lines would stack up.
        if (binding.clubRakutenRecyclerView.itemDecorationCount == 0) {
            DividerItemDecoration(itemView.context, LinearLayoutManager.VERTICAL).run {
                binding.clubRakutenRecyclerView.addItemDecoration(this)
            }
        }
    }

    // endregion

    override fun onExpandStateChanged(isExpanded: Boolean) {
        // rotate the chevron
        val rotationValue: Float = if (isExpanded) getExpandedRotation() else getCollapsedRotation()

        // Animates to a fixed angle over 200 ms, so repeated calls with the same state leave the
        // icon where it is.
        animatedIcon.animate()
            .rotation(rotationValue)
            .setDuration(200L)
            .start()
    }

    // region Actions

    fun bind(block: ClubRakutenBlock, listener: DominantColorListener?) {
        // region get image as bitmap
        val bitmapImageViewTarget = object : BitmapImageViewTarget(binding.clubRakutenImage) {
            // Runs once Glide has decoded the bitmap; the super call puts the bitmap on the image
            // view before the background and scaling are set.
            override fun setResource(resource: Bitmap?) {
                super.setResource(resource)

                // A null bitmap stops here, with no colour sampling and no rescaling.
                val imageBitmap = resource ?: return

                // Only the holder at adapter position 1 reports a dominant colour, and it falls
                // back to white when Palette finds no dominant swatch.
                if (adapterPosition == 1) {
                    val dominantColor = Palette
                        .from(imageBitmap)
                        .generate()
                        .dominantSwatch
                        ?.rgb
                        ?: Color.WHITE

                    listener?.onDominantColorFound(dominantColor)
                }

                // get pixel from the image (on the right side of the image, at its vertical center) then set its color as background
                binding.clubRakutenImage.setBackgroundColor(
                    imageBitmap.getPixel(imageBitmap.width - 1, imageBitmap.height / 2)
                )

                // resize image based on its height
                val resizedImageScale =
                    itemView.context.resources.getDimension(R.dimen.min_size) / imageBitmap.height

                binding.clubRakutenImage.imageMatrix = Matrix().apply {
                    setTranslate(
                        0F,
                        0F
                    )
                    setScale(
                        resizedImageScale,
                        resizedImageScale
                    )
                }
            }
        }

        // Loads into the custom target above, so setResource gets the decoded bitmap instead of
        // Glide's default drawable handling.
        Glide.with(itemView.context)
            .asBitmap()
            .load(block.imageUrl)
            .into(bitmapImageViewTarget)
        // endregion

        adapter.setItems(block.itemList)

        // Called on every bind, after the items are set; the adapter is assigned again each time,
        // while the divider check keeps a single decoration.
        setupRecyclerView()

        // Runs last, so the base class applies the expanded or collapsed state after the content
        // is in place.
        refreshState()
    }

    // endregion
}

/*
 * Hosts a nested four-column photo grid for the selling form and keeps it in step with the bound
 * gallery model. init builds the grid and its adapter once around a blank model. bind then swaps
 * in the real model, rebuilds the drag-and-drop helper when the model instance changes, and
 * installs a single slot-offset listener. bind and that listener share the boundModel field, so
 * the listener acts on the latest model. The add slot and reorder hint are shown or hidden by
 * photo count alone.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.GridSpacingItemDecoration
import com.belnolin.buyerapp.databinding.ItemSellingHomePhotosBinding
import com.belnolin.buyerapp.feature.selling.view.DragAndDropHelperCallback
import com.belnolin.buyerapp.feature.selling.view.adapter.PhotoGalleryListener
import com.belnolin.buyerapp.feature.selling.view.adapter.SellingItemGalleryAdapter
import com.belnolin.buyerapp.feature.selling.viewmodel.GalleryItemViewModel

/**
 * Selling Photo Gallery View Holder
 * This class contains and manages a RecyclerView that displays a list of photo view holders
 */
@StabilityInferred(parameters = 0)
open class SellingGalleryViewHolder(private val binding: ItemSellingHomePhotosBinding)
    : RecyclerView.ViewHolder(binding.root) {

    private var itemTouchHelper: ItemTouchHelper? = null
    private var adapter: SellingItemGalleryAdapter? = null
    /**
     * Records which model the touch helper was built for; the check is by identity, so an equal
     * but distinct instance still causes a rebuild.
     */
    private var boundModel: GalleryItemViewModel? = null

    init {
        val gridLayoutManager = GridLayoutManager(itemView.context, 4)
        val itemDecorator = GridSpacingItemDecoration(
            4,
            itemView.context.resources
                .getDimensionPixelSize(R.dimen.default_padding_double),
            true
        )

        binding.recyclerView.addItemDecoration(itemDecorator)
        // This blank model fills the adapter until the first bind with a positive slot index calls
        // updateModel.
        adapter = SellingItemGalleryAdapter(GalleryItemViewModel())

        // Declares that adapter changes do not resize the RecyclerView itself, letting it skip a
        // full relayout.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Bind a [GalleryItemViewModel] reference to display
     */
    open fun bind(viewModel: GalleryItemViewModel) {
        updateVisibility(viewModel)

        // A null or non-positive slot index only updates visibility; no touch helper, model swap
        // or add-slot click is set up.
        viewModel.slotIndex?.let { slotPosition ->
            if(slotPosition > 0) {
                // The helper is built with the bound model, and rebuilt when a later bind brings
                // another model.
                if(itemTouchHelper == null || boundModel !== viewModel) {
                    // The old helper is detached first so the old and new helpers do not both
                    // handle drags on the same grid.
                    itemTouchHelper?.attachToRecyclerView(null)
                    val callback = DragAndDropHelperCallback(adapter, viewModel)
                    itemTouchHelper = ItemTouchHelper(callback)
                    boundModel = viewModel
                }

                itemTouchHelper?.also { touchHelper ->
                    touchHelper.attachToRecyclerView(binding.recyclerView)
                }

                adapter?.updateModel(viewModel)

                // Installed once, this listener reads the model of the latest bind. On a slot
                // offset it shifts the add slot by that start padding and rechecks visibility.
                if(adapter?.photoListener == null) {
                    adapter?.photoListener = object : PhotoGalleryListener {
                        override fun onSlotOffset(padding: Int) {
                            binding.addSlot.setPadding(padding, 0, 0, 0)
                            boundModel?.let { updateVisibility(it) }
                        }
                    }
                }
                // Redraws the whole grid because the model behind the adapter may have been
                // replaced.
                adapter?.notifyDataSetChanged()

                binding.addSlot.setOnClickListener { onSlotClick(this, binding.addSlot) }
            }
        }
    }

    private fun updateVisibility(model: GalleryItemViewModel) {
        // With 0 photos the add slot shows and the hint is gone. With 1 photo the slot is hidden
        // but keeps its space, and the hint is still gone. With 2 or more the reorder hint shows
        // too.
        binding.addSlot.visibility = if(model.photos.size > 0) View.INVISIBLE else View.VISIBLE
        binding.reorderHint.visibility = if(model.photos.size < 2) View.GONE else View.VISIBLE
    }

    private companion object {
        fun onSlotClick(viewHolder: SellingGalleryViewHolder, view: View) {
            viewHolder.adapter?.let {
                val context = viewHolder.itemView.context
                it.showSlotMenu(context, view)
            }
        }
    }
}

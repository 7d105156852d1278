/*
 * Hosts a nested two-column photo grid inside an outer list row and lets the user reorder photos
 * by dragging. The holder owns its own `SellingPhotosGridAdapter`, and `updatePhotos` replaces
 * that adapter's items and rebinds them all. During a drag, the touch callback highlights the
 * dragged `SellingPhotoViewHolder`. Each move over another photo cell posts a
 * `SellingPhotoMovedEvent` with both positions and moves the cell in the adapter. Reordering the
 * data itself is left to whoever handles that event.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.GridSpacingItemDecoration
import com.belnolin.buyerapp.databinding.ItemSellingPhotosGridBinding
import com.belnolin.buyerapp.feature.selling.view.adapter.SellingPhotosGridAdapter
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoMovedEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.PhotoTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

class SellingPhotosGridViewHolder(binding: ItemSellingPhotosGridBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val adapter = SellingPhotosGridAdapter()

    init {
        val itemTouchCallback = object : ItemTouchHelper.Callback() {
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // The cast relies on `getMovementFlags` letting only PHOTO cells start a drag.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    (viewHolder as SellingPhotoViewHolder).highlight()
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                (viewHolder as SellingPhotoViewHolder).unhighlight()
            }

            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                // Only a move onto another PHOTO cell posts the event and animates the swap; other
                // view types are never moved over.
                if (target.itemViewType == PhotoTypeEnum.PHOTO.ordinal) {
                    val sourcePosition = source.adapterPosition
                    val targetPosition = target.adapterPosition
                    PMRxBusHelper.postEvent(SellingPhotoMovedEvent(sourcePosition, targetPosition))
                    adapter.notifyItemMoved(sourcePosition, targetPosition)
                }
                return true
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
            ): Int =
                if (viewHolder.itemViewType == PhotoTypeEnum.PHOTO.ordinal && adapter.itemCount > 2) {
                    makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or
                                ItemTouchHelper.RIGHT,
                        0)
                } else {
                    makeMovementFlags(0, 0)
                }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }

        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(binding.photoList)

        // The decoration below is built with the same span count, 2, as this layout manager; the
        // two must stay equal.
        binding.photoList.layoutManager = GridLayoutManager(itemView.context, 2)

        binding.photoList.addItemDecoration(GridSpacingItemDecoration(2, itemView.context.resources.getDimensionPixelSize(
            R.dimen.default_margin), true))

        binding.photoList.adapter = adapter
        binding.photoList.setHasFixedSize(true)
    }

    /**
     * `notifyDataSetChanged` is needed because `updateItems` is called without any finer change
     * notice.
     */
    fun updatePhotos(data: List<*>) {
        adapter.updateItems(data)
        adapter.notifyDataSetChanged()
    }
}

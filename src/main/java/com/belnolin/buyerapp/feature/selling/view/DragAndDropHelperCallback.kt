/*
 * Lets the photos of the gallery row be reordered by dragging in any direction, while swiping
 * stays off. ItemTouchHelper asks getMovementFlags when a drag starts and calls onMove each time
 * the dragged photo crosses another. It then brackets the drag with onSelectedChanged and
 * clearView, where holders implementing ItemTouchInterface are highlighted and then unhighlighted.
 */
package com.belnolin.buyerapp.feature.selling.view

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.selling.view.adapter.ItemTouchInterface
import com.belnolin.buyerapp.feature.selling.view.adapter.SellingItemGalleryAdapter
import com.belnolin.buyerapp.feature.selling.viewmodel.GalleryItemViewModel

/**
 * Lets the photos of the gallery row be reordered by dragging; a drop moves the photo in
 * [viewModel] through the adapter.
 */
class DragAndDropHelperCallback(
    private val adapter: SellingItemGalleryAdapter?,
    private val viewModel: GalleryItemViewModel
) : ItemTouchHelper.Callback() {

    /**
     * With one photo or none there is nothing to reorder, so neither drag nor swipe directions are
     * enabled.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewModel.photos.size > 1) {
            makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
            )
        } else {
            makeMovementFlags(0, 0)
        }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // With no adapter the move is refused with false, so the helper leaves the item where it
        // was; otherwise the move is reported as done.
        adapter?.movePhoto(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition) ?: return false
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            (viewHolder as? ItemTouchInterface)?.highlight()
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchInterface)?.unhighlight()
    }

    /**
     * The swipe flags are zero in both branches of getMovementFlags, so there is nothing to handle
     * here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}

/*
 * Shows the photos of a GalleryItemViewModel as grid squares. A tap opens a menu, and the chosen
 * item's id and a photo position are posted on PMRxBusHelper. movePhoto changes the model before
 * telling the list. Once the last photo is laid out, photoListener receives its right edge so the
 * add slot can sit after it.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingGridPhotoBinding
import com.belnolin.buyerapp.feature.selling.view.event.SellingGalleryPhotoClickEvent
import com.belnolin.buyerapp.feature.selling.view.holder.SellingPhotoSquareViewHolder
import com.belnolin.buyerapp.feature.selling.viewmodel.GalleryItemViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The photos of the advert form's gallery row. A photo opens a menu (edit, delete), the add slot
 * a menu of sources (gallery, camera); the choice is posted as a SellingGalleryPhotoClickEvent.
 */
class SellingItemGalleryAdapter(private var model: GalleryItemViewModel) :
    RecyclerView.Adapter<SellingPhotoSquareViewHolder>() {

    /**
     * While this is null, the slot offset is not reported.
     */
    var photoListener: PhotoGalleryListener? = null

    fun updateModel(newModel: GalleryItemViewModel) {
        model = newModel
    }

    /**
     * The model moves first, so any rebind after the move reads the photos in their new order.
     */
    fun movePhoto(fromPosition: Int, toPosition: Int) {
        model.movePhoto(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /** The sources a new photo can come from; the photo position is the next free one. */
    fun showSlotMenu(context: Context, anchor: View) {
        // The posted position is photos.size, the index a new photo takes; with three photos it is
        // 3.
        showMenu(context, anchor, model.photos.size, R.id.selling_photo_gallery to R.string.selling_photo_gallery,
            R.id.selling_photo_camera to R.string.selling_photo_camera)
    }

    private fun showMenu(context: Context, anchor: View, position: Int, vararg actions: Pair<Int, Int>) {
        PopupMenu(context, anchor).apply {
            actions.forEach { (id, label) -> menu.add(0, id, 0, label) }
            setOnMenuItemClickListener { item ->
                PMRxBusHelper.postEvent(SellingGalleryPhotoClickEvent(item.itemId, position))
                true
            }
        }.show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SellingPhotoSquareViewHolder {
        val binding = ItemSellingGridPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Wraps the inflated params in grid params, keeping their width and height, so the item
        // carries params a GridLayoutManager works with.
        binding.root.layoutParams = GridLayoutManager.LayoutParams(binding.root.layoutParams)
        return SellingPhotoSquareViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SellingPhotoSquareViewHolder, position: Int) {
        val binding = ItemSellingGridPhotoBinding.bind(holder.itemView)
        Glide.with(holder.itemView.context).load(model.photos[position].path).into(binding.photo)
        // Overlays and buttons are hidden on every bind because holders are recycled; photo
        // actions go through the menu instead.
        binding.reloadOverlay.visibility = View.GONE
        binding.reloadIndicator.visibility = View.GONE
        binding.editButton.visibility = View.GONE
        binding.deleteButton.visibility = View.GONE
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so a photo moved after binding posts its
            // current index.
            showMenu(it.context, it, holder.bindingAdapterPosition,
                R.id.selling_photo_edit to R.string.selling_photo_edit,
                R.id.selling_photo_delete to R.string.selling_photo_delete)
        }
        // The add slot follows the last photo.
        if (position == itemCount - 1) {
            // Posted so the right edge is read after layout: a last photo ending at 360 px reports
            // 360. With no photos nothing is bound, so no offset is sent from here.
            holder.itemView.post { photoListener?.onSlotOffset(holder.itemView.right) }
        }
    }

    override fun getItemCount() = model.photos.size
}

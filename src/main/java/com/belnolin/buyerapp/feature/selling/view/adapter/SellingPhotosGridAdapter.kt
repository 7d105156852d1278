/*
 * Shows the photo grid of the photo step from raw pairs whose first value is a PhotoTypeEnum and
 * whose second is that row's data. The enum ordinal is the view type, and onCreateViewHolder maps
 * it back through PhotoTypeEnum.entries. PHOTO rows get a SellingPhotoViewHolder bound with
 * PhotoData, and LOADING rows get a bare full-width ProgressBar. Every other type gets a slot row,
 * which posts the open-gallery event on PMRxBusHelper only for ADD_PHOTO.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicGroupBinding
import com.belnolin.buyerapp.databinding.ItemSellingGridPhotoBinding
import com.belnolin.buyerapp.feature.selling.model.PhotoData
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoOpenGalleryClickEvent
import com.belnolin.buyerapp.feature.selling.view.holder.SellingPhotoViewHolder
import com.belnolin.buyerapp.feature.selling.viewmodel.PhotoTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The photo grid of the photo step: the add slot (or the maximum notice) first, then the photos,
 * a photo still uploading shown as a spinner. Items are pairs of PhotoTypeEnum and their data.
 */
class SellingPhotosGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each first value must be a PhotoTypeEnum, or getItemViewType throws a ClassCastException.
     */
    private var items: List<Pair<*, *>> = emptyList()

    fun updateItems(data: List<*>) {
        // Elements that are not a Pair are dropped, so [Pair(PHOTO, data), "x"] gives a single
        // item.
        items = data.filterIsInstance<Pair<*, *>>()
    }

    override fun getItemCount() = items.size

    /**
     * The ordinal stays consistent with onCreateViewHolder because both read the same enum, even
     * if its entries are reordered.
     */
    override fun getItemViewType(position: Int) = (items[position].first as PhotoTypeEnum).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (PhotoTypeEnum.entries[viewType]) {
            PhotoTypeEnum.PHOTO -> SellingPhotoViewHolder(ItemSellingGridPhotoBinding.inflate(inflater, parent, false))
            // The loading holder has no bind method and matches no branch in onBindViewHolder, so
            // binding leaves it untouched.
            PhotoTypeEnum.LOADING -> object : RecyclerView.ViewHolder(ProgressBar(parent.context).apply {
                // A ProgressBar built in code has no layout params, so they are set here to fill
                // the cell's width.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
            else -> SlotViewHolder(ItemSellingCharacteristicGroupBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (type, data) = items[position]
        when (holder) {
            is SellingPhotoViewHolder -> holder.bind(data as PhotoData)
            is SlotViewHolder -> holder.bind(type == PhotoTypeEnum.ADD_PHOTO)
        }
    }

    /** The add slot opens the photo source picker; the maximum notice does nothing. */
    private class SlotViewHolder(private val binding: ItemSellingCharacteristicGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(canAdd: Boolean) {
            binding.headerText.setText(if (canAdd) R.string.selling_add_photo else R.string.selling_photo_max_reached)
            if (canAdd) {
                itemView.setOnClickListener { PMRxBusHelper.postEvent(SellingPhotoOpenGalleryClickEvent()) }
            } else {
                // Holders are recycled, so a former add slot rebound as the maximum notice would
                // otherwise still post the gallery event.
                itemView.setOnClickListener(null)
            }
        }
    }
}

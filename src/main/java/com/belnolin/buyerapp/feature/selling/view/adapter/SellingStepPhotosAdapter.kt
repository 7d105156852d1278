/*
 * Lays out the photo step as rows, each a Pair of PhotosStepTypeEnum and an optional payload, with
 * the enum ordinal as view type. TITLE, PHOTOS_COUNT and PHOTOS get their own holders, and the
 * PHOTOS payload list goes to SellingPhotosGridViewHolder. All other types share
 * TextRowViewHolder, which picks its text and click action from the type. Clicks on the add and
 * tips rows are posted as events on PMRxBusHelper rather than passed to a callback.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicGroupBinding
import com.belnolin.buyerapp.databinding.ItemSellingPhotosCountBinding
import com.belnolin.buyerapp.databinding.ItemSellingPhotosGridBinding
import com.belnolin.buyerapp.databinding.ItemSellingStepTitleBinding
import com.belnolin.buyerapp.feature.selling.model.PhotosCountData
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoOpenGalleryClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingPhotoTipsClickEvent
import com.belnolin.buyerapp.feature.selling.view.holder.SellingPhotosCountViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingPhotosGridViewHolder
import com.belnolin.buyerapp.feature.selling.viewmodel.PhotosStepTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The rows of the photo step (SellingStepPhotosViewModel.steps): title, count, the photo grid or
 * the add button, the reorder hint, an error and the tips link.
 */
class SellingStepPhotosAdapter(private var items: List<Pair<PhotosStepTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces the reference only, so the rows are read from the new list at the next bind.
     */
    fun submitList(newItems: List<Pair<PhotosStepTypeEnum, Any?>>) {
        items = newItems
    }

    override fun getItemCount() = items.size

    /**
     * The ordinal is turned back into a type through PhotosStepTypeEnum.entries in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (PhotosStepTypeEnum.entries[viewType]) {
            PhotosStepTypeEnum.TITLE -> TitleViewHolder(ItemSellingStepTitleBinding.inflate(inflater, parent, false))
            PhotosStepTypeEnum.PHOTOS_COUNT ->
                SellingPhotosCountViewHolder(ItemSellingPhotosCountBinding.inflate(inflater, parent, false))
            // The PHOTOS payload must be a List, because onBindViewHolder casts it with a hard
            // cast.
            PhotosStepTypeEnum.PHOTOS -> SellingPhotosGridViewHolder(ItemSellingPhotosGridBinding.inflate(inflater, parent, false))
            else -> TextRowViewHolder(ItemSellingCharacteristicGroupBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * TITLE uses a safe cast, so a missing or non-Int payload just shows no subtitle. PHOTOS_COUNT
     * and PHOTOS use hard casts and throw on a wrong payload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (type, data) = items[position]
        when (holder) {
            is TitleViewHolder -> holder.bind(data as? Int)
            is SellingPhotosCountViewHolder -> holder.bind(data as PhotosCountData)
            is SellingPhotosGridViewHolder -> holder.updatePhotos(data as List<*>)
            is TextRowViewHolder -> holder.bind(type, data)
        }
    }

    private class TitleViewHolder(private val binding: ItemSellingStepTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(subtitleResId: Int?) {
            binding.title.setText(R.string.selling_photos_title)
            // A null id sets null text, which clears a subtitle left on a recycled holder.
            binding.labelText.text = subtitleResId?.let { itemView.context.getString(it) }
        }
    }

    private class TextRowViewHolder(private val binding: ItemSellingCharacteristicGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The type is passed in because PHOTO_SUBTITLE, ADD_PHOTO, ERROR, TIPS and any other
         * remaining type all share this holder.
         */
        fun bind(type: PhotosStepTypeEnum, data: Any?) {
            val context = itemView.context
            binding.headerText.text = when (type) {
                PhotosStepTypeEnum.PHOTO_SUBTITLE -> context.getString(R.string.selling_photos_reorder_hint)
                // The add button carries whether the limit error is shown with it.
                PhotosStepTypeEnum.ADD_PHOTO -> context.getString(R.string.selling_add_photo)
                // The ERROR payload is a string resource id; any other payload leaves the text
                // null.
                PhotosStepTypeEnum.ERROR -> (data as? Int)?.let { context.getString(it) }
                PhotosStepTypeEnum.TIPS -> context.getString(R.string.selling_photos_tips)
                else -> null
            }
            // Every branch sets or clears the listener, so a recycled row never keeps a click
            // action from a different type.
            when (type) {
                PhotosStepTypeEnum.ADD_PHOTO -> itemView.setOnClickListener {
                    PMRxBusHelper.postEvent(SellingPhotoOpenGalleryClickEvent())
                }
                PhotosStepTypeEnum.TIPS -> itemView.setOnClickListener {
                    PMRxBusHelper.postEvent(SellingPhotoTipsClickEvent())
                }
                else -> itemView.setOnClickListener(null)
            }
        }
    }
}

/*
 * Fills the photo count label with one of two format strings, chosen by `isMandatory`. Each string
 * is given the current and the maximum count, for example 3 and 10.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingPhotosCountBinding
import com.belnolin.buyerapp.feature.selling.model.PhotosCountData

class SellingPhotosCountViewHolder(private val binding: ItemSellingPhotosCountBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The string resource must take two arguments in the order current count, then maximum count.
     */
    fun bind(photosCountData: PhotosCountData) {
        with(binding) {
            countLabel.text = itemView.context.getString(if (photosCountData.isMandatory) R.string
                                                        .selling_photo_instructions_mandatory else R.string
                                                        .selling_photo_instructions_voluntary,
                                                photosCountData.currentCount, photosCountData.maximumCount)
        }
    }
}

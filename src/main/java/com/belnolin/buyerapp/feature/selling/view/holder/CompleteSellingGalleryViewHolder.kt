/*
 * Binds a selling gallery row as the parent holder does, then always shows the item's error text,
 * formatted through the add_error_font_color string resource.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingHomePhotosBinding
import com.belnolin.buyerapp.feature.selling.viewmodel.GalleryItemViewModel

class CompleteSellingGalleryViewHolder(private val binding: ItemSellingHomePhotosBinding)
    : SellingGalleryViewHolder(binding) {

    override fun bind(galleryItemViewModel: GalleryItemViewModel) {
        super.bind(galleryItemViewModel)
        binding.photosErrorText.text = itemView.context.getString(R.string.add_error_font_color,
            galleryItemViewModel.errorText)
        binding.photosErrorText.visibility = View.VISIBLE
    }
}

/*
 * Lays out the fast selling form on top of AbstractSellingAdapter. The header and gallery view
 * types get their own holders here, and the parent class creates and binds every other view type.
 * createHeader returns null for every field, so the header holder binds the whole SellingViewModel
 * instead of a form field.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemFastSellingProductBinding
import com.belnolin.buyerapp.databinding.ItemSellingHomePhotosBinding
import com.belnolin.buyerapp.feature.selling.view.holder.FastSellingHeaderViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingGalleryViewHolder
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormField

/**
 * The advert form of a product of the catalogue or of an existing advert (fast selling form): the
 * product as header, the gallery, then the form's fields.
 */
class FastSellingAdapter(
    context: Context?,
    viewModel: SellingViewModel,
    onUrlClick: (url: String, title: String?) -> Unit
) : AbstractSellingAdapter(context, viewModel, onUrlClick) {

    /** The header shows the product, not a field. */
    override fun createHeader(field: SellingFormField): Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only HEADER and GALLERY are matched, by ordinal; any other view type falls through to
        // the parent's holders.
        return when (viewType) {
            SellingFormTypeEnum.HEADER.ordinal ->
                FastSellingHeaderViewHolder(ItemFastSellingProductBinding.inflate(inflater, parent, false))
            SellingFormTypeEnum.GALLERY.ordinal ->
                SellingGalleryViewHolder(ItemSellingHomePhotosBinding.inflate(inflater, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The gallery view model is shared, so its slotIndex is set to the bound position just
        // before bind receives it; a later bind at another position overwrites it.
        when (holder) {
            is FastSellingHeaderViewHolder -> holder.bindViewModel(viewModel)
            is SellingGalleryViewHolder -> holder.bind(viewModel.galleryViewModel.also { it.slotIndex = position })
            else -> super.onBindViewHolder(holder, position)
        }
    }
}

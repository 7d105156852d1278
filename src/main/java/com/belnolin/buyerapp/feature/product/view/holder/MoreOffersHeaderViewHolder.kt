/*
 * Shows a header row with a title and a product image. A non-blank path is turned into a URL by
 * ImageUtils.buildUrl and loaded with Glide using a placeholder, centre crop and
 * CustomRequestListener. A null or blank path sets a static default image instead.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemMoreOffersHeaderBinding
import com.belnolin.buyerapp.util.ImageUtils

class MoreOffersHeaderViewHolder(private val binding: ItemMoreOffersHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: Pair<CharSequence?, String?>) = with(binding) {
        title.text = data.first
        // The elvis branch runs only when the path is null or blank, because the let block returns
        // the non-null Glide target.
        data.second?.takeIf { it.isNotBlank() }?.let { path ->
            Glide.with(itemView.context)
                .load(ImageUtils.buildUrl(path))
                .apply(
                    RequestOptions()
                        .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.default_placeholder))
                        .centerCrop()
                )
                .listener(CustomRequestListener(productImage))
                .into(DrawableImageViewTarget(productImage))
        } ?: productImage.setImageResource(R.drawable.default_pic_inline)
    }
}

package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemFastSellingProductBinding
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.ImageUtils

class FastSellingHeaderViewHolder(private val binding: ItemFastSellingProductBinding)
    : RecyclerView.ViewHolder(binding.root) {

    private fun bindProduct(product: PMProduct) {
        // Image
        val mainIconUrl = if (product.imagesUrls.isEmpty()) {
            null
        } else {
            ImageUtils.getMainImageUrl(product.imagesUrls)
        }
        Glide.with(itemView.context).load(mainIconUrl)
                .apply(RequestOptions().placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.sl_picto_product)))
                .listener(CustomRequestListener(binding.fastSellingProductImage))
                .into(binding.fastSellingProductImage)

        // Title
        binding.fastSellingProductTitle.text = product.headline

        // Details (caption + topic)
        val detailsBuilder = StringBuilder()
        // The separator is added only between a non-empty caption and a non-empty topic. For example, caption "Paperback" and
        // topic " Novels " give "Paperback", a space, the dot string, a space, "Novels". With neither
        // caption nor topic, the details are empty and hidden.
        val usualCaption = product.usualCaption
        if (usualCaption != null && usualCaption.length > 0) detailsBuilder.append(
                usualCaption)
        // A null topic adds nothing. The trim removes spaces and control
        // characters at both ends.
        val topic = product.topic?.trim { it <= ' ' }.orEmpty()
        if (topic.isNotEmpty()) {
            if (usualCaption != null && usualCaption.isNotEmpty()) {
                detailsBuilder.append(" ")
                detailsBuilder.append(itemView.context.getString(R.string.dot))
                detailsBuilder.append(" ")
            }
            detailsBuilder.append(topic)
        }
        binding.fastSellingProductDetails.text = detailsBuilder
        binding.fastSellingProductDetails.visibility =
                if (detailsBuilder.toString().isNotEmpty()) View.VISIBLE else View.GONE

        // Hide unneeded views
        binding.fastSellingProductExtraText.visibility = View.GONE
        // These views are reset on every bind.
        binding.fastSellingProductExtraLayout.root.visibility = View.GONE
        binding.fastSellingProductEndView.visibility = View.VISIBLE
    }

    /**
     * With no product, nothing is bound.
     */
    fun bindViewModel(sellingViewModel: SellingViewModel) {
        sellingViewModel.product?.let { bindProduct(it) }
    }
}

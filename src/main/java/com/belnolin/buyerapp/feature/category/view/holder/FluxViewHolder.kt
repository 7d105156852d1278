/*
 * Shows two flux products side by side in one row, and the right one may be missing. bind stores
 * the pair and fills each side through bindProduct, which splits the work among the image, rating
 * and price helpers, each reading data.product. The tap listeners set in init read the stored pair
 * at tap time and post a FluxClickEvent for the tapped side. The right side posts nothing when the
 * pair has no second item. bind must run first, because the pair is a lateinit field.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxProductBinding
import com.belnolin.buyerapp.feature.category.model.FluxData
import com.belnolin.buyerapp.feature.category.view.event.FluxClickEvent
import com.belnolin.buyerapp.repository.webservice.model.category.FluxAdvertType
import com.belnolin.buyerapp.repository.webservice.model.category.FluxProduct
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import java.util.Locale

/**
 * View holder for a Flux item.
 */
class FluxViewHolder(
    private val binding: ItemCategoryHomeSelectionFluxBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * first is always present. second is null when the row holds a single product.
     */
    private lateinit var products: Pair<FluxData, FluxData?>

    init {
        binding.selectionFluxProductLeft.root.setOnClickListener { view -> onLeftProductClick(this, view) }
        binding.selectionFluxProductRight.root.setOnClickListener { view -> onRightProductClick(this, view) }
    }

    private fun onLeftProductClick(holder: FluxViewHolder, view: View) {
        PMRxBusHelper.postEvent(FluxClickEvent(holder.products.first))
    }

    private fun onRightProductClick(holder: FluxViewHolder, view: View) {
        // With no second product the right view is INVISIBLE, and a tap on it posts nothing.
        holder.products.second?.let {
            PMRxBusHelper.postEvent(FluxClickEvent(it))
        }
    }

    /**
     * bindImage and bindPrice accept a nullable product, while bindRating needs a non-null one.
     */
    private fun bindProduct(data: FluxData, binding: ItemCategoryHomeSelectionFluxProductBinding) {
        // Product title
        binding.fifthText.text = data.product.headline

        bindImage(data.product, binding)
        bindRating(data.product, binding)
        bindPrice(data.product, binding)
    }

    private fun bindImage(product: FluxProduct?, viewBinding: ItemCategoryHomeSelectionFluxProductBinding) {
        // Product image
        if (product?.imageUrl.isNullOrEmpty()) {
            // Clearing first stops any pending Glide load into this reused view, so an earlier
            // product's image cannot replace the placeholder later.
            Glide.with(itemView.context).clear(viewBinding.productImage)
            viewBinding.productImage.setImageResource(R.drawable.ic_placeholder_home_selection)
            // Both branches set scaleType because the holder is reused: CENTER_INSIDE for the
            // placeholder and FIT_CENTER for loaded images.
            viewBinding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            viewBinding.productImage.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(itemView.context).load(product?.imageUrl)
                .listener(CustomRequestListener(viewBinding.productImage))
                .apply(
                    RequestOptions()
                        .error(ContextCompat.getDrawable(itemView.context, R.drawable.ic_placeholder_image))
                )
                .into(viewBinding.productImage)
        }
    }

    private fun bindPrice(product: FluxProduct?, viewBinding: ItemCategoryHomeSelectionFluxProductBinding) {
        // Only the first advert is used, so a non-null adverts list must contain at least one item
        // or get(0) throws.
        val selectedAdvert = product?.adverts?.get(0)
        // Null counts as 0.0 here. The original price and the discount show only when both price
        // and discount are non-zero. INVISIBLE keeps their space.
        if ((selectedAdvert?.price ?: 0.0) == 0.0 || (selectedAdvert?.discount ?: 0.0) == 0.0) {
            viewBinding.thirdText.visibility = View.INVISIBLE
            viewBinding.fourthText.visibility = View.INVISIBLE
        } else {
            viewBinding.thirdText.visibility = View.VISIBLE
            viewBinding.fourthText.visibility = View.VISIBLE
            viewBinding.thirdText.text =
                NumberUtils.formatPrice(product?.originalPrice ?: 0.0, true)
            // Adds the strike-through to the original price while keeping the view's other paint
            // flags.
            viewBinding.thirdText.paintFlags = viewBinding.thirdText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The percentage is discount × 100 / originalPrice, truncated by toInt. For example, a
            // discount of 10.0 on an original price of 30.0 gives 33.33, which becomes 33.
            viewBinding.fourthText.text = itemView.resources.getString(
                R.string.category_high_light_discount_format,
                ((selectedAdvert?.discount?.times(100) ?: 0.0) / (product?.originalPrice ?: 1.0)).toInt()
            )
        }

        // The price text is set in both branches, and formatPrice may receive a null price when
        // there is no advert.
        viewBinding.sixthText.text = NumberUtils.formatPrice(selectedAdvert?.price, true)
        // The first letter is upper-cased with the default locale, so "good" becomes "Good". A
        // null or empty quality sets null text.
        viewBinding.seventhText.text = selectedAdvert?.quality?.takeIf { quality ->
            selectedAdvert != null && quality.isNotEmpty()
        }?.let { quality ->
            quality.substring(0, 1).uppercase(Locale.getDefault()) + quality.substring(1)
        }

        // NEW adverts use the secondary colour. Every other type, and a missing advert, uses
        // grey100. Both the price and quality texts share this colour.
        val priceColorRes = when (selectedAdvert?.advertType) {
            FluxAdvertType.NEW -> R.color.secondary
            else -> R.color.grey100
        }
        viewBinding.sixthText.setTextColor(ContextCompat.getColor(itemView.context, priceColorRes))
        viewBinding.seventhText.setTextColor(ContextCompat.getColor(itemView.context, priceColorRes))
    }

    private fun bindRating(product: FluxProduct, viewBinding: ItemCategoryHomeSelectionFluxProductBinding) {
        // Rating stars
        if (product.reviewCount == null || product.reviewNote == null || product.reviewCount == 0 || product.reviewNote == 0.0) {
            viewBinding.ratingBar.visibility = View.INVISIBLE
            viewBinding.tenthText.visibility = View.INVISIBLE
        } else {
            viewBinding.ratingBar.visibility = View.VISIBLE
            viewBinding.tenthText.visibility = View.VISIBLE
            // RatingBar takes a Float, so the Double note is narrowed.
            viewBinding.ratingBar.rating = product.reviewNote.toFloat()
            viewBinding.tenthText.text =
                itemView.context.getString(R.string.category_highlight_rating_review_count, product.reviewCount)
        }
    }


    fun bind (products : Pair<FluxData, FluxData?>, showDivider: Boolean){
        this.products = products

        // Product left
        bindProduct(products.first, binding.selectionFluxProductLeft)

        // Product right
        products.second?.let {
            bindProduct(it, binding.selectionFluxProductRight)
            // The view is set back to VISIBLE because a reused holder may have hidden it for an
            // earlier single-product row.
            binding.selectionFluxProductRight.root.visibility = View.VISIBLE
        } ?: run {
            // INVISIBLE rather than GONE keeps the right slot's space in the layout.
            binding.selectionFluxProductRight.root.visibility = View.INVISIBLE
        }

        // GONE removes the divider's space entirely.
        if(showDivider)
            binding.divider.visibility= View.VISIBLE
        else
            binding.divider.visibility= View.GONE
    }

}

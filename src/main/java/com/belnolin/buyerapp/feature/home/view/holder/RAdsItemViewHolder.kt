/*
 * Binds one seller-ad card in a home carousel: title, optional subtitle, image and a height chosen
 * by the caller. bind stores the item in rAd. The click listener set in init posts a
 * SellerSearchEvent with that item's seller login and xtatc, so a click uses whichever item was
 * bound last.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemHomeRadsCarouselBinding
import com.belnolin.buyerapp.feature.home.model.RAdsItem
import com.belnolin.buyerapp.feature.home.view.event.SellerSearchEvent
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class RAdsItemViewHolder(
  private val binding: ItemHomeRadsCarouselBinding,
) : RecyclerView.ViewHolder(binding.root) {
  init {
    itemView.setOnClickListener { v -> onItemClick(this, v) }
  }

  private lateinit var rAd: RAdsItem

  private fun onItemClick(
    holder: RAdsItemViewHolder,
    v: View,
  ) {
    holder.openSellerSearch()
  }

  private val subtitleView: TextView
    get() = binding.subtitle

  private val titleView: TextView
    get() = binding.title

  private fun openSellerSearch() {
    PMRxBusHelper.postEvent(
      SellerSearchEvent(this.rAd.sellerLogin, this.rAd.xtatc),
    )
  }

  fun bind(
    rAdsItem: RAdsItem,
    height: Int,
  ) {
    this.rAd = rAdsItem

    /* Update item height. */
    itemView.layoutParams.height = height

    titleView.text = rAdsItem.title
    // A blank subtitle, including one made only of spaces, hides the view so it takes no space.
    if (rAdsItem.subtitle.isNotBlank()) {
      subtitleView.text = rAdsItem.subtitle
      subtitleView.visibility = View.VISIBLE
    } else {
      subtitleView.visibility = View.GONE
    }
    if (rAdsItem.imageUrl.isEmpty()) {
      // If there is no image URL, display
      // the default "no picture" image.
      Glide.with(itemView.context).clear(binding.productImage)
      binding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
      binding.productImage.setImageResource(R.drawable.ic_no_image)
    } else {
      binding.productImage.scaleType = ImageView.ScaleType.FIT_CENTER
      // Else, display the item image.
      val imageUrlTargeted = ImageUtils.buildUrl(rAdsItem.imageUrl)

      Glide
        .with(itemView.context)
        .load(imageUrlTargeted)
        .listener(CustomRequestListener(binding.productImage))
        .into(binding.productImage)
    }
  }
}

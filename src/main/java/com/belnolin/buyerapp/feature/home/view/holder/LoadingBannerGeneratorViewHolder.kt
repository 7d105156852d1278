package com.belnolin.buyerapp.feature.home.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemLoadingBannerGeneratorBinding
import com.belnolin.buyerapp.feature.home.model.LoadingBannerItem

class LoadingBannerGeneratorViewHolder(
  private val binding: ItemLoadingBannerGeneratorBinding,
) : RecyclerView.ViewHolder(binding.root) {
  /**
   * The shimmer is stopped when showShimmer is false and started otherwise.
   */
  fun bind(item: LoadingBannerItem) {
    if (!item.showShimmer) {
      // stop animation
      binding.shimmerContainer.stopShimmer()
    } else {
      // start animation
      binding.shimmerContainer.startShimmer()
    }

    // add bottom margin if the item asks for it
    val bottomMargin =
      if (item.addBottomMargin) {
        itemView.resources.getDimensionPixelSize(R.dimen.home_bottom_margin)
      } else {
        0
      }

    // This cast requires the container's params to be RecyclerView.LayoutParams. The margin is
    // written on every bind so a reused holder drops a previous margin.
    val layoutParams = binding.shimmerContainer.layoutParams as RecyclerView.LayoutParams
    layoutParams.bottomMargin = bottomMargin
  }
}

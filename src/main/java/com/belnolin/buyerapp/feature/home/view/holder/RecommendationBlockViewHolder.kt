/*
 * Shows a horizontal list of products for a ProductBlock in the home feed, like
 * ProductBlockViewHolder but with ProductsAdapter and no visible title. The adapter and spacing
 * decoration are created once per holder. Each bind passes the block to the adapter, then runs
 * setUpRecyclerView, which attaches adapter and decoration before calling the
 * ScrollableBlockViewHolder version.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.SpacingItemDecoration
import com.belnolin.buyerapp.databinding.ItemHomeRecommendationBlockBinding
import com.belnolin.buyerapp.feature.home.model.ProductBlock
import com.belnolin.buyerapp.feature.home.view.adapter.ProductsAdapter

class RecommendationBlockViewHolder(
  private val binding: ItemHomeRecommendationBlockBinding,
  listener: ScrollableBlockViewHolder.OnHorizontalScrollListener,
) : ScrollableBlockViewHolder(binding, listener) {
  private val decoration: SpacingItemDecoration =
    SpacingItemDecoration(
      itemView.resources.getDimensionPixelSize(R.dimen.home_recommendation_items_horizontal_spacing),
      SpacingItemDecoration.Mode.HORIZONTAL,
      SpacingItemDecoration.getAllFlags(),
    )
  private lateinit var adapter: ProductsAdapter

  init {
    createAdapter()
  }

  private fun createAdapter() {
    adapter = ProductsAdapter()
  }

  override fun getRecyclerView(): RecyclerView = binding.recommendationRecyclerView

  override fun setUpRecyclerView(position: Int) {
    getRecyclerView().setHasFixedSize(true)
    getRecyclerView().adapter = adapter

    // re-apply the spacing decoration
    getRecyclerView().removeItemDecoration(decoration)
    getRecyclerView().addItemDecoration(decoration)

    super.setUpRecyclerView(position)
  }

  fun bind(
    block: ProductBlock,
    position: Int,
  ) {
    // The title in the shared layout is always hidden for this block type.
    binding.recommendationTitle.visibility = View.GONE
    adapter.setProductBlock(block)
    setUpRecyclerView(position)
  }
}

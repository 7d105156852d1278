/*
 * Hosts a horizontal list of recommendation products inside the home feed, built on
 * ScrollableBlockViewHolder. One RecommendationAdapter and one spacing decoration are created with
 * the holder and reused. bind sets the title, hands the block to the adapter, then calls
 * setUpRecyclerView, which attaches both before delegating to the base class.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.SpacingItemDecoration
import com.belnolin.buyerapp.databinding.ItemHomeRecommendationBlockBinding
import com.belnolin.buyerapp.feature.home.model.RecommendationBlock
import com.belnolin.buyerapp.feature.home.view.adapter.RecommendationAdapter

class ProductBlockViewHolder(
  private val binding: ItemHomeRecommendationBlockBinding,
  listener: ScrollableBlockViewHolder.OnHorizontalScrollListener,
) : ScrollableBlockViewHolder(binding, listener) {
  private val decoration: SpacingItemDecoration =
    SpacingItemDecoration(
      itemView.resources.getDimensionPixelSize(R.dimen.home_recommendation_items_horizontal_spacing),
      SpacingItemDecoration.Mode.HORIZONTAL,
      SpacingItemDecoration.getAllFlags(),
    )
  private lateinit var adapter: RecommendationAdapter

  init {
    createAdapter()
  }

  private fun createAdapter() {
    adapter = RecommendationAdapter()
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
    block: RecommendationBlock,
    shouldSetContentDescription: Boolean,
    position: Int,
  ) {
    binding.recommendationTitle.text = block.blockTitle

    // The adapter gets its data before setUpRecyclerView attaches it and passes the position to
    // the base class.
    adapter.setRecommendationBlock(block, shouldSetContentDescription)

    setUpRecyclerView(position)
  }
}

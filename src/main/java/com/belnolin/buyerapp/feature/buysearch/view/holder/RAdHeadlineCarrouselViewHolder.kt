/*
 * Shows sponsored headline products in a nested horizontal list. Before filling the adapter, it
 * measures each product's condition-and-price label off-screen at a fixed width. The tallest label
 * that wraps onto several lines sets one shared height, which the adapter receives together with
 * the list.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.databinding.ItemRadHeadlineCarrouselBinding
import com.belnolin.buyerapp.databinding.ItemRadHeadlineProductPriceConditionBinding
import com.belnolin.buyerapp.feature.buysearch.view.adapter.RAdHeadlineProductsAdapter
import com.belnolin.buyerapp.repository.webservice.model.product.RAd
import com.belnolin.buyerapp.util.AdvertUtils

class RAdHeadlineCarrouselViewHolder(private val binding: ItemRadHeadlineCarrouselBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val adapter = RAdHeadlineProductsAdapter()
    private val decoration = BasicItemDecoration(itemView.context, 0)

    // Returns the tallest measured height among price/condition labels spanning several lines
    private fun measureMaxHeight(rAds: List<RAd>): Int {
        // Starts at WRAP_CONTENT (negative), so the result stays WRAP_CONTENT unless some label
        // wraps. Example: labels measuring 40 px on one line, 64 px on two lines and 88 px on
        // three lines give 88.
        var maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        // Each label is measured at the exact width of `div_24dp` and with no height limit, so its
        // height and line count follow from the text alone.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            itemView.context.resources.getDimensionPixelSize(R.dimen.div_24dp),
            View.MeasureSpec.EXACTLY
        )

        var index = 0
        // The list must not be empty, because the first element is read before the size check.
        do {
            val ad = rAds[index]
            val adString = AdvertUtils.buildConditionPrice(ad, itemView.context)
            val conditionPriceBinding =
                ItemRadHeadlineProductPriceConditionBinding.inflate(LayoutInflater.from(itemView.context))
            conditionPriceBinding.root.text = adString
            conditionPriceBinding.root.measure(widthSpec, heightSpec)

            if (conditionPriceBinding.root.lineCount > 1
                && conditionPriceBinding.root.measuredHeight > maxHeight
            ) {
                maxHeight = conditionPriceBinding.root.measuredHeight
            }
            index++
        } while (index < rAds.size)

        return maxHeight
    }

    fun bindRAds(rAds: List<RAd>) {
        // The shared height is computed before the adapter receives the products, since both are
        // passed in the same call.
        adapter.setRAds(rAds, measureMaxHeight(rAds))
        binding.productsRecyclerView.setHasFixedSize(true)
        binding.productsRecyclerView.adapter = adapter
        // Removing before adding again keeps exactly one spacing decoration after repeated binds.
        binding.productsRecyclerView.removeItemDecoration(decoration)
        binding.productsRecyclerView.addItemDecoration(decoration)
    }
}

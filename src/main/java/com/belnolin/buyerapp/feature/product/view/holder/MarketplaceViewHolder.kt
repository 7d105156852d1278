/*
 * Renders a product's marketplace block as a nested list whose adapter takes everything from
 * ProductMarketplaceViewModel: item count, view type ordinals and items. The adapter keeps no list
 * of its own. A tap on the pagination row asks the view model to filter its items and refreshes
 * the whole list only when it reports a change.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsCountBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsMarketplaceBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsPaginationBinding
import com.belnolin.buyerapp.feature.product.model.AdvertCountData
import com.belnolin.buyerapp.feature.product.model.AdvertData
import com.belnolin.buyerapp.feature.product.viewmodel.ProductMarketplaceEnum
import com.belnolin.buyerapp.feature.product.viewmodel.ProductMarketplaceViewModel

/**
 * The offers of all sellers on a product page: the count, the adverts shown so far and, while
 * some are left, a "more" row that shows the next batch.
 */
class MarketplaceViewHolder(private val binding: ItemProductDetailsMarketplaceBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Each bind installs a new adapter over the given view model, so a rebound row always shows
     * that model's current state.
     */
    fun bind(viewModel: ProductMarketplaceViewModel) {
        binding.marketplaceList.adapter = MarketplaceAdapter(viewModel)
    }

    private class MarketplaceAdapter(private val viewModel: ProductMarketplaceViewModel) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = viewModel.getItemCount()

        override fun getItemViewType(position: Int): Int = viewModel.getViewTypeOrdinal(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // View types are ProductMarketplaceEnum ordinals from the view model: COUNT and ADVERT
            // get their own rows, and any other ordinal gets the pagination row.
            return when (viewType) {
                ProductMarketplaceEnum.COUNT.ordinal ->
                    AdvertCountViewHolder(ItemProductDetailsAdvertsCountBinding.inflate(inflater, parent, false))
                ProductMarketplaceEnum.ADVERT.ordinal ->
                    AdvertViewHolder(ItemProductDetailsAdvertsBinding.inflate(inflater, parent, false))
                else -> StaticViewHolder(ItemProductDetailsPaginationBinding.inflate(inflater, parent, false)).also {
                    // Set once at creation rather than per bind, because the row carries no
                    // per-position data.
                    it.itemView.setOnClickListener {
                        // filterPaginationItems returns true when the items changed; only then is
                        // the full list redrawn.
                        if (viewModel.filterPaginationItems()) notifyDataSetChanged()
                    }
                }
            }
        }

        /**
         * The pagination row falls through untouched. The casts throw if an item does not match
         * the type the view model reported for that position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is AdvertCountViewHolder -> holder.bind(viewModel.getItem(position) as AdvertCountData)
                is AdvertViewHolder -> holder.bind(viewModel.getItem(position) as AdvertData)
            }
        }
    }
}

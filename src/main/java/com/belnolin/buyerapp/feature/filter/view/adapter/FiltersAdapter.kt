package com.belnolin.buyerapp.feature.filter.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemFilterBinding
import com.belnolin.buyerapp.databinding.ItemFilterPriceBinding
import com.belnolin.buyerapp.databinding.ItemTinyDividerBinding
import com.belnolin.buyerapp.feature.filter.model.CategoryItem
import com.belnolin.buyerapp.feature.filter.model.FilterItem
import com.belnolin.buyerapp.feature.filter.model.OtherFilterItem
import com.belnolin.buyerapp.feature.filter.view.holder.CategoryItemViewHolder
import com.belnolin.buyerapp.feature.filter.view.holder.DistanceItemViewHolder
import com.belnolin.buyerapp.feature.filter.view.holder.FilterItemViewHolder
import com.belnolin.buyerapp.feature.filter.view.holder.LocationItemViewHolder
import com.belnolin.buyerapp.feature.filter.view.holder.PriceItemViewHolder
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersTypeEnum
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersViewModel

/**
 * The rows of the filters screen, read from the view model (its row types are the view types):
 * price, categories, shipping, distance and the filters.
 */
class FiltersAdapter(private val viewModel: FiltersViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = viewModel.getItemCount()

    override fun getItemViewType(position: Int) = viewModel.getItemType(position).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (FiltersTypeEnum.entries[viewType]) {
            FiltersTypeEnum.PRICE -> PriceItemViewHolder(ItemFilterPriceBinding.inflate(inflater, parent, false))
            FiltersTypeEnum.CATEGORY, FiltersTypeEnum.SUB_CATEGORY, FiltersTypeEnum.SUB_CATEGORY_2 ->
                CategoryItemViewHolder(ItemFilterBinding.inflate(inflater, parent, false))
            FiltersTypeEnum.FILTER, FiltersTypeEnum.SUGGESTED_FILTER ->
                FilterItemViewHolder(ItemFilterBinding.inflate(inflater, parent, false))
            FiltersTypeEnum.SHIPPING_METHOD -> LocationItemViewHolder(ItemFilterBinding.inflate(inflater, parent, false))
            FiltersTypeEnum.DISTANCE -> DistanceItemViewHolder(ItemFilterBinding.inflate(inflater, parent, false))
            FiltersTypeEnum.SEPARATOR -> StaticViewHolder(ItemTinyDividerBinding.inflate(inflater, parent, false))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = viewModel.getItemValue(position)
        when (holder) {
            is PriceItemViewHolder -> holder.bind(item as Pair<Double?, Double?>?)
            is CategoryItemViewHolder -> holder.bind(item as CategoryItem)
            is FilterItemViewHolder -> holder.bind(item as FilterItem)
            is LocationItemViewHolder -> holder.bind(item as OtherFilterItem)
            is DistanceItemViewHolder -> holder.bind(item as OtherFilterItem)
        }
    }
}

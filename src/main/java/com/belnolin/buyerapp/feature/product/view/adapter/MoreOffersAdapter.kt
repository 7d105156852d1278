/*
 * Renders a mixed list in which each item's runtime class decides its row. getItemViewType maps
 * the class to a type constant, onCreateViewHolder maps the type to a holder and layout, and
 * onBindViewHolder casts the item back by holder class. The three steps must stay in step: a class
 * added in one place needs matching branches in the other two.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemMoreOffersHeaderBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsMoreOffersBinding
import com.belnolin.buyerapp.feature.product.model.AdvertData
import com.belnolin.buyerapp.feature.product.model.MoreOffersFiltersData
import com.belnolin.buyerapp.feature.product.view.holder.AdvertViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.MoreOffersFiltersViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.MoreOffersHeaderViewHolder

/**
 * The rows of the more-offers sheet: a header (headline and image pair), the state filters and
 * the adverts. The row kind follows the item's class.
 */
class MoreOffersAdapter(private var items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Swaps the list reference only, so the caller must notify the adapter before the rows change.
     */
    fun setItems(items: List<Any>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any item that is neither filters data nor advert data counts as a header, so an item of an
     * unexpected class reaches the header's Pair cast.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is MoreOffersFiltersData -> TYPE_FILTERS
        is AdvertData -> TYPE_ADVERT
        else -> TYPE_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_FILTERS -> MoreOffersFiltersViewHolder(ItemProductDetailsMoreOffersBinding.inflate(inflater, parent, false))
            TYPE_ADVERT -> AdvertViewHolder(ItemProductDetailsAdvertsBinding.inflate(inflater, parent, false))
            else -> MoreOffersHeaderViewHolder(ItemMoreOffersHeaderBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Because of type erasure the Pair cast checks only that the item is a Pair. Pairs with other
     * element types fail only later, where the holder uses them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the item at the position having the class that chose this holder,
        // which holds while the list and the adapter's notifications agree.
        when (holder) {
            is MoreOffersFiltersViewHolder -> holder.bind(items[position] as MoreOffersFiltersData)
            is AdvertViewHolder -> holder.bind(items[position] as AdvertData)
            is MoreOffersHeaderViewHolder -> holder.bind(items[position] as Pair<CharSequence?, String?>)
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_FILTERS = 1
        const val TYPE_ADVERT = 2
    }
}

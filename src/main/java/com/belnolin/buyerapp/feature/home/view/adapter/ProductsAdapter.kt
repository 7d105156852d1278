/*
 * Shows the products of one ProductBlock in a RecyclerView, followed by one extra "more" cell when
 * the block's moreUrl is not blank. setProductBlock must run before the RecyclerView asks for a
 * count or a view, because productBlock is lateinit and every other member reads it. getItemCount,
 * getItemViewType and getItem all use the same test for the "more" cell: it is the last position,
 * and only when hasMoreUrl is true. onCreateViewHolder turns the view type into a product or
 * "more" holder, and onBindViewHolder casts what getItem returns to match that holder.
 */
package com.belnolin.buyerapp.feature.home.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemHomeMoreBinding
import com.belnolin.buyerapp.databinding.ItemHomeProductCarouselBinding
import com.belnolin.buyerapp.feature.home.model.ProductBlock
import com.belnolin.buyerapp.feature.home.model.ProductItem
import com.belnolin.buyerapp.feature.home.view.holder.MoreItemViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.ProductItemViewHolder

/**
 * Adapter for product block.
 *
 * This class is a [RecyclerView.Adapter] for a product block.
 */
class ProductsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Computed on each access from the current block, so it follows whichever block was set last;
     * a null, empty or whitespace-only moreUrl counts as absent.
     */
    private val hasMoreUrl: Boolean
        get() = !productBlock.moreUrl.isNullOrBlank()

    private lateinit var productBlock: ProductBlock

    /**
     * With 3 products and a moreUrl, itemCount is 4: position 3 returns the moreUrl string, and
     * positions 0 to 2 return entries of itemList; with no moreUrl, every position indexes
     * itemList directly.
     */
    fun getItem(position: Int): Any? {
        return when {
            position == itemCount - 1 && hasMoreUrl -> productBlock.moreUrl
            else -> productBlock.itemList[position]
        }
    }

    override fun getItemCount() =
        if (hasMoreUrl) productBlock.itemList.size + 1 else productBlock.itemList.size

    override fun getItemViewType(position: Int) =
        if (position == itemCount - 1 && hasMoreUrl) {
            ITEM_VIEW_TYPE_MORE
        } else {
            ITEM_VIEW_TYPE_PRODUCT
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ITEM_VIEW_TYPE_PRODUCT -> {
                val binding = ItemHomeProductCarouselBinding.inflate(
                    inflater,
                    parent,
                    false
                )

                ProductItemViewHolder(binding)
            }
            else -> {
                // Any view type other than the product type gets the "more" layout, which in
                // practice is only ITEM_VIEW_TYPE_MORE.
                val binding = ItemHomeMoreBinding.inflate(
                    inflater,
                    parent,
                    false
                )

                MoreItemViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProductItemViewHolder -> {
                // The hard cast holds because a ProductItemViewHolder is only created for
                // positions that getItemViewType marked as products, and those positions map to
                // itemList.
                val product = getItem(position) as ProductItem

                holder.bind(
                    product,
                    productBlock.hasItemWithAllPrices,
                    productBlock.hasCrossedPriceWithHeader
                )
            }
            is MoreItemViewHolder -> {
                holder.bind(getItem(position) as? String)
            }
        }
    }

    /**
     * Only replaces the block and does not notify the adapter, so the caller must trigger a
     * refresh when this runs after the list has been shown.
     */
    fun setProductBlock(data: ProductBlock) {
        productBlock = data
    }

    companion object {
        private const val ITEM_VIEW_TYPE_PRODUCT = 0
        private const val ITEM_VIEW_TYPE_MORE = 1
    }
}

/*
 * Draws the rows of a category landing page by asking the view model for the row count, each row's
 * view type and each row's item. The view type is read as an index into
 * CategoryHomeItemTypeEnum.entries, so it must be the type's ordinal. onBindViewHolder casts the
 * untyped item by holder class, so the view model must hand out the model class that matches each
 * type. Clicks are not handled here: holders and the retry and see-more rows post events on
 * PMRxBusHelper. The adapter is also the ExpandableStateListener of category rows and keeps their
 * expanded state in a set of positions, which callers must clear or shift whenever rows change.
 */
package com.belnolin.buyerapp.feature.category.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemBlockFailedBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeBannerBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeCategoryBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeItemContainerBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSeeMoreBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeTitleBinding
import com.belnolin.buyerapp.databinding.ItemCategoryItemSeeMoreBinding
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding
import com.belnolin.buyerapp.databinding.ItemProductWithFavoriteBinding
import com.belnolin.buyerapp.databinding.ItemTinyDividerBinding
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.holder.ProductViewHolder
import com.belnolin.buyerapp.feature.category.model.CategoryBanner
import com.belnolin.buyerapp.feature.category.model.CategoryData
import com.belnolin.buyerapp.feature.category.model.FluxData
import com.belnolin.buyerapp.feature.category.model.ItemData
import com.belnolin.buyerapp.feature.category.model.ManualSelectionData
import com.belnolin.buyerapp.feature.category.model.SeeMoreCategoriesData
import com.belnolin.buyerapp.feature.category.model.SeeMoreItemData
import com.belnolin.buyerapp.feature.category.model.SeeMoreManualSelectionData
import com.belnolin.buyerapp.feature.category.model.Title
import com.belnolin.buyerapp.feature.category.view.event.ProductListingMoreEvent
import com.belnolin.buyerapp.feature.category.view.event.ProductListingRetryClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreCategoriesClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreFluxClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreUrlSelectionClickEvent
import com.belnolin.buyerapp.feature.category.view.holder.BannerViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.CategoryViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.FluxRetryViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.FluxViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.ItemSeeMoreViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.ItemTitleViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.ItemViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.ManualSelectionRetryViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.ManualSelectionSeeMoreViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.ManualSelectionViewHolder
import com.belnolin.buyerapp.feature.category.viewmodel.CategoryHomeItemTypeEnum
import com.belnolin.buyerapp.feature.category.viewmodel.CategoryHomeViewModel
import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock
import com.belnolin.buyerapp.util.ExpandableStateListener
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The rows of a category's landing page, read from the view model (its item types are the view
 * types). The categories that can be expanded keep their state here, by row position.
 */
internal class CategoryHomeAdapter(private val viewModel: CategoryHomeViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandableStateListener {

    /**
     * Holds adapter positions, not items, so any insert or removal above an expanded row must go
     * through onItemsCollapsed or initExpandableItems; otherwise a stale position would open a
     * different category.
     */
    private val expandedPositions = HashSet<Int>()

    /** Every category starts collapsed. */
    fun initExpandableItems() {
        // Call this whenever the rows are rebuilt, since positions from the old list would
        // otherwise apply to the new rows.
        expandedPositions.clear()
    }

    /**
     * [count] rows were removed at [position]: the expanded rows below them move up, and those
     * removed are forgotten.
     */
    fun onItemsCollapsed(position: Int, count: Int) {
        // Example: expanded {2, 5, 9}, onItemsCollapsed(4, 3) removes rows 4 to 6. moved is [5,
        // 9]; both are taken out; 5 lies inside the removed range and is dropped, 9 is past it and
        // becomes 6. The result is {2, 6}, and positions above 4 are untouched. With count 0 every
        // moved position is put back unchanged.
        val moved = expandedPositions.filter { it >= position }
        expandedPositions.removeAll(moved.toSet())
        moved.filter { it >= position + count }.forEach { expandedPositions.add(it - count) }
    }

    /**
     * The answer depends only on the stored set and the expanded argument is not read, so a
     * recycled view gets the state of its current position, not that of the row it showed before.
     */
    override fun onExpandRequested(position: Int, expanded: Boolean): Boolean = expandedPositions.contains(position)

    /**
     * Adding to or removing from a set makes repeated calls with the same value harmless.
     */
    override fun onExpandChanged(position: Int, expanded: Boolean) {
        if (expanded) expandedPositions.add(position) else expandedPositions.remove(position)
    }

    /**
     * Row count, types and items all come from the same view model, so they stay in step only if
     * it changes them together and the adapter is then notified.
     */
    override fun getItemCount() = viewModel.itemCount

    /**
     * The int returned here is used in onCreateViewHolder and in SeeMoreViewHolder's bind as an
     * index into CategoryHomeItemTypeEnum.entries.
     */
    override fun getItemViewType(position: Int) = viewModel.getItemType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when is an expression over the enum, so adding a type without a branch fails to
        // compile. Several types share one holder: the two title types, the three item formats
        // (told apart at bind time), the four see-more variants, and the loaders and the divider.
        return when (CategoryHomeItemTypeEnum.entries[viewType]) {
            CategoryHomeItemTypeEnum.TITLE, CategoryHomeItemTypeEnum.ITEM_TITLE ->
                ItemTitleViewHolder(ItemCategoryHomeTitleBinding.inflate(inflater, parent, false))
            // Passing the adapter as listener links each category row to expandedPositions.
            CategoryHomeItemTypeEnum.CATEGORY ->
                CategoryViewHolder(ItemCategoryHomeCategoryBinding.inflate(inflater, parent, false), this)
            CategoryHomeItemTypeEnum.BANNER ->
                BannerViewHolder(ItemCategoryHomeBannerBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.ITEM_TYPE_SQUARE, CategoryHomeItemTypeEnum.ITEM_TYPE_BORDER,
            CategoryHomeItemTypeEnum.ITEM_TYPE_RECTANGLE ->
                ItemViewHolder(ItemCategoryHomeItemContainerBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.ITEM_SEE_MORE ->
                ItemSeeMoreViewHolder(ItemCategoryItemSeeMoreBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.MANUAL_SELECTION ->
                ManualSelectionViewHolder(ItemCategoryHomeSelectionFluxBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.MANUAL_SELECTION_RETRY ->
                ManualSelectionRetryViewHolder(ItemBlockFailedBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.MANUAL_SELECTION_SEE_MORE ->
                ManualSelectionSeeMoreViewHolder(ItemCategoryHomeSeeMoreBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.FLUX ->
                FluxViewHolder(ItemCategoryHomeSelectionFluxBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.FLUX_RETRY ->
                FluxRetryViewHolder(ItemBlockFailedBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.PRODUCT_LISTING ->
                ProductViewHolder(ItemProductWithFavoriteBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.PRODUCT_LISTING_RETRY ->
                ProductListingRetryViewHolder(ItemBlockFailedBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.CATEGORY_SEE_MORE, CategoryHomeItemTypeEnum.URL_SELECTION_SEE_MORE,
            CategoryHomeItemTypeEnum.MORE_FLUX, CategoryHomeItemTypeEnum.PRODUCT_SEE_MORE ->
                SeeMoreViewHolder(ItemCategoryHomeSeeMoreBinding.inflate(inflater, parent, false))
            // StaticViewHolder has no branch in onBindViewHolder, so binding a divider or loader
            // row does nothing.
            CategoryHomeItemTypeEnum.PRODUCT_DIVIDER ->
                StaticViewHolder(ItemTinyDividerBinding.inflate(inflater, parent, false))
            CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION, CategoryHomeItemTypeEnum.LOADING_FLUX,
            CategoryHomeItemTypeEnum.LOADING_PRODUCT_LISTING ->
                StaticViewHolder(ItemLoaderListBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The element types of Pair are erased, so the Pair casts below check only the Pair itself,
     * not what it holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is fetched once and cast according to the holder; a view type whose item is of
        // another class throws ClassCastException on bind.
        val item = viewModel.getItem(position)
        // The branch is chosen by holder class, not view type. Item rows get their format from the
        // view model by position, with rectangle meaning both flags are false. The manual see-more
        // item is cast to a nullable type, so null passes there. The two retry holders bind
        // without the item, and SeeMoreViewHolder reads the view type again to tell its four uses
        // apart.
        when (holder) {
            is ItemTitleViewHolder -> holder.bind(item as Title)
            is CategoryViewHolder -> holder.bind(item as CategoryData)
            is BannerViewHolder -> holder.bind(item as CategoryBanner)
            is ItemViewHolder -> holder.bind(
                item as Pair<ItemData, ItemData?>,
                viewModel.isSquareItem(position),
                viewModel.isBorderItem(position)
            )
            is ItemSeeMoreViewHolder -> holder.bind(item as SeeMoreItemData)
            // A separator follows each row but the last of its selection.
            is ManualSelectionViewHolder -> holder.bind(
                item as Pair<ManualSelectionData, ManualSelectionData?>,
                !viewModel.isLastInItemType(position)
            )
            is ManualSelectionSeeMoreViewHolder -> holder.bind(item as SeeMoreManualSelectionData?)
            is FluxViewHolder -> holder.bind(item as Pair<FluxData, FluxData?>, !viewModel.isLastInItemType(position))
            is FluxRetryViewHolder -> holder.bindRetry()
            is ManualSelectionRetryViewHolder -> holder.bind()
            is ProductViewHolder -> holder.bind(item as Product)
            is SeeMoreViewHolder -> holder.bind(CategoryHomeItemTypeEnum.entries[getItemViewType(position)], item)
        }
    }

    /** The retry row of the product listing: posts [ProductListingRetryClickEvent]. */
    private class ProductListingRetryViewHolder(binding: ItemBlockFailedBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The listeners need no row data, so they are set once when the holder is created; the
         * retry and reload buttons both post the same event.
         */
        init {
            binding.retryButton.setOnClickListener { PMRxBusHelper.postEvent(ProductListingRetryClickEvent()) }
            binding.reloadButton.setOnClickListener { PMRxBusHelper.postEvent(ProductListingRetryClickEvent()) }
        }
    }

    /**
     * A "see more" button: more categories (or fewer, once shown), the flux or URL selection in
     * full, or the category's search results.
     */
    private class SeeMoreViewHolder(private val binding: ItemCategoryHomeSeeMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind, so the click listener is replaced each time and captures this row's
         * type and item rather than those of a recycled row.
         */
        fun bind(type: CategoryHomeItemTypeEnum, item: Any?) {
            binding.seeMoreButton.setText(R.string.default_see_more_button_text)
            binding.seeMoreButton.setOnClickListener {
                when (type) {
                    CategoryHomeItemTypeEnum.CATEGORY_SEE_MORE ->
                        PMRxBusHelper.postEvent(SeeMoreCategoriesClickEvent(item as SeeMoreCategoriesData, bindingAdapterPosition))
                    CategoryHomeItemTypeEnum.URL_SELECTION_SEE_MORE ->
                        PMRxBusHelper.postEvent(SeeMoreUrlSelectionClickEvent(item as CategoryHomeBlock))
                    CategoryHomeItemTypeEnum.MORE_FLUX ->
                        PMRxBusHelper.postEvent(SeeMoreFluxClickEvent(item as CategoryHomeBlock))
                    else -> PMRxBusHelper.postEvent(ProductListingMoreEvent())
                }
            }
        }
    }
}

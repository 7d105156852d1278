/*
 * Renders the home feed straight from HomeViewModel: the item count, each row's view type and its
 * payload are read from the view model on demand, so the fragment must call a notify method after
 * every change there. The view type is the block type's ordinal, turned back into the enum to pick
 * a holder and a layout. The adapter also serves as the scroll-state store for horizontal rows,
 * kept in its own map by position, and as the expand-state store for the Club block, kept in the
 * view model's block flags.
 */
package com.belnolin.buyerapp.feature.home.view.adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemBlockFailedBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeTitleBinding
import com.belnolin.buyerapp.databinding.ItemHomeCarouselImageBinding
import com.belnolin.buyerapp.databinding.ItemHomeClubRakutenBlockBinding
import com.belnolin.buyerapp.databinding.ItemHomeImageBlockBinding
import com.belnolin.buyerapp.databinding.ItemHomeRadsCarouselBinding
import com.belnolin.buyerapp.databinding.ItemHomeRecommendationBlockBinding
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding
import com.belnolin.buyerapp.databinding.ItemLoadingBannerGeneratorBinding
import com.belnolin.buyerapp.databinding.ItemNativeAdBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsHistoryBinding
import com.belnolin.buyerapp.databinding.ItemTinyDividerBinding
import com.belnolin.buyerapp.feature.home.model.CarouselBlock
import com.belnolin.buyerapp.feature.home.model.Category
import com.belnolin.buyerapp.feature.home.model.ClubRakutenBlock
import com.belnolin.buyerapp.feature.home.model.FailedBlock
import com.belnolin.buyerapp.feature.home.model.ImageBlock
import com.belnolin.buyerapp.feature.home.model.LoadingBannerItem
import com.belnolin.buyerapp.feature.home.model.NativeAdsBlock
import com.belnolin.buyerapp.feature.home.model.ProductBlock
import com.belnolin.buyerapp.feature.home.model.RAdsBlock
import com.belnolin.buyerapp.feature.home.model.RecommendationBlock
import com.belnolin.buyerapp.feature.home.view.event.CategoryClickEvent
import com.belnolin.buyerapp.feature.home.view.holder.BlockFailedItemViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.CarouselImageItemViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.ClubRakutenBlockViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.DividerViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.ImageBlockViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.LoadingBannerGeneratorViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.ProductBlockViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.RAdsItemViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.RecommendationBlockViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.ScrollableBlockViewHolder
import com.belnolin.buyerapp.feature.home.view.listener.DominantColorListener
import com.belnolin.buyerapp.feature.home.viewmodel.BlockTypeEnum
import com.belnolin.buyerapp.feature.home.viewmodel.HomeViewModel
import com.belnolin.buyerapp.feature.product.model.ProductDetailsHistoryData
import com.belnolin.buyerapp.feature.product.view.holder.HistoryViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.ProductHistoryViewHolder
import com.belnolin.buyerapp.util.ExpandableStateListener
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The blocks of the home feed, read from the view model (the block types are the view types):
 * carousels, banners, product and recommendation carousels, the Club block, categories, ads,
 * recently viewed products, loading placeholders and failed blocks with their retry button.
 * The horizontal lists keep their scroll state per block and the Club block its expanded state.
 */
class HomeAdapter(
    private val viewModel: HomeViewModel,
    private val colorListener: DominantColorListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ScrollableBlockViewHolder.OnHorizontalScrollListener,
    ExpandableStateListener {

    /**
     * Saved layout-manager states of the horizontal rows, keyed by the row's adapter position; a
     * stored null reads the same as no entry.
     */
    private val horizontalStates = HashMap<Int, Parcelable?>()

    /**
     * Called by ScrollableBlockViewHolder each time a row's inner list stops scrolling,
     * overwriting the earlier state for that position.
     */
    override fun onHorizontalScroll(position: Int, state: Parcelable?) {
        horizontalStates[position] = state
    }

    /**
     * Null when the row was never scrolled to rest; the holder then scrolls its list back to the
     * start.
     */
    override fun getHorizontalScrollState(position: Int): Parcelable? = horizontalStates[position]

    /** The Club block's expanded state, by position (the view model's block flags). */
    override fun onExpandRequested(position: Int, expanded: Boolean): Boolean =
        viewModel.getBlockFlags()[position] ?: false

    /**
     * Written into the view model rather than the holder, so the Club block keeps its state when
     * its holder is recycled and bound again.
     */
    override fun onExpandChanged(position: Int, expanded: Boolean) {
        viewModel.getBlockFlags()[position] = expanded
    }

    /**
     * Each block the view model holds is one row; there are no extra header or footer rows.
     */
    override fun getItemCount() = viewModel.getBlockCount()

    /**
     * Returns the ordinal of the row's BlockTypeEnum, which onCreateViewHolder maps back with
     * entries[viewType].
     */
    override fun getItemViewType(position: Int) = viewModel.getBlockTypeOrdinal(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Because this when is an expression over the enum with no else branch, a new
        // BlockTypeEnum entry will not compile until it gets a branch here; a view type outside
        // the enum's range throws IndexOutOfBoundsException.
        return when (BlockTypeEnum.entries[viewType]) {
            // The carousel, sponsored sellers, PRODUCTS and RECOMMENDATIONS rows all inflate the
            // same recommendation-block layout and differ only in how their holder binds it.
            BlockTypeEnum.CAROUSEL -> CarouselBlockViewHolder(ItemHomeRecommendationBlockBinding.inflate(inflater, parent, false), this)
            BlockTypeEnum.CLUB_RAKUTEN -> ClubRakutenBlockViewHolder(ItemHomeClubRakutenBlockBinding.inflate(inflater, parent, false), this)
            BlockTypeEnum.DIVIDER -> DividerViewHolder(ItemTinyDividerBinding.inflate(inflater, parent, false))
            BlockTypeEnum.IMAGE -> ImageBlockViewHolder(ItemHomeImageBlockBinding.inflate(inflater, parent, false))
            BlockTypeEnum.CATEGORIES -> CategoryViewHolder(ItemCategoryHomeTitleBinding.inflate(inflater, parent, false))
            BlockTypeEnum.ADS -> NativeAdViewHolder(ItemNativeAdBinding.inflate(inflater, parent, false))
            BlockTypeEnum.R_ADS -> RAdsBlockViewHolder(ItemHomeRecommendationBlockBinding.inflate(inflater, parent, false), this)
            BlockTypeEnum.PRODUCTS -> RecommendationBlockViewHolder(ItemHomeRecommendationBlockBinding.inflate(inflater, parent, false), this)
            BlockTypeEnum.RECOMMENDATIONS -> ProductBlockViewHolder(ItemHomeRecommendationBlockBinding.inflate(inflater, parent, false), this)
            BlockTypeEnum.HISTORY -> HistoryViewHolder(ItemProductDetailsHistoryBinding.inflate(inflater, parent, false), this)
            BlockTypeEnum.LOADING_BANNER_GENERATOR ->
                LoadingBannerGeneratorViewHolder(ItemLoadingBannerGeneratorBinding.inflate(inflater, parent, false))
            BlockTypeEnum.BLOCK_FAILED -> BlockFailedItemViewHolder(ItemBlockFailedBinding.inflate(inflater, parent, false))
            // BANNERS_GENERATOR and four loading types share one static loader row, for which
            // onBindViewHolder has no branch, so it is shown as inflated.
            BlockTypeEnum.BANNERS_GENERATOR, BlockTypeEnum.LOADING_CATEGORIES, BlockTypeEnum.LOADING_ADS,
            BlockTypeEnum.LOADING_PRODUCTS, BlockTypeEnum.LOADING_RECOMMENDATIONS ->
                StaticViewHolder(ItemLoaderListBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The payload is cast to the class each holder expects, so a block whose payload class does
     * not match its block type throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Read for every row, including history rows, whose holder ignores it and reads the
        // product history view model instead.
        val block = viewModel.getBlockPayload(position)
        when (holder) {
            is CarouselBlockViewHolder -> holder.bind(block as CarouselBlock, position)
            is ClubRakutenBlockViewHolder -> holder.bind(block as ClubRakutenBlock, colorListener)
            is ImageBlockViewHolder -> holder.bind(block as ImageBlock, colorListener)
            is CategoryViewHolder -> holder.bind(block as Category)
            is NativeAdViewHolder -> holder.bind(block as NativeAdsBlock)
            is RAdsBlockViewHolder -> holder.bind(block as RAdsBlock, position)
            is RecommendationBlockViewHolder -> holder.bind(block as ProductBlock, position)
            is ProductBlockViewHolder -> holder.bind(block as RecommendationBlock, true, position)
            is HistoryViewHolder -> holder.bindHistory(
                ProductDetailsHistoryData(viewModel.getProductHistoryViewModel().getHistory()),
                ProductHistoryViewHolder.Companion.Mode.HOME,
                position
            )
            is LoadingBannerGeneratorViewHolder -> holder.bind(block as LoadingBannerItem)
            is BlockFailedItemViewHolder -> holder.bind(block as FailedBlock)
        }
    }

    /** The image carousel at the top of the feed; every image gets the same width and height. */
    private class CarouselBlockViewHolder(
        private val binding: ItemHomeRecommendationBlockBinding,
        listener: OnHorizontalScrollListener
    ) : ScrollableBlockViewHolder(binding, listener) {

        /**
         * The inner horizontal list of the shared layout, which setUpRecyclerView reads to restore
         * and save the scroll state.
         */
        override fun getRecyclerView(): RecyclerView = binding.recommendationRecyclerView

        /**
         * Builds a new horizontal layout manager and a new adapter on each bind, then restores
         * this row's saved scroll position; the restore comes last because a fresh layout manager
         * starts at the first item.
         */
        fun bind(block: CarouselBlock, position: Int) {
            // The carousel has no title, so the layout's title view is hidden.
            binding.recommendationTitle.visibility = View.GONE
            // Every image gets this one size, worked out once per bind and captured by the inner
            // adapter; on a 1080 px wide screen it is (1080 * 0.85).toInt() = 918 px wide and 918
            // / 2 = 459 px high.
            val width = (itemView.resources.displayMetrics.widthPixels * IMAGE_WIDTH_RATIO).toInt()
            val height = width / 2
            getRecyclerView().layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            getRecyclerView().adapter = object : RecyclerView.Adapter<CarouselImageItemViewHolder>() {
                override fun getItemCount() = block.imageUrls.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CarouselImageItemViewHolder(
                    ItemHomeCarouselImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                override fun onBindViewHolder(holder: CarouselImageItemViewHolder, position: Int) {
                    holder.bind(block.imageUrls[position], width, height)
                }
            }
            setUpRecyclerView(position)
        }

        private companion object {
            /**
             * Share of the screen width each carousel image takes; its height is half the
             * resulting width.
             */
            const val IMAGE_WIDTH_RATIO = 0.85
        }
    }

    /** The sponsored sellers' carousel. */
    private class RAdsBlockViewHolder(
        private val binding: ItemHomeRecommendationBlockBinding,
        listener: OnHorizontalScrollListener
    ) : ScrollableBlockViewHolder(binding, listener) {

        override fun getRecyclerView(): RecyclerView = binding.recommendationRecyclerView

        /**
         * Unlike the carousel, shows the block's title, then builds a fresh horizontal list of
         * sponsored sellers and restores this row's scroll position last.
         */
        fun bind(block: RAdsBlock, position: Int) {
            binding.recommendationTitle.visibility = View.VISIBLE
            binding.recommendationTitle.text = block.blockTitle
            getRecyclerView().layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            getRecyclerView().adapter = object : RecyclerView.Adapter<RAdsItemViewHolder>() {
                override fun getItemCount() = block.itemList.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RAdsItemViewHolder(
                    ItemHomeRadsCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                override fun onBindViewHolder(holder: RAdsItemViewHolder, position: Int) {
                    holder.bind(block.itemList[position], ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            setUpRecyclerView(position)
        }
    }

    /** A recommended category: a tap posts [CategoryClickEvent] with its key. */
    private class CategoryViewHolder(private val binding: ItemCategoryHomeTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(category: Category) {
            // Shows the label when present, otherwise the name; the click event still carries both
            // values, the label possibly null.
            binding.titleText.text = category.label ?: category.name
            // The layout's divider is always hidden in the home feed.
            binding.divider.visibility = View.GONE
            itemView.setOnClickListener { PMRxBusHelper.postEvent(CategoryClickEvent(category.label, category.name)) }
        }
    }

    /** A native ad block. */
    private class NativeAdViewHolder(private val binding: ItemNativeAdBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills the ad's text assets into the layout and registers the headline, body,
         * call-to-action and media views with the ad view; setNativeAd comes last so the Google
         * Mobile Ads SDK attaches the ad to views already registered.
         */
        fun bind(block: NativeAdsBlock) {
            val ad = block.unifiedNativeAd
            // An asset the ad lacks is null and leaves its text view empty.
            binding.headline.text = ad.headline
            binding.body.text = ad.body
            binding.callToAction.text = ad.callToAction
            binding.advertiser.text = ad.advertiser
            binding.view.headlineView = binding.headline
            binding.view.bodyView = binding.body
            binding.view.callToActionView = binding.callToAction
            binding.view.mediaView = binding.mediaView
            binding.view.setNativeAd(ad)
        }
    }
}

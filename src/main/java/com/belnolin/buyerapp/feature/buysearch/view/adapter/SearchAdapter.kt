/*
 * Builds the rows of a search result list from pairs of a row type and a payload. getItemViewType
 * returns the type's ordinal, onCreateViewHolder turns it back into the type to pick a holder, and
 * onBindViewHolder casts the payload by the holder's class. A payload of the wrong class throws
 * when its row is bound. The adapter also keeps the horizontal scroll state of combined search
 * rows for CombinedSearchViewHolder, keyed by adapter position. updateItems does not notify, so
 * callers must refresh the list themselves.
 */
package com.belnolin.buyerapp.feature.buysearch.view.adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemAlternativeResultsBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeTitleBinding
import com.belnolin.buyerapp.databinding.ItemCombinedSearchBinding
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding
import com.belnolin.buyerapp.databinding.ItemNativeAdBinding
import com.belnolin.buyerapp.databinding.ItemPartnerSellerBinding
import com.belnolin.buyerapp.databinding.ItemPartnerSellerHighlightSuperProBinding
import com.belnolin.buyerapp.databinding.ItemPartnerSellerPartnerHighlightBinding
import com.belnolin.buyerapp.databinding.ItemProductWithFavoriteBinding
import com.belnolin.buyerapp.databinding.ItemQuickFiltersBinding
import com.belnolin.buyerapp.databinding.ItemRadBinding
import com.belnolin.buyerapp.databinding.ItemRadHeadlineCarrouselBinding
import com.belnolin.buyerapp.databinding.ItemRadHeadlineSellerBinding
import com.belnolin.buyerapp.databinding.ItemShopBinding
import com.belnolin.buyerapp.feature.buysearch.model.AlternativeResultsData
import com.belnolin.buyerapp.feature.buysearch.model.GlobalCombinedSearches
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.model.QuickFilter
import com.belnolin.buyerapp.feature.buysearch.model.RAdSeller
import com.belnolin.buyerapp.feature.buysearch.model.SuggestedKeyword
import com.belnolin.buyerapp.feature.buysearch.view.holder.CombinedSearchViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.NewPartnerSellerViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.PartnerSellerViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.PriceWarningViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.ProductViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.QuickFiltersViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.RAdHeadlineCarrouselViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.RAdHeadlineSellerViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.RAdViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.ShopViewHolder
import com.belnolin.buyerapp.feature.buysearch.view.holder.SuggestedKeywordViewHolder
import com.belnolin.buyerapp.feature.home.view.holder.ScrollableBlockViewHolder
import com.belnolin.buyerapp.repository.webservice.model.custom.PartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.product.RAd
import com.belnolin.buyerapp.repository.webservice.model.search.AlternativeResultTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.search.Shop
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchAroundMeClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The rows of a search result list. Each item pairs a row type with its payload (the payload
 * class must match the type: Product for PRODUCT, RAd for R_ADS, Shop for SHOP...); the view type
 * is the row type's ordinal. The horizontal lists of combined searches keep their scroll state
 * per row.
 */
class SearchAdapter(private var items: MutableList<Pair<SearchItemTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ScrollableBlockViewHolder.OnHorizontalScrollListener {

    /**
     * Scroll states by adapter position. They are not cleared by updateItems, so a row that lands
     * on a position later gets the state stored for it.
     */
    private val horizontalStates = HashMap<Int, Parcelable?>()

    /**
     * Only swaps the list; the caller must call a notify method, as GlobalSearchFragment does with
     * notifyDataSetChanged.
     */
    fun updateItems(items: MutableList<Pair<SearchItemTypeEnum, Any?>>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    /**
     * For example a PRODUCT row gives 9, its place in SearchItemTypeEnum, and a LOADING row gives
     * 3.
     */
    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun onHorizontalScroll(position: Int, state: Parcelable?) {
        // CombinedSearchViewHolder reports its inner list's state here, so it can be restored when
        // that position is bound again.
        horizontalStates[position] = state
    }

    override fun getHorizontalScrollState(position: Int): Parcelable? = horizontalStates[position]

    /**
     * The when names every SearchItemTypeEnum entry, so adding an entry does not compile until it
     * gets a holder here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // entries[viewType] reverses getItemViewType; for example 9 maps back to PRODUCT.
        return when (SearchItemTypeEnum.entries[viewType]) {
            SearchItemTypeEnum.PRODUCT ->
                ProductViewHolder(ItemProductWithFavoriteBinding.inflate(inflater, parent, false))
            SearchItemTypeEnum.COMBINED_SEARCH ->
                CombinedSearchViewHolder(ItemCombinedSearchBinding.inflate(inflater, parent, false), this)
            SearchItemTypeEnum.R_ADS ->
                RAdViewHolder(ItemRadBinding.inflate(inflater, parent, false))
            SearchItemTypeEnum.R_ADS_HEADLINE_CARROUSEL ->
                RAdHeadlineCarrouselViewHolder(ItemRadHeadlineCarrouselBinding.inflate(inflater, parent, false))
            SearchItemTypeEnum.R_ADS_HEADLINE_SELLER ->
                RAdHeadlineSellerViewHolder(ItemRadHeadlineSellerBinding.inflate(inflater, parent, false))
            // Both shop types share a layout and holder, so both take a Shop payload.
            SearchItemTypeEnum.SHOP, SearchItemTypeEnum.NEW_SHOP ->
                ShopViewHolder(ItemShopBinding.inflate(inflater, parent, false))
            SearchItemTypeEnum.SELLER ->
                PartnerSellerViewHolder(ItemPartnerSellerBinding.inflate(inflater, parent, false))
            SearchItemTypeEnum.SELLER_PRO ->
                NewPartnerSellerViewHolder.SuperProViewHolder(
                    ItemPartnerSellerHighlightSuperProBinding.inflate(inflater, parent, false)
                )
            SearchItemTypeEnum.SELLER_ECOMMERCE ->
                NewPartnerSellerViewHolder.EcommerceViewHolder(
                    ItemPartnerSellerPartnerHighlightBinding.inflate(inflater, parent, false)
                )
            SearchItemTypeEnum.SUGGESTED_KEYWORD ->
                SuggestedKeywordViewHolder(ItemAlternativeResultsBinding.inflate(inflater, parent, false))
            SearchItemTypeEnum.PRICE_FILTER_WARNING ->
                PriceWarningViewHolder(ItemAlternativeResultsBinding.inflate(inflater, parent, false))
            // Both alternative kinds share one holder, which reads the row type at bind time to
            // choose its text.
            SearchItemTypeEnum.ALTERNATIVE_RESULTS, SearchItemTypeEnum.ALTERNATIVE_RESULTS_LOCATION ->
                AlternativeResultsViewHolder(ItemAlternativeResultsBinding.inflate(inflater, parent, false))
            SearchItemTypeEnum.QUICK_FILTERS ->
                QuickFiltersViewHolder(ItemQuickFiltersBinding.inflate(inflater, parent, false))
            // A NO_PRODUCT row needs no payload, since onBindViewHolder gives it a fixed string.
            SearchItemTypeEnum.SELECTION_TITLE, SearchItemTypeEnum.NO_PRODUCT ->
                TitleViewHolder(ItemCategoryHomeTitleBinding.inflate(inflater, parent, false))
            SearchItemTypeEnum.NATIVE_AD ->
                NativeAdViewHolder(ItemNativeAdBinding.inflate(inflater, parent, false))
            // Loading rows are static: no branch of onBindViewHolder matches StaticViewHolder, so
            // they are never bound.
            SearchItemTypeEnum.LOADING, SearchItemTypeEnum.LOADING_NATIVE_AD ->
                StaticViewHolder(ItemLoaderListBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The casts to generic lists and pairs cannot be checked at runtime; a wrong element type
     * fails only when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row type travels with the payload, since some holders shared by several types need
        // it.
        val (type, item) = items[position]
        // Nullable casts, as for the price warning, alternative results and title rows, accept a
        // null payload; the other casts throw on null.
        when (holder) {
            is ProductViewHolder -> holder.bind(item as Product)
            is CombinedSearchViewHolder -> holder.bind(item as GlobalCombinedSearches, position)
            is RAdViewHolder -> holder.bind(item as RAd)
            is RAdHeadlineCarrouselViewHolder -> holder.bindRAds(item as List<RAd>)
            is RAdHeadlineSellerViewHolder -> holder.bind(item as RAdSeller)
            is ShopViewHolder -> holder.bind(item as Shop)
            is PartnerSellerViewHolder -> holder.bind(item as PartnerSeller)
            is NewPartnerSellerViewHolder.SuperProViewHolder ->
                holder.bind(item as PartnerSeller.SellerHighlightSuperPro)
            is NewPartnerSellerViewHolder.EcommerceViewHolder ->
                holder.bind(item as PartnerSeller.PartnerHighlight)
            is SuggestedKeywordViewHolder -> holder.bind(item as SuggestedKeyword)
            is PriceWarningViewHolder -> holder.bindPrices(item as Pair<Double?, Double?>?)
            is AlternativeResultsViewHolder -> holder.bind(type, item as AlternativeResultsData?)
            is QuickFiltersViewHolder -> holder.bindQuickFilters(item as List<QuickFilter>)
            is TitleViewHolder -> holder.bind(
                if (type == SearchItemTypeEnum.NO_PRODUCT) holder.itemView.context.getString(R.string.search_no_product)
                else item as String?
            )
            is NativeAdViewHolder -> holder.bind(item as NativeAd)
        }
    }

    /** The banner above results the search replaced, or the offer to search around the user. */
    private class AlternativeResultsViewHolder(private val binding: ItemAlternativeResultsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every branch sets the text, the end view and the click listener, so what the row shows
         * comes from this bind alone.
         */
        fun bind(type: SearchItemTypeEnum, data: AlternativeResultsData?) {
            val context = itemView.context
            // The location row needs no alternative type: it shows a fixed text and the end view.
            if (type == SearchItemTypeEnum.ALTERNATIVE_RESULTS_LOCATION) {
                binding.text.text = context.getString(R.string.search_alternative_location)
                binding.end.visibility = View.VISIBLE
                // The click asks for a search around the user with the current keyword, or with an
                // empty keyword when data or its keyword is null.
                itemView.setOnClickListener { PMRxBusHelper.postEvent(SearchAroundMeClickEvent(data?.keyword ?: "")) }
            } else {
                // The message depends on why the results were replaced; data.keyword can be read
                // in the branches because a non-null type means data is not null.
                binding.text.text = when (data?.alternativeType) {
                    // Fills the message with the keyword typed and the keyword suggested.
                    AlternativeResultTypeEnum.DID_YOU_MEAN ->
                        context.getString(R.string.search_alternative_did_you_mean, data.keyword, data.didYouMeanKeyword)
                    // With no data or no alternative type, the row shows no text.
                    null -> null
                    else -> context.getString(R.string.search_alternative_enlargement, data.keyword)
                }
                // Hidden and not clickable, so nothing a location bind set is left on this row.
                binding.end.visibility = View.GONE
                itemView.setOnClickListener(null)
            }
        }
    }

    /** A title row: a seller selection's title, or the "no product" message. */
    private class TitleViewHolder(private val binding: ItemCategoryHomeTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(title: String?) {
            // A null title clears the text.
            binding.titleText.text = title
        }
    }

    /** A native ad row, filled from the ad loaded for its place in the list. */
    private class NativeAdViewHolder(private val binding: ItemNativeAdBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Copies the ad's texts into the row, then hands the ad to the NativeAdView of the layout.
         */
        fun bind(ad: NativeAd) {
            binding.headline.text = ad.headline
            binding.body.text = ad.body
            binding.callToAction.text = ad.callToAction
            binding.advertiser.text = ad.advertiser
            // The asset views are registered on the NativeAdView before setNativeAd, which the
            // Google Mobile Ads SDK uses to tie those views to the ad.
            binding.view.headlineView = binding.headline
            binding.view.bodyView = binding.body
            binding.view.callToActionView = binding.callToAction
            binding.view.mediaView = binding.mediaView
            binding.view.setNativeAd(ad)
        }
    }
}

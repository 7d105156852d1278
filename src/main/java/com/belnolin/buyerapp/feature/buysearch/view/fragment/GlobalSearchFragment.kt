/*
 * Runs a global product search inside the shared SearchFragment, using a GlobalSearchViewModel
 * built from the fragment arguments that the companion's newInstance methods write. Search success
 * refreshes the count, the sort label and the rows, and on the first page sponsored rows are
 * fetched and merged once they arrive. Clicks from rows come through PMRxBusHelper's relay and are
 * handled only while this screen is resumed, which opens shops, partner pages, product details or
 * a new search. Arguments are written by create and newInstance and read back by initDependencies
 * under the same keys.
 */
package com.belnolin.buyerapp.feature.buysearch.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView
import com.belnolin.buyerapp.databinding.CustomViewSortFiltersBinding
import com.belnolin.buyerapp.databinding.FragmentGlobalSearchBinding
import com.belnolin.buyerapp.databinding.SearchToolbarBinding
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchAdapter
import com.belnolin.buyerapp.feature.buysearch.view.event.CombinedSearchSeeMoreClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.event.PartnerSellerClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.event.RAdClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.event.RAdShopClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.event.ShopClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.event.SuggestedKeywordClickEvent
import com.belnolin.buyerapp.feature.buysearch.viewmodel.GlobalSearchViewModel
import com.belnolin.buyerapp.feature.buysearch.viewmodel.ProductItemTypeEnum
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.util.ConverterUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The products found for a keyword (or a category), page by page, with the sort and filters bar,
 * sponsored rows, the shop or partner seller matching the keyword and the suggestions the search
 * makes when nothing or little is found.
 */
class GlobalSearchFragment : SearchFragment<GlobalSearchViewModel, SearchAdapter, FragmentGlobalSearchBinding>() {

    /**
     * The sort and filters bar lives in this fragment's binding, so it is null when there is no
     * view.
     */
    override val sortFiltersBinding: CustomViewSortFiltersBinding?
        get() = binding?.sortFilters

    /** The sort and filters bar has no count of its own. */
    override val filterCountView: TextView?
        get() = null

    override val scrollRecyclerView: PagingRecyclerView?
        get() = binding?.list

    /**
     * No seller login, so the search covers every seller rather than one shop.
     */
    override val sellerLogin: String? = null

    override val screenName: String?
        get() = SCREEN_NAME

    /**
     * Tells the shared code the product rows belong to a global search.
     */
    override val productItemType: ProductItemTypeEnum = ProductItemTypeEnum.GLOBAL_SEARCH

    override val searchToolbarBinding: SearchToolbarBinding?
        get() = binding?.searchToolbar

    override val isSearchBarVisible: Boolean
        get() = true

    /**
     * The flipper that switches between loading and content belongs to the binding and is null
     * without a view.
     */
    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

    /**
     * getParcelable(String) is deprecated on newer platforms, which is why DEPRECATION is
     * suppressed.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun initDependencies() {
        val args = arguments
        // The view model starts from the arguments alone: keyword, sort, category and filters come
        // through ConverterUtils, and the price range always starts null.
        viewModel = GlobalSearchViewModel(
            keyword = args?.getString(EXTRA_KEYWORD),
            sortKey = args?.getString(EXTRA_SORT),
            category = ConverterUtils.toCategory(args?.getString(EXTRA_CATEGORY)),
            address = args?.getParcelable(EXTRA_LOCATION),
            filters = ConverterUtils.toFilters(args?.getStringArrayList(EXTRA_FILTERS)),
            priceRange = null,
            trackingId = args?.getString(EXTRA_ADVERT_ID)
        )
        // The view model keeps its own advert type unless one was stored in the arguments.
        args?.getString(EXTRA_ADVERT_TYPE)?.let { viewModel.advertType = it }
        // A missing EXTRA_NEARBY reads as false, so only newInstance with a user location turns
        // the nearby search on.
        viewModel.setSearchNearby(args?.getBoolean(EXTRA_NEARBY) == true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentGlobalSearchBinding.inflate(inflater), GlobalSearchFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events from the app-wide relay are observed on the main thread, since onBusEvent touches
        // views and navigation.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onBusEvent(it) }
        )
    }

    /** The number of products found, above the list, and the order they come in. */
    override fun bindViewState() {
        // For example 12 products give the plural form of the count with 12 in it; 0 hides the
        // view.
        binding?.resultCountView?.let { countView ->
            val count = viewModel.totalProductCount()
            countView.text = resources.getQuantityString(R.plurals.search_result_count, count, count)
            countView.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        // The sort label keeps its text when the view model has no sort type.
        viewModel.sortType?.let { sortFiltersBinding?.tvSort?.text = it }
    }

    override fun onSearchSuccess() {
        super.onSearchSuccess()
        // The count and the sort label are refreshed before the rows, and again after each
        // successful page.
        bindViewState()
        refreshResults()
        // The sponsored rows of the search, placed among the first page's products when they come.
        if (viewModel.page == 1) lifecycleScope.launch {
            // first() waits for the first state the flow emits; anything but SUCCESS leaves the
            // list as it is.
            if (viewModel.fetchRAds().first() == PMWsCallStateEnum.SUCCESS) {
                // Waits until the screen is at least STARTED, so a result arriving in the
                // background is applied only once the screen is visible again.
                withStateAtLeast(Lifecycle.State.STARTED) {
                    // The adapter gets its own copy of the view model's items, and
                    // notifyDataSetChanged is needed because updateItems does not notify.
                    adapter.updateItems(viewModel.items.toMutableList())
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onFiltersClicked() {
        super.onFiltersClicked()
        // Opens the filters with the current keyword, advert type, result, location, radius, price
        // range and shipping method, with this fragment passed as well.
        navigationManager.getSearch().openFilters(
            viewModel.keyword,
            viewModel.advertType(),
            null,
            null,
            null,
            viewModel.searchResult,
            this,
            viewModel.location,
            viewModel.radius?.first,
            viewModel.priceRange,
            viewModel.shippingMethod,
            true
        )
    }

    /** A search typed in this screen's bar runs here, in place. */
    override fun launchNewSearch(searchValue: String?, saveToHistory: Boolean, category: String?, subCategories: List<*>?, location: LocationAddress?, isAroundMe: Boolean) {
        // The base handling runs first, then the new search is opened from this screen with the
        // same values.
        super.launchNewSearch(searchValue, saveToHistory, category, subCategories, location, isAroundMe)
        navigateSearch(searchValue, true, category, null, location, isAroundMe)
    }

    private fun onBusEvent(event: Any) {
        // Every screen subscribed to the relay receives each event; the isResumed check keeps
        // screens that are not resumed from acting on it.
        if (!isResumed) return
        when (event) {
            is RAdClickEvent -> openProductDetails(
                event.rAd.product?.productId, null, null, null, false, viewModel.searchQuery()
            )
            is ShopClickEvent -> openShop(event.shop.sellerLogin)
            is RAdShopClickEvent -> openShop(event.sellerName)
            is PartnerSellerClickEvent -> viewModel.partnerUrl(event.partnerSeller)?.let {
                // When the view model gives a URL for the partner seller it is opened; with no
                // URL, the seller's shop opens instead.
                navigationManager.getSearch().openCrewUrl(it)
            } ?: openShop(event.partnerSeller.sellerLogin)
            is SuggestedKeywordClickEvent -> searchKeyword(viewModel.suggestedKeyword())
            is CombinedSearchSeeMoreClickEvent -> searchKeyword(event.keyword)
        }
    }

    private fun openShop(login: String?) {
        // A null login opens nothing.
        login?.let { navigationManager.getSearch().openSellerSearch(SellerNavigationTypeEnum.SHOP, null, it) }
    }

    private fun searchKeyword(keyword: String?) {
        // A null keyword, for example when no suggestion exists, starts no search.
        keyword ?: return
        // The new keyword keeps the current category, location and nearby setting.
        navigateSearch(keyword, true, viewModel.category?.name, null, viewModel.location, viewModel.isNearbySearch())
    }

    /**
     * Argument keys shared by the newInstance methods, create and initDependencies.
     */
    companion object {
        private const val SCREEN_NAME = "resultats-recherche"
        private const val EXTRA_KEYWORD = "EXTRA_KEYWORD"
        private const val EXTRA_ADVERT_TYPE = "EXTRA_ADVERT_TYPE"
        private const val EXTRA_ADVERT_ID = "EXTRA_ADVERT_ID"
        private const val EXTRA_CATEGORY = "EXTRA_CATEGORY"
        private const val EXTRA_SORT = "EXTRA_SORT"
        private const val EXTRA_FILTERS = "EXTRA_FILTERS"
        private const val EXTRA_TOP_FILTERING = "EXTRA_TOP_FILTERING"
        private const val EXTRA_LOCATION = "EXTRA_LOCATION"
        private const val EXTRA_NEARBY = "EXTRA_NEARBY"
        private const val EXTRA_TARGET_TYPE = "EXTRA_TARGET_TYPE"
        private const val EXTRA_SOURCE = "EXTRA_SOURCE"

        /** When the last search screen was opened; the tracking of the screens under it waits. */
        var timeStamp: Long = 0L
            /**
             * Only create writes it, so it changes each time a search screen is built.
             */
            private set

        /**
         * A search for [searchTerm] (or the whole [categoryId] category), of [advertType] adverts,
         * with [defaultFilters] already chosen.
         */
        fun newInstance(
            advertType: String,
            advertId: String?,
            categoryId: String?,
            defaultFilters: List<*>?,
            applyTopFiltering: Boolean,
            sourceOptions: Pair<*, *>? = null,
            searchTerm: String? = null
        ) = create(advertType, advertId, categoryId, defaultFilters, applyTopFiltering).apply {
            // create stored advertId under EXTRA_KEYWORD; a non-null searchTerm replaces it, and a
            // null one leaves it.
            searchTerm?.let { arguments?.putString(EXTRA_KEYWORD, it) }
            // The source is stored as the text of the pair's second element, or null when there is
            // no pair.
            arguments?.putString(EXTRA_SOURCE, sourceOptions?.second?.toString())
        }

        /** A search around [userLocation] (a nearby search when it is given). */
        fun newInstance(
            advertType: String,
            advertId: String?,
            categoryId: String?,
            defaultFilters: List<*>?,
            applyTopFiltering: Boolean,
            userLocation: LocationAddress?,
            targetType: Int
        ) = create(advertType, advertId, categoryId, defaultFilters, applyTopFiltering).apply {
            arguments?.putParcelable(EXTRA_LOCATION, userLocation)
            // The nearby flag is true exactly when a location was given, and initDependencies
            // reads it back into the view model.
            arguments?.putBoolean(EXTRA_NEARBY, userLocation != null)
            arguments?.putInt(EXTRA_TARGET_TYPE, targetType)
        }

        /** [keyword]: what the callers search for (the text typed, a scanned code, a link's query), in the place
         * the navigator hands it. */
        private fun create(
            advertType: String,
            keyword: String?,
            categoryId: String?,
            defaultFilters: List<*>?,
            applyTopFiltering: Boolean
        ): GlobalSearchFragment {
            // Stamped before the fragment is built, on every creation through either newInstance.
            timeStamp = System.currentTimeMillis()
            return GlobalSearchFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_ADVERT_TYPE, advertType)
                    putString(EXTRA_KEYWORD, keyword)
                    putString(EXTRA_CATEGORY, categoryId)
                    // Filters are stored as their toString texts, and initDependencies turns them
                    // back with ConverterUtils.toFilters. Null filters leave the key out of the
                    // bundle.
                    defaultFilters?.let { filters -> putStringArrayList(EXTRA_FILTERS, ArrayList(filters.map { it.toString() })) }
                    putBoolean(EXTRA_TOP_FILTERING, applyTopFiltering)
                }
            }
        }
    }
}

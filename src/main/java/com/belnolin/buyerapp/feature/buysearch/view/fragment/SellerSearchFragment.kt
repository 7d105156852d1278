/*
 * Shows one seller's shop as a paged product search. newInstance packs the arguments, and
 * initDependencies reads them back into a SellerSearchViewModel that the base SearchFragment works
 * with. Each successful page, and a search ended with CANCEL, rebinds the header from the view
 * model through bindViewState. A successful page also refreshes the rows. Tapping the header opens
 * the seller's details sheet, and the filters button hands the current search state to the filters
 * screen, with this fragment passed as the one that receives the result.
 */
package com.belnolin.buyerapp.feature.buysearch.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView
import com.belnolin.buyerapp.databinding.CustomViewSortFiltersBinding
import com.belnolin.buyerapp.databinding.FragmentSellerSearchBinding
import com.belnolin.buyerapp.databinding.SearchToolbarBinding
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchAdapter
import com.belnolin.buyerapp.feature.buysearch.viewmodel.ProductItemTypeEnum
import com.belnolin.buyerapp.feature.buysearch.viewmodel.SellerSearchViewModel
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.util.ConverterUtils
import com.belnolin.buyerapp.util.DateUtils
import com.bumptech.glide.Glide

/**
 * A seller's shop (or one of its selections, sales or special offers): the seller's header (name,
 * type, rating and sales, banner and logo, holiday) above the seller's products, page by page,
 * with the sort and filters bar. A tap on the header opens the seller's details sheet.
 */
class SellerSearchFragment : SearchFragment<SellerSearchViewModel, SearchAdapter, FragmentSellerSearchBinding>() {

    /**
     * The sort and filters bar inside the seller layout; null while there is no binding, as for
     * every view getter here.
     */
    override val sortFiltersBinding: CustomViewSortFiltersBinding?
        get() = binding?.include5

    /** The sort and filters bar has no count of its own. */
    override val filterCountView: TextView?
        get() = null

    override val scrollRecyclerView: PagingRecyclerView?
        get() = binding?.list

    /**
     * The login as the view model resolves it; the same value goes to the filters screen in
     * onFiltersClicked.
     */
    override val sellerLogin: String?
        get() = viewModel.getLogin()

    override val screenName: String?
        get() = SCREEN_NAME

    override val productItemType: ProductItemTypeEnum = ProductItemTypeEnum.SELLER_NAVIGATION

    override val searchToolbarBinding: SearchToolbarBinding?
        get() = binding?.searchToolbar

    override val isSearchBarVisible: Boolean
        get() = false

    override fun getLoadingFlipper(): ViewFlipper? = binding?.vfContainer

    @Suppress("DEPRECATION")
    override fun initDependencies() {
        val args = arguments
        // True only when the navigation type argument is ADVERTS_SELECTION; it decides whether the
        // site id argument is read as the selection title or as the login.
        val selection = args?.getSerializable(EXTRA_NAVIGATION_TYPE) == SellerNavigationTypeEnum.ADVERTS_SELECTION
        viewModel = SellerSearchViewModel(
            categoryLabel = args?.getString(EXTRA_CATEGORY_LABEL),
            categoryId = null,
            navigationType = args?.getSerializable(EXTRA_NAVIGATION_TYPE) as? SellerNavigationTypeEnum,
            user = args?.getParcelable(EXTRA_USER),
            // Callers hand the seller's login either as the site id or in the place before it; a
            // selection's link hands its id as the site id.
            defaultLogin = args?.getString(EXTRA_SITE_ID).takeUnless { selection } ?: args?.getString(EXTRA_REFURBISHED),
            selectionTitle = args?.getString(EXTRA_SITE_ID).takeIf { selection },
            brand = args?.getParcelable(EXTRA_BRAND),
            filter = ConverterUtils.toCategory(args?.getString(EXTRA_CATEGORY_LABEL))
        )
        // The conditions list was stored as strings by newInstance; when none was given the key is
        // absent, so null reaches ConverterUtils.toFilters.
        viewModel.filters = ConverterUtils.toFilters(args?.getStringArrayList(EXTRA_STATES))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSellerSearchBinding.inflate(inflater), SellerSearchFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.headerCl?.setOnClickListener {
            navigationManager.getSeller().showDetailsSheet(viewModel.sellerHeader, null, false)
        }
    }

    /**
     * The header is rebuilt from the page just received, so the name, rating, holiday and sort
     * label follow the latest result before the rows are refreshed.
     */
    override fun onSearchSuccess() {
        super.onSearchSuccess()
        bindViewState()
        refreshResults()
    }

    /** A shop on holiday lists nothing (SellerSearchViewModel's CANCEL): its header and holiday banner show. */
    override fun onSearchCancelledAction() {
        bindViewState()
        hideLoading()
    }

    /** The seller's header: name and type, rating and sales, banner, logo and holiday; the order of the products. */
    override fun bindViewState() {
        // Without a binding nothing is bound.
        val binding = binding ?: return
        val context = binding.root.context
        binding.toolbarTitle.text = viewModel.getDisplayName()
        binding.titleTextView.text = viewModel.getDisplayName()
        binding.subtitleTextView.setText(viewModel.getTitleResId())
        // Only the parts that are known are joined. With 12 sales and no score, the text is just
        // the sales string with no separator; with neither, the text is empty.
        binding.detailTextView.text = listOfNotNull(
            viewModel.getSaleCount()?.let { context.getString(R.string.seller_sales_count, it.toInt()) },
            viewModel.getAverageScore()?.let { context.getString(R.string.seller_average_score, it.toString()) }
        ).joinToString(" - ")
        // Images load only when a URL is known; otherwise the view keeps whatever it showed
        // before.
        viewModel.getBannerUrl()?.let { Glide.with(context).load(it).into(binding.headerBg) }
        viewModel.getLogoUrl()?.let { Glide.with(context).load(it).into(binding.logoImageView) }
        // The holiday banner shows only while the seller is on holiday.
        binding.include4.root.visibility = if (viewModel.isOnHoliday()) View.VISIBLE else View.GONE
        // With no end date the text is set to null, which clears it.
        binding.include4.endDate.text = viewModel.getHolidayEndDate()?.let { DateUtils.formatDate(it) }
        // The sort label is replaced only when the page's sort types give one; otherwise the bar
        // keeps its previous text.
        viewModel.sortType?.let { binding.include5.tvSort.text = it }
    }

    override fun onFiltersClicked() {
        super.onFiltersClicked()
        // The radius is passed as its label (first), not its km value, and the login and selection
        // title come from the view model as initDependencies set them up.
        navigationManager.getSearch().openFilters(
            viewModel.keyword,
            viewModel.advertType(),
            viewModel.navigationType,
            viewModel.getLogin(),
            viewModel.selectionTitle,
            viewModel.searchResult,
            this,
            viewModel.location,
            viewModel.radius?.first,
            viewModel.priceRange,
            viewModel.shippingMethod,
            false
        )
    }

    companion object {
        private const val SCREEN_NAME = "boutique"
        private const val EXTRA_CATEGORY_LABEL = "EXTRA_CATEGORY_LABEL"
        private const val EXTRA_NAVIGATION_TYPE = "EXTRA_NAVIGATION_TYPE"
        private const val EXTRA_USER = "EXTRA_USER"
        private const val EXTRA_REFURBISHED = "EXTRA_REFURBISHED"
        private const val EXTRA_SITE_ID = "EXTRA_SITE_ID"
        private const val EXTRA_PRICE_RANGE = "EXTRA_PRICE_RANGE"
        private const val EXTRA_SORT = "EXTRA_SORT"
        private const val EXTRA_STATES = "EXTRA_STATES"
        private const val EXTRA_BRAND = "EXTRA_BRAND"

        fun newInstance(
            categoryLabel: String?,
            navigationType: SellerNavigationTypeEnum,
            user: PMUser?,
            refurbished: String?,
            siteId: String?,
            priceRange: String?,
            sortType: String?,
            selectedStates: List<*>?,
            brand: Brand?
        ) = SellerSearchFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_CATEGORY_LABEL, categoryLabel)
                putSerializable(EXTRA_NAVIGATION_TYPE, navigationType)
                putParcelable(EXTRA_USER, user)
                putString(EXTRA_REFURBISHED, refurbished)
                putString(EXTRA_SITE_ID, siteId)
                putString(EXTRA_PRICE_RANGE, priceRange)
                putString(EXTRA_SORT, sortType)
                // Each condition is stored through toString, so initDependencies reads it back as
                // a string list; a null list leaves the key unset.
                selectedStates?.let { states -> putStringArrayList(EXTRA_STATES, ArrayList(states.map { it.toString() })) }
                putParcelable(EXTRA_BRAND, brand)
            }
        }
    }
}

/*
 * Lets the buyer edit search filters: advert type checkboxes, categories, filter values, location
 * or shipping, distance and price. onCreate builds a FiltersViewModel from the arguments bundle,
 * and the FiltersAdapter renders its items. Row clicks arrive as events on the shared
 * PMRxBusHelper relay and open sub-screens through the navigation manager, with this fragment as
 * the target. Their choices come back through onActivityResult keyed by request code, and each
 * change triggers a new fetch whose outcome updates the list, the results button, the toolbar
 * title and the menu. The results button sends the final state to the target fragment and
 * navigates back.
 */
package com.belnolin.buyerapp.feature.filter.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentFiltersBinding
import com.belnolin.buyerapp.feature.filter.model.CategoryItem
import com.belnolin.buyerapp.feature.filter.model.FilterValueItem
import com.belnolin.buyerapp.feature.filter.view.adapter.FiltersAdapter
import com.belnolin.buyerapp.feature.filter.view.event.CategoryClickEvent
import com.belnolin.buyerapp.feature.filter.view.event.DistanceFilterClickEvent
import com.belnolin.buyerapp.feature.filter.view.event.FilterClickEvent
import com.belnolin.buyerapp.feature.filter.view.event.FilterPriceValidatedEvent
import com.belnolin.buyerapp.feature.filter.view.event.LocationFilterClickEvent
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersTypeEnum
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersViewModel
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.FiltersUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Implements LoadingFlipperInterface by supplying the binding's flipper. The loading, content and
 * hide overrides call that interface's defaults explicitly with super<LoadingFlipperInterface>,
 * because ToolbarFragment may declare the same methods.
 */
class FiltersFragment : ToolbarFragment<FragmentFiltersBinding>(), LoadingFlipperInterface {

    /**
     * Built with a plain constructor in onCreate rather than obtained from a provider, so it
     * starts from the newInstance arguments each time onCreate runs. It survives view recreation
     * only while the fragment instance itself lives.
     */
    private lateinit var viewModel: FiltersViewModel
    /**
     * Created once per fragment and reattached in each onViewCreated; it reads its items from the
     * view model, so the list is redrawn with notifyDataSetChanged after a full fetch.
     */
    private lateinit var adapter: FiltersAdapter

    /**
     * Holds the bus subscription made in onViewCreated. It is cleared rather than disposed in
     * onDestroyView, so the same container can accept the next subscription when the view is
     * created again.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Assigned only when onCreateMenu inflates the menu, which happens when at least one filter is
     * active. Otherwise it stays null and the visibility changes in showLoading and hideLoading do
     * nothing.
     */
    private var menuItem: MenuItem? = null

    /**
     * True between showLoading and hideLoading. onViewCreated reads it so that a recreated view
     * does not hide the loading screen while a fetch started earlier is still running.
     */
    private var loading = false

    companion object {

        /**
         * Packs the search state into arguments under the keys onCreate reads. Keys for absent
         * optional values are skipped, and onCreate's getters return null for them.
         */
        fun newInstance(
            keyword: String?,
            advertType: String?,
            sellerNavigationType: SellerNavigationTypeEnum?,
            sellerLogin: String?,
            advertsSelectionId: String?,
            searchResult: SearchResult?,
            location: LocationAddress?,
            distance: String?,
            prices: Pair<String, String>?,
            selectedShipping: String?,
            disableAlternativeResults: Boolean
        ): FiltersFragment {

            val args = Bundle().apply {
                // The seller values are written only when sellerLogin is non-null. For example, a
                // navigation type passed with a null login is dropped.
                sellerLogin?.let { _ ->
                    putSerializable("SELLER_NAVIGATION_TYPE", sellerNavigationType)
                    putString("SELLER_SELLER_LOGIN", sellerLogin)
                    putString("SELLER_ADVERTS_SELECTION_ID", advertsSelectionId)
                }
                putString("KEYWORD", keyword)
                putString("ADVERT_TYPE", advertType)
                // For a list [A, B, C], CATEGORY is C and SELECTED_CATEGORIES is [A, B, C]. For an
                // empty list, CATEGORY is null and SELECTED_CATEGORIES is empty. A null
                // searchResult or null list writes neither key.
                searchResult?.selectedCategoryAndSubcategories?.let {
                    putParcelable(
                        "CATEGORY",
                        if (it.isEmpty()) null else it[it.size - 1]
                    )
                    putParcelableArrayList("SELECTED_CATEGORIES", ArrayList(it))
                }
                searchResult?.selectedFilters?.let {
                    putParcelableArrayList("SELECTED_FILTERS", ArrayList(it))
                }
                putParcelable("location", location)
                putString("rayon", distance)
                prices?.let {
                    putSerializable("SELECTED_PRICES", prices)
                }
                putString("SELECTED_SHIPPING", selectedShipping)
                putBoolean("DISABLE_ALTERNATIVE_RESULTS", disableAlternativeResults)
            }
            return FiltersFragment().apply {
                arguments = args
            }
        }

        /**
         * Passed to initBinding as the tag for this screen and exposed through className.
         */
        private val CLASS_NAME = FiltersFragment::class.java.name

        val className: String
            get() = CLASS_NAME

    }

    // region lifecycle

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 33 (TIRAMISU) and later, each value is read with the typed getter. Earlier
        // versions use the deprecated untyped getter followed by a safe or unchecked cast, which
        // is why DEPRECATION and UNCHECKED_CAST are suppressed. A missing ADVERT_TYPE becomes
        // "ALL" and a missing boolean becomes false.
        super.onCreate(savedInstanceState)

        viewModel = FiltersViewModel(
            arguments?.getString("KEYWORD"),
            arguments?.getString("ADVERT_TYPE") ?: "ALL",
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable("SELLER_NAVIGATION_TYPE", SellerNavigationTypeEnum::class.java)
            else
                arguments?.getSerializable("SELLER_NAVIGATION_TYPE") as? SellerNavigationTypeEnum,
            arguments?.getString("SELLER_SELLER_LOGIN"),
            arguments?.getString("SELLER_ADVERTS_SELECTION_ID"),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getParcelable("CATEGORY", Category::class.java)
            else
                arguments?.getParcelable<Parcelable>("CATEGORY") as? Category,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable("SELECTED_FILTERS", Serializable::class.java)
            else
                arguments?.getSerializable("SELECTED_FILTERS")) as MutableList<Filter>?,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable("SELECTED_CATEGORIES", Serializable::class.java)
            else
                arguments?.getSerializable("SELECTED_CATEGORIES")) as MutableList<Category>?,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getParcelable("location", LocationAddress::class.java)
            else
                arguments?.getParcelable<Parcelable>("location") as? LocationAddress,
            arguments?.getString("rayon"),
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable("SELECTED_PRICES", Pair::class.java)
            else
                arguments?.getSerializable("SELECTED_PRICES") as? Pair<*, *>) as Pair<Double?, Double?>?,
            arguments?.getString("SELECTED_SHIPPING"),
            arguments?.getBoolean("DISABLE_ALTERNATIVE_RESULTS") ?: false
        )

        // The adapter receives the view model itself, so it needs viewModel to be assigned first.
        adapter = FiltersAdapter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is registered through initBinding; requireBinding and binding are used
        // elsewhere only while this view exists.
        return initBinding(FragmentFiltersBinding.inflate(inflater), CLASS_NAME)
    }

    /**
     * Clearing the subscriptions stops bus events from reaching handlers that call requireBinding
     * after the view is gone. Detaching the adapter matters because the fragment keeps the
     * adapter, which would otherwise keep the old RecyclerView reachable.
     */
    override fun onDestroyView() {
        // clear all your disposables
        disposables.clear()
        requireBinding {
            recyclerView.adapter = null
        }
        super.onDestroyView()
    }

    /**
     * The checkbox state is restored before the list is bound. The results button then shows the
     * count already in the view model, which is left over from any earlier fetch on this fragment
     * instance.
     */
    private fun setupViews() {
        bindAdvertTypeState()
        bindFilterList()
        updateResultsButton()
        requireBinding {
            loadingButton.setOnClickListener { returnResults() }
        }
    }

    /**
     * The menu is rebuilt on each invalidateOptionsMenu call, so the clear-all item appears or
     * disappears as the active filter count crosses zero.
     */
    override fun createMenuProvider(): MenuProvider = object : MenuProvider {

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            if (FiltersUtils.countActiveFilters(
                    context,
                    viewModel.activeFilters,
                    null,
                    viewModel.advertType,
                    viewModel.locationAddress,
                    viewModel.distance,
                    viewModel.priceRange,
                    viewModel.shippingValue?.name
                ) > 0
            ) {
                menuInflater.inflate(R.menu.filter_menu, menu)
                menuItem = menu.findItem(R.id.menu_top_now)
                // The item uses a custom action view, which handles its own clicks. This listener
                // forwards those clicks to onMenuItemSelected so they reach clearAllFilters.
                menuItem?.let { item ->
                    item.actionView?.setOnClickListener {
                        onMenuItemSelected(item)
                    }
                }
            }
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                android.R.id.home -> {
                    handleBackNavigation()
                    true
                }
                R.id.menu_top_now -> {
                    clearAllFilters()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Uses the same count as onCreateMenu. A count of 0 gives the plain title, and 3 gives
     * filter_number_title formatted with 3.
     */
    override fun getToolbarTitle(): String {
        return context.let {
            val count = FiltersUtils.countActiveFilters(
                it,
                viewModel.activeFilters,
                null,
                viewModel.advertType,
                viewModel.locationAddress,
                viewModel.distance,
                viewModel.priceRange,
                viewModel.shippingValue?.name
            )
            if (count == 0) {
                getString(R.string.filter_title)
            } else {
                getString(R.string.filter_number_title, count)
            }
        }
    }

    /**
     * Dismissing the snackbar also restarts a full fetch behind the loading screen.
     */
    override fun clearSnackbar() {
        super.clearSnackbar()
        showLoading()
        fetchFilters(false)
    }

    /**
     * Hiding the action view keeps clear-all out of reach while a fetch is in flight; hideLoading
     * shows it again.
     */
    override fun showLoading() {
        menuItem?.actionView?.visibility = View.GONE
        loading = true
        super<LoadingFlipperInterface>.showLoading()
    }

    /**
     * Returns null once the view is destroyed, because binding is then unset.
     */
    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

    override fun showContent() {
        super<LoadingFlipperInterface>.showContent()
    }

    override fun hideLoading() {
        menuItem?.actionView?.visibility = View.VISIBLE
        loading = false
        super<LoadingFlipperInterface>.hideLoading()
    }

    /**
     * The navigation drawer is disabled only while this screen is started and re-enabled in
     * onStop. This applies only when the host is a RootActivity.
     */
    override fun onStart() {
        super.onStart()
        (activity as? RootActivity)?.setDrawerEnabled(false)
    }

    override fun onStop() {
        (activity as? RootActivity)?.setDrawerEnabled(true)
        super.onStop()
    }

    /**
     * The relay is shared across the app, so any of these event types posted while this view
     * exists is handled here. Events of other types fall through the when without effect.
     */
    private fun subscribeToRxBus() {
        disposables.add(PMRxBusHelper.eventRelay
            .subscribe { event ->
                when (event) {
                    is LocationFilterClickEvent -> openLocationFilter()
                    is DistanceFilterClickEvent -> onDistanceFilterClicked(event)
                    is FilterClickEvent -> onFilterClicked(event)
                    is CategoryClickEvent -> onCategoryClicked(event)
                    is FilterPriceValidatedEvent -> onPriceValidated(event)
                }
            })
    }

    // endregion

    // region navigation

    private fun openLocationFilter() {
        // The selection made on the opened screen returns through onActivityResult, because this
        // fragment is passed as the target.
        navigationManager.getFilters().openShippingFilter(
            viewModel.locationAddress,
            viewModel.shippingValues,
            viewModel.shippingValue?.label,
            this
        )
    }

    private fun onDistanceFilterClicked(event: DistanceFilterClickEvent) {
        logTrackingEvent("localisationDistance", GTMHelper.getTouchBundle())

        // When the row has no current value, the default distance string is shown as the starting
        // value.
        navigationManager.getFilters().openDistanceFilter(
            event.value ?: getString(R.string.filter_distance_value_default),
            this
        )
    }

    private fun onCategoryClicked(event: CategoryClickEvent) {
        // Tracking is sent only for rows whose type is CATEGORY, but every row reaching this
        // handler opens the value picker with its own type.
        if (viewModel.getItemType(event.position) == FiltersTypeEnum.CATEGORY) {
            logTrackingEvent("categorie", GTMHelper.getTouchBundle())
        }

        val categoryItem = viewModel.getItemValue(event.position) as CategoryItem
        FirebaseCrashlytics.getInstance().log("Click on filter ${categoryItem.filterItem?.label}")
        // The current search context (categories, query, seller, sort, filters, location) is
        // passed so the picker can work within the same search. The chosen value comes back
        // through onActivityResult.
        navigationManager.getFilters().openFilterValues(
            viewModel.getItemType(event.position),
            categoryItem.filterItem,
            categoryItem.filterItem?.label ?: getString(R.string.filter_item_value_default),
            viewModel.selectedCategories,
            viewModel.searchQuery,
            viewModel.sellerNavigationType,
            viewModel.sortOption,
            viewModel.sellerId,
            this,
            viewModel.selectedFilters,
            viewModel.locationAddress
        )
    }

    private fun onFilterClicked(event: FilterClickEvent) {
        // Logged to Crashlytics so that a crash report shows which filter was opened last.
        FirebaseCrashlytics.getInstance().log("Click on filter ${event.value.filter.name}")
        navigationManager.getFilters().openFilterValues(
            FiltersTypeEnum.FILTER,
            event.value.filter,
            event.value.value ?: getString(R.string.filter_item_value_default),
            viewModel.selectedCategories,
            viewModel.searchQuery,
            viewModel.sellerNavigationType,
            viewModel.sortOption,
            viewModel.sellerId,
            this,
            viewModel.selectedFilters,
            viewModel.locationAddress
        )
    }

    /**
     * Dismisses the keyboard from the price fields first. The counts and menu are refreshed only
     * when updatePriceRange returns true.
     */
    private fun onPriceValidated(event: FilterPriceValidatedEvent) {
        hideKeyboard()
        if (viewModel.updatePriceRange(event.min, event.max)) {
            refreshAfterChange()
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Each extra mirrors a view model value. The category and filter lists are added only when
     * non-null. The result is delivered straight to the target fragment with RESULT_OK before
     * navigating back, so with no target fragment the screen still closes but the choices are
     * dropped.
     */
    private fun returnResults() {
        logTrackingEvent("voirResultats", GTMHelper.getTouchBundle())

        val intent = Intent()
        intent.putExtra("EXTRA_ADVERT_TYPE", viewModel.advertType)
        intent.putExtra("EXTRA_NAVIGATION_CATEGORY", viewModel.selectedCategory)
        viewModel.selectedCategories?.let {
            intent.putParcelableArrayListExtra("EXTRA_SEARCH_PARAM_SELECTED_CATEGORIES", ArrayList(it))
        }
        viewModel.selectedFilters?.let {
            intent.putParcelableArrayListExtra("EXTRA_SEARCH_SELECTED_FILTERS", ArrayList(it))
        }
        intent.putExtra("EXTRA_SEARCH_LOCATION_FILTER", viewModel.locationAddress)
        intent.putExtra("EXTRA_SEARCH_DISTANCE_FILTER", viewModel.distance)
        intent.putExtra("EXTRA_SEARCH_PRICES_FILTER", viewModel.priceRange)
        intent.putExtra("EXTRA_SEARCH_SHIPPING_FILTER", viewModel.shippingValue?.name)

        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        navigationManager.handleBackPress(requireActivity())
    }

    /**
     * Each branch reads its extra, stores it in the view model and yields a text for the
     * Crashlytics log. The when tests codes in order, and every code not matched above falls to
     * the category branch, which passes the code itself to updateCategorySelection.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results leave the view model untouched and start no fetch.
        if (resultCode != Activity.RESULT_OK) return

        val filterDescription: String? = when {
            requestCode == FiltersTypeEnum.FILTER.ordinal -> {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data?.getParcelableExtra("FILTER", Filter::class.java)
                else
                    data?.getParcelableExtra<Parcelable>("FILTER")
                        as? Filter).let {
                    // A missing extra passes null to updateFilterSelection. The log text then
                    // lists the active filters, for example "size = M - , color = null - ".
                    viewModel.updateFilterSelection(it)
                }
                viewModel.activeFilters?.joinToString { filter ->
                    "${filter.key} = ${if (filter.selectedValue != null) "${filter.selectedValue?.label} - " else "null - "}"
                }
            }
            requestCode == 99 -> {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data?.getParcelableExtra("SHIPPING_FILTER", FilterValueItem::class.java)
                else
                    data?.getParcelableExtra<Parcelable>("SHIPPING_FILTER")
                        as? FilterValueItem).let {
                    viewModel.shippingValue = it
                }
                // With a shipping value labelled X and named Y, the log text is "X - Y"; with none
                // it is null.
                viewModel.shippingValue?.let { "${it.label} - ${it.name}" }
            }
            requestCode == 1452 -> {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data?.getParcelableExtra("locationAddress", LocationAddress::class.java)
                else
                    data?.getParcelableExtra<Parcelable>("locationAddress") as? LocationAddress).let {
                    // The first let only assigns, so the second let chooses its text from the
                    // stored address. A null address logs filter_shipping, and any address logs
                    // filter_distance.
                    viewModel.locationAddress = it
                }.let {
                    if (viewModel.locationAddress == null) {
                        getString(R.string.filter_shipping)
                    } else {
                        getString(R.string.filter_distance)
                    }
                }
            }
            requestCode == 1453 -> {
                // A missing extra sets distance to null, and that value is also the log text.
                viewModel.distance = data?.getStringExtra("DISTANCE_FILTER_LABEL")
                viewModel.distance
            }
            else -> {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data?.getParcelableExtra("EXTRA_SEARCH_PARAM_CATEGORY", Category::class.java)
                else
                    data?.getParcelableExtra<Parcelable>("EXTRA_SEARCH_PARAM_CATEGORY")
                        as? Category).let {
                    viewModel.updateCategorySelection(requestCode, it)
                }
                // Category results add no description to the log.
                null
            }
        }

        // Every accepted result triggers a full fetch behind the loading screen, not a button-only
        // refresh.
        fetchFilters(false)
        FirebaseCrashlytics.getInstance().log(
            getString(
                R.string.crashlytics_add_filter,
                true,
                filterDescription
            )
        )
    }

    // endregion

    // region fetch

    private fun fetchFilters(refresh: Boolean) {
        // With refresh false, the whole screen switches to loading. With refresh true, the callers
        // have already put only the results button into loading. Only the first emitted state is
        // handled, and withStateAtLeast waits until the fragment is at least STARTED before
        // touching the UI. Any state other than the three listed leaves the screen as it is.
        if (!refresh) {
            showLoading()
        }
        lifecycleScope.launch {
            viewModel.fetchFilters(refresh).take(1).first().let { result ->
                lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    when (result) {
                        PMWsCallStateEnum.SUCCESS -> refreshFilterList()
                        PMWsCallStateEnum.DEPRECATED -> showLoginMessageOnDeprecated()
                        PMWsCallStateEnum.ERROR -> showFetchErrorMessage()
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * On a refresh, only the button spinner is stopped. A full fetch hides the loading screen and
     * shows the login message with the view model's error text.
     */
    private fun showLoginMessageOnDeprecated() {
        if (viewModel.isRefreshing) {
            showErrorState()
            return
        }
        hideLoading()
        showLoginMessage(viewModel.errorMessage)
    }

    /**
     * A refresh only resets the button. A full fetch with no items shows the content view and then
     * the base error state, while a fetch with items keeps the list and shows a notification
     * instead.
     */
    private fun showFetchErrorMessage() {
        if (viewModel.isRefreshing) {
            showErrorState()
        } else {
            if (viewModel.isItemsEmpty()) {
                showContent()
                showError()
            } else {
                hideLoading()
                val errorMessage = getString(R.string.error_message)
                showNotification(errorMessage, 1, 2750)
            }
        }
    }

    /**
     * loadSearchResult runs first so the counts and items used below are current. On a refresh,
     * the list is not redrawn; showErrorState, despite its name, just stops the button spinner and
     * updates the count. The menu is invalidated only when selectedCategories is non-null.
     */
    private fun refreshFilterList() {
        viewModel.loadSearchResult()

        if (viewModel.isRefreshing) {
            showErrorState()
            updateActionBarTitle()
            return
        }

        adapter.notifyDataSetChanged()
        updateResultsButton()
        updateActionBarTitle()
        viewModel.selectedCategories?.let {
            activity?.invalidateOptionsMenu()
        }
        hideLoading()
    }

    // endregion

    // region views

    private fun bindAdvertTypeState() {
        // NEW, REFURBISHED and USED map to the first, second and third checkbox. "ALL" or any
        // other value leaves all three unchecked and unstyled.
        requireBinding {
            when (viewModel.advertType) {
                "NEW" -> {
                    firstCheckBox.isChecked = true
                    FiltersUtils.styleCheckedFilter(firstCheckBox, resources)
                }
                "REFURBISHED" -> {
                    secondCheckBox.isChecked = true
                    FiltersUtils.styleCheckedFilter(secondCheckBox, resources)
                }
                "USED" -> {
                    thirdCheckBox.isChecked = true
                    FiltersUtils.styleCheckedFilter(thirdCheckBox, resources)
                }
                else -> {
                }
            }

            // The checkboxes are independent, so tapping the checked one unchecks it.
            // onAdvertTypeChecked turns that into the "ALL" type.
            firstCheckBox.setOnClickListener {
                onAdvertTypeChecked(firstCheckBox)
            }
            thirdCheckBox.setOnClickListener {
                onAdvertTypeChecked(thirdCheckBox)
            }
            secondCheckBox.setOnClickListener {
                onAdvertTypeChecked(secondCheckBox)
            }
        }
    }

    /**
     * Lint flags the touch listener because it never calls performClick; the listener only
     * inspects touches.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindFilterList() {
        requireBinding {
            recyclerView.adapter = adapter
            // A new decoration is added on each view creation, which is correct because each view
            // has a fresh RecyclerView. The excluded separator positions are those known when the
            // view is bound.
            recyclerView.addItemDecoration(
                BasicItemDecoration(context, 1, excludedPositions = viewModel.separatorIndexes)
            )

            // On a touch down, if an EditText such as a price field holds focus, the keyboard is
            // hidden and focus moves to the list. The listener returns false so scrolling and row
            // clicks still happen.
            recyclerView.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val focusedView = activity?.currentFocus
                    if (focusedView != null && focusedView is EditText) {
                        hideKeyboard()
                        view.requestFocus()
                    }
                }
                false
            }
        }
    }

    /**
     * Used after refresh fetches whatever the outcome: it stops the button spinner and recomputes
     * its label.
     */
    private fun showErrorState() {
        requireBinding {
            loadingButton.hideLoading()
        }
        updateResultsButton()
    }

    private fun updateResultsButton() {
        requireBinding {
            // 0 gives the empty text, 1 gives the single-result text, 250 gives
            // filter_show_results_button with 250, and 501 gives the 500 text. Only a negative
            // count reaches the else branch.
            loadingButton.setText(when {
                viewModel.totalResultCount == 0 -> getString(R.string.filter_show_results_button_empty)
                viewModel.totalResultCount == 1 -> getString(R.string.filter_show_one_results_button)
                viewModel.totalResultCount in 2..500 -> getString(
                    R.string.filter_show_results_button,
                    viewModel.totalResultCount
                )
                viewModel.totalResultCount > 500 -> getString(R.string.filter_show_500_results_button)
                else -> getString(R.string.filter_show_results_button_plus_500)
            })

            // Any nonzero count, including a negative one, makes the button clickable; only 0
            // disables it.
            loadingButton.isClickable = viewModel.totalResultCount != 0

            if (loadingButton.isClickable) {
                loadingButton.setEnabledBackground(R.drawable.ripple_palette_selector_transparent_background)
            } else {
                loadingButton.setDisabledBackground(R.drawable.ripple_disabled)
            }
        }
    }

    // endregion

    // region actions

    private fun onAdvertTypeChecked(checkBox: CheckBox) {
        // Taking focus from any price field happens before the type changes. An unchecked box
        // means no type is selected.
        view?.requestFocus()

        if (!checkBox.isChecked) {
            selectAdvertType(null, true)
        } else {
            selectAdvertType(checkBox.id, true)
        }
    }

    /**
     * The refresh flag matters only in the null branch: with false, the type and styles are left
     * as they are. In every case the menu is invalidated and a button-only refresh starts.
     */
    private fun selectAdvertType(id: Int?, refresh: Boolean) {
        requireBinding {
            when (id) {
                R.id.first_check_box -> {
                    viewModel.advertType = "NEW"
                    FiltersUtils.styleCheckedFilter(firstCheckBox, resources)
                    FiltersUtils.resetFilterCheckBox(thirdCheckBox, resources)
                    FiltersUtils.resetFilterCheckBox(secondCheckBox, resources)
                    logTrackingEvent("neuf", GTMHelper.getTouchBundle())
                }
                R.id.third_check_box -> {
                    viewModel.advertType = "USED"
                    FiltersUtils.styleCheckedFilter(thirdCheckBox, resources)
                    FiltersUtils.resetFilterCheckBox(firstCheckBox, resources)
                    FiltersUtils.resetFilterCheckBox(secondCheckBox, resources)
                    logTrackingEvent("occasion", GTMHelper.getTouchBundle())
                }
                R.id.second_check_box -> {
                    viewModel.advertType = "REFURBISHED"
                    FiltersUtils.styleCheckedFilter(secondCheckBox, resources)
                    FiltersUtils.resetFilterCheckBox(firstCheckBox, resources)
                    FiltersUtils.resetFilterCheckBox(thirdCheckBox, resources)
                    logTrackingEvent("reconditionne", GTMHelper.getTouchBundle())
                }
                else -> {
                    if (refresh) {
                        viewModel.advertType = "ALL"
                        FiltersUtils.resetFilterCheckBox(firstCheckBox, resources)
                        FiltersUtils.resetFilterCheckBox(thirdCheckBox, resources)
                        FiltersUtils.resetFilterCheckBox(secondCheckBox, resources)
                        logTrackingEvent("tout", GTMHelper.getTouchBundle())
                    }
                }
            }
            activity?.invalidateOptionsMenu()
            refreshAfterChange()
        }
    }

    /**
     * Resets the view model first so the full fetch, the menu rebuild and the title all see the
     * cleared state. Unless reset leaves active filters, onCreateMenu then inflates no clear-all
     * item.
     */
    private fun clearAllFilters() {
        requireBinding {
            viewModel.reset()
            FiltersUtils.resetFilterCheckBox(firstCheckBox, resources)
            FiltersUtils.resetFilterCheckBox(thirdCheckBox, resources)
            FiltersUtils.resetFilterCheckBox(secondCheckBox, resources)
            fetchFilters(false)
            activity?.invalidateOptionsMenu()
            updateActionBarTitle()
            logTrackingEvent("effacerTout", GTMHelper.getTouchBundle())
        }
    }

    // endregion

    // region tracking

    private fun logTrackingEvent(label: String, touchBundle: Bundle) {
        // Every event gets screen "filtres" added to its bundle. Events are dropped when the
        // fragment has no context.
        context?.let {
            touchBundle.putString("screen", "filtres")
            GTMHelper.logEvent(it, label, touchBundle)
        }
    }

    // endregion

    // region utils

    private fun updateActionBarTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.title = getToolbarTitle()
    }

    /**
     * Keeps the list visible and shows progress only on the results button, since
     * fetchFilters(true) skips the full loading screen.
     */
    private fun refreshAfterChange() {
        requireBinding {
            loadingButton.showLoading()
        }
        fetchFilters(true)
    }

    /**
     * The toolbar and views are set up before the bus subscription so handlers find the binding
     * ready. A fetch starts only when the view model has no items; otherwise the existing items
     * are shown unless a fetch is still loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)
        setupViews()
        subscribeToRxBus()

        // Initialize data.
        if (viewModel.isItemsEmpty()) {
            showLoading()
            fetchFilters(false)
        } else if (!loading) {
            hideLoading()
        }

        logTrackingEvent("affichage", GTMHelper.getScreenBundle())

        // Hides the results button while the keyboard is visible and shows it again when the
        // keyboard closes. The insets are returned unconsumed so other handlers still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insetsCompat ->
            val isImeVisible = insetsCompat.isVisible(WindowInsetsCompat.Type.ime())
            requireBinding {
                loadingButton.visibility = if (isImeVisible) View.GONE else View.VISIBLE
            }
            insetsCompat
        }
    }

    // endregion
}

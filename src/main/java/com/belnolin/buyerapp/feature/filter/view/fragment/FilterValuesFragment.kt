/*
 * Shows a list of category or filter values and sends the user's choice back to the target
 * fragment. newInstance packs the caller's choices into the arguments Bundle, and onCreate reads
 * them back under the same keys to build FilterValuesViewModel and the adapter. onViewCreated sets
 * up the list and subscribes to PMRxBusHelper click events. On the first load it shows the loader
 * and waits for the first valuesState emission. A value click updates the view model, delivers an
 * Intent through the target's onActivityResult and pops back to FiltersFragment, while a family
 * click opens a nested values screen.
 */
package com.belnolin.buyerapp.feature.filter.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentFilterValuesBinding
import com.belnolin.buyerapp.feature.filter.view.adapter.FilterValuesAdapter
import com.belnolin.buyerapp.feature.filter.view.event.FilterFamilyClickEvent
import com.belnolin.buyerapp.feature.filter.view.event.FilterValueClickEvent
import com.belnolin.buyerapp.feature.filter.viewmodel.FilterValuesViewModel
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersTypeEnum
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PopFragmentUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take

class FilterValuesFragment
    : ToolbarFragment<FragmentFilterValuesBinding>(),
        LoadingFlipperInterface {

    // Cleared, not disposed, in onDestroyView, so the same container can take the new subscription
    // when the view is created again.
    private val disposables = CompositeDisposable()
    // Both lateinit fields are set in onCreate; touching them earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var viewModel: FilterValuesViewModel
    private lateinit var adapter: FilterValuesAdapter

    companion object {
        private val TAG = FilterValuesFragment::class.java.name

        fun newInstance(
            filtersType: FiltersTypeEnum? = null,
            source: Any?,
            filterFamily: FilterValue? = null,
            filterSelectedLabel: String? = null,
            selectedCategories: List<Category>?,
            keyword: String? = null,
            sellerNavigationType: SellerNavigationTypeEnum? = null,
            sellerLogin: String? = null,
            advertsSelectionId: String? = null,
            selectedFilters: List<Filter>? = null,
            location: LocationAddress? = null,
            isMemoFiltering: Boolean
        ): FilterValuesFragment =
            FilterValuesFragment().apply {
                arguments = Bundle().apply {
                    // The three seller keys are written only when sellerNavigationType is
                    // non-null, so onCreate reads null for all of them otherwise.
                    sellerNavigationType?.let {
                        putSerializable("SELLER_NAVIGATION_TYPE", it)
                        putString("SELLER_LOGIN", sellerLogin)
                        putString("ADVERTS_SELECTION_ID", advertsSelectionId)
                    }
                    filtersType?.let {
                        // Only the ordinal is stored. When filtersType is null nothing is written,
                        // and Bundle.getInt in onCreate then returns 0, the same as the first enum
                        // entry's ordinal.
                        putInt("CATEGORY_TYPE", it.ordinal)
                    }
                    // Only FILTER mode treats source as a Filter. Any other type, null included,
                    // stores it as a Category. A source of the wrong class is stored as null
                    // because of the safe cast.
                    if (filtersType == FiltersTypeEnum.FILTER) {
                        putParcelable(
                            "FILTER", (source as? Filter)?.copy()
                        )
                        putString("FILTER_SELECTED_LABEL", filterSelectedLabel)
                        putParcelable("FILTER_FAMILY", filterFamily)
                    } else {
                        putParcelable("CATEGORY", source as? Category)
                    }
                    selectedCategories?.let {
                        // putParcelableArrayList takes an ArrayList, so any List is wrapped in a
                        // new one.
                        putParcelableArrayList("SELECTED_CATEGORIES", ArrayList(it))
                    }
                    putString("KEYWORD", keyword)
                    putBoolean("IS_MEMO_FILTERING", isMemoFiltering)
                    selectedFilters?.let {
                        putParcelableArrayList("SELECTED_FILTERS", ArrayList(it))
                    }
                    putParcelable("LOCATION", location)
                }
            }
    }

    //region Handle Event
    private fun handleFamilyClick(event: FilterFamilyClickEvent) {
        // Passes this screen's targetFragment to the nested screen, so the final pick there goes
        // straight to the original requester rather than back through this fragment.
        navigationManager.getFilters().openFilterValue(
            viewModel.findFilterValue(event.filterFamily.name),
            viewModel.getSelectedLabel(),
            viewModel.filter,
            targetFragment
        )
    }

    // Logs first, while viewModel.filterType still describes this screen.
    private fun handleValueClick(event: FilterValueClickEvent) {
        logChoiceEvent()
        viewModel.selectFilterValue(event.value)

        val intent = Intent()
        // The result key depends on the mode: "FILTER" carries the updated filter, and any other
        // mode carries searchParamCategory under its own key.
        if (viewModel.isFilterMode())
            intent.putExtra("FILTER", viewModel.filter)
        else
            intent.putExtra("EXTRA_SEARCH_PARAM_CATEGORY", viewModel.searchParamCategory)

        // Calls the target's onActivityResult directly with targetRequestCode; if there is no
        // target, the result is dropped but the pop still happens.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)

        navigationManager.popToFragmentTag(
            PopFragmentUtils.findFragmentTag(
                navigationManager,
                FiltersFragment.className
            ), false
        )
    }
    //endregion

    //region Observe State
    private fun fetchValues() {
        // Only the first valuesState emission is used, so later emissions never refresh the list.
        // withStateAtLeast defers the UI work until the fragment is at least STARTED. Any state
        // other than the three handled ones does nothing and leaves the loader showing.
        lifecycleScope.launch {
            viewModel.valuesState.take(1).first().let {
                withStateAtLeast(Lifecycle.State.STARTED) {
                    when (it) {
                        PMWsCallStateEnum.SUCCESS -> refreshList()
                        PMWsCallStateEnum.ERROR -> showErrorMessage()
                        PMWsCallStateEnum.DEPRECATED -> showDeprecatedMessage()
                        else -> {}
                    }
                }
            }
        }
    }
    //endregion

    //region Logic
    private fun setupRecyclerView() {
        requireBinding {
            recyclerView.adapter = this@FilterValuesFragment.adapter
            // A fresh decoration is added each time the view is created, which holds up only
            // because onCreateView inflates a new RecyclerView every time.
            recyclerView.addItemDecoration(BasicItemDecoration(context, LinearLayoutManager.VERTICAL))
        }
    }

    private fun subscribeToBus() {
        // The relay is shared, so every event on it arrives here. Events of any other type fall
        // through the when and are ignored.
        val disposable: Disposable = PMRxBusHelper
            .eventRelay
            .subscribe { event ->
                when (event) {
                    is FilterValueClickEvent -> handleValueClick(event)
                    is FilterFamilyClickEvent -> handleFamilyClick(event)
                }
            }

        disposables.add(disposable)
    }

    private fun showDeprecatedMessage() {
        // The message is shown before leaving, and the screen closes right after it.
        showLoginMessage(viewModel.errorMessage)
        navigationManager.handleBackPress(requireActivity())
    }

    private fun showErrorMessage() {
        // A failed load shows a generic notification and then leaves the screen, so no retry is
        // offered here.
        showNotification(
            getString(R.string.message_error),
            1,
            2750
        )
        // Leave the screen after a loading failure
        navigationManager.handleBackPress(requireActivity())
    }
    //endregion

    private fun refreshList() {
        // The selection is reset before the items are swapped, so the list renders without a stale
        // pick.
        viewModel.resetSelection()

        this.adapter.run {
            // toMutableList hands the adapter a new list, so the adapter does not edit the view
            // model's collection.
            updateItems(viewModel.values.toMutableList())
            notifyDataSetChanged()
        }

        // The loader stays up until the view model reports its values loaded.
        if (viewModel.isValuesLoaded) hideLoading()
    }

    override fun showLoading() {
        // The explicit super qualifier selects LoadingFlipperInterface's implementation rather
        // than any inherited from ToolbarFragment.
        super<LoadingFlipperInterface>.showLoading()
    }

    // Returns null once the view is destroyed, because binding is then null.
    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

    override fun hideLoading() {
        super<LoadingFlipperInterface>.hideLoading()
    }

    // filterType is the stored ordinal, so it is compared with each entry's ordinal. FILTER and
    // unknown types fall back to viewModel.title.
    override fun getToolbarTitle(): String = when (viewModel.filterType) {
        FiltersTypeEnum.CATEGORY.ordinal -> getString(R.string.filter_title_category)
        FiltersTypeEnum.SUB_CATEGORY.ordinal -> getString(R.string.filter_title_sub_cat)
        FiltersTypeEnum.SUB_CATEGORY_2.ordinal -> getString(R.string.filter_title_sub_cat_thirds)
        else -> viewModel.title
    }

    // This is the second path to hiding the loader. Whether the entry animation ends or the list
    // refresh runs, the loader is hidden as long as the values are loaded by then.
    override fun onAnimEnd() {
        viewModel.isAnimationEnded = true
        if (viewModel.isValuesLoaded) hideLoading()
    }

    private fun logChoiceEvent() {
        context?.let {
            // Only CATEGORY and SUB_CATEGORY produce an event; SUB_CATEGORY_2 and FILTER log
            // nothing.
            val eventTag = when (viewModel.filterType) {
                FiltersTypeEnum.CATEGORY.ordinal -> "choixCategorie"
                FiltersTypeEnum.SUB_CATEGORY.ordinal -> "choixSouscategorie"
                else -> null
            }
            eventTag?.let { tag ->
                GTMHelper.logEvent(it, tag, GTMHelper.getTouchBundle())
            }
        }
    }

    // Mirrors logChoiceEvent: only the two category levels send an "affichage" screen event, with
    // the screen name added to the bundle.
    private fun logScreenView() {
        context?.let {
            val screenName = when (viewModel.filterType) {
                FiltersTypeEnum.CATEGORY.ordinal -> "liste-categories"
                FiltersTypeEnum.SUB_CATEGORY.ordinal -> "sous-categorie"
                else -> null
            }
            screenName?.let { name ->
                val bundle = GTMHelper.getScreenBundle()
                bundle.putString("screen", name)
                GTMHelper.logEvent(it, "affichage", bundle)
            }
        }
    }

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentFilterValuesBinding = FragmentFilterValuesBinding.inflate(inflater)

        // findViewInBinding is given the new binding and TAG, and returns the root view for this
        // fragment.
        return findViewInBinding(binding, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)
        setupRecyclerView()
        subscribeToBus()
        logScreenView()

        // On a recreated view whose data already loaded, the fetch is skipped and the loader is
        // hidden at once, because fetchValues would otherwise wait for a new emission.
        if (viewModel.isInitialLoad) {
            this.showLoading()
            fetchValues()
            return
        }
        this.hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys must match those written in newInstance. Any key that was not written reads as
        // null here.
        val filter = arguments?.getParcelable<Filter>("FILTER")
        val filterFamily = arguments?.getParcelable<FilterValue>("FILTER_FAMILY")
        val filterSelectedLabel = arguments?.getString("FILTER_SELECTED_LABEL")
        val category = arguments?.getParcelable<Category>("CATEGORY")
        val categoryType = arguments?.getInt("CATEGORY_TYPE")
        val selectedCategories = arguments?.getParcelableArrayList<Category>("SELECTED_CATEGORIES")
        val keyword = arguments?.getString("KEYWORD")
        val selectedFilters = arguments?.getParcelableArrayList<Filter>("SELECTED_FILTERS")
        val location = arguments?.getParcelable<LocationAddress>("LOCATION")
        val sellerNavigationType =
            arguments?.getSerializable("SELLER_NAVIGATION_TYPE") as? SellerNavigationTypeEnum
        val sellerLogin = arguments?.getString("SELLER_LOGIN")
        val advertsSelectionId = arguments?.getString("ADVERTS_SELECTION_ID")
        // Defaults to false when the fragment has no arguments.
        val isMemoFiltering = arguments?.getBoolean("IS_MEMO_FILTERING") ?: false

        viewModel = FilterValuesViewModel(
            filter,
            filterFamily,
            filterSelectedLabel,
            category,
            categoryType,
            selectedCategories,
            keyword,
            selectedFilters,
            location,
            sellerNavigationType,
            sellerLogin,
            advertsSelectionId,
            isMemoFiltering
        )

        // The adapter starts with whatever values the view model holds now, possibly none, and is
        // refilled in refreshList.
        adapter = FilterValuesAdapter(viewModel.values.toMutableList())
    }

    override fun onDestroyView() {
        // The bus subscription and adapter are released before super tears the view down, so no
        // click event can reach a destroyed binding.
        disposables.clear()
        requireBinding {
            recyclerView.adapter = null
        }

        super.onDestroyView()
    }

    // The RootActivity drawer is disabled while this screen is started and enabled again in
    // onStop.
    override fun onStart() {
        super.onStart()

        (activity as? RootActivity)?.setDrawerEnabled(false)
    }

    // The drawer is enabled again before super.onStop, which balances the call in onStart.
    override fun onStop() {
        (activity as? RootActivity)?.setDrawerEnabled(true)

        super.onStop()
    }
    //endregion
}

/*
 * Lists shipping choices for the filters and reports the picked one to the fragment that opened
 * it. onCreate builds the view model from the arguments written by newInstance plus two string
 * resources, and fills the adapter with a copy of its values. Each new view binds the list,
 * subscribes to the event bus and flips to the values page, while onDestroyView clears the
 * subscription and detaches the adapter. Tapping a value returns it under "SHIPPING_FILTER" and
 * goes back; tapping a filter family logs a tracking event and opens the location filter instead.
 */
package com.belnolin.buyerapp.feature.filter.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentFilterValuesBinding
import com.belnolin.buyerapp.feature.filter.view.adapter.FilterValuesAdapter
import com.belnolin.buyerapp.feature.filter.view.event.FilterFamilyClickEvent
import com.belnolin.buyerapp.feature.filter.view.event.FilterValueClickEvent
import com.belnolin.buyerapp.feature.filter.viewmodel.ShippingFilterViewModel
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

class ShippingFilterFragment : ToolbarFragment<FragmentFilterValuesBinding>() {

    /* --- fields -------------------------------------------------------- */

    private lateinit var viewModel: ShippingFilterViewModel
    private lateinit var adapter: FilterValuesAdapter

    private val disposables = CompositeDisposable()

    /* --- getters-setters ----------------------------------------------- */

    override fun getToolbarTitle() = getString(R.string.where_it_s_your_favorite_shipping)

    /* --- methods ------------------------------------------------------- */

    private fun bindRecyclerView() {
        requireBinding { configureRecycler(this) }
    }

    private fun configureRecycler(binding: FragmentFilterValuesBinding) {
        with(binding.recyclerView) {
            // Inside with, a bare adapter would be the RecyclerView's own property, so the
            // fragment's field is qualified explicitly; the same holds for context below.
            adapter = this@ShippingFilterFragment.adapter
            addItemDecoration(BasicItemDecoration(this@ShippingFilterFragment.context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun subscribeToEvents() {
        // This runs on every onViewCreated and is cleared in onDestroyView, so recreated views
        // never stack subscriptions.
        disposables.add(PMRxBusHelper.eventRelay
            .subscribe { handleBusEvent(it) })
    }

    private fun handleBusEvent(event: Any) {
        // Events of any other type from the shared bus fall through and are ignored.
        when (event) {
            is FilterValueClickEvent -> returnResult(event)
            is FilterFamilyClickEvent -> openFilters()
        }
    }

    private fun clearRecyclerAdapter(binding: FragmentFilterValuesBinding) {
        binding.recyclerView.adapter = null
    }

    private fun openFilters() {
        logTrackingEvent("localisation", GTMHelper.getTouchBundle())
        // The geoloc screen is handed this fragment's target rather than this fragment, so its
        // address result goes to whoever opened the shipping list.
        navigationManager.getFilters().openGeolocFilter(viewModel.location, targetFragment)
    }

    private fun returnResult(event: FilterValueClickEvent) {
        val intent = Intent()
        intent.putExtra("SHIPPING_FILTER", event.value)
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)

        handleBackNavigation()
    }

    private fun showValues(binding: FragmentFilterValuesBinding) {
        // VALUES_VIEW_INDEX is 1, so the flipper shows its second child.
        binding.flipper.displayedChild = VALUES_VIEW_INDEX
    }

    private fun logTrackingEvent(event: String, bundle: Bundle) {
        // Nothing is logged while detached from a context; the caller's bundle is modified in
        // place by adding the screen key.
        context?.let {
            bundle.putString("screen", "filtres")
            GTMHelper.logEvent(it, event, bundle)
        }
    }

    /* --- overrides ----------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val firstValueLabel = getString(R.string.filters_all_shp)
        val location: LocationAddress? = arguments?.getParcelable("SELECTED_LOCATION")
        val values: ArrayList<Parcelable>? = arguments?.getParcelableArrayList("SHIPPING_VALUES")
        val selectedValue: String? = arguments?.getString("SELECTED_SHIPPING")

        viewModel = ShippingFilterViewModel(firstValueLabel, location, values, selectedValue, getString(R.string.location_address_title))

        // toMutableList builds a new list, so the adapter gets its own copy rather than the view
        // model's.
        val items = viewModel.getValues().toMutableList()
        adapter = FilterValuesAdapter(items)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentFilterValuesBinding.inflate(inflater)
        return initBinding(binding, TAG)
    }

    override fun onDestroyView() {
        // clear, not dispose, so the container can take the next view's subscription.
        disposables.clear()
        requireBinding { clearRecyclerAdapter(this) }
        super.onDestroyView()
    }

    override fun onStart() {
        // The drawer is switched off while this screen is started and back on in onStop; a host
        // that is not a RootActivity is left alone.
        super.onStart()
        (activity as? RootActivity)?.setDrawerEnabled(false)
    }

    override fun onStop() {
        (activity as? RootActivity)?.setDrawerEnabled(true)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)
        bindRecyclerView()
        subscribeToEvents()
        requireBinding { showValues(this) }
    }

    /* --- companion ----------------------------------------------------- */

    companion object {

        private val TAG = ShippingFilterFragment::class.java.name

        private const val VALUES_VIEW_INDEX = 1

        fun newInstance(
            location: LocationAddress?,
            values: List<Parcelable?>?,
            selectedValue: String?
        ): ShippingFilterFragment {
            val result = ShippingFilterFragment()

            val arguments = Bundle()
            arguments.putParcelable("SELECTED_LOCATION", location)
            // Absent values are left out of the bundle, so onCreate reads null. The list is copied
            // into an ArrayList because putParcelableArrayList takes that type.
            if(values != null) arguments.putParcelableArrayList("SHIPPING_VALUES", ArrayList(values))
            arguments.putString("SELECTED_SHIPPING", selectedValue)
            result.arguments = arguments
            return result
        }

    }

}

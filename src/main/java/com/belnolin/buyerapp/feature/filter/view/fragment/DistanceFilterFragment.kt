/*
 * Shows a list of distance labels and hands the tapped one back to the fragment that opened it.
 * onCreate builds the view model from a resource string array plus the current label argument, and
 * the adapter reads from that view model; both live as long as the fragment. Each new view binds
 * the list and subscribes to the shared event bus, and onDestroyView undoes both. A
 * DistanceLabelClickEvent from the bus becomes an OK result on the target fragment, and the screen
 * then navigates back.
 */
package com.belnolin.buyerapp.feature.filter.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentDistanceFilterBinding
import com.belnolin.buyerapp.feature.filter.view.adapter.DistanceFilterAdapter
import com.belnolin.buyerapp.feature.filter.view.event.DistanceLabelClickEvent
import com.belnolin.buyerapp.feature.filter.viewmodel.DistanceFilterViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

class DistanceFilterFragment : ToolbarFragment<FragmentDistanceFilterBinding>() {

    /* --- Fields -------------------------------------------------------- */

    private lateinit var viewModel: DistanceFilterViewModel
    private lateinit var adapter: DistanceFilterAdapter

    private val disposables = CompositeDisposable()

    /* --- Getters/Setters ----------------------------------------------- */

    override fun getToolbarTitle() = getString(R.string.filters_dist)

    /* --- Methods ------------------------------------------------------- */

    private fun createAdapter() {
        adapter = DistanceFilterAdapter(viewModel)
    }

    private fun subscribeToEvents() {
        // This runs on every onViewCreated. The subscription is cleared in onDestroyView, so a
        // recreated view does not leave two handlers reacting to one click.
        disposables.addAll(PMRxBusHelper.eventRelay.subscribe { handleBusEvent(it) })
    }

    private fun handleBusEvent(event: Any) {
        // The bus carries any event type; everything except DistanceLabelClickEvent is ignored
        // here.
        when (event) {
            is DistanceLabelClickEvent -> returnLabelResult(event)
        }
    }

    private fun bindRecyclerView() {
        requireBinding {
            filterList.adapter = adapter
            filterList.setHasFixedSize(true)
            filterList.addItemDecoration(BasicItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
    }

    private fun initViewModel() {
        val labels = resources.getStringArray(R.array.distance_filter_labels)
        // This is the same key newInstance writes; with no arguments the current label falls back
        // to an empty string.
        val label = arguments?.getString("DISTANCE_FILTER_LABEL") ?: ""
        viewModel = DistanceFilterViewModel(labels, label)
    }

    private fun clearRecyclerAdapter(binding: FragmentDistanceFilterBinding) {
        binding.filterList.adapter = null
    }

    private fun returnLabelResult(event: DistanceLabelClickEvent) {
        val intent = Intent()
        intent.putExtra("DISTANCE_FILTER_LABEL", event.label)
        // The result goes straight to the target fragment with its request code; with no target
        // the label is dropped, but the screen still navigates back.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        navigationManager.handleBackPress(requireActivity())
    }

    /* --- Overrides ----------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModel()
        createAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentDistanceFilterBinding.inflate(inflater)
        return initBinding(binding, TAG)
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable for the next subscribeToEvents
        // call.
        disposables.clear()
        // Detaching the adapter, which outlives the view, unhooks the old RecyclerView from it.
        requireBinding { clearRecyclerAdapter(this) }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)
        bindRecyclerView()
        subscribeToEvents()
    }

    /* --- Companion ----------------------------------------------------- */

    companion object {

        private val TAG = DistanceFilterFragment::class.java.name

        fun newInstance(label: String): DistanceFilterFragment {
            val fragment = DistanceFilterFragment()

            val arguments = Bundle()
            arguments.putString("DISTANCE_FILTER_LABEL", label)
            fragment.arguments = arguments
            return fragment
        }
    }

}

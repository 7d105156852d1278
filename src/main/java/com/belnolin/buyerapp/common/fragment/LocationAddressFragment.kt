/*
 * An address-picking screen that reacts to typing in a search field, bus click events and
 * view-model state streams by refreshing a shared list adapter. Text edits are debounced into
 * prediction searches, or fall back to reloading history when under three characters. Address,
 * place and around-me clicks set the view model's selection and source flag, and a successful
 * address state writes the chosen label back into the field quietly and hands the address to the
 * subclass. Rx subscriptions collected while the view exists are cleared when it is destroyed, and
 * the searchEnabled flag suppresses searches during programmatic text changes and while paused.
 */
package com.belnolin.buyerapp.common.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.LocationResultEvent
import com.belnolin.buyerapp.databinding.FragmentLocationAddressBinding
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.location.view.adapter.LocationAddressAdapter
import com.belnolin.buyerapp.location.view.event.AddressClickEvent
import com.belnolin.buyerapp.location.view.event.AroundMeClickEvent
import com.belnolin.buyerapp.location.view.event.PlaceClickEvent
import com.belnolin.buyerapp.location.view.event.RemoveLocationClickEvent
import com.belnolin.buyerapp.location.viewmodel.LocationAddressViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Subclasses supply showAddress and must assign viewModel and adapter before onViewCreated runs,
 * because setup binds the adapter and subscribes to view-model streams there.
 */
abstract class LocationAddressFragment :
    LocationFragment<FragmentLocationAddressBinding>() {

    protected lateinit var viewModel: LocationAddressViewModel
    protected lateinit var adapter: LocationAddressAdapter
    /**
     * While false, the text watcher skips cancelling, clearing and scheduling searches.
     */
    private var searchEnabled = true

    /**
     * Whether edits in the search field trigger a search.
     */
    protected val isSearchEnabled: Boolean
        get() = searchEnabled

    /**
     * Holds every Rx subscription and search request made while the view exists, so one clear() in
     * onDestroyView stops them all.
     */
    private val disposables = CompositeDisposable()

    abstract fun showAddress(address: LocationAddress, fromHistory: Boolean)

    private fun applySelectedAddress() {
        // Does nothing when no address is selected; otherwise the captured address stays usable
        // after clearSelection below.
        viewModel.selectedAddress?.let { address ->
            setSearchTextQuietly(address.label)
            viewModel.clearSelection()
            // fromHistory is passed as it is. It is true after an address click and false
            // after a place or around-me selection.
            showAddress(address, viewModel.fromHistory)
            adapter.notifyDataSetChanged()
        }
    }

    private fun showError() {
        viewModel.clearSelection()
        adapter.notifyDataSetChanged()
        showNotification()
    }

    /**
     * A null result or a result without a last location is reported as an error rather than found.
     */
    private fun onLocationResult(event: LocationResultEvent) {
        refreshFirstItem()
        val location = event.locationResult?.lastLocation
        if (location != null) {
            onLocationFound(location)
        } else {
            showLocationError()
        }
    }

    private fun retrieveHistory() {
        // Only the first state emitted is awaited; the adapter is touched only once the fragment
        // is at least STARTED, and only on success.
        lifecycleScope.launch {
            val state = viewModel.retrieveHistoryFlow(true)
                .take(1)
                .first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                if (state == PMWsCallStateEnum.SUCCESS) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun subscribeEvents() {
        // Events reach these handlers on the main thread because they touch the adapter and views;
        // event types not listed are ignored.
        disposables.add(
            PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                when (event) {
                    is AddressClickEvent -> onAddressClicked(event)
                    is AroundMeClickEvent -> onAroundMeClicked()
                    is PlaceClickEvent -> onPlaceClicked(event)
                    is RemoveLocationClickEvent -> onRemoveLocationClicked()
                    is LocationResultEvent -> onLocationResult(event)
                }
            }
        )
    }

    open fun subscribeViewModel() {
        // Both search outcomes refresh the list, so failed searches also redraw it.
        disposables.add(
            viewModel.getSearchState().observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
                if (state == PMWsCallStateEnum.SUCCESS || state == PMWsCallStateEnum.ERROR) {
                    adapter.notifyDataSetChanged()
                }
            }
        )
        disposables.add(
            viewModel.getAddressState().observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> applySelectedAddress()
                    PMWsCallStateEnum.ERROR -> showError()
                    else -> Unit
                }
            }
        )
    }

    open fun onAddressClicked(event: AddressClickEvent) {
        viewModel.fromHistory = true
        viewModel.selectedAddress = event.address
        viewModel.addToHistory(event.address)
        // The address is shown at once, without waiting for an address state from the view model.
        viewModel.selectedAddress?.let { showAddress(it, viewModel.fromHistory) }
    }

    open fun onAroundMeClicked() {
        viewModel.fromHistory = false
        // Clearing the text quietly avoids the watcher reloading history or clearing the selection
        // before the location request starts.
        setSearchTextQuietly(null)
        requestCurrentLocation()
    }

    /** The text is about to change: a place picked before no longer matches it. */
    protected open fun onSearchTextChanging() {
        viewModel.clearSelection()
    }

    open fun showLocationError() {
        val message = getString(R.string.location_error_message)
        showNotification(message, 1, 2750)
    }

    override fun refreshFirstItem() {
        super.refreshFirstItem()
        adapter.notifyItemChanged(0)
    }

    open fun onRemoveLocationClicked() = Unit

    open fun onPlaceClicked(event: PlaceClickEvent) {
        // Further place clicks are ignored while an index is already selected, so only one place
        // lookup runs at a time.
        if (viewModel.selectedIndex == null) {
            viewModel.fromHistory = false
            viewModel.selectedIndex = event.index
            adapter.notifyDataSetChanged()
            disposables.add(viewModel.selectPlaceById(event.placeId))
        }
    }

    protected fun setSearchTextQuietly(text: String?) {
        // The flag is set back to true afterwards, even if it was false before the call.
        searchEnabled = false
        requireBinding { setSearchText(text, this) }
        searchEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = initBinding(
        FragmentLocationAddressBinding.inflate(inflater),
        LocationAddressFragment::class.java.name
    )

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the container reusable when the view is recreated
        // and onViewCreated subscribes again.
        disposables.clear()
        // Detaching the adapter stops the RecyclerView from holding it after the view is gone.
        requireBinding { clearAdapter(this) }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        // Keeps text restored or changed while paused from starting searches.
        searchEnabled = false
    }

    override fun onResume() {
        super.onResume()
        requireBinding { focusSearchField(this) }
        toggleKeyboard()
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
        )
        searchEnabled = true
    }

    override fun onStart() {
        super.onStart()
        // The bottom bar stays hidden only while this fragment is started and comes back in
        // onStop.
        showBottomBar(false)
    }

    override fun onStop() {
        super.onStop()
        showBottomBar(true)
        adapter.notifyItemChanged(0)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initClearButton()
        initAdapter()
        initSearchFromToolbarListener()
        subscribeEvents()
        subscribeViewModel()
        // History is requested once the view exists, so an empty field first shows past addresses.
        retrieveHistory()
    }

    open fun initClearButton() {
        requireBinding { applyClearButton(this) }
    }

    protected open fun initAdapter() {
        requireBinding { applyAdapter(this) }
    }

    private fun initSearchFromToolbarListener() {
        requireBinding { setupSearchField(this) }
    }

    private fun applyClearButton(binding: FragmentLocationAddressBinding) = binding.locationGPS.setOnClickListener {
        // Clearing the text also passes through the text watcher, which at length 0 reloads
        // history when search is enabled.
        binding.location.text.clear()
        viewModel.clearSelection()
        adapter.notifyDataSetChanged()
    }

    private fun applyAdapter(binding: FragmentLocationAddressBinding) {
        binding.recyclerView.adapter = adapter
    }

    private fun setupSearchField(binding: FragmentLocationAddressBinding) {
        val handler = Handler()
        val runnable = Runnable { runSearch(binding) }
        // Removes any pending debounced search when the view is destroyed, so runSearch never runs
        // against a dead binding.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) handler.removeCallbacks(runnable)
        })
        binding.location.filters = arrayOf(
            // Rejects input containing surrogate characters or other symbols (e.g. emoji)
            InputFilter { source, start, end, _, _, _ ->
                for (index in start until end) {
                    val type = Character.getType(source[index])
                    if (type == Character.SURROGATE.toInt() ||
                        type == Character.OTHER_SYMBOL.toInt()
                    ) {
                        // Returning an empty string drops the whole inserted chunk, not only the
                        // offending character; returning null keeps it. For example, pasting "ab"
                        // with an emoji after it inserts nothing.
                        return@InputFilter ""
                    }
                }
                null
            }
        )
        binding.location.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                if (isSearchEnabled) {
                    // Cancelling the pending search on each edit makes the 300 ms delay restart.
                    // Typing "Par" and then "Pari" within 300 ms runs a single search, for "Pari".
                    handler.removeCallbacks(runnable)
                    onSearchTextChanging()
                }
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (isSearchEnabled) {
                    // Under three characters no search is scheduled; the list falls back to
                    // history and the stored query is reset.
                    if ((s?.length ?: 0) >= 3) {
                        handler.postDelayed(runnable, 300)
                        viewModel.clearSelection()
                    } else {
                        viewModel.clearSelection()
                        retrieveHistory()
                        viewModel.searchQuery = null
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun runSearch(binding: FragmentLocationAddressBinding) {
        // The text is read when the delayed runnable fires, so it searches the latest input rather
        // than the text at scheduling time.
        disposables.add(viewModel.searchPredictions(binding.location.text.toString()))
    }

    private fun clearAdapter(binding: FragmentLocationAddressBinding) {
        binding.recyclerView.adapter = null
    }

    private fun focusSearchField(binding: FragmentLocationAddressBinding) = binding.location.requestFocus()

    private fun setSearchText(
        value: String?,
        binding: FragmentLocationAddressBinding
    ) = binding.location.run {
        setText(value)
        // Puts the cursor after the last character of the new text.
        setSelection(text.length)
    }
}

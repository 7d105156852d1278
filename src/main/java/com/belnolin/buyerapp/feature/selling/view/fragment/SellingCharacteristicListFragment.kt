/*
 * Shows a searchable list of values for one selling attribute, built from fragment arguments.
 * newInstance packs the attribute, optional attributes, back-button flag and current selection
 * into a Bundle. onCreate reads them back to build the view model and an adapter seeded with the
 * view model's current filtered items. Typing in the search field toggles the clear button at
 * once, but filtering is debounced through a main-looper Handler that replaces the adapter's items
 * after 250 ms without typing. Back and close clicks are posted as events on PMRxBusHelper rather
 * than handled here.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentSellingCharacteristicListBinding
import com.belnolin.buyerapp.feature.selling.model.SellingSelectedAttribute
import com.belnolin.buyerapp.feature.selling.view.adapter.SellingCharacteristicListAdapter
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryBackClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryCloseClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingCharacteristicListViewModel
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * Fragment class for Attribute list with search
 */
class SellingCharacteristicListFragment : ToolbarFragment<FragmentSellingCharacteristicListBinding>() {
    companion object {
        private val TAG: String = SellingCharacteristicListFragment::class.java.name

        /**
         * The Bundle keys written here must match those read in onCreate and bindViews, or the
         * values silently come back null or false.
         */
        fun newInstance(
            attribute: SellingAttribute? = null,
            optionalAttributes: List<SellingAttribute>? = null,
            backButtonVisible: Boolean,
            selectedAttribute:SellingSelectedAttribute?=null
        ) =
            SellingCharacteristicListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ATTRIBUTE", attribute)
                    // A null list is stored as an empty ArrayList, so onCreate sees an empty list
                    // rather than null for fragments made here.
                    putParcelableArrayList("OPTIONAL_ATTRIBUTES", ArrayList(optionalAttributes ?: emptyList()))
                    putBoolean("IS_BACK_BUTTON_VISIBLE", backButtonVisible)
                    putParcelable("SELECTED_ATTRIBUTE",selectedAttribute)

                }
            }

    }

    private lateinit var viewModel: SellingCharacteristicListViewModel
    private lateinit var adapter: SellingCharacteristicListAdapter
    private val disposables = CompositeDisposable()
    /**
     * Bound to the main looper, so the debounced filter runnable runs on the UI thread, where
     * touching the adapter is allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val textWatcher: TextWatcher = object : TextWatcher {
        private val delayMillis = 250L
        // Holds the last scheduled filter run; it starts as an empty Runnable so the first
        // removeCallbacks has a non-null target.
        private var pendingUpdate: Runnable = Runnable { }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Trimmed, so a query of only spaces counts as empty and hides the clear button.
            val query = s.toString().trim()

            // Remove any previously scheduled updates
            handler.removeCallbacks(pendingUpdate)

            // Show/hide clear button
            if (query.isNotEmpty()) {
                viewModel.setSearchActive(true)
                requireBinding {
                    secondImage.visibility = View.VISIBLE
                }
            } else {
                viewModel.setSearchActive(false)
                requireBinding {
                    secondImage.visibility = View.GONE
                }
            }

            // Schedule new update after the delay
            pendingUpdate = Runnable {
                viewModel.filter(query)
                // toList hands the adapter a snapshot, and notifyDataSetChanged redraws the whole
                // list since no finer change set is known.
                adapter.setItems(viewModel.getFilteredItems().toList())
                adapter.notifyDataSetChanged()
            }
            handler.postDelayed(pendingUpdate, delayMillis)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieve attribute, selected attribute and optional attributes from arguments
        val attribute = arguments?.getParcelable<SellingAttribute>("ATTRIBUTE")
        val selectedAttribute = arguments?.getParcelable<SellingSelectedAttribute>("SELECTED_ATTRIBUTE")
        val optionalAttributes = arguments?.getParcelableArrayList<SellingAttribute>("OPTIONAL_ATTRIBUTES")

        // Any of the three values may be null when the arguments are missing or lack a key.
        viewModel = SellingCharacteristicListViewModel(attribute, selectedAttribute, optionalAttributes)
        // The adapter is created once, before any view exists, so it outlives view recreation and
        // is reattached in bindViews.
        adapter = SellingCharacteristicListAdapter(viewModel.getFilteredItems().toList(), attribute?.hashKey, selectedAttribute?.value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSellingCharacteristicListBinding.inflate(inflater), TAG)

    override fun onDestroyView() {
        // Detaches the watcher and adapter from the old views, because the fragment keeps both
        // across view recreation.
        requireBinding { unbindViews(this) }
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    /**
     * Setup views
     */
    private fun setupViews() {
        requireBinding {
            bindViews(this)
        }
    }

    /**
     * Bind views
     */
    private fun bindViews(binding: FragmentSellingCharacteristicListBinding) {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        // Determine back button visibility from the arguments
        val isBackButtonVisible = arguments?.getBoolean("IS_BACK_BUTTON_VISIBLE") == true
        if (isBackButtonVisible) {
            binding.firstImage.visibility = View.VISIBLE
        } else {
            binding.firstImage.visibility = View.GONE
        }

        // Set attribute label
        val attributeLabel = viewModel.getAttribute()?.label
        attributeLabel?.let {
            binding.titleText.text = it
        } ?: run {
            binding.editText.visibility = View.GONE
        }

    }

    /**
     * On back click
     */
    private fun onBackClick() {
        // Navigation is left to whatever listens for this event on the bus.
        PMRxBusHelper.postEvent(SellingCategoryBackClickEvent())
    }

    /**
     * Unbind views
     */
    private fun unbindViews(binding: FragmentSellingCharacteristicListBinding) {
        binding.editText.removeTextChangedListener(textWatcher)
        binding.recyclerView.adapter = null // Clean up adapter
    }

    /**
     * Setup listeners
     */
    private fun setupListeners() {
        requireBinding {
            bindListeners(this)
        }
    }

    /**
     * Bind listeners
     */
    private fun bindListeners(binding: FragmentSellingCharacteristicListBinding) {
        binding.thirdImage.setOnClickListener { onCloseClick(it) }

        binding.firstImage.setOnClickListener { onBackButtonClick(it) }

        // Clearing the text fires afterTextChanged with an empty query, which hides the clear
        // button and schedules a filter run with an empty query.
        binding.secondImage.setOnClickListener { clearSearch(binding, it) }

        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            onSearchFocusChanged(binding, hasFocus)
        }
        // Add a TextWatcher to monitor input changes
        binding.editText.addTextChangedListener(textWatcher)

        binding.editText.setOnEditorActionListener { v, actionId, _ ->
            onEditorAction(binding, v, actionId)
        }


    }

    private fun onCloseClick(view: View) {
        PMRxBusHelper.postEvent(SellingCategoryCloseClickEvent())
    }

    private fun onBackButtonClick(view: View) {
        onBackClick()
    }


    private fun clearSearch(binding: FragmentSellingCharacteristicListBinding, view: View) {
        binding.editText.text?.clear()

    }

    private fun onSearchFocusChanged(binding: FragmentSellingCharacteristicListBinding, hasFocus: Boolean) {
        // The clear button shows on focus only while a search is active, so focusing an empty
        // field never shows it; losing focus always hides it.
        if (hasFocus && viewModel.isSearchActive()) {
            binding.secondImage.visibility = View.VISIBLE
        } else {
            binding.secondImage.visibility = View.GONE
        }
    }

    /**
     * Done only clears focus, which also hides the clear button through the focus listener.
     * Returning false leaves the action to default handling as well.
     */
    private fun onEditorAction(binding: FragmentSellingCharacteristicListBinding, v: TextView, actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            binding.editText.clearFocus()
        }
        return false
    }
}

/*
 * Shows a titled list of parcelable items from fragment arguments and opens an item's URL when it
 * is clicked. newInstance stores the title, the optional list and a format number in the
 * arguments. onCreate turns them into an ItemsViewModel, which supplies both the toolbar title and
 * the ItemsAdapter. Each created view binds the adapter and subscribes to the PMRxBusHelper relay
 * on the main thread, and onDestroyView releases both again.
 */
package com.belnolin.buyerapp.feature.category.view.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentItemsBinding
import com.belnolin.buyerapp.feature.category.view.adapter.ItemsAdapter
import com.belnolin.buyerapp.feature.category.view.event.ItemClickEvent
import com.belnolin.buyerapp.feature.category.viewmodel.ItemsViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

class ItemsFragment : ToolbarFragment<FragmentItemsBinding>() {

    private lateinit var viewModel: ItemsViewModel
    private lateinit var adapter: ItemsAdapter

    private val disposables = CompositeDisposable()

    companion object {
        private const val ELEMENTS_KEY = "ELEMENTS"
        private const val FORMAT_KEY = "FORMAT"
        private const val TITLE_KEY = "TITLE"

        fun newInstance(title: String?, list: List<Parcelable>?, format: Int) = ItemsFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE_KEY, title)
                // A null list is simply not stored, so the view model later receives null for it.
                list?.let { putParcelableArrayList(ELEMENTS_KEY, ArrayList(it)) }
                putInt(FORMAT_KEY, format)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = arguments?.getString(TITLE_KEY)
        viewModel = ItemsViewModel(
            title,
            arguments?.getParcelableArrayList(ELEMENTS_KEY),
            arguments?.getInt(FORMAT_KEY) ?: 1,
        )
        adapter = ItemsAdapter(viewModel)
    }

    /**
     * This reads the lateinit view model, so it works only once onCreate has run. A null title is
     * shown as an empty string.
     */
    override fun getToolbarTitle() = viewModel.title.orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentItemsBinding.inflate(inflater)
        return initBinding(binding, ItemsFragment::class.java.name)
    }

    override fun onDestroyView() {
        // The composite is cleared, not disposed, so the next view's subscription can be added to
        // it again.
        disposables.clear()
        // The adapter outlives the view, so it is detached from the list being destroyed.
        requireBinding(::clearAdapter)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)

        setupAdapter()
        subscribeToBus()
    }

    private fun setupAdapter() {
        requireBinding(::bindAdapter)
    }

    private fun bindAdapter(binding: FragmentItemsBinding) {
        with(binding) {
            itemsList.adapter = adapter
            itemsList.setHasFixedSize(true)
        }
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    onRxEvent(event)
                },
        )
    }

    private fun onRxEvent(event: Any) {
        // Every event type except ItemClickEvent falls through and is ignored.
        when (event) {
            is ItemClickEvent -> openItemUrl(event)
        }
    }

    private fun clearAdapter(binding: FragmentItemsBinding) {
        binding.itemsList.adapter = null
    }

    private fun openItemUrl(event: ItemClickEvent) {
        // Nothing is opened when the event carries no URL or when webManager is null.
        event.url?.let { url ->
            webManager?.openUrl(
                url = url,
                fManager = parentFragmentManager,
            )
        }
    }
}

/*
 * Shows the pick-up stores for one advert around an address and lets the user reserve in one. The
 * arguments built by getInstance feed a ClickAndCollectMapViewModel made once per fragment
 * instance, and the views only read the stores back from it. Taps on list rows arrive over the Rx
 * bus as StoreClickedEvent; each one fetches that store's details and swaps the list sheet for the
 * details sheet. Reserving starts the cart call, and its states come back through the view model's
 * state subject to onCartState.
 */
package com.belnolin.buyerapp.feature.clickandcollect.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentClickAndCollectMapBinding
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.databinding.ItemPickUpStoreBottomSheetBinding
import com.belnolin.buyerapp.feature.clickandcollect.view.adapter.StoreDetailsAdapter
import com.belnolin.buyerapp.feature.clickandcollect.view.event.StoreClickedEvent
import com.belnolin.buyerapp.feature.clickandcollect.view.holder.AllStoresBottomSheetViewHolder
import com.belnolin.buyerapp.feature.clickandcollect.viewmodel.ClickAndCollectMapViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The click and collect stores around an address: the list of stores (numbered as their pins),
 * then a store's details and opening hours; reserving in a store adds the advert to the cart with
 * that pick-up store and hands the cart result back to the target (request 160).
 */
class ClickAndCollectMapFragment : PMFragment<FragmentClickAndCollectMapBinding>() {

    companion object {
        /**
         * Each argument goes under its own key, which onCreate reads back. productTypeCode is
         * stored only when not null, so an absent key is how onCreate gets null back rather than
         * 0.
         */
        fun getInstance(
            itemId: Long,
            latitude: Double,
            longitude: Double,
            address: String,
            itmSourceCode: ItmSourceCodeEnum,
            productTypeCode: Int?,
            isOneHourRetrieval: Boolean,
            categories: List<String>?,
            isEshop: Boolean
        ) = ClickAndCollectMapFragment().apply {
            arguments = Bundle().apply {
                putLong("ITEM_ID", itemId)
                putDouble("LATITUDE", latitude)
                putDouble("LONGITUDE", longitude)
                putString("ADDRESS", address)
                putSerializable("ITM_SOURCE_CODE", itmSourceCode)
                productTypeCode?.let { putInt("QUANTITY", it) }
                putBoolean("FILTER_OFFERS", isOneHourRetrieval)
                putStringArrayList("VARIANT_IDS", categories?.let { ArrayList(it) })
                putBoolean("IS_FROM_ADVERT_PAGE", isEshop)
            }
        }
    }

    private lateinit var viewModel: ClickAndCollectMapViewModel
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every read falls back: 0 for the id and coordinates, an empty address,
        // ItmSourceCodeEnum.DEFAULT, a null productTypeCode and false flags.
        val args = arguments ?: Bundle()
        // The view model outlives each view because it is made here, though every onViewCreated
        // still loads the stores again.
        viewModel = ClickAndCollectMapViewModel(
            itemId = args.getLong("ITEM_ID"),
            latitude = args.getDouble("LATITUDE"),
            longitude = args.getDouble("LONGITUDE"),
            address = args.getString("ADDRESS").orEmpty(),
            itmSourceCode = (args.getSerializable("ITM_SOURCE_CODE") as? ItmSourceCodeEnum) ?: ItmSourceCodeEnum.DEFAULT,
            productTypeCode = if (args.containsKey("QUANTITY")) args.getInt("QUANTITY") else null,
            isOneHourRetrieval = args.getBoolean("FILTER_OFFERS"),
            categories = args.getStringArrayList("VARIANT_IDS"),
            isEshop = args.getBoolean("IS_FROM_ADVERT_PAGE")
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClickAndCollectMapBinding.inflate(inflater, container, false), javaClass.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            allStoresSheet.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            allStoresSheet.recyclerView.adapter = StoresAdapter()
            storeDetailsSheet.servicesList.layoutManager = LinearLayoutManager(requireContext())
            // The details sheet stays hidden until showStore has fetched a store, and the close
            // icon brings the list back.
            storeDetailsSheet.root.visibility = View.GONE
            storeDetailsSheet.closeImage.setOnClickListener { showStoreList() }
            storeDetailsSheet.clickAndCollectCta.label.setText(R.string.click_and_collect_reserve)
            storeDetailsSheet.clickAndCollectCta.root.setOnClickListener { reserve() }
        }
        // Both subscriptions belong to the view: onDestroyView clears them, and each new view
        // subscribes again. Negative positions are dropped here, and positions past the list are
        // dropped in showStore.
        disposables.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            if (event is StoreClickedEvent && event.position >= 0) showStore(event.position)
        })
        disposables.add(viewModel.getStateSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(::onCartState))
        loadStores()
    }

    override fun onDestroyView() {
        // Unlike dispose, clear leaves the CompositeDisposable usable, which the next
        // onViewCreated needs.
        disposables.clear()
        super.onDestroyView()
    }

    private fun loadStores() {
        binding?.loadingOverlay?.visibility = View.VISIBLE
        // Only the first state the flow emits is used. The binding is read again after the call
        // because the view may have gone meanwhile, and in that case nothing is touched.
        lifecycleScope.launch {
            val state = viewModel.fetchPickUpStores().first()
            val binding = binding ?: return@launch
            binding.loadingOverlay.visibility = View.GONE
            if (state == PMWsCallStateEnum.SUCCESS) {
                val count = viewModel.getPickUpStoreCount()
                // The count is both the plural quantity and the first format argument, with the
                // address as the second; for example, 1 store picks the singular form.
                binding.storeCountText.text =
                    resources.getQuantityString(R.plurals.click_and_collect_store_count, count, count, viewModel.getAddress())
                // The adapter reads the view model on every call, so a full refresh is enough to
                // show the new list.
                binding.allStoresSheet.recyclerView.adapter?.notifyDataSetChanged()
            } else {
                showMessage(viewModel.errorMessage ?: getString(R.string.global_error))
            }
        }
    }

    private fun showStore(position: Int) {
        if (position >= viewModel.getPickUpStoreCount()) return
        viewModel.setSelectedIndex(position)
        // Distance and end time are copied from the tapped row before the details call, so the
        // details sheet shows the same values as that row.
        viewModel.setDistance(viewModel.getDistanceAt(position))
        viewModel.setOpeningTime(viewModel.getEndTimeAt(position))
        lifecycleScope.launch {
            val state = viewModel.fetchPickUpStoreDetails(position).first()
            val binding = binding ?: return@launch
            if (state != PMWsCallStateEnum.SUCCESS) {
                showMessage(viewModel.errorMessage ?: getString(R.string.global_error))
                return@launch
            }
            with(binding.storeDetailsSheet) {
                titleText.text = viewModel.getStoreName()
                // Blank parts are dropped. With an empty address2 the text is address1 and "zip
                // city" on two lines; with neither zip nor city, the lone space is blank and is
                // dropped too.
                addressText.text = listOf(viewModel.getAddress1(), viewModel.getAddress2(), "${viewModel.getZip()} ${viewModel.getCity()}")
                    .filter { it.isNotBlank() }.joinToString("\n")
                distanceText.text = viewModel.getDistance()
                hoursText.text = viewModel.getOpeningTime()
                servicesList.adapter = StoreDetailsAdapter(viewModel)
                root.visibility = View.VISIBLE
            }
            binding.allStoresSheet.root.visibility = View.GONE
        }
    }

    private fun showStoreList() {
        binding?.storeDetailsSheet?.root?.visibility = View.GONE
        binding?.allStoresSheet?.root?.visibility = View.VISIBLE
    }

    private fun reserve() {
        // This only starts the call; its result reaches onCartState through the state subject. The
        // disposable is kept so that clearing the view also disposes a pending call.
        disposables.add(viewModel.addToCart())
    }

    private fun onCartState(state: PMWsCallStateEnum) {
        // Only SUCCESS, ERROR and BAD_PARAMETERS act; any other state, CANCEL included, changes
        // nothing here.
        when (state) {
            PMWsCallStateEnum.SUCCESS -> {
                // The cart is saved and the result is sent to the target fragment, with request
                // 160 and extra CART_RESULT, before anything is popped. When the target or its tag
                // is null, one fragment is popped instead.
                viewModel.setAddedToCart(true)
                CartHelper.saveCart(viewModel.getCartResult()?.cart)
                targetFragment?.onActivityResult(160, Activity.RESULT_OK,
                    Intent().putExtra("CART_RESULT", viewModel.getCartResult()))
                // back to the screen that asked (the address screen between them closes too)
                targetFragment?.tag?.let { navigationManager.popToFragmentTag(it, false) } ?: navigationManager.popFragment()
            }
            PMWsCallStateEnum.ERROR, PMWsCallStateEnum.BAD_PARAMETERS ->
                showMessage(viewModel.errorMessage ?: getString(R.string.global_error))
            else -> Unit
        }
    }

    /**
     * Holds no data of its own: the count and rows come from the view model at bind time. Each
     * row's holder posts StoreClickedEvent, which onViewCreated turns into showStore.
     */
    private inner class StoresAdapter : RecyclerView.Adapter<AllStoresBottomSheetViewHolder>() {
        override fun getItemCount(): Int = viewModel.getPickUpStoreCount()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AllStoresBottomSheetViewHolder(
            ItemPickUpStoreBottomSheetBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: AllStoresBottomSheetViewHolder, position: Int) =
            holder.bind(viewModel.getPickUpStores()[position])
    }
}

/*
 * Address-search screen for click and collect. It turns a typed address, a history entry or the
 * device location into a call that opens the click-and-collect map. The values packed by
 * newInstance are unpacked in onCreate into a ClickAndCollectAddressViewModel. The map calls pass
 * that view model's fields on as they are, and the same view model supplies the isEshop tracking
 * value. Its handlers cast viewModel to that type, so they rely on onCreate having run first. The
 * screen display, history picks, geolocation and suggestion taps each send a tracking event tagged
 * with this screen's name.
 */
package com.belnolin.buyerapp.feature.clickandcollect.view.fragment

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.LocationAddressFragment
import com.belnolin.buyerapp.databinding.FragmentLocationAddressBinding
import com.belnolin.buyerapp.feature.clickandcollect.viewmodel.ClickAndCollectAddressViewModel
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.location.view.adapter.LocationAddressAdapter
import com.belnolin.buyerapp.location.view.event.PlaceClickEvent
import com.belnolin.buyerapp.tracking.GTMHelper

class ClickAndCollectAddressFragment : LocationAddressFragment() {

    companion object {

        private val TAG = ClickAndCollectAddressFragment::class.java.name

        /**
         * productTypeCode and categories are stored only when non-null, which lets onCreate tell a
         * missing code apart from 0. Categories are copied into an ArrayList because that is the
         * list type putStringArrayList accepts.
         */
        fun newInstance(advertId: Long, itmSourceCode: ItmSourceCodeEnum, productTypeCode: Int?, isOneHourRetrieval: Boolean,
                        categories: List<String>?, isEshop: Boolean): ClickAndCollectAddressFragment {
            val fragment = ClickAndCollectAddressFragment()
            val bundle = Bundle().apply {
                putLong("advertId", advertId)
                putSerializable("ITM_SOURCE_CODE", itmSourceCode)
                productTypeCode?.let { putInt("PRD_TYPE_CODE", it) }
                putBoolean("IS_ONE_HOUR_RETRIEVAL", isOneHourRetrieval)
                categories?.let { putStringArrayList("CATEGORIES", ArrayList(it)) }
                putBoolean("IS_ESHOP", isEshop)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Keeps the base clear-button setup and also wires the magnifier-glass icon.
     */
    override fun initClearButton() {
        super.initClearButton()

        requireBinding {
            bindClickListener(this@ClickAndCollectAddressFragment, this@requireBinding)
        }
    }

    private fun bindClickListener(fragment: ClickAndCollectAddressFragment, binding: FragmentLocationAddressBinding) =
            binding.magnifierGlass.setOnClickListener { onLocateClick(fragment, it) }

    /**
     * The keyboard is hidden at once, and navigation is posted to run 100 ms later on the current
     * thread's looper.
     */
    private fun onLocateClick(fragment: ClickAndCollectAddressFragment, view: View) {
        fragment.hideKeyboard()
        Handler().postDelayed({ navigateToStores(fragment) }, 100)
    }

    /**
     * Tapping the magnifier glass does not start a search. It asks the navigation manager to
     * handle a back press for the host activity.
     */
    private fun navigateToStores(fragment: ClickAndCollectAddressFragment) {
        fragment.navigationManager.handleBackPress(fragment.requireActivity())
    }

    override fun initAdapter() {
        super.initAdapter()
        requireBinding {
            setupRecyclerView(this@ClickAndCollectAddressFragment, this)
        }
    }

    private fun setupRecyclerView(fragment: ClickAndCollectAddressFragment, binding: FragmentLocationAddressBinding) =
            binding.recyclerView.apply {
                // Adds a BasicItemDecoration, built with the activity and 1, on top of whatever
                // the base adapter setup does.
                addItemDecoration(BasicItemDecoration(fragment.activity, 1))
            }

    /**
     * Runs when an address is chosen, and only picks from history log "historique". The search
     * text is set quietly, and the map then opens at the address coordinates. A null label is sent
     * as an empty string.
     */
    override fun showAddress(address: LocationAddress, fromHistory: Boolean) {
        if (fromHistory) {
            logTrackingEvent("historique", GTMHelper.getTouchBundle())
        }
        setSearchTextQuietly(address.label)
        navigationManager.getClickAndCollect().openClickAndCollectMap(viewModel.userId, address.latitude, address.longitude,
                address.label.orEmpty(), (viewModel as ClickAndCollectAddressViewModel).itmSourceCode,
                (viewModel as ClickAndCollectAddressViewModel).productTypeCode,
                (viewModel as ClickAndCollectAddressViewModel).isOneHourRetrieval,
                (viewModel as ClickAndCollectAddressViewModel).categories,
                (viewModel as ClickAndCollectAddressViewModel).isEshop, targetFragment)
    }

    /**
     * Keeps the base around-me behaviour and adds a "geoloc" tracking event.
     */
    override fun onAroundMeClicked() {
        super.onAroundMeClicked()
        logTrackingEvent("geoloc", GTMHelper.getTouchBundle())
    }

    /**
     * Keeps the base suggestion handling and adds a "suggestAddress" tracking event.
     */
    override fun onPlaceClicked(event: PlaceClickEvent) {
        super.onPlaceClicked(event)
        logTrackingEvent("suggestAddress", GTMHelper.getTouchBundle())
    }

    /**
     * Send a tracking event indicating which action the user took
     * @param behavior a string describing the action (e.g. "affichage", "historique", etc.)
     */
    private fun logTrackingEvent(behavior: String, bundle: Bundle) {
        // Nothing is logged while the fragment has no context. The bundle it is given is changed
        // in place with the screen and isEshop keys.
        context?.let {
            bundle.putString("screen", "click-and-collect-recherche")
            // The "isEshop" value comes from the view model, not from the IS_ESHOP argument
            // directly.
            bundle.putString("isEshop", (viewModel as ClickAndCollectAddressViewModel).isEshop.toString())
            GTMHelper.logEvent(it, behavior, bundle)
        }
    }

    /**
     * A device fix opens the map at its coordinates, using the localized my-location string as the
     * label in place of an address label.
     */
    override fun onLocationFound(location: Location) {
        navigationManager.getClickAndCollect().openClickAndCollectMap(viewModel.userId, location.latitude,
                location.longitude, getString(R.string.my_location),
                (viewModel as ClickAndCollectAddressViewModel).itmSourceCode,
                (viewModel as ClickAndCollectAddressViewModel).productTypeCode,
                (viewModel as ClickAndCollectAddressViewModel).isOneHourRetrieval,
                (viewModel as ClickAndCollectAddressViewModel).categories,
                (viewModel as ClickAndCollectAddressViewModel).isEshop, targetFragment)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without arguments, advertId falls back to 0.
        val advertId = arguments?.getLong("advertId") ?: 0L
        // If the source code is missing or has the wrong type, the cast gives null and DEFAULT is
        // used.
        val itmSourceCode = arguments?.getSerializable("ITM_SOURCE_CODE") as? ItmSourceCodeEnum
                ?: ItmSourceCodeEnum.DEFAULT
        // Bundle.getInt returns 0 for a missing key, so the key is checked first and a missing key
        // yields null.
        val prdTypeCode = arguments?.takeIf { it.containsKey("PRD_TYPE_CODE") }?.getInt("PRD_TYPE_CODE")
        val isOneHourRetrieval = arguments?.getBoolean("IS_ONE_HOUR_RETRIEVAL") ?: false
        val categories = arguments?.getStringArrayList("CATEGORIES")
        val isEshop = arguments?.getBoolean("IS_ESHOP") ?: false
        // The view model is built only after every argument has been read. The address adapter
        // then shares this same instance.
        viewModel = ClickAndCollectAddressViewModel(advertId, itmSourceCode, prdTypeCode, isOneHourRetrieval,
                categories, isEshop)
        adapter = LocationAddressAdapter(viewModel)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The display event uses the screen bundle, while user actions use the touch bundle, and
        // it is sent each time the view is created.
        logTrackingEvent("affichage", GTMHelper.getScreenBundle())
    }
}

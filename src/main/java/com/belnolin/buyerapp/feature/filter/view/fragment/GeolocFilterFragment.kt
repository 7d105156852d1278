/*
 * Reuses the shared location-address screen as a picker for the location filter. There are three
 * ways to settle on a location: picking an address, removing the location, or getting a device
 * location fix. Each ends in returnAddress, which sends the address (null for removal) as an OK
 * result to the target fragment and pops back to the filters screen. onCreate swaps in its own
 * view model, seeded from the address argument, and an adapter over it.
 */
package com.belnolin.buyerapp.feature.filter.view.fragment

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.LocationAddressFragment
import com.belnolin.buyerapp.databinding.FragmentLocationAddressBinding
import com.belnolin.buyerapp.feature.filter.viewmodel.GeolocFilterViewModel
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.location.view.adapter.LocationAddressAdapter
import com.belnolin.buyerapp.util.PopFragmentUtils

class GeolocFilterFragment : LocationAddressFragment() {

    /* --- Methods ------------------------------------------------------- */

    private fun setupConfirmButton(binding: FragmentLocationAddressBinding) {
        binding.validation.setOnClickListener { view -> onConfirmClicked(view) }
        binding.validation.visibility = View.VISIBLE
    }

    /**
     * This only navigates back; no result is sent to the target fragment on this path.
     */
    private fun onConfirmClicked(view: View?) {
        navigationManager.handleBackPress(requireActivity())
    }

    private fun returnAddress(address: LocationAddress?) {
        // return address to target
        val intent = Intent()
        intent.putExtra("locationAddress", address)
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        // pop back to the filters fragment
        val tag = PopFragmentUtils.findFragmentTag(navigationManager, FiltersFragment.className)
        // The tag is looked up by the filters fragment's class name, so the pop lands on that
        // screen rather than just one step back.
        navigationManager.popToFragmentTag(tag, false)
    }

    override fun initClearButton() {
        super.initClearButton()

        // Once the base clear button is set up, the confirm button is wired and made visible.
        requireBinding { setupConfirmButton(this) }
    }

    override fun showAddress(address: LocationAddress, fromHistory: Boolean) {
        returnAddress(address)
    }

    public override fun onRemoveLocationClicked() {
        super.onRemoveLocationClicked()
        returnAddress(null)
    }

    override fun onLocationFound(location: Location) {
        val label = getString(R.string.swipe_products_near_me_button)
        // The label comes from a string resource rather than a looked-up address; only the
        // coordinates come from the fix.
        val address = LocationAddress(label, null, location.latitude, location.longitude)
        returnAddress(address)
    }

    /* --- Overrides ----------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = GeolocFilterViewModel(locationAddress = arguments?.getParcelable("locationAddress"))
        adapter = LocationAddressAdapter(viewModel)
    }

    /* --- Companion ----------------------------------------------------- */

    companion object {

        private val TAG = GeolocFilterFragment::class.java.name

        fun newInstance(address: LocationAddress?): GeolocFilterFragment {
            val fragment = GeolocFilterFragment()

            val arguments = Bundle()
            arguments.putParcelable("locationAddress", address)
            fragment.arguments = arguments
            return fragment
        }
    }

}

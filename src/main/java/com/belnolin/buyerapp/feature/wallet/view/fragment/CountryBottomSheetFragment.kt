/*
 * Shows a bottom sheet listing the countries passed in its arguments and returns the chosen one to
 * the target fragment. newInstance stores the list under COUNTRY_DATA. onCreate wraps it in
 * CountryBottomSheetViewModel and builds the CountryAdapter before any view exists, so
 * onViewCreated can attach it. A choice does not come back from the adapter directly: it arrives
 * as a CountrySelectedEvent on the shared PMRxBusHelper relay, which the sheet observes on the
 * main thread while its view is alive. onDestroyView drops that subscription and detaches the
 * adapter.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.PMBottomSheetDialogFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentCountryBottomSheetBinding
import com.belnolin.buyerapp.feature.wallet.model.CountryData
import com.belnolin.buyerapp.feature.wallet.view.adapter.CountryAdapter
import com.belnolin.buyerapp.feature.wallet.view.event.CountrySelectedEvent
import com.belnolin.buyerapp.feature.wallet.viewmodel.CountryBottomSheetViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CountryBottomSheetFragment : PMBottomSheetDialogFragment<FragmentCountryBottomSheetBinding>() {

    private val disposables = CompositeDisposable()
    private lateinit var adapter: CountryAdapter
    private lateinit var viewModel: CountryBottomSheetViewModel

    /**
     * The cast depends on onCreateDialog returning a CustomBottomSheetDialog. 0.5f dims the
     * content behind the sheet halfway.
     */
    private fun dimBackground() {
        (dialog as CustomBottomSheetDialog).setDimAmount(0.5f)
    }

    private fun setupCloseButton() {
        requireBinding {
            imageView.setOnClickListener { onCloseClicked() }
        }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun setupRecycler() {
        requireBinding {
            configureRecycler(this)
        }
    }

    private fun configureRecycler(binding: FragmentCountryBottomSheetBinding) {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        val decor = BasicItemDecoration(activity, 1, true)
        binding.recyclerView.addItemDecoration(decor)
    }

    private fun subscribeToEvents() {
        // The subscription is kept in disposables so onDestroyView can stop delivery. Every relay
        // event reaches onBusEvent, which ignores anything that is not a CountrySelectedEvent.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBusEvent))
    }

    private fun onBusEvent(event: Any) {
        if (event is CountrySelectedEvent) {
            handleCountrySelected(event)
        }
    }

    private fun handleCountrySelected(event: CountrySelectedEvent) {
        val intent = Intent()
        intent.putExtra("EXTRA_SELECTED_COUNTRY", event.country)
        // The country goes straight to the target fragment's onActivityResult under
        // EXTRA_SELECTED_COUNTRY. With no target fragment nothing is delivered, but the sheet is
        // still dismissed.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }

    private fun clearRecycler(binding: FragmentCountryBottomSheetBinding) {
        // The adapter is built in onCreate and outlives the view, so it is detached here before
        // the RecyclerView is destroyed.
        binding.recyclerView.adapter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give null, which the adapter line below turns into an
        // empty list.
        val countries = arguments?.getParcelableArrayList<CountryData>("COUNTRY_DATA")
        viewModel = CountryBottomSheetViewModel(countries)
        adapter = CountryAdapter(viewModel.countries?.toList() ?: emptyList())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(
            requireContext(),
            R.style.BottomSheet_Base
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentCountryBottomSheetBinding.inflate(inflater)
        return initBinding(binding, className)
    }

    override fun onDestroyView() {
        // Clearing first stops bus events from calling dismiss once the view is gone. clear,
        // unlike dispose, leaves the CompositeDisposable usable if a new view subscribes again.
        disposables.clear()
        requireBinding {
            clearRecycler(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dimBackground()
        setupRecycler()
        subscribeToEvents()
        setupCloseButton()
    }

    companion object {
        val TAG: String = CountryBottomSheetFragment::class.java.getName()
        val className: String
            get() = TAG

        fun newInstance(countries: List<Parcelable>?): CountryBottomSheetFragment {
            val fragment = CountryBottomSheetFragment()
            val args = Bundle()
            // A null list leaves the key out, so onCreate reads null and the sheet shows no rows.
            countries?.let {
                args.putParcelableArrayList("COUNTRY_DATA", ArrayList(it))
            }
            fragment.arguments = args
            return fragment
        }
    }
}

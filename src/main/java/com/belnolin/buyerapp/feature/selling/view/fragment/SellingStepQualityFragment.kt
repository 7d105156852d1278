/*
 * Shows a selling step in which the seller picks a quality from a list, and writes the choice back
 * to the activity-scoped CompleteSellingViewModel. A local SellingStepQualityViewModel and its
 * adapter are built once in onCreate from the shared selected quality, quality list and seller-pro
 * flag, so they outlive view recreation. Each view then attaches that adapter and subscribes to
 * the global Rx bus. A quality click event stores the matched quality, refreshes the list and
 * posts a fragment result naming the QUALITY step. onDestroyView drops the subscription and the
 * adapter link.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.databinding.FragmentSellingStepBinding
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.adapter.SellingStepQualityAdapter
import com.belnolin.buyerapp.feature.selling.view.event.CompleteSellingQualityClickEvent
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepQualityViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SellingStepQualityFragment : SellingStepFragment<FragmentSellingStepBinding>() {

    private val sellingViewModel: CompleteSellingViewModel by activityViewModels()

    private lateinit var qualityViewModel: SellingStepQualityViewModel
    private lateinit var adapter: SellingStepQualityAdapter

    private val disposeBag = CompositeDisposable()

    /**
     * In push mode the shared product is cleared before the base step-exit handling runs.
     */
    override fun onStepExit() {
        if (sellingViewModel.isPushMode) {
            sellingViewModel.product = null
        }
        super.onStepExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initialize the ViewModel
        val selectedQuality = sellingViewModel.advertQuality
        val qualities = sellingViewModel.qualities
        val isSellerPro = sellingViewModel.isSellerPro()

        qualityViewModel = SellingStepQualityViewModel(selectedQuality, qualities, isSellerPro)

        // The adapter gets a copy of the qualities, so later changes reach it only through
        // updateItems.
        adapter = SellingStepQualityAdapter(qualityViewModel.getQualities().toList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSellingStepBinding.inflate(inflater)
        return initBinding(binding, SellingStepQualityFragment::class.java.name)
    }

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the bag usable, so the next onViewCreated can add a
        // new subscription.
        disposeBag.clear()
        // Detaching the adapter stops the long-lived adapter from holding the destroyed
        // RecyclerView.
        requireBinding { sellingStepRecycler.adapter = null }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureRecyclerView()
        subscribeToBus()

        // log screen view for GTM
        val sellingActivity = (activity as CompleteSellingActivity)
        sellingActivity.logSellingEvent(
            "affichage",
            "formulaire-step-trois",
            GTMHelper.getScreenBundle()
        )
    }

    private fun configureRecyclerView() {
        requireBinding {
            sellingStepRecycler.adapter = adapter
            sellingStepRecycler.setHasFixedSize(true)
            sellingStepRecycler.setPaddingRelative(
                sellingStepRecycler.paddingStart,
                if (sellingViewModel.stepMaxReached()) 0 else resources.getDimensionPixelSize(R.dimen.size_big),
                sellingStepRecycler.paddingEnd,
                sellingStepRecycler.paddingBottom
            )
        }
    }

    private fun onQualityClicked(event: CompleteSellingQualityClickEvent) {
        // Bus events that arrive while the fragment is being removed are ignored.
        if (!isRemoving) {
            requireBinding {
                // The selection is resolved through qualityViewModel, and the shared view model
                // keeps what findQuality returns.
                sellingViewModel.advertQuality = qualityViewModel.findQuality(event.quality)

                adapter.updateItems(qualityViewModel.getQualities().toList())
                // The whole list is redrawn, so both the old and the new selected rows update.
                adapter.notifyDataSetChanged()

                // Any listener registered for this key on the parent fragment manager receives
                // QUALITY as the step that changed.
                parentFragmentManager.setFragmentResult(
                    "SELLING_STEPS_REQUEST_KEY",
                    bundleOf("REQUEST_STEP" to SellingStepEnum.QUALITY)
                )
            }
        }
    }

    private fun subscribeToBus() {
        disposeBag.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The relay is shared by the whole app, so every event type reaches this
                    // subscriber and only quality clicks are handled.
                    when (it) {
                        is CompleteSellingQualityClickEvent -> onQualityClicked(it)
                    }
                }
        )
    }

    companion object {

        fun newInstance(
            enterTransitionListener: TransitionListener,
            exitTransitionListener: TransitionListener
        ): SellingStepQualityFragment {
            val fragment = SellingStepQualityFragment()
            // The transition listeners travel as Parcelable arguments, so they are restored with
            // the fragment after recreation.
            fragment.arguments = Bundle().apply {
                putParcelable("ENTER_TRANSITION_LISTENER", enterTransitionListener)
                putParcelable("EXIT_TRANSITION_LISTENER", exitTransitionListener)
            }
            return fragment
        }
    }
}

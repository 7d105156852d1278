/*
 * Shows a bottom sheet that hosts a stack of characteristic list fragments for the selling flow,
 * and dismisses itself in response to back presses and event bus messages. The factory packs the
 * inputs into arguments, onCreate turns them into the view model, and onViewCreated configures the
 * dialog, subscribes to the bus and adds the root list. Family click events push another list onto
 * the child back stack, and back events pop it. Dismissal by any path posts a dismiss event that
 * other code can observe.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSellingStepBottomSheetBinding
import com.belnolin.buyerapp.feature.selling.model.SellingSelectedAttribute
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryBackClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryCloseClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryDismissEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCharacteristicCloseClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCharacteristicFamilyClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCharacteristicFinalClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepChangeCharacteristicViewModel
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * [BottomSheetDialogFragment] to display characteristic list.
 *
 * Use the [SellingStepChangeCharacteristicBottomSheetFragment.Companion.newInstance] factory
 * method to create an instance of this fragment.
 *
 */
class SellingStepChangeCharacteristicBottomSheetFragment : PMBottomSheetFragment<FragmentSellingStepBottomSheetBinding>() {
    companion object {
        private val TAG: String = SellingStepChangeCharacteristicBottomSheetFragment::class.java.name

        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @param attribute SellingAttribute
         * @param selectedAttribute SellingSelectedAttribute
         * @return A new instance of fragment SellingStepChangeCharacteristicBottomSheetFragment.
         */
        fun newInstance(
                attribute: SellingAttribute?,
                selectedAttribute: SellingSelectedAttribute?,
                optionalAttributes: List<SellingAttribute>?,
        ): SellingStepChangeCharacteristicBottomSheetFragment = SellingStepChangeCharacteristicBottomSheetFragment().apply {
            // These argument keys must match the ones read in onCreate and showCharacteristicList.
            // A null optionalAttributes list is stored as an empty list, so the read side gets an
            // empty list rather than a missing entry.
            arguments = Bundle().apply {
                putParcelable("ATTRIBUTE", attribute)
                putParcelable("SELECTED_ATTRIBUTE", selectedAttribute)
                putParcelableArrayList(
                        "OPTIONAL_ATTRIBUTES",
                        ArrayList(
                                optionalAttributes ?: emptyList()
                        )
                )
            }
        }
    }

    // --- Variables
    private lateinit var viewModel: SellingStepChangeCharacteristicViewModel
    private val disposables = CompositeDisposable()

    // --- Fragment lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is built directly from the arguments, not taken from a provider. It is
        // therefore rebuilt on every onCreate, including after recreation. SELECTED_ATTRIBUTE is
        // not passed here and is read later straight from the arguments.
        viewModel = SellingStepChangeCharacteristicViewModel(
                attribute = arguments?.getParcelable("ATTRIBUTE"),
                optionalAttributes = arguments?.getParcelableArrayList("OPTIONAL_ATTRIBUTES"),
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View =
            initBinding(
                    FragmentSellingStepBottomSheetBinding.inflate(inflater),
                    SellingStepChangeCharacteristicBottomSheetFragment::class.java.name
            )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure the dialog
        this.configureDialog()

        // Subscribe to the event bus
        this.subscribeToBus()

        // Show the characteristic list
        if (savedInstanceState == null) this.showCharacteristicList()
    }

    override fun onDestroyView() {
        // A new subscription is made on every onViewCreated, so clearing here prevents duplicate
        // handlers when the view is rebuilt. clear, unlike dispose, leaves the composite usable
        // for the next subscription.
        disposables.clear()

        super.onDestroyView()
    }

    /**
     * Callback called on dialog dismiss
     *
     * @param dialog Dialog interface
     */
    override fun onDismiss(dialog: DialogInterface) {
        // This runs however the sheet closes, whether from a bus event, a back press or an outside
        // touch, so the dismiss event is posted in every case.
        super.onDismiss(dialog)

        // Send dismiss event to the event bus
        PMRxBusHelper.postEvent(SellingCategoryDismissEvent())
    }

    /**
     * This always reports the press as consumed. The root list is itself a back stack entry, so
     * with the root and one family list the count is 2 and the top list is popped. With only the
     * root the count is 1 and the sheet is dismissed instead.
     */
    override fun isBackPressConsumed(): Boolean =
            when {
                childFragmentManager.backStackEntryCount > 1 -> true.also {
                    // Back to family list
                    childFragmentManager.popBackStack()
                }

                else -> true.also {
                    // Dismiss the dialog
                    this.dismiss()
                }
            }


    // --- Utils
    /**
     * Add the characteristic list fragment with
     * the [SellingAttribute] to display.
     *
     */
    private fun showCharacteristicList() {
        requireBinding {
            // Create the fragment
            val selectedAttribute = viewModel.attribute
            val optionalAttributes = viewModel.optionalAttributes
            // The selected characteristic goes only to the root list. Family lists opened later
            // get just their attribute.
            val selectedCharacteristic = arguments?.getParcelable<SellingSelectedAttribute>("SELECTED_ATTRIBUTE")
            val listFragment = SellingCharacteristicListFragment.newInstance(
                    selectedAttribute,
                    optionalAttributes,
                    false,
                    selectedCharacteristic,
            )

            // Adding the root with addToBackStack makes the entry count 1. Both back handlers rely
            // on this, treating a count above 1 as a pushed family list.
            childFragmentManager
                    .beginTransaction()
                    .add(R.id.as_s_categories_container, listFragment)
                    .addToBackStack(null)
                    .commit()
        }
    }

    /**
     * Observe the event bus.
     *
     */
    private fun subscribeToBus() {
        // The relay is shared across the app and events are handled on the main thread. Final and
        // close events from any characteristic list dismiss this sheet. Event types not listed in
        // the when are ignored.
        disposables.add(
                PMRxBusHelper
                        .eventRelay
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { event ->
                            when (event) {
                                // -- Selling main characteristic
                                is SellingCharacteristicFinalClickEvent -> this.dismiss()
                                is SellingCharacteristicCloseClickEvent -> this.dismiss()
                                is SellingCharacteristicFamilyClickEvent -> showFamilyList(event)

                                // -- Selling category list
                                is SellingCategoryBackClickEvent -> popChildFragment()
                                is SellingCategoryCloseClickEvent -> this.dismissSelf()
                            }
                        }
        )
    }

    /**
     * Remove current fragment.
     *
     */
    private fun popChildFragment() {
        // The guard keeps the root list from being popped, which would leave the container empty.
        // Unlike a back press, a back event at the root does nothing instead of dismissing.
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
        }
    }

    /**
     * Dismiss the current dialog.
     *
     */
    private fun dismissSelf() = this.dismiss()

    /**
     * Configure the [CustomBottomSheetDialog] for this fragment.
     *
     * - Set the dim amount to 100% (1.0f)
     * - Set canceled on touch outside to true
     */
    private fun configureDialog() {
        (this.dialog as CustomBottomSheetDialog).apply {
            // Set the dim amount
            this.setDimAmount(1.0f)
            // Touching outside cancels the dialog, which still leads to onDismiss and the dismiss
            // event.
            this.setCanceledOnTouchOutside(true)
        }
    }

    /**
     * Add the family list fragment with
     * the [SellingAttribute] children to display.
     *
     * @param eventClickFamily
     */
    private fun showFamilyList(eventClickFamily: SellingCharacteristicFamilyClickEvent) {
        // Replace the list
        val listFragment = SellingCharacteristicListFragment.newInstance(eventClickFamily.attribute, backButtonVisible = true)
        // The new list is added over the previous one, not replacing it, so popping reveals the
        // earlier list unchanged. The pop animations run the slide in reverse.
        childFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_from_right, R.anim.slide_to_right,
                        R.anim.slide_from_right, R.anim.slide_to_right
                )
                .add(R.id.as_s_categories_container, listFragment)
                .addToBackStack(null)
                .commit()
    }
}

/*
 * Shows a full-height, non-draggable bottom sheet that lists product variants taken from the
 * fragment arguments, and reports the chosen variant back to the target fragment. newInstance
 * packs the variants and two flags into the arguments, and onCreate unpacks them into a view model
 * that the adapter shares. onViewCreated binds the title and the list, then subscribes to the
 * app-wide event relay. A MetaVariantClickEvent updates the selection, sends a product id and a
 * seller flag through onActivityResult with RESULT_OK, and dismisses the sheet. Showing the sheet
 * and picking a variant both log tracking events tagged with the zone and the eshop flag.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.SpacingItemDecoration
import com.belnolin.buyerapp.common.fragment.PMBottomSheetDialogFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSelectionBottomSheetBinding
import com.belnolin.buyerapp.feature.product.model.MetaSelectableVariants
import com.belnolin.buyerapp.feature.product.view.adapter.MetaVariantSelectionAdapter
import com.belnolin.buyerapp.feature.product.view.event.MetaVariantClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.MetaVariantSelectionViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.disposables.CompositeDisposable

class MetaVariantSelectionBottomSheetFragment :
    PMBottomSheetDialogFragment<FragmentSelectionBottomSheetBinding>() {

    /**
     * Created in onCreate, so it exists before any view callback; the adapter is built on this
     * same instance and reads the selection from it.
     */
    private lateinit var viewModel: MetaVariantSelectionViewModel
    private lateinit var adapter: MetaVariantSelectionAdapter
    /**
     * Cleared in onDestroyView rather than disposed, so the same container can accept a new
     * subscription if the view is created again.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val variants: MetaSelectableVariants? =
            arguments?.getParcelable(META_VARIANTS)

        // When the arguments or the keys are missing, both flags fall back to false.
        val isFirst = arguments?.getBoolean(IS_FIRST_SELECTOR) ?: false
        val isEshop = arguments?.getBoolean(IS_ESHOP) ?: false

        viewModel = MetaVariantSelectionViewModel(variants, isFirst, isEshop)
        adapter = MetaVariantSelectionAdapter(viewModel)
    }

    /**
     * configureDialog casts the dialog to CustomBottomSheetDialog, so this return type and that
     * cast must stay in step.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CustomBottomSheetDialog(
            requireContext(),
            R.style.Base_Theme_AppCompat_Light_Dialog
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflatedBinding = FragmentSelectionBottomSheetBinding.inflate(inflater)
        return initBinding(inflatedBinding, MetaVariantSelectionBottomSheetFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding { bindTitle(this) }
        setupRecyclerView()
        setupCloseButton()
        configureDialog()
        subscribeToClicks()
        trackScreenEvent(TRACKING_DISPLAY_TAG, GTMHelper.getScreenBundle())
    }

    private fun bindTitle(binding: FragmentSelectionBottomSheetBinding) {
        binding.titleTv.text = viewModel.getTitle()
    }

    private fun setupRecyclerView() {
        requireBinding {
            itemsRv.adapter = adapter
            itemsRv.setHasFixedSize(true)
            itemsRv.addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.separator_thin),
                    SpacingItemDecoration.Mode.VERTICAL,
                    2
                )
            )
        }
    }

    private fun setupCloseButton() {
        requireBinding {
            crossImg.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun configureDialog() {
        // A height ratio of 1.0f makes the sheet use the full available height, and dragging is
        // turned off, so it can only be closed by the cross or a selection.
        val sheetDialog = dialog as CustomBottomSheetDialog
        sheetDialog.setDraggable(false)
        sheetDialog.setHeightRatio(1.0f)
    }

    private fun subscribeToClicks() {
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe {
                if (it is MetaVariantClickEvent) {
                    onVariantClicked(it)
                }
            }
        )
    }

    override fun onDestroyView() {
        // The subscription is dropped before the adapter is detached, so a click arriving during
        // teardown cannot reach a view that is being released.
        disposables.clear()
        requireBinding { clearRecyclerView(this) }
        super.onDestroyView()
    }

    private fun clearRecyclerView(binding: FragmentSelectionBottomSheetBinding) {
        // The adapter lives as long as the fragment, so detaching it keeps the destroyed
        // RecyclerView from being held through it.
        binding.itemsRv.adapter = null
    }

    private fun onVariantClicked(event: MetaVariantClickEvent) {
        trackScreenEvent(TRACKING_TOUCH_TAG, GTMHelper.getTouchBundle())
        // selectVariant returns the previously selected index, or -1 when nothing was selected;
        // only that old row is notified here.
        val oldIndex = viewModel.selectVariant(event.getVariantId())
        if (oldIndex != -1) {
            adapter.notifyItemChanged(oldIndex)
        }
        val intent = Intent()
        intent.putExtra(SELECTED_VARIANT, viewModel.getVariant(event.getVariantId())?.productId)
        // The flag is the inverse of displayOtherSellerLabel, so a variant showing that label
        // yields false; an unknown id yields null, which becomes false below.
        val fromCurrentSeller = viewModel.getVariant(event.getVariantId())?.let {
            !it.displayOtherSellerLabel
        }
        intent.putExtra(IS_FROM_CURRENT_SELLER, fromCurrentSeller ?: false)
        // The result goes straight to the target fragment with its request code; if no target was
        // set, nothing is delivered but the sheet still closes.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }

    private fun trackScreenEvent(tag: String, bundle: Bundle) {
        // Nothing is logged while detached; the given bundle is changed in place. For example, on
        // the first selector with isEshop false it gains screen "mfp-card-version" and isEshop
        // "false".
        context?.apply {
            bundle.putString(
                TRACKING_SCREEN_TAG,
                if (viewModel.isFirstSelector()) MFP_MAIN_ZONE_TAG else MFP_SECOND_ZONE_TAG
            )
            bundle.putString(TRACKING_IS_ESHOP, viewModel.isEshop().toString())
            GTMHelper.logEvent(this, tag, bundle)
        }
    }

    companion object {
        fun getFragmentTag(): String = MetaVariantSelectionBottomSheetFragment::class.java.name

        private const val META_VARIANTS: String = "META_VARIANTS"
        private const val IS_FIRST_SELECTOR: String = "IS_FIRST_SELECTOR"
        private const val IS_ESHOP: String = "IS_ESHOP"

        private const val SELECTED_VARIANT: String = "SELECTED_VARIANT"
        private const val IS_FROM_CURRENT_SELLER: String = "IS_FROM_CURRENT_SELLER"

        private const val TRACKING_DISPLAY_TAG = "affichage"
        private const val TRACKING_TOUCH_TAG = "selectionProduit"
        private const val TRACKING_SCREEN_TAG = "screen"
        private const val TRACKING_IS_ESHOP = "isEshop"

        private const val MFP_MAIN_ZONE_TAG = "mfp-card-version"
        private const val MFP_SECOND_ZONE_TAG = "mfp-card-autre-version"

        fun newInstance(
            selectableVariants: MetaSelectableVariants,
            isFirst: Boolean,
            isEshop: Boolean
        ): MetaVariantSelectionBottomSheetFragment = MetaVariantSelectionBottomSheetFragment().also {
            // These keys must match the ones read in onCreate, or the view model gets null
            // variants and false flags.
            it.arguments = Bundle().also { bundle ->
                bundle.putParcelable(META_VARIANTS, selectableVariants)
                bundle.putBoolean(IS_FIRST_SELECTOR, isFirst)
                bundle.putBoolean(IS_ESHOP, isEshop)
            }
        }
    }
}

/*
 * Hosts the category picker as a full-height bottom sheet whose child fragment back stack holds
 * one category list per level, starting from the root list. Category events arrive on a shared Rx
 * bus and are handled on the main thread. A family click pushes that family's list, back pops a
 * level, and close or a final choice dismisses the sheet. The view model is built in onCreate from
 * the arguments, and every dismissal posts a dismiss event on the same bus.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSellingStepBottomSheetBinding
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryBackClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryCloseClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryDismissEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFamilyCategoryClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFinalCategoryClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepChangeCategoryViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SellingStepChangeCategoryBottomSheetFragment :
    PMBottomSheetFragment<FragmentSellingStepBottomSheetBinding>() {

    companion object {
        private const val VALUES = "VALUES"
        private const val SELECTED_CATEGORY = "SELECTED_CATEGORY"
        private val TAG: String = SellingStepChangeCategoryBottomSheetFragment::class.java.name

        /**
         * The selected index is stored only when values is given, and a null index is stored as 0.
         * With null values neither key is written, so onCreate reads a null list and, since
         * Bundle.getInt defaults to 0, an index of 0.
         */
        fun newInstance(
            values: List<Parcelable>?,
            selectedCategoryIndex: Int?
        ): SellingStepChangeCategoryBottomSheetFragment {
            return SellingStepChangeCategoryBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    values?.let {
                        putParcelableArrayList(VALUES, ArrayList(it))
                        putInt(SELECTED_CATEGORY, selectedCategoryIndex ?: 0)
                    }
                }
            }
        }
    }

    private lateinit var viewModel: SellingStepChangeCategoryViewModel
    private val disposables = CompositeDisposable()

    /**
     * The root list is itself a back stack entry, so a count of 1 means only the root is shown.
     * Deeper levels are popped one at a time, the root dismisses the sheet, and the press is
     * always consumed.
     */
    override fun isBackPressConsumed(): Boolean {
        if (childFragmentManager.backStackEntryCount > 1)
            childFragmentManager.popBackStack()
        else {
            dismiss()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = SellingStepChangeCategoryViewModel(
            arguments?.getParcelableArrayList(
                VALUES
            ), arguments?.getInt(SELECTED_CATEGORY)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentSellingStepBottomSheetBinding.inflate(inflater),
            this.javaClass.name
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyBottomSheetStyle()
        subscribeToEvents()
        // On recreation the child fragment manager restores its lists and back stack itself, so
        // adding the root list again would stack a duplicate.
        if (savedInstanceState == null) showInitialCategories()
    }

    private fun applyBottomSheetStyle() {
        (dialog as CustomBottomSheetDialog).apply {
            setHeightRatio(1.0f)
            setExpanded(true)
        }
    }

    private fun showInitialCategories() {
        requireBinding { showCategoryFragment() }
    }

    private fun FragmentSellingStepBottomSheetBinding.showCategoryFragment() {
        val currentCategories = viewModel.getCategories()
        val selectedCategory = viewModel.getSelectedCategory()
        val selectedCategoryLabel = selectedCategory?.label
        // isRoot holds a View visibility constant, not a boolean. The container starts empty, so
        // this root list is added rather than replaced and becomes the first back stack entry.
        val isRoot = if (viewModel.isSelectionVisible()) View.VISIBLE else View.GONE
        childFragmentManager.beginTransaction()
            .add(
                R.id.as_s_categories_container,
                SellingCategoryListFragment.newInstance(
                    currentCategories,
                    selectedCategoryLabel,
                    isRoot,
                    viewModel.getSelectedCategoryId()
                )
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * The main thread is required because the handlers commit fragment transactions and dismiss
     * the dialog. The subscription lasts from onViewCreated to onDestroyView, where clear()
     * disposes it but leaves the composite usable for the next view.
     */
    private fun subscribeToEvents() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { e -> dispatchEvent(e) }
        )
    }

    private fun dispatchEvent(e: Any) {
        // The bus is shared, so any other event type, including the dismiss event this sheet posts
        // itself, falls through without effect.
        when {
            e is SellingFamilyCategoryClickEvent ->
                onFamilyCategoryClick(e)
            e is SellingFinalCategoryClickEvent ->
                onFinalCategoryClick()
            e is SellingCategoryBackClickEvent ->
                onBackClick()
            e is SellingCategoryCloseClickEvent ->
                onCloseClick()
        }
    }

    private fun onBackClick() {
        // Unlike a system back press, this never dismisses at the root list.
        if (childFragmentManager.backStackEntryCount > 1)
            childFragmentManager.popBackStack()
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onFamilyCategoryClick(event: SellingFamilyCategoryClickEvent) {
        // Pushes the clicked family's list over the current one. The fade-in plays on entry and
        // the fade-out only when the list is popped.
        val currentCategories = viewModel.getCategories(event.category)
        val selectedCategory = viewModel.getSelectedCategory()
        val selectedCategoryLabel = selectedCategory?.label
        val isRoot = if (viewModel.isSelectionVisible()) View.VISIBLE else View.GONE
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out)
            .replace(
                R.id.as_s_categories_container,
                SellingCategoryListFragment.newInstance(
                    currentCategories,
                    selectedCategoryLabel,
                    isRoot,
                    viewModel.getSelectedCategoryId()
                )
            )
            .addToBackStack(null)
            .commit()
    }

    private fun onFinalCategoryClick() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Posted on every dismissal path, including back at the root, close, a final choice or the
        // user cancelling the dialog.
        super.onDismiss(dialog)
        PMRxBusHelper.postEvent(SellingCategoryDismissEvent())
    }
}

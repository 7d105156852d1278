/*
 * Runs the categories step of the selling flow. It builds a step view model from the
 * activity-scoped selling view model and shows that model's items in a recycler list. It reacts to
 * UI events that arrive on a shared Rx bus. Most handlers update the step view model, hand the
 * adapter a fresh copy of its items and redraw every row. Picking a final category starts a
 * one-shot fetch whose result is applied only once the fragment is at least started. Continue
 * validates the step, copies the chosen values into the activity's view model and signals the
 * parent through a fragment result.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.databinding.FragmentSellingStepBinding
import com.belnolin.buyerapp.feature.selling.model.SellingSelectedAttribute
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.adapter.SellingCategoriesAdapter
import com.belnolin.buyerapp.feature.selling.view.event.CleanInfoEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesAddCharacteristicClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesChangeClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesCharacteristicClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesInfoCloseClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesRemoveCharacteristicClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryDismissEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCharacteristicFinalClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFinalCategoryClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingStepContinueClickEvent
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepCategoriesViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class SellingStepCategoriesFragment : SellingStepFragment<FragmentSellingStepBinding>() {

    /**
     * Shared with the host activity, so values written here in onContinueClick are still there for
     * later steps.
     */
    private val sellingViewModel: CompleteSellingViewModel by activityViewModels()
    /**
     * Holds the bus subscription. clear() in onDestroyView disposes it but keeps the container
     * usable, so a recreated view can subscribe again.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Built by hand rather than through a view model provider, so a new instance is made on every
     * onCreate.
     */
    private lateinit var viewModel: SellingStepCategoriesViewModel
    private lateinit var sellingAdapter: SellingCategoriesAdapter

    // Set to false while a characteristic sheet is open, back to true when it is dismissed
    private var canNavigate: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = Fade(Fade.IN)
        exitTransition = Fade(Fade.OUT)
        // Seeded from the shared model's seller flag and its stored category step.
        viewModel = SellingStepCategoriesViewModel(sellingViewModel.isSellerPro(), sellingViewModel.stepCategory)
        // The adapter starts with a mutable copy of the items, not the view model's own list.
        sellingAdapter = SellingCategoriesAdapter(viewModel.getItems().toMutableList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        initBinding(FragmentSellingStepBinding.inflate(inflater), SellingStepCategoriesFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached before the bus subscription, so every handler finds the recycler
        // already bound.
        setupRecyclerView()
        subscribeToBus()
        refreshAdapter()

        (activity as? CompleteSellingActivity)?.apply {
            // Logged on every view creation. handleSuccess logs the same screen event again after
            // the first successful fetch.
            logSellingEvent(action = "affichage", paction = "formulaire-step-deux-categorie", gtmHelper = GTMHelper.getScreenBundle())
            showStepContinueContainer()
        }
    }

    override fun onDestroyView() {
        // Posted while this fragment's own subscription is still active, before the disposables
        // are cleared just below.
        PMRxBusHelper.postEvent(CleanInfoEvent())
        compositeDisposable.clear()
        // The adapter is a fragment field and outlives the view, so the recycler is detached from
        // it here.
        requireBinding { sellingStepRecycler.adapter = null }
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        requireBinding {
            sellingStepRecycler.apply {
                adapter = sellingAdapter
                setHasFixedSize(true)
                // Keeps the existing bottom padding and zeroes the other three sides.
                setPadding(0, 0, 0, paddingBottom)
            }
        }
    }

    private fun subscribeToBus() {
        // Every bus event goes to dispatchBusEvent, which sorts them by type.
        compositeDisposable.add(PMRxBusHelper.eventRelay.subscribe(::dispatchBusEvent))
    }

    private fun refreshAdapter() {
        // Skipped while a fetch is pending, so the choices stay disabled until its result is
        // handled.
        if (viewModel.isLoading().not()) {
            viewModel.setCategoryChoicesEnabled(true)
            sellingAdapter.submitList(viewModel.getItems())
            sellingAdapter.notifyDataSetChanged()
        }
    }

    private fun handleSuccess() {
        refreshAdapter()
        sellingAdapter.submitList(viewModel.getItems().toMutableList())
        sellingAdapter.notifyDataSetChanged()

        // The first-load flag lives in the step view model, so this extra log fires once per view
        // model instance.
        if (viewModel.isFirstLoad()) {
            viewModel.setFirstLoad(false)
            (activity as? CompleteSellingActivity)?.apply { logSellingEvent(action = "affichage", paction = "formulaire-step-deux-categorie", gtmHelper = GTMHelper.getScreenBundle()) }
        }
    }

    private fun showErrorMessage() {
        // Re-enables the choices that onFinalCategoryClick disabled, so the user can pick again
        // after a failed fetch.
        viewModel.setCategoryChoicesEnabled(true)
        sellingAdapter.submitList(viewModel.getItems())
        sellingAdapter.notifyDataSetChanged()
        showSnackbar()
    }

    private fun showDeprecatedMessage() = showLoginMessage(viewModel.errorMessage)

    private fun onRemoveCharacteristicClick(event: SellingCategoriesRemoveCharacteristicClickEvent) {
        // A null attribute code is passed as an empty string.
        viewModel.clearAttributeValue(event.attributeCode.orEmpty())
        sellingAdapter.submitList(viewModel.getItems().toMutableList())
        sellingAdapter.notifyDataSetChanged()
    }

    private fun onFinalCategoryClick(event: SellingFinalCategoryClickEvent) {
        // Ignores the click while a fetch is pending or while a characteristic sheet is open.
        if (viewModel.isLoading() || canNavigate.not()) return
        viewModel.setShowErrors(false)
        viewModel.updateSelectedCategory(event.categoryId, event.isFinal)
        // Stays disabled until the fetch result is handled, or for good if the call state matches
        // none of the handled cases.
        viewModel.setCategoryChoicesEnabled(false)

        lifecycleScope.launch {
            // take(1).first() suspends until the first emission and then stops collecting, so only
            // one call state is read.
            val callState = viewModel.fetchCategoryFlow(sellingViewModel.sellerLogin.orEmpty(), event.categoryId, event.isFinal)
                .take(1)
                .first()
            // Suspends until the fragment is at least STARTED, so UI updates never run while it is
            // stopped. The block is never run once the lifecycle is destroyed.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                when (callState) {
                    PMWsCallStateEnum.SUCCESS -> handleSuccess()
                    PMWsCallStateEnum.ERROR -> showErrorMessage()
                    PMWsCallStateEnum.DEPRECATED -> showDeprecatedMessage()
                    else -> Unit
                }
            }
        }
        // Runs right after the launch, before the fetch returns, so the list at once shows the new
        // selection and disabled choices.
        sellingAdapter.submitList(viewModel.getItems().toMutableList())
        sellingAdapter.notifyDataSetChanged()
    }

    private fun onCleanInfo() {
        // The position returned by removeInfoItem drives a single-row removal instead of a full
        // redraw.
        val removedPosition = viewModel.removeInfoItem()
        sellingAdapter.submitList(viewModel.getItems().toMutableList())
        sellingAdapter.notifyItemRemoved(removedPosition)
    }

    private fun onChangeClick() {
        // Blocked while a characteristic sheet is open.
        if (canNavigate) {
            navigationManager.getSelling().showChangeCategorySheet(
                genreList = viewModel.getCategories(),
                listSize = viewModel.getSelectedPrdTypeCode(),
                childFragmentManager = fragmentManager
            )
        }
    }

    private fun onCharacteristicClick(event: SellingCategoriesCharacteristicClickEvent) {
        // Cleared only by SellingCategoryDismissEvent. Until then, change-category and
        // final-category clicks are ignored.
        canNavigate = false

        // Pre-fills the sheet with the tapped attribute and its current value and custom value.
        navigationManager.getSelling().showChangeCharacteristicSheet(
            sellToEditAttribute = viewModel.findAttribute(event.attributeCode.orEmpty()),
            attributeFromRecommendation = SellingSelectedAttribute(event.value, viewModel.getAttributeCustomValue(event.attributeCode)),
            childFragmentManager = fragmentManager
        )
    }

    private fun onAddCharacteristicClick() {
        // Same blocking as in onCharacteristicClick. This sheet lists only the optional attributes
        // that are still empty.
        canNavigate = false

        navigationManager.getSelling().showChangeCharacteristicSheet(
            nameList = viewModel.getEmptyOptionalAttributes(),
            childFragmentManager = fragmentManager
        )
    }

    private fun onCharacteristicFinalClick(event: SellingCharacteristicFinalClickEvent) {
        // The sheet's result is written into the view model before the list is redrawn.
        viewModel.updateAttributeValue(event.data)
        sellingAdapter.submitList(viewModel.getItems().toMutableList())
        sellingAdapter.notifyDataSetChanged()
    }

    private fun onContinueClick() {
        // Ignores Continue while the fragment is being removed, so the step cannot be submitted
        // twice during its exit.
        if (isRemoving) return
        if (viewModel.isAllowed().not() || viewModel.isLoading()) return

        // Turning errors on before refreshing makes the redrawn list show the category and
        // mandatory-field errors computed next.
        viewModel.setShowErrors(true)
        viewModel.updateCategoryError()
        viewModel.refreshMandatoryState()
        sellingAdapter.submitList(viewModel.getItems().toMutableList())
        sellingAdapter.notifyDataSetChanged()

        // The step goes on only when this check returns true. Otherwise the list just shows the
        // errors set above.
        if (viewModel.hasFieldsToCompleteState().not()) return

        // Tracks the case where the product type differs from the suggested one, logging the
        // suggested and checked labels.
        if (viewModel.hasPrdTypeChanged()) {
            (activity as? CompleteSellingActivity)?.let { sellingActivity ->
                val gtmBundle = GTMHelper.getScreenBundle().apply {
                    putString("suggestedType", viewModel.getSelectedLabel())
                    putString("modifiedType", viewModel.getCheckedLabel())
                    putString("advertTitle", sellingViewModel.sellerLogin)
                }
                sellingActivity.logSellingEvent(
                    action = "changementCategorie",
                    paction = "forumulaire-step-deux-changement",
                    gtmHelper = gtmBundle
                )
            }
        }

        // Written before the fragment result is sent, so the parent sees the updated values when
        // it reacts.
        sellingViewModel.apply {
            qualities = viewModel.getCheckedQuality()
            attachments = viewModel.getItemAttributes()?.let { ArrayList(it) }
            summary = viewModel.getLevelsLabels()
            noSellerFee = viewModel.getSelectedNoSellerFee()
            // Does nothing if the stored step or its type is null.
            stepCategory?.type?.pickedType = viewModel.findSelectedProductType()
            prdTypeCode = viewModel.getSelectedPrdTypeCode()
        }

        // The parent listens on this key, and the enum tells it which step has just finished.
        parentFragmentManager.setFragmentResult(
            "SELLING_STEPS_REQUEST_KEY",
            Bundle().apply {
                putSerializable("REQUEST_STEP", SellingStepEnum.CATEGORIES)
            }
        )
    }

    private fun dispatchBusEvent(event: Any) {
        // Bus events can arrive after the fragment is detached from its activity, and these are
        // dropped.
        if (activity == null) return
        when (event) {
            is SellingCategoriesInfoCloseClickEvent -> onCleanInfo()
            is SellingFinalCategoryClickEvent -> onFinalCategoryClick(event)
            is SellingCategoriesChangeClickEvent -> onChangeClick()
            is SellingCategoriesCharacteristicClickEvent -> onCharacteristicClick(event)
            is SellingCategoriesAddCharacteristicClickEvent -> onAddCharacteristicClick()
            is SellingCategoriesRemoveCharacteristicClickEvent -> onRemoveCharacteristicClick(event)
            is SellingStepContinueClickEvent -> onContinueClick()
            is SellingCharacteristicFinalClickEvent -> onCharacteristicFinalClick(event)
            is SellingCategoryDismissEvent -> canNavigate = true
        }
    }

    companion object {
        /**
         * The transition listeners go into the arguments as parcelables, so they are kept when the
         * fragment is recreated.
         */
        fun newInstance(enterTransitionListener: TransitionListener, exitTransitionListener: TransitionListener) = SellingStepCategoriesFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ENTER_TRANSITION_LISTENER", enterTransitionListener)
                putParcelable("EXIT_TRANSITION_LISTENER", exitTransitionListener)
            }
        }
    }
}

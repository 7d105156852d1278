/*
 * Runs a pickup flow in a bottom sheet that has its own child navigation stack. The product list
 * travels in the arguments and becomes the view model in onCreate. initManagers then picks the
 * root screen: an advert selection list when there are several products, otherwise the seller code
 * input for the selected one. Child screens answer through fragment results: a selected advert
 * opens the code input, and a confirmed code marks that item done and then either returns to the
 * selection or reports completion and closes. The back arrow is shown only while the child stack
 * is deeper than one screen.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.ncapdevi.fragnav.FragNavController
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.animation.BottomSheetSharedTransition
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentContainerBottomSheetBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsOnGoingPickupViewModel
import com.belnolin.buyerapp.navigation.NavigationManager
import com.belnolin.buyerapp.navigation.WebManager
import com.belnolin.buyerapp.util.PopFragmentUtils
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class SalesDetailsOnGoingPickupBottomSheetFragment:
    PMBottomSheetFragment<FragmentContainerBottomSheetBinding>() {

    companion object {
        /**
         * Copies the list into an ArrayList so it can be stored as Serializable; a null list
         * leaves the key out, so onCreate later reads null.
         */
        fun newInstance(products: List<*>?): SalesDetailsOnGoingPickupBottomSheetFragment {
            return SalesDetailsOnGoingPickupBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    if (products != null) {
                        putSerializable("PRODUCTS_DATA_KEY", ArrayList(products))
                    }
                }
            }
        }
        val TAG = SalesDetailsOnGoingPickupBottomSheetFragment::class.java.name
        fun getClassName() = TAG
    }

    /**
     * Assigned in onCreate and read by initManagers and the result listeners, so none of these may
     * run before onCreate has set it.
     */
    private lateinit var viewModel: SalesDetailsOnGoingPickupViewModel
    private var navController: FragNavController? = null
    private val disposables = CompositeDisposable()

    /**
     * Builds the child stack on R.id.container with exactly one root fragment, then wraps it in
     * the navigation and web managers held by the base class.
     */
    override fun initManagers(context: Context) {
        val controller = FragNavController(childFragmentManager, R.id.container)
        val initialFragment = ArrayList<Fragment>(1)
        val nextFragment = if (viewModel.hasMultiple) {
            SalesDetailsPickupAdvertSelectionFragment.newInstance(viewModel.products)
        } else {
            SalesDetailsOnGoingSellerInputCodeFragment.newInstance(
                viewModel.selectedId,
                viewModel.findSelectedHeadline()
            )
        }
        nextFragment.sharedElementEnterTransition = BottomSheetSharedTransition()
        initialFragment.add(nextFragment)
        controller.rootFragments = initialFragment
        // Index 0 selects that single root, and the null state means the stack always starts
        // fresh.
        controller.initialize(0, null)
        val navigationManager = NavigationManager(controller, context)
        webManager = WebManager(context, navigationManager)
        this.navigationManager = navigationManager
        this.navController = controller
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        val productsData = arguments?.let {
            // API 33 and later use the typed getSerializable; older versions fall back to the
            // deprecated untyped call, which is why the warning is suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("PRODUCTS_DATA_KEY", Serializable::class.java)
            } else {
                it.getSerializable("PRODUCTS_DATA_KEY")
            }
        }
        // The cast does not check element types. The value is null when there are no arguments or
        // no products key.
        @Suppress("UNCHECKED_CAST")
        viewModel = SalesDetailsOnGoingPickupViewModel(productsData as List<SalesDetailsProductData>?)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(
            requireContext(),
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentContainerBottomSheetBinding.inflate(inflater)
        return initBinding(binding, SalesDetailsOnGoingPickupBottomSheetFragment::class.java.name)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureDialog()
        setupClickListeners()
        registerResultListeners()
    }

    override fun isBackPressConsumed(): Boolean {
        // With two or more screens, for example the selection plus the code input, one pop returns
        // to the selection and the arrow is hidden again. With one screen, or with no navigation
        // manager (its size is then taken as 0), the sheet is dismissed. Either way the press is
        // reported as consumed.
        if (navigationManager?.getStackSize() ?: 0 > 1) {
            navigationManager?.popFragment()
            updateBackButton()
        } else {
            dismiss()
        }
        // Returning true to indicate that the back press is consumed
        return true
    }


    private fun configureDialog() {
        with(bottomSheetDialog) {
            setDimAmount(1f)
            setExpanded(true)
        }
    }

    private fun setupClickListeners() {
        requireBinding {
            // Starts hidden because the stack holds only its root; tapping it takes the same path
            // as a system back press.
            firstImageView.visibility = View.GONE
            firstImageView.setOnClickListener {
                isBackPressConsumed()
            }
            secondImageView.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun registerResultListeners() {
        childFragmentManager.setFragmentResultListener(
            "ADVERT_SELECTION_REQUEST_KEY",
            this
        ) { _, res ->
            requireBinding {
                // A missing key reads as 0, which takeIf turns into null, so the result is
                // ignored; only positive ids move on.
                val selectedAdvertId = res.getLong("SELECTED_ADVERT_ID")
                    .takeIf { it > 0 }
                if (selectedAdvertId != null) {
                    // The id is stored first so that findSelectedHeadline describes the newly
                    // chosen advert when the code screen opens.
                    viewModel.selectedId = selectedAdvertId
                    navigationManager?.getSales()?.openSellerInputCode(
                        viewModel.selectedId,
                        viewModel.findSelectedHeadline(),
                        containerView[0]
                    )
                    updateBackButton()
                }
            }
        }

        childFragmentManager.setFragmentResultListener(
            "SELLER_CODE_LISTENER",
            this
        ) { _, _ ->
            // Mark the selected item as done
            viewModel.markSelectedDone()
            // markSelectedDone runs first, so hasPending only counts the items still left after
            // this one.
            if (viewModel.hasPending()) {
                // Go back to the advert selection fragment to continue with the other items
                val fragmentManager = navigationManager
                // Without a navigation manager no pop happens, but the back button and the parent
                // result are still updated.
                if (fragmentManager != null) {
                    navigationManager?.popToFragmentTag(
                        PopFragmentUtils.findFragmentTag(
                            fragmentManager,
                            SalesDetailsPickupAdvertSelectionFragment.getFragmentTag()
                        ),
                        false
                    )
                }
                updateBackButton()
                // The parent hears about each delivered item here, while ALL_ITEMS_DELIVERED is
                // sent only in the final case below.
                setFragmentResult(
                    "PICKUP_LISTENER",
                    bundleOf("ITEM_DELIVERED" to viewModel.selectedId)
                )
            } else {
                // All items delivered, close the bottom sheet
                setFragmentResult(
                    "PICKUP_LISTENER",
                    bundleOf(
                        "ALL_ITEMS_DELIVERED" to true,
                        "ITEM_DELIVERED" to viewModel.selectedId
                    )
                )
                // The result is posted before the sheet is dismissed.
                dismiss()
            }
        }

        // Show errors reported by the child fragments
        childFragmentManager.setFragmentResultListener(
            "ERROR_LISTENER",
            this
        ) { _, result ->
            // Extract deprecated message if any
            val deprecatedMessage: String? = result.getString("DEPRECATED_MESSAGE")
            // A missing, empty or blank message falls through to the generic notification.
            if (!deprecatedMessage.isNullOrBlank()) {
                showBottomSheetMessage(deprecatedMessage)
            } else {
                // Fall back to generic error message
                showNotification()
            }
        }
    }

    private fun updateBackButton() {
        requireBinding {
            firstImageView.run {
                visibility = if (navigationManager?.getStackSize() ?: 0 > 1) View.VISIBLE
                else View.GONE
            }
        }
    }

    /**
     * Relies on onCreateDialog returning a CustomBottomSheetDialog; the cast throws if the dialog
     * is absent or of another type.
     */
    private val bottomSheetDialog: CustomBottomSheetDialog
        get() = dialog as CustomBottomSheetDialog

}

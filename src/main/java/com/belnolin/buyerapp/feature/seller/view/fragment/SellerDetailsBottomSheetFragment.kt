/*
 * Shows seller details in a custom bottom sheet dialog that hosts its own fragment stack, rooted
 * at a SellerDetailFragment built from the arguments newInstance writes. onCreate reads the seller
 * login and origin flag, initManagers builds the child FragNavController with NavigationManager
 * and WebManager, and onViewCreated wires the toolbar, the event bus subscription and the child
 * result listeners. A LegalNoticeClickEvent pushes the legal notice screen and swaps the title,
 * while back presses pop that stack or dismiss the sheet.
 */
package com.belnolin.buyerapp.feature.seller.view.fragment

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import com.ncapdevi.fragnav.FragNavController
import com.belnolin.buyerapp.common.view.notification.Notification
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.animation.BottomSheetSharedTransition
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentNewContainerBottomSheetBinding
import com.belnolin.buyerapp.feature.seller.view.event.LegalNoticeClickEvent
import com.belnolin.buyerapp.navigation.NavigationManager
import com.belnolin.buyerapp.navigation.WebManager
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

class SellerDetailsBottomSheetFragment :
    PMBottomSheetFragment<FragmentNewContainerBottomSheetBinding>() {

    private var navController: FragNavController? = null

    private var sellerLogin: String? = null

    /**
     * Chooses between the seller and buyer policy title; read from the FROM_SELLING_HOME argument.
     */
    private var fromSellingHome = false

    /**
     * Holds the bus subscription made in onViewCreated; cleared in onDestroyView so a recreated
     * view does not add a second live subscription.
     */
    private val disposable = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bottom sheet dialog style resource
        return CustomBottomSheetDialog(requireContext(), R.style.SellerDetailsBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentNewContainerBottomSheetBinding.inflate(inflater)
        return initBinding(binding, SellerDetailsBottomSheetFragment::class.java.name)
    }

    override fun onDestroyView() {
        // Cleared before super so no bus event reaches requireBinding as the view goes away;
        // clear, unlike dispose, lets the same container take the next view's subscription.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureBottomSheet()
        setupViews()
        subscribeToEvents()
        registerResultListeners()
    }

    private fun setupViews() {
        requireBinding().also { binding ->
            binding.icon.visibility = View.INVISIBLE
            // The secondary icon closes the whole sheet at any stack depth, while the icon steps
            // back one screen; the icon starts invisible because only the root screen is on the
            // stack.
            binding.secondaryIcon.setOnClickListener {
                dismiss()
            }
            binding.icon.setOnClickListener { isBackPressConsumed() }

            binding.text.setText(if (fromSellingHome) R.string.picko_seller_policy_and_conditions else R.string.picko_buyer_policy_and_conditions)
        }
    }

    private fun subscribeToEvents() {
        disposable.add(PMRxBusHelper.eventRelay.subscribe { event ->
            if (event is LegalNoticeClickEvent) {
                onLegalNoticeClick()
            }
        })
    }

    private fun onLegalNoticeClick() {
        // Does nothing when no login is known; it comes from the arguments or a later success
        // result.
        sellerLogin?.let { login ->
            requireBinding().also { binding ->
                binding.text.setText(R.string.mandatory_information)
                // binding.container[0] throws IndexOutOfBoundsException if the container
                // has no child.
                navigationManager?.getSeller()?.openLegalNotice(login, binding.container[0])
            }
            // Runs after openLegalNotice so the back icon reflects the stack size after that call.
            refreshBackButton()
        }
    }

    override fun initManagers(context: Context) {
        // The child manager hosts the stack in the R.id.container view, with one root fragment in
        // TAB1.
        val newNavController = FragNavController(childFragmentManager, R.id.container)

        val fragments: MutableList<Fragment> = ArrayList(1)

        val fragment = SellerDetailFragment.newInstance(arguments?.parcelable("EXTRA_SELLER"), arguments?.parcelable("EXTRA_GTM_BUNDLE_ESHOP"))
        fragment.sharedElementEnterTransition = BottomSheetSharedTransition()

        fragments.add(fragment)

        newNavController.rootFragments = fragments
        newNavController.initialize(FragNavController.TAB1, null)

        val manager = NavigationManager(newNavController, context)
        webManager = WebManager(context, manager)
        navigationManager = manager

        this.navController = newNavController
    }

    /**
     * Reads the seller login and the origin flag from the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sellerLogin = arguments?.parcelable<SearchSellerHeader>("EXTRA_SELLER")?.seller?.login

        fromSellingHome = arguments?.getBoolean("FROM_SELLING_HOME") ?: false
    }

    /**
     * We handle back button presses. Going back on the fragment stack or closing the bottom sheet.
     */
    override fun isBackPressConsumed(): Boolean {
        // Always returns true. Example: with the legal notice pushed on the root the size is 2, so
        // one pop leaves 1, the back icon hides and the policy title returns; at size 1, or with
        // no navigation manager, the sheet is dismissed.
        return if ((navigationManager?.getStackSize() ?: 0) > 1) {
            navigationManager?.popFragment()

            refreshBackButton()
            requireBinding().also {
                it.text.setText(if (fromSellingHome) R.string.picko_seller_policy_and_conditions else R.string.picko_buyer_policy_and_conditions)
            }
            true
        } else {
            dismiss()
            true
        }
    }

    companion object {
        val TAG: String = SellerDetailsBottomSheetFragment::class.java.name

        fun newInstance(
            seller: SearchSellerHeader?, gtmBundleEshop: Bundle?, fromSellingHome: Boolean
        ): SellerDetailsBottomSheetFragment {

            val fragment = SellerDetailsBottomSheetFragment()

            // These keys must match those read in onCreate and initManagers.
            val arguments = Bundle()
            arguments.putParcelable("EXTRA_SELLER", seller)
            arguments.putParcelable("EXTRA_GTM_BUNDLE_ESHOP", gtmBundleEshop)
            arguments.putBoolean("FROM_SELLING_HOME", fromSellingHome)
            fragment.arguments = arguments

            return fragment
        }
    }

    private fun refreshBackButton() {
        requireBinding().also {
            // Hidden for a stack size of 0 or 1; isInvisible keeps the icon's space in the layout.
            it.icon.isInvisible = (navigationManager?.getStackSize()
                ?: 0) <= 1
        }
    }

    private fun registerResultListeners() {
        // Shows the message sent under the same key in an activity notification, falling back to
        // the generic error string when it is missing.
        childFragmentManager.setFragmentResultListener("SELLER_DETAIL_ERROR_LISTENER", this) { _, bundle ->
            Notification.showInActivity(activity, bundle.getString("SELLER_DETAIL_ERROR_LISTENER")
                ?: getString(R.string.error), true, 1, 2750, true)
        }
        // Replaces the stored login used by later legal notice clicks; a missing string sets it to
        // null, and those clicks then do nothing.
        childFragmentManager.setFragmentResultListener("SELLER_DETAIL_SUCCESS_LISTENER", this) { _, bundle ->
            sellerLogin = bundle.getString("SELLER_DETAIL_SUCCESS_LISTENER")
        }
    }
}

/**
 * On API 33 and above uses the typed getParcelable; older versions use the deprecated untyped call
 * with a safe cast, so a value of another type yields null instead of throwing.
 */
private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key) as? T
    }

/*
 * Presents a full-height bottom sheet for declining one or more sales, with its own child
 * navigation stack: a reasons list at the root and a free-text reason screen pushed on top. Child
 * screens report back through fragment results on the child fragment manager. The companion
 * handlers turn each result into a cancel, a push of the free-text screen, or a decline call on
 * the view model. The first state that call emits decides the outcome: either a result is
 * published to the activity and the sheet closes, or a notification is shown and the visible child
 * screen is unlocked. The back button and result handlers read navigationManager, which
 * initManagers sets up.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.ncapdevi.fragnav.FragNavController
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.animation.BottomSheetSharedTransition
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentContainerBottomSheetBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsConfirmationDeclineViewModel
import com.belnolin.buyerapp.navigation.NavigationManager
import com.belnolin.buyerapp.navigation.WebManager
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take

class SalesDetailsConfirmationDeclineBottomSheetFragment() : PMBottomSheetFragment<FragmentContainerBottomSheetBinding>() {

    /**
     * Created in initManagers from the item ids in the arguments, so reading it before then
     * throws.
     */
    private lateinit var viewModel : SalesDetailsConfirmationDeclineViewModel
    /**
     * Built in initManagers over childFragmentManager, so the stack lives inside this sheet. It is
     * null until then.
     */
    private var navController  : FragNavController?         = null
    private val disposables = CompositeDisposable()

    companion object{
        val TAG         = SalesDetailsConfirmationDeclineBottomSheetFragment::class.java.name
        // The ids are stored under "ITEMS_LIST_ID", the same key initManagers reads back. An empty
        // array is stored as given.
        fun newInstance(itemId: LongArray) : SalesDetailsConfirmationDeclineBottomSheetFragment {

            return SalesDetailsConfirmationDeclineBottomSheetFragment().apply {
                val bundle = Bundle()
                bundle.putLongArray("ITEMS_LIST_ID", itemId)
                arguments = bundle
            }
        }

        /**
         * applyBackVisibility
         *
         * Show the back button only while the stack holds more than the root fragment.
         */
        private fun applyBackVisibility(
            fragment: SalesDetailsConfirmationDeclineBottomSheetFragment,
            binding: FragmentContainerBottomSheetBinding,
        ) {
            // A stack size of 1 means only the reasons list is shown, so back is hidden. A null
            // manager counts as 0 and also hides it. After the free-text screen is pushed the size
            // is 2 and the button shows.
            binding.firstImageView.visibility =
                if ((fragment.navigationManager?.getStackSize() ?: 0) <= 1) View.GONE else View.VISIBLE
        }

        /**
         * handleBackPress
         *
         * Pop the stack when a child reason screen is displayed, dismiss the sheet otherwise.
         */
        private fun handleBackPress(
            fragment: SalesDetailsConfirmationDeclineBottomSheetFragment,
            binding: FragmentContainerBottomSheetBinding,
        ) {
            val manager = fragment.navigationManager
            val currentFragment = manager?.fragNavController?.currentFrag
            // Back pops only when the free-text screen is on top of a deeper stack. Otherwise it
            // closes the whole sheet. The back button is hidden directly because the pop returns
            // to the root.
            if ((manager?.getStackSize() ?: 0) > 1 && currentFragment is SalesDetailsConfirmationDeclineOtherFragment) {
                manager?.popFragment()
                binding.firstImageView.visibility = View.GONE
            } else {
                fragment.dismiss()
            }
        }

        /**
         * showOtherReasonFragment
         *
         * Push the "other reason" screen and refresh the sheet header state.
         */
        private fun showOtherReasonFragment(
            fragment: SalesDetailsConfirmationDeclineBottomSheetFragment,
            binding: FragmentContainerBottomSheetBinding,
        ) {
            // The first child of the container is used as the shared-element layout, and fromRoot
            // false stacks the new screen on the current one.
            fragment.navigationManager?.pushSharedElementFragment(
                fragment               = SalesDetailsConfirmationDeclineOtherFragment.newInstance(),
                layout                 = binding.containerView[0],
                fromRoot               = false,
            )
            // The refresh runs after the push so the back button appears once the stack grows to
            // 2.
            fragment.refreshBackVisibility()
        }

        /**
         * onDeclineResult
         *
         * Handle the decline reasons screen result (cancel, other reason or a predefined reason).
         */
        private fun onDeclineResult(
            fragment: SalesDetailsConfirmationDeclineBottomSheetFragment,
            requestKey: String,
            bundle: Bundle,
        ) {
            // Cancel is checked first, so a bundle flagging both cancel and other reason cancels.
            // Missing flags read as false, so a bare bundle declines with a possibly null reason.
            when {
                bundle.getBoolean("DECLINE_SALE_IS_CANCEL_VALUE") -> fragment.cancelDecline()
                bundle.getBoolean("DECLINE_SALE_IS_OTHER_REASON_VALUE") -> fragment.requireBinding {
                    showOtherReasonFragment(fragment, this)
                }
                else -> fragment.declineSales(bundle.getString("DECLINE_SALE_REASON_VALUE"))
            }
        }

        /**
         * onOtherDeclineResult
         *
         * Handle the custom reason screen result (cancel or confirmed reason).
         */
        private fun onOtherDeclineResult(
            fragment: SalesDetailsConfirmationDeclineBottomSheetFragment,
            requestKey: String,
            bundle: Bundle,
        ) {
            // A missing cancel flag reads false, so the reason string, null if absent, is sent to
            // the decline call.
            if (bundle.getBoolean("DECLINE_SALE_OTHER_IS_CANCEL_VALUE")) {
                fragment.cancelDecline()
            } else {
                fragment.declineSales(bundle.getString("DECLINE_SALE_OTHER_REASON_VALUE"))
            }

        }

        /**
         * declineSales
         *
         * Calls the remote service to report the decline action on the sale.
         *
         * @param reason : addicional information for this decline
         *
         */
        private fun SalesDetailsConfirmationDeclineBottomSheetFragment.declineSales(
            reason    : String?,
        )
        {
            // The coroutine is tied to lifecycleScope. take(1).first() waits for the first emitted
            // state only, and later states are ignored. A flow that completes without emitting
            // makes first() throw.
            lifecycleScope.launch {
                viewModel.declineSales(reason = reason).take(1).first().also { callState ->
                    withStateAtLeast(Lifecycle.State.STARTED) {
                        // Failure states unlock the current screen, and any other state, such as
                        // an in-progress one, is ignored.
                        when (callState) {
                            PMWsCallStateEnum.SUCCESS        -> sendDeclineResult()
                            PMWsCallStateEnum.NO_DATA,
                            PMWsCallStateEnum.DEPRECATED,
                            PMWsCallStateEnum.TOKEN_REQUIRED,
                            PMWsCallStateEnum.ERROR          -> resetChildFragmentState()
                            else -> {}
                        }
                    }
                }
            }
        }

    }

    override fun initManagers(context: Context) {

        // With no argument, a single id of -1 is used.
        val items   = arguments?.getLongArray("ITEMS_LIST_ID") ?: longArrayOf(-1)
        viewModel   = SalesDetailsConfirmationDeclineViewModel(itemsList = items)

        // The root reasons list is told whether several items are declined. Its shared-element
        // transition is what the sheet animation uses.
        val frag    = SalesDetailsConfirmationDeclineFragment.newInstance(viewModel.hasMultipleItems)
        frag.sharedElementEnterTransition = BottomSheetSharedTransition()

        val listFragments : List<Fragment> = arrayListOf<Fragment>().apply {
            add(frag)
        }

        //FragNavController
        navController = FragNavController(
            childFragmentManager,
            R.id.container,
        ).apply {
            rootFragments = listFragments
            // Only one tab holds the single root. It is selected with no transaction options.
            initialize(FragNavController.TAB1, null)
        }

        //NavigationManager
        val navigationManagerTmp = NavigationManager(
            fragNavController = navController!!,
            context           = context,
        )
        // webManager and navigationManager share the same NavigationManager instance, so both
        // drive the same child stack.
        webManager = WebManager(context = context, manager = navigationManagerTmp)
        navigationManager = navigationManagerTmp
    }

    private fun configureDialog() {
        // Goes through bottomSheetDialog, which casts dialog, so this must run after
        // onCreateDialog.
        bottomSheetDialog.apply {
            setHeightRatio(1f)
            setExpanded(true)
        }
    }

    private fun registerResultListeners() {
        // Both listeners are bound to this fragment's lifecycle on the child fragment manager.
        // Their keys must match the ones the child screens use when they set results.
        childFragmentManager.setFragmentResultListener(
            "DECLINE_SALE_REQUEST_KEY",
            this,
        ) { requestKey, bundle -> onDeclineResult(this, requestKey, bundle) }

        childFragmentManager.setFragmentResultListener(
            "DECLINE_SALE_OTHER_REQUEST_KEY",
            this,
        ) { requestKey, bundle -> onOtherDeclineResult(this, requestKey, bundle) }
    }

    private fun bindClickListeners() {
        requireBinding { bindViews(this@SalesDetailsConfirmationDeclineBottomSheetFragment, this) }
    }

    /**
     * refreshBackVisibility
     *
     * Show the back button only while the stack holds more than the root fragment.
     */
    private fun refreshBackVisibility() {
        requireBinding {
            applyBackVisibility(this@SalesDetailsConfirmationDeclineBottomSheetFragment, this)
        }
    }

    /**
     * resetChildFragmentState
     *
     * Undo any visual lock applied to the reason screen after a failed attempt.
     */
    private fun resetChildFragmentState() {
        showNotification()
        // The root list re-enables its options and the free-text screen hides its loading. Any
        // other fragment only gets the notification.
        when (val current = navigationManager?.fragNavController?.currentFrag) {
            is SalesDetailsConfirmationDeclineFragment      -> current.enableOptions()
            is SalesDetailsConfirmationDeclineOtherFragment -> current.hideLoading()
        }
    }

    /**
     * sendDeclineResult
     *
     * Dispatch the confirmed decline through the activity fragment manager, then close the sheet.
     */
    private fun sendDeclineResult() {
        // The result goes to the activity's fragment manager, not the child one, so this sheet's
        // own listener with the same key does not receive it. Only singleItemId is sent. If
        // activity is null nothing is sent, but the sheet still dismisses.
        activity?.supportFragmentManager?.setFragmentResult(
            "DECLINE_SALE_REQUEST_KEY",
            Bundle().apply {
                putLong("DECLINE_SALE_ITEM_ID_VALUE", viewModel.singleItemId)
            }
        )
        dismiss()
    }

    /**
     * cancelDecline
     *
     * Close the whole sheet when the user aborts the decline action.
     */
    private fun cancelDecline() {
        // The keyboard is hidden before closing, in case the free-text field holds focus.
        hideKeyboard()
        bottomSheetDialog.dismiss()
    }

    /**
     * closeOrDismiss
     *
     * Abort the decline from the reasons list, dismiss the sheet otherwise.
     */
    private fun closeOrDismiss() {
        // On the reasons list, closing goes through cancelDecline, which hides the keyboard and
        // dismisses the dialog. From any other screen, or with no manager, the fragment is
        // dismissed.
        when (val current = navigationManager?.fragNavController?.currentFrag) {
            is SalesDetailsConfirmationDeclineFragment      -> cancelDecline()
            else                                            -> dismiss()
        }
    }

    /**
     * bindViews
     *
     * Sets the decline sheet header visibilities and click listeners.
     */
    private fun bindViews(
        fragment : SalesDetailsConfirmationDeclineBottomSheetFragment,
        binding  : FragmentContainerBottomSheetBinding,
    ) {
        binding.apply {
            // The stack starts with only the root, so back starts hidden. Its click reuses the
            // back-press path, and the boolean it returns is ignored.
            firstImageView.visibility = View.GONE
            secondImageView.setOnClickListener { fragment.closeOrDismiss() }
            firstImageView.setOnClickListener { fragment.isBackPressConsumed() }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This concrete type is what bottomSheetDialog casts to, so the dialog class must not
        // change independently.
        return CustomBottomSheetDialog(
            context   = requireContext(),
            theme     = R.style.MyBottomSheetDialogTheme,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The binding is inflated without a parent and handed to initBinding along with TAG.
        val binding = FragmentContainerBottomSheetBinding.inflate(inflater)
        return initBinding(
            binding,
            TAG,
        )
    }

    override fun onDestroyView() {
        // Pending subscriptions are cleared before the view is torn down. The fragment can still
        // reuse the container afterwards.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureDialog()
        bindClickListeners()
        registerResultListeners()
    }

    override fun isBackPressConsumed(): Boolean {
        requireBinding {
            handleBackPress(this@SalesDetailsConfirmationDeclineBottomSheetFragment, this)
        }
        // Back is always consumed here, because handleBackPress either pops the free-text screen
        // or dismisses the sheet.
        return true
    }

    /**
     * The dialog is cast on each access, so this is valid only while the dialog created in
     * onCreateDialog exists.
     */
    private val bottomSheetDialog: CustomBottomSheetDialog get() = dialog as CustomBottomSheetDialog
}

/*
 * A non-cancelable confirmation dialog that asks SalesDetailsConfirmViewModel to confirm the given
 * item ids. It does so when the confirm button is tapped or when a
 * SalesDetailsAfterSaleCompletedEvent arrives on the Rx bus, and it reports the first call state
 * to the activity's fragment manager as a fragment result under "CONFIRM_SALE_REQUEST_KEY".
 * Success or error results that arrive while the fragment is not resumed are stored in
 * pendingSuccess and pendingError and replayed in onResume. The bus subscription is held in a
 * CompositeDisposable that is cleared in onDestroyView.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsConfirmationConfirmBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsAfterSaleCompletedEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsConfirmViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take

class SalesDetailsConfirmationConfirmDialogFragment : DialogFragment() {

    companion object {
        val TAG = SalesDetailsConfirmationConfirmDialogFragment::class.java.name
        fun getTag() = TAG

        /**
         * The ids travel in the arguments bundle, and onCreateDialog reads them back under the
         * same key.
         */
        fun newInstance(itemId: LongArray) = SalesDetailsConfirmationConfirmDialogFragment().apply {
            arguments = bundleOf("ITEMS_LIST_ID" to itemId)
        }
    }

    private lateinit var binding: FragmentSalesDetailsConfirmationConfirmBinding
    private lateinit var viewModel: SalesDetailsConfirmViewModel
    private val disposables = CompositeDisposable()

    /**
     * This is set when a success arrives while the fragment is not resumed, and onResume clears it
     * and sends the result then.
     */
    private var pendingSuccess = false
    private var pendingError = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        // If the arguments are missing, the ids fall back to a single -1, so the view model always
        // receives a one-element array.
        val items = arguments?.getLongArray("ITEMS_LIST_ID") ?: longArrayOf(-1)

        // A new view model is constructed on every onCreateDialog call, so it keeps no state from
        // an earlier dialog instance.
        viewModel = SalesDetailsConfirmViewModel(items)
        binding = FragmentSalesDetailsConfirmationConfirmBinding.inflate(layoutInflater, null, false)

        val dialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setView(binding.root)
            .create()

        // Several selected items use a dedicated message
        if (viewModel.hasMultipleItems) {
            binding.messageText.setText(R.string.CCE_acknowledgeReceipt_multi_POPIN)
        }
        binding.apply {
            confirmButton.setOnClickListener {
                confirmButton.showLoading()
                confirmSales()
            }
            // Tapping the container is the only way shown to close the dialog without a result,
            // because isCancelable is false.
            container.setOnClickListener {
                dismiss()
            }
        }
        subscribeToEvents()
        return dialog
    }

    // ========================  Viewmodel call
    private fun confirmSales() {
        lifecycleScope.launch {
            // This suspends until the flow emits its first state, and any later emissions are
            // ignored.
            val result = viewModel.confirmSales().take(1).first()
            // Handle the result only once the fragment is at least started
            withStateAtLeast(Lifecycle.State.STARTED) {
                // DEPRECATED, TOKEN_REQUIRED and ERROR all lead to the same error result. Any
                // other state does nothing and leaves the button's loading indicator showing.
                when (result) {
                    PMWsCallStateEnum.SUCCESS -> onSuccessResult()
                    PMWsCallStateEnum.NO_DATA -> onNoDataResult()
                    PMWsCallStateEnum.DEPRECATED,
                    PMWsCallStateEnum.TOKEN_REQUIRED,
                    PMWsCallStateEnum.ERROR -> onErrorResult()
                    else -> Unit
                }
            }
        }
    }

    private fun subscribeToEvents() {
        disposables.add(
            PMRxBusHelper.stickyRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        is SalesDetailsAfterSaleCompletedEvent -> onAfterSaleCompleted(it)
                    }
                })
    }

    //===================================== TRANSMISSION RESULT TO ACTIVITY
    private fun onErrorResult() {
        if (isResumed) {
            sendErrorResult()
        } else {
            pendingError = true
        }
    }

    /**
     * Unlike the other outcomes, NO_DATA is neither deferred until resume nor followed by dismiss,
     * so the dialog stays open after its result is posted.
     */
    private fun onNoDataResult() {
        sendNoAddressErrorResult()
    }

    private fun onSuccessResult() {
        if (isResumed) {
            sendSuccessResult()
        } else {
            pendingSuccess = true
        }
    }

    private fun sendErrorResult() {
        binding.confirmButton.hideLoading()
        activity?.supportFragmentManager?.setFragmentResult(
            "CONFIRM_SALE_REQUEST_KEY",
            bundleOf("CONFIRM_SALE_IS_ERROR_VALUE" to true)
        )
        dismiss()
    }

    private fun sendNoAddressErrorResult() {
        binding.confirmButton.hideLoading()
        activity?.supportFragmentManager?.setFragmentResult(
            "CONFIRM_SALE_REQUEST_KEY",
            bundleOf("CONFIRM_SALE_NO_AFTER_SALE_ADDRESS_ERROR_VALUE" to true)
        )
    }

    private fun sendSuccessResult() {
        activity?.supportFragmentManager?.setFragmentResult(
            "CONFIRM_SALE_REQUEST_KEY",
            bundleOf("CONFIRM_SALE_ITEM_ID_VALUE" to viewModel.singleItemId)
        )
        dismiss()
    }

    // ================================= BUS EVENTS

    private fun onAfterSaleCompleted(event: SalesDetailsAfterSaleCompletedEvent) {
        // The event is removed before confirming again, so this handler treats it as consumed.
        PMRxBusHelper.removeStickyEvent(event)
        binding.confirmButton.showLoading()
        confirmSales()
    }

    // ================================== LIFECYCLE
    override fun onDestroyView() {
        // Clearing the subscription here stops bus events from reaching a handler that uses
        // binding once the view is destroyed.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A pending success is replayed before a pending error, and if both flags were set, both
        // handlers would run.
        if (pendingSuccess) {
            pendingSuccess = false
            onSuccessResult()
        }
        if (pendingError) {
            pendingError = false
            onErrorResult()
        }
    }
}

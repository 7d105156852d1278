/*
 * Drives the wallet screen from WalletViewModel. loadWallet empties the view model's items and
 * fetches the wallet and user info. A successful wallet state puts the herozone item first and
 * starts the first operations page, and each successful page appends its operations and may open
 * the pending operation. After every change the fragment hands a snapshot of the items to
 * WalletAdapter and re-notifies the whole list. Clicks arrive over the Rx bus, flow answers arrive
 * as fragment results, and all subscriptions share one CompositeDisposable.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.databinding.FragmentWalletBinding
import com.belnolin.buyerapp.feature.wallet.model.WalletAdapterEnum
import com.belnolin.buyerapp.feature.wallet.model.WalletData
import com.belnolin.buyerapp.feature.wallet.view.adapter.WalletAdapter
import com.belnolin.buyerapp.feature.wallet.view.event.WalletKycClickEvent
import com.belnolin.buyerapp.feature.wallet.view.event.WalletOperationClickEvent
import com.belnolin.buyerapp.feature.wallet.view.event.WalletTransferClickEvent
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletViewModel
import com.belnolin.buyerapp.feature.wallet.helper.WalletHelper
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.KycHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The seller's wallet: the balance and transfer state (herozone), then the operations by month,
 * paged 15 at a time. The herozone button leads to the identity check (KYC) when the wallet needs
 * it (its steps, then the documents page), otherwise to the wallet creation, its pending state, the two-factor onboarding or the
 * transfer. Opened with an operation id, the breakdown of that operation follows the first load.
 */
class WalletFragment : ToolbarFragment<FragmentWalletBinding>(), EndlessScrollListener {

    companion object {
        private const val EXTRA_ENABLED = "EXTRA_ENABLED"
        private const val EXTRA_OPERATION_ID = "EXTRA_OPERATION_ID"
        private const val TFA_REQUEST_KEY = "WALLET_TFA_REQUEST_KEY"
        private const val KYC_REQUEST_KEY = "WALLET_KYC_REQUEST_KEY"
        private const val VIEW_LOADING = 0
        private const val VIEW_CONTENT = 1
        private const val VIEW_ERROR = 2

        /**
         * The operation id is stored only when given, so onCreate can tell "no operation" apart
         * from any id through containsKey.
         */
        fun getInstance(enabled: Boolean = true, operationId: Long? = null): WalletFragment {
            return WalletFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_ENABLED, enabled)
                    operationId?.let { putLong(EXTRA_OPERATION_ID, it) }
                }
            }
        }

        fun getTagName(): String = WalletFragment::class.java.name
    }

    /**
     * Created in onCreate, so it can't be read earlier; only this fragment can replace it.
     */
    lateinit var viewModel: WalletViewModel
        private set

    val adapter = WalletAdapter()

    /**
     * Cleared, not disposed, in onDestroyView, so it still accepts subscriptions when the view is
     * created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reset to null on the first successful operations page, whether or not that page holds the
     * operation.
     */
    private var pendingOperationId: Long? = null

    /**
     * Consumed by the next successful wallet load, which resets it before opening the transfer.
     */
    private var transferOnLoad = false

    override fun getToolbarTitle(): String = getString(R.string.wallet_toolbar_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or flag counts as enabled.
        viewModel = WalletViewModel(arguments?.getBoolean(EXTRA_ENABLED, true) ?: true)
        // The containsKey check is needed because getLong returns 0 for an absent key, which would
        // otherwise open operation 0.
        pendingOperationId = arguments?.takeIf { it.containsKey(EXTRA_OPERATION_ID) }?.getLong(EXTRA_OPERATION_ID)
        // The two-factor onboarding hands the user's TFA info back; a positive answer goes on
        // with the transfer. Results arrive while this screen comes back and reloads its wallet,
        // so the transfer opens once that wallet is there.
        parentFragmentManager.setFragmentResultListener(TFA_REQUEST_KEY, this) { _, result ->
            if (result.getBoolean("IS_POSITIVE_ACTION")) {
                viewModel.tfaUser = result.getParcelable("TFA_USER_INFO")
                transferOnLoad = true
            }
        }
        // The identity check's steps, accepted, lead to its documents page.
        parentFragmentManager.setFragmentResultListener(KYC_REQUEST_KEY, this) { _, result ->
            val link = viewModel.getKycFromRepository()?.kycFormLink
            // The link is read when the result arrives, from the KYC currently in the repository;
            // an empty or null link opens nothing.
            if (result.getBoolean("IS_POSITIVE_ACTION") && !link.isNullOrEmpty()) {
                // Opening is posted on the view's queue, so it runs after the current work on the
                // main thread; with no view, nothing opens.
                view?.post { navigationManager.getMyWallet().openKycWebPage(link) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentWalletBinding.inflate(inflater, container, false), getTagName())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        requireBinding {
            transactionsList.layoutManager = LinearLayoutManager(context)
            transactionsList.adapter = adapter
            transactionsList.endlessScrollInterface = this@WalletFragment
            transactionsList.addOnScrollListener(WalletFragmentScrollListener(this@WalletFragment))
            errorView.retryButton.setOnClickListener { loadWallet() }
        }
        // The states and the bus are subscribed before loadWallet starts the first fetch, so its
        // states reach onWalletState.
        observeStates()
        subscribeToEvents()
        loadWallet()
    }

    override fun onDestroyView() {
        // Subscriptions end before the adapter is detached, so no state updates the list of a
        // destroyed view.
        disposables.clear()
        binding?.transactionsList?.adapter = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 11 comes back from the transfer screens: the balance has changed.
        if (requestCode == 11) {
            loadWallet()
        }
    }

    /**
     * Called by the list's endless scroll; a null nextToken means there is no further page, so
     * nothing is fetched.
     */
    override fun onLoadMore() {
        if (viewModel.nextToken != null) {
            disposables.add(viewModel.fetchOperations())
        }
    }

    private fun loadWallet() {
        showChild(VIEW_LOADING)
        viewModel.clearItems()
        disposables.add(viewModel.fetchWallet())
        // fetchUserInfo may return null, meaning there is no call to track.
        viewModel.fetchUserInfo()?.let { disposables.add(it) }
    }

    private fun observeStates() {
        disposables.add(viewModel.walletState.observeOn(AndroidSchedulers.mainThread()).subscribe { onWalletState(it) })
        disposables.add(viewModel.operationsState.observeOn(AndroidSchedulers.mainThread()).subscribe { onOperationsState(it) })
        disposables.add(viewModel.cancelState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it == PMWsCallStateEnum.SUCCESS) loadWallet()
        })
    }

    private fun onWalletState(state: PMWsCallStateEnum?) {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> {
                // With a null wallet the loading child stays displayed.
                val wallet = viewModel.wallet ?: return
                viewModel.clearItems()
                // The items are rebuilt from scratch with the herozone first, so a reload never
                // duplicates rows.
                viewModel.addItem(WalletAdapterEnum.HEADER_TYPE.ordinal, WalletData(wallet, viewModel.getKycFromRepository()))
                refreshList()
                showChild(VIEW_CONTENT)
                disposables.add(viewModel.fetchOperations())
                if (transferOnLoad) {
                    transferOnLoad = false
                    openTransfer()
                }
            }
            PMWsCallStateEnum.DEPRECATED -> {
                showChild(VIEW_ERROR)
                showLoginMessage(viewModel.errorMessage)
            }
            PMWsCallStateEnum.ERROR, PMWsCallStateEnum.NOT_FOUND, PMWsCallStateEnum.NO_DATA -> showChild(VIEW_ERROR)
            else -> {}
        }
    }

    private fun onOperationsState(state: PMWsCallStateEnum?) {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> {
                // nextToken is updated from this page before isLastPage is derived from it; a null
                // token marks the last page.
                viewModel.updateNextToken()
                viewModel.appendOperations(viewModel.operationResult?.items)
                binding?.transactionsList?.apply {
                    isLoading = false
                    isLastPage = viewModel.nextToken == null
                }
                refreshList()
                openPendingOperation()
            }
            PMWsCallStateEnum.ERROR, PMWsCallStateEnum.DEPRECATED -> {
                // On failure the loader row is removed and loading is reset, so a further scroll
                // can retry the page.
                viewModel.removeLoader()
                binding?.transactionsList?.isLoading = false
                refreshList()
            }
            else -> {}
        }
    }

    private fun refreshList() {
        // toList hands the adapter a separate list, so later changes to the view model's items
        // reach the screen only on the next refresh.
        adapter.setItems(viewModel.items.toList())
        adapter.notifyDataSetChanged()
    }

    private fun openPendingOperation() {
        val operationId = pendingOperationId ?: return
        pendingOperationId = null
        // Only the latest page is searched, matching the operation number against the id as text
        // (id 42 matches "42"). When nothing matches, the details open with a null label.
        val operation = viewModel.operationResult?.items?.firstOrNull { it.operationNumber == operationId.toString() }
        navigationManager.getMyWallet().openWalletOperationDetails(
            operationId,
            operation?.let { context?.let { ctx -> WalletHelper.getOperationLabel(it, ctx) } }
        )
    }

    private fun subscribeToEvents() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is WalletKycClickEvent, is WalletTransferClickEvent -> onHerozoneAction()
                        is WalletOperationClickEvent -> event.operation.operationNumber?.toLongOrNull()?.let {
                            navigationManager.getMyWallet().openWalletOperationDetails(
                                it,
                                context?.let { ctx -> WalletHelper.getOperationLabel(event.operation, ctx) }
                            )
                        }
                    }
                }
        )
    }

    /**
     * The identity check comes first while it is required and money is waiting; then a wallet
     * that is not opened is created, a pending one shows its state, and an open one transfers.
     */
    private fun onHerozoneAction() {
        val wallet = viewModel.wallet ?: return
        val kyc = viewModel.getKycFromRepository()
        when {
            // The identity check needs all three conditions: a null balance counts as 0.0, so a
            // balance of 0.0 or less, or an empty form link, falls through to the wallet checks
            // below.
            KycHelper.requiresKyc(kyc) && (wallet.availableBalance ?: 0.0) > 0.0 && !kyc?.kycFormLink.isNullOrEmpty() ->
                navigationManager.getMyWallet().openKycOnboarding(KYC_REQUEST_KEY)
            viewModel.isWalletNotOpened -> navigationManager.getMyWallet().openWalletCreation(wallet, false)
            viewModel.isWalletPending -> navigationManager.getMyWallet().showWalletCreationPending()
            // Two-factor onboarding comes only when it is needed and not yet secured; otherwise
            // the transfer opens directly.
            viewModel.needsTfaSetup() && !viewModel.isTfaSecured() ->
                navigationManager.getMyWallet().openWalletOnBoarding(TFA_REQUEST_KEY)
            else -> openTransfer()
        }
    }

    private fun openTransfer() {
        // Nothing opens while the wallet isn't loaded.
        viewModel.wallet?.let { navigationManager.getMyWallet().openWalletTransfer(it, this) }
    }

    private fun showChild(index: Int) {
        // The VIEW_* constants are child positions of the flipper; an index past its children is
        // ignored.
        binding?.stateFlipper?.let { if (index < it.childCount) it.displayedChild = index }
    }
}

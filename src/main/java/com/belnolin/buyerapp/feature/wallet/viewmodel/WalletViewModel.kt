/*
 * Holds the state of a wallet screen: the wallet record, a paged list of operations, and the
 * outcome of transfer, cancel and two-factor user lookups. Most fetch methods mark their
 * BehaviorSubject IN_PROGRESS, subscribe to a repository call, and route the ResponseWrapper to a
 * private handler that stores the body and then pushes a final state followed by IDLE. Loaded
 * pages become typed adapter rows in items, with nextToken as the paging cursor. currentMonth and
 * currentYear remember the last date section so new ones are added only on a month change.
 */
package com.belnolin.buyerapp.feature.wallet.viewmodel

import androidx.lifecycle.viewModelScope

import com.belnolin.buyerapp.common.item.PMListViewAdapterItemWithType
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.tfa.model.TfaCaseEnum
import com.belnolin.buyerapp.feature.wallet.model.WalletAdapterEnum
import com.belnolin.buyerapp.repository.model.WalletRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.Kyc
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperationResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletStatusEnum

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.coroutines.runBlocking

/**
 * The repository defaults to a fresh WalletRepository when none is passed in.
 */
class WalletViewModel(
    val enabled: Boolean,
    private val repository: WalletRepository = WalletRepository()
) : BaseViewModel() {

    companion object

    // Wallet data
    var wallet: Wallet? = null
        private set
    
    // Pagination
    var nextToken: Long? = null
        private set
    
    /**
     * Set to true when an operations page fails and reset at the start of each fetchOperations.
     */
    var operationsError: Boolean = false
        private set
    
    /**
     * Goes true in fetchWallet and back to false on any wallet result or on a successful
     * operations page; isLoading exposes it.
     */
    private var walletLoading: Boolean = false
    
    // Transfer data
    var transferInProgress: Boolean = false
    
    /**
     * Cleared at the start of each fetchOperations, so it holds a page only after that call has
     * succeeded.
     */
    var operationResult: WalletOperationResult? = null
        private set
    
    // State subjects
    val walletState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val transferState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val cancelState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val operationsState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val tfaState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    // Adapter items
    val items = ArrayList<PMListViewAdapterItemWithType>()

    // TFA
    var tfaUser: TfaUser? = null

    // Date section tracking
    private var currentMonth: Int = 0
    /**
     * Starting at 0 forces a section for the first dated operation, because GregorianCalendar
     * never reports year 0.
     */
    private var currentYear: Int = 0

    fun needsTfaSetup(): Boolean = repository.hasToSetupTfa

    fun clearItems() {
        items.clear()
    }

    fun getItemCount(): Int = items.size

    /**
     * The unchecked cast throws if a row's type is not an Int.
     */
    fun getItemType(position: Int): Int = items[position].type as Int

    /**
     * The list counts as empty only when it has no rows and no further page is pending.
     */
    fun isItemsEmpty(): Boolean = items.isEmpty() && nextToken == null

    /**
     * Returns the index of the row that is last after removal, for example 5 rows become 4 and 3
     * is returned, or -1 when the last row is not a loader.
     */
    fun removeLoader(): Int {
        if (isLoaderShown()) {
            removeItemAt(getItemCount() - 1)
            return getItemCount() - 1
        }
        return -1
    }

    fun getKycFromRepository(): Kyc? = repository.kyc

    fun isConnected(): Boolean = repository.isConnected

    fun isTfaSecured(): Boolean = tfaUser?.verified ?: false

    fun isLoading(): Boolean = walletLoading

    val isWalletNotOpened: Boolean
        get() = wallet?.walletStatus == WalletStatusEnum.NOT_OPENED.value

    val isWalletPending: Boolean
        get() = wallet?.walletStatus == WalletStatusEnum.PENDING.value

    /**
     * Pending is tested first; a null wallet matches neither status and yields WALLET.
     */
    fun getTfaCaseEnum(): TfaCaseEnum {
        return when {
            isWalletPending -> TfaCaseEnum.WALLET_PENDING
            isWalletNotOpened -> TfaCaseEnum.FIRST_TIME_WALLET
            else -> TfaCaseEnum.WALLET
        }
    }

    /**
     * Returns the new row count, one past the loader's index, for example 4 rows become 5 and 5 is
     * returned; -1 if a loader is already last.
     */
    fun addLoaderIfNeeded(): Int {
        if (!isLoaderShown()) {
            addItem(WalletAdapterEnum.LOADER_TYPE.ordinal, null)
            return getItemCount()
        }
        return -1
    }

    /**
     * Overrides the cursor taken from the response: exactly 15 items set it to the last item's
     * date, while 14 items, an empty list or no result clear it. Call it after a successful
     * fetchOperations and before appendOperations, which reads nextToken to decide on a trailing
     * loader.
     */
    fun updateNextToken() {
        val items = operationResult?.items
        // Only a full page of 15 operations means more may follow
        nextToken = if (items != null && items.isNotEmpty() && items.size == 15) {
            items[items.size - 1].date
        } else {
            null
        }
    }

    /**
     * A list holding only the header means this is the first page, so a title row is added;
     * otherwise the trailing loader is dropped first. For example, [HEADER] plus two March
     * operations with a cursor set gives [HEADER, TITLE, SECTION, OP, OP, LOADER]. A null or empty
     * list only removes the loader and returns false.
     */
    fun appendOperations(operations: List<WalletOperation>?): Boolean {
        if (operations != null && operations.isNotEmpty()) {
            val itemCount = getItemCount()
            if (itemCount == 1 && getItemType(0) == WalletAdapterEnum.HEADER_TYPE.ordinal) {
                addItem(WalletAdapterEnum.TITLE_TYPE.ordinal, null)
            } else {
                removeLoader()
            }

            for (operation in operations) {
                addDateSection(operation)
                addItem(WalletAdapterEnum.OPERATION_TYPE.ordinal, operation)
            }

            if (nextToken != null) {
                addItem(WalletAdapterEnum.LOADER_TYPE.ordinal, null)
            }
            return true
        }
        removeLoader()
        return false
    }

    /**
     * Only the last row is checked, because the loader is always appended at the end.
     */
    private fun isLoaderShown(): Boolean {
        return items.isNotEmpty() && 
            (items[items.size - 1].type as Int) == WalletAdapterEnum.LOADER_TYPE.ordinal
    }

    private fun removeItemAt(position: Int) {
        items.removeAt(position)
    }

    /**
     * Resets the cursor and section tracking so the next operations load starts from the first
     * page with fresh month sections.
     */
    fun fetchWallet(): Disposable {
        walletState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        wallet = null
        nextToken = null
        currentMonth = 0
        currentYear = 0
        walletLoading = true
        return repository.fetchWallet()
            .subscribe { onWalletResult(it) }
    }

    /**
     * Returns null when no TFA setup is needed; observers then get CANCEL and IDLE without any
     * network call.
     */
    fun fetchUserInfo(): Disposable? {
        tfaState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        if (needsTfaSetup()) {
            return repository.fetchUserInfo()
                .subscribe { onUserInfoResult(it) }
        } else {
            tfaState.onNext(PMWsCallStateEnum.CANCEL)
            tfaState.onNext(PMWsCallStateEnum.IDLE)
            return null
        }
    }

    /**
     * A null nextToken requests the first page; otherwise the cursor selects the next one.
     */
    fun fetchOperations(): Disposable {
        operationResult = null
        operationsError = false
        operationsState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.fetchOperations(nextToken)
            .subscribe { onOperationsResult(it) }
    }

    /**
     * The safe cast means a missing or wrongly typed body is handled as an error even when the
     * state is SUCCESS.
     */
    private fun onWalletResult(responseWrapper: ResponseWrapper<*>) {
        val walletResult = responseWrapper.body as? Wallet

        when {
            responseWrapper.state == PMWsCallStateEnum.SUCCESS && walletResult != null -> 
                onWalletSuccess(walletResult)
            else -> {
                walletLoading = false
                emitError(responseWrapper, walletState)
            }
        }
    }

    /**
     * runBlocking holds the current thread until saveKycData finishes, so the KYC data is saved
     * before SUCCESS is emitted.
     */
    private fun onWalletSuccess(wallet: Wallet) {
        walletLoading = false
        this.wallet = wallet

        // Save KYC data
        runBlocking(viewModelScope.coroutineContext) {
            repository.saveKycData(
                wallet.kycStatus,
                wallet.documentsStatus,
                wallet.rebUrlForm?.let {
                    // The text "N/A" in any letter case is stored as null instead of as a URL.
                    if (it.equals("N/A", ignoreCase = true)) null else it
                }
            )
        }

        walletState.onNext(PMWsCallStateEnum.SUCCESS)
        walletState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onOperationsResult(responseWrapper: ResponseWrapper<*>) {
        val operationsResult = responseWrapper.body as? WalletOperationResult

        when {
            responseWrapper.state == PMWsCallStateEnum.SUCCESS && operationsResult != null ->
                onOperationsSuccess(operationsResult)
            else -> onOperationsError(responseWrapper)
        }
    }

    /**
     * Stores the page and its cursor; updateNextToken may replace that cursor afterwards.
     */
    private fun onOperationsSuccess(operationsResult: WalletOperationResult?) {
        this.operationResult = operationsResult
        this.nextToken = operationsResult?.nextToken
        this.walletLoading = false

        operationsState.onNext(PMWsCallStateEnum.SUCCESS)
        operationsState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onOperationsError(responseWrapper: ResponseWrapper<*>) {
        this.operationsError = true
        emitError(responseWrapper, operationsState)
    }

    fun addItem(type: Int, item: Any?) {
        items.add(PMListViewAdapterItemWithType(type, item))
    }

    /**
     * Operations without a date get no section. Calendar.MONTH is zero-based, so March is 2. For
     * example, a March operation followed by a February one gives SECTION, OP, SEPARATOR, SECTION,
     * OP.
     */
    private fun addDateSection(walletOperation: WalletOperation) {
        walletOperation.date?.let { dateMs ->
            val calendar = GregorianCalendar().apply {
                timeInMillis = dateMs
            }
            val month = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)

            if (month != currentMonth || year != currentYear) {
                // Add separator if not first section
                if (items.isNotEmpty()) {
                    // A separator goes only before the second and later sections, so the first
                    // section has none; the scan covers the whole list on each month change.
                    val hasSection = items.any { 
                        (it.type as Int) == WalletAdapterEnum.SECTION_TYPE.ordinal 
                    }
                    if (hasSection) {
                        addItem(WalletAdapterEnum.SEPARATOR_TYPE.ordinal, null)
                    }
                }
                addItem(WalletAdapterEnum.SECTION_TYPE.ordinal, walletOperation.date)
                currentMonth = month
                currentYear = year
            }
        }
    }

    /**
     * Only the state is checked; the response body is ignored.
     */
    private fun onTransferResult(responseWrapper: ResponseWrapper<*>) {
        when {
            responseWrapper.state == PMWsCallStateEnum.SUCCESS -> onTransferSuccess()
            else -> emitError(responseWrapper, transferState)
        }
    }

    private fun onTransferSuccess() {
        transferState.onNext(PMWsCallStateEnum.SUCCESS)
        transferState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onCancelResult(responseWrapper: ResponseWrapper<*>) {
        when {
            responseWrapper.state == PMWsCallStateEnum.SUCCESS -> onCancelSuccess()
            else -> emitError(responseWrapper, cancelState)
        }
    }

    /**
     * Clears the rows, the cursor and section tracking, so the next list load rebuilds the list
     * from nothing.
     */
    private fun onCancelSuccess() {
        nextToken = null
        clearItems()
        currentMonth = 0
        currentYear = 0
        cancelState.onNext(PMWsCallStateEnum.SUCCESS)
        cancelState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onUserInfoResult(responseWrapper: ResponseWrapper<*>) {
        val tfaUserResult = responseWrapper.body as? TfaUser

        when {
            responseWrapper.state == PMWsCallStateEnum.SUCCESS && tfaUserResult != null ->
                onTfaUserSuccess(tfaUserResult)
            else -> emitError(responseWrapper, tfaState)
        }
    }

    private fun onTfaUserSuccess(tfaUser: TfaUser) {
        this.tfaUser = tfaUser
        tfaState.onNext(PMWsCallStateEnum.SUCCESS)
        tfaState.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * errorMessage is set only when errorBody is a String and is cleared otherwise. The wrapper's
     * own state is re-emitted, so a SUCCESS response with an unusable body yields SUCCESS then
     * IDLE while no data is stored.
     */
    private fun emitError(
        responseWrapper: ResponseWrapper<*>,
        stateSubject: BehaviorSubject<PMWsCallStateEnum>
    ) {
        val errorBody = responseWrapper.errorBody
        errorMessage = if (errorBody is String) errorBody else null
        stateSubject.onNext(responseWrapper.state)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    // ========================================================================
    // TRANSFER OPERATIONS
    // ========================================================================

    fun transferPayableAmount(): Disposable {
        // Observers see IN_PROGRESS before the request is subscribed.
        transferState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.transferPayableAmount()
            .subscribe { onTransferResult(it) }
    }

    /**
     * A successful cancel also empties the operations list through onCancelSuccess.
     */
    fun cancelTransfer(): Disposable {
        cancelState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.cancelTransfer()
            .subscribe { onCancelResult(it) }
    }
}

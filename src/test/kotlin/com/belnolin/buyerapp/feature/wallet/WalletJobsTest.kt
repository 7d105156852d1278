/*
 * Drives the wallet view models against BackendStub's answers for the signed-in user. It checks
 * the wallet fetch and balance, and how the operations page is laid out. It checks that the
 * balance reads back at zero after a payable-amount transfer, and which fields a creation form
 * with empty names reports. Each test builds its own view model, and the @Before sign-in stores
 * the user's token before any call reads it.
 */
package com.belnolin.buyerapp.feature.wallet

import com.belnolin.buyerapp.feature.wallet.model.WalletAdapterEnum
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletCreationViewModel
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletViewModel
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.WalletRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Wallet jobs through the app's view models against the backend stand-in, signed in as alice
 * (an open wallet of 153.40 with two sales).
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest : RestClientTestBase() {

    @Before
    fun signIn() = runBlocking {
        // runBlocking waits until the user is stored, so the first fetch of each test already has
        // the token.
        UserDataPreferences.setUser(PMUser(tokens = listOf(ConnectionToken("tok-alice", "MOBILE_LIGHT"))))
    }

    @Test
    fun theWalletShowsItsBalanceThenTheOperationsNewestFirst() {
        val viewModel = WalletViewModel(true)
        // wallet is only read after SUCCESS is among the states walletState went through during
        // the fetch, so the !! below has a value to read.
        assertTrue(PMWsCallStateEnum.SUCCESS in viewModel.walletState.states { viewModel.fetchWallet() })
        assertEquals(153.4, viewModel.wallet!!.availableBalance!!, 0.001)

        // The header goes in first, so it is items[0]; the appended operations then put a title at
        // index 1 and a section at index 2.
        viewModel.addItem(WalletAdapterEnum.HEADER_TYPE.ordinal, null)
        viewModel.operationsState.states { viewModel.fetchOperations() }
        viewModel.updateNextToken()
        // The assertion needs appendOperations to answer true for the page fetched just above.
        assertTrue(viewModel.appendOperations(viewModel.operationResult?.items))

        // items holds untyped rows, so only OPERATION_TYPE rows are kept and cast; "3002" before
        // "3001" is the newest-first order.
        val operations = viewModel.items.filter { it.type == WalletAdapterEnum.OPERATION_TYPE.ordinal }.map { it.item }
        assertEquals(listOf("3002", "3001"), operations.map { (it as com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation).operationNumber })
        assertEquals(WalletAdapterEnum.TITLE_TYPE.ordinal, viewModel.items[1].type)
        assertEquals(WalletAdapterEnum.SECTION_TYPE.ordinal, viewModel.items[2].type)
    }

    @Test
    fun theWalletReadAgainOpensItsOperationsMonthAgain() {
        val viewModel = WalletViewModel(true)
        // the wallet screen made again (back from an operation or a transfer) reads the wallet and its first page again
        repeat(2) {
            viewModel.walletState.states { viewModel.fetchWallet() }
            // Each round empties the list before adding the header again, so two rounds must end
            // with the same layout as one.
            viewModel.clearItems()
            viewModel.addItem(WalletAdapterEnum.HEADER_TYPE.ordinal, null)
            viewModel.operationsState.states { viewModel.fetchOperations() }
            viewModel.updateNextToken()
            viewModel.appendOperations(viewModel.operationResult?.items)
        }
        // After the second read, index 2 must again be a section row.
        assertEquals(WalletAdapterEnum.SECTION_TYPE.ordinal, viewModel.items[2].type)
    }

    @Test
    fun theBalanceReadBackFollowsATransferOfThePayableAmount() {
        val viewModel = WalletViewModel(true)
        viewModel.walletState.states { viewModel.fetchWallet() }
        // The transfer goes through a separate WalletRepository, and blockingGet waits for its
        // single result before the wallet is read again.
        assertEquals(PMWsCallStateEnum.SUCCESS, WalletRepository().transferPayableAmount().blockingGet().state)

        viewModel.walletState.states { viewModel.fetchWallet() }
        // The second fetch must read the balance after the transfer: 153.40 before it, 0.0 after.
        assertEquals(0.0, viewModel.wallet!!.availableBalance!!, 0.001)
    }

    @Test
    fun aTransferOfThePayableAmountTellsItsOutcomeToTheWalletsObservers() {
        val viewModel = WalletViewModel(true)
        assertTrue(PMWsCallStateEnum.SUCCESS in viewModel.transferState.states { viewModel.transferPayableAmount() })
    }

    @Test
    fun aWalletFormWithoutNamesGetsTheFieldsItMisses() {
        val viewModel = WalletCreationViewModel(Wallet(), false, emptyList())
        // First and last names are empty while the other fields are filled, so only the two name
        // fields can be reported.
        viewModel.stateSubject.states { viewModel.createWallet("", "", "Lyon", "1 rue A", "69001", "Lyon", null) }

        // errorFields must name FIRSTNAME then LASTNAME, in that order.
        assertEquals(listOf("FIRSTNAME", "LASTNAME"), viewModel.errorFields!!.map { it.fieldName })
    }
}

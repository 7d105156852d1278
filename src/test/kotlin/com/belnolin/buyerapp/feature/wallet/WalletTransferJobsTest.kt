package com.belnolin.buyerapp.feature.wallet

import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletOnBoardingViewModel
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletOperationDetailsViewModel
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletTransferValidationViewModel
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletViewModel
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub

/**
 * The wallet's onboarding (10.2), a transfer's validation (10.9) and an operation's breakdown (10.11) through their
 * view models against the backend stand-in, as alice (an open wallet of 153.40, no verified phone).
 */
@RunWith(RobolectricTestRunner::class)
class WalletTransferJobsTest : RestClientTestBase() {

    private fun signIn(hasToSetupTfa: Boolean? = null) = runBlocking {
        UserDataPreferences.setUser(PMUser(login = "alice", tokens = listOf(ConnectionToken("tok-alice", "MOBILE_LIGHT")))
            .apply { hasToSetupVerificationPhoneNumber = hasToSetupTfa })
    }

    @Test
    fun theWalletOnboardingAsksTheTwoFactorStateOnlyWhenItIsStillToSetUp() = runBlocking {
        signIn()
        val viewModel = WalletOnBoardingViewModel()
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.fetchTfaUserInfo().first())
        assertFalse(viewModel.getTfaUser()!!.verified!!)

        signIn(hasToSetupTfa = false)
        assertEquals(PMWsCallStateEnum.CANCEL, WalletOnBoardingViewModel().fetchTfaUserInfo().first())
    }

    @Test
    fun aValidatedTransferWaitsForItsPayoutConfirmationAndLowersTheBalance() {
        signIn()
        val validation = WalletTransferValidationViewModel()
        val input = WalletTransferInput(transferValue = 50.0, owner = "Alice Martin", iban = "FR7630006000011234567890189", bic = "AGRIFRPP")
        assertEquals(PMWsCallStateEnum.MORE, validation.getStateSubject().states { validation.cancelTransfer(input) }[2])
        assertNotNull(validation.getPendingPayoutId())

        val wallet = WalletViewModel(true)
        wallet.walletState.states { wallet.fetchWallet() }
        assertEquals(103.4, wallet.wallet!!.availableBalance!!, 0.001)

        // more than what is left is refused
        input.transferValue = 200.0
        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, validation.getStateSubject().states { validation.cancelTransfer(input) }[2])
    }

    @Test
    fun aCompensationsBreakdownListsItsLinesAndAnUnknownOperationHasNone() {
        signIn()
        BackendStub.array("walletOperations").add(JsonObject().apply {
            addProperty("userId", 1); addProperty("operationNumber", "42"); addProperty("operationType", "CREDIT_COMPENSATION")
            addProperty("date", 1796428800000); addProperty("value", -3.0)
        })
        val details = WalletOperationDetailsViewModel(42L)
        assertEquals(PMWsCallStateEnum.SUCCESS, details.getStateSubject().states { details.fetchDetails() }[2])
        details.addItems()
        assertEquals(listOf("42"), details.getItems().map { (it as WalletOperation).operationNumber })

        val unknown = WalletOperationDetailsViewModel(43L)
        assertEquals(PMWsCallStateEnum.NO_DATA, unknown.getStateSubject().states { unknown.fetchDetails() }[2])
    }
}

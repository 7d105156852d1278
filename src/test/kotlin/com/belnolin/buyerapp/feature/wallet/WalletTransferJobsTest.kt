/*
 * Signs in as alice through a helper that can also set the two-factor set-up flag. It checks that
 * the onboarding view model's first state is CANCEL when that flag is false. It also checks that
 * the operation details view model finds an operation added to BackendStub's walletOperations, and
 * answers NO_DATA for a number with no row.
 */
package com.belnolin.buyerapp.feature.wallet

import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletOnBoardingViewModel
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletOperationDetailsViewModel
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub

/**
 * The wallet's onboarding for a user with no two-factor set-up to do (the onboarding's and the transfer's screens are in
 * WalletScreensTest) and an operation's breakdown through their view models against the backend stand-in,
 * as alice (an open wallet of 153.40).
 */
@RunWith(RobolectricTestRunner::class)
class WalletTransferJobsTest : RestClientTestBase() {

    /**
     * A null hasToSetupTfa leaves the flag as PMUser builds it; apply sets it on the user before
     * it is stored.
     */
    private fun signIn(hasToSetupTfa: Boolean? = null) = runBlocking {
        UserDataPreferences.setUser(PMUser(login = "alice", tokens = listOf(ConnectionToken("tok-alice", "MOBILE_LIGHT")))
            .apply { hasToSetupVerificationPhoneNumber = hasToSetupTfa })
    }

    @Test
    fun theWalletOnboardingAsksNoTwoFactorStateWhenNoneIsToSetUp() = runBlocking {
        signIn(hasToSetupTfa = false)
        // first() reads only the flow's first state, and CANCEL must be that state when no
        // two-factor set-up is due.
        assertEquals(PMWsCallStateEnum.CANCEL, WalletOnBoardingViewModel().fetchTfaUserInfo().first())
    }

    @Test
    fun aCompensationsBreakdownListsItsLinesAndAnUnknownOperationHasNone() {
        signIn()
        // The row is added before any view model fetches it, so the details call can find
        // operation 42 among the rows for userId 1.
        BackendStub.array("walletOperations").add(JsonObject().apply {
            addProperty("userId", 1); addProperty("operationNumber", "42"); addProperty("operationType", "CREDIT_COMPENSATION")
            addProperty("date", 1796428800000); addProperty("value", -3.0)
        })
        // The numeric 42L matches the row's operationNumber "42", which is kept as a string.
        val details = WalletOperationDetailsViewModel(42L)
        // [2] is the third state recorded during fetchDetails, where SUCCESS must be.
        assertEquals(PMWsCallStateEnum.SUCCESS, details.getStateSubject().states { details.fetchDetails() }[2])
        // addItems runs after the fetch, so getItems holds the fetched operation.
        details.addItems()
        assertEquals(listOf("42"), details.getItems().map { (it as WalletOperation).operationNumber })

        val unknown = WalletOperationDetailsViewModel(43L)
        // No row has the number 43, so the same third state must be NO_DATA.
        assertEquals(PMWsCallStateEnum.NO_DATA, unknown.getStateSubject().states { unknown.fetchDetails() }[2])
    }
}

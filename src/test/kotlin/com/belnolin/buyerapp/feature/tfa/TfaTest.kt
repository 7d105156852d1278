package com.belnolin.buyerapp.feature.tfa

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.tfa.model.TfaCaseEnum
import com.belnolin.buyerapp.feature.tfa.model.TfaData
import com.belnolin.buyerapp.feature.tfa.view.fragment.TfaSetupFragment
import com.belnolin.buyerapp.feature.tfa.viewmodel.TfaRequestViewModel
import com.belnolin.buyerapp.feature.tfa.viewmodel.TfaSetupViewModel
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletFragment
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.backend.BackendStub
import stub.backend.bool
import stub.backend.jsonOf
import stub.backend.str

/**
 * The phone two-factor setup by SMS code on its screen (the app's country first, a wrong code told as
 * wrong; a bad number refused; a code no longer pending answered as the screen reads an expired one), and the
 * two-factor confirmation of a payout (the code checked, then the payout finalised).
 */
@RunWith(RobolectricTestRunner::class)
class TfaTest : AccountTestBase() {

    @Test
    fun thePhoneIsSetUpOnItsScreenAndAWrongCodeIsToldAsWrong() {
        logIn("alice")
        val root = startRoot()
        // the device is online: the screen checks the connection before it sends the number or the code
        val connectivity = root.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        root.navigationManager.getTfa().openTfaSetup(TfaData(TfaCaseEnum.WALLET), null)
        idleUntil { (root.shownScreen as? TfaSetupFragment)?.view != null }
        val screen = root.shownScreen as TfaSetupFragment
        val binding = screen.requireBinding()
        shoot(binding.root, "phone")
        // the app's market is the country offered first
        assertTrue(binding.ccpPhoneNumber.isShown)
        assertEquals("+33", binding.ccpPhoneNumber.selectedCountryCodeWithPlus)

        binding.tfaPhone.setText("612345678")
        tap(binding.btnCancel)
        idleUntil { binding.tfaTokenInputField.isShown }
        shoot(binding.root, "code")
        assertEquals(screen.getString(R.string.tfa_code_hint), binding.tfaTokenInputField.hint.toString())
        binding.tfaTokenInputField.setText("0000")
        tap(binding.sendCodeButton)
        shownText(binding.root, screen.getString(R.string.tfa_invalid_code))

        binding.tfaTokenInputField.setText("5678")
        tap(binding.sendCodeButton)
        idleUntil { BackendStub.user(1)!!.str("phoneNumber") != null }
        assertEquals("+33612345678", BackendStub.user(1)!!.str("phoneNumber"))
        // then the wallet opens, its answer read and kept (left pending, its save held the user store of the next tests)
        idleUntil { (root.shownScreen as? WalletFragment)?.takeIf { it.view != null }?.viewModel?.let { !it.isLoading() && it.walletState.value == PMWsCallStateEnum.IDLE } == true }
        assertTrue(root.shownScreen is WalletFragment)
    }

    @Test
    fun theSetUpsCodeIsCheckedAgainstTheOneSentAndExpiresOnceUsed() {
        logIn("alice")
        val viewModel = TfaSetupViewModel(null, null)
        // no code asked for yet: the answer the screen reads as expired
        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, viewModel.verifyState.await { viewModel.verifyCode("5678") })
        assertNotEquals(PMWsCallStateEnum.SUCCESS, viewModel.smsState.await { viewModel.requestSmsCode("12") })
        assertTrue(viewModel.isExpired)

        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.smsState.await { viewModel.requestSmsCode("+33612345678") })
        assertFalse(viewModel.isExpired)
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.resendState.await { viewModel.requestResendSmsCode() })
        // a wrong code: the answer the screen reads as a wrong code
        assertEquals(PMWsCallStateEnum.DEPRECATED, viewModel.verifyState.await { viewModel.verifyCode("0000") })
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.verifyState.await { viewModel.verifyCode("5678") })
        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, viewModel.verifyState.await { viewModel.verifyCode("5678") })
    }

    @Test
    fun aPayoutIsFinalisedOnceItsCodeIsValidated() {
        logIn("alice")
        // alice's phone is set up and a payout of 20 waits for its confirmation
        BackendStub.user(1)!!.addProperty("phoneNumber", "+33612345678")
        val wallet = BackendStub.obj("wallets").getAsJsonObject("1")
        wallet.add("pendingPayout", jsonOf("pendingPayoutId" to 501L, "amount" to 20.0))
        val viewModel = TfaRequestViewModel(501L, 20.0)

        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.requestStates.await { viewModel.requestCode() })
        assertEquals("+33612345678", viewModel.phone)
        assertNotEquals(PMWsCallStateEnum.SUCCESS, viewModel.validateStates.await { viewModel.validateCode("0000") })
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.validateStates.await { viewModel.validateCode("5678") })
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.statusStates.await { viewModel.completeValidation() })
        assertTrue(wallet.getAsJsonObject("pendingPayout").bool("confirmed"))
    }
}

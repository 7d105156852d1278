package com.belnolin.buyerapp.feature.wallet

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.ConfirmationFragment
import com.belnolin.buyerapp.feature.onboarding.view.fragment.OnBoardingFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.KycWebViewFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationPendingFragment
import com.belnolin.buyerapp.feature.tfa.view.fragment.TfaRequestFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletOnBoardingFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferConfirmationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferValidationFragment
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.backend.BackendStub

/**
 * The wallet's screens opened the way the app opens them (the navigator in RootActivity), as alice (an open wallet of
 * 153.40) or bobby (no wallet yet): the balance (10.1), the two-factor onboarding before a first transfer (10.2), the
 * identity check's steps then its documents page (10.3, 10.7), a new wallet waiting for the check (10.5) or opened at
 * once (10.6), a transfer to the bank typed, validated and confirmed (10.8-10.10), one-shot or recurrent, and the web
 * pages of the gift cards (10.25) and subscriptions (10.26).
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest : RootScreenTestBase() {

    private fun RootActivity.openAndShow(open: RootActivity.() -> Unit): String? {
        open()
        idle()
        return loadedUrl(shown!!.requireView())?.substringBefore('?')
    }

    private fun RootActivity.openWallet(): WalletFragment {
        navigationManager.myWallet.openWallet()
        idleUntil { find<TextView>(shown!!.requireView()).any { it.text.contains("153") } }
        return shown as WalletFragment
    }

    @Test
    fun theWalletWebScreensOpenTheirPagesOfTheSite() {
        val activity = root()
        assertEquals("$site/kyc", activity.openAndShow { navigationManager.myWallet.openKycWebPage("/kyc") })
        assertEquals("$site/buyers/giftcard", activity.openAndShow { navigationManager.account.openGiftCardShop() })
        assertEquals("$site/buyers/giftcard/mycards", activity.openAndShow { navigationManager.account.openMyGiftCards() })
        assertEquals("$site/user/subscriptions", activity.openAndShow { navigationManager.account.openSubscriptions() })
    }

    @Test
    fun theWalletScreenShowsTheBalanceTheBackendGives() {
        val wallet = root().openWallet()
        assertTrue(find<TextView>(wallet.requireView()).any { it.text.contains("153") })
    }

    @Test
    fun aWalletAwaitingTheIdentityCheckShowsItsStepsThenItsDocumentsPage() {
        BackendStub.obj("wallets").getAsJsonObject("1").apply { addProperty("kycStatus", "INCOMPLETE"); addProperty("rebUrlForm", "/kyc") }
        val activity = root()
        activity.openWallet().requireView().findViewById<Button>(R.id.action_button).performClick()
        idle()
        val steps = activity.shown as OnBoardingFragment
        assertEquals(4, steps.requireBinding().list.adapter!!.itemCount) // its header and three steps

        steps.requireBinding().button.performClick()
        idleUntil { activity.shown is KycWebViewFragment }
        assertEquals("$site/kyc", loadedUrl(activity.shown!!.requireView())?.substringBefore('?'))
    }

    private fun RootActivity.createWallet() {
        navigationManager.myWallet.openWalletCreation(Wallet(walletStatus = "NOT_OPENED"), false)
        idle()
        with((shown as WalletCreationFragment).requireBinding()) {
            eighthField.valueEditText.setText("Bob")
            ninthField.valueEditText.setText("Martin")
            firstField.valueEditText.setText("1 rue A")
            lastField.valueEditText.setText("69001")
            seventhField.valueEditText.setText("Lyon")
            termsCheckBox.isChecked = true
            submitButton.performClick()
        }
        idleUntil { shown !is WalletCreationFragment }
    }

    @Test
    fun aNewWalletWaitsForTheIdentityCheckWithItsHelp() {
        val activity = root("bobby")
        activity.createWallet()
        val pending = activity.shown as WalletCreationPendingFragment
        assertEquals(3, pending.requireBinding().needHelp.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun aCheckedSellersNewWalletOpensAtOnceAndLeadsToTheWallet() {
        BackendStub.obj("wallets").remove("1")
        val activity = root()
        activity.createWallet()
        val confirmation = activity.shown as ConfirmationFragment
        assertEquals(activity.getString(R.string.wallet_confirmation_text), confirmation.requireBinding().firstTextView.text.toString())

        confirmation.requireBinding().thirdTextView.performClick()
        idle()
        assertTrue(activity.shown is WalletFragment)
    }

    /** The wallet's transfer action (its herozone button), as alice with her verified [phone] when she has one */
    private fun transferFromWallet(phone: String? = "+33612345678"): RootActivity {
        phone?.let { BackendStub.user(1)!!.addProperty("phoneNumber", it) }
        val activity = root()
        val wallet = activity.openWallet()
        idleUntil { wallet.viewModel.tfaUser != null } // the two-factor state the action reads
        wallet.requireView().findViewById<Button>(R.id.action_button).performClick()
        idle()
        return activity
    }

    @Test
    fun aFirstTransferAsksForTheTwoFactorSetUpThenOpensTheForm() {
        val activity = transferFromWallet(phone = null)
        val onboarding = activity.shown as WalletOnBoardingFragment
        onboarding.requireBinding().button.performClick()
        idleUntil { activity.shown is WalletTransferFragment }
        assertTrue(activity.shown is WalletTransferFragment)
    }

    @Test
    fun aTransferTypedValidatedAndConfirmedByCodeLowersTheBalance() {
        val activity = transferFromWallet()
        idleUntil { (activity.shown as WalletTransferFragment).requireBinding().holderError.text!!.isNotEmpty() }
        with((activity.shown as WalletTransferFragment).requireBinding()) {
            amountLabel.setText("50")
            bankNameError.setText("1 rue A")
            summaryError.setText("69001")
            buttonPrincipalSubmit.performClick()
        }
        idleUntil { activity.shown is WalletTransferValidationFragment }
        with((activity.shown as WalletTransferValidationFragment).requireBinding()) {
            textFieldBinding.valueEditText.setText("02/03/1990")
            passwordFieldBinding.passwordValueEditText.setText("alice-pass")
            confirmButton.performClick()
        }
        idleUntil { activity.shown is TfaRequestFragment }
        // the device is online: the code screen checks the connection before it sends the code
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        with((activity.shown as TfaRequestFragment).requireBinding()) {
            idleUntil { textTfaExplanation.text.isNotEmpty() }
            tfaTokenInputField.setText("5678") // the last digits of alice's phone, as the stand-in's SMS gives them
            sendCodeButton.performClick()
        }
        idleUntil { activity.shown is WalletTransferConfirmationFragment }
        val confirmation = activity.shown as WalletTransferConfirmationFragment
        assertTrue(confirmation.requireBinding().firstTextView.text.contains(Regex("50[.,]00")))

        confirmation.requireBinding().thirdTextView.performClick()
        idleUntil { (activity.shown as? WalletFragment)?.view?.let { view -> find<TextView>(view).any { it.text.contains("103") } } == true }
        assertTrue(find<TextView>(activity.shown!!.requireView()).any { it.text.contains(Regex("103[.,]40")) })
    }

    @Test
    fun theTransferFormRefusesAMissingAmountThenOneAboveTheBalanceWithTheBackendsMessage() {
        val activity = transferFromWallet()
        idleUntil { (activity.shown as WalletTransferFragment).requireBinding().holderError.text!!.isNotEmpty() }
        with((activity.shown as WalletTransferFragment).requireBinding()) {
            bankNameError.setText("1 rue A")
            summaryError.setText("69001")
            buttonPrincipalSubmit.performClick()
            idle()
            assertEquals(activity.getString(R.string.wallet_transfer_amount_mandatory), amountInput.text.toString())

            amountLabel.setText("200")
            buttonPrincipalSubmit.performClick()
            idleUntil { loader.loader.visibility == View.GONE }
            assertEquals("Amount above the balance", amountInput.text.toString())
        }
        assertTrue(activity.shown is WalletTransferFragment)
    }

    @Test
    fun aRecurrentTransferChosenOnTheFormIsKeptAsAStandingOrder() {
        val activity = transferFromWallet()
        idleUntil { (activity.shown as WalletTransferFragment).requireBinding().holderError.text!!.isNotEmpty() }
        with((activity.shown as WalletTransferFragment).requireBinding()) {
            delayTransfer.performClick()
            assertTrue(status.isShown && status.text.contains(Regex("10[.,]00"))) // the recurrent minimum instead of the amount
            assertEquals(View.GONE, buttonMainLayout.visibility)
            bankNameError.setText("1 rue A")
            summaryError.setText("69001")
            buttonPrincipalSubmit.performClick()
        }
        idleUntil { activity.shown is WalletTransferValidationFragment }
        with((activity.shown as WalletTransferValidationFragment).requireBinding()) {
            assertEquals(activity.getString(R.string.wallet_transfer_validation_message_default), messageText.text.toString())
            textFieldBinding.valueEditText.setText("02/03/1990")
            passwordFieldBinding.passwordValueEditText.setText("alice-pass")
            confirmButton.performClick()
        }
        idleUntil { activity.shown is WalletTransferConfirmationFragment }
        assertEquals("RECURRENT", BackendStub.obj("wallets").getAsJsonObject("1").get("transferType").asString)
    }
}

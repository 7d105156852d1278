package com.belnolin.buyerapp.feature.wallet

import android.widget.Button
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.ConfirmationFragment
import com.belnolin.buyerapp.feature.onboarding.view.fragment.OnBoardingFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.KycWebViewFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationPendingFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletFragment
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub

/**
 * The wallet's screens opened the way the app opens them (the navigator in RootActivity), as alice (an open wallet of
 * 153.40) or bobby (no wallet yet): the balance (10.1), the identity check's steps then its documents page (10.3,
 * 10.7), a new wallet waiting for the check (10.5) or opened at once (10.6), and the web pages of the gift cards
 * (10.25) and subscriptions (10.26).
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
}

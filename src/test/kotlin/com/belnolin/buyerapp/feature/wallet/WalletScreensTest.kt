package com.belnolin.buyerapp.feature.wallet

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.ConfirmationFragment
import com.belnolin.buyerapp.common.fragment.DatePickerFragment
import com.belnolin.buyerapp.databinding.ItemFormFieldTextBinding
import com.belnolin.buyerapp.feature.onboarding.view.fragment.OnBoardingFragment
import com.belnolin.buyerapp.feature.tfa.view.fragment.TfaRequestFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.CountryBottomSheetFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.KycWebViewFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationPendingFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletFragment
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletOnBoardingFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletOperationDetailsFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferConfirmationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferValidationFragment
import com.belnolin.buyerapp.feature.zendesk.view.fragment.ZendeskWebViewBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.backend.BackendStub
import stub.backend.bool
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/**
 * The wallet's screens as a seller reaches them: the account tab's wallet row, then the wallet's action (its herozone
 * button), whose label and target follow the wallet's state. alice has an open wallet of 153.40 (identity checked, a
 * one-shot transfer set up: her transfer button), dora money waiting for her identity check, emil and fanny a wallet to open (fanny's
 * identity is checked). The balance and operations, the identity check's steps then documents page,
 * a new wallet waiting for the check with its help or opened at once, the two-factor onboarding
 * before a first transfer, a transfer typed and signed (its SMS code is the two-factor one) or set up as a standing
 * order and confirmed, and the web pages of the gift cards
 * and subscriptions.
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest : RootScreenTestBase() {

    private fun RootActivity.openAndShow(open: RootActivity.() -> Unit): String? {
        open()
        idle()
        return loadedUrl(shown!!.requireView())?.substringBefore('?')
    }

    /** [login]'s wallet, opened from the account tab's row, its herozone shown */
    private fun wallet(login: String, phone: String? = null): Pair<RootActivity, WalletFragment> {
        phone?.let { BackendStub.users().first { u -> u.get("login").asString == login }.addProperty("phoneNumber", it) }
        val activity = root(login)
        activity.tapAccountRow(activity.getString(R.string.my_account_wallet))
        val wallet = activity.shown as WalletFragment
        idleUntil { wallet.view?.findViewById<View>(R.id.action_button) != null }
        settled(wallet)
        return activity to wallet
    }

    /**
     * Lets [wallet]'s answer be read and kept: its save runs on the main thread while its call waits, so a test ending
     * before it left the user store held for the next tests (their sign-in waited for ever)
     */
    private fun settled(wallet: WalletFragment) =
        idleUntil { !wallet.viewModel.isLoading() && wallet.viewModel.walletState.value == PMWsCallStateEnum.IDLE }

    private val WalletFragment.action: Button get() = requireView().findViewById(R.id.action_button)

    /** Taps [field] as a finger does: the touch gives it the focus */
    private fun touch(field: View) {
        check(field.isShown && field.isEnabled) { "touch on a view that is not shown: $field" }
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, it, field.width / 2f, field.height / 2f, 0))
        }
        idle()
    }

    @Test
    fun theWalletScreenShowsTheBalanceOfTodayTheBackendGives() {
        val (_, wallet) = wallet("alice")
        shoot(wallet.requireView(), "wallet")
        val texts = find<TextView>(wallet.requireView()).map { it.text.toString() }
        assertTrue(texts.any { it.contains(Regex("153[.,]40")) })
        assertTrue(texts.any { it.contains(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())) })
    }

    @Test
    fun anOperationOfTheWalletOpensItsBreakdown() {
        val (activity, wallet) = wallet("alice")
        val list = wallet.requireBinding().transactionsList
        idleUntil { (list.adapter?.itemCount ?: 0) > 2 }
        tap(row(list, activity.getString(R.string.order_reference_, "3002")))
        idleUntil { (activity.shown as? WalletOperationDetailsFragment)?.requireBinding()?.recyclerView?.adapter?.itemCount ?: 0 > 0 }
        val details = activity.shown as WalletOperationDetailsFragment
        shoot(details.requireView(), "operation")
        assertTrue(find<TextView>(details.requireView()).any { it.text.contains("3002") })
    }

    @Test
    fun theWalletWebScreensOpenTheirPagesOfTheSite() {
        val activity = root()
        assertEquals("$site/kyc", activity.openAndShow { navigationManager.getMyWallet().openKycWebPage("/kyc") })
        assertEquals("$site/buyers/giftcard", activity.openAndShow { navigationManager.getAccount().openGiftCardShop() })
        assertEquals("$site/buyers/giftcard/mycards", activity.openAndShow { navigationManager.getAccount().openMyGiftCards() })
        assertEquals("$site/user/subscriptions", activity.openAndShow { navigationManager.getAccount().openSubscriptions() })
    }

    @Test
    fun anIdentityCheckPageGivenByItsFullAddressOpensAtThatAddress() {
        val activity = root()
        assertEquals("$site/kyc", activity.openAndShow { navigationManager.getMyWallet().openKycWebPage("$site/kyc") })
    }

    @Test
    fun moneyWaitingForTheIdentityCheckLeadsToItsStepsThenItsDocumentsPage() {
        val (activity, wallet) = wallet("dora")
        assertEquals(activity.getString(R.string.wallet_amount_start_verification), wallet.action.text.toString())
        tap(wallet.action)
        val steps = activity.shown as OnBoardingFragment
        shoot(steps.requireView(), "kyc-steps")
        assertEquals(4, steps.requireBinding().list.adapter!!.itemCount) // its header and three steps

        tap(steps.requireBinding().button)
        idleUntil { activity.shown is KycWebViewFragment }
        assertEquals("$site/kyc", loadedUrl(activity.shown!!.requireView())?.substringBefore('?'))
        // its close control leaves it
        tap(activity.shown!!.requireView().findViewById(R.id.close_icon))
        idleUntil { activity.shown !is KycWebViewFragment }
        assertTrue(activity.shown !is KycWebViewFragment)
    }

    /** Opens the wallet creation from [login]'s wallet, fills it as a user does (the pickers for the date and the countries) and sends it */
    private fun createWallet(login: String): RootActivity {
        val (activity, wallet) = wallet(login)
        tap(wallet.action)
        val form = activity.shown as WalletCreationFragment
        with(form.requireBinding()) {
            shoot(root, "creation")
            eighthField.valueEditText.setText("Emil")
            ninthField.valueEditText.setText("Roux")
            touch(sixthField.valueEditText)
            val picker = form.parentFragmentManager.fragments.filterIsInstance<DatePickerFragment>().single().dialog as DatePickerDialog
            picker.updateDate(1988, 4, 12)
            tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
            assertTrue(sixthField.valueEditText.text!!.contains("1988"))
            fourthField.valueEditText.setText("Nantes")
            chooseCountry(form, fifthField, "Belgium")
            firstField.valueEditText.setText("1 rue A")
            lastField.valueEditText.setText("69001")
            seventhField.valueEditText.setText("Lyon")
            chooseCountry(form, thirdField, "France")
            tap(termsCheckBox)
            tap(submitButton)
        }
        idleUntil { activity.shown !is WalletCreationFragment }
        return activity
    }

    /** Picks [country] in the country sheet that [field]'s tap opens */
    private fun chooseCountry(form: WalletCreationFragment, field: ItemFormFieldTextBinding, country: String) {
        tap(field.valueEditText)
        val sheet = form.parentFragmentManager.findFragmentByTag(CountryBottomSheetFragment.TAG) as CountryBottomSheetFragment
        tap(row(find<RecyclerView>(sheet.requireView()).single(), country))
        assertEquals(country, field.valueEditText.text.toString())
    }

    @Test
    fun aNewWalletWaitsForTheIdentityCheckWithItsHelpPages() {
        val activity = createWallet("emil")
        val sent = BackendStub.obj("wallets").getAsJsonObject("32")
        assertEquals("PENDING", sent.get("walletStatus").asString)
        val pending = activity.shown as WalletCreationPendingFragment
        shoot(pending.requireView(), "pending")
        val help = pending.requireBinding().needHelp.recyclerView
        val pages = listOf(R.string.wallet_pending_need_help_unknown_user_title, R.string.wallet_pending_need_help_unknown_address_title,
            R.string.wallet_pending_need_help_support_title).map { title ->
            tap(row(help, activity.getString(title)))
            val sheet = activity.dialogs.filterIsInstance<ZendeskWebViewBottomSheetFragment>().single()
            sheet.dismiss()
            idle()
            sheet.requireArguments().getString("LOAD_URL")
        }
        assertEquals(listOf("$site/help/wallet-unknown-user", "$site/help/wallet-unknown-address",
            "https://help.shop.example/newhelp/wallet-support/"), pages)
    }

    @Test
    fun aCheckedSellersNewWalletOpensAtOnceAndLeadsToTheWallet() {
        val activity = createWallet("fanny")
        val confirmation = activity.shown as ConfirmationFragment
        shoot(confirmation.requireView(), "confirmation")
        assertEquals(activity.getString(R.string.wallet_confirmation_text), confirmation.requireBinding().firstTextView.text.toString())

        tap(confirmation.requireBinding().thirdTextView)
        val wallet = activity.shown as WalletFragment
        settled(wallet)
        // the sale paid before the wallet was made is in it
        shoot(wallet.requireView(), "opened-wallet")
        assertTrue(find<TextView>(wallet.requireView()).any { it.text.contains(Regex("12[.,]50")) })
        // her identity is checked: no call to verify it, nor its button
        assertFalse(find<TextView>(wallet.requireView()).any { it.isShown && it.text == activity.getString(R.string.wallet_amount_kyc_required) })
        assertFalse(wallet.action.isShown)
    }

    /** The wallet's transfer action as alice, with her verified [phone] when she has one */
    private fun transferFromWallet(phone: String? = "+33612345678"): RootActivity {
        val (activity, wallet) = wallet("alice", phone)
        idleUntil { wallet.viewModel.tfaUser != null } // the two-factor state the action reads
        assertEquals(activity.getString(R.string.wallet_edit_transfer), wallet.action.text.toString())
        tap(wallet.action)
        return activity
    }

    @Test
    fun aFirstTransferAsksForTheTwoFactorSetUpThenOpensTheForm() {
        val activity = transferFromWallet(phone = null)
        val onboarding = activity.shown as WalletOnBoardingFragment
        shoot(onboarding.requireView(), "tfa-onboarding")
        tap(onboarding.requireBinding().button)
        idleUntil { activity.shown is WalletTransferFragment }
        assertTrue(activity.shown is WalletTransferFragment)
    }

    /** Types 50 on the transfer form and signs it with [password] and the birth date 02/03/1990 */
    private fun RootActivity.typeAndSign(password: String) {
        idleUntil { (shown as WalletTransferFragment).requireBinding().holderError.text!!.isNotEmpty() }
        with((shown as WalletTransferFragment).requireBinding()) {
            shoot(root, "transfer")
            amountLabel.setText("50")
            bankNameError.setText("1 rue A")
            summaryError.setText("69001")
            tap(buttonPrincipalSubmit)
        }
        idleUntil { shown is WalletTransferValidationFragment }
        with((shown as WalletTransferValidationFragment).requireBinding()) {
            shoot(root, "validation")
            textFieldBinding.valueEditText.setText("02/03/1990")
            passwordFieldBinding.passwordValueEditText.setText(password)
            tap(confirmButton)
        }
    }

    @Test
    fun aTransferTypedAndSignedIsDebitedThenConfirmedByItsCode() {
        val activity = transferFromWallet()
        activity.typeAndSign("alice-pass")
        // a one-shot transfer is confirmed by the code sent by SMS: the amount is put aside meanwhile
        idleUntil { (activity.shown as? TfaRequestFragment)?.binding?.tfaTokenInputField?.isShown == true }
        val wallet = BackendStub.obj("wallets").getAsJsonObject("1")
        assertEquals(103.4, wallet.get("availableBalance").asDouble, 0.001)
        assertEquals(50.0, wallet.getAsJsonObject("pendingPayout").get("amount").asDouble, 0.001)
        // the device is online: the code screen checks the connection before it sends or checks a code
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        with((activity.shown as TfaRequestFragment).requireBinding()) {
            // no new code before the countdown (the backend's 300 s) is over; then the link sends one and counts again
            assertFalse(sendButton.isShown)
            shoot(root, "tfa-code")
            idleUntil(Duration.ofSeconds(300))
            tap(sendButton)
            idleUntil(Duration.ofSeconds(1)) { tvCode.text.contains("New code in 29") }
            assertFalse(sendButton.isEnabled)
            tfaTokenInputField.setText("5678")
            tap(sendCodeButton)
        }
        idleUntil { activity.shown is WalletTransferConfirmationFragment }
        assertTrue(wallet.getAsJsonObject("pendingPayout").bool("confirmed"))
        // the code screen's countdown ends with the screen
        idleUntil(Duration.ofSeconds(300))
        assertTrue(activity.shown is WalletTransferConfirmationFragment)
    }

    @Test
    fun aTransferSignedWithAWrongPasswordIsRefusedAndNothingIsDebited() {
        val activity = transferFromWallet()
        activity.typeAndSign("not-her-pass")
        val validation = activity.shown as WalletTransferValidationFragment
        idleUntil { validation.requireBinding().loaderBinding.root.visibility == View.GONE }
        assertTrue(activity.shown is WalletTransferValidationFragment)
        assertEquals(153.4, BackendStub.obj("wallets").getAsJsonObject("1").get("availableBalance").asDouble, 0.001)
    }

    @Test
    fun theTransferFormLeftForItsValidationAndComeBackToGoesOnAgain() {
        val activity = transferFromWallet()
        repeat(2) {
            idleUntil { (activity.shown as WalletTransferFragment).requireBinding().holderError.text!!.isNotEmpty() }
            with((activity.shown as WalletTransferFragment).requireBinding()) {
                amountLabel.setText("50")
                bankNameError.setText("1 rue A")
                summaryError.setText("69001")
                tap(buttonPrincipalSubmit)
            }
            idleUntil { activity.shown is WalletTransferValidationFragment }
            assertTrue(activity.shown is WalletTransferValidationFragment)
            // back to the form, whose view is made again
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
        }
    }

    @Test
    fun theTransferFormRefusesAMissingAmountThenOneAboveTheBalanceWithTheBackendsMessage() {
        val activity = transferFromWallet()
        idleUntil { (activity.shown as WalletTransferFragment).requireBinding().holderError.text!!.isNotEmpty() }
        with((activity.shown as WalletTransferFragment).requireBinding()) {
            bankNameError.setText("1 rue A")
            summaryError.setText("69001")
            tap(buttonPrincipalSubmit)
            assertEquals(activity.getString(R.string.wallet_transfer_amount_mandatory), amountInput.text.toString())

            amountLabel.setText("200")
            tap(buttonPrincipalSubmit)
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
            tap(delayTransfer)
            assertTrue(status.isShown && status.text.contains(Regex("10[.,]00"))) // the recurrent minimum instead of the amount
            assertEquals(View.GONE, buttonMainLayout.visibility)
            bankNameError.setText("1 rue A")
            summaryError.setText("69001")
            tap(buttonPrincipalSubmit)
        }
        idleUntil { activity.shown is WalletTransferValidationFragment }
        with((activity.shown as WalletTransferValidationFragment).requireBinding()) {
            assertEquals(activity.getString(R.string.wallet_transfer_validation_message_default), messageText.text.toString())
            textFieldBinding.valueEditText.setText("02/03/1990")
            passwordFieldBinding.passwordValueEditText.setText("alice-pass")
            tap(confirmButton)
        }
        idleUntil { activity.shown is WalletTransferConfirmationFragment }
        assertEquals("RECURRENT", BackendStub.obj("wallets").getAsJsonObject("1").get("transferType").asString)
        val confirmation = activity.shown as WalletTransferConfirmationFragment
        shoot(confirmation.requireView(), "transfer-confirmation")

        tap(confirmation.requireBinding().thirdTextView)
        idleUntil { activity.shown is WalletFragment }
        settled(activity.shown as WalletFragment)
        assertEquals(activity.getString(R.string.wallet_enable_transfer), (activity.shown as WalletFragment).action.text.toString())
    }
}

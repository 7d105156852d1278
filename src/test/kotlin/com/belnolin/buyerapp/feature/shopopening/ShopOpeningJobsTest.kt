package com.belnolin.buyerapp.feature.shopopening

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.dynamicform.view.fragment.FieldValuesFragment
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.databinding.ItemSellerDetailHeaderBinding
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerDetailFragment
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerDetailsBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingOnBoardingFragment
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.shopopening.view.fragment.EmailConfirmationFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.FormEmailModificationFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.FormShopOpeningFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.ShopOpeningConfirmationFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.belnolin.buyerapp.feature.tfa.view.fragment.TfaSetupFragment
import com.belnolin.buyerapp.feature.shopopening.viewmodel.EmailConfirmationViewModel
import com.belnolin.buyerapp.feature.shopopening.viewmodel.FormEmailModificationViewModel
import com.belnolin.buyerapp.feature.shopopening.viewmodel.FormShopOpeningViewModel
import com.belnolin.buyerapp.feature.shopopening.viewmodel.ShopOpeningConfirmationViewModel
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub
import stub.backend.str

/**
 * Opening a shop for erin, a buyer signed in on this device: the shop form checked by the backend, the
 * e-mail confirmation that submits the opening, the e-mail changed on the way, and the user refreshed at the end; the
 * shop form's screen with its value picker (the dynamic form engine).
 */
@RunWith(RobolectricTestRunner::class)
class ShopOpeningJobsTest : AccountTestBase() {

    private val erin get() = BackendStub.users().first { it.str("login") == "erin" }

    /** erin as the login stores her (her password login asks for a device check first) */
    @Before
    fun signInErin() = runBlocking {
        UserDataPreferences.setUser(PMUser(login = "erin", type = PMUserTypeEnum.BUYER, id = 5, email = "erin@example.org",
            tokens = listOf(ConnectionToken("tok-erin", "MOBILE_LIGHT")), isShopActivationPending = false))
    }

    @Test
    fun theShopFormRefusesABlankFieldThenOpensTheShop() = runBlocking {
        val form = FormShopOpeningViewModel("Open", isNewShop = true, isEligible = true, isTrial = false, advertInfo = null, sellerName = null)
        assertEquals(PMWsCallStateEnum.SUCCESS, form.observeForm().filterNotNull().first())
        assertEquals("Erin", form.fieldValues["firstName"])

        // a blank field is left out of the values sent (and the activity not chosen yet): both refused as blank
        form.setFieldValue("lastName", "")
        assertEquals(PMWsCallStateEnum.ERROR, form.submitFlow(form.fieldValues).filterNotNull().first())
        assertEquals(listOf("activity", "lastName"), form.formErrors?.map { it.field }?.sortedBy { it })

        form.setFieldValue("lastName", "Moreau")
        form.setFieldValue("activity", "games")
        assertEquals(PMWsCallStateEnum.SUCCESS, form.submitFlow(form.fieldValues).filterNotNull().first())
        assertEquals("SELLER_PART", erin.str("type"))
    }

    /** The first state of [flow], collected on the main thread as the screen does (the view model saves on it) */
    private fun <T> firstOnMain(flow: Flow<T>): T? {
        var first: T? = null
        CoroutineScope(Dispatchers.Main).launch { first = flow.first() }
        idleUntil { first != null }
        return first
    }

    @Test
    fun theEmailConfirmationSubmitsTheOpeningUnderTheShopsName() {
        val confirmation = EmailConfirmationViewModel(false, true, null, true, null, null, "erin-shop")
        assertEquals("erin@example.org", confirmation.userEmail)
        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, firstOnMain(confirmation.submitShopOpeningConfirmation(mapOf("email" to "erin"))))
        assertFalse(confirmation.isConfirmationSent())

        assertEquals(PMWsCallStateEnum.SUCCESS, firstOnMain(confirmation.submitShopOpeningConfirmation(mapOf("email" to confirmation.userEmail))))
        assertTrue(confirmation.isConfirmationSent())
        assertEquals("erin-shop", UserDataPreferences.getCurrentUser()!!.login)
        assertFalse(UserDataPreferences.getCurrentUser()!!.isShopActivationPending)
    }

    @Test
    fun theChangedEmailIsSentAndKeptForTheUser() = runBlocking {
        val form = FormEmailModificationViewModel("Save", false, false, null, true, null, null)
        assertEquals(PMWsCallStateEnum.SUCCESS, form.observeForm().first())
        form.setFieldValue("email", "erin@shop.example.org")

        assertEquals(PMWsCallStateEnum.SUCCESS, form.submitFlow(form.fieldValues).first())
        assertEquals("erin@shop.example.org", erin.str("email"))
        assertEquals("erin@shop.example.org", UserDataPreferences.getCurrentUser()!!.email)
    }

    @Test
    fun theConfirmationRefreshesAGuestFromTheBackend() {
        UserDataPreferences.getCurrentUser()!!.type = PMUserTypeEnum.GUEST
        val confirmation = ShopOpeningConfirmationViewModel(isSeller = true, isBuyer = false, accounts = null)

        confirmation.fetchUserInfo()
        idleUntil { !confirmation.isGuestUser() }
        assertEquals(PMUserTypeEnum.BUYER, UserDataPreferences.getCurrentUser()!!.type)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(view: View): RecyclerView? =
        view as? RecyclerView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    /** The row of the screen's list that shows [text], scrolled to */
    private fun Fragment.rowShowing(text: String): View {
        val list = list(requireView())!!
        return (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { text in texts(it) }
        }
    }

    @Test
    fun theShopFormsValuePickerSetsTheChosenValue() = Robolectric.buildActivity(RootActivity::class.java).setup().use { controller ->
        val root = controller.get()
        val screen = { root.navigationManager.fragNavController.currentFrag }
        root.navigationManager.getSelling().openShopOpeningFormSimple(false, null)
        idleUntil { (screen() as? FormShopOpeningFragment)?.view?.let { (list(it)?.adapter?.itemCount ?: 0) > 0 } == true }
        val form = screen()!!

        form.rowShowing("Activity").performClick()
        idleUntil { screen() is FieldValuesFragment && screen()?.view != null }
        screen()!!.rowShowing("Games").performClick()
        idleUntil { screen() === form }

        assertTrue("Games" in texts(form.rowShowing("Activity")))

        // saved, the form leads to the e-mail check, whose link opens the e-mail form
        form.rowShowing("Save")
        tap(control(form.requireView(), "Save"))
        idleUntil { screen() is EmailConfirmationFragment && screen()?.view != null }
        val check = screen()!!.requireView()
        assertEquals("erin@example.org", check.findViewById<TextView>(R.id.title_text_fragment_email_confirmation).text.toString())
        shoot(check, "email-check")
        tap(control(check, root.getString(R.string.email_confirmation_change)))
        idleUntil { screen() is FormEmailModificationFragment }
        assertTrue(screen() is FormEmailModificationFragment)
    }

    /** Opens erin's e-mail check over the current screen, as the shop form's Save opens it */
    private fun RootActivity.openEmailCheck() {
        val screen = { navigationManager.fragNavController.currentFrag }
        navigationManager.getSelling().openEmailConfirmation(screen()!!, hashMapOf("email" to "erin@example.org"), "erin-shop",
            false, false, null, false, null, null)
        idleUntil { (screen() as? EmailConfirmationFragment)?.view != null }
    }

    /** Back from the background, the e-mail check still answers its confirm: the two-factor setup opens */
    @Test
    fun theEmailCheckAnswersConfirmAfterTheAppComesBack() = Robolectric.buildActivity(RootActivity::class.java).setup().use { controller ->
        val root = controller.get()
        val screen = { root.navigationManager.fragNavController.currentFrag }
        root.openEmailCheck()
        controller.pause().stop().start().resume()
        tap((screen() as EmailConfirmationFragment).requireBinding().confirmButton)
        idleUntil { screen() is TfaSetupFragment }
        assertTrue(screen() is TfaSetupFragment)
    }

    /** The e-mail form hides the bottom bar like the e-mail check before it, and leaving them shows it again */
    @Test
    fun theEmailFormHidesTheBottomBarUntilTheUserLeavesIt() = Robolectric.buildActivity(RootActivity::class.java).setup().use { controller ->
        val root = controller.get()
        val screen = { root.navigationManager.fragNavController.currentFrag }
        root.openEmailCheck()
        tap(control(screen()!!.requireView(), root.getString(R.string.email_confirmation_change)))
        idleUntil { (screen() as? FormEmailModificationFragment)?.view != null }
        assertFalse(root.binding!!.rootBottomBar.isShown)
        root.onBackPressedDispatcher.onBackPressed()
        idleUntil { screen() is EmailConfirmationFragment }
        root.onBackPressedDispatcher.onBackPressed()
        idleUntil { screen() !is EmailConfirmationFragment }
        assertTrue(root.binding!!.rootBottomBar.isShown)
    }

    /** Back from the background, the e-mail form's Save opens the two-factor setup once, not once a start */
    @Test
    fun theEmailFormOpensTheTwoFactorSetupOnceAfterTheAppComesBack() = Robolectric.buildActivity(RootActivity::class.java).setup().use { controller ->
        val root = controller.get()
        val stack = { root.navigationManager.fragNavController.currentStack!! }
        root.openEmailCheck()
        tap(control(stack().last().requireView(), root.getString(R.string.email_confirmation_change)))
        idleUntil { (stack().last() as? FormEmailModificationFragment)?.view?.let { (list(it)?.adapter?.itemCount ?: 0) > 0 } == true }
        val form = stack().last()
        controller.pause().stop().start().resume()
        form.rowShowing("Save")
        tap(control(form.requireView(), "Save"))
        idleUntil { stack().last() is TfaSetupFragment }
        assertEquals(1, stack().count { it is TfaSetupFragment })
    }

    /** The confirmation's buttons open their tab with its item of the bottom bar, whose items then open their tabs */
    @Test
    fun theConfirmationsButtonsOpenTheirTabWithItsItemOfTheBar() = Robolectric.buildActivity(RootActivity::class.java).setup().use { controller ->
        val root = controller.get()
        val tabs = root.navigationManager.fragNavController
        val bar = root.findViewById<BottomNavigationView>(R.id.root_bottom_bar)
        fun confirmation(): View {
            root.navigationManager.getSelling().showShopOpeningConfirmation(false, true, null)
            idleUntil { (tabs.currentFrag as? ShopOpeningConfirmationFragment)?.view != null }
            return tabs.currentFrag!!.requireView()
        }
        // reached on the home tab (from a product page), Sell another item opens the sell tab
        tap(control(confirmation(), root.getString(R.string.selling_label_fragment_confirmation_cta_sell_another)))
        assertEquals(R.id.selling to 3, bar.selectedItemId to tabs.currentStackIndex)
        // reached on the sell tab, Go to my account opens the account tab; the bar's Sell opens the sell tab again
        val page = confirmation()
        shoot(page, "shop-opening-confirmation")
        tap(control(page, root.getString(R.string.selling_title_fragment_shop_opening_confirmation_user_info_error)))
        assertEquals(R.id.account to 4, bar.selectedItemId to tabs.currentStackIndex)
        tap(root.findViewById(R.id.selling))
        assertEquals(R.id.selling to 3, bar.selectedItemId to tabs.currentStackIndex)
    }

    /** erin opens her shop under the name she gives it, confirms her e-mail, and the sell tab's My seller profile shows her shop's header */
    @Test
    fun aNewShopsSellerProfileShowsTheShopsHeader() = Robolectric.buildActivity(RootActivity::class.java).setup().use { controller ->
        val root = controller.get()
        val screen = { root.navigationManager.fragNavController.currentFrag }
        root.navigationManager.getSelling().openShopOpeningFormSimple(false, null)
        idleUntil { (screen() as? FormShopOpeningFragment)?.view?.let { (list(it)?.adapter?.itemCount ?: 0) > 0 } == true }
        val form = screen()!!
        // the shop's name, her login until she gives another
        val name = views(form.requireView()).filterIsInstance<TextInputLayout>().first { it.hint == "Shop name" }.editText!!
        assertEquals("erin", name.text.toString())
        name.setText("erin-shop")
        form.rowShowing("Activity").performClick()
        idleUntil { screen() is FieldValuesFragment && screen()?.view != null }
        screen()!!.rowShowing("Games").performClick()
        idleUntil { screen() === form }
        form.rowShowing("Save")
        tap(control(form.requireView(), "Save"))
        idleUntil { (screen() as? EmailConfirmationFragment)?.view != null }
        tap((screen() as EmailConfirmationFragment).requireBinding().confirmButton)
        // she sets two-factor up later: Back goes on to the shop's confirmation, whose Sell another product leads to the sell tab
        idleUntil { (screen() as? TfaSetupFragment)?.view != null }
        root.onBackPressedDispatcher.onBackPressed()
        idleUntil { (screen() as? ShopOpeningConfirmationFragment)?.view != null }
        assertEquals("erin-shop", UserDataPreferences.getCurrentUser()!!.login)
        tap(control(screen()!!.requireView(), root.getString(R.string.selling_label_fragment_confirmation_cta_sell_another)))
        (screen() as? SellingOnBoardingFragment)?.let { onboarding ->
            idleUntil { onboarding.view != null }
            tap(onboarding.requireView().findViewById(R.id.vpSellingOnboardingTabdotsCta))
        }
        idleUntil { (screen() as? SellingHomeFragment)?.binding?.sellingCardFulfilmentFooter?.isShown == true }
        tap((screen() as SellingHomeFragment).requireBinding().sellingCardFulfilmentFooter)
        val details = { (root.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(SellerDetailsBottomSheetFragment.TAG)
            as? SellerDetailsBottomSheetFragment)?.childFragmentManager?.fragments?.filterIsInstance<SellerDetailFragment>()?.firstOrNull()?.binding?.list }
        idleUntil { (details()?.adapter?.itemCount ?: 0) > 1 }
        assertEquals("erin-shop", ItemSellerDetailHeaderBinding.bind(details()!!.getChildAt(0)).sellerLogin.text.toString())
        shoot(details()!!, "seller-profile")
    }
}

package com.belnolin.buyerapp.feature.cart

import android.Manifest
import android.content.DialogInterface
import android.net.http.SslCertificate
import android.net.http.SslError
import android.content.Intent
import android.view.View
import android.net.Uri
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.fragment.AlertDialogFragment
import com.belnolin.buyerapp.feature.account.view.fragment.MyAccountFragment
import com.belnolin.buyerapp.feature.cart.helper.AjaxHandler
import com.belnolin.buyerapp.feature.cart.view.event.CartItemRemovedEvent
import com.belnolin.buyerapp.feature.cart.view.fragment.CartFragment
import com.belnolin.buyerapp.feature.checkout.view.activity.CheckoutActivity
import com.belnolin.buyerapp.feature.payment.view.activity.PaymentActivity
import com.belnolin.buyerapp.feature.payment.view.event.PaymentValidatedEvent
import com.belnolin.buyerapp.feature.payment.view.interfaces.PaymentJavaScriptInterface
import com.belnolin.buyerapp.feature.payment.viewmodel.PaymentViewModel
import com.belnolin.buyerapp.databinding.FragmentPaymentMethodsDeleteCardBinding
import com.belnolin.buyerapp.databinding.ItemPaymentMethodsCardBinding
import com.belnolin.buyerapp.feature.paymentmethods.view.fragment.PaymentMethodsAddCardFragment
import com.belnolin.buyerapp.feature.paymentmethods.view.fragment.PaymentMethodsDeleteCardFragment
import com.belnolin.buyerapp.feature.paymentmethods.view.fragment.PaymentMethodsFragment
import com.belnolin.buyerapp.feature.paymentmethods.viewmodel.PaymentMethodsDeleteCardViewModel
import com.belnolin.buyerapp.feature.paymentmethods.viewmodel.PaymentMethodsViewModel
import com.belnolin.buyerapp.feature.warranty.view.fragment.WarrantyBottomSheetFragment
import com.belnolin.buyerapp.feature.zendesk.view.fragment.ZendeskWebViewBottomSheetFragment
import com.belnolin.buyerapp.feature.product.ProductTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import com.belnolin.buyerapp.webview.GenericWebViewActivity
import com.belnolin.buyerapp.webview.WebViewBottomSheetFragment
import com.belnolin.buyerapp.webview.WebViewFragment
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendStub
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An offer put in the cart from its product page and the cart tab showing it, the checkout and payment
 * web pages, the saved cards, the in-app web pages, web and help sheets and an outside link of a page, opened as the app
 * opens them, against the backend stand-in (bob, id 2, has no cards; alice, id 1, has two).
 */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest : ProductTestBase() {
    private val origin get() = PMConstants.siteUrl

    @Before
    fun signIn() {
        signIn(2, "bob")
    }

    private fun signIn(id: Long, login: String) = runBlocking {
        UserDataPreferences.setUser(PMUser(login = login, id = id, tokens = listOf(ConnectionToken("tok-$login", "MOBILE_LIGHT"))))
    }

    private fun events(): MutableList<Any> = CopyOnWriteArrayList<Any>().also { list -> PMRxBusHelper.eventRelay.subscribe { list += it } }

    /** A screen of the app that holds web pages (the in-app web page), showing [url]. */
    private fun webScreen(url: String = "$origin/help", intent: Intent? = null): PMActivity<*> =
        Robolectric.buildActivity(GenericWebViewActivity::class.java, intent ?: Intent(RuntimeEnvironment.getApplication(), GenericWebViewActivity::class.java)
            .putExtra(GenericWebViewActivity.EXTRA_GENERIC_WEB_VIEW_LOAD_URL, url)).setup().get().also { idle() }

    private fun WebView?.loaded() = shadowOf(this!!)

    private fun cards(viewModel: PaymentMethodsViewModel) = viewModel.items.mapNotNull { it.second as? CreditCard }

    @Test
    fun anOfferAddedFromItsProductPageIsInTheCartTabWhosePageLeadsToCheckoutAndPayment() {
        logIn("alice")
        // the chess set's page, opened from its link; its buybox's add button, shown and enabled, tapped
        val page = productPage(103L)
        tapBuybox(page)
        idleUntil { BackendStub.data.getAsJsonObject("carts")?.has("1") == true && storedCartItems().isNotEmpty() }
        assertEquals(1031L, storedCartItems().single().get("advertId").asLong)
        // the sheet the add opens tells what the club gives back on the chess set
        val sheet = shown<WarrantyBottomSheetFragment> { page.childFragmentManager }
        shoot(sheet.dialog!!.window!!.decorView, "chess-set-added")
        assertEquals("${NumberUtils.formatPrice(1.75, true)} back with Club R on this item", sheet.requireBinding().text2.text.toString())

        // the cart tab of the bottom bar: the count from the backend and the user's cart page
        tap(root.findViewById(R.id.carte))
        val cart = { current as? CartFragment }
        idleUntil { cart()?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        shoot(cart()!!.requireView(), "cart")
        // the page the cart tab loads (its web view then runs the page's scripts)
        val url = cart()!!.initialUrl
        assertTrue(url, url.startsWith("$origin/redirect?token=cart-1&purchase_id=${Cart.instance.cartId}&url=/cart"))
        assertTrue(URL(url).readText().contains("Chess set in wood: 35.0"))
        idleUntil { BadgesTempDataSource.cartItemsCount == 1 }
        assertEquals(1, BadgesTempDataSource.cartItemsCount)

        // the cart page's link, followed, opens the checkout screen on its address page with her token
        followLink(cart()!!.webView!!, url)
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        idle()
        val web = (checkout.supportFragmentManager.findFragmentById(R.id.webViewFragmentContainer) as WebViewFragment<*>).webView!!
        val address = web.loaded()
        assertTrue(address.lastLoadedUrl, address.lastLoadedUrl.startsWith("$origin/checkout/address"))
        assertEquals(WebserviceUtils.formatToken(UserDataPreferences.getTokenLight()), address.lastAdditionalHttpHeaders["Authorization"])

        // the address page's link to the payment, followed, opens the payment screen on the payment page
        followLink(web, address.lastLoadedUrl)
        val started = shadowOf(checkout).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, started.component?.className)
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, started).setup().get()
        idle()
        val paid = (payment.supportFragmentManager.findFragmentById(R.id.paymentFragmentContainer) as WebViewFragment<*>).webView.loaded()
        assertTrue(URL(paid.lastLoadedUrl).readText().contains("Pay for your order"))

        // back on the checkout screen, its toolbar's up arrow leaves it
        shoot(checkout.window.decorView, "checkout")
        tap(upArrow(checkout.findViewById(R.id.toolbar)))
        assertTrue(checkout.isFinishing)
    }

    /** The up arrow a toolbar shows, told by its description */
    private fun upArrow(toolbar: Toolbar) = views(toolbar).single { it.contentDescription == root.getString(R.string.back) }

    /** Follows the one link of the page at [url] that [web] shows, as a tap on it does */
    private fun followLink(web: WebView, url: String) {
        val link = Regex("href=\"([^\"]+)\"").findAll(URL(url).readText()).single().groupValues[1]
        web.loaded().webViewClient.shouldOverrideUrlLoading(web, origin + link)
    }

    @Test
    fun anOfferAddedSignedOutIsInTheVisitorsCartTab() {
        runBlocking { UserDataPreferences.setUser(null) }
        val page = productPage(103L)
        tapBuybox(page)
        idleUntil { Cart.instance.itemCount == 1 }
        assertEquals(1031L, storedCartItems("guest").single().get("advertId").asLong)

        // the cart tab shows the visitor's cart, the one the app keeps
        tap(root.findViewById(R.id.carte))
        val cart = { current as? CartFragment }
        idleUntil { cart()?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        shoot(cart()!!.requireView(), "visitors-cart")
        assertTrue(URL(cart()!!.initialUrl).readText().contains("Chess set in wood: 35.0"))
    }

    @Test
    fun aPaidOrderIsValidatedByThePaymentPageAndBackThenLeadsHome() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentActivity::class.java).putExtra("paymentUrl", "$origin/checkout")
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        idle()
        val page = (payment.supportFragmentManager.findFragmentById(R.id.paymentFragmentContainer) as WebViewFragment<*>).webView.loaded()
        assertTrue(page.lastLoadedUrl.startsWith("$origin/checkout"))
        assertTrue(payment.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)

        val events = events()
        // the page reports its buttons through the HTMLOUT bridge: none on the payment form, one on the confirmation
        PaymentJavaScriptInterface(payment).jsReturnHomeCallBack(0, "{}")
        PaymentJavaScriptInterface(payment).jsReturnHomeCallBack(1, "{}")
        idle()
        assertEquals(1, events.count { it is PaymentValidatedEvent })

        BadgesTempDataSource.setCartItemsCount(1)
        assertFalse(PaymentViewModel().shouldRedirectOnBack())
        BadgesTempDataSource.setCartItemsCount(0)
        assertTrue(PaymentViewModel().shouldRedirectOnBack())
    }

    @Test
    fun savedCardsAreListedAndTheFavouriteChosenIsReadBack() {
        signIn(1, "alice")
        val viewModel = PaymentMethodsViewModel()
        assertEquals(SUCCESS, viewModel.cardsState.await { viewModel.loadCards() })
        assertEquals(listOf("**** 4242", "**** 5555"), cards(viewModel).map { it.identifier })

        assertEquals(SUCCESS, viewModel.favoriteState.await { viewModel.updateFavoriteCard(2) })
        viewModel.cardsState.await { viewModel.loadCards() }
        assertEquals(listOf(false, true), cards(viewModel).map { it.isFavorite })
    }

    /** The saved cards' rows shown on her cards' screen, once it is the one shown */
    private fun cardRows() = (current as? PaymentMethodsFragment)?.binding?.list?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<View>(R.id.divider_view) != null }.map { ItemPaymentMethodsCardBinding.bind(it) } }.orEmpty()

    @Test
    fun theAddCardPageOpensFromTheCardsUnderItsTitleAndItsReturnToTheCardsReloadsTheList() {
        signIn(1, "alice")
        root.navigationManager.getAccount().openPaymentMethods()
        idleUntil { cardRows().size == 2 }
        tap((current as PaymentMethodsFragment).binding!!.button)
        val addCard = current as PaymentMethodsAddCardFragment
        shoot(addCard.requireView(), "add-card")
        assertEquals(root.getString(R.string.commonui_my_cards), addCard.requireView().findViewById<Toolbar>(R.id.toolbar).title.toString())
        val page = addCard.webView.loaded()
        // no error before the page answers
        assertFalse(addCard.binding!!.errorState.root.isShown)
        assertEquals(WebserviceUtils.formatToken("tok-alice"), page.lastAdditionalHttpHeaders["Authorization"])
        assertTrue(page.lastLoadedUrl.startsWith("$origin/apps/cardsManagement/add"))

        // the page adds her card and leads back to the saved cards, which list it
        BackendStub.array("creditCards").add(JsonParser.parseString("""{"userId": 1, "id": 3, "identifier": "**** 7777", "scheme": "VISA", "expirationDate": 1861920000000}"""))
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(addCard.webView, "$origin/apps/cardsManagement"))
        idleUntil { cardRows().size == 3 }
    }

    @Test
    fun theSavedCardsOpenedFromTheAccountGoBackToItByTheirUpArrow() {
        signIn(1, "alice")
        tap(root.openAccountTab().row(root.getString(R.string.my_account_payment_methods)))
        idleUntil { cardRows().size == 2 }
        val screen = current as PaymentMethodsFragment
        shoot(screen.requireView(), "cards")
        tap(upArrow(screen.requireView().findViewById(R.id.toolbar)))
        assertTrue(current is MyAccountFragment)
    }

    @Test
    fun aDeletedCardLeavesTheListAndCannotBeDeletedTwice() {
        signIn(1, "alice")
        // her cards' screen, its edit action, then the delete control of her first card and the sheet's delete button
        root.navigationManager.getAccount().openPaymentMethods()
        val rows = ::cardRows
        idleUntil { rows().size == 2 }
        val screen = current as PaymentMethodsFragment
        tap(screen.binding!!.image)
        val first = rows().first()
        assertEquals("**** ... 42", first.firstText.text.toString())
        shoot(screen.requireView(), "cards-edit")
        // the row's delete control shows its bin and says so; the card's scheme keeps its own picture
        assertEquals(root.getString(R.string.payment_methods_delete_card), first.secondImage.contentDescription)
        assertTrue(first.secondImage.drawable != null && first.firstImage.contentDescription == "VISA")
        val sheet = { tap(first.secondImage); FragmentPaymentMethodsDeleteCardBinding.bind(dialogs.findFragmentByTag(PaymentMethodsDeleteCardFragment.TAG)!!.requireView()) }
        // the sheet reads the card's number above its button and closes by its Close, 48dp at its top end
        with(sheet()) {
            shoot(root, "delete-card")
            assertTrue("**** ... 42" == cardTitle.text.toString() && cardTitle.bottom <= deleteButton.top)
            // the number and the button, in from the screen's edge
            assertTrue(listOf(cardTitle, deleteButton).all { IntArray(2).also(it::getLocationOnScreen)[0] >= 16 * root.resources.displayMetrics.density })
            assertTrue(closeIcon.drawable != null && closeIcon.height >= 48 * root.resources.displayMetrics.density && closeIcon.top == 0 && closeIcon.right == root.width)
            assertEquals(root.context.getString(R.string.close), closeIcon.contentDescription)
            tap(closeIcon)
        }
        assertNull(dialogs.findFragmentByTag(PaymentMethodsDeleteCardFragment.TAG))
        tap(sheet().deleteButton)
        idleUntil { rows().size == 1 }
        assertEquals(listOf("**** ... 55"), rows().map { it.firstText.text.toString() })

        val delete = PaymentMethodsDeleteCardViewModel()
        assertNotEquals(SUCCESS, delete.stateSubject.await { delete.deleteCard(1) })
    }

    @Test
    fun theGenericWebPageLoadsItsUrlWithTheConsentSetting() {
        val screen = webScreen()
        screen.navigationManager.getWeb().openGenericWebActivity(screen, "$origin/user/subscriptions", "abonnements")
        val page = webScreen(intent = shadowOf(screen).nextStartedActivity)
        val loaded = (page.supportFragmentManager.findFragmentById(R.id.webViewFragmentContainer) as WebViewFragment<*>).webView.loaded()

        assertTrue(loaded.lastLoadedUrl, loaded.lastLoadedUrl.startsWith("$origin/user/subscriptions?"))
        assertTrue(loaded.lastLoadedUrl.contains("didomiConfig.notice.enable=false"))
        // a page that is not the cart's, checkout's or payment's goes without the user's token
        assertNull(loaded.lastAdditionalHttpHeaders?.get("Authorization"))
    }

    @Test
    fun aWebSheetShowsItsTitleAndPage() {
        val screen = webScreen()
        screen.navigationManager.getWeb().showWebSheet("$origin/help/fees", "Fees")
        idle()
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<WebViewBottomSheetFragment>().single()
        assertEquals("Fees", sheet.binding!!.title.text.toString())
        val page = (sheet.childFragmentManager.findFragmentById(R.id.container) as WebViewFragment<*>).webView.loaded()
        assertTrue(page.lastLoadedUrl.startsWith("$origin/help/fees"))
    }

    @Test
    fun theHelpSheetShowsItsPageOnceAndCanBeOpenedAgainAfterClosing() {
        val screen = webScreen()
        val web = screen.navigationManager.getWeb()
        web.showZendeskSheet("$origin/help/orders", "aide")
        web.showZendeskSheet("$origin/help/other", "aide")
        idle()
        val sheets = screen.supportFragmentManager.fragments.filterIsInstance<ZendeskWebViewBottomSheetFragment>()
        assertEquals(1, sheets.size)
        val page = (sheets[0].childFragmentManager.findFragmentById(R.id.container) as WebViewFragment<*>).webView.loaded()
        assertTrue(page.lastLoadedUrl.startsWith("$origin/help/orders"))

        // closed by its close control
        tap(sheets[0].binding!!.imageView)
        idleUntil { !sheets[0].isAdded }
        assertFalse(screen.navigationManager.isZendeskOpened())
    }

    @Test
    fun anOutsideLinkTappedInAPageAsksThenOpensTheBrowser() {
        val screen = webScreen()
        val page = (screen.supportFragmentManager.findFragmentById(R.id.webViewFragmentContainer) as WebViewFragment<*>)
        // the user taps a link of the page that leads out of the site
        page.webView.loaded().webViewClient.shouldOverrideUrlLoading(page.webView, "https://www.example.org/terms")
        idle()
        val alert = (screen.supportFragmentManager.fragments + page.parentFragmentManager.fragments + page.childFragmentManager.fragments)
            .filterIsInstance<AlertDialogFragment>().distinct().single()
        val dialog = alert.requireDialog() as AlertDialog
        shoot(dialog.window!!.decorView, "outside-link")
        assertEquals(screen.getString(R.string.external_link_dialog_message), dialog.findViewById<TextView>(android.R.id.message)?.text?.toString())
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))

        val started = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://www.example.org/terms"), started.data)
    }

    @Test
    fun onlyTheCartPagesRemoveCallCountsAsARemovedItem() {
        val events = events()
        val handler = AjaxHandler(CartFragment.newInstance())
        handler.onAjaxComplete("$origin/cart/item/remove")
        handler.onAjaxComplete("$origin/cart/remove/connect")
        handler.onAjaxComplete("$origin/cart/update")
        assertEquals(1, events.count { it is CartItemRemovedEvent })
    }

    @Test
    fun theCartPageIsLoadedAgainWithTheUsersTokenOnceItsConnectCallCompletes() {
        val web = cartPage()
        // the page's connect call completes: the page is loaded again, for him
        AjaxHandler(current as CartFragment).onAjaxComplete("$origin/connect")
        idle()
        assertEquals(WebserviceUtils.formatToken("tok-bob"), web.loaded().lastAdditionalHttpHeaders?.get("Authorization"))
    }

    /** The cart tab's page, opened from the app's bottom bar as the user opens it */
    private fun cartPage(): WebView {
        tap(root.findViewById(R.id.carte))
        idleUntil { (current as? CartFragment)?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        return (current as CartFragment).webView!!
    }

    @Test
    fun aPageWithAnInvalidCertificateIsNotOpenedOnceTheUserTapsOk() {
        val web = cartPage()
        val answers = mutableListOf<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        // the page's certificate is not valid (an intercepted connection): the app tells the user, who can only say OK
        web.loaded().webViewClient.onReceivedSslError(web, handler, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "$origin/cart"))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(root.getString(R.string.error_ssl_error), dialog.findViewById<TextView>(android.R.id.message)?.text?.toString())
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(listOf("cancel"), answers)
    }

    @Test
    fun aPageGivenTheCameraGetsNoMicrophone() {
        val web = cartPage()
        val granted = mutableListOf<String>()
        val request = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(this@CartJobsTest.origin)
            override fun getResources(): Array<String> = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted += resources }
            override fun deny() { granted += "denied" }
        }
        // the user has given the app the camera: the fragment's permission launcher answers the page's request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        web.loaded().webChromeClient.onPermissionRequest(request)
        idle()
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
    }
}

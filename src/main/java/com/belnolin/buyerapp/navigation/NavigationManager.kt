/*
 * Routes the app's screen changes through one object. NavigationManager wraps a FragNavController
 * and the Context it was built with. Nested per-feature navigators (Account, Selling, Web and the
 * rest) build the target fragment, dialog or Intent and hand it to the manager's push, pop and
 * dialog helpers. Most fragment pushes go through pushFragment, which touches the controller only
 * when the context is RootActivity, CompleteSellingActivity or PartnerWebViewActivity, and
 * otherwise restarts RootActivity with any url stored by setLandingUrl. An enter animation travels
 * as the push options, while the matching exit animation is stored on the fragment's
 * transactionOptions, which popFragment reads back when the fragment leaves. Shared state is the
 * zendeskOpened flag, the pending landing url and a url history list.
 */
package com.belnolin.buyerapp.navigation

import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import android.content.DialogInterface
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.transition.Slide
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.product.model.ProductAdvert
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.animation.BottomSheetSharedTransition
import com.belnolin.buyerapp.common.fragment.AlertDialogFragment
import com.belnolin.buyerapp.common.fragment.BottomSheetDialogFragment
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.dynamicform.view.fragment.FieldValuesFragment
import com.belnolin.buyerapp.extension.startActivityWithTransition
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.advert.view.fragment.AdvertPagerFragment
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.buyerpreferences.view.fragment.BuyerAddressFormFragment
import com.belnolin.buyerapp.feature.buyerpreferences.view.fragment.BuyerMailFormFragment
import com.belnolin.buyerapp.feature.buyerpreferences.view.fragment.BuyerPasswordFormFragment
import com.belnolin.buyerapp.feature.buyerpreferences.view.fragment.BuyerPersonalInfoFormFragment
import com.belnolin.buyerapp.feature.buyerpreferences.view.fragment.BuyerPreferencesFragment
import com.belnolin.buyerapp.feature.buysearch.view.fragment.GlobalSearchFragment
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SellerSearchFragment
import com.belnolin.buyerapp.feature.category.view.fragment.CategoryHomeFragment
import com.belnolin.buyerapp.feature.category.view.fragment.FluxFragment
import com.belnolin.buyerapp.feature.category.view.fragment.ItemsFragment
import com.belnolin.buyerapp.feature.category.view.fragment.SalesCampaignProductsFragment
import com.belnolin.buyerapp.feature.checkout.view.activity.CheckoutActivity
import com.belnolin.buyerapp.feature.clickandcollect.view.fragment.ClickAndCollectAddressFragment
import com.belnolin.buyerapp.feature.clickandcollect.view.fragment.ClickAndCollectMapFragment
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.feature.club.view.activity.ClubOnboardingActivity
import com.belnolin.buyerapp.feature.club.view.fragment.AdvantagesDetailsFragment
import com.belnolin.buyerapp.feature.club.view.fragment.BankRewardBottomSheetFragment
import com.belnolin.buyerapp.feature.club.view.fragment.ClubFragment
import com.belnolin.buyerapp.feature.club.view.fragment.ClubPresentationFragment
import com.belnolin.buyerapp.feature.club.view.fragment.InfoRewardBottomSheetFragment
import com.belnolin.buyerapp.feature.club.view.fragment.SuperPointsDetailsFragment
import com.belnolin.buyerapp.feature.filespreview.view.fragment.FilesPreviewFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.DistanceFilterFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.FilterValuesFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.FiltersFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.GeolocFilterFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.ShippingFilterFragment
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersTypeEnum
import com.belnolin.buyerapp.feature.gallery.view.activity.GalleryActivity
import com.belnolin.buyerapp.feature.giftcard.view.fragment.GiftCardShopWebViewFragment
import com.belnolin.buyerapp.feature.giftcard.viewmodel.GiftCardHomePageEnum
import com.belnolin.buyerapp.feature.help.view.fragment.HelpBottomSheetFragment
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.feature.legalnotice.view.fragment.LegalNoticesFragment
import com.belnolin.buyerapp.feature.login.view.activity.LoginActivity
import com.belnolin.buyerapp.feature.login.view.activity.UserDeniedActivity
import com.belnolin.buyerapp.feature.messaging.model.ReportReason
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelDetailsFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelMessageFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelsFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.FullScreenPictureFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.NegotiationBottomSheetFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.PushNotificationsDialogFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.RemoveChannelsDialogFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ReportUserFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ReportUserReasonsFragment
import com.belnolin.buyerapp.feature.mylists.view.fragment.MyListsFragment
import com.belnolin.buyerapp.feature.onboarding.model.OnboardingStepData
import com.belnolin.buyerapp.feature.onboarding.view.fragment.OnBoardingFragment
import com.belnolin.buyerapp.feature.onboarding.view.fragment.PushNotificationBottomSheetFragment
import com.belnolin.buyerapp.feature.partner.view.activity.BankAuthorizationWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.activity.FastRegisterFinalizationWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.activity.PartnerWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.event.LoadCrewUrlEvent
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayAddCardFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayAmountFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayBottomSheetFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayConfirmationFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayDeleteCardFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayHelpFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayLoadingFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPaySelectCardFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayValidationFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayVirtualCardWebViewFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.CrewConfirmationBottomSheetFragment
import com.belnolin.buyerapp.feature.paymentmethods.view.fragment.PaymentMethodsAddCardFragment
import com.belnolin.buyerapp.feature.paymentmethods.view.fragment.PaymentMethodsDeleteCardFragment
import com.belnolin.buyerapp.feature.paymentmethods.view.fragment.PaymentMethodsFragment
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertCreationFragment
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertModificationFragment
import com.belnolin.buyerapp.feature.product.model.MetaSelectableVariants
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSelectorData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTransitionData
import com.belnolin.buyerapp.feature.product.view.fragment.AspectRefurbishedSelectionBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.AspectUsedSelectionBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.CrewConditionsBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.CrewKnowMoreBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.DescriptionBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.EbookConditionsBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.EconomicOperatorBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.EnergyIndexFragment
import com.belnolin.buyerapp.feature.product.view.fragment.MetaVariantSelectionBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.MonthlyPaymentDialogFragment
import com.belnolin.buyerapp.feature.product.view.fragment.MoreOffersBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.ProductAttributeSelectorFragment
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.product.view.fragment.ReviewsBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.SpecificationsBottomSheetFragment
import com.belnolin.buyerapp.feature.product.viewmodel.ProductAttributesEnum
import com.belnolin.buyerapp.feature.purchase.view.fragment.PurchaseDetailsFragment
import com.belnolin.buyerapp.feature.purchase.view.fragment.PurchaseFragment
import com.belnolin.buyerapp.feature.review.view.fragment.CreateReviewFragment
import com.belnolin.buyerapp.feature.review.view.fragment.ReportAbuseFragment
import com.belnolin.buyerapp.feature.review.view.fragment.ReviewPublicationConfirmationFragment
import com.belnolin.buyerapp.feature.sales.chat.view.fragment.SalesChatFragment
import com.belnolin.buyerapp.feature.sales.finalizedsales.model.SaleItem
import com.belnolin.buyerapp.feature.sales.finalizedsales.view.fragment.FinalizedSaleDetailsFragment
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryBottomSheetDialogFragment
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryFragment
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationConfirmDialogFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationDeclineBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsContactAdvertSelectionBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsHelpFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsOnGoingFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsOnGoingPickupBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsOnGoingSellerInputCodeFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsPreviewBottomSheetFragment
import com.belnolin.buyerapp.feature.sav.view.fragment.FormSAVFragment
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerDetailsBottomSheetFragment
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerLegalNoticeFragment
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.model.SellingSelectedAttribute
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.activity.SellingScanBarcodeActivity
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingCameraFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingOnBoardingFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepCategoriesFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepChangeCategoryBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepChangeCharacteristicBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepConfirmationBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepDeliveryFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepDescriptionFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepLoadingFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepPhotosFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepPickPhotosBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepPriceQuantityFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepPushProductsFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepQualityFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.TinDeclarationWebViewFragment
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.settings.view.activity.SettingsActivity
import com.belnolin.buyerapp.feature.shopopening.view.fragment.EmailConfirmationFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.FormEmailModificationFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.FormShopOpeningFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.ShopOpeningConfirmationFragment
import com.belnolin.buyerapp.feature.strapi.view.fragment.StrapiFragment
import com.belnolin.buyerapp.feature.subscription.view.fragment.SubscriptionWebViewFragment
import com.belnolin.buyerapp.feature.tfa.model.TfaData
import com.belnolin.buyerapp.feature.tfa.view.fragment.TfaRequestFragment
import com.belnolin.buyerapp.feature.tfa.view.fragment.TfaSetupFragment
import com.belnolin.buyerapp.feature.version.view.fragment.UpdateAppBottomSheetFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.CountryBottomSheetFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.KycWebViewFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletConfirmationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationPendingFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletOnBoardingFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletOperationDetailsFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferConfirmationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferValidationFragment
import com.belnolin.buyerapp.feature.warranty.model.WarrantyProductAdded
import com.belnolin.buyerapp.feature.warranty.view.fragment.WarrantyBottomSheetFragment
import com.belnolin.buyerapp.feature.zendesk.view.fragment.ZendeskWebViewBottomSheetFragment
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.cart.AddedItem
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import com.belnolin.buyerapp.repository.webservice.model.form.Field
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelInfo
import com.belnolin.buyerapp.repository.webservice.model.messaging.User
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import com.belnolin.buyerapp.repository.webservice.model.product.CrewDetails
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.repository.webservice.model.product.Specifications
import com.belnolin.buyerapp.repository.webservice.model.product.StatesInfo
import com.belnolin.buyerapp.repository.webservice.model.product.UsedStateInfo
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.Version
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementItem
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingForm
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import com.belnolin.buyerapp.searchtoolbar.view.activity.ScanBarcodeActivity
import com.belnolin.buyerapp.tracking.PMATInternetHelper
import com.belnolin.buyerapp.uicomponent.feedback.view.fragment.AskFeedbackBottomSheetFragment
import com.belnolin.buyerapp.repository.webservice.model.advert.MonthlyPayment
import com.belnolin.buyerapp.util.BottomBarTabEnum
import com.belnolin.buyerapp.util.CustomTabsHelper
import com.belnolin.buyerapp.util.IntentUtils
import com.belnolin.buyerapp.util.FileUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.common.event.UpdateCountsAfterLoginEvent
import com.belnolin.buyerapp.common.event.UpdateSuperPointEvent
import com.belnolin.buyerapp.common.event.UpdateUserInfoEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PopFragmentUtils
import com.belnolin.buyerapp.webview.GenericWebViewActivity
import com.belnolin.buyerapp.webview.GenericWebViewFragment
import com.belnolin.buyerapp.webview.SimpleWebViewBottomSheetFragment
import com.belnolin.buyerapp.webview.WebViewBottomSheetFragment
import java.io.IOException

/**
 * Centralized manager for app navigation.
 *
 * It delegates the navigation to the accurate navigation subclass.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class NavigationManager {
    /**
     * Kotlin runs the property initialisers below, including the creation of every sub-navigator,
     * before this body assigns fragNavController and context. The sub-navigator constructors shown
     * only store the manager reference. Both fields are therefore set by the time any navigator
     * method reads them. A constructor that read navigationManager.context there would see the
     * field before it was assigned.
     */
    constructor(fragNavController: FragNavController, context: Context) {
        this.fragNavController = fragNavController
        this.context = context
    }

    /**
     * The controller whose tab stacks the push, pop and tab-switch helpers act on. Nested
     * navigators reach it as navigationManager.fragNavController, mostly to get
     * getFragmentManagerForDialog for their sheets and dialogs.
     */
    val fragNavController: FragNavController
    /**
     * Fixed for the manager's lifetime. pushFragment, pushFragmentToStack and the Common tab
     * openers test its type to choose between touching the controller and restarting RootActivity.
     * restartRootActivity starts the new task from it.
     */
    val context: Context

    // Common navigation
    private val common: Common = Common(this)
    /**
     * Common is declared before these lines because they pass it to their constructors, and Kotlin
     * rejects an initialiser that reads a property declared further down. Filters,
     * BuyerPreferences, Seller, ClickAndCollect, ClubRPay, Inventory and OnBoarding get only the
     * manager, and Login gets nothing.
     */
    private val root: Root = Root(this, common)
    private val home: Home = Home(this, common)
    private val category: Category = Category(this, common)
    private val search: Search = Search(this, common)
    private val filters: Filters = Filters(this)
    private val productDetails: ProductDetails = ProductDetails(this, common)
    private val sales: Sales = Sales(this, common)
    private val myWallet: MyWallet = MyWallet(this, common)
    private val tfa: Tfa = Tfa(this, common)
    private val buyerPreferences: BuyerPreferences = BuyerPreferences(this)
    private val seller: Seller = Seller(this)
    private val selling: Selling = Selling(this, common)
    private val clickAndCollect: ClickAndCollect = ClickAndCollect(this)
    private val web: Web = Web(this, common)
    private val clubRPay: ClubRPay = ClubRPay(this)
    private val account: Account = Account(this, common)
    private val advert: Advert = Advert(this, common)
    private val club: Club = Club(this, common)
    private val inventory: Inventory = Inventory(this)
    private val myList: MyList = MyList(this, common)
    private val purchase: Purchase = Purchase(this, common)
    private val messaging: Messaging = Messaging(this, common)
    private val onBoarding: OnBoarding = OnBoarding(this)
    private val login: Login = Login()

    /**
     * Guards showZendeskSheet. Once that method has shown a sheet, this stays true and further
     * calls show nothing. It turns false again only when setZendeskOpened(false) is called.
     */
    private var zendeskOpened = false
    /**
     * Written by setLandingUrl. It is read and then cleared only by restartRootActivity, so a url
     * set without a later restart stays pending for the next one.
     */
    private var landingUrl: String? = null

    /**
     * Show the given dialog fragment
     */
    private fun showDialog(fragment: DialogFragment) {
        // Used only by handleBackPress for the exit dialog. The other dialogs in this class call
        // show on getFragmentManagerForDialog themselves.
        fragNavController.showDialogFragment(fragment)
    }

    /**
     * Default options
     */
    private fun buildDefaultOptions(): FragNavTransactionOptions {
        // allowStateLoss lets the transaction commit after the activity has saved its state
        // instead of throwing. pushFragment, pushFragmentToStack and popToRoot fall back on these
        // options when no others are given.
        return FragNavTransactionOptions
            .newBuilder()
            .allowStateLoss(true)
            .build()
    }

    /**
     * Getters
     */
    fun getOnBoarding() = onBoarding

    /**
     * Each getter hands out the single instance built above, so every caller shares it. The
     * navigators shown keep no state beyond their constructor arguments.
     */
    fun getProductDetails() = productDetails

    fun getPurchase() = purchase

    fun getRoot() = root

    fun getSales() = sales

    fun getSearch() = search

    fun getSeller() = seller

    fun getSelling() = selling

    fun getTfa() = tfa

    fun getMyWallet() = myWallet

    fun getWeb() = web

    fun getAccount() = account

    fun getAdvert() = advert

    fun getBuyerPreferences() = buyerPreferences

    fun getCategory() = category

    fun getClickAndCollect() = clickAndCollect

    fun getClub() = club

    fun getClubRPay() = clubRPay

    fun getFilters() = filters

    fun getHome() = home

    fun getInventory() = inventory

    fun getLogin() = login

    fun getMessaging() = messaging

    fun getMyList() = myList

    /**
     * Remove the given fragment from the given fragment manager
     */
    fun removeFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // Works on the fragmentManager passed in, not on the FragNav stacks. commit() schedules
        // the removal and throws if that manager has already saved its state.
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commit()
    }

    /**
     * Get Zendesk flag state
     */
    fun isZendeskOpened() = zendeskOpened

    ///////////////////////////////////////////////////////////////////////////
    // Common
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Check if every tab stack is at its root and the current fragment is the home
     */
    fun isAtHomeRoot(): Boolean {
        // Starts true and can only be cleared. A single tab stack deeper than one entry is enough
        // to fail the check.
        var isAtRoot = true

        // Indexes 0 to 4 are the same ones openHome, openCrew, openCart, openSelling and openAccount pass to switchTab. A null result counts as
        // size 0. Example: sizes 1, 1, 2, 1, 0 return false because index 2 holds two entries,
        // even when HomeFragment is current.
        for (i in 0 until 5) {
            if ((fragNavController.getStack(i)?.size ?: 0) > 1) {
                isAtRoot = false
            }
        }

        // Both conditions must hold. For example, sizes 1, 1, 1, 1, 1 with an account screen
        // visible still return false, because the visible fragment is not a HomeFragment.
        return isAtRoot && fragNavController.currentFrag is HomeFragment
    }

    /**
     * Handle back press, show a dialog if we are at root, otherwise pop fragment
     */
    fun handleBackPress(activity: Activity) {
        // The exit dialog appears only in RootActivity and only when isAtHomeRoot holds; any other
        // activity or any deeper stack takes the else branch. Its positive action,
        // moveTaskToBack(true), sends the whole task to the background without finishing the
        // activity, so the stacks are still there when the user returns.
        if (activity is RootActivity && isAtHomeRoot()) {
            showDialog(
                AlertDialogFragment.create(
                    null,
                    activity.getString(R.string.exit_app_dialog_message),
                    positiveCallback = {
                        activity.moveTaskToBack(true)
                    },
                )
            )
        } else {
            // Fragment can override back behavior
            (fragNavController.currentFrag as? PMFragment<*>)?.run {
                // Here we don't pop but we call overridden implementation.
                onBackPressed()
            } ?: run {
                // Reached when the current fragment is not a PMFragment or when there is no
                // current fragment. With no fragment, popFragment returns false and nothing
                // happens.
                popFragment()
            }
        }
    }

    /**
     * Clear the current stack without tracking, then push the given fragment
     */
    fun popAndPushFragment(fragment: Fragment) {
        // Only the clear runs with tracking disabled; tracking is switched back on before
        // pushFragment. If pushFragment then restarts RootActivity because the context is another
        // activity, the stack has already been cleared.
        PMATInternetHelper.setDisabled(true)
        fragNavController.clearStack()
        PMATInternetHelper.setDisabled(false)
        pushFragment(fragment)
    }

    /**
     * Goes back one screen: pops the current fragment, or closes the activity when there is none
     * to pop.
     */
    fun goBack(activity: Activity? = null) {
        // Example: with no current fragment, a fragment that is not added, or a saved state,
        // popFragment returns false. The given activity is then finished; with a null activity
        // nothing happens.
        if (!popFragment()) activity?.finish()
    }

    /**
     * Pop current fragment
     */
    /** Leaves the current screen: an activity of its own (a modal one) is finished, in RootActivity the stack is popped. */
    fun closeActivity(activity: Activity?) {
        // Outside RootActivity, the activity itself is closed even if its own stack could pop.
        // Inside RootActivity, or with a null activity, the current fragment is popped and the
        // Boolean result is ignored.
        if (activity != null && activity !is RootActivity) activity.finish() else popFragment()
    }

    /**
     * Used by goBack, popAndReplaceRoot, the link alert and the browser helpers. The result is the
     * Boolean that FragNav's popFragment returns, or false when the guard refuses the pop.
     */
    fun popFragment(): Boolean {
        // Returns false without popping when there is no current fragment, when it is not added,
        // or when isStateSaved on its parent manager returns true. isAdded is tested first because
        // parentFragmentManager throws for a fragment that has no manager.
        return (fragNavController.currentFrag)?.let { currentFragment ->
            if (currentFragment.isAdded && !currentFragment.parentFragmentManager.isStateSaved) {
                // We save options in PMFragment and use them to dismiss the fragment
                (currentFragment as? PMFragment<*>)?.transactionOptions?.let {
                    // These are the options stored on the fragment at push time: usually
                    // getExitOptions or getExitAltOptions, or the shared-element options from
                    // pushSharedElementFragment. The pop therefore plays the exit that matches the
                    // animation used for the push.
                    fragNavController.popFragment(it)
                } ?: run {
                    // No options were stored on the fragment, so FragNav's default pop runs.
                    fragNavController.popFragment()
                }
            } else {
                (currentFragment as? PMFragment<*>)?.onFragmentNotFound(true)
                // onFragmentNotFound(true) lets a PMFragment react to the refused pop. The caller
                // still receives false.
                false
            }
        } ?: false
    }

    /**
     * Pop to specific fragment
     */
    fun popToFragmentTag(tag: String?, inclusive: Boolean) {
        // Tracking stays off for the whole operation, whether or not anything is popped, and is
        // switched back on at the end.
        PMATInternetHelper.setDisabled(true)

        val currentFragment = fragNavController.currentFrag

        // Searches only the current tab's stack; a fragment with this tag in another tab is not
        // found.
        val targetFragment = fragNavController.currentStack?.find { it.tag == tag }
        // java.util.Stack.search counts from the top starting at 1: the visible fragment gives 1
        // and the one under it gives 2.
        val targetPosition: Int? = fragNavController.currentStack?.search(targetFragment)
        val currentOptions = (currentFragment as? PMFragment<*>)?.transactionOptions

        targetPosition?.let {
            // inclusive adds one so the target leaves too. Example: the target is second from the
            // top, so search gives 2. Without inclusive, position stays 2 and one pop makes the
            // target visible. With inclusive, position becomes 3 and popFragments(2) removes both
            // the top fragment and the target.
            val position = if (inclusive) it + 1 else it
            // Position 1 means the target is already on top and inclusive is false; that matches
            // neither branch, so nothing is popped. Every pop here uses the current top fragment's
            // stored options, so the exit animation is that fragment's own.
            if (position == 2 || position < 1) {
                fragNavController.popFragment(currentOptions)
            } else if (position > 2) {
                // popFragments(n) removes n fragments, and position - 1 is how many sit above the
                // stopping point. Example: position 4 pops 3 fragments.
                fragNavController.popFragments(position - 1, currentOptions)
            }
        }

        PMATInternetHelper.setDisabled(false)
    }

    /**
     * Push provided fragment
     * From any other activity than RootActivity, CompleteSellingActivity or PartnerWebViewActivity,
     * RootActivity is restarted instead
     */
    fun pushFragment(fragment: Fragment?, options: FragNavTransactionOptions? = null) {
        // The branch depends on the activity this manager was built with, not on where the
        // fragment would appear. Each path first writes a Crashlytics breadcrumb, so a later crash
        // report shows which path ran.
        when (context) {
            is RootActivity, is CompleteSellingActivity, is PartnerWebViewActivity -> {
                FirebaseCrashlytics.getInstance()
                    .log("pushFragment from RootActivity, SellingStepsActivity or PartnerWebViewActivity")
                // The caller's options win; otherwise the allowStateLoss defaults are used. The
                // nullable fragment is handed to FragNav as it is.
                fragNavController.pushFragment(fragment, options ?: buildDefaultOptions())
            }
            else -> {
                FirebaseCrashlytics.getInstance().log("pushFragment from other activity ${context.javaClass.name}")
                // From any other activity, the fragment is dropped rather than queued.
                // RootActivity restarts in a new task, and only a stored landing url is carried
                // over.
                restartRootActivity()
            }
        }
    }

    /**
     * Push provided fragment with a shared element
     */
    fun pushSharedElementFragment(fragment: PMFragment<*>, layout: View, fromRoot: Boolean = true) {
        // Set before the branch so the transition is in place in every case, including when no
        // shared element is added.
        fragment.sharedElementEnterTransition = BottomSheetSharedTransition()
        val transitionName = ViewCompat.getTransitionName(layout)

        // A missing or empty transition name means there is nothing to share. The fragment is then
        // pushed with default options, and its stored transactionOptions are left as they were.
        if (transitionName.isNullOrEmpty()) {
            // fromRoot true goes through pushFragment and its activity check. false pushes on the
            // controller directly and skips that check.
            if (fromRoot) {
                pushFragment(fragment)
            } else {
                fragNavController.pushFragment(fragment)
            }
        } else {
            // Pairs the view with its transition name. The incoming fragment needs a view with the
            // same transition name for the element to animate between the screens.
            val transactionOptions = FragNavTransactionOptions.newBuilder()
                .addSharedElement(Pair(layout, ViewCompat.getTransitionName(layout) ?: ""))
                .build()
            // Stored on the fragment so that popFragment pops with these same options and the
            // element animates back on return.
            fragment.transactionOptions = transactionOptions

            if (fromRoot) {
                pushFragment(fragment, transactionOptions)
            } else {
                fragNavController.pushFragment(fragment, transactionOptions)
            }
        }
    }

    /**
     * Restart RootActivity in a new task, passing the landing url if there is one
     */
    fun restartRootActivity() {
        // The restart always targets RootActivity, whichever activity this manager was built for.
        val restartIntent = Intent(context, RootActivity::class.java)

        // Example: a stored url adds two extras, the tab name that WebManager.getTabForUrl picks
        // for it and the url itself. A null or empty url adds neither, and RootActivity starts
        // without them.
        landingUrl.orEmpty().let { url ->
            if (url.isNotEmpty()) {
                restartIntent.putExtra(
                    "BOTTOM_BAR_POSITION",
                    WebManager.getTabForUrl(url).name
                )
                restartIntent.putExtra("LANDING_URL", url)
            }
        }

        // CLEAR_TASK with NEW_TASK finishes every activity in the existing task and starts
        // RootActivity as the new root, so the old fragment stacks are gone.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(restartIntent)

        // Cleared after the start so a stored url drives exactly one restart.
        landingUrl = null
    }

    /**
     * Replace the current fragment of the stack with the provided one
     * From any other activity than RootActivity or CompleteSellingActivity,
     * RootActivity is restarted instead
     */
    fun pushFragmentToStack(fragment: Fragment, options: FragNavTransactionOptions? = null) {
        // Narrower than pushFragment: PartnerWebViewActivity is not in this list, so a call from
        // there restarts RootActivity.
        when (context) {
            is RootActivity, is CompleteSellingActivity -> {
                FirebaseCrashlytics.getInstance().log("pushFragment from RootActivity or SellingStepsActivity")
                // replaceFragment swaps the top of the current stack for the new fragment. The
                // stack depth stays the same, and back skips the replaced screen.
                fragNavController.replaceFragment(fragment, options ?: buildDefaultOptions())
            }
            else -> {
                FirebaseCrashlytics.getInstance().log("pushFragment from other activity ${context.javaClass.name}")
                restartRootActivity()
            }
        }
    }

    /**
     * Set the zendesk opened state
     */
    fun setZendeskOpened(opened: Boolean) {
        // Besides showZendeskSheet, this is the only writer of the flag. Passing false lets the
        // next Zendesk sheet open.
        zendeskOpened = opened
    }

    /**
     * Set the landing url used when RootActivity is restarted
     */
    fun setLandingUrl(targetLandingUrl: String?) {
        // Takes effect only at the next restartRootActivity, which reads the url and then clears
        // it. Passing null discards a pending url.
        landingUrl = targetLandingUrl
    }

    /**
     * Pop fragments pages to the root fragment.
     */
    fun popToRoot() {
        // clearStack pops the current tab back to its root fragment with the default options. The
        // other tabs keep their stacks.
        fragNavController.clearStack(buildDefaultOptions())
    }

    /** Runs the activity's waiting fragment transactions now, so the next push is the last one to run. */
    fun cancelPendingTransactions() {
        (context as? FragmentActivity)?.supportFragmentManager?.executePendingTransactions()
    }

    /**
     * Switches to the home tab and pops it to its root fragment.
     */
    fun popToHome() {
        // The order matters: the tab switch comes first, so popToRoot clears the home stack rather
        // than the one that was visible.
        root.openHome()
        popToRoot()
    }

    /**
     * Dismisses the dialogs shown through the dialog fragment manager.
     */
    fun closeDialogs() {
        // Only DialogFragments are dismissed; other fragments of that manager stay.
        // dismissAllowingStateLoss also works after the state has been saved. Sheets shown on a
        // caller's own manager, such as a childFragmentManager, are not reached.
        fragNavController.getFragmentManagerForDialog().fragments
            .filterIsInstance<DialogFragment>()
            .forEach { it.dismissAllowingStateLoss() }
    }

    /**
     * Urls opened through the web manager, oldest first.
     */
    private val urlHistory = mutableListOf<String>()

    fun addToHistory(url: String) {
        // Appends at the end, so the list stays oldest first. Nothing in this class removes
        // entries, so the list grows for the manager's lifetime.
        urlHistory.add(url)
    }

    /**
     *  Replace the currently visible fragment, with the given one
     *  Mechanism : pops the current fragment if possible, then pushes the given one
     */
    fun popAndReplaceRoot(fragment: Fragment) {
        // The push runs whatever popFragment returned. When the pop is refused (no current
        // fragment, not added, or state saved), the new fragment is stacked on top of the old one
        // instead of replacing it.
        popFragment()
        pushFragment(fragment)
    }

    /**
     * Run a transaction on the given fragment with a slide-in enter animation
     */
    fun replaceFragmentWithAnimation(fragmentManager: FragmentManager, fragment: Fragment) {
        // Only show is called; nothing is removed or replaced. The method therefore acts on a
        // fragment already added to fragmentManager and hidden, and fragment_enter plays as it
        // appears. The three zeros leave the exit, pop-enter and pop-exit animations empty.
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fragment_enter,
            0,
            0,
            0
        )
            .show(fragment)
        transaction.commit()
    }

    fun getCurrentStackIndex(): Int {
        // Returns the controller's size property as it is; no stack is looked up.
        return fragNavController.size
    }

    /**
     * index must lie in 0 until getStackSize(). Only a null from currentStack is turned into a null result.
     */
    fun getFragmentAt(index: Int): Fragment? {
        return fragNavController.currentStack?.get(index)
    }

    fun getStackSize(): Int {
        // A null current stack counts as 0, so the result does not tell a missing stack from an
        // empty one.
        return fragNavController.currentStack?.size ?: 0
    }

    /**
     * A property named stackSize would get the JVM getter getStackSize(), which clashes with the
     * function above. The JvmName renames the getter to stackSize() so both compile; Kotlin
     * callers can use either form.
     */
    @get:JvmName("stackSize")
    val stackSize: Int get() = getStackSize()

    /**
     * Same clash avoidance as stackSize, this time against getCurrentStackIndex().
     */
    @get:JvmName("currentStackIndex")
    val currentStackIndex: Int get() = getCurrentStackIndex()

    fun getBackStackCount(): Int {
        // Same value as getStackSize: the depth of the current tab's stack, or 0 when there is
        // none.
        return fragNavController.currentStack?.size ?: 0
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fragment transition options
    ///////////////////////////////////////////////////////////////////////////

    fun getEnterOptions(): FragNavTransactionOptions {
        // The four customAnimations slots are enter, exit, pop-enter and pop-exit. Only enter is
        // filled, so these are push options. The pushed fragment normally stores getExitOptions so
        // that its pop animates too.
        return FragNavTransactionOptions
            .newBuilder()
            .customAnimations(R.anim.fragment_enter, 0, 0, 0)
            .allowStateLoss(true)
            .build()
    }

    fun getExitOptions(): FragNavTransactionOptions {
        // Only the pop-exit slot is filled. These options are stored on a fragment's
        // transactionOptions and used by popFragment when it leaves, pairing with getEnterOptions
        // at push time.
        return FragNavTransactionOptions
            .newBuilder()
            .customAnimations(0, 0, 0, R.anim.fragment_exit)
            .allowStateLoss(true)
            .build()
    }

    fun getEnterAltOptions(): FragNavTransactionOptions {
        // The alternate pair: same shape as getEnterOptions but with fragment_enter_alt. A push
        // using it stores getExitAltOptions on the fragment.
        return FragNavTransactionOptions
            .newBuilder()
            .customAnimations(R.anim.fragment_enter_alt, 0, 0, 0)
            .allowStateLoss(true)
            .build()
    }

    fun getExitAltOptions(): FragNavTransactionOptions {
        // Pop-exit counterpart of getEnterAltOptions. Mixing one pair's enter with the other
        // pair's exit gives mismatched animations.
        return FragNavTransactionOptions
            .newBuilder()
            .customAnimations(0, 0, 0, R.anim.fragment_exit_alt)
            .allowStateLoss(true)
            .build()
    }

    // region Account
    class Account(
        private val navigationManager: NavigationManager,
        private val common: Common
    ) {
        fun openAddPaymentCard() {
            // Default options with nothing stored on the fragment, so its pop uses FragNav's
            // default animation.
            navigationManager.pushFragment(PaymentMethodsAddCardFragment.getInstance())
        }

        /**
         * An action banner of the account page: its action is a path of the site, opened as a web page
         * whose links the web manager routes. params is the banner's own number, which the page does not need.
         */
        fun openActionBanner(action: String?, @Suppress("UNUSED_PARAMETER") params: Int) {
            // A null action opens nothing; otherwise the path goes to Web.openWebView, which
            // prefixes the site url when the path starts with a slash.
            action?.let { navigationManager.getWeb().openWebView(it) }
        }

        /** The account changed (a login or a club subscription came back): the user info and the club points are fetched again, and with counts the badges too. */
        fun refreshAccount(withCounts: Boolean) {
            PMRxBusHelper.postEvent(UpdateUserInfoEvent())
            PMRxBusHelper.postEvent(UpdateSuperPointEvent())
            if (withCounts) PMRxBusHelper.postEvent(UpdateCountsAfterLoginEvent())
        }

        fun openBuyerPreferences() {
            navigationManager.pushFragment(BuyerPreferencesFragment.create())
        }

        fun openClubPage(showAsRoot: Boolean = false) {
            // Account and Web both open the club screen through Common. showAsRoot is passed
            // through unchanged.
            common.openClubFragment(showAsRoot)
        }

        fun openAdvantagesDetails(rank: ClubRankEnum) {
            navigationManager.pushFragment(
                AdvantagesDetailsFragment.getInstance(rank)
            )
        }

        fun openCrewTab() {
            // Selects the bar item only. In a context other than RootActivity, selectBottomBarTab
            // does nothing and no restart happens, unlike the Common tab openers.
            navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.CREW)
        }

        fun openDeleteCardDialog(card: CreditCard) {
            PaymentMethodsDeleteCardFragment.getInstance(card).apply {
                // A non-cancelable dialog cannot be closed by back or by a touch outside, so it
                // ends only through its own buttons.
                isCancelable = false
            }.show(navigationManager.fragNavController.getFragmentManagerForDialog(), PaymentMethodsDeleteCardFragment.TAG)
        }

        fun openSalesHistory() {
            // openSellTab selects the sell tab and clears its stack, so the sales screen lands on
            // a fresh sell stack. From another context, openSellTab restarts RootActivity and
            // returns, and the push below still goes through pushFragment's own context check.
            navigationManager.getRoot().getCommon().openSellTab()
            // The first argument of SalesManagementFragment.getInstance is 2 here. openActiveSales
            // and openNewSales pass 1, and Common.openSalesManagementAll passes 0.
            navigationManager.pushFragment(
                SalesManagementFragment.getInstance(2)
            )
        }

        fun openGiftCardShop(url: String? = null) {
            // The exit-alt options are stored on the fragment and the enter-alt options go with
            // the push, so both directions use the alternate animations.
            navigationManager.pushFragment(
                GiftCardShopWebViewFragment.getInstance(GiftCardHomePageEnum.SHOP, url).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                navigationManager.getEnterAltOptions(),
            )
        }

        fun openHelp(isOnRampEnabled: Boolean, urlToLoad: String) {
            // With the flag on, the native help sheet opens on the dialog manager. Otherwise
            // urlToLoad opens in the Zendesk sheet, which showZendeskSheet refuses while a sheet
            // is flagged as open.
            if (isOnRampEnabled) {
                HelpBottomSheetFragment.getInstance().show(navigationManager.fragNavController.getFragmentManagerForDialog(), HelpBottomSheetFragment.TAG)
            } else {
                navigationManager.getWeb().showZendeskSheet(urlToLoad, "aide")
            }
        }

        fun openSalesManagement() {
            // Same sell-tab reset as openSalesHistory, followed by the all-sales screen from
            // Common.
            navigationManager.getRoot().getCommon().openSellTab()
            common.openSalesManagementAll()
        }

        fun openKycWebPage(url: String) {
            // Enter animation only, with no exit options stored on the fragment, so its pop uses
            // the default. MyWallet.openKycWebPage pushes the same screen the same way.
            navigationManager.pushFragment(
                fragment = KycWebViewFragment.newInstance(url),
                options = navigationManager.getEnterOptions(),
            )
        }

        fun openLegalNotices() {
            navigationManager.pushFragment(LegalNoticesFragment.newInstance())
        }

        fun openMyGiftCards() {
            // Same alternate-animation pairing as openGiftCardShop, on the MY_CARDS page and
            // without a url.
            navigationManager.pushFragment(
                fragment = GiftCardShopWebViewFragment.getInstance(GiftCardHomePageEnum.MY_CARDS).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                options = navigationManager.getEnterAltOptions()
            )
        }

        fun openMyLists() {
            common.openMyLists()
        }

        /**
         * The adverts the user has put up for sale.
         */
        fun openInventory() {
            // The title is resolved from resources at call time through the manager's context.
            navigationManager.pushFragment(
                InventoryFragment.newInstance(navigationManager.context.getString(R.string.inventory_title))
            )
        }

        fun openNewSales() {
            // Sell-tab reset, then index 1 filtered on SaleStatusEnum.NEW. openActiveSales uses
            // the same index without a status.
            navigationManager.getRoot().getCommon().openSellTab()
            navigationManager.pushFragment(
                SalesManagementFragment.getInstance(1, SaleStatusEnum.NEW)
            )
        }

        fun openActiveSales() {
            navigationManager.getRoot().getCommon().openSellTab()
            navigationManager.pushFragment(
                SalesManagementFragment.getInstance(1)
            )
        }

        fun openPaymentMethods() {
            common.openPaymentMethods()
        }

        fun openClubOnboarding(activity: Activity?, launcher: ActivityResultLauncher<Intent>) {
            // The onboarding result returns through the launcher the caller registered; nothing is
            // read here. The activity serves only as the Intent's context.
            launcher.launch(
                Intent(activity, ClubOnboardingActivity::class.java)
            )
        }

        fun openPurchases() {
            common.openPurchases()
        }

        fun openSettings(activity: Activity?, showNotification: Boolean? = false) {
            // showNotification is nullable: only true adds the extra, while false and null both
            // leave it out. A null activity starts nothing.
            val intent = Intent(activity, SettingsActivity::class.java)
            if (showNotification == true) {
                intent.putExtra("SHOW_NOTIFICATION_KEY", true)
            }
            activity?.startActivity(intent)
        }

        fun openSubscriptions() {
            navigationManager.pushFragment(SubscriptionWebViewFragment.newInstance())
        }

        fun openWallet() {
            navigationManager.pushFragment(WalletFragment.getInstance())
        }

        fun openWebPage(url: String, showTitle: Boolean = true) {
            // url is appended to PMConstants.siteUrl as it is. Unlike Web.openWebView, there is no
            // check for a leading slash or an absolute url. showTitle is the last positional
            // argument.
            navigationManager.pushFragment(
                GenericWebViewFragment.getInstance(
                    PMConstants.siteUrl + url,
                    false,
                    true,
                    null,
                    true,
                    false,
                    showTitle
                ).apply {
                    // The stored exit options pair with the enter options passed below.
                    transactionOptions = navigationManager.getExitOptions()
                },
                navigationManager.getEnterOptions()
            )
        }
    }
    // endregion

    // region Advert
    class Advert(
        private val navigationManager: NavigationManager,
        private val common: Common
    ) {

        fun openClickAndCollectAddress(
            advertId: Long,
            itmSourceCode: ItmSourceCodeEnum,
            productTypeCode: Int?,
            isOneHourRetrieval: Boolean,
            categories: List<String>?,
            isEshop: Boolean = false,
            targetFragment: Fragment?
        ) {
            // ProductDetails.openClickAndCollectAddress builds the same fragment with the same
            // request code and animations; here isEshop defaults to false.
            navigationManager.pushFragment(
                ClickAndCollectAddressFragment.newInstance(
                    advertId,
                    itmSourceCode,
                    productTypeCode,
                    isOneHourRetrieval,
                    categories,
                    isEshop
                ).apply {
                    // ClickAndCollect.openClickAndCollectMap uses the same request code 160, so
                    // one target receives both screens under one code. A null targetFragment
                    // leaves the fragment without a target.
                    setTargetFragment(targetFragment, 160)
                    transactionOptions = navigationManager.getExitOptions()
                }, navigationManager.getEnterOptions()
            )
        }

        fun openShop(user: PMUser, brand: Brand?) {
            common.openSellerShop(user, brand)
        }
    }
    // endregion

    // region BuyerPreferences
    class BuyerPreferences(private val navigationManager: NavigationManager) {
        fun openAddressForm(targetFragment: Fragment) {
            // The address, mail and personal-info forms report to a target fragment, each under
            // its own request code. The password form and the security page have no target. All
            // five use the alternate enter and exit animations.
            navigationManager.pushFragment(
                fragment = BuyerAddressFormFragment.getInstance().apply {
                    // The codes are 1242 here, 2342 for the mail form and 70 for personal info, so
                    // a shared target can tell which form replied.
                    setTargetFragment(targetFragment, 1242)
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openMailForm(targetFragment: Fragment) {
            navigationManager.pushFragment(
                fragment = BuyerMailFormFragment.getInstance().apply {
                    setTargetFragment(targetFragment, 2342)
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openPasswordForm() {
            navigationManager.pushFragment(
                fragment = BuyerPasswordFormFragment.getInstance().apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openPersonalInfoForm(targetFragment: Fragment) {
            navigationManager.pushFragment(
                fragment = BuyerPersonalInfoFormFragment.getInstance().apply {
                    setTargetFragment(
                        targetFragment,
                        70
                    )
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                options = navigationManager.getEnterAltOptions()
            )
        }

        fun openSecuritySettings() {
            // A fixed site path on PMConstants.siteUrl, shown in the generic web fragment with the
            // alternate animations. The final false sits in the position where Account.openWebPage
            // passes showTitle.
            navigationManager.pushFragment(
                fragment =
                GenericWebViewFragment.getInstance(
                    PMConstants.siteUrl + "/usersecure?action=securitypreferences",
                    false,
                    true,
                    null,
                    true,
                    false,
                    false
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                options = navigationManager.getEnterAltOptions()
            )
        }
    }
    // endregion

    // region Category
    class Category(
        private val navigationManager: NavigationManager,
        private val common: Common
    ) {

        fun openFluxList(products: List<Parcelable>?, categoryName: String?) {
            // Alternate animation pairing. products may be null and is passed as it is.
            navigationManager.pushFragment(
                FluxFragment.newInstance(products, categoryName).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                options = navigationManager.getEnterAltOptions()
            )
        }

        fun openItems(blocTitle: String?, elements: List<Parcelable>?, format: Int) {
            // blocTitle, elements and format are handed to ItemsFragment unchanged; only the
            // animations are chosen here.
            navigationManager.pushFragment(
                fragment = ItemsFragment.newInstance(blocTitle, elements, format).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                options = navigationManager.getEnterAltOptions()
            )
        }

        fun openProductDetails(productDetailsData: ProductDetailsData) {
            // No transition data and no target fragment, so Common sets request code -1 with a
            // null target.
            common.openProductDetailsFragment(productDetailsData, null, null)
        }

        fun openSalesCampaignProducts(salesCampaignName: String?, slotId: Long?, distributorName: String?) {
            navigationManager.pushFragment(
                SalesCampaignProductsFragment.newInstance(salesCampaignName, slotId, distributorName).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                options = navigationManager.getEnterAltOptions()
            )
        }
    }
    // endregion

    // region Common
    class Common(private val navigationManager: NavigationManager) {
        fun openAccountTab() {
            // Outside RootActivity the tab cannot be switched from here, so RootActivity restarts
            // and nothing else runs. openHomeTab and openSellTab share this guard.
            if (navigationManager.context !is RootActivity) {
                navigationManager.restartRootActivity()
                return
            }

            // Selecting the bar item first means clearStack then acts on whichever stack is
            // current after the selection, returning it to its root.
            navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.ACCOUNT)
            navigationManager.fragNavController.clearStack()
        }

        fun openClubFragment(showAsRoot: Boolean = false) {
            navigationManager.pushFragment(
                fragment = ClubFragment.getInstance(showAsRoot)
            )
        }

        fun openGenericWebActivity(context: Context, url: String, tagEventName: String?) {
            // The url and tag name travel as extras; a null tagEventName is put as a null extra.
            val intent = Intent(context, GenericWebViewActivity::class.java)
            intent.putExtra("EXTRA_GENERIC_WEB_VIEW_LOAD_URL", url)
            intent.putExtra("EXTRA_TAG_EVENT_NAME", tagEventName)
            // Only an Activity can supply a scene transition, so the from-bottom flag and the
            // transition are set together. From other contexts, the activity starts with neither.
            val options = if (context is Activity) {
                intent.putExtra("EXTRA_IS_OPENED_FROM_BOTTOM", true)
                ActivityOptionsCompat.makeSceneTransitionAnimation(context)
            } else {
                null
            }
            // For a non-activity context, options?.toBundle() is null, and startActivity accepts a
            // null bundle.
            context.startActivity(intent, options?.toBundle())
        }

        fun openGenericWebFragment(
            url: String,
            isToExport: Boolean,
            isAtStore: Boolean,
            title: String?,
            showShareButton: Boolean,
            showTitle: Boolean
        ) {
            // Default push with nothing stored on the fragment. Web.openGenericWebFragment
            // supplies defaults for every flag before calling here.
            navigationManager.pushFragment(
                fragment = GenericWebViewFragment.getInstance(
                    url,
                    isToExport,
                    isAtStore,
                    title,
                    showShareButton,
                    showTitle
                )
            )
        }

        fun openHomeTab() {
            if (navigationManager.context !is RootActivity) {
                navigationManager.restartRootActivity()
                return
            }

            navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.HOME_PAGE)
            navigationManager.fragNavController.clearStack()
        }

        /**
         * Index 0 is the one used for the all-sales screen. openSalesManagementByStatus uses 1
         * together with a status and a date.
         */
        fun openSalesManagementAll() {
            navigationManager.pushFragment(
                fragment = SalesManagementFragment.getInstance(0)
            )
        }

        fun openMyLists() {
            navigationManager.pushFragment(
                fragment = MyListsFragment.getInstance()
            )
        }

        fun openSalesManagementByStatus(
            targetSaleStatusEnum: SaleStatusEnum? = null,
            targetDate: String? = null
        ) {
            navigationManager.pushFragment(
                fragment = SalesManagementFragment.getInstance(
                    1,
                    targetSaleStatusEnum,
                    targetDate
                )
            )
        }

        fun openPaymentMethods() {
            navigationManager.pushFragment(fragment = PaymentMethodsFragment.getInstance())
        }

        fun openProductDetailsFragment(
            productDetailsData: ProductDetailsData,
            productDetailsTransitionData: ProductDetailsTransitionData?,
            targetFragment: Fragment?
        ) {
            // Request code -1 is set even when targetFragment is null, which just leaves the
            // fragment without a target. Category, Home, MyList, Inventory and Web reach product
            // details through this method.
            ProductDetailsFragment.newInstance(
                productDetailsData,
                productDetailsTransitionData
            ).also {
                it.setTargetFragment(targetFragment, -1)
            }.let {
                navigationManager.pushFragment(fragment = it)
            }
        }

        fun openPurchases() {
            navigationManager.pushFragment(fragment = PurchaseFragment.newInstance())
        }

        fun openSellTab() {
            // Same RootActivity guard as openAccountTab; from another context only the restart
            // happens.
            if (navigationManager.context !is RootActivity) {
                navigationManager.restartRootActivity()
                return
            }

            navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.SELL)
            navigationManager.fragNavController.clearStack()
        }

        fun openSellerShop(user: PMUser, brand: Brand?) {
            // Only the shop owner and the brand are set; every other position is null.
            navigationManager.pushFragment(
                SellerSearchFragment.newInstance(
                    null,
                    SellerNavigationTypeEnum.SHOP,
                    user,
                    null,
                    null,
                    null,
                    null,
                    null,
                    brand
                )
            )
        }

        fun openSellerSearch(
            sellerNavigationType: SellerNavigationTypeEnum,
            refurbished: String?,
            siteId: String? = null,
            sortType: String? = null,
            priceRange: String? = null,
            selectedStates: List<*>? = null
        ) {
            // sortType and selectedStates are handed on as they are; the search screen converts
            // them when it reads its arguments.
            navigationManager.pushFragment(
                SellerSearchFragment.newInstance(
                    null,
                    sellerNavigationType,
                    null,
                    refurbished,
                    siteId,
                    priceRange,
                    sortType,
                    selectedStates,
                    null
                )
            )
        }

        fun openShopOpeningForm(
            isFavorite: Boolean,
            isCompletionMode: Boolean,
            shopOpeningInfo: ArrayList<String>?
        ) {
            // Called with isFavorite and isCompletionMode only. false and null fill the positions
            // where ProductDetails.openShopOpeningForm passes isFromProductDetails and sellerType,
            // and no requestKey is given.
            navigationManager.pushFragment(
                fragment = FormShopOpeningFragment.newInstance(isFavorite, isCompletionMode, shopOpeningInfo, false, null).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }
    }
    // endregion

    // region ClickAndCollect
    class ClickAndCollect(
        private val navigationManager: NavigationManager
    ) {
        fun openClickAndCollectMap(
            itemId: Long,
            addressLatitude: Double,
            addressLongitude: Double,
            address: String,
            itmSourceCode: ItmSourceCodeEnum,
            productTypeCode: Int?,
            isOneHourRetrieval: Boolean,
            categories: List<String>?,
            isEshop: Boolean,
            targetFragment: Fragment?
        ) {
            // Default push options with nothing stored on the fragment, unlike the address screen,
            // which uses the standard enter and exit pair.
            navigationManager.pushFragment(
                fragment = ClickAndCollectMapFragment.getInstance(
                    itemId,
                    addressLatitude,
                    addressLongitude,
                    address,
                    itmSourceCode,
                    productTypeCode,
                    isOneHourRetrieval,
                    categories,
                    isEshop,
                ).apply {
                    // Same request code 160 as the click-and-collect address screens, so one
                    // target handles both under that code.
                    setTargetFragment(targetFragment, 160)
                }
            )
        }
    }
    // endregion

    // region Club
    class Club(private val navigationManager: NavigationManager, private val common: Common) {
        fun openSuperPointsDetails(superPointsExpiringAmount: Int, expiringSuperPointsList: ArrayList<*>) {
            navigationManager.pushFragment(
                SuperPointsDetailsFragment.getInstance(
                    superPointsExpiringAmount,
                    expiringSuperPointsList
                )
            )
        }

        fun openBankRewardInfo() {
            // The club sheets go to the controller's dialog fragment manager rather than a
            // caller's child manager, so closeDialogs can dismiss them.
            BankRewardBottomSheetFragment.newInstance().show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                BankRewardBottomSheetFragment.TAG
            )
        }

        fun openInfoReward(availableBalanceIsPositive: Boolean, rewardAmount: Double?) {
            InfoRewardBottomSheetFragment.newInstance(
                availableBalanceIsPositive,
                rewardAmount
            ).show(navigationManager.fragNavController.getFragmentManagerForDialog(), InfoRewardBottomSheetFragment.TAG)
        }

        fun openAskFeedback() {
            AskFeedbackBottomSheetFragment.getInstance().show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                AskFeedbackBottomSheetFragment.TAG
            )
        }
    }
    // endregion

    class ClubRPay(private val navigationManager: NavigationManager) {
        // region LoadingState
        fun openLoading(layout: View) {
            // fromRoot false pushes on the controller directly, bypassing pushFragment's activity check. The
            // other ClubRPay steps, Sales.openSellerInputCode and Seller.openLegalNotice do the
            // same.
            navigationManager.pushSharedElementFragment(
                ClubRPayLoadingFragment.getInstance(),
                layout,
                false
            )
        }
        // endregion

        // region AddCardState
        fun openAddCard(layout: View) {
            navigationManager.pushSharedElementFragment(
                ClubRPayAddCardFragment.getInstance(),
                layout,
                false
            )
        }
        // endregion

        // region DeleteCardState
        fun openDeleteCard(layout: View) {
            navigationManager.pushSharedElementFragment(
                ClubRPayDeleteCardFragment.getInstance(),
                layout,
                false
            )
        }
        // endregion

        // region SelectCardState
        fun openSelectCard(layout: View) {
            navigationManager.pushSharedElementFragment(
                ClubRPaySelectCardFragment.getInstance(),
                layout,
                false
            )
        }
        // endregion

        // region AmountState
        fun openAmount(layout: View) {
            navigationManager.pushSharedElementFragment(
                ClubRPayAmountFragment.getInstance(),
                layout,
                false
            )
        }
        // endregion

        // region ValidationState
        fun openValidation(layout: View, fromRoot: Boolean = true) {
            // The only ClubRPay step that takes fromRoot as a parameter. Its default true routes
            // through pushFragment and its activity check.
            navigationManager.pushSharedElementFragment(
                ClubRPayValidationFragment.getInstance(),
                layout,
                fromRoot
            )
        }
        // endregion

        // region Confirmation
        fun showConfirmationDialog() {
            ClubRPayConfirmationFragment.getInstance().apply {
                // Non-cancelable, so the confirmation closes only through its own controls. It is
                // shown under ClubRPayConfirmationFragment.KEY rather than a TAG.
                isCancelable = false
            }.show(navigationManager.fragNavController.getFragmentManagerForDialog(), ClubRPayConfirmationFragment.KEY)
        }
        // endregion

        // region VirtualCard
        fun openVirtualCard(layout: View) {
            navigationManager.pushSharedElementFragment(
                ClubRPayVirtualCardWebViewFragment.getInstance(),
                layout,
                false
            )
        }
        // endregion

        fun openFastRegister(activity: Activity, result: ActivityResultLauncher<Intent>) {
            // The launcher delivers the web view's result to whoever registered it, and the scene
            // transition options go with the launch.
            result.launch(
                Intent(activity, FastRegisterFinalizationWebViewActivity::class.java),
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
            )
        }

        fun openBankAuthorization(activity: Activity, token: String?, timestamp: String, partnerName: String?) {
            // A plain startActivity, so no result comes back. token and partnerName may be null
            // and are then put as null extras.
            activity.startActivity(
                Intent(activity, BankAuthorizationWebViewActivity::class.java).apply {
                    putExtra("CLUB_R_PAY_TOKEN", token)
                    putExtra("CRPER_TIMESTAMP", timestamp)
                    putExtra("PARTNER_NAME", partnerName)
                },
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle()
            )
        }

        fun showCrewConfirmation() {
            CrewConfirmationBottomSheetFragment.getInstance().show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                CrewConfirmationBottomSheetFragment.TAG
            )
        }

        // region bottomsheet for beginning partner process
        fun showBottomSheet(fragmentManager: FragmentManager): ClubRPayBottomSheetFragment {
            // Shown on the caller's manager, not the dialog manager, and returned so the caller
            // can keep a handle on it. isCancelable false stops back and outside touches from
            // closing it.
            return ClubRPayBottomSheetFragment.getInstance().apply {
                isCancelable = false
            }.also {
                it.show(
                    fragmentManager,
                    ClubRPayBottomSheetFragment.TAG
                )
            }
        }
        // endregion

        fun showHelp() {
            ClubRPayHelpFragment.getInstance().show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                ClubRPayHelpFragment.TAG
            )
        }

        // region popup asking if user wants to leave the current partner process
        fun showLeaveDialog(partnerUrl: String, activity: Activity, onClick: () -> Unit) {
            // Arguments are positional in the order Root.showAlertDialog forwards them: title,
            // message, negative label, positive label, positive action. onClick therefore runs
            // from the button labelled R.string.dialog_confirm. showUriDialog uses the same layout, and
            // Selling.showShopOpeningLeaveDialog swaps the labels and uses negativeAction, which
            // keeps the action on that same label.
            AlertDialogFragment.create(
                null,
                activity.getString(R.string.partner_leave_dialog_message, partnerUrl),
                negativeText = activity.getString(R.string.dialog_dismiss),
                positiveText = activity.getString(R.string.dialog_confirm),
                positiveCallback = {
                    onClick()
                }
            ).show(navigationManager.fragNavController.getFragmentManagerForDialog(), "CRP_LEAVE")
        }
        // endregion
    }

    class Filters(private val navigationManager: NavigationManager) {
        fun openCategoryFilterValues(
            selectedCategoryFilterValues: List<com.belnolin.buyerapp.repository.webservice.model.Category>?,
            targetCategory: com.belnolin.buyerapp.repository.webservice.model.Category?,
            targetFragment: Fragment?
        ) {
            // CATEGORY filtering with the current selection copied by toMutableList into a new
            // list, so the fragment's edits do not reach the caller's list.
            navigationManager.pushFragment(
                fragment = FilterValuesFragment.newInstance(
                    filtersType = FiltersTypeEnum.CATEGORY,
                    source = targetCategory,
                    selectedCategories = selectedCategoryFilterValues?.toMutableList(),
                    // the memos' categories, given: none is fetched
                    isMemoFiltering = true
                ).apply {
                    // Request code 42 with the standard enter and exit pair, where the other
                    // filter screens here use the alternate pair.
                    setTargetFragment(
                        targetFragment,
                        42
                    )
                    transactionOptions = navigationManager.getExitOptions()
                },
                options = navigationManager.getEnterOptions()
            )
        }

        fun openDistanceFilter(label: String, targetFragment: Fragment) {
            // 1453 for distance and 1452 for geolocation keep the two results apart when they
            // share a target.
            navigationManager.pushFragment(
                fragment = DistanceFilterFragment.newInstance(label).apply {
                    setTargetFragment(
                        targetFragment,
                        1453
                    )
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openFilterValue(
            targetFilterValue: FilterValue?,
            values: String?,
            targetFilter: Filter?,
            targetFragment: Fragment?
        ) {
            // Positional call: the FILTER type, the filter and its value, the raw values string,
            // then nulls and false in the positions the list variant below fills.
            navigationManager.pushFragment(
                fragment = FilterValuesFragment.newInstance(
                    FiltersTypeEnum.FILTER,
                    targetFilter,
                    targetFilterValue,
                    values,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                    // The request code is the enum's ordinal, so the target can map the result
                    // back to FiltersTypeEnum.FILTER; openFilterValues does the same with its own
                    // type. Reordering the enum changes these codes.
                    setTargetFragment(targetFragment, FiltersTypeEnum.FILTER.ordinal)
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openFilterValues(
            filterType: FiltersTypeEnum,
            targetFilter: Any?,
            values: String?,
            selectedValues: List<com.belnolin.buyerapp.repository.webservice.model.Category>?,
            filterLabel: String?,
            sellerNavigationType: SellerNavigationTypeEnum?,
            shippingTime: String?,
            address: String?,
            targetFragment: Fragment?,
            selectedDepartments: List<com.belnolin.buyerapp.repository.webservice.model.filter.Filter>?,
            userLocation: LocationAddress?
        ) {
            // The general form for the other filter types; only the target-value position is null,
            // and the final flag is false.
            navigationManager.pushFragment(
                fragment = FilterValuesFragment.newInstance(
                    filterType,
                    targetFilter,
                    null,
                    values,
                    selectedValues,
                    filterLabel,
                    sellerNavigationType,
                    shippingTime,
                    address,
                    selectedDepartments,
                    userLocation,
                    false
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                    // The ordinal of the caller's filterType; for example, FILTER gives the same
                    // code as openFilterValue.
                    setTargetFragment(targetFragment, filterType.ordinal)
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openGeolocFilter(userLocation: LocationAddress?, targetFragment: Fragment?) {
            navigationManager.pushFragment(
                fragment = GeolocFilterFragment.newInstance(userLocation).apply {
                    setTargetFragment(
                        targetFragment,
                        1452
                    )
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openShippingFilter(
            selectedFilterValue: LocationAddress?,
            currentAdvertId: List<Parcelable>?,
            currentSellerId: String?,
            targetFragment: Fragment?
        ) {
            // Request code 99 on the target, with the alternate pair. currentAdvertId is a
            // Parcelable list handed through as it is.
            navigationManager.pushFragment(
                fragment = ShippingFilterFragment.newInstance(
                    selectedFilterValue,
                    currentAdvertId,
                    currentSellerId
                ).apply {
                    setTargetFragment(
                        targetFragment,
                        99
                    )
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                options = navigationManager.getEnterAltOptions()
            )
        }
    }

    // region Home
    class Home(private val navigationManager: NavigationManager, private val common: Common) {
        fun openCategoryHome(
            category: String,
            categoryId: String?,
            brandId: String?,
            oldRootId: String?,
            fromHome: Boolean
        ) {
            // From home, the category opens its own landing page with every id. Otherwise a global
            // search opens instead.
            if (fromHome) {
                navigationManager.pushFragment(
                    fragment = CategoryHomeFragment.newInstance(category, categoryId, brandId, oldRootId)
                )
            } else {
                // Only category is forwarded, in the search's categoryId position; categoryId,
                // brandId and oldRootId are not used on this path.
                navigationManager.getRoot().openGlobalSearch(
                    categoryId = category
                )
            }
        }

        fun openMyListsHome() {
            // MyListsFragment is built with fromHome = true and pushed with the standard enter and
            // exit pair.
            navigationManager.pushFragment(
                fragment = MyListsFragment.getInstance(fromHome = true).apply {
                    transactionOptions = navigationManager.getExitOptions()
                }, options = navigationManager.getEnterOptions()
            )
        }

        fun openSellerSearch(sellerNavigationType: SellerNavigationTypeEnum, siteId: String?, login: String? = null) {
            common.openSellerSearch(sellerNavigationType, siteId, login)
        }

        fun openProductDetails(
            productDetailsData: ProductDetailsData,
            productDetailsTransitionData: ProductDetailsTransitionData? = null,
            targetFragment: Fragment? = null
        ) {
            // Passes straight to Common, which sets the target under request code -1.
            common.openProductDetailsFragment(productDetailsData, productDetailsTransitionData, targetFragment)
        }
    }
    // endregion

    // region Inventory
    class Inventory(private val navigationManager: NavigationManager) {
        /**
         * This navigator gets no Common of its own, so it reaches the manager's private common
         * directly, which Kotlin allows from a nested class.
         */
        fun openProductDetails(
            productDetailsData: ProductDetailsData,
            productDetailsTransitionData: ProductDetailsTransitionData?,
            fragment: Fragment?
        ) = navigationManager.common.openProductDetailsFragment(productDetailsData, productDetailsTransitionData, fragment)

        /**
         * Shop opening with isFavorite and isCompletionMode both false and no info list.
         */
        fun openShopOpening() = navigationManager.common.openShopOpeningForm(false, false, null)

        fun showInventorySheet(inventory: PMProduct, inventoryTypeDefinition: Int) {
            // inventoryTypeDefinition is handed to the sheet unchanged; the sheet goes to the
            // dialog manager.
            InventoryBottomSheetDialogFragment.getInstance(inventory, inventoryTypeDefinition).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                InventoryBottomSheetDialogFragment.TAG
            )
        }
    }
    // endregion

    // region Login
    class Login {
        fun openFastRegisterFinalization(activity: Activity, result: ActivityResultLauncher<Intent>, isSuperPointIncentivized: Boolean) {
            // The same activity that ClubRPay.openFastRegister launches, plus one Boolean extra.
            // The launcher carries the result back to its registrant.
            result.launch(
                Intent(activity, FastRegisterFinalizationWebViewActivity::class.java).apply {
                    putExtra("DISPLAY_CLUB_R_NOTIFICATION", isSuperPointIncentivized)
                },
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
            )
        }
    }
    // endregion

    // region Messaging
    class Messaging(private val navigationManager: NavigationManager, private val common: Common) {
        fun openChannelDetails(
            user: User?,
            isUserInConversation: Boolean,
            channelId: String?,
            isToBlock: Boolean
        ) {
            val channelDetailsFragment = ChannelDetailsFragment.newInstance(
                user,
                isUserInConversation,
                channelId,
                isToBlock
            )
            navigationManager.pushFragment(channelDetailsFragment)
        }

        fun openCartTab() {
            // Bar selection only; outside RootActivity nothing happens.
            navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.CART)
        }

        fun openPurchases() {
            // Unlike Common.openPurchases, this push uses the alternate animation pair.
            navigationManager.pushFragment(
                PurchaseFragment.newInstance().apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openProductDetails(productDetailsData: ProductDetailsData, fromProductDetails: Boolean = false) {
            ProductDetailsFragment.newInstance(productDetailsData, null).let {
                // From product details, the alternate enter animation plays. In neither case are
                // exit options stored on the fragment, so its pop uses the default.
                if (fromProductDetails) {
                    navigationManager.pushFragment(it, navigationManager.getEnterAltOptions())
                } else {
                    navigationManager.pushFragment(it)
                }
            }
        }

        fun openSellingCamera(messageType: Int) {
            // Same camera screen as Selling.openCamera with no path or picture id. Here it always
            // uses the standard pair, where Selling.openCamera picks the alternate pair for a null
            // path.
            navigationManager.pushFragment(
                fragment = SellingCameraFragment.newInstance(
                    null,
                    null,
                    messageType
                ).apply {
                    transactionOptions = navigationManager.getExitOptions()
                }, options = navigationManager.getEnterOptions()
            )
        }

        fun openChannelMessage(
            callerFragment: Fragment?,
            senderId: Long?,
            channelAdvertId: Long?,
            channelId: String?,
            advertHeadline: String?,
            advertPrice: Long?,
            isFromAdvert: Boolean,
            thumbUrl: String?,
            fromPush: Boolean
        ) {
            val messageFragment = ChannelMessageFragment.newInstance(
                senderId,
                channelAdvertId,
                channelId,
                advertHeadline,
                advertPrice,
                thumbUrl,
                isFromAdvert,
                fromPush
            )
            // A target is set only when there is a caller. Request code 1 is also what ReportUser
            // and ReportUserReasons use on their targets.
            callerFragment?.let {
                messageFragment.setTargetFragment(
                    it,
                    1
                )
            }
            // Opened from a push notification, the message screen uses the standard enter and exit
            // pair. Opened in the app, it uses default options with nothing stored.
            if (fromPush) {
                messageFragment.transactionOptions = navigationManager.getExitOptions()
                navigationManager.pushFragment(
                    messageFragment,
                    options = navigationManager.getEnterOptions()
                )
            } else {
                navigationManager.pushFragment(messageFragment)
            }
        }

        fun openSalesManagementByStatus(channelId: String?, salesStatus: SaleStatusEnum) {
            // Sell-tab reset first, then the sales screen on index 1 for salesStatus, with
            // channelId passed by name.
            navigationManager.getRoot().getCommon().openSellTab()
            navigationManager.pushFragment(
                SalesManagementFragment.getInstance(
                    1,
                    salesStatus,
                    channelId = channelId
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openChannels() {
            navigationManager.pushFragment(ChannelsFragment.getInstance())
        }

        fun openReportUser(reason: ReportReason, targetFragment: Fragment?) {
            // ReportUser and ReportUserReasons both report to their target under 1 and use the
            // alternate animations.
            navigationManager.pushFragment(
                fragment = ReportUserFragment.newInstance(reason).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                    setTargetFragment(
                        targetFragment,
                        1
                    )
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openSellerSearch(sellerNavigationType: SellerNavigationTypeEnum, refurbished: String?) {
            common.openSellerSearch(sellerNavigationType, refurbished)
        }

        fun showWarrantySheet(
            item: AddedItem,
            fragmentManager: FragmentManager,
            sourceOptions: ProductDetailsTrackingData?,
            selectedWarrantyProduct: WarrantyProductAdded?,
            products: ProductCrossSellList?
        ) {
            // Shown on the manager the caller passes, not the dialog manager.
            WarrantyBottomSheetFragment.newInstance(item, sourceOptions, selectedWarrantyProduct, products).show(
                fragmentManager,
                WarrantyBottomSheetFragment.fragmentTag
            )
        }

        fun showNegotiationSheet(
            channelInfo: ChannelInfo?,
            isUserSeller: Boolean,
            sellerType: String?,
            soldState: String?,
            currency: String?,
            priceDouble: Double?,
            refurbishedLabel: String?,
            channelAdvertId: Long?,
            refurbishedId: Long?,
            fragmentManager: FragmentManager
        ) {
            // Tagged with NegotiationBottomSheetFragment.getClassName(); the other nine arguments
            // go through positionally.
            NegotiationBottomSheetFragment.newInstance(
                channelInfo,
                isUserSeller,
                sellerType,
                soldState,
                currency,
                priceDouble,
                refurbishedLabel,
                channelAdvertId,
                refurbishedId
            ).show(fragmentManager, NegotiationBottomSheetFragment.getClassName())
        }

        /**
         * Copies the picked document into the app's documents cache under its own name, then hands
         * the copy's file URI on. A document without a name or that cannot be read is not handed on.
         */
        fun importDocument(uri: Uri, activity: Activity, onImported: (Uri) -> Unit) {
            // getUniqueFile picks a name in the documents cache dir from the display name. A null
            // from it returns before any stream is opened.
            val file = FileUtils.getUniqueFile(FileUtils.getDisplayName(activity, uri), FileUtils.getDocumentsCacheDir(activity)) ?: return
            try {
                // A null from openInputStream skips both the copy and the callback. use closes
                // both streams, even on failure, and onImported runs only after the copy has
                // completed.
                activity.contentResolver.openInputStream(uri)?.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                    onImported(Uri.fromFile(file))
                }
            } catch (e: IOException) {
                // An IOException while reading or writing is only printed, and onImported is not
                // called.
                e.printStackTrace()
            }
        }

        fun showUriDialog(uri: Uri, activity: Activity, onClick: (Uri) -> Unit) {
            // The uri is captured in the lambda and reaches onClick only from the confirm button;
            // dismissing does nothing.
            AlertDialogFragment.create(
                null,
                activity.getString(R.string.open_uri_dialog_message),
                negativeText = activity.getString(R.string.dialog_dismiss),
                positiveText = activity.getString(R.string.dialog_confirm),
                positiveCallback = {
                    onClick(uri)
                }
            ).show(navigationManager.fragNavController.getFragmentManagerForDialog(), ChannelMessageFragment.className)
        }

        fun showPushNotificationsDialog() {
            PushNotificationsDialogFragment.getInstance().show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                PushNotificationsDialogFragment.TAG
            )
        }

        fun showRemoveChannelsDialog(isMultipleChannels: Boolean) {
            // isMultipleChannels goes to the dialog unchanged; the dialog is shown on the dialog
            // manager under its TAG.
            RemoveChannelsDialogFragment.getInstance(isMultipleChannels).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                RemoveChannelsDialogFragment.TAG
            )
        }

        fun openReportUserReasons(targetChannelId: String?, siteType: String?, targetFragment: Fragment?) {
            navigationManager.pushFragment(
                fragment = ReportUserReasonsFragment.newInstance(
                    targetChannelId,
                    siteType
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                    setTargetFragment(
                        targetFragment,
                        1
                    )
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openFilesPreview(files: List<*>, position: Int, authorName: String?, date: String?, isOwnMessage: Boolean) {
            navigationManager.pushFragment(
                FilesPreviewFragment.getInstance(files, position, authorName, date, isOwnMessage)
            )
        }
    }
    // endregion

    // region MyList
    class MyList(private val navigationManager: NavigationManager, private val common: Common) {
        fun openProductDetails(
            productDetailsData: ProductDetailsData,
            productDetailsTransitionData: ProductDetailsTransitionData?,
            targetFragment: Fragment?
        ) = common.openProductDetailsFragment(productDetailsData, productDetailsTransitionData, targetFragment)

        fun pushProductDetails(
            productDetailsData: ProductDetailsData,
            productDetailsTransitionData: ProductDetailsTransitionData?,
            targetFragment: Fragment?
        ) {
            ProductDetailsFragment.newInstance(
                productDetailsData,
                productDetailsTransitionData
            ).also {
                it.setTargetFragment(targetFragment, -1)
            }.let {
                // Unlike openProductDetails, this replaces the current fragment through
                // pushFragmentToStack, so back goes to the screen under the replaced one. From an
                // activity other than RootActivity or CompleteSellingActivity, RootActivity
                // restarts instead.
                navigationManager.pushFragmentToStack(fragment = it)
            }
        }

        fun openPriceAlertModification(
            targetFragment: Fragment,
            productId: Long,
            imagesUrl: String,
            title: String,
            caption: String,
            bestPrice: android.util.Pair<*, *>
        ) {
            // bestPrice.first must be a Number and bestPrice.second a String, or the casts throw
            // ClassCastException before anything is pushed. Example: an Int 12 becomes 12.0.
            navigationManager.pushFragment(
                fragment = AlertModificationFragment.newInstance(
                    productId,
                    imagesUrl,
                    title,
                    caption,
                    (bestPrice.first as Number).toDouble(),
                    bestPrice.second as String,
                    false
                ).also {
                    // Request code -1 with the standard pair, and fromReviews is always false from
                    // here.
                    it.setTargetFragment(targetFragment, -1)
                    it.transactionOptions = navigationManager.getExitOptions()
                },
                options = navigationManager.getEnterOptions()
            )
        }
    }
    // endregion

    // region MyWallet
    class MyWallet(private val navigationManager: NavigationManager, private val common: Common) {
        fun openKycOnboarding(requestKey: String) {
            // A generic onboarding screen set up for KYC: title, image, heading, three steps, the
            // positive label and colour, a null, a fixed screen name and the caller's requestKey.
            // The push uses the alternate enter animation only.
            navigationManager.pushFragment(
                OnBoardingFragment.newInstance(
                    R.string.kyc_onboarding_screen_title,
                    R.drawable.kyc_onboarding_image,
                    R.string.kyc_onboarding_title,
                    listOf(
                        OnboardingStepData(R.drawable.ic_kyc_onboarding_step_1, R.string.kyc_onboarding_step_1_text, true),
                        OnboardingStepData(R.drawable.ic_kyc_onboarding_step_2, R.string.kyc_onboarding_step_2_text, true),
                        OnboardingStepData(R.drawable.ic_kyc_onboarding_step_3, R.string.kyc_onboarding_step_3_text, true)
                    ),
                    R.string.kyc_onboarding_positive_label,
                    R.color.kyc_onboarding_positive_color,
                    null,
                    "onboarding_KYC",
                    requestKey
                ),
                navigationManager.getEnterAltOptions()
            )
        }

        fun openWallet() {
            navigationManager.pushFragment(
                WalletFragment.getInstance()
            )
        }

        fun openWalletCreation(wallet: Wallet, hasBonus: Boolean) {
            navigationManager.pushFragment(WalletCreationFragment.newInstance(wallet, hasBonus))
        }

        fun openKycWebPage(url: String) {
            navigationManager.pushFragment(
                fragment = KycWebViewFragment.newInstance(url),
                options = navigationManager.getEnterOptions(),
            )
        }

        fun openWalletOnBoarding(requestKey: String) {
            navigationManager.pushFragment(WalletOnBoardingFragment.newInstance(requestKey))
        }

        fun showWalletConfirmation(isCrewActivated: Boolean, popBackStack: Boolean) {
            // popAndPushFragment clears the current stack first, so the confirmation sits directly
            // on the tab's root fragment and back leads there.
            navigationManager.popAndPushFragment(WalletConfirmationFragment.newInstance(isCrewActivated, popBackStack))
        }

        fun showWalletCreationPending() {
            // Same clear-then-push as showWalletConfirmation, so the pending screen also sits
            // directly on the root.
            navigationManager.popAndPushFragment(WalletCreationPendingFragment.newInstance())
        }

        fun openWalletTransfer(wallet: Wallet, targetFragment: Fragment) {
            navigationManager.pushFragment(WalletTransferFragment.newInstance(wallet).apply {
                // The transfer, its confirmation and its validation all report to a target under
                // 11, the same code Tfa.openTfaRequest uses.
                setTargetFragment(targetFragment, 11)
            })
        }

        fun showCountrySheet(countries: List<*>?, fragmentManager: FragmentManager, targetFragment: Fragment?, requestCode: Int) {
            // The cast is unchecked: elements that are not Parcelable get through here and fail
            // only when they are read. requestCode comes from the caller.
            @Suppress("UNCHECKED_CAST")
            CountryBottomSheetFragment.newInstance(countries as List<Parcelable>?).also {
                it.setTargetFragment(targetFragment, requestCode)
            }.also {
                it.show(fragmentManager, CountryBottomSheetFragment.TAG)
            }
        }

        fun openWalletTransferConfirmation(transferAmount: Double?, isMoneyInTransfer: Boolean, targetWalletFragment: Fragment?) {
            navigationManager.pushFragment(WalletTransferConfirmationFragment.newInstance(transferAmount, isMoneyInTransfer).apply {
                setTargetFragment(targetWalletFragment, 11)
            })
        }

        fun openWalletTransferValidation(transferInput: WalletTransferInput, targetWalletFragment: Fragment?) {
            navigationManager.pushFragment(WalletTransferValidationFragment.newInstance(transferInput).apply {
                setTargetFragment(targetWalletFragment, 11)
            })
        }

        fun openWalletOperationDetails(operationId: Long, operationLabel: String?) {
            navigationManager.pushFragment(WalletOperationDetailsFragment.newInstance(operationId, operationLabel))
        }
    }
    // endregion

    // region OnBoarding
    class OnBoarding(private val navigationManager: NavigationManager) {
        fun showPushNotificationSheet() {
            // Tagged with the fragment's className and shown on the dialog manager.
            PushNotificationBottomSheetFragment.newInstance()
                .show(navigationManager.fragNavController.getFragmentManagerForDialog(), PushNotificationBottomSheetFragment.className)
        }
    }
    // endregion

    // region ProductDetails
    class ProductDetails(private val navigationManager: NavigationManager, private val common: Common) {
        fun openSellerShop(user: PMUser, brand: Brand?) {
            common.openSellerShop(user, brand)
        }

        fun openProductDetails(
            productDetailsData: ProductDetailsData,
            header: SearchSellerHeader? = null,
            brand: Brand? = null,
            productDetailsTransitionData: ProductDetailsTransitionData? = null,
            targetFragment: Fragment? = null
        ) {
            // Builds its own ProductDetailsFragment so it can pass the seller header and brand,
            // which Common.openProductDetailsFragment does not. The target is set under -1.
            ProductDetailsFragment.newInstance(
                productDetailsData,
                productDetailsTransitionData,
                header,
                brand
            ).also {
                it.setTargetFragment(targetFragment, -1)
            }.let {
                navigationManager.pushFragment(it)
            }
        }

        fun openShopOpeningForm(
            isFavorite: Boolean,
            isCompletionMode: Boolean,
            shopOpeningInfo: ArrayList<String>?,
            isFromProductDetails: Boolean,
            sellerType: SellingAdvertInfo?,
            requestKey: String
        ) {
            navigationManager.pushFragment(
                fragment = FormShopOpeningFragment.newInstance(
                    isFavorite,
                    isCompletionMode,
                    shopOpeningInfo,
                    isFromProductDetails,
                    sellerType,
                    requestKey
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openCompleteSelling(productId: Long?, fragment: Fragment, result: ActivityResultLauncher<Intent>) {
            // PRODUCT_ID is put only for a non-null id, whereas
            // Selling.openCompleteSellingWithProduct puts it even when null.
            result.launch(
                Intent(fragment.activity, CompleteSellingActivity::class.java).apply {
                    productId?.let {
                        putExtra("PRODUCT_ID", it)
                    }
                }
            )
        }

        fun openClickAndCollectAddress(
            advertId: Long,
            itmSourceCode: ItmSourceCodeEnum,
            productTypeCode: Int?,
            isOneHourRetrieval: Boolean,
            categories: List<String>?,
            isEshop: Boolean,
            target: Fragment
        ) {
            navigationManager.pushFragment(
                fragment = ClickAndCollectAddressFragment.newInstance(
                    advertId,
                    itmSourceCode,
                    productTypeCode,
                    isOneHourRetrieval,
                    categories,
                    isEshop
                ).apply {
                    // Same code 160 as Advert.openClickAndCollectAddress.
                    setTargetFragment(target, 160)
                    transactionOptions = navigationManager.getExitOptions()
                },
                options = navigationManager.getEnterOptions()
            )
        }

        fun openReviewPublicationConfirmation() {
            // The confirmation receives the tag that PopFragmentUtils.findFragmentTag returns for
            // ProductDetailsFragment.NAME in this manager. The push uses the enter animation only.
            navigationManager.pushFragment(
                fragment = ReviewPublicationConfirmationFragment.getInstance(
                    PopFragmentUtils.findFragmentTag(navigationManager, ProductDetailsFragment.NAME)
                ),
                options = navigationManager.getEnterOptions()
            )
        }

        fun openCartTab() {
            navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.CART)
        }

        fun openCreateReview(productId: Long, productHeadline: String?, imageUrl: String?) {
            navigationManager.pushFragment(
                fragment = CreateReviewFragment.newInstance(
                    productId,
                    productHeadline,
                    imageUrl
                ),
                options = navigationManager.getEnterOptions()
            )
        }

        fun openClubPresentation(
            productId: String?,
            productPrice: Double?,
            isClubMember: Boolean = false,
            target: Fragment? = null,
            code: Int = -1
        ) {
            // code defaults to -1 and target to null, so a plain call leaves the screen without a
            // target.
            navigationManager.pushFragment(
                fragment = ClubPresentationFragment.newInstance(
                    productId,
                    productPrice,
                    isClubMember
                ).apply {
                    setTargetFragment(target, code)
                }
            )
        }

        fun openStrapiPage(
            title: String?,
            slug: String?,
            categoryId: String? = null,
            target: Fragment? = null,
            code: Int = -1,
            isPMProOrPro: Boolean? = null,
            isShopOpeningFlowEnabled: Boolean? = null,
            advertQualityInfo: AdvertQualityInfo? = null,
            canStartNewFlow: Boolean? = null,
            useAltAnimation: Boolean = false,
            templateId: String? = null
        ) {
            val strapiFragment = StrapiFragment.getInstance(
                title,
                slug,
                categoryId,
                isPMProOrPro,
                isShopOpeningFlowEnabled,
                advertQualityInfo,
                canStartNewFlow,
                templateId,
                null
            )
            // useAltAnimation picks one pair for both directions, so the exit options stored on
            // the fragment always match the enter options of the push.
            strapiFragment.transactionOptions = if (useAltAnimation) {
                navigationManager.getExitAltOptions()
            } else {
                navigationManager.getExitOptions()
            }
            navigationManager.pushFragment(
                fragment = strapiFragment,
                options = if (useAltAnimation) {
                    navigationManager.getEnterAltOptions()
                } else {
                    navigationManager.getEnterOptions()
                }
            )
            // The target is set after the push, unlike most methods here, and code defaults to -1.
            strapiFragment.setTargetFragment(target, code)
        }

        fun openAdvertPager(
            advertList: List<*>,
            product: PMProduct,
            selectedAdvertIndex: Int,
            advertType: String,
            advertId: Long?,
            targetFragment: Fragment?,
            requestCode: Int
        ) {
            // The cast is unchecked: advertList must hold ProductAdvert items.
            @Suppress("UNCHECKED_CAST")
            val advertPagerFragment = AdvertPagerFragment.newInstance(
                advertList as List<ProductAdvert>,
                product,
                selectedAdvertIndex,
                advertType,
                advertId
            )
            advertPagerFragment.transactionOptions = navigationManager.getExitOptions()
            navigationManager.pushFragment(
                fragment = advertPagerFragment,
                options = navigationManager.getEnterOptions()
            )
            // Target and requestCode are set after the push, as in openStrapiPage.
            advertPagerFragment.setTargetFragment(targetFragment, requestCode)
        }

        fun openEnergyIndex(advertId: String?) {
            navigationManager.pushFragment(
                fragment = EnergyIndexFragment.newInstance(advertId).apply {
                    transactionOptions = navigationManager.getExitOptions()
                },
                options = navigationManager.getEnterOptions()
            )
        }

        fun showConfirmationSheet(isFav: Boolean, sellerType: SellingAdvertInfo?, childFragmentManager: FragmentManager?) {
            val sellingStepConfirmationBottomSheet =
                SellingStepConfirmationBottomSheetFragment.newInstance(
                    isFav,
                    sellerType,
                    "fiche_produit"
                )

            // The funnel name is fixed here, while Selling.showConfirmationSheet lets the caller
            // choose it. A null manager shows nothing.
            childFragmentManager?.let {
                sellingStepConfirmationBottomSheet.show(it, sellingStepConfirmationBottomSheet.tag)
            }
        }

        fun openPriceAlertCreation(
            target: Fragment,
            productId: Long,
            imagesUrl: String,
            title: String,
            caption: String,
            bestPrice: Double,
            bestPriceType: String,
            fromReviews: Boolean
        ) {
            navigationManager
                .pushFragment(
                    fragment = AlertCreationFragment.getInstance(
                        productId,
                        imagesUrl,
                        title,
                        caption,
                        bestPrice,
                        bestPriceType,
                        fromReviews
                    ).also {
                        // Request code 10 for creation and -1 for modification below;
                        // Search.openFilters also uses 10.
                        it.setTargetFragment(target, 10)
                        it.transactionOptions = navigationManager.getExitOptions()
                    },
                    options = navigationManager.getEnterOptions()
                )
        }

        fun openPriceAlertModification(
            targetFragment: Fragment,
            productId: Long,
            imagesUrl: String,
            title: String,
            caption: String,
            bestPrice: Double,
            bestPriceType: String,
            fromReviews: Boolean
        ) {
            navigationManager.pushFragment(
                fragment = AlertModificationFragment.newInstance(
                    productId,
                    imagesUrl,
                    title,
                    caption,
                    bestPrice,
                    bestPriceType,
                    fromReviews
                ).also {
                    it.setTargetFragment(targetFragment, -1)
                    it.transactionOptions = navigationManager.getExitOptions()
                },
                options = navigationManager.getEnterOptions()
            )
        }

        fun showReviews(product: PMProduct) {
            // Product sheets with no target go to the dialog manager. Those that report to a
            // target take the caller's manager and requestCode.
            ReviewsBottomSheetFragment.getInstance(product).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                ReviewsBottomSheetFragment.TAG
            )
        }

        fun showSpecifications(specifications: Specifications) {
            SpecificationsBottomSheetFragment.getInstance(specifications).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                SpecificationsBottomSheetFragment.TAG
            )
        }

        fun showWarrantySheet(
            item: AddedItem?,
            fragmentManager: FragmentManager,
            sourceOptions: ProductDetailsTrackingData?,
            selectedWarrantyProduct: WarrantyProductAdded?,
            products: ProductCrossSellList?
        ) {
            WarrantyBottomSheetFragment.newInstance(item, sourceOptions, selectedWarrantyProduct, products).show(
                fragmentManager,
                WarrantyBottomSheetFragment.fragmentTag
            )
        }

        fun showAspectRefurbishedSheet(
            fragmentManager: FragmentManager,
            targetFragment: Fragment,
            requestCode: Int,
            statesInfo: StatesInfo?,
            selectedIndex: Int?,
            productDetailsTrackingData: ProductDetailsTrackingData
        ) {
            // The refurbished-aspect sheet reports to the target under the caller's requestCode,
            // while the used-aspect sheet below sets no target.
            AspectRefurbishedSelectionBottomSheetFragment.newInstance(
                statesInfo,
                selectedIndex,
                productDetailsTrackingData
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }.show(fragmentManager, AspectRefurbishedSelectionBottomSheetFragment.TAG)
        }

        fun showAspectUsedSheet(fragmentManager: FragmentManager, usedStateInfo: UsedStateInfo?, selectedIndex: Int?) {
            AspectUsedSelectionBottomSheetFragment.newInstance(usedStateInfo, selectedIndex).show(
                fragmentManager,
                AspectUsedSelectionBottomSheetFragment.getTag()
            )
        }

        fun showCrewConditions(
            crewDetails: CrewDetails?,
            productId: Long?,
            fragmentManager: FragmentManager,
            targetFragment: Fragment,
            requestCode: Int
        ) {
            CrewConditionsBottomSheetFragment.newInstance(crewDetails, productId).also {
                it.setTargetFragment(targetFragment, requestCode)
            }.show(fragmentManager, CrewConditionsBottomSheetFragment.TAG)
        }

        fun showCrewKnowMore(label: String?, cashback: Cashback?) {
            CrewKnowMoreBottomSheetFragment.newInstance(label, cashback).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                CrewKnowMoreBottomSheetFragment.TAG
            )
        }

        fun showDescription(product: PMProduct) {
            DescriptionBottomSheetFragment.newInstance(product).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                DescriptionBottomSheetFragment.className
            )
        }

        fun showEbookConditions(fragmentManager: FragmentManager, targetFragment: Fragment, requestCode: Int) {
            EbookConditionsBottomSheetFragment.newInstance().also {
                it.setTargetFragment(targetFragment, requestCode)
            }.show(fragmentManager, EbookConditionsBottomSheetFragment.className)
        }

        fun showEconomicOperator(productId: Long?, operators: List<*>?) {
            // The cast is unchecked: operators must hold Long values.
            @Suppress("UNCHECKED_CAST")
            EconomicOperatorBottomSheetFragment.newInstance(productId, operators as List<Long>?).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                EconomicOperatorBottomSheetFragment.className
            )
        }

        fun openGallery(
            context: Context?,
            fragment: Fragment,
            imagesUrl: List<String>?,
            position: Int,
            productId: Long?,
            productTypeCode: Int?,
            productCategories: List<*>?,
            isEshop: Boolean = false
        ) {
            // A null context starts nothing, and no result ever arrives.
            if (context != null) {
                val intent = Intent(context, GalleryActivity::class.java)
                if (imagesUrl != null) {
                    // The cast expects an ArrayList; any other List implementation throws
                    // ClassCastException here.
                    intent.putStringArrayListExtra("EXTRA_IMAGES_URL", imagesUrl as ArrayList<String>)
                }
                intent.putExtra("EXTRA_POSITION", position)
                intent.putExtra("EXTRA_PRODUCT_ID", productId)
                intent.putExtra("EXTRA_PRODUCT_TYPE_CODE", productTypeCode)
                // The categories go as the string list GalleryActivity reads; a null list omits the extra.
                intent.putStringArrayListExtra("EXTRA_PRODUCT_CATEGORIES", productCategories?.mapTo(ArrayList()) { it.toString() })
                intent.putExtra("EXTRA_IS_ESHOP", isEshop)
                // Started from the fragment, so the result returns to its onActivityResult with
                // request code 851.
                fragment.startActivityForResult(intent, 851)
            }
        }

        fun showMetaVariantSelection(
            selectableVariants: MetaSelectableVariants,
            isSelectionRequired: Boolean,
            fragmentManager: FragmentManager,
            targetFragment: Fragment,
            requestCode: Int,
            showPrices: Boolean
        ) {
            MetaVariantSelectionBottomSheetFragment.newInstance(selectableVariants, isSelectionRequired, showPrices).also {
                it.setTargetFragment(targetFragment, requestCode)
            }.show(fragmentManager, MetaVariantSelectionBottomSheetFragment.getFragmentTag())
        }

        fun showMonthlyPayment(payments: List<*>?, fragmentManager: FragmentManager) {
            @Suppress("UNCHECKED_CAST")
            MonthlyPaymentDialogFragment.newInstance(payments as List<MonthlyPayment>?).show(fragmentManager, "monthly_payment_dialog")
        }

        fun showMoreOffers(
            sellerLogin: String,
            productHeadline: String,
            productImageUrl: String?,
            selectedAdvertType: PMAdvertTypeEnum,
            adverts: List<*>?,
            productId: Long,
            advertId: Long?
        ) {
            MoreOffersBottomSheetFragment.newInstance(
                sellerLogin,
                productHeadline,
                productImageUrl,
                selectedAdvertType,
                adverts,
                productId,
                advertId
            ).show(navigationManager.fragNavController.getFragmentManagerForDialog(), MoreOffersBottomSheetFragment.TAG)
        }

        fun openAttributeSelector(data: ProductDetailsSelectorData, type: ProductAttributesEnum, target: Fragment) {
            navigationManager.pushFragment(
                ProductAttributeSelectorFragment.newInstance(data, type).also {
                    // Request code 1 on the target, default push options.
                    it.setTargetFragment(target, 1)
                }
            )
        }

        fun openReportAbuse(reviewId: Long, isProductReview: Boolean = false, onReportResult: ((Any?, Any?) -> Unit)? = null) {
            // The callback is attached before the push, so it is in place before the fragment
            // starts. A null onReportResult is passed as it is. Enter animation only.
            val reportAbuseFragment = ReportAbuseFragment.newInstance(reviewId, isProductReview)
            reportAbuseFragment.setCallback(onReportResult)
            navigationManager.pushFragment(reportAbuseFragment, navigationManager.getEnterOptions())
        }
    }
    // endregion

    // region Purchase
    class Purchase(
        private val navigationManager: NavigationManager,
        private val common: Common
    ) {
        fun openPurchaseDetails(itemGroupId: Long) {
            navigationManager.pushFragment(PurchaseDetailsFragment.getInstance(itemGroupId))
        }
    }
    // endregion

    // region Root
    /** Tabs opened with their item of the bottom bar (Root.tabs) */
    class Tabs(private val common: Common) {
        /**
         * These go through Common, with its RootActivity guard, bar selection and stack clear.
         * Root.openAccount and Root.openSelling only switch the FragNav tab.
         */
        fun openAccount() = common.openAccountTab()

        fun openSelling() = common.openSellTab()
    }

    class Root(private val navigationManager: NavigationManager, private val common: Common) {

        /**
         * Lets Account, Messaging and Selling reach the shared Common through getRoot().
         */
        fun getCommon(): Common {
            return common
        }

        /**
         * Does nothing when the manager's context is not RootActivity; unlike the Common tab
         * openers, it does not restart RootActivity.
         */
        fun selectBottomBarTab(bottomBarTab: BottomBarTabEnum) {
            (navigationManager.context as? RootActivity)?.selectBottomTab(bottomBarTab)
        }

        /** The tabs as the bottom bar opens them: the tab's item of the bar selected with its stack */
        fun tabs() = Tabs(common)

        fun openScanBarcode(activity: Activity) {
            // The result returns to the activity's onActivityResult under 9001.
            // openScanBarcodeFragment and Selling.openScanBarcode use the same code.
            activity.startActivityForResult(
                Intent(activity, ScanBarcodeActivity::class.java)
                    .apply {
                        putExtra("barcodeFormat", 0)
                    },
                9001
            )
        }

        fun openScanBarcodeFragment(
            fragment: Fragment,
            barcodeFormat: Int = 0
        ) {
            fragment.startActivityForResult(
                Intent(fragment.activity, ScanBarcodeActivity::class.java)
                    .apply {
                        putExtra("barcodeFormat", barcodeFormat)
                    },
                9001
            )
        }

        fun openGlobalSearch(
            advertId: String? = null,
            categoryId: String? = null,
            defaultFilters: List<*>? = null,
            advertType: String = "ALL",
            applyTopFiltering: Boolean = false,
            sourceOptions: Pair<*, *>? = null,
            searchTerm: String? = null
        ) {
            // The options built inline here equal buildDefaultOptions: allowStateLoss only.
            navigationManager.pushFragment(
                fragment = GlobalSearchFragment.newInstance(
                    advertType,
                    advertId,
                    categoryId,
                    defaultFilters,
                    applyTopFiltering,
                    sourceOptions = sourceOptions,
                    searchTerm = searchTerm
                ),
                options = FragNavTransactionOptions
                    .newBuilder()
                    .allowStateLoss(true)
                    .build()
            )
        }

        /**
         * A search from a link: its keyword, category (nav), facet values, condition, price range
         * and seller house, as WebManager reads them from the url.
         */
        @JvmName("openGlobalSearchFromLink")
        fun openGlobalSearch(
            categoryDisplayName: String?,
            categoryDisplayUrl: String?,
            jahiaNav: List<String>?,
            condition: String,
            launchFilterDrawer: Boolean,
            priceRangeFilter: Pair<Double?, Double?>? = null,
            sellerFilterId: String? = null
        ) {
            // The searched text goes as the search's advert id (as the barcode search does), the
            // category link as its category and the facets as its filters; the search screen
            // takes no price range or seller house.
            navigationManager.pushFragment(
                fragment = GlobalSearchFragment.newInstance(
                    condition,
                    categoryDisplayName,
                    categoryDisplayUrl,
                    jahiaNav,
                    launchFilterDrawer
                )
            )
        }

        fun openCart() {
            // Switches the FragNav tab directly with inline allowStateLoss options. Neither the
            // bar selection nor a stack clear happens, unlike Common.openSellTab and the other
            // Common tab openers.
            navigationManager.fragNavController.switchTab(
                2,
                FragNavTransactionOptions.newBuilder().allowStateLoss(true).build()
            )
        }

        fun openCrew() {
            navigationManager.fragNavController.switchTab(
                1,
                FragNavTransactionOptions.newBuilder().allowStateLoss(true).build()
            )
        }

        fun openHome() {
            navigationManager.fragNavController.switchTab(
                0,
                FragNavTransactionOptions.newBuilder().allowStateLoss(true).build()
            )
        }

        fun openAccount() {
            navigationManager.fragNavController.switchTab(
                4,
                FragNavTransactionOptions.newBuilder().allowStateLoss(true).build()
            )
        }

        fun openSelling() {
            navigationManager.fragNavController.switchTab(
                3,
                FragNavTransactionOptions.newBuilder().allowStateLoss(true).build()
            )
        }

        fun showAlertDialog(
            title: String? = null,
            message: String?,
            negativeMessage: String? = null,
            positiveMessage: String? = null,
            positiveAction: (() -> Unit)? = null,
            negativeAction: (() -> Unit)? = null,
            cancelable: Boolean? = null,
            canceledOnOutsideClick: Boolean? = null,
            style: Int? = null
        ) {
            // Forwards every argument in declaration order to AlertDialogFragment.create, nulls
            // included, and tags the dialog with AlertDialogFragment.getClassName().
            AlertDialogFragment.create(
                title,
                message,
                negativeMessage,
                positiveMessage,
                positiveAction,
                negativeAction,
                cancelable,
                canceledOnOutsideClick,
                style
            ).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                AlertDialogFragment.getClassName()
            )
        }

        fun openLoginForResult(
            fragment: androidx.fragment.app.Fragment,
            requestCode: Int,
            event: String?,
            fromCart: Boolean = false,
            allowResult: Boolean = false
        ) {
            // The result comes back to fragment under the caller's requestCode.
            // openLoginWithLauncher sends the same extras through a launcher instead. event is
            // the url to open once logged in.
            fragment.startActivityForResult(
                Intent(fragment.activity, LoginActivity::class.java)
                    .apply {
                        putExtra("URL_AFTER_LOGIN", event)
                        putExtra("IS_FROM_CART", fromCart)
                        putExtra("ALLOW_RESULT", allowResult)
                    },
                requestCode
            )
        }

        fun openLoginWithLauncher(
            fragment: Fragment,
            result: ActivityResultLauncher<Intent>,
            destinationUrl: String?,
            fromCart: Boolean = false
        ) {
            // Same extras as openLoginForResult minus ALLOW_RESULT; the launcher carries the
            // result back.
            result.launch(
                Intent(fragment.activity, LoginActivity::class.java)
                    .apply {
                        putExtra("URL_AFTER_LOGIN", destinationUrl)
                        putExtra("IS_FROM_CART", fromCart)
                    }
            )
        }

        fun openLoginActivity(activity: Activity, requestCode: Int, showUpdateAfterLogin: Boolean = false) {
            // CHECK_NEW_VERSIONS is the same key that Selling.openCompleteSellingForCheck puts on
            // CompleteSellingActivity.
            activity.startActivityForResult(
                Intent(activity, LoginActivity::class.java)
                    .apply {
                        putExtra("CHECK_NEW_VERSIONS", showUpdateAfterLogin)
                    },
                requestCode
            )
        }

        fun openSalesManagement() {
            // No status and no date, so the sales screen opens on index 1 without a filter.
            common.openSalesManagementByStatus()
        }

        fun openPurchases() {
            common.openPurchases()
        }

        fun openFieldValues(field: Field, target: Fragment) {
            navigationManager.pushFragment(
                fragment = FieldValuesFragment.newInstance(field)
                    .apply {
                        setTargetFragment(target, 1)
                        transactionOptions = navigationManager.getExitAltOptions()
                    },
                options = navigationManager.getEnterAltOptions()
            )
        }

        fun openMarketPage(activity: Activity?) {
            // The store app is tried first through a market uri. With no handler,
            // ActivityNotFoundException leads to the link alert for the web store page, which
            // neither pops nor pins a custom tab. A null activity starts nothing and raises
            // nothing.
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${activity?.packageName}")
                )
                activity?.startActivity(intent)
            } catch (error: ActivityNotFoundException) {
                activity?.let {
                    navigationManager.getWeb().showLinkAlert(
                        it,
                        "https://play.google.com/store/apps/details?id=${it.packageName}",
                        false,
                        false,
                        navigationManager.fragNavController.getFragmentManagerForDialog()
                    )
                }
            }
        }

        fun showUpdateAppSheet(remoteConfigVersion: Version) {
            UpdateAppBottomSheetFragment.newInstance(remoteConfigVersion).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                UpdateAppBottomSheetFragment.TAG
            )
        }

        fun openUserDenied(activity: Activity?) {
            activity?.let {
                // Zero enter and exit animations are passed to startActivityWithTransition.
                activity.startActivityWithTransition(
                    Intent(activity, UserDeniedActivity::class.java),
                    0,
                    0
                )
            }
        }
    }
    // endregion

    // region Sales
    class Sales(private val navigationManager: NavigationManager, private val common: Common) {
        fun showTitleListSheet(titleList: Array<String>, listener: (DialogInterface, Int) -> Unit) {
            // A null tag; the listener receives the dialog and the chosen index.
            BottomSheetDialogFragment.createFromItems(
                titleList,
                listener
            ).show(navigationManager.fragNavController.getFragmentManagerForDialog(), null)
        }

        fun showDeclineSheet(itemsList: LongArray) {
            SalesDetailsConfirmationDeclineBottomSheetFragment.newInstance(
                itemsList
            ).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                SalesDetailsConfirmationDeclineBottomSheetFragment.TAG
            )
        }

        fun showContactAdvertSheet(sellerLogin: List<SalesDetailsProductData>?, advertIdAndTypeMap: HashMap<Long, ItemInfoResult?>?) {
            SalesDetailsContactAdvertSelectionBottomSheetFragment.newInstance(
                sellerLogin,
                advertIdAndTypeMap
            ).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                SalesDetailsContactAdvertSelectionBottomSheetFragment.TAG
            )
        }

        fun openSalesChat(itemGroupId: Long, advert: ItemInfoResult?, sellerLogin: String?, fromPush: Boolean = false) {
            navigationManager.pushFragment(
                SalesChatFragment.newInstance(
                    itemGroupId,
                    advert,
                    sellerLogin,
                    fromPush
                )
            )
        }

        fun showPreviewSheet(salesManagementItem: SalesManagementItem) {
            SalesDetailsPreviewBottomSheetFragment.newInstance(salesManagementItem).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                SalesDetailsPreviewBottomSheetFragment.TAG
            )
        }

        fun openSavForm(target: Fragment, salesHistory: Boolean) {
            // Request code 82 on the target, with the alternate pair.
            navigationManager.pushFragment(
                fragment = FormSAVFragment.getInstance(salesHistory).apply {
                    setTargetFragment(target, 82)
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun showHelp(instructionsType: InstructionsEnum, cancellationCause: String?, afterShipTag: AfterShipTagEnum? = null, isSoldByPM: Boolean = false) {
            SalesDetailsHelpFragment.newInstance(
                instructionsType,
                cancellationCause,
                afterShipTag,
                isSoldByPM
            ).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                SalesDetailsHelpFragment.TAG
            )
        }

        fun showPickupSheet(deepLinkUrl: List<SalesDetailsProductData>?) {
            SalesDetailsOnGoingPickupBottomSheetFragment.newInstance(
                deepLinkUrl
            ).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                SalesDetailsOnGoingPickupBottomSheetFragment.TAG
            )
        }

        fun openSellerInputCode(trackingId: Long?, trackingNumber: String?, layout: View) {
            // fromRoot false pushes on the sheet's controller directly and skips pushFragment's activity check.
            navigationManager.pushSharedElementFragment(
                SalesDetailsOnGoingSellerInputCodeFragment.newInstance(
                    trackingId,
                    trackingNumber
                ),
                layout,
                false
            )
        }

        fun showConfirmDialog(itemsList: LongArray) {
            SalesDetailsConfirmationConfirmDialogFragment.newInstance(itemsList)
                .show(
                    navigationManager.fragNavController.getFragmentManagerForDialog(),
                    SalesDetailsConfirmationConfirmDialogFragment.TAG
                )
        }

        fun openFinalizedSaleDetails(saleDetails: SaleItem) {
            navigationManager.pushFragment(
                fragment = FinalizedSaleDetailsFragment.newInstance(saleDetails).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                },
                options = navigationManager.getEnterAltOptions()
            )
        }
    }
    // endregion

    // region Search
    class Search(private val navigationManager: NavigationManager, private val common: Common) {
        fun openCrewUrl(url: String) {
            // Selects the crew tab, then posts the url with postSticky rather than calling the
            // crew screen. Outside RootActivity the selection does nothing, but the event is still
            // posted.
            navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.CREW)

            PMRxBusHelper.postSticky(LoadCrewUrlEvent(url))
        }

        fun openFilters(
            targetAdvertType: String?,
            targetValue: String?,
            sellerType: SellerNavigationTypeEnum?,
            refurbishedType: String?,
            sorting: String?,
            searchResult: SearchResult?,
            fragment: Fragment?,
            userLocation: LocationAddress?,
            shippingTime: String?,
            priceInfo: Pair<*, *>?,
            productId: String?,
            showSellerFiltering: Boolean
        ) {
            // Request code 10 on the target, standard pair. priceInfo is cast unchecked to a
            // String pair inside the call.
            navigationManager.pushFragment(
                fragment = FiltersFragment.newInstance(
                    targetAdvertType,
                    targetValue,
                    sellerType,
                    refurbishedType,
                    sorting,
                    searchResult,
                    userLocation,
                    shippingTime,
                    @Suppress("UNCHECKED_CAST") (priceInfo as Pair<String, String>?),
                    productId,
                    showSellerFiltering
                ).apply {
                    transactionOptions = navigationManager.getExitOptions()
                    setTargetFragment(fragment, 10)
                },
                options = navigationManager.getEnterOptions()
            )
        }

        fun openGlobalSearch(
            advertId: String?,
            categoryId: String?,
            defaultFilters: List<*>?,
            advertType: String,
            applyTopFiltering: Boolean,
            userLocation: LocationAddress?,
            targetType: Int
        ) {
            // Same options as the default; this variant also carries userLocation and targetType.
            navigationManager.pushFragment(
                fragment = GlobalSearchFragment.newInstance(
                    advertType,
                    advertId,
                    categoryId,
                    defaultFilters,
                    applyTopFiltering,
                    userLocation,
                    targetType
                ),
                options = FragNavTransactionOptions
                    .newBuilder()
                    .allowStateLoss(true)
                    .build()
            )
        }

        fun openProductDetails(
            productDetailsData: ProductDetailsData,
            productDetailsTransitionData: ProductDetailsTransitionData?,
            headerData: SearchSellerHeader? = null,
            brand: Brand? = null,
            fragment: Fragment?
        ) {
            navigationManager.pushFragment(
                fragment = ProductDetailsFragment.newInstance(
                    productDetailsData,
                    productDetailsTransitionData,
                    headerData,
                    brand
                ).apply {
                    // Request code -1; a null fragment leaves no target.
                    setTargetFragment(fragment, -1)
                }
            )
        }

        fun openSellerSearch(sellerNavigationType: SellerNavigationTypeEnum, refurbished: String?, login: String? = null) {
            common.openSellerSearch(sellerNavigationType, refurbished, login)
        }
    }
    // endregion

    // region Seller
    class Seller(private val navigationManager: NavigationManager) {
        fun showDetailsSheet(sellerHeaderData: SearchSellerHeader? = null, sellerPerimeter: Bundle? = null, isFromSellerSearch: Boolean = false) {
            SellerDetailsBottomSheetFragment.newInstance(
                sellerHeaderData,
                sellerPerimeter,
                isFromSellerSearch
            ).show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                SellerDetailsBottomSheetFragment.TAG
            )
        }

        fun openLegalNotice(sellerLogin: String, layout: View) {
            navigationManager.pushSharedElementFragment(
                SellerLegalNoticeFragment.getInstance(sellerLogin),
                layout,
                false
            )
        }
    }
    // endregion

    // region Selling
    class Selling(private val navigationManager: NavigationManager, private val common: Common) {
        // region SellinStepLandscapeOnboarding
        fun openSellingOnBoarding() {
            navigationManager.pushFragment(
                fragment = SellingOnBoardingFragment.newInstance().apply {
                    transactionOptions = navigationManager.getExitOptions()
                }, options = navigationManager.getEnterOptions()
            )
        }
        // endregion

        // region SellinStepsShopOpeningLeaveDialog
        fun showShopOpeningLeaveDialog(activity: Activity?, onClick: () -> Unit) {
            // A null activity shows nothing. Here R.string.dialog_confirm sits in the negative slot, so
            // negativeAction keeps onClick on that label, as in ClubRPay.showLeaveDialog.
            activity?.let { targetActivity ->
                AlertDialogFragment.create(
                    null,
                    targetActivity.getString(R.string.shop_opening_leave_dialog_message),
                    negativeText = targetActivity.getString(R.string.dialog_confirm),
                    positiveText = targetActivity.getString(R.string.dialog_dismiss),
                    negativeCallback = {
                        onClick()
                    }
                )
            }?.show(navigationManager.fragNavController.getFragmentManagerForDialog(), "SHOP_OPENING_LEAVE")
        }
        // endregion

        // region SellingStepsCategoryFragment
        fun openCategoriesStep(enterTransitionListener: TransitionListener, exitTransitionListener: TransitionListener, fromRoot: Boolean) {
            // fromRoot true replaces the current fragment through pushFragmentToStack, and false
            // pushes on top. The quality and push-products steps follow the same rule.
            SellingStepCategoriesFragment.newInstance(enterTransitionListener, exitTransitionListener).let { targetFragment ->
                if (fromRoot) {
                    navigationManager.pushFragmentToStack(targetFragment)
                } else {
                    navigationManager.pushFragment(targetFragment)
                }
            }
        }
        // endregion

        // region SellingStepsDeliveryFragment
        fun openDeliveryStep(enterTransitionListener: TransitionListener, exitTransitionListener: TransitionListener) {
            // The delivery, description, photos and price steps always push, handing both
            // listeners to the fragment.
            navigationManager.pushFragment(
                SellingStepDeliveryFragment.newInstance(
                    enterTransitionListener,
                    exitTransitionListener
                )
            )
        }
        // endregion

        // region SellingStepsDescriptionFragment
        fun openDescriptionStep(enterTransitionListener: TransitionListener, exitTransitionListener: TransitionListener) {
            navigationManager.pushFragment(
                SellingStepDescriptionFragment.newInstance(
                    enterTransitionListener,
                    exitTransitionListener
                )
            )
        }
        // endregion

        // region SellingStepLoadingFragment
        fun openLoadingStep() {
            navigationManager.pushFragment(SellingStepLoadingFragment.getInstance())
        }
        // endregion

        // region SellingStepPhotosFragment
        fun openPhotosStep(enterTransitionListener: TransitionListener, exitTransitionListener: TransitionListener) {
            navigationManager.pushFragment(
                SellingStepPhotosFragment.newInstance(
                    enterTransitionListener,
                    exitTransitionListener
                )
            )
        }
        // endregion

        // region SellingStepPriceQuantityFragment
        fun openPriceQuantityStep(enterTransitionListener: TransitionListener, exitTransitionListener: TransitionListener) {
            navigationManager.pushFragment(
                SellingStepPriceQuantityFragment.newInstance(
                    enterTransitionListener,
                    exitTransitionListener
                )
            )
        }
        // endregion

        // region SellinStepsQualityFragment
        fun openQualityStep(enterTransitionListener: TransitionListener, exitTransitionListener: TransitionListener, fromRoot: Boolean) {
            SellingStepQualityFragment.newInstance(enterTransitionListener, exitTransitionListener).let { targetFragment ->
                if (fromRoot) {
                    navigationManager.pushFragmentToStack(targetFragment)
                } else {
                    navigationManager.pushFragment(targetFragment)
                }
            }
        }
        // endregion

        // region SellingStepsPushProductsFragment
        fun openPushProductsStep(enterTransitionListener: TransitionListener, exitTransitionListener: TransitionListener, fromRoot: Boolean) {
            SellingStepPushProductsFragment.newInstance(
                enterTransitionListener,
                exitTransitionListener
            ).let { targetFragment ->
                if (fromRoot) {
                    navigationManager.pushFragmentToStack(targetFragment)
                } else {
                    navigationManager.pushFragment(targetFragment)
                }
            }
        }
        // endregion

        // region SellingTinDeclarationWebViewFragment
        fun openTinDeclaration() {
            navigationManager.pushFragment(
                fragment = TinDeclarationWebViewFragment.newInstance().apply {
                    transactionOptions = navigationManager.getExitOptions()
                }, options = navigationManager.getEnterOptions()
            )
        }
        // endregion

        // region SellingWalletFragment
        fun openWallet() {
            // WalletFragment.getInstance(false) with the standard pair, unlike
            // Account.openWallet's default call.
            navigationManager.pushFragment(
                fragment = WalletFragment.getInstance(false).apply {
                    transactionOptions = navigationManager.getExitOptions()
                }, options = navigationManager.getEnterOptions()
            )
        }
        // endregion

        // region SellingLeaveDialog
        fun showLeaveDialog(activity: Activity, manager: FragmentManager?, onClick: () -> Unit) {
            // The action sits on the negative button labelled R.string.selling_leave_dialog_leave, and style overrides the
            // default dialog style. A null manager shows nothing and never calls onClick.
            val leaveDialog = AlertDialogFragment.create(
                activity.getString(R.string.selling_leave_dialog_title),
                activity.getString(R.string.selling_leave_dialog_message),
                negativeText = activity.getString(R.string.selling_leave_dialog_leave),
                positiveText = activity.getString(R.string.selling_leave_dialog_stay),
                negativeCallback = {
                    onClick()
                },
                style = R.style.SellingLeaveDialog
            )
            manager?.let {
                leaveDialog.show(
                    it,
                    "COMPLETE_SELLING_LEAVE"
                )
            }
        }
        // endregion

        fun openSalesManagementWithSync(triggerCallback: Boolean = false) {
            // With triggerCallback, the sell tab is reset first. Without it, the sales screen is
            // pushed on whichever stack is current.
            if (triggerCallback) {
                navigationManager.getRoot().getCommon().openSellTab()
            }
            navigationManager.pushFragment(
                fragment = SalesManagementFragment.getInstance(0).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        /**
         * fromChannels = true with the standard pair, unlike Messaging.openChannels, which uses
         * defaults.
         */
        fun openChannels() {
            navigationManager.pushFragment(
                fragment = ChannelsFragment.getInstance(fromChannels = true).apply {
                    transactionOptions = navigationManager.getExitOptions()
                }, options = navigationManager.getEnterOptions()
            )
        }

        fun showPickPhotosSheet() {
            // A freshly built fragment has no tag until it is added, so pickPhotosSheet.tag is
            // null at this point and the sheet is shown untagged. The confirmation and change
            // sheets below do the same.
            val pickPhotosSheet = SellingStepPickPhotosBottomSheetFragment.newInstance()
            pickPhotosSheet.show(
                navigationManager.fragNavController.getFragmentManagerForDialog(),
                pickPhotosSheet.tag
            )
        }

        fun openScanBarcode(fragment: Fragment) {
            // SellingScanBarcodeActivity with barcodeFormat 0, returning under the same request
            // code 9001 as Root's scanner.
            fragment.startActivityForResult(
                Intent(fragment.activity, SellingScanBarcodeActivity::class.java)
                    .apply {
                        putExtra("barcodeFormat", 0)
                    },
                9001
            )
        }

        fun openStepFragment(
            path: String,
            slug: String,
            requestKey: String,
            qualityInfo: AdvertQualityInfo? = null,
            enterAnimationListener: TransitionListener?,
            exitAnimationListener: TransitionListener?
        ) {
            // StrapiFragment is used here as a SellingStepFragment, built with named arguments.
            val stepFragment: SellingStepFragment<*> = StrapiFragment.getInstance(
                path,
                slug,
                qualityInfo = qualityInfo,
                requestKey = requestKey,
                enterAnimationListener = enterAnimationListener,
                exitAnimationListener = exitAnimationListener
            )
            // Both step transitions slide from the bottom and are set before the push.
            stepFragment.setStepEnterTransition(Slide(Gravity.BOTTOM))
            stepFragment.setStepExitTransition(Slide(Gravity.BOTTOM))
            navigationManager.pushFragment(fragment = stepFragment)
        }

        fun showConfirmationSheet(
            isFav: Boolean,
            sellerType: SellingAdvertInfo?,
            funnelType: String,
            childFragmentManager: FragmentManager?
        ) {
            val sellingStepConfirmationBottomSheet =
                SellingStepConfirmationBottomSheetFragment.newInstance(isFav, sellerType, funnelType)

            childFragmentManager?.let {
                // Same untagged show as showPickPhotosSheet; a null manager shows nothing.
                sellingStepConfirmationBottomSheet.show(it, sellingStepConfirmationBottomSheet.tag)
            }
        }

        fun openSalesConfirmation(sales: SalesManagementParcel?, sellerTypeValue: Int) {
            // sales ?: return leaves the function before pushFragment runs, so a null parcel opens
            // nothing.
            navigationManager.pushFragment(
                fragment = SalesDetailsConfirmationFragment.newInstance(sales ?: return, sellerTypeValue)
            )
        }

        fun openSalesOnGoing(selectedSales: SalesManagementParcel?, popBackStack: Boolean) {
            // selectedSales may be null here and is passed unchanged.
            navigationManager.pushFragment(
                fragment = SalesDetailsOnGoingFragment.newInstance(selectedSales, popBackStack)
            )
        }

        fun openSellingForm(
            productId: Long?,
            categoryId: Long?,
            productName: String?,
            categoryName: String?,
            advertId: Long?,
            attributes: List<*>?,
            form: SellingForm?
        ) {
            // attributes is cast unchecked to a String list inside the call.
            navigationManager.pushFragment(
                fragment = SellingFragment.newInstance(
                    productId,
                    categoryId,
                    productName,
                    categoryName,
                    advertId,
                    @Suppress("UNCHECKED_CAST") (attributes as List<String>?),
                    form
                )
            )
        }

        fun showChangeCategorySheet(
            genreList: List<*>?,
            listSize: Int?,
            childFragmentManager: FragmentManager?
        ) {
            val sellingStepsChangeCategoryBottomSheet =
                SellingStepChangeCategoryBottomSheetFragment.newInstance(
                    @Suppress("UNCHECKED_CAST") (genreList as List<Parcelable>?),
                    listSize
                )
            childFragmentManager?.let {
                sellingStepsChangeCategoryBottomSheet.show(
                    it,
                    sellingStepsChangeCategoryBottomSheet.tag
                )
            }
        }

        fun showChangeCharacteristicSheet(
            sellToEditAttribute: SellingAttribute? = null,
            attributeFromRecommendation: SellingSelectedAttribute? = null,
            nameList: List<SellingAttribute>? = null,
            childFragmentManager: FragmentManager?
        ) {
            val sellingStepsChangeCharacteristicBottomSheet =
                SellingStepChangeCharacteristicBottomSheetFragment.newInstance(
                    sellToEditAttribute,
                    attributeFromRecommendation,
                    nameList
                )

            childFragmentManager?.let {
                sellingStepsChangeCharacteristicBottomSheet.show(
                    it,
                    sellingStepsChangeCharacteristicBottomSheet.tag
                )
            }
        }

        fun openCompleteSelling(fragment: Fragment, result: ActivityResultLauncher<Intent>, cannotSellResult: SellingProductResult? = null) {
            // The custom animation comes from the fragment's context. A fragment with no context
            // gives null options, and the launch runs without them. A null cannotSellResult is put
            // as a null extra.
            result.launch(
                Intent(fragment.activity, CompleteSellingActivity::class.java).apply {
                    putExtra("SELLING_PRODUCT_RESULT", cannotSellResult)
                },
                fragment.context?.let {
                    ActivityOptionsCompat.makeCustomAnimation(
                        it,
                        R.anim.fragment_enter,
                        R.anim.activity_exit
                    )
                }
            )
        }

        fun openCompleteSellingForCheck(
            showAfterComplete: Boolean,
            fragment: androidx.fragment.app.Fragment,
            result: ActivityResultLauncher<Intent>
        ) {
            // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition of the launch.
            result.launch(
                Intent(fragment.activity, CompleteSellingActivity::class.java).apply {
                    putExtra("CHECK_NEW_VERSIONS", showAfterComplete)
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }
            )
        }

        fun openEmailConfirmation(
            targetFragment: Fragment,
            formResult: Map<String, String>,
            sellerLogin: String?,
            canStartNewFlow: Boolean,
            fromCategory: Boolean,
            selectedFields: ArrayList<String>?,
            hasSeenTIN: Boolean,
            advertType: SellingAdvertInfo?,
            shopLabel: String?
        ) {
            navigationManager.pushFragment(
                fragment = EmailConfirmationFragment.newInstance(
                    formResult,
                    sellerLogin,
                    canStartNewFlow,
                    fromCategory,
                    selectedFields,
                    hasSeenTIN,
                    advertType,
                    shopLabel
                ).apply {
                    // Request code 85 on the target, with the alternate pair.
                    setTargetFragment(targetFragment, 85)
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun showShopOpeningConfirmation(isCompletionMode: Boolean, hasSeenTIN: Boolean, selectedFields: ArrayList<String>?) {
            navigationManager.pushFragment(
                fragment = ShopOpeningConfirmationFragment.newInstance(
                    isCompletionMode,
                    hasSeenTIN,
                    selectedFields
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openShopOpeningForm(
            isFavorite: Boolean,
            isCompletionMode: Boolean,
            shopOpeningInfo: ArrayList<String>?,
            isFromProductDetails: Boolean,
            sellerType: SellingAdvertInfo?,
            requestKey: String
        ) {
            navigationManager.pushFragment(
                fragment = FormShopOpeningFragment.newInstance(
                    isFavorite,
                    isCompletionMode,
                    shopOpeningInfo,
                    isFromProductDetails,
                    sellerType,
                    requestKey
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openShopOpeningFormSimple(
            isCompletionMode: Boolean,
            disabledFields: ArrayList<String>?
        ) {
            // Goes through Common with isFavorite true.
            common.openShopOpeningForm(true, isCompletionMode, disabledFields)
        }

        fun openEmailModification(
            shopOpeningInfoMap: HashMap<String, String>,
            sellerLogin: String?,
            isCompletionMode: Boolean,
            canStartNewFlow: Boolean,
            selectedFields: ArrayList<String>?,
            hasSeenTIN: Boolean,
            advertType: SellingAdvertInfo?,
            shopLabel: String?
        ) {
            // The map is copied into a new HashMap<String, Any>, so later edits to
            // shopOpeningInfoMap do not reach the fragment.
            navigationManager.pushFragment(
                fragment = FormEmailModificationFragment.newInstance(
                    HashMap<String, Any>(shopOpeningInfoMap),
                    sellerLogin,
                    isCompletionMode,
                    canStartNewFlow,
                    selectedFields,
                    hasSeenTIN,
                    advertType,
                    shopLabel
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openSalesManagementByStatusFilter(
            targetSaleStatusEnum: SaleStatusEnum? = null,
            statusText: String? = null,
            canUpdateList: Boolean = false
        ) {
            navigationManager.pushFragment(
                fragment = SalesManagementFragment.getInstance(
                    1,
                    targetSaleStatusEnum,
                    statusText,
                    shouldUpdateTabList = canUpdateList
                ).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }

        fun openFullScreenPicture(url: String?) {
            navigationManager.pushFragment(FullScreenPictureFragment.newInstance(url, null, null, null))
        }

        fun openCamera(path: String? = null, pictureId: String? = null, messageType: Int = 0) {
            val cameraFragment = SellingCameraFragment.newInstance(path, pictureId, messageType)
            // A non-null path gets the standard pair, a null path the alternate pair. Example:
            // openCamera() with its defaults gets the alternate animations.
            when {
                path != null -> {
                    cameraFragment.transactionOptions = navigationManager.getExitOptions()
                    navigationManager.pushFragment(
                        fragment = cameraFragment,
                        options = navigationManager.getEnterOptions()
                    )
                }
                else -> {
                    cameraFragment.transactionOptions = navigationManager.getExitAltOptions()
                    navigationManager.pushFragment(
                        fragment = cameraFragment,
                        options = navigationManager.getEnterAltOptions()
                    )
                }
            }
        }

        fun openCompleteSellingWithProduct(
            checkNewVersions: Boolean,
            fragment: Fragment,
            productId: Long?,
            result: ActivityResultLauncher<Intent>
        ) {
            // PRODUCT_ID is put even when productId is null.
            result.launch(
                Intent(
                    fragment.activity,
                    CompleteSellingActivity::class.java
                ).apply {
                    putExtra(
                        "CHECK_NEW_VERSIONS",
                        checkNewVersions
                    )
                    putExtra("PRODUCT_ID", productId)
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }
            )
        }

        fun openSalesListing() {
            // Index 2, as in Account.openSalesHistory, but without the sell-tab reset and with the
            // alternate pair.
            navigationManager.pushFragment(
                fragment = SalesManagementFragment.getInstance(2).apply {
                    transactionOptions = navigationManager.getExitAltOptions()
                }, options = navigationManager.getEnterAltOptions()
            )
        }
    }
    // endregion

    // region Tfa
    class Tfa(private val navigationManager: NavigationManager, private val common: Common) {
        fun openTfaRequest(productId: Long?, amount: Double?, paymentFragment: Fragment?) {
            navigationManager.pushFragment(
                TfaRequestFragment.newInstance(
                    productId,
                    amount
                ).also {
                    // Request code 11 on the payment fragment; a null paymentFragment leaves no
                    // target.
                    it.setTargetFragment(paymentFragment, 11)
                }
            )
        }

        fun openTfaSetup(tfaSession: TfaData?, navData: SellingAdvertInfo?) {
            navigationManager.pushFragment(TfaSetupFragment.newInstance(tfaSession, navData))
        }
    }
    // endregion

    // region Web
    class Web(private val navigationManager: NavigationManager, private val common: Common) {
        fun showLinkAlert(
            context: Context,
            formattedUrl: String,
            shouldPopFragment: Boolean,
            openWithCustomTab: Boolean,
            manager: FragmentManager?
        ) {
            // ACTION_VIEW on the url, started only if the user confirms.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(formattedUrl)
            )

            if (openWithCustomTab) {
                // Pins the intent to the package that CustomTabsHelper finds. A null result clears
                // the package, and any handler may take the link.
                intent.setPackage(CustomTabsHelper.findCustomTabsPackage(context, formattedUrl))
            }

            // Captured so the callbacks can reach the outer manager through web.navigationManager.
            val web = this
            // Positional arguments: a null title, then resolveDialogTitle as the message and
            // default labels. The positive action starts the intent and pops; the negative one
            // only pops. Cancelable and canceled-on-outside-touch are both true.
            val linkAlert = AlertDialogFragment.create(
                null,
                resolveDialogTitle(
                    context,
                    formattedUrl
                ),
                null,
                null,
                {
                    startIntentAndPop(context, intent, shouldPopFragment, web)
                },
                {
                    popIfNeeded(shouldPopFragment, web)
                },
                true,
                true
            )
            // A null manager shows nothing, so the link is neither opened nor popped.
            manager?.let {
                linkAlert.show(it, AlertDialogFragment.getClassName())
            }
        }

        fun openWithChooser(url: String, context: Context) {
            IntentUtils.startChooser(
                context,
                Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                context.getString(R.string.open_with_chooser_title)
            )
        }

        fun openGenericWebFragment(
            url: String,
            isToExport: Boolean = false,
            isAtStore: Boolean = false,
            title: String? = null,
            showShareButton: Boolean = true,
            showTitle: Boolean = false
        ) = common.openGenericWebFragment(url, isToExport, isAtStore, title, showShareButton, showTitle)

        fun openGenericWebActivity(context: Context, url: String, tagEventName: String? = null) {
            common.openGenericWebActivity(context, url, tagEventName)
        }

        fun openPartnerWebView(url: String, context: Context, showCrewConfirmation: Boolean) {
            // Started without a result; showCrewConfirmation goes as an extra.
            val intent = Intent(context, PartnerWebViewActivity::class.java)
            intent.putExtra("EXTRA_LOAD_URL", url)
            intent.putExtra("SHOW_CREW_CONFIRMATION", showCrewConfirmation)
            context.startActivity(intent)
        }

        fun openCustomTab(context: Context, url: String) {
            try {
                // Any failure, including having no browser, is logged to Crashlytics and
                // swallowed.
                val customTabsPackageName = CustomTabsHelper.findCustomTabsPackage(context, url)

                val customTabsIntent = CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()

                // With no custom tabs package found, the intent is left unpinned.
                if (!customTabsPackageName.isNullOrBlank()) {
                    customTabsIntent.intent.setPackage(customTabsPackageName)
                }

                customTabsIntent.launchUrl(context, Uri.parse(url))
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().log("Open $url failed : ${exception.message}")
            }
        }

        fun openExternalBrowser(context: Context, formattedUrl: String, shouldPopFragment: Boolean) {
            // The pop comes after the start, so if startActivity throws, no pop happens.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(formattedUrl)
                )
            )
            if (shouldPopFragment) {
                navigationManager.popFragment()
            }
        }

        fun openExternalUrl(context: Context, url: String) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            )
        }

        /**
         * An outside link: the link alert asks first; a page of the shop's own hosts (a classic
         * version link) opens in a custom tab, any other in the browser.
         */
        fun openExternalUrl(
            context: Context,
            url: String,
            shouldPopFragment: Boolean,
            isShopUrl: Boolean,
            manager: FragmentManager?
        ) = showLinkAlert(context, url, shouldPopFragment, isShopUrl, manager)

        fun openInBrowser(context: Context, url: String) = openExternalBrowser(context, url, false)

        /**
         * The reset-password page of a mail link, in the in-app web page.
         */
        fun openResetPassword(url: String, context: Context) = common.openGenericWebActivity(context, url, null)

        /**
         * A one-time loyalty offer opens in the browser; the app goes back to home when it may.
         */
        fun openWebLoyalty(context: Context, url: String, canPopToHome: Boolean) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // popToHome switches to the home tab and then clears its stack.
            if (canPopToHome) navigationManager.popToHome()
        }

        /**
         * The sales hub on the sales of a status; with the link's order id, that sale's details open.
         */
        fun openSales(status: SaleStatusEnum, orderId: String?) {
            navigationManager.pushFragment(
                fragment = SalesManagementFragment.getInstance(1, status, saleId = orderId, openDetails = orderId != null)
            )
        }

        /**
         * A page of the site in the current tab's stack (RootActivity), under the generic web
         * fragment; a relative url is taken on the site's origin.
         */
        fun openWebView(
            url: String,
            isOverride: Boolean = false,
            isToExport: Boolean = false,
            source: String? = null,
            showTitle: Boolean = false,
            isSponsorBoxFlow: Boolean = false
        ) {
            val fullUrl = if (url.startsWith("/")) PMConstants.siteUrl + url else url
            // The fifth argument is !isSponsorBoxFlow, so a sponsor box flow passes false there.
            // The third is always false.
            navigationManager.pushFragment(
                GenericWebViewFragment.getInstance(
                    fullUrl,
                    isToExport,
                    false,
                    null,
                    !isSponsorBoxFlow,
                    showTitle,
                    source = source,
                    isOverride = isOverride
                )
            )
        }

        fun openCheckout(context: Context, url: String, shouldClearTask: Boolean) {
            val intent = Intent(context, CheckoutActivity::class.java)
            // CLEAR_TOP with NEW_TASK is added only when asked; it clears activities above an
            // existing CheckoutActivity in its task.
            if (shouldClearTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("checkoutUrl", url)
            context.startActivity(intent)
        }

        fun openClub() {
            common.openClubFragment()
        }

        fun openExternalUri(eventUri: Uri?, activity: Activity?, context: Context) {
            try {
                val openExternalAppIntent = Intent(Intent.ACTION_VIEW).apply {
                    // The uri may be null, which gives an intent with no data.
                    data = eventUri
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }

                // A null activity starts nothing and raises nothing.
                activity?.startActivity(openExternalAppIntent)
            } catch (error: ActivityNotFoundException) {
                // The fallback store page is built from the uri's host and query and started with
                // context, not activity.
                openExternalUrl(
                    context,
                    "https://play.google.com/store/apps/${eventUri?.host}?${eventUri?.query}"
                )
            }
        }

        fun showWebSheet(url: String, title: String?) {
            WebViewBottomSheetFragment.newInstance(
                url,
                title
            ).show(navigationManager.fragNavController.getFragmentManagerForDialog(), WebViewBottomSheetFragment.TAG)
        }

        fun showSimpleWebSheet(url: String, title: String?) {
            SimpleWebViewBottomSheetFragment.newInstance(
                url,
                title
            ).show(navigationManager.fragNavController.getFragmentManagerForDialog(), SimpleWebViewBottomSheetFragment.getClassName())
        }

        fun showZendeskSheet(url: String, title: String? = null) {
            // The flag is set before the sheet, and showNow adds it synchronously, so a second
            // call right after is refused.
            if (navigationManager.isZendeskOpened().not()) {
                navigationManager.setZendeskOpened(true)
                ZendeskWebViewBottomSheetFragment.newInstance(
                    url,
                    title
                ).showNow(navigationManager.fragNavController.getFragmentManagerForDialog(), ZendeskWebViewBottomSheetFragment.TAG)
            }
        }

        fun openWalletWithId(id: Long?) {
            // operationId is passed by name, leaving WalletFragment.getInstance's other parameters
            // at their defaults.
            navigationManager.pushFragment(WalletFragment.getInstance(operationId = id))
        }

        fun openSalesManagementAll() {
            common.openSalesManagementAll()
        }

        fun openMyLists() {
            common.openMyLists()
        }

        fun openSalesManagementByStatus(targetSaleStatusEnum: SaleStatusEnum? = null, targetDate: String? = null) {
            common.openSalesManagementByStatus(targetSaleStatusEnum, targetDate)
        }

        fun openPaymentMethods() {
            common.openPaymentMethods()
        }

        fun openProductDetails(
            productDetailsData: ProductDetailsData,
            productDetailsTransitionData: ProductDetailsTransitionData?,
            targetFragment: Fragment?
        ) {
            common.openProductDetailsFragment(productDetailsData, productDetailsTransitionData, targetFragment)
        }

        fun openPurchases() {
            common.openPurchases()
        }

        fun openSellerSearch(
            sellerNavigationType: SellerNavigationTypeEnum,
            refurbished: String?,
            siteId: String?,
            sortType: String?,
            priceRange: String?,
            selectedStates: List<*>?
        ) {
            // Forwarded in Common's parameter order, every value unchanged.
            common.openSellerSearch(sellerNavigationType, refurbished, siteId, sortType, priceRange, selectedStates)
        }

        /**
         * A shop, selection, sales or special-offer page from a link.
         */
        @JvmName("openSellerSearchFromLink")
        fun openSellerSearch(
            sellerType: SellerNavigationTypeEnum,
            sellerCompanyName: String?,
            sellerId: String?,
            sellerDescriptor: String?,
            searchQuery: String?,
            facetValues: List<String>?
        ) {
            // The shop is known by its login (the link's company name), a selection by its id.
            navigationManager.pushFragment(
                SellerSearchFragment.newInstance(
                    sellerDescriptor ?: searchQuery,
                    sellerType,
                    sellerCompanyName?.let { PMUser(login = it) },
                    null,
                    sellerId,
                    null,
                    null,
                    facetValues,
                    null
                )
            )
        }

        private fun resolveDialogTitle(context: Context, formattedUrl: String): String {
            // Compared as a substring, so any url containing the publisher url anywhere gets the
            // publisher message. The result becomes the dialog's message, not its title.
            val publisherUrl = context.getString(R.string.publisher_url)
            return when {
                formattedUrl.contains(publisherUrl) ->
                    context.getString(R.string.external_link_publisher_dialog_message)

                else ->
                    context.getString(R.string.external_link_dialog_message)
            }
        }

        private fun startIntentAndPop(
            context: Context,
            intent: Intent,
            shouldPopFragment: Boolean,
            web: Web
        ) {
            // The pop comes after the start. With shouldPopFragment false, the current screen
            // stays.
            context.startActivity(intent)

            if (shouldPopFragment) {
                web.navigationManager.popFragment()
            }
        }

        private fun popIfNeeded(shouldPopFragment: Boolean, web: Web) {
            if (shouldPopFragment) {
                web.navigationManager.popFragment()
            }
        }
    }
    // endregion
}

/*
 * Sends Firebase Analytics events through one switch that can pause logging, and holds the string
 * names those events use. A caller assigns a class name to disableGTMUntil, which clears
 * isGTMEnabled and posts a runnable to turn logging back on after 5000 ms. checkGTMEnabled turns
 * it back on sooner when it is given that same class name, and logEvent drops every event while
 * the switch is off. isFragmentScreenName checks a screen-name string against a table of fragment
 * class names and an optional login condition. The nested objects only hold constant strings:
 * event names, Bundle keys and Bundle values.
 */
package com.belnolin.buyerapp.tracking

import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.google.firebase.analytics.FirebaseAnalytics
import com.belnolin.buyerapp.feature.account.view.fragment.MyAccountFragment
import com.belnolin.buyerapp.feature.advert.view.fragment.AdvertPagerFragment
import com.belnolin.buyerapp.feature.buysearch.view.fragment.GlobalSearchFragment
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SellerSearchFragment
import com.belnolin.buyerapp.feature.category.view.fragment.CategoryHomeFragment
import com.belnolin.buyerapp.feature.clickandcollect.view.fragment.ClickAndCollectAddressFragment
import com.belnolin.buyerapp.feature.clickandcollect.view.fragment.ClickAndCollectMapFragment
import com.belnolin.buyerapp.feature.club.view.fragment.AdvantagesDetailsFragment
import com.belnolin.buyerapp.feature.club.view.fragment.ClubFragment
import com.belnolin.buyerapp.feature.club.view.fragment.SuperPointsDetailsFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.FilterValuesFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.FiltersFragment
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.feature.legalnotice.view.fragment.LegalNoticesFragment
import com.belnolin.buyerapp.feature.login.view.fragment.FormSingleEmailFragment
import com.belnolin.buyerapp.feature.login.view.fragment.LoginFragment
import com.belnolin.buyerapp.feature.memo.view.fragment.MemoFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelDetailsFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelMessageFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelsFragment
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertCreationFragment
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertListFragment
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertModificationFragment
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.purchase.view.fragment.PurchaseDetailsFragment
import com.belnolin.buyerapp.feature.purchase.view.fragment.PurchaseFragment
import com.belnolin.buyerapp.feature.sales.finalizedsales.view.fragment.FinalizedSalesFragment
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryFragment
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.fragment.OnGoingSalesFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationFragment
import com.belnolin.buyerapp.feature.sav.view.fragment.FormSAVFragment
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerDetailFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingOnBoardingFragment
import com.belnolin.buyerapp.feature.settings.view.fragment.SettingsFragment
import com.belnolin.buyerapp.feature.settings.view.fragment.SettingsNotificationsFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.EmailConfirmationFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.FormEmailModificationFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.FormShopOpeningFragment
import com.belnolin.buyerapp.feature.shopopening.view.fragment.ShopOpeningConfirmationFragment
import com.belnolin.buyerapp.feature.tfa.view.fragment.TfaRequestFragment
import com.belnolin.buyerapp.feature.tfa.view.fragment.TfaSetupFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletCreationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferConfirmationFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferFragment
import com.belnolin.buyerapp.feature.wallet.view.fragment.WalletTransferValidationFragment
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences

/**
 * Singleton, so the flag, the Handler and the runnable below form one state shared by every caller
 * in the process. A window opened from one screen is closed by a later call from any other.
 */
object GTMHelper {

    /**
     * Length of the window in milliseconds. Each non-null assignment restarts the full window from
     * that moment. Example: set at t=0 and set again at t=3000, logging comes back at t=8000
     * unless checkGTMEnabled matches earlier.
     */
    private const val GTM_DISABLED_MAXIMUM_DELAY: Long = 5000L
    /**
     * Never assigned except in the setter of disableGTMUntil, so it always equals (disableGTMUntil
     * == null). It starts true, so events log before any assignment.
     */
    private var isGTMEnabled: Boolean = true
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes GTMHelper,
     * and the timeout runs on that thread. If that thread has no Looper, Android throws when the
     * object is created.
     */
    private val handler = Handler()
    /**
     * Assigns through the property rather than the field, so the setter runs and isGTMEnabled
     * becomes true again. One shared instance is posted each time, which lets
     * removeCallbacks(runnable) find and drop it.
     */
    private val runnable = Runnable { disableGTMUntil = null }

    // Tracking stays off until the given class is reached, or at most GTM_DISABLED_MAXIMUM_DELAY
    var disableGTMUntil: String? = null
        set(value) {
            // The field is stored before the flag is derived, so isGTMEnabled is computed from the
            // value just given.
            field = value
            // Example: assigning a fragment class name makes this false. Assigning null, directly
            // or from runnable, makes it true.
            isGTMEnabled = field == null

            // Only a non-null value schedules the timeout. When runnable assigns null, this branch
            // is skipped, so the runnable never posts itself again. A direct null assignment
            // leaves any earlier post queued. That post would only assign null again, and the next
            // non-null assignment removes it first.
            if (!isGTMEnabled) {
                // Each non-null assignment drops any pending post of the runnable and posts it
                // again. removeCallbacks in checkGTMEnabled drops every pending post of it at once.
                handler.removeCallbacks(runnable)
                // Posts the timeout on the Handler's Looper. It fires after
                // GTM_DISABLED_MAXIMUM_DELAY unless removed first by another assignment or by
                // checkGTMEnabled.
                handler.postDelayed(runnable, GTM_DISABLED_MAXIMUM_DELAY)
            }
        }

    /**
     * Compares by exact string equality. A class name that differs in any character leaves the
     * window open until the timeout. Because currentClass is non-null, it can never match while
     * disableGTMUntil is null, so calls outside a window do nothing.
     */
    fun checkGTMEnabled(currentClass: String) {
        // Example: disableGTMUntil set to HomeFragment's class name at t=0, then checkGTMEnabled
        // with that name at t=1200. Logging resumes at t=1200 instead of t=5000.
        if (currentClass == disableGTMUntil) {
            // Goes through the setter with null, so isGTMEnabled turns true and nothing new is
            // posted.
            disableGTMUntil = null
            // Drops the queued timeout of the window just closed, so no message for it stays on
            // the Looper.
            handler.removeCallbacks(runnable)
        }
    }

    /**
     * Each call builds a new Bundle with only EventParam.TYPE set. A caller can add keys to it
     * without affecting bundles returned by other calls.
     */
    fun getTouchBundle() = Bundle().apply {
        // Same key as in getScreenBundle and getParamsBundle; only the value differs between the
        // three.
        putString(EventParam.TYPE, EventParamValue.TOUCH)
    }

    fun getScreenBundle() = Bundle().apply {
        // EventParam.SCREEN and this value have the same text, but here the text is stored as a
        // value under the TYPE key.
        putString(EventParam.TYPE, EventParamValue.SCREEN)
    }

    fun getParamsBundle() = Bundle().apply {
        // Has the same text as RefererUrl.Event.PARAMS, which is an event name rather than a
        // value.
        putString(EventParam.TYPE, EventParamValue.PARAMS)
    }

    /**
     * Keys are screen-name strings. Each value pairs a fragment class name with a login condition:
     * null means any state, true needs a light token and false needs none. Lookup goes by string
     * text, not by which constant supplied it. Example:
     * Messaging.EventParamValue.NEGOTIATION_ADD_TO_CART has the same text as CONVERSATION_CART, so
     * it resolves to that ChannelMessageFragment entry. One fragment may appear under several
     * keys, such as ChannelMessageFragment under four. Two keys with equal text would keep only
     * the later entry.
     */
    private val screenNamesByFragment = hashMapOf(
            Pair(MyAccount.EventParamValue.DISCONNECTED, Pair(MyAccountFragment::class.java.name, false)),
            Pair(MyAccount.EventParamValue.CONNECTED, Pair(MyAccountFragment::class.java.name, true)),
            Pair(Advert.EventParamValue.ADVERT, Pair(AdvertPagerFragment::class.java.name, null)),
            Pair(SearchResult.EventParamValue.NAVIGATE, Pair(GlobalSearchFragment::class.java.name, null)),
            Pair(SearchResult.EventParamValue.SELLER_SEARCH, Pair(SellerSearchFragment::class.java.name, null)),
            Pair(CategoryHome.EventParamValue.CATEGORY, Pair(CategoryHomeFragment::class.java.name, null)),
            Pair(ClickAndCollect.EventParamValue.SEARCH, Pair(ClickAndCollectAddressFragment::class.java.name, null)),
            Pair(ClickAndCollect.EventParamValue.RESULT, Pair(ClickAndCollectMapFragment::class.java.name, null)),
            Pair(Club.EventParamValue.ADVANTAGES, Pair(AdvantagesDetailsFragment::class.java.name, null)),
            Pair(Club.EventParamValue.CLUB, Pair(ClubFragment::class.java.name, null)),
            Pair(Club.EventParamValue.CLUB_DETAILS, Pair(SuperPointsDetailsFragment::class.java.name, null)),
            Pair(Filters.EventParamValue.FILTERS, Pair(FiltersFragment::class.java.name, null)),
            Pair(Filters.EventParamValue.CATEGORY, Pair(FilterValuesFragment::class.java.name, null)),
            Pair(Home.EventParamValue.HOME, Pair(HomeFragment::class.java.name, null)),
            Pair(Inventory.EventParamValue.INVENTORY, Pair(InventoryFragment::class.java.name, null)),
            Pair(LegalNotice.EventParamValue.LEGAL_NOTICE, Pair(LegalNoticesFragment::class.java.name, null)),
            Pair(Login.EventParamValue.CREATE_ACCOUNT, Pair(FormSingleEmailFragment::class.java.name, null)),
            Pair(Login.EventParamValue.LOGIN, Pair(LoginFragment::class.java.name, null)),
            Pair(Memo.EventParamValue.MEMO, Pair(MemoFragment::class.java.name, true)),
            Pair(Memo.EventParamValue.MEMO_NOT_CONNECTED, Pair(MemoFragment::class.java.name, false)),
            Pair(Alert.EventParamValue.CREATION, Pair(AlertCreationFragment::class.java.name, null)),
            Pair(Alert.EventParamValue.MODIFICATION, Pair(AlertModificationFragment::class.java.name, null)),
            Pair(AlertList.EventParamValue.ALERTS, Pair(AlertListFragment::class.java.name, true)),
            Pair(AlertList.EventParamValue.ALERTS_NOT_LOGGED, Pair(AlertListFragment::class.java.name, false)),
            Pair(ProductDetails.EventParamValue.PRODUCT_DETAILS, Pair(ProductDetailsFragment::class.java.name, null)),
            Pair(Purchase.EventParamValue.PURCHASE_DETAILS, Pair(PurchaseDetailsFragment::class.java.name, null)),
            Pair(Purchase.EventParamValue.PURCHASE, Pair(PurchaseFragment::class.java.name, null)),
            Pair(FinalizedSales.EventParamValue.FINALIZED_SALES, Pair(FinalizedSalesFragment::class.java.name, null)),
            Pair(NewSales.EventParamValue.NEW_SALES, Pair(SalesDetailsConfirmationFragment::class.java.name, null)),
            Pair(OnGoingSales.EventParamValue.ON_GOING_SALES, Pair(OnGoingSalesFragment::class.java.name, null)),
            Pair(SAV.EventParamValue.SAV, Pair(FormSAVFragment::class.java.name, null)),
            Pair(SellerDetails.EventParamValue.DETAILS, Pair(SellerDetailFragment::class.java.name, null)),
            Pair(Selling.EventParamValue.COMPLETE_SELLING, Pair(SellingFragment::class.java.name, null)),
            Pair(SellingHome.EventParamValue.HOME, Pair(SellingHomeFragment::class.java.name, null)),
            Pair(SellingHome.EventParamValue.ONBOARDING, Pair(SellingOnBoardingFragment::class.java.name, null)),
            Pair(Settings.EventParamValue.SETTINGS, Pair(SettingsFragment::class.java.name, null)),
            Pair(Settings.EventParamValue.NOTIFICATIONS, Pair(SettingsNotificationsFragment::class.java.name, null)),
            Pair(ShopOpening.EventParamValue.EMAIL_VERIFICATION, Pair(EmailConfirmationFragment::class.java.name, null)),
            Pair(ShopOpening.EventParamValue.EMAIL_MODIFICATION, Pair(FormEmailModificationFragment::class.java.name, null)),
            Pair(ShopOpening.EventParamValue.SHOP_OPENING, Pair(FormShopOpeningFragment::class.java.name, null)),
            Pair(ShopOpening.EventParamValue.OPENING_CONFIRMATION, Pair(ShopOpeningConfirmationFragment::class.java.name, null)),
            Pair(Tfa.EventParamValue.REQUEST_CODE, Pair(TfaRequestFragment::class.java.name, null)),
            Pair(Tfa.EventParamValue.SETUP_PHONE, Pair(TfaSetupFragment::class.java.name, null)),
            Pair(Wallet.EventParamValue.CREATION, Pair(WalletCreationFragment::class.java.name, null)),
            Pair(Wallet.EventParamValue.WALLET, Pair(WalletFragment::class.java.name, null)),
            Pair(Wallet.EventParamValue.TRANSFER_CONFIRMATION, Pair(WalletTransferConfirmationFragment::class.java.name, null)),
            Pair(Wallet.EventParamValue.TRANSFER, Pair(WalletTransferFragment::class.java.name, null)),
            Pair(Wallet.EventParamValue.TRANSFER_VALIDATION, Pair(WalletTransferValidationFragment::class.java.name, null)),
            Pair(Messaging.EventParamValue.CHANNEL_LIST, Pair(ChannelsFragment::class.java.name, null)),
            Pair(Messaging.EventParamValue.CONVERSATION, Pair(ChannelMessageFragment::class.java.name, null)),
            Pair(Messaging.EventParamValue.CONVERSATION_NEW, Pair(ChannelMessageFragment::class.java.name, null)),
            Pair(Messaging.EventParamValue.CONVERSATION_SEND, Pair(ChannelMessageFragment::class.java.name, null)),
            Pair(Messaging.EventParamValue.CONVERSATION_CART, Pair(ChannelMessageFragment::class.java.name, null)),
            Pair(Messaging.EventParamValue.CONVERSATION_USER_INFOS, Pair(ChannelDetailsFragment::class.java.name, null))
    )

    /**
     * Returns true only when screenName is a key in the table, its fragment equals fragmentName,
     * and the login requirement holds. The logged-in state is read as
     * UserDataPreferences.getTokenLight() != null at call time. An unknown screen name returns false.
     * Example: Memo.EventParamValue.MEMO with MemoFragment's class name is true only while
     * tokenLight is non-null. Memo.EventParamValue.MEMO_NOT_CONNECTED with the same fragment is
     * true only while it is null.
     */
    fun isFragmentScreenName(screenName: String, fragmentName: String): Boolean {
        // The first lookup gives the fragment name. A missing key gives null, which never equals
        // the non-null fragmentName, so unknown screens fall through to false. The map is a
        // private val that no shown code changes, so the repeated lookups all read the same entry.
        return if (screenNamesByFragment[screenName]?.first == fragmentName) {
            // The || short-circuits, so UserDataPreferences.getTokenLight() is read only for
            // entries that carry a Boolean. Example: Advert.EventParamValue.ADVERT with
            // AdvertPagerFragment's name stores null, so it is true in any login state.
            if (screenNamesByFragment[screenName]?.second == null
                    || screenNamesByFragment[screenName]?.second == (UserDataPreferences.getTokenLight() != null)) {
                true
            } else {
                // Login state mismatches the entry. Example:
                // AlertList.EventParamValue.ALERTS_NOT_LOGGED with AlertListFragment's name while
                // a light token exists.
                false
            }
        } else {
            // The screen is known but the fragment differs. Example:
            // Messaging.EventParamValue.CONVERSATION with ChannelDetailsFragment's name, whose
            // entry points to ChannelMessageFragment.
            false
        }
    }

    /**
     * Events passed while the window is open are dropped, not queued. Nothing replays them when
     * isGTMEnabled turns true again.
     */
    fun logEvent(context: Context, eventName: String, bundle: Bundle) {
        if (isGTMEnabled) {
            // Fetches the FirebaseAnalytics instance for the context on every call and passes
            // eventName and bundle through unchanged.
            FirebaseAnalytics.getInstance(context)
                    .logEvent(eventName, bundle)
        }
    }

    /**
     * App-wide event names that belong to no single feature object below.
     */
    object Event {
        /**
         * Its text differs from ON_FOREGROUND, so the two constants produce two distinct event
         * names.
         */
        const val APP_FOREGROUND = "appOnForeground"
        const val ON_FOREGROUND = "appForeground"
        const val DISPLAY = "affichage"
        /**
         * Same text as SearchResult.Event.DISPLAY_KO, so an event logged with either constant
         * carries the identical name.
         */
        const val DISPLAY_KO = "affichageKO"
    }

    /**
     * Keys shared across features. TYPE is the key that all three bundle factories above fill in.
     */
    object EventParam {
        const val SCREEN = "screen"
        /**
         * Differs from the feature-level TYPE keys, such as Advert.EventParam.TYPE and
         * ProductDetails.EventParam.TYPE, whose texts are different strings.
         */
        const val TYPE = "type"
        const val IS_FIRST_APP_OPENING = "isFirstAppOpening"
        const val AB_TEST_NAME = "ABTestName"
        const val AB_TEST_VALUE = "ABTestValue"
    }

    /**
     * The three values the bundle factories store under EventParam.TYPE, one per factory.
     */
    object EventParamValue {
        /**
         * Same text as AlertList.Event.PRODUCT and Selling.Event.FIELD, although those two are
         * event names.
         */
        const val TOUCH = "touch"
        const val SCREEN = "screen"
        const val PARAMS = "params"
    }

    /**
     * Holds one event name and one key. Its event name has the same text as the top-level
     * EventParamValue.PARAMS value.
     */
    object RefererUrl {
        object Event {
            const val PARAMS = "params"
        }

        object EventParam {
            const val REFERER_URL = "refererURL"
        }

    }

    /**
     * Advert's Event object shares many texts with ProductDetails.Event. For example, ADD_TO_CART,
     * its success and failure names, KNOW_MORE_CREW and CROSSED_PRICE_TOOLTIP match exactly, so
     * both screens emit identical event names for them.
     */
    object Advert {
        object Event {
            const val KNOW_MORE_CREW = "fonctionnementCrew"
            const val ADD_TO_CART = "ajoutPanier"
            const val ADD_TO_CART_SUCCESS = "ajoutPanierOK"
            const val ADD_TO_CART_FAILURE = "ajoutPanierKO"
            const val ADD_TO_CREW = "acheterChezPartenaire"
            const val CLICK_AND_COLLECT = "clickCollect"
            const val SELLER_SHOP = "vendeur"
            const val PREVIOUS_ADVERT = "annoncePrecedente"
            const val NEXT_ADVERT = "annonceSuivante"
            const val CROSSED_PRICE_TOOLTIP = "affichagePopinPrix"
            const val RAKUPON = "copieRakupon"
            /**
             * Same text as ProductDetails.Event.GALLERY_BUYBOX.
             */
            const val GALLERY = "photosBb"
        }

        /**
         * Advert's own TYPE key has a different text from the top-level EventParam.TYPE, so both
         * can sit in one Bundle without overwriting each other.
         */
        object EventParam {
            const val TYPE = "advertType"
            const val ADVERT_ID = "advertId"
            const val QUALITY = "quality"
            const val REFURBISHED = "refurbished"
            const val SHIPPING_AMOUNT = "shoppingAmount"
            const val IS_ELLIGIBLE_CLICK_AND_COLLECT = "isElligibleClickAndCollect"
            const val COMPLEMENT_PRODUCT_ID = "complementProductId"
            const val PRODUCT_ID = "productId"
            const val SELLER_LOGIN = "sellerLogin"
            const val SELLER_ID = "sellerId"
            const val REFERENCE_PRICE = "referencePrice"
            const val SALE_PRICE = "salePrice"
            const val PRODUCT_SCOPE = "productScope"
            const val PRODUCT_TOPIC = "productTopic"
            /**
             * The category1 to category3 key texts recur in ClickAndCollect, Gallery,
             * ProductDetails, Refurbished and Warranty. Putting the same key twice into one Bundle
             * keeps only the last value.
             */
            const val PRODUCT_CATEGORY_1 = "category1"
            const val PRODUCT_CATEGORY_2 = "category2"
            const val PRODUCT_CATEGORY_3 = "category3"
            const val PICKUP_CITY = "pickupCity"
            const val PICKUP_ZIP = "pickupZip"
            const val IS_PICKUP_ALLOWED = "isPickupAllowed"
            const val IS_PRE_ORDER = "isPreOrder"
        }

        object EventParamValue {
            const val SWIPE = "swipe"
            /**
             * A key in screenNamesByFragment for AdvertPagerFragment, with no login condition.
             */
            const val ADVERT = "advert"
        }
    }

    /**
     * Only its two EventParamValue entries are table keys: CREATION for AlertCreationFragment and
     * MODIFICATION for AlertModificationFragment.
     */
    object Alert {
        object Event {
            const val MAIL_ON = "mailOn"
            const val MAIL_OFF = "mailOff"
            const val PUSH_ON = "pushOn"
            const val PUSH_OFF = "pushOff"
            const val SAVE = "enregistrer"
            /**
             * Same text as ProductDetails.Event.UPDATE_ALERT.
             */
            const val SAVE_UPDATE = "modificationAlerte"
            const val LOWER_PRICE = "prixInferieur"
            const val NEW_ADVERT = "nouvelleAnnonce"
            /**
             * Same text as AlertList.Event.REMOVE, so removals from both places share one event
             * name.
             */
            const val REMOVE = "suppressionAlertePrix"
        }

        object EventParamValue {
            const val CREATION = "alertes-creation"
            const val MODIFICATION = "alertes-modification"
        }
    }

    object AlertList {
        object Event {
            /**
             * Its text equals EventParamValue.TOUCH, the value getTouchBundle stores.
             */
            const val PRODUCT = "touch"
            const val REMOVE = "suppressionAlertePrix"
            const val UPDATE = "modificationAlertePrix"
            /**
             * Same text as Memo.Event.LOGIN.
             */
            const val LOGIN = "connexion"
        }

        /**
         * ALERTS (needs a light token) and ALERTS_NOT_LOGGED (needs none) both point to
         * AlertListFragment. ALERTS_EMPTY is not in the table, so isFragmentScreenName returns
         * false for it.
         */
        object EventParamValue {
            const val ALERTS = "alertes"
            const val ALERTS_EMPTY = "alertes-vide"
            const val ALERTS_NOT_LOGGED = "alertes-non-connecte"
        }
    }

    object BottomBar {
        object Event {
            /**
             * Same text as Home.EventParamValue.HOME, which is a table key for HomeFragment.
             */
            const val HOMEPAGE = "homepage"
            /**
             * Same text as Cart.EventParamValue.CART.
             */
            const val CART = "panier"
            const val ACCOUNT = "compte"
            const val SELL = "vendre"
            const val CLUB_R = "clubr"
        }

        object EventParamValue {
            const val BAR = "tab-bar"
        }
    }

    /**
     * Its EventParam object has two keys and no event names. The only value, CART, matches
     * BottomBar.Event.CART.
     */
    object Cart {
        object EventParam {
            const val CART_PICKUP = "magasin"
            const val CART_SHIPPING = "livraison"
        }

        object EventParamValue {
            const val CART = "panier"
        }
    }

    /**
     * Only EventParamValue.CATEGORY is a table key, pointing to CategoryHomeFragment.
     */
    object CategoryHome {
        object Event {
            const val TAP_CATEGORY = "tapCategorie"
        }

        object EventParam {
            const val CATEGORY = "categorie"
            /**
             * Same text as SearchResult.EventParam.CATEGORY_1. CATEGORY_2 and CATEGORY_3 use the
             * plain category2 and category3 texts found elsewhere.
             */
            const val CATEGORY_1 = "selectedCategory"
            const val CATEGORY_2 = "category2"
            const val CATEGORY_3 = "category3"
            const val SELECTED_CATEGORY = "category"
        }

        object EventParamValue {
            const val CATEGORY = "univers"
            /**
             * Same text as Filters.EventParamValue.CATEGORY. Passing this constant to
             * isFragmentScreenName therefore finds the FilterValuesFragment entry, not a
             * CategoryHome fragment.
             */
            const val CATEGORY_LIST = "liste-categories"
            const val SEARCH = "categorie-rechercher"
        }
    }

    /**
     * Checkout's TRACKER_ORDER_ID and TRACKER_ORDER_PRICE have the same texts as Payment.Event's
     * two constants. Here they are keys; there they sit in an Event object.
     */
    object Checkout {
        object EventParam {
            const val TRACKER_ORDER_ID = "trackerOrderId"
            const val TRACKER_ORDER_PRICE = "trackerOrderPrice"
            const val TRACKER_PURCHASE_COMMISSION = "trackerPurchaseCommission"
            const val TRACKER_PRODUCT_IDS = "trackerProductIds"
            const val TRACKER_PRODUCT_PRICES = "trackerProductPrices"
            const val TRACKER_PRODUCT_TYPES = "trackerProductTypes"
            const val TRACKER_PRODUCT_IDS_AND_PRICES = "trackerProductIdsAndPrices"
            const val TRACKER_PURCHASE_ZIP = "trackerPurchaseZip"
            const val CURRENCY = "checkoutCurrency"
            const val CHECKOUT_PRICE_IDS = "priceIds"
            /**
             * Same text as ProductDetails.EventParam.ITEM_IDS, SearchResult.EventParam.PRODUCT_IDS
             * and Warranty.EventParam.VISITED_PRODUCT.
             */
            const val CHECKOUT_ITEM_IDS = "itemIds"
        }

        object EventParamValue {
            /**
             * Same text as Payment.EventParamValue.PAYMENT_SUCCESS. CHECKOUT_SUCCESS_FIRST_TIME
             * likewise equals PAYMENT_SUCCESS_FIRST_TIME.
             */
            const val CHECKOUT_SUCCESS = "paiementOK"
            const val CHECKOUT_SUCCESS_FIRST_TIME = "paiementOKPremierAchat"
            const val ADDRESS = "adresse"
            /**
             * A three-letter ISO 4217 currency code, held as a plain string value.
             */
            const val CURRENCY_DEFAULT_VALUE = "USD"
        }
    }

    /**
     * SEARCH and RESULT in its EventParamValue object are table keys for the address and map
     * fragments. STORE_DETAILS is not, so it yields false.
     */
    object ClickAndCollect {
        object Event {
            const val SUGGEST = "suggestAddress"
            /**
             * Same text as SearchBar.Event.AROUND_ME. HISTORY below also matches
             * SearchBar.Event.HISTORY.
             */
            const val GEOLOC = "geoloc"
            const val HISTORY = "historique"
            const val SELECT_STORE = "selectionMagasin"
        }

        object EventParam {
            const val PRODUCT_ID = "productId"
            const val PRODUCT_CATEGORY_1 = "category1"
            const val PRODUCT_CATEGORY_2 = "category2"
            const val PRODUCT_CATEGORY_3 = "category3"
        }

        object EventParamValue {
            const val SEARCH = "click-and-collect-recherche"
            const val RESULT = "click-and-collect-result"
            const val STORE_DETAILS = "click-and-collect-detail-magasin"
        }
    }

    /**
     * ADVANTAGES, CLUB and CLUB_DETAILS in its EventParamValue object are table keys, none with a
     * login condition. The other values there are not.
     */
    object Club {
        object Event {
            /**
             * 40 characters long, the most Firebase Analytics accepts for an event name, so any
             * longer text here would exceed that limit.
             */
            const val REGISTERED = "rejoindrePriceclubOnboardingConfirmation"
            const val JOIN_PRESENTATION = "inscriptionClubR"
            const val JOIN = "rejoindrePriceclubOnboarding"
            const val LATER = "plusTardOnboarding"
            /**
             * Same text as MyAccount.Event.CREW.
             */
            const val CREW = "crew"
            const val CAMPAIGN = "campaign"
            /**
             * Same text as EventParamValue.ADVANTAGES below, which is the table key for
             * AdvantagesDetailsFragment.
             */
            const val ADVANTAGES_DETAILS = "clubRakutenAvantages"
            const val RANK = "clubRakutenAvantage"
            const val POINTS_AVAILABLE = "rspADepenser"
            const val POINTS_HISTORY = "rspHistorique"
            const val POINTS_PENDING = "rspEnAttente"
            const val POINTS_EXPIRATION = "rspExpireBientot"
            const val CLUBR_GIFTCARDS = "clubRGiftCards"
            const val MORE = "enSavoirPlus"

        }

        object EventParam {
            const val USER_SUPER_POINTS = "pointsCumules"
            const val USER_EXPIRED_SUPER_POINTS = "pointsExpires"
            const val CAMPAIGN_NAME = "nom"
            const val CAMPAIGN_START_DATE = "dateDebutValidite"
            const val CAMPAIGN_END_DATE = "dateFinValidite"
            const val RANK_CURRENT = "statut"
            const val RANK_NAME = "rang"
            const val NEXT_CURRENT = "prochainStatut"
        }

        object EventParamValue {
            const val ONBOARDING = "club-rakuten-on-boarding"
            const val NOT_CONNECTED = "clubRakuten_non_connecte"
            const val ADVANTAGES = "clubRakutenAvantages"
            /**
             * Same text as MyAccount.Event.CLUB, so that constant also resolves to the
             * ClubFragment entry.
             */
            const val CLUB = "clubRakuten"
            const val CLUB_DETAILS = "clubRakutenDetails"
            const val PRESENTATION = "popin-clubr"
            const val DISPLAY_ERROR = "clubRakuten_error"
            const val PRO = "clubRakuten_pro"
            const val MODALE_REWARD_GIFT_CARD = "modale-carte-cadeau"
            const val MODALE_REWARD_PURCHASE = "modale-acheter-sur-rakuten"
        }
    }

    /**
     * None of its values are table keys, so isFragmentScreenName returns false for every one of
     * them.
     */
    object ClubRPay {
        object Event {
            const val DISPLAY_CLUBRPAY_BUTTON = "clubrpay_toolbar"
            const val HIDE_CLUBRPAY_BUTTON = "clubrpay_service_unavailable"
            const val ONBOARDING = "clubrpay_onboarding"
            const val HELP = "clubrpay_explanation"
            const val SELECT_CARD = "select_card"
            const val ADD_NEW_CARD = "add_new_card"
            const val AUTHENTIFICATION_BANK = "authentification_bank"
            const val AUTHENTIFICATION_BANK_SUCCESS = "authentification_bank_success"
            const val AUTHENTIFICATION_BANK_ERROR = "authentification_bank_error"
            const val AUTHENTIFICATION_BANK_DISMISSED = "authentification_bank_dismissed"
            const val AMOUNT = "purchase_amount"
            const val AMOUNT_ERROR = "purchase_amount_error"
            const val VALIDATION = "amount_confirmation"
            const val CONFIRMATION = "clubrpay_success"
            const val CARD_SHORTCUTS_DISPLAYED = "card_shortcuts"
            const val CARD_SHORTCUTS_USED = "shortcuts_used"
            const val VIRTUAL_CARD_VIEW_DELETE = "card_deleted"
            const val VIRTUAL_CARD_VIEW = "info_virtual_card"
            const val MODALE_OPEN = "clubrpay_open"
            const val MODALE_REOPEN = "clubrpay_reopen"
            const val MODALE_CLOSE = "clubrpay_modal_close"
            const val TOOLTIP = "clubrpay_tooltip"
            const val PAYMENT_PENDING = "clubrpay_pending"
            const val PAYMENT_FAILURE = "clubrpay_failed"
            const val CREW_CONFIRMATION = "remboursement_active_bis"
            const val WEBVIEW_ERROR = "clubrpay_webview_error"
            const val PARTNER_ERROR = "partner_error"
        }

        object EventParam {
            const val AMOUNT = "amount"
            const val MEMBER_STATUS = "memberStatus"
            const val BOOST_ENABLED = "boostEnabled"
            const val URL = "url"
            const val PRODUCT_ID = "productId"
            const val PARTNER_NAME = "partnerName"
            const val ERROR_NAME = "errorName"
            const val SHORT_URL = "shortUrl"
            const val SCHEME_CARD = "schemeCard"

        }

        object EventParamValue {
            const val CLUB_R_PAY = "clubr_pay"
            /**
             * Contains spaces. That is allowed for a string stored as a Bundle value.
             */
            const val AB_TEST_NAME = "ABTest ClubRPay Tooltip"
        }
    }

    /**
     * None of its screen values are table keys. FUNNEL_TYPE_* are plain string values, distinct
     * from the FUNNEL_TYPE key.
     */
    object CompleteSelling {
        object Event {
            const val PRODUCT_NOT_FOUND = "produitIntrouvable"
            const val CHANGE_CATEGORY = "changementCategorie"
        }

        object EventParamValue {
            const val STEP_TITLE = "forumulaire-step-un"
            const val STEP_DELIVERY = "formulaire-step-sept"
            const val STEP_DESCRIPTION = "formulaire-step-cinq"
            const val STEP_PRICE_QUALITY = "formulaire-step-six"
            const val STEP_PUSH_PRODUCTS = "formulaire-step-deux-push-produit"
            const val STEP_PUSH_PRODUCTS_NOT_FOUND = "formulaire-step-deux-click-introuvable"
            const val STEP_CATEGORIES = "formulaire-step-deux-categorie"
            const val STEP_CATEGORIES_CHANGE = "forumulaire-step-deux-changement"
            const val STEP_QUALITY = "formulaire-step-trois"
            const val STEP_PHOTOS = "formulaire-step-quatre"
            const val STEP_CONFIRMATION = "formulaire-succes"
            const val FUNNEL_TYPE_PUSH_PRODUCTS = "push_produit"
            const val FUNNEL_TYPE_PRODUCT_DETAILS = "fiche_produit"
            const val FUNNEL_TYPE_CLASSIC = "classique"
        }

        object EventParam {
            const val ADVERT_CATEGORY = "productCategory"
            const val ADVERT_SUB_CATEGORY = "productSubCategory"
            const val ADVERT_QUALITY = "productState"
            const val ADVERT_TITLE = "advertTitle"
            const val ADVERT_DESCRIPTION = "description_produit"
            const val ADVERT_PHOTO_COUNT = "photoCount"
            const val FUNNEL_TYPE = "nseFunnelType"
            const val SUGGESTED_TYPE = "suggestedType"
            const val MODIFIED_TYPE = "modifiedType"
            const val PRODUCT_ID = "productId"
            /**
             * Same text as ProductDetails.EventParam.TYPE.
             */
            const val PRODUCT_TYPE = "productType"
            const val IS_NEW_SELLER = "isNewSeller"
            const val ADVERT_ID = "advertId"
        }
    }

    object Crew {
        object Event {
            /**
             * Same text as Ebook.Event.ACCESS_KOBO_SITE, so both objects produce one event name.
             */
            const val ACCESS_CREW_SITE = "profiterOffre"
            const val CONDITIONS_CREW_SITE = "accesSitePartenaire"
        }

        object EventParamValue {
            const val KNOW_MORE = "fonctionnement-crew"
            const val CONDITIONS = "informations-partenaire-crew"
            const val PARTNER_WEBSITE = "site-partenaire"
        }
    }

    /**
     * Holds plain strings only. None of its values are table keys.
     */
    object Didomi {
        object Event {
            const val ACCEPT_ALL = "toutAccepter"
            const val DECLINE_ALL = "toutRefuser"
            const val VALIDATION_VENDOR = "validationVendeurs"
            const val VALIDATE_CATEGORY = "validationCategories"
            /**
             * Same text as Advert.Event.SELLER_SHOP and ProductDetails.Event.SELLER_LINK.
             */
            const val TAP_VENDOR = "vendeur"
            /**
             * Same text as Filters.Event.CATEGORY and SellingSearch.EventParamValue.CATEGORY.
             */
            const val TAP_CATEGORY = "categorie"
            const val VALIDATION = "validationConsentement"
            const val TAP_CONFIG = "configurer"
            const val REFUSE_CONSENT = "refusConsentement"
        }

        object EventParam {
            const val VENDOR_VALUE = "valeurVendeur"
            const val VENDOR_NAME = "nomVendeur"
            const val PURPOSE_VALUE = "valeurCategorie"
            const val PURPOSE_NAME = "nomCategorie"
            const val VALIDATION_BY_BUTTON = "consentement"
        }

        object EventParamValue {
            const val DIDOMI = "noticeConsentement"
            const val DIDOMI_VENDORS = "noticeConsentementDetails"
            /**
             * Same text as Onboarding.EventParamValue.ACCEPT. DECLINE below matches
             * Onboarding.EventParamValue.REFUSE.
             */
            const val ACCEPT = "accepter"
            const val DECLINE = "refuser"
            const val SNACKBAR = "snackbarRGPD"
        }
    }

    object Ebook {
        object Event {
            const val ACCESS_KOBO_SITE = "profiterOffre"
        }

        object EventParamValue {
            const val CONDITIONS = "informations-kobo"
        }
    }

    object Feedback {
        object Event {
            const val DISMISS = "dismissFormulaire"
            const val OPEN = "debutFormulaire"
            /**
             * Its text differs from the top-level Event.DISPLAY, so the two constants are separate
             * event names.
             */
            const val DISPLAY = "affichageFormulaire"
        }

        object EventParamValue {
            const val FORM = "formulaire"
        }
    }

    /**
     * FILTERS maps to FiltersFragment, and CATEGORY maps to FilterValuesFragment in the table.
     * SUB_CATEGORY and AB_TEST_FILTERS are not keys.
     */
    object Filters {
        object Event {
            const val CATEGORY_CHOICE = "choixCategorie"
            const val SUB_CATEGORY_CHOICE = "choixSouscategorie"
            const val LOCATION = "localisation"
            const val DISTANCE = "localisationDistance"
            const val ALL = "tout"
            const val USED = "occasion"
            const val REFURBISHED = "reconditionne"
            const val NEW = "neuf"
            const val CATEGORY = "categorie"
            const val CLEAR = "effacerTout"
            const val SEE_RESULTS = "voirResultats"
        }

        object EventParamValue {
            /**
             * Same text as SearchResult.Event.FILTER.
             */
            const val FILTERS = "filtres"
            const val CATEGORY = "liste-categories"
            const val AB_TEST_FILTERS = "ABTest Filter Button Android"
            /**
             * Same text as SellingSearch.EventParamValue.SUB_CATEGORY.
             */
            const val SUB_CATEGORY = "sous-categorie"
        }
    }

    object FinalizedSales {
        object EventParamValue {
            /**
             * Table key for FinalizedSalesFragment. Its text differs from
             * SalesManagement.Event.FINALIZED_SALES by one character, so those two constants do
             * not match each other.
             */
            const val FINALIZED_SALES = "ventes-finalisees"
        }
    }

    object Gallery {
        object Event {
            const val CROSS = "croix"
            const val MINIATURES = "miniatures"
        }

        object EventParam {
            const val PRODUCT_ID = "productId"
            const val PRODUCT_CATEGORY_1 = "category1"
            const val PRODUCT_CATEGORY_2 = "category2"
            const val PRODUCT_CATEGORY_3 = "category3"
            /**
             * Same key text as ProductDetails.EventParam.PRODUCT_TYPE_CODE.
             */
            const val PRODUCT_TYPE_CODE = "prdTypeCode"
        }

        object EventParamValue {
            const val GALLERY = "gallery"
        }
    }

    object Help {
        object EventParamValue {
            /**
             * Same text as MyAccount.Event.HELP and Wallet.Event.HELP. It differs from
             * Wallet.EventParamValue.HELP.
             */
            const val HELP = "aide"
        }
    }

    object Home {
        object Event {
            const val MORE = "more"
            /**
             * Same text as ProductDetails.Event.RECOMMENDATION_LINK.
             */
            const val RECOMMENDATIONS = "recos"
            const val PROMO = "promo"
            const val SPONSOR = "sponsorized"
            const val BANNER_LARGE = "bannerlarge"
            const val BANNER_MEDIUM = "bannermedium"
            const val BANNER_SMALL = "bannersmall"
            const val BANNER_RAKUTEN = "bannerrakuten"
            const val BANNER_RAKUTEN_LINK = "bannerrakutenlink"
            const val PRODUCTS_HISTORY = "tapProduitsConsultes"
        }

        object EventParam {
            const val SELLER_LOGIN = "sellerLogin"
            const val PRODUCT_ID = "productId"
            const val ADVERT_ID = "advertId"
            const val CLICKED_ITEM = "clickedItem"
            const val FOLD = "fold"
            const val USED_ITEM_IDS = "usedItemIds"
            const val CAROUSEL_IDS = "carouselIds"
            const val CAROUSEL_TYPE = "carouselType"
            const val URL = "url"
            const val PID = "pid"
            const val TRACKING_HASH = "trackingHash"
            const val TRACKING_HASH_IDS = "trackingHashIds"
            const val PLACEMENT_NAME = "placementName"
        }

        object EventParamValue {
            /**
             * Table key for HomeFragment. SEARCH and the other values in this object are not keys.
             */
            const val HOME = "homepage"
            const val SEARCH = "homepage-rechercher"
            const val CAROUSEL_TYPE_RECO = "reco"
            const val CAROUSEL_TYPE_HISTORY = "consultes"
            const val AB_TEST_HISTORY = "homepage1"
        }
    }

    object Inventory {
        object Event {
            const val MODIFY = "modifierAnnonce"
            const val ALIGN = "aligner-prix"
            const val PRODUCT = "voirLeProduit"
            const val REMOVE = "supprimer"
        }

        object EventParamValue {
            /**
             * Table key for InventoryFragment. Its text differs from MyAccount.Event.INVENTORY, so
             * that constant does not resolve here.
             */
            const val INVENTORY = "annonces-publiees"
        }
    }

    object LegalNotice {
        object Event {
            const val CONDITIONS = "cg"
            const val PRIVATE_LIFE = "vpCookies"
            const val SERVICE = "fonctionnementService"
        }

        object EventParamValue {
            /**
             * Table key for LegalNoticesFragment. It differs from MyAccount.Event.LEGAL_NOTICE.
             */
            const val LEGAL_NOTICE = "mentions-legales"
        }
    }

    object Login {
        object Event {
            const val CREATE_ACCOUNT = "inscription"
            /**
             * Same text as SellingHome.EventParam.IS_LOGGED_IN, although that one is a key.
             */
            const val REGISTERED = "connecte"
            const val IS_LOGGED_IN = "estConnecte"
            const val REGISTERED_LOGGED_IN = "inscriptionConnecte"
            const val FORGOTTEN_PASSWORD = "mdpOublie"
            const val DO_LOGIN = "seConnecter"
        }

        object EventParam {
            const val DEVICE_ID = "deviceId"
            const val USER_IP = "userIp"
            const val USER_ID = "userId"
            const val EMAIL_HASH = "emailHash"
            const val USER_AGENT = "userAgent"
        }

        object EventParamValue {
            /**
             * Table key for LoginFragment with no login condition. LOGIN_KO is not a key and
             * yields false.
             */
            const val LOGIN = "login"
            const val LOGIN_KO = "loginko"
            /**
             * Table key for FormSingleEmailFragment. CREATE_ACCOUNT_KO is not a key.
             */
            const val CREATE_ACCOUNT = "creation-compte"
            const val CREATE_ACCOUNT_KO = "creation-compteko"
        }
    }

    object Memo {
        object Event {
            const val LOGIN = "connexion"
            const val DELETE_HEART = "supprimercoeur"
            const val DELETE_LONG = "supprimerlongpress"
            const val FILTER = "categories"
        }

        object EventParamValue {
            /**
             * Table key for MemoFragment that needs a light token. Its text also equals
             * MyAccount.Event.FAVORITES.
             */
            const val MEMO = "favoris"
            /**
             * Same fragment as MEMO but requires no light token, so for a given state only one of
             * the two matches.
             */
            const val MEMO_NOT_CONNECTED = "favoris-non-connecte"
            /**
             * Not a table key, so it yields false with any fragment name.
             */
            const val MEMO_EMPTY = "favoris-vide"
        }
    }

    object Messaging {
        object Event {
            const val MESSAGES = "accesMessages"
            const val CONTACT_SELLER = "contacterVendeur"
        }

        object EventParam {
            /**
             * Key text category1, shared with the PRODUCT_CATEGORY_1 keys of other objects.
             * PRODUCT_SUB_CATEGORY likewise reuses category2.
             */
            const val PRODUCT_CATEGORY = "category1"
            const val PRODUCT_SUB_CATEGORY = "category2"
            /**
             * Same key text as OnGoingSales.EventParam.SELLER_TYPE and
             * SalesManagement.EventParam.SELLER_TYPE.
             */
            const val SELLER_TYPE = "sellerType"
            const val ADVERT_ID = "advertId"
            const val NEGOTIATION_ID = "negociationId"
            const val CONVERSATION_ID = "conversationId"
            const val DISPLAY_ERROR = "errorDisplay"
            const val RECEIVER_PROFILE = "recipientProfile"
            const val PROFIL = "profil"
            const val PRODUCT_ID = "productId"
        }

        object EventParamValue {
            /**
             * CONVERSATION, CONVERSATION_NEW, CONVERSATION_SEND and CONVERSATION_CART all point to
             * ChannelMessageFragment. Any of them matches that fragment's name.
             */
            const val CONVERSATION = "compte-conversation"
            const val CONVERSATION_NEW = "compte-conversation-nouveau"
            const val CONVERSATION_SEND = "compte-conversation-envoyer"
            /**
             * Same text as CONVERSATION_CART, so a string compare cannot tell these two apart.
             */
            const val NEGOTIATION_ADD_TO_CART = "compte-conversation-panier"
            const val NEGOTIATION_MODAL = "compte-conversation-negociation-modale"
            const val NEGOTIATION_SENT = "compte-conversation-negociation-envoyee"
            const val CONVERSATION_CART = "compte-conversation-panier"
            /**
             * Table key for ChannelsFragment. EMPTY_CHANNEL_LIST is not a key and yields false.
             */
            const val CHANNEL_LIST = "compte-liste-channels"
            const val EMPTY_CHANNEL_LIST = "compte-liste-channels-vide"
            /**
             * Table key for ChannelDetailsFragment.
             */
            const val CONVERSATION_USER_INFOS = "compte-conversation-infos"
            /**
             * A String, not a Boolean. Stored with putString it stays text in the Bundle and is
             * not read back by getBoolean.
             */
            const val DISPLAY_ERROR_VALUE = "true"
            const val SELLER_TYPE_PRO = "pro"
            const val SELLER_TYPE_PART = "part"
            const val RECEIVER_PROFILE_BUYER = "acheteur"
            const val RECEIVER_PROFILE_SELLER = "vendeur"
        }
    }

    /**
     * Several of its event names have the same text as screen values elsewhere, such as CLUB,
     * FAVORITES, SETTINGS and SPONSORING, so those constants also hit the table or other objects
     * by text.
     */
    object MyAccount {
        object Event {
            /**
             * Same text as Purchase.Event.DETAILS.
             */
            const val PURCHASES = "achat"
            const val WALLET = "porteMonnaie"
            const val INVENTORY = "annoncesPubliees"
            const val SALES_CREATE = "mettreEnVente"
            const val SALES_TO_CONFIRM = "ventesAconfirmer"
            const val SALES_IN_PROGRESS = "ventesEnCours"
            const val SALES_FINALIZED = "ventesFinalisees"
            const val FAVORITES = "favoris"
            const val CREW = "crew"
            const val CLUB = "clubRakuten"
            const val SPONSORING = "parrainage"
            const val SELLER_PREFS = "preferencesVendeur"
            const val HOLIDAYS_MANAGE = "gestionVacances"
            const val HOLIDAYS_OUT = "sortirDeVacances"
            const val HOLIDAYS_OUT_FORCED = "sortirDeVacancesForcees"
            const val SETTINGS = "reglages"
            const val LEGAL_NOTICE = "mentionsLegales"
            const val HUB_GIFTCARDS = "hubGiftCards"
            const val HELP = "aide"
            const val LOGOUT = "deconnexion"
        }

        object EventParamValue {
            /**
             * DISCONNECTED and CONNECTED both point to MyAccountFragment, needing no light token
             * and a light token in turn.
             */
            const val DISCONNECTED = "mon-compte-deconnecte"
            const val CONNECTED = "mon-compte-connecte"
        }
    }

    object NewSales {
        object EventParamValue {
            /**
             * Table key for SalesDetailsConfirmationFragment. The other three values here are not
             * keys.
             */
            const val NEW_SALES = "vente_item_confirmation"
            const val CONTACT = "vente_item_message"
            const val ADVERT = "vente_item_description"
            const val HOW_TO_PROCEED = "vente_item_instruction"
        }
    }

    object OnGoingSales {
        object Event {
            const val SHIPPING = "bordereau"
            const val CANCEL = "annulerLaVente"
            const val CONTACT_BUYER = "vente_en_cours_contacter_acheteur"
            const val DOWNLOAD_SHIPPING_SHEET = "vente_en_cours_bordereau_envoi"
            const val TAP_SHIPPING_DETAILS = "vente_en_cours_details_livraison"
            const val TAP_ON_PROCEED = "vente_en_cours_item_instruction"
            const val LOCATE_DROP_OFF = "vente_en_cours_localiser_point_depot"
            const val VALIDATE_PICKUP = "vente_en_cours_validation_code_remise"
            const val TAP_ON_PROCEED_CLAIM = "tapCommentProcederClaim"
        }

        object EventParamValue {
            /**
             * Table key for OnGoingSalesFragment. Its text differs from
             * SalesManagement.Event.ONGOING_SALES, so that constant does not resolve here.
             */
            const val ON_GOING_SALES = "ventes-en-cours"
            const val ON_GOING_SALES_DETAILS = "vente_en_cours_details"
            const val ON_GOING_SALES_TRACKING = "vente_en_cours_suivi_colis"
        }

        object EventParam {
            const val SELLER_TYPE = "sellerType"
        }
    }

    object Onboarding {
        object Event {
            const val GLOBAL_ONBOARDING = "globalOnboarding"
        }

        object EventParamValue {
            const val CAROUSEL_STEP = "global-onboarding-step"
            const val PUSH_PERMISSION = "global-onboarding-push"
            /**
             * Ends with a hyphen, so any text appended to it follows that hyphen directly. PUSH
             * below ends the same way.
             */
            const val STEP = "step-"
            const val REFUSE = "refuser"
            const val ACCEPT = "accepter"
            const val IGNORE = "ignorer"
            const val DONT_ASK_ANYMORE = "ne-plus-demander"
            const val PUSH = "push-permission-"
        }

        object EventParam {
            const val USER_ACTION = "userAction"
            const val PAGE = "pageNumber"
        }
    }

    object Partners {
        object EventParamValue {
            const val CLUB = "clubreverywhere"
        }
    }

    object Payment {
        object Event {
            const val TRACKER_ORDER_ID = "trackerOrderId"
            const val TRACKER_ORDER_PRICE = "trackerOrderPrice"
        }

        object EventParamValue {
            const val PAYMENT = "paiement"
            /**
             * Same text as Checkout.EventParamValue.CHECKOUT_SUCCESS.
             */
            const val PAYMENT_SUCCESS = "paiementOK"
            const val PAYMENT_SUCCESS_FIRST_TIME = "paiementOKPremierAchat"
        }
    }

    /**
     * Neither of its values is a table key.
     */
    object PaymentMethods {
        object EventParamValue {
            const val LIST_CARDS = "liste-cartes-bancaires"
            const val DELETE_CARD = "suppression-carte-bancaire"
        }
    }

    object ProductDetails {
        object Event {
            const val KNOW_MORE_CREW = "fonctionnementCrew"
            const val CROSSED_PRICE_TOOLTIP = "affichagePopinPrix"
            const val COPY_RAKUPON = "copieRakupon"
            const val GALLERY_BUYBOX = "photosBb"
            const val GALLERY_LINK = "photos"
            const val ADD_TO_CART = "ajoutPanier"
            const val ADD_TO_CART_SUCCESS = "ajoutPanierOK"
            const val ADD_TO_CART_FAILURE = "ajoutPanierKO"
            const val ADD_TO_CREW = "acheterChezPartenaire"
            const val RECOMMENDATION_LINK = "recos"
            const val ADVERT_LINK = "annonce"
            const val CLICK_AND_COLLECT_LINK = "clickCollect"
            const val ESHOP_HEADER = "informationsVendeurFicheProduitEshop"
            const val ESHOP_MORE_OFFERS = "plusOffresRakuten"
            const val ESHOP_MORE_OFFERS_NEW = "plusOffresRakutenNeuf"
            const val ESHOP_MORE_OFFERS_USED = "plusOffresRakutenOccasion"
            const val ESHOP_MORE_OFFERS_REFURBISHED = "plusOffresRakutenReconditionne"
            const val SELLER_LINK = "vendeur"
            const val ADVERTS_ALL = "tabTout"
            const val ADVERTS_NEW = "tabNeuf"
            const val ADVERTS_USED = "tabOccasion"
            const val ADVERTS_REFURBISHED = "tabReconditionne"
            const val ADVERTS_MORE = "voirPlus"
            const val REVIEWS_LINK = "avisEtoiles"
            const val LEMAIRE = "loiLemaire"
            const val ADD_MEMO = "ajoutFavoris"
            const val REMOVE_MEMO = "suppressionFavoris"
            const val ADD_ALERT = "creationAlerte"
            const val UPDATE_ALERT = "modificationAlerte"
            const val SHARE = "partager"
            const val SELL_LINK = "vendezLeVotre"
            const val REMOVE_HISTORY_PRODUCT = "suppressionProduitsconsultes"
            const val META_VARIANT_SELECTED = "selectionProduit"
            const val COLOR = "couleur"
            const val SIZE = "taille"
        }

        object EventParamValue {
            /**
             * Table key for ProductDetailsFragment. PRODUCT_DETAILS_ESHOP and the other values in
             * this object are not.
             */
            const val PRODUCT_DETAILS = "fiche-produit"
            const val PRODUCT_DETAILS_ESHOP = "fiche-produit-eshop"
            const val PUBLIC_PRODUCT = "fp-public"
            const val PRIVATE_PRODUCT = "fp-prive"
            const val SEARCH = "fiche-produit-rechercher"
            /**
             * Starts with a slash, as do TYPE_OFFER and SearchResult's NAVIGATION_TYPE_* values.
             * The slash is part of the stored text.
             */
            const val TYPE_MFP = "/mfp"
            const val TYPE_OFFER = "/offerbuy"
            const val AB_TEST_MARKET_PLACE = "ab_test_marketplace_euros"
            const val MORE_OFFERS = "plus-offres"
            const val FIRST_META_VARIANT = "mfp-card-version"
            const val SECOND_META_VARIANT = "mfp-card-autre-version"

        }

        object EventParam {
            const val TYPE = "productType"
            const val BUY_BOX = "buyBox"
            const val BUY_BOX_TYPE = "buyBoxType"
            const val BUY_BOX_SELLER_TYPE = "buyBoxSellerType"
            const val ADVERT_ID = "advertId"
            const val PRODUCT_ID = "productId"
            const val URL = "productUrl"
            const val IS_ESHOP = "isEshop"
            const val IS_MFP = "isMfp"
            const val IS_MEMO = "isMemo"
            const val BEST_PRICE = "bestPrice"
            const val BEST_PRICE_NEW = "newBestPrice"
            const val BEST_PRICE_USED = "usedBestPrice"
            const val ADVERTS_COUNT = "advertsCount"
            const val ADVERTS_NEW_COUNT = "advertsNewCount"
            const val ADVERTS_USED_COUNT = "advertsUsedCount"
            const val REVIEWS_AVERAGE = "reviewsAverageNote"
            const val REVIEWS_COUNT = "nbReviews"
            const val CONTAINS_REFURBISHED = "contient_reconditionne"
            const val CONTAINS_REFURBISHED_WARRANTY = "contient_reconditionne_garanti"
            const val CLICKED_ITEM = "clickedItem"
            const val USED_ITEM_IDS = "usedItemIds"
            const val CAROUSEL_IDS = "carouselIds"
            const val HEADLINE = "headline"
            const val PLACEMENT_NAME = "placementName"
            const val PID = "pid"
            const val TRACKING_HASH_IDS = "trackingHashIds"
            const val PRODUCT_TYPE_CODE = "prdTypeCode"
            const val PRODUCT_CATEGORIES = "categories"
            const val PRODUCT_CATEGORIES_PIPES = "categoriesPipes"
            const val PRODUCT_CATEGORY_1 = "category1"
            const val PRODUCT_CATEGORY_2 = "category2"
            const val PRODUCT_CATEGORY_3 = "category3"
            const val ITEM_IDS = "itemIds"
            /**
             * Same key text as Refurbished.EventParam.PRODUCT_ASPECT and
             * Warranty.EventParam.PRODUCT_ASPECT.
             */
            const val PRODUCT_ASPECT = "aspect_produit"
            const val PRODUCT_SCOPE = "productScope"
            const val RECO_ID = "recoProductId"
            const val BUYBOX_ADVERT_ID = "buyboxAdvertId"
            const val BUYBOX_PRICE = "buyboxPrice"
            const val BUYBOX_IS_BEST_PRICE = "buyboxIsBestPrice"
            const val BUYBOX_ASPECT = "buybox_aspect"
            const val BUYBOX_STATE = "buyboxState"
            /**
             * Same key text as Selling.EventParam.STATE and Warranty.EventParam.PRODUCT_STATE.
             */
            const val PRODUCT_STATE = "etatProduit"
        }

    }

    /**
     * PURCHASE and PURCHASE_DETAILS are table keys for PurchaseFragment and
     * PurchaseDetailsFragment.
     */
    object Purchase {
        object Event {
            const val DETAILS = "achat"
        }

        object EventParamValue {
            const val PURCHASE = "mes-achats"
            const val PURCHASE_DETAILS = "mes-achats-detail"
        }
    }

    /**
     * Holds only an EventParam object, so every constant here sits there, including the MODAL_*
     * strings.
     */
    object Refurbished {
        object EventParam {
            const val PRODUCT_ID = "productId"
            const val PRODUCT_CATEGORY_1 = "category1"
            const val PRODUCT_CATEGORY_2 = "category2"
            const val PRODUCT_CATEGORY_3 = "category3"
            const val PRODUCT_ASPECT = "aspect_produit"
            const val MODAL_QUALITY_SELECTION = "modale-selecteur-aspect"
            const val MODAL_QUALITY_DETAILS = "modale-information-aspect"
            const val MODAL_REFURBISHED_DETAILS = "modale-information-reconditionne"
            const val MODAL_BENEFITS = "modale-avantage-programme"
            const val MODAL_REFURBISHED_WARRANTY = "modale-reassurance-garantie"

        }
    }

    object SAV {
        object Event {
            const val SAVE = "enregistrerCetteAdresse"
            const val BACK = "retourSansEnregistrer"
        }

        object EventParamValue {
            /**
             * Table key for FormSAVFragment. SAV_KO, CIVILITY and COUNTRY are not keys.
             */
            const val SAV = "formulaire-adresse-vendeur"
            const val SAV_KO = "formulaire-adresse-vendeur-ko"
            const val CIVILITY = "formulaire-adresse-vendeur-civilite"
            const val COUNTRY = "formulaire-adresse-vendeur-liste-pays"
        }
    }

    /**
     * None of its event names match the FinalizedSales or OnGoingSales table keys by text, so they
     * do not resolve to those fragments.
     */
    object SalesManagement {
        object Event {
            const val ADVERTS = "mes-annonces"
            const val FINALIZED_SALES = "vente-finalisees"
            const val ONGOING_SALES = "vente-en-cours"
            const val ONGOING_SALES_FILTER_ALL = "vente-filtre-toutes"
            const val ONGOING_SALES_FILTER_CONFIRM = "vente-filtre-a-confirmer"
            const val ONGOING_SALES_FILTER_CLAIM = "ventes-filtre-reclamations"
            const val ONGOING_SALES_FILTER_ON_GOING = "ventes-filtre-en-cours"

        }

        object EventParam {
            const val SELLER_TYPE = "sellerType"
        }
    }

    object SearchBar {
        object Event {
            /**
             * Same text as ClickAndCollect.Event.GEOLOC.
             */
            const val AROUND_ME = "geoloc"
            const val SCAN = "scanner"
            const val SEARCH = "rechercher"
            const val HISTORY = "historique"
            const val AUTOCOMPLETE = "suggestion"
            const val OPEN_ECOMMERCE_SUGGESTION = "sitePartenaireSuggestion"
            const val SUPER_PRO_SUGGESTION = "superProSuggestion"

        }

        object EventParam {
            const val INDEX = "index"
        }

        object EventParamValue {
            const val MENU = "liste-de-categories"
            /**
             * Same text as SearchBar.Event.SEARCH, one as a value and one as an event name.
             */
            const val SEARCH = "rechercher"
        }
    }

    object SearchResult {
        object Event {
            const val PARTNER = "partner"
            const val SHOP = "shop"
            const val SUPER_SHOP = "supershop"
            const val PRODUCT = "produit"
            const val ADD_MEMO = "ajoutFavoris"
            const val REMOVE_MEMO = "suppressionFavoris"
            const val FILTER = "filtres"
            const val SORT = "tris"
            const val SELLER_DETAILS = "detailVendeur"
            /**
             * Same text as the top-level Event.DISPLAY_KO.
             */
            const val DISPLAY_KO = "affichageKO"
            const val LEMAIRE = "loiLemaire"
            const val RAD = "topOffre"
        }

        object EventParam {
            const val RESULT_COUNT = "hits"
            const val PAGE = "pageNumber"
            const val INDEX = "index"
            const val NAVIGATION_TYPE = "navigationType"
            const val SEARCH_TYPE = "searchType"
            const val UNIVERSE = "pgn"
            const val SELECTED_CATEGORIES = "selectedCategories"
            const val FILTERS = "selectedFilters"
            const val PRODUCT_ID = "productId"
            const val KEYWORD = "keyword"
            const val FIRST_PAGE_PRODUCT_IDS = "firstPageProductIds"
            const val PRODUCT_IDS = "itemIds"
            const val TOTAL_RESULT_COUNT = "totalResultProductsCount"
            const val SORT_TYPE_INDEX = "sortTypeIndex"
            /**
             * Same key text as CategoryHome.EventParam.CATEGORY_1.
             */
            const val CATEGORY_1 = "selectedCategory"
            const val CATEGORY_2 = "category2"
            const val CATEGORY_3 = "category3"
            const val RAT_TAG = "ratTag"
            const val HAS_HEADLINE_CAROUSEL = "hasHeadlineCarousel"
            const val INTERNAL_SEARCH_KEYWORD = "internalSearchKeyword"
            const val INTERNAL_SEARCH_PAGE_NUMBER = "internalSearchPageNumber"
            const val INTERNAL_SEARCH_POSITION = "internalSearchResultPosition"
        }

        object EventParamValue {
            /**
             * Table key for GlobalSearchFragment. SELLER_SEARCH below is the key for
             * SellerSearchFragment.
             */
            const val NAVIGATE = "navigation"
            const val SELLER_SEARCH = "boutique"
            const val SORT = "liste-des-tris"
            const val SEARCH_TYPE_NAVIGATION = "nav"
            const val SEARCH_TYPE_SEARCH = "search"
            const val SEARCH_TYPE_SEARCH_NAVIGATION = "searchnav"
            /**
             * Contains spaces, like the other A/B test name values. It is a value, not a key.
             */
            const val AB_TEST_NAME = "ABTest Search Visibility"
            const val AB_TEST_VALUE_NEW_SUPER_PRO = "new-super-pro"
            const val AB_TEST_VALUE_OLD_SUPER_PRO = "old-super-pro"
            const val AB_TEST_VALUE_NEW_PARTNER = "new-partner"
            const val AB_TEST_VALUE_OLD_PARTNER = "old-partner"
            const val AB_TEST_VALUE_NEW_SHOP = "new-shop"
            const val AB_TEST_VALUE_OLD_SHOP = "old-shop"
            const val SUGGESTED_KEYWORD = "suggestedKeyword"
            const val NAVIGATION_TYPE_KEYWORD = "/s"
            const val NAVIGATION_TYPE_NAV = "/nav"
        }
    }

    object SellerDetails {
        object Event {
            const val SORT = "tri"
            const val DESC_RATED = "mieuxNotes"
            const val ASC_RATED = "moinsBienNotes"
            const val DESC_DATE = "plusRecents"
            const val LEGAL_NOTICE = "informationsLegales"
        }

        object EventParamValue {
            /**
             * Table key for SellerDetailFragment.
             */
            const val DETAILS = "boutique-detail"
        }
    }

    /**
     * Both keys have the same texts as Advert.EventParam.PRODUCT_ID and
     * Advert.EventParam.SELLER_LOGIN.
     */
    object SellerSearch {
        object EventParam {
            const val PRODUCT_ID = "productId"
            const val SELLER_LOGIN = "sellerLogin"
        }
    }

    object Selling {
        object Event {
            const val FIELD = "touch"
            const val TAKE_PHOTO = "prendrePhoto"
            const val ADD_PHOTO = "photoExistante"
            const val DELETE_PHOTO = "supprimerPhotos"
            const val SUBMIT_SUCCESS = "soumissionOk"
            const val BACK_HOME = "retournerSurAccueil"
            const val SUBMIT = "mettreEnVente"
            /**
             * Same text as ShopOpening.Event.SELL.
             */
            const val SELL_ANOTHER = "vendreUnAutreProduit"
            const val CONDITIONS = "conditionsGenerales"
        }

        object EventParam {
            const val PRODUCT_CATEGORY = "categorieProduit"
            const val PRODUCT_SUB_CATEGORY = "sousCategorieProduit"
            const val PRODUCT_SUB_SUB_CATEGORY = "sousSousCategorieProduit"
            const val STATE = "etatProduit"
            const val DESCRIPTION = "descriptionProduit"
            const val PRICE = "prixProduit"
            const val ADVERT_ID = "advertId"
            const val PRODUCT_ID = "productId"
            const val PHOTO_COUNT = "nombreDePhoto"
        }

        object EventParamValue {
            const val COMMISSION = "formulaire-mise-en-vente-commission"
            const val GENERAL_TERMS = "formulaire-mise-en-vente-conditions-generales"
            /**
             * Table key for SellingFragment. The other form values here, including the
             * modification ones, are not keys.
             */
            const val COMPLETE_SELLING = "formulaire-mise-en-vente-complete"
            const val COMPLETE_SELLING_MODIFICATION = "formulaire-mise-en-vente-complete-modification"
            const val COMPLETE_SELLING_MODIFICATION_SUBMIT_OK = "formulaire-mise-en-vente-complete-modificationOK"
            const val COMPLETE_SELLING_SUBMIT_OK = "formulaire-mise-en-vente-complete-soumissionok"
            const val COMPLETE_SELLING_SUBMIT_KO = "formulaire-mise-en-vente-complete-soumissionko"
            const val COMPLETE_SELLING_ERROR = "formulaire-mise-en-vente-complete-erreur"
            const val FAST_SELLING = "formulaire-mise-en-vente-rapide"
            const val FAST_SELLING_MODIFICATION = "formulaire-mise-en-vente-rapide-modification"
            const val FAST_SELLING_MODIFICATION_SUBMIT_KO = "formulaire-mise-en-vente-rapide-modificationKO"
            const val FAST_SELLING_SUBMIT_KO = "formulaire-mise-en-vente-rapide-soumissionko"
            const val FAST_SELLING_ERROR = "formulaire-mise-en-vente-rapide-erreur"

        }
    }

    object SellingHome {
        object Event {
            const val BARCODE = "barecode"
            const val HELP = "detailsMiseEnVente"
            const val ONBOARDING = "accesOnboarding"
            const val ADVERTS = "resumeAnnonce"
            const val NEW_SALES = "resumeConfirmer"
            const val ON_GOING_SALES = "resumeEnCours"
            const val SEARCH = "recherche"

            const val EVENT_BANNER = "evenementBanniere"
            const val EVENT_LINK = "evenementLien"
            const val ACCESS_EVENT = "accesEvenement"
            const val CLOSE_EVENT = "sortieEvenement"
            const val EVENT_PUBLISH_ADVERT = "deposezVotreAnnonce"
        }

        object EventParam {
            const val MEMBER_STATUS = "memberStatus"
            const val INDEX = "index"
            const val IS_LOGGED_IN = "connecte"
        }

        object EventParamValue {
            /**
             * Table key for SellingHomeFragment. ONBOARDING below maps to
             * SellingOnBoardingFragment, while SELLING_HUB and EVENT are not keys.
             */
            const val HOME = "home-page-mise-en-vente"
            const val ONBOARDING = "onboarding-mise-en-vente"
            const val SELLING_HUB = "vendre-selling-hub"
            const val EVENT = "event-mise-en-vente"
        }
    }

    /**
     * None of its values are table keys. CATEGORY and SUB_CATEGORY match Filters and Didomi texts.
     */
    object SellingSearch {
        object EventParamValue {
            const val NO_SCAN_RESULT = "scan-mise-en-vente-aucun-resultat"
            const val CATEGORY = "categorie"
            const val SUB_CATEGORY = "sous-categorie"
        }
    }

    object Settings {
        object Event {
            const val WITHOUT_STOCK_DISABLED = "produitsAvecStock"
            const val WITHOUT_STOCK_ENABLED = "produitsSansStock"
            const val NOTIFICATIONS_BUY_SELL = "achatVente"
            const val NOTIFICATIONS_OFFERS = "promos"
            const val RATE = "notezApplication"
            const val CONTACT = "avis"
            /**
             * Same text as EventParam.MODIFIED_NOTIFICATIONS, one used as an event name and one as
             * a key.
             */
            const val UPDATED_NOTIFICATION = "notificationsModifiees"
            const val NOTIFICATIONS = "afficherNotifications"
        }

        object EventParam {
            const val STATE = "statut"
            const val MODIFIED_NOTIFICATIONS = "notificationsModifiees"
        }

        object EventParamValue {
            /**
             * Table key for SettingsFragment, with the same text as MyAccount.Event.SETTINGS.
             * NOTIFICATIONS below maps to SettingsNotificationsFragment.
             */
            const val SETTINGS = "reglages"
            const val NOTIFICATIONS = "gestionNotifications"
        }
    }

    /**
     * Four of its five values are table keys. COUNTRY_LIST is not, so it yields false.
     */
    object ShopOpening {
        object EventParamValue {
            const val EMAIL_VERIFICATION = "ouverture-boutique-verification-mail"
            const val EMAIL_MODIFICATION = "ouverture-boutique-modification-mail"
            const val SHOP_OPENING = "ouverture-boutique"
            const val OPENING_CONFIRMATION = "ouverture-boutique-confirmation"
            const val COUNTRY_LIST = "ouverture-boutique-liste-pays"
        }

        object Event {
            const val MODIFY_EMAIL = "changerEmail"
            const val CONFIRM_EMAIL = "confirmationEmail"
            const val CONFIRM_MODIFIED_EMAIL = "validerModificationEmail"
            const val SELL = "vendreUnAutreProduit"
            const val MY_ACCOUNT = "voirMonCompte"
        }
    }

    object Sponsoring {
        object EventParamValue {
            /**
             * Same text as MyAccount.Event.SPONSORING. It is not a table key.
             */
            const val SPONSORING = "parrainage"
        }
    }

    /**
     * Holds one value and one key and nothing that isFragmentScreenName knows.
     */
    object Strapi {
        object EventParamValue {
            const val STRAPI = "strapi-modale"
        }

        object EventParam {
            const val SLUG = "strapiSlug"
        }
    }

    object Tfa {
        object Event {
            const val CODE_RIGHT = "codeValide"
            const val CODE_WRONG = "codeFaux"
            const val PHONE_NUMBER_VALIDATED = "telValide"
            const val REQUEST_VALIDATED = "formValide"
            const val RESEND_CODE = "codeRenvoi"
        }

        object EventParamValue {
            /**
             * Table key for TfaRequestFragment. SETUP_PHONE maps to TfaSetupFragment, while the
             * confirmation and code values are not keys.
             */
            const val REQUEST_CODE = "tfa-wallet-request"
            const val REQUEST_CONFIRMATION = "tfa-iban-success"
            const val SETUP_CODE = "tfa-code"
            const val SETUP_CONFIRMATION = "tfa-confirmation-pmv"
            const val SETUP_PHONE = "tfa-telephone"
        }
    }

    /**
     * WALLET, CREATION, TRANSFER, TRANSFER_VALIDATION and TRANSFER_CONFIRMATION are table keys.
     * ONBOARDING, KYC_ONBOARDING, HELP, CREATION_KO and CREATION_CONFIRMATION are not.
     */
    object Wallet {
        object Event {
            const val HELP = "aide"
            const val CREATE_TRANSFER = "creerReversement"
            const val DELETE_TRANSFER = "supprimerReversement"
            const val EDIT_TRANSFER = "modifierReversement"
        }

        object EventParamValue {
            const val ONBOARDING = "onboarding_e-wallet"
            const val KYC_ONBOARDING = "onboarding_KYC"
            const val HELP = "pmv-aide"
            const val WALLET = "pmv"
            const val CREATION = "pmv-inscription"
            const val CREATION_KO = "pmv-inscriptionko"
            const val CREATION_CONFIRMATION = "confirmation-pmv"
            const val TRANSFER = "pmv-reversement"
            const val TRANSFER_VALIDATION = "pmv-reversement-validation"
            const val TRANSFER_CONFIRMATION = "pmv-reversement-success"
        }
    }

    object Warranty {
        object Event {
            const val ACCEPTED = "garantieAcceptee"
            const val REFUSED = "garantieRefusee"
            const val IGNORED = "garantieIgnoree"
            const val CROSS_SELL_CLICKED = "crossSellClicked"
            const val CROSS_SELL_ADDED_TO_CART = "crossSellAjoutPanierOK"
        }

        object EventParam {
            const val PRODUCT_ASPECT = "aspect_produit"
            const val PRODUCT_STATE = "etatProduit"
            const val PRODUCT_ID = "productId"
            /**
             * Key text itemIds, shared with ProductDetails.EventParam.ITEM_IDS and
             * SearchResult.EventParam.PRODUCT_IDS.
             */
            const val VISITED_PRODUCT = "itemIds"
            const val PRODUCT_CATEGORY_1 = "category1"
            const val PRODUCT_CATEGORY_2 = "category2"
            const val PRODUCT_CATEGORY_3 = "category3"
            const val PRODUCT_ID_CLICKED = "productIdClicked"
            const val CROSS_SELL_PRODUCT_ID = "crossSellProductId"
            const val CAROUSEL_IDS = "carouselIds"
            const val PLACEMENT_NAME = "placementName"
            const val TRACKING_HASH_IDS = "trackingHashIds"
            const val PID = "pid"
            const val CLICKED_ITEM = "clickedItem"
            const val USED_ITEM_IDS = "usedItemIds"

        }

        object EventParamValue {
            const val WARRANTY = "garantie-affichee"
        }
    }

    /**
     * Each of its three objects holds the same two texts, so the same string serves as event name,
     * key and value.
     */
    object Xtatc {
        object Event {
            const val XTATC = "xtatc"
            const val XTATI = "xtati"
        }

        object EventParam {
            const val XTATC = "xtatc"
            const val XTATI = "xtati"
            const val PRODUCT_ID = "productId"
        }

        object EventParamValue {
            const val XTATC = "xtatc"
            const val XTATI = "xtati"
        }
    }
}

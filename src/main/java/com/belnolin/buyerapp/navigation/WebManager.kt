/*
 * Turns incoming links (app-scheme links, web addresses, tel: links and encoded JavaScript popup
 * calls) into in-app navigation. openUrl drives the flow. It normalizes and preprocesses the link,
 * which records it in the NavigationManager history and sends any xtatc ads tag. It then
 * classifies the link with resolveUrlType and either calls a NavigationManager screen opener,
 * selects a bottom tab, or builds an Intent that is started only if some activity can handle it.
 * The returned UrlLaunchingInfo reports whether the link was handled here. The companion's tab
 * lookup table is shared across instances but filled by each instance's init block, so
 * getTabForUrl answers HOME_PAGE for every url until a WebManager has been constructed.
 */
package com.belnolin.buyerapp.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.model.UrlLaunchingInfo
import com.belnolin.buyerapp.feature.account.view.fragment.MyAccountFragment
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.club.view.activity.ClubOnboardingActivity
import com.belnolin.buyerapp.feature.partner.view.event.LoadCrewUrlEvent
import com.belnolin.buyerapp.feature.partnership.model.PartnerUrlEnum
import com.belnolin.buyerapp.feature.payment.view.activity.PaymentActivity
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.repository.model.MyAccountRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.ExternalUrls
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.tracking.PMATInternetHelper
import com.belnolin.buyerapp.util.BottomBarTabEnum
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.RegexUtils
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.webview.GenericWebViewActivity
import java.net.URLDecoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * Opens the app screens matching the given urls.
 */
class WebManager(
  private val context: Context,
  private val manager: NavigationManager,
  private val accountRepository: MyAccountRepository = MyAccountRepository()
) {

  /**
   * Fills the shared companion map on every construction; repeated puts overwrite identical keys,
   * so later instances leave the same content. getTabForUrl tries these keys as exact strings
   * first and then as substrings, so a key like "/user" also claims "/user/club" and any url
   * containing it.
   */
  init {
    TAB_BY_URL["/nav/"] = BottomBarTabEnum.HOME_PAGE
    TAB_BY_URL["/offer"] = BottomBarTabEnum.HOME_PAGE
    TAB_BY_URL["/event/club-r-everywhere"] = BottomBarTabEnum.CREW
    TAB_BY_URL["/cart"] = BottomBarTabEnum.CART
    TAB_BY_URL["/pickup/parcel"] = BottomBarTabEnum.CART
    TAB_BY_URL["/cartshipping"] = BottomBarTabEnum.CART
    TAB_BY_URL["/v/vendre"] = BottomBarTabEnum.SELL
    TAB_BY_URL["/purchase?action=salelisttoconfirm"] = BottomBarTabEnum.SELL
    TAB_BY_URL["/purchase?action=newsales"] = BottomBarTabEnum.SELL
    TAB_BY_URL["/purchase?action=salelistpending"] = BottomBarTabEnum.SELL
    TAB_BY_URL["/usersecure?action=clubaccount"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/user/club"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/joinClub"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/apps/cardsManagement"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/user"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/buyers/giftcard"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/purchase?action=buylist"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/memo"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/purchase?action=messages"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/help"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/wallet?action=wltview"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/wallets"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/question?action=answerpost"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/question?action=list"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/question?action=answer_do_post"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/question?action=view"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/question?action=sentDetails"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/question?action=buyerList"] = BottomBarTabEnum.ACCOUNT
    // Has no leading slash, so as a substring it matches this word anywhere in the url, query
    // included.
    TAB_BY_URL["pushmanagement"] = BottomBarTabEnum.ACCOUNT
    TAB_BY_URL["/messages"] = BottomBarTabEnum.ACCOUNT
  }

  /**
   * Decodes the arguments of a javascript:PM.PopUp.open(PM.BT.ub(xxx,x,x)) url.
   *
   * @param url in javascriptUrl format
   */
  private fun decodeJsArguments(url: String): String {
    // Group 1 captures lazily up to the first closing parenthesis, so only the argument list of
    // the inner call is taken.
    val matcher = JS_POPUP_PATTERN.matcher(url)
    val sb = StringBuilder()
    if (matcher.find()) {
      val arguments = matcher.group(1)
      val entries = arguments!!.split(",")
      // Only trailing empty entries are dropped, such as the one a trailing comma leaves; an
      // all-empty list gives no entries and an empty result. Example: "47,'cart'," becomes ["47",
      // "'cart'"].
      val result = entries
          .indexOfLast { it.isNotEmpty() }
          .let { if (it >= 0) entries.take(it + 1) else emptyList() }
          .toTypedArray()
      // Unquoted entries are character codes and quoted entries are literal text with every quote
      // removed, concatenated in order: "47,'cart'" decodes to "/cart". An unquoted entry that is
      // not an integer makes toInt throw.
      for (i in result.indices) {
        sb.append(
            if (!result[i].contains("'")) { result[i].toInt().toChar() }
            else { result[i].replace("'", "") }
        )
      }
      return sb.toString()
    }
    // A url that does not match the popup pattern decodes to the empty string, which preprocessUrl
    // then carries on as the url.
    return ""
  }

  /**
   * Collects every facet-style value: an f followed by one or two characters other than t, p, ^ or
   * /, then / or =. For example "?fa=red" gives "red". The character class keeps ft (condition)
   * and fp (price) out. Returns null instead of an empty list.
   */
  private fun extractFacetValues(url: String): ArrayList<String>? {
    val facetValues = RegexUtils.extractAllGroups("[/\\?&#]f[^t^p/]{1,2}[/=]([^/\\?&#]+)", url)
    if (facetValues?.isNotEmpty() == true) {
      return facetValues
    }
    return null
  }

  /**
   * Reads fp=min__max, where either bound may be blank. "fp=10.5__200" gives (10.5, 200.0),
   * "fp=__50" gives (null, 50.0), and "fp=__" gives a pair of two nulls rather than null. Null
   * means no fp parameter.
   */
  private fun extractPriceRange(url: String): Pair<Double?, Double?>? {
    val s = RegexUtils.extractGroup("[/\\?&#]fp=([0-9]*\\.?[0-9]*__[0-9]*\\.?[0-9]*)", url)
    if (s?.isNotEmpty() == true) {
      val ss = s.split("__")
      val minPrice = if (ss.isNotEmpty()) ss[0].toDoubleOrNull() else null
      val maxPrice = if (ss.size > 1) ss[1].toDoubleOrNull() else null
      return Pair(minPrice, maxPrice)
    }
    return null
  }

  /**
   * Any filter code other than 10, 20 or 40, or no filter parameter at all, gives null.
   */
  private fun extractCondition(url: String): String? {
    RegexUtils.extractGroup("[/\\?&#]filter=([0-9]+)", url)?.let {
      when (it) {
        "10" -> return "NEW"
        "20" -> return "USED"
        "40" -> return "REFURBISHED"
      }
    }
    return null
  }

  /**
   * Returns the ordinal of the matching PMAdvertQualityEnum constant, so the result depends on the
   * enum's declaration order; unknown codes give null.
   */
  private fun extractQuality(url: String): Int? {
    RegexUtils.extractGroup("[/\\?&#]quality=([0-9]+)", url)?.let {
      when (it) {
        "10" -> return PMAdvertQualityEnum.LIKE_NEW.ordinal
        "20" -> return PMAdvertQualityEnum.VERY_GOOD.ordinal
        "30" -> return PMAdvertQualityEnum.GOOD.ordinal
        "40" -> return PMAdvertQualityEnum.ACCEPTABLE.ordinal
      }
    }
    return null
  }

  private fun isExternalUrl(url: String, hosts: Array<String>): Boolean {
    return (url.contains(
            "force_version=classic"
    ) && !isZendeskUrl(url))
            || (url.startsWith("http://")
            || url.startsWith("https://"))
            && (!isRakutenUrl(url, hosts))
  }

  private fun isPartnerUrl(url: String): Boolean {
    val externalUrls = RemoteConfigHelper.getObject("external_urls", ExternalUrls::class.java)
    if (externalUrls?.clubREverywhereAffiliationURLs != null) {
      val clubAffiliationURLs = externalUrls.clubREverywhereAffiliationURLs
      return if (clubAffiliationURLs?.isNotEmpty() == true) {
        for (externalBaseUrl in clubAffiliationURLs) {
          val affiliationUrl1 = "http://" + externalBaseUrl
          if (url.startsWith(affiliationUrl1)) {
            return true
          }
          val affiliationUrl2 = "https://" + externalBaseUrl
          if (url.startsWith(affiliationUrl2)) {
            return true
          }
        }
        false
      } else {
        false
      }
    }
    return PartnerUrlEnum.contains(url)
  }

  /**
   * Branches in openUrl call this before opening their screen.
   */
  private fun selectBottomTab(tab: BottomBarTabEnum) {
    manager.getRoot().selectBottomBarTab(tab)
  }

  fun normalizeUrl(url: String): String {
    var normalizedUrl = url
    if (normalizedUrl.isEmpty()) {
      return "belnolin:"
    }
    if (normalizedUrl.startsWith("belnolin:")) {
      normalizedUrl = normalizedUrl.substring("belnolin:".length).replace(Regex("[/]+"), "/")
    }
    return normalizedUrl
  }

  /**
   * openUrl calls this once per link; each call appends to the navigation history, so calling it
   * again for the same link records it twice.
   */
  fun preprocessUrl(url: String): String {
    val normalizedUrl = normalizeUrl(url)
    manager.addToHistory(normalizedUrl)

    var correctUrl = normalizedUrl
    // A JavaScript popup link is replaced by its decoded target; if the pattern does not match,
    // the empty string continues through the rest of the method.
    if (normalizedUrl.startsWith("javascript:")) {
      correctUrl = decodeJsArguments(normalizedUrl)
    }

    // The group runs to the end of the url, so everything after xtatc=, later parameters included,
    // becomes the tag value.
    val xtatc = RegexUtils.extractGroup("xtatc=(.*)", correctUrl)
    // the partner token is left out of the logged url
    var loggedUrl = correctUrl
    if (correctUrl.contains("partnerToken")) {
      // Keeps everything before the token, including the separator in front of it:
      // "/x?a=1&partnerToken=t" logs "/x?a=1&".
      loggedUrl = correctUrl.substring(0, correctUrl.indexOf("partnerToken", 0))
    }

    FirebaseCrashlytics.getInstance().log("$TAG : startPageByUrl with url=$loggedUrl")

    if (xtatc?.isNotEmpty() == true) {
      // Cuts one character before xtatc= to drop its ? or & separator: "/cart?xtatc=AB" returns
      // "/cart" and sends "AB". Only the returned url loses the tag; the history already holds the
      // untrimmed link.
      val clearedUrl = correctUrl.substring(0, correctUrl.indexOf("xtatc=", 0) - 1)
      // send the xtatc ads tag
      PMATInternetHelper.getInstance().sendAdsTag(xtatc, null, false)
      return clearedUrl
    }
    return correctUrl
  }

  /**
   * Classifies a link by the first branch that matches, so order matters. salelisttoconfirm is
   * caught as SALES_NEW, and salelistpending as SALES_ON_GOING, before the broader
   * "/purchase?action=salelist" check. url is the raw link, formattedUrl the preprocessUrl result
   * and urlPath the path of the normalized link; each check reads whichever of the three it was
   * written against.
   */
  fun resolveUrlType(
    url: String,
    formattedUrl: String,
    urlPath: String,
    isPartnerLaunching: Boolean
  ): UrlType {

    // The known hosts are the site host plus the string-array resource, rebuilt on each call;
    // isRakutenUrl uses them only when remote config has no host list.
    val externalRakutenURLs = ArrayList<String>().apply {
      add(PMConstants.siteHost)
      addAll(context.resources.getStringArray(R.array.rakuten_urls).asList())
    }.toTypedArray()

    return when {
      isPartnerUrl(url) -> UrlType.PARTNER_URL
      matchesReductionsTracking(context, url) -> UrlType.BROWSER_URL
      matchesFloabankPdf(context, url) -> UrlType.CUSTOM_TAB_URL
      // isZendeskUrl accepts most /help paths, so a path beginning with /help/r_sponsorship is
      // classified here, and SPONSORING_HELP below only catches that segment deeper in the path.
      // Inside PaymentActivity the external-url check that follows is skipped, so absolute links
      // there fall through to the path-based branches.
      isZendeskUrl(url) -> UrlType.ZENDESK
      (context !is PaymentActivity)
              && isExternalUrl(formattedUrl, externalRakutenURLs) -> UrlType.EXTERNAL_URL
      // mycards is the more specific path and is checked inside this branch; any other giftcard
      // url goes to the hub.
      url.contains("/buyers/giftcard") -> {
        if (url.contains("/buyers/giftcard/mycards")) {
          UrlType.MY_GIFTCARDS
        } else {
          UrlType.GIFTCARD_HUB
        }
      }
      url.startsWith("tel:") -> UrlType.PHONE_CALL
      formattedUrl.contains("https://one-time-offer.com") -> UrlType.WEB_LOYALTY
      url.contains("/memo") -> UrlType.MEMO
      url.contains("/wallet?action=wltview") -> UrlType.WALLET
      url.contains("/wallets") -> UrlType.ACCOUNT
      // Comes before SALES_PENDING, whose "/purchase?action=salelist" substring would also match
      // this url.
      url.contains("/purchase?action=salelisttoconfirm") -> UrlType.SALES_NEW
      urlPath.contains("/help/r_sponsorship") -> UrlType.SPONSORING_HELP
      formattedUrl.contains("popup/true") -> UrlType.START_WEBVIEW
      urlPath == "/checkout/address" -> UrlType.CHECKOUT
      urlPath == "/pickup/parcel" -> UrlType.CHECKOUT_PICKUP
      urlPath.endsWith("/cartshipping") -> UrlType.CART_SHIPPING
      urlPath == "/checkout/payment" -> UrlType.CHECKOUT_PAYMENT
      formattedUrl.contains("/inventory") -> UrlType.SALES_INVENTORY
      // Tested on the raw url before the SALES_PENDING check, which would otherwise match
      // "salelistpending" too.
      url.contains("/purchase?action=salelistpending") -> UrlType.SALES_ON_GOING
      formattedUrl.contains("/purchase?action=salelist") -> UrlType.SALES_PENDING
      formattedUrl.contains("/purchase?action=newsales") -> UrlType.SALES_NEW
      formattedUrl.contains("/purchase?action=buylist") -> UrlType.PURCHASE
      formattedUrl.contains("/purchase?action=itemmonitoring") -> UrlType.PURCHASE_DETAILS
      // HOME requires a non-external link, so an absolute url to an unknown host whose path is "/"
      // is not sent home.
      !isExternalUrl(url, externalRakutenURLs) && (urlPath == "/" || urlPath == "/home") -> UrlType.HOME
      formattedUrl.contains("/purchase?action=messages") -> UrlType.SALES_CHAT
      // Any remaining /purchase?action value that no earlier branch named becomes a webview
      // activity.
      formattedUrl.contains("/purchase?action") -> UrlType.START_WEBVIEW_ACTIVITY
      urlPath.startsWith("/followup/") -> UrlType.START_WEBVIEW_OVERRIDE
      urlPath == "/clubonboarding" -> UrlType.CLUB_ONBOARDING
      formattedUrl.contains("/user/club/operations/all") -> UrlType.CLUB_OPERATIONS_DETAILS
      formattedUrl.contains("/usersecure?action=clubaccount")
              || formattedUrl.contains("/user/club")
              || urlPath == "/joinClub"
              || url.contains("/user?action=oneclickclub")
              || formattedUrl.contains("/usersecure?action=superpointscampaignoptin") -> UrlType.CLUB
      urlPath.startsWith("/offer/buy") || urlPath.startsWith("/offer/shop") -> UrlType.PRODUCT_DETAILS
      urlPath.startsWith("/mfp") -> UrlType.MFP
      formattedUrl.contains("/offer?action=desc") -> UrlType.ADVERT
      // Content pages under /v/vendre/content/ must be matched before the broader /v/vendre check.
      RegexUtils.matches("/v/vendre/content/.+", urlPath) -> UrlType.SELLING_WEBVIEW
      urlPath.contains("/v/vendre") -> UrlType.SELLING
      urlPath.contains("/seller/sell-form") || urlPath.contains("/submit") -> UrlType.SELLING_FORM
      formattedUrl.contains("\$util") -> UrlType.START_WEBVIEW_OVERRIDE
      ((urlPath.startsWith("/event/club-r-")
              && formattedUrl.contains("step=3")) || urlPath.startsWith("/activation-cashback"))
              && isPartnerLaunching -> UrlType.CLUB_R_EVERYWHERE_PARTNER_LAUNCHING
      // Without isPartnerLaunching, step-3 club event pages fall to this branch or to the /event/
      // webview branch below.
      urlPath.startsWith("/event/club-r-everywhere") -> UrlType.CLUB_R_EVERYWHERE_EVENT
      urlPath.startsWith("/op/")
              || urlPath.startsWith("/evt/")
              || urlPath.startsWith("/event/")
              || urlPath.startsWith("/rayon/")
              || urlPath.equals("/event/rakuten-deals", ignoreCase = true)
              || urlPath == "/s/promo" -> UrlType.START_WEBVIEW_OVERRIDE
      // /s/promo is matched exactly above, so only other /s/ paths become searches.
      urlPath.startsWith("/s/") -> UrlType.PRODUCT_SEARCH
      urlPath.startsWith("/search/") -> UrlType.PRODUCT_SEARCH
      urlPath == "/cart" -> UrlType.CART
      urlPath.contains("/sms") -> UrlType.SMS_SENDING
      urlPath.contains("/boutique/")
              || urlPath.contains("/selections/")
              || urlPath.contains("/soldes/")
              || urlPath.contains("/promos/") -> UrlType.SELLER_SEARCH
      // Only reached when no search or seller-page rule matched, e.g. "/nav/abc" with no /s/ or
      // /search/ prefix.
      urlPath.contains("/nav/") -> UrlType.PRODUCT_DETAILS_OTHER
      formattedUrl.contains("/ft") || formattedUrl.contains("ft=") -> UrlType.ADVERT_OTHER
      url.contains("pushmanagement") -> UrlType.NOTIFICATION_SCREEN
      url.contains("/secure?action=regenerationpasswordrakuten") -> UrlType.RESET_PASSWORD
      urlPath == "/offre-parrainage-rakuten" -> UrlType.SPONSORSHIP
      url.contains("/messages") -> UrlType.MESSAGES
      // "/user?action=oneclickclub" is classified as CLUB above; other /user links with a query
      // still match here through urlPath.
      urlPath == "/user" || formattedUrl == "/user" -> UrlType.ACCOUNT
      urlPath == "/apps/cardsManagement" -> UrlType.CARD_MANAGEMENT
      else -> UrlType.DEFAULT
    }
  }

  fun isRakutenUrl(url: String, hosts: Array<String>): Boolean {
    val externalUrls = RemoteConfigHelper.getObject("external_urls", ExternalUrls::class.java)
    return if (externalUrls?.rakutenURLs != null) {
      val rakutenExternalUrls = externalUrls.rakutenURLs
      if (rakutenExternalUrls?.isNotEmpty() == true) {
        for (externalBaseUrl in rakutenExternalUrls) {
          val httpUrl = "http://" + externalBaseUrl
          if (url.startsWith(httpUrl)) {
            return true
          }
          val httpsUrl = "https://" + externalBaseUrl
          if (url.startsWith(httpsUrl)) {
            return true
          }
        }
        false
      } else {
        false
      }
    } else {
      for (baseUrl in hosts) {
        val httpsUrl = "https://${baseUrl}"
        if (url.startsWith(httpsUrl)) {
          return true
        }
        val httpUrl = "http://${baseUrl}"
        if (url.startsWith(httpUrl)) {
          return true
        }
      }
      false
    }
  }

  /**
   * Normalizes before parsing so app-scheme links are judged by their path; the host test below
   * uses the raw url.
   */
  fun isZendeskUrl(url: String): Boolean {
    val path = if (Uri.parse(normalizeUrl(url)).path != null) {
      Uri.parse(normalizeUrl(url)).path ?: ""
    } else {
      ""
    }
    val startsWithZendeskHost = url.startsWith("https://help.shop.example")
                                || url.startsWith("https://support.shop.example")

    // A path starting with /help or /newhelp/ counts, except the three listed;
    // "/helpers/redirect-to-post" has to be excluded because it also starts with "/help".
    val startsWithHelpUri = (
      (
       path.startsWith("/help")
       || path.startsWith("/newhelp/")
      )
      && path != "/help/mab_rsp_presentation"
      && path != "/help/mab"
      && path != "/helpers/redirect-to-post"
    )
    return startsWithZendeskHost || startsWithHelpUri
  }

  /**
   * Launches the given url: resolves its type and opens the matching screen.
   *
   * @param url The target URL
   * @return the launching result
   */
  fun openUrl(
    url: String,
    isOverriding: Boolean = false,
    canPopToHome: Boolean = false,
    fManager: FragmentManager?,
    isSelectCart: Boolean = true,
    isSelectSerie: Boolean = false,
    isPartnerLaunching: Boolean = false,
    source: String? = null,
  ): UrlLaunchingInfo {
    // path comes from the normalized url without JavaScript decoding or tag removal, while
    // correctUrl has both; each branch reads whichever form resolveUrlType tested.
    val normalizedUrl = normalizeUrl(url)
    val path = Uri.parse(normalizedUrl).path ?: ""
    // Side effects happen here, before classification: the link joins the history and any xtatc
    // tag is sent, whatever screen is opened afterwards.
    val correctUrl = preprocessUrl(url)
    // Everything before the first ?, used for seller-name extraction so that query text cannot end
    // up in the name.
    val cleanCorrectUrl = correctUrl.split("?")[0]
    // Decoded copy of the raw url, used only for query parameters (opid, login, action); a
    // malformed escape is recorded and the undecoded url is parsed instead.
    val uri = try {
      Uri.parse(URLDecoder.decode(url, "UTF-8"))
    } catch (e: Throwable) {
      FirebaseCrashlytics.getInstance().recordException(e)
      Uri.parse(url)
    }
    val resolvedUrlType = resolveUrlType(url, correctUrl, path, isPartnerLaunching)

    // Declared without a value; Kotlin requires every branch that does not return early to assign
    // it exactly once, so a new branch must set it.
    val isOverride: Boolean

    // Each branch either navigates directly and yields null, or yields an Intent that is started
    // after the when. Branches that return early skip that launch and the final return.
    val intent: Intent? = when (resolvedUrlType) {

      UrlType.MY_GIFTCARDS -> {
        if (accountRepository.isGiftCardMyCardEnabled) {
          selectBottomTab(BottomBarTabEnum.ACCOUNT)
          manager.getAccount().openMyGiftCards()
        } else {
          manager.getRoot().openHome()
        }.let {
          isOverride = true
        }
        null
      }

      UrlType.GIFTCARD_HUB -> {
        // Pro accounts are sent home even when the feature is enabled.
        if (accountRepository.isGiftCardEnabled && !accountRepository.isPro) {
          selectBottomTab(BottomBarTabEnum.ACCOUNT)
          manager.getAccount().openGiftCardShop(url)
        } else {
          manager.getRoot().openHome()
        }.let {
          isOverride = true
        }
        null
      }

      UrlType.PARTNER_URL -> {
        manager.getWeb().openPartnerWebView(url, context, true)
        isOverride = true
        null
      }

      UrlType.BROWSER_URL -> {
        manager.getWeb().openInBrowser(context, url)
        isOverride = true
        null
      }

      UrlType.CUSTOM_TAB_URL -> {
        manager.getWeb().openCustomTab(context, url)
        isOverride = true
        null
      }

      UrlType.RESET_PASSWORD -> {
        manager.getWeb().openResetPassword(url, context)
        isOverride = true
        null
      }

      UrlType.EXTERNAL_URL -> {
        // Same host list as in resolveUrlType, rebuilt here to tell openExternalUrl whether
        // correctUrl is on a known host.
        val externalRakutenURLs = ArrayList<String>().apply {
          add(PMConstants.siteHost)
          addAll(context.resources.getStringArray(R.array.rakuten_urls).asList())
        }.toTypedArray()

        manager.getWeb().openExternalUrl(
          context,
          correctUrl,
          canPopToHome,
          isRakutenUrl(correctUrl, externalRakutenURLs),
          fManager
        )
        isOverride = true
        null
      }

      // ACTION_DIAL only fills in the dialer; starting it still depends on a resolvable activity
      // below.
      UrlType.PHONE_CALL -> {
        Intent(Intent.ACTION_DIAL, Uri.parse(url)).also {
          isOverride = true
        }
      }

      UrlType.WEB_LOYALTY -> {
        manager.getWeb().openWebLoyalty(context, correctUrl, canPopToHome)
        isOverride = true
        null
      }

      UrlType.MEMO -> {
        selectBottomTab(BottomBarTabEnum.ACCOUNT)
        manager.getWeb().openMyLists()
        isOverride = true
        null
      }

      UrlType.WALLET -> {
        selectBottomTab(BottomBarTabEnum.ACCOUNT)
        // A missing or non-numeric opid gives null.
        val txId = uri.getQueryParameter("opid")?.toLongOrNull()
        manager.getWeb().openWalletWithId(txId)
        isOverride = true
        null
      }

      UrlType.SALES_INVENTORY -> {
        selectBottomTab(BottomBarTabEnum.SELL)
        manager.getAccount().openInventory()
        isOverride = true
        null
      }

      UrlType.SALES_PENDING -> {
        val orderId = RegexUtils.extractGroup(".*\\\\?orderid=(.*)", correctUrl)
        selectBottomTab(BottomBarTabEnum.SELL)
        manager.getWeb().openSales(SaleStatusEnum.ON_GOING, orderId)
        isOverride = true
        null
      }

      UrlType.SALES_ON_GOING -> {
        selectBottomTab(BottomBarTabEnum.SELL)
        manager.getWeb().openSalesManagementAll()
        isOverride = true
        null
      }

      // Nothing is opened and false is returned.
      UrlType.SPONSORING_HELP -> {
        isOverride = false
        null
      }

      UrlType.CHECKOUT -> {
        manager.getWeb().openCheckout(context, correctUrl, false)
        isOverride = true
        null
      }

      UrlType.START_WEBVIEW -> {
        // The isOverride argument passed to startWebView is false, while the link itself is
        // reported as handled.
        startWebView(correctUrl, isOverride = false, source)
        isOverride = true
        null
      }

      UrlType.START_WEBVIEW_OVERRIDE -> {
        // When already overriding, nothing is opened and false is returned.
        if (!isOverriding) {
          startWebView(correctUrl, isOverride = false, source)
          isOverride = true
        } else {
          isOverride = false
        }
        null
      }

      UrlType.START_WEBVIEW_ACTIVITY -> {
        // Reports false in both cases, even when a webview was opened.
        if (!isOverriding) {
          startWebView(correctUrl, isOverride = false, source)
        }
        isOverride = false
        null
      }

      UrlType.SHIPPING -> {
        startWebView(correctUrl, isOverride = false, source)
        isOverride = false
        null
      }

      UrlType.CLUB_R_EVERYWHERE_EVENT -> {
        selectBottomTab(BottomBarTabEnum.CREW)
        PMRxBusHelper.postSticky(LoadCrewUrlEvent(correctUrl))
        isOverride = true
        null
      }

      UrlType.CLUB_R_EVERYWHERE_PARTNER_LAUNCHING -> {
        Intent(context, GenericWebViewActivity::class.java).apply {
          // Uses the raw url, not correctUrl, so any xtatc tag stays in the loaded address.
          putExtra("EXTRA_GENERIC_WEB_VIEW_LOAD_URL", url)
          putExtra("EXTRA_SHOULD_FINISH_AFTER_OVERRIDE_URL", true)
          addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
          isOverride = true
        }
      }

      UrlType.CHECKOUT_PAYMENT -> {
        Intent(context, PaymentActivity::class.java)
            .apply {
              putExtra("paymentUrl", correctUrl)
              isOverride = true
            }
      }

      UrlType.SALES_NEW -> {
        val orderId = RegexUtils.extractGroup(".*\\\\?orderid=(.*)", correctUrl)
        selectBottomTab(BottomBarTabEnum.SELL)
        manager.getWeb().openSales(SaleStatusEnum.NEW, orderId)
        isOverride = true
        null
      }

      UrlType.PURCHASE -> {
        // Only an overriding call that may not pop to home is declined with false.
        if (isOverriding && !canPopToHome) {
          isOverride = false
          null
        } else {
          manager.getWeb().openPurchases()
          isOverride = true
          null
        }
      }

      UrlType.PURCHASE_DETAILS -> {
        // Lowercased so that itemMonitoring or itemId in any case match the lowercase pattern;
        // only digits are captured, so the case change cannot alter the id.
        val lowerCaseUrl = correctUrl.lowercase(Locale.ROOT)
        val txId = RegexUtils.extractGroup(".*/purchase\\?action=itemmonitoring&itemid=([0-9]+)", lowerCaseUrl)?.toLong()

        // With no id nothing opens, yet true is still returned.
        if (txId != null) {
          selectBottomTab(BottomBarTabEnum.ACCOUNT)
          manager.getWeb().openPurchases()
          manager.getPurchase().openPurchaseDetails(txId)
        }

        // Returns directly, bypassing the intent launch.
        return UrlLaunchingInfo(isOverride = true)
      }

      UrlType.HOME -> {
        manager.getRoot().openHome()
        isOverride = true
        null
      }

      UrlType.SALES_CHAT -> {
        val lowerCaseUrl = correctUrl.lowercase(Locale.ROOT)
        val txId = RegexUtils.extractGroup(".*/purchase\\?action=messages&itemid=([0-9]+)", lowerCaseUrl)
        // Same lowercase matching as PURCHASE_DETAILS; a missing id opens nothing but still
        // reports true.
        if (txId?.isNotEmpty() == true) {
          manager.getSales().openSalesChat(txId.toLong(), null, null)
        }

        return UrlLaunchingInfo(isOverride = true)
      }

      UrlType.ACCOUNT -> {
        selectBottomTab(BottomBarTabEnum.ACCOUNT)
        val userLogin = uri.getQueryParameter("login")
        val userAction = uri.getQueryParameter("action")

        // The action is forwarded only when login and action are both present, a user is stored,
        // the login equals theirs, and the current fragment is a MyAccountFragment. Otherwise only
        // the tab is selected.
        if (userLogin != null && userAction != null) {
          val currentUser = UserDataPreferences.getCurrentUser()
          if (currentUser != null) {
            if (userLogin == currentUser.login) {
              (manager.fragNavController.currentFrag
                as? MyAccountFragment)?.handleDeepLinkData(userAction)
            }
          }
        }

        isOverride = true
        null
      }

      UrlType.CARD_MANAGEMENT -> {
        selectBottomTab(BottomBarTabEnum.ACCOUNT)
        manager.getWeb().openPaymentMethods()
        isOverride = true
        null
      }

      UrlType.CLUB -> {
        selectBottomTab(BottomBarTabEnum.ACCOUNT)
        manager.getWeb().openClub()
        isOverride = true
        null
      }

      UrlType.CLUB_OPERATIONS_DETAILS -> {
        selectBottomTab(BottomBarTabEnum.ACCOUNT)

        // A logged-in user without a club subscription gets the onboarding activity; logged-out or
        // subscribed users get the operations webview.
        if (UserDataPreferences.getCurrentUser() != null && !UserDataPreferences.isClubSubscribed()) {
          Intent(context, ClubOnboardingActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            isOverride = true
          }
        } else {
          manager.getWeb()
            .openWebView(PMConstants.siteUrl + "/user/club/operations/all")
          isOverride = true
          null
        }
      }

      UrlType.PRODUCT_DETAILS -> {
        // Takes the first slash followed by digits in the path, and the digits after /cpl.
        // "/offer/buy/cpl123/456" gives catalog 123 and product 456, because the slash in
        // "/cpl123" is followed by a letter.
        val productId = RegexUtils.extractGroup("\\/([0-9]+)", path).orEmpty()
        val catalogId = RegexUtils.extractGroup("\\/cpl([0-9]+)", path).orEmpty()
        val bbaId = RegexUtils.extractGroup(".*\\\\?(?<!f)(?:bbaid|aid)=([0-9]+)", correctUrl)
        val fbbaId = RegexUtils.extractGroup(".*\\\\?fbbaid=([0-9]+)", correctUrl)
        val condition = extractCondition(correctUrl)
        val quality = extractQuality(correctUrl)
        val sellerLogin = RegexUtils.extractGroup("sellerLogin=([^/\\?&#]*)", correctUrl)

        // With both ids, the catalog id goes first and the product id second; with only a product
        // id, it goes first and the second is null. bbaId wins over fbbaId. If neither id is found
        // nothing opens, yet true is returned.
        if (catalogId.isNotEmpty() && productId.isNotEmpty()) {
          manager.getWeb().openProductDetails(
              ProductDetailsData(catalogId.toLong(), productId.toLong(), (bbaId ?: fbbaId)?.toLong(),
                  condition, false, quality = quality, sellerLogin = sellerLogin),
              null, null)
        } else if (productId.isNotEmpty()) {
          manager.getWeb().openProductDetails(
              ProductDetailsData(productId.toLong(), null, (bbaId ?: fbbaId)?.toLong(),
                  condition, false, quality = quality, sellerLogin = sellerLogin),
              null, null)
        }
        isOverride = true
        null
      }

      UrlType.MFP -> {
        // Product id comes from productid or pid; without it nothing opens.
        val productId = RegexUtils.extractGroup(".*\\\\?(?:productid|pid)=([0-9]+)", correctUrl)
        val bbaId = RegexUtils.extractGroup(".*\\\\?(?<!f)(?:bbaid|aid)=([0-9]+)", correctUrl)
        val fbbaId = RegexUtils.extractGroup(".*\\\\?fbbaid=([0-9]+)", correctUrl)
        val condition = extractCondition(correctUrl)
        val quality = extractQuality(correctUrl)
        val sellerLogin = RegexUtils.extractGroup("sellerLogin=([^/\\?&#]*)", correctUrl)

        if (productId != null) {
          manager.getWeb().openProductDetails(
              ProductDetailsData(productId.toLong(), null, (bbaId ?: fbbaId)?.toLong(),
                  condition, false, quality = quality, sellerLogin = sellerLogin),
              null, null)
        }
        isOverride = true
        null
      }

      UrlType.ADVERT -> {
        val productId = RegexUtils.extractGroup("&productid=([0-9]*)", correctUrl)
        val bbaId = RegexUtils.extractGroup("&(?:aid|bbaid)=([0-9]*)", correctUrl)
        val condition = extractCondition(correctUrl)

        // Both ids must be non-empty, since the patterns allow empty digit runs.
        if (productId?.isNotEmpty() == true && bbaId?.isNotEmpty() == true) {
          manager.getWeb().openProductDetails(
              ProductDetailsData(productId.toLong(), null, bbaId.toLong(), condition, false),
              null, null)
        }
        isOverride = true
        null
      }

      UrlType.SELLING -> {
        // A numeric kw sets a pending selection on the selling home fragment if that is current,
        // then returns early with userCacheShouldReset false; without it only the tab is selected.
        val sellingId = RegexUtils.extractGroup("kw=([0-9]+)", correctUrl)?.toLongOrNull()
        selectBottomTab(BottomBarTabEnum.SELL)

        if (sellingId != null) {
          (manager.fragNavController.currentFrag as? SellingHomeFragment)
              ?.setPendingSelection(sellingId, isSelectSerie)
          return UrlLaunchingInfo(isOverride = true, userCacheShouldReset = false)
        }
        isOverride = true
        null
      }

      UrlType.SELLING_WEBVIEW -> {
        manager.getWeb().openWebView(url)
        isOverride = true
        null
      }

      UrlType.SELLING_FORM -> {
        // Accepts /seller/sell-form/123 and /seller/sell-form/nse/123; a form url without an id
        // opens selling and sets only the pending flag.
        val sellingId = RegexUtils.extractGroup("/seller/sell-form/(?:nse/)?([0-9]+)", correctUrl)
            ?.toLongOrNull()

        selectBottomTab(BottomBarTabEnum.SELL)

        if (sellingId != null) {
          (manager.fragNavController.currentFrag as? SellingHomeFragment)
              ?.setPendingSelection(sellingId, isSelectSerie)
        } else {
          manager.getRoot().openSelling()

          (manager.fragNavController.currentFrag as? SellingHomeFragment)
              ?.setPendingFlag(isSelectSerie)
        }
        // Both outcomes return userCacheShouldReset false and skip the intent launch.
        return UrlLaunchingInfo(isOverride = true, userCacheShouldReset = false)
      }

      UrlType.PRODUCT_SEARCH -> {
        // Example: "/s/shoes?ft=n&nav=abc" gives query "shoes", nav "abc" and condition NEW; with
        // no ft the condition is "ALL".
        val searchQuery = RegexUtils.extractGroup("/(?:search|s)/([^/\\(?:\\?|#)]*)", correctUrl)
        // The nav parameter is read only when it follows ?, & or #.
        val navString = if (correctUrl.contains("?nav=")
            || correctUrl.contains("&nav=")
            || correctUrl.contains("#nav=")
        ) {
          RegexUtils.extractGroup("(?:\\?|&|#)nav=([^&#]*)", correctUrl)
        } else {
          null
        }
        val productCondition = RegexUtils.extractGroup("[/\\?&#]ft[/=]([unr])", correctUrl).let {
          if (it?.isNotEmpty() == true) {
            if (it.equals("n", ignoreCase = true)) {
              "NEW"
            } else if (it.equals("u", ignoreCase = true)) {
              "USED"
            } else if (it.equals("r", ignoreCase = true)) {
              "REFURBISHED"
            } else {
              "ALL"
            }
          } else {
            "ALL"
          }
        }

        val sellerFilterId = RegexUtils.extractGroup("sh=([^/\\?&#]*)", correctUrl)

        manager.getRoot().openGlobalSearch(
            categoryDisplayName = searchQuery,
            categoryDisplayUrl = navString,
            jahiaNav = extractFacetValues(correctUrl),
            condition = productCondition,
            launchFilterDrawer = false,
            priceRangeFilter = extractPriceRange(correctUrl),
            sellerFilterId = sellerFilterId,
        )
        isOverride = true
        null
      }

      UrlType.CLUB_ONBOARDING -> {
        Intent(context, ClubOnboardingActivity::class.java).apply {
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
          isOverride = true
        }
      }

      // Returns false; the tab switch, skipped when isSelectCart is false, is the only action
      // here.
      UrlType.CART -> {
        if (isSelectCart) {
          selectBottomTab(BottomBarTabEnum.CART)
        }

        return UrlLaunchingInfo(isOverride = false)
      }

      UrlType.SMS_SENDING -> {
        val uri = Uri.parse(correctUrl)
        val userLogin = uri.getQueryParameter("login")

        // The body is the sms_content string followed by the login, or by "id/" and the id when
        // there is no login, or the string alone when neither is present.
        val message = StringBuilder(context.getString(R.string.sms_content))

        if (!userLogin.isNullOrEmpty()) {
          message.append(userLogin)
        } else {
          val userId = uri.getQueryParameter("id")

          if (!userId.isNullOrEmpty()) {
            message.append("id/")
            message.append(userId)
          }
        }

        // smsto: without a number leaves the recipient to be chosen in the messaging app.
        Intent(Intent.ACTION_VIEW).apply {
          data = Uri.parse("smsto:")
          putExtra("sms_body", message.toString())
        }.also {
          isOverride = true
        }
      }

      UrlType.DEBUG_TEST -> {
        val urlTest = context.getString(R.string.url_deployment_test)
        startWebView(urlTest, isOverride = false, source)
        isOverride = true
        null
      }

      UrlType.DEBUG_MAQ -> {
        val urlMAQ = context.getString(R.string.url_deployment_preprod)
        startWebView(urlMAQ, isOverride = false, source)
        isOverride = true
        null
      }

      UrlType.SELLER_SEARCH -> {
        // Taken from cleanCorrectUrl, so "/boutique/myshop?kw=x" gives "myshop".
        val sellerCompanyName = RegexUtils
            .extractGroup("(?:/boutique|/selections|/soldes|/promos)/([^/]*)", cleanCorrectUrl)
        val searchQuery = RegexUtils.extractParam("nav", correctUrl, "kw")
        val sellerDescriptor = RegexUtils.extractParam("kw", correctUrl)
        val advertsSelectionId: String?
        val sellerId: String?
        val sellerType = when {
          path.contains("/boutique/") -> {
            sellerId = RegexUtils.extractParam("salesCampaignId", correctUrl)
            advertsSelectionId = null
            if (sellerId?.isNotEmpty() == true) {
              SellerNavigationTypeEnum.ADVERTS_SELECTION
            } else {
              SellerNavigationTypeEnum.SHOP
            }
          }
          path.contains("/selections/") -> {
            sellerId = null
            advertsSelectionId = RegexUtils.extractGroup("/id/([0-9]*)", correctUrl)
            SellerNavigationTypeEnum.ADVERTS_SELECTION
          }
          path.contains("/soldes/") -> {
            sellerId = null
            advertsSelectionId = null
            SellerNavigationTypeEnum.SALES
          }
          path.contains("/promos/") -> {
            sellerId = null
            advertsSelectionId = null
            SellerNavigationTypeEnum.SPECIAL_OFFER
          }
          else -> {
            sellerId = null
            advertsSelectionId = null
            null
          }
        }
        // At most one of the two ids is non-null, so the fallback just picks whichever exists.
        if (sellerType != null) {
          manager.getWeb().openSellerSearch(
              sellerType = sellerType,
              sellerCompanyName = sellerCompanyName,
              sellerId = sellerId ?: advertsSelectionId,
              sellerDescriptor = sellerDescriptor,
              searchQuery = searchQuery,
              facetValues = extractFacetValues(correctUrl)
          )

        }
        isOverride = true
        null
      }

      UrlType.PRODUCT_DETAILS_OTHER -> {
        val jahiaNav = RegexUtils.extractGroup("/nav/([^/\\?&#]*)", correctUrl)
        val categoryDisplayName = RegexUtils.extractGroup("/kw/([^/\\?&#]*)", correctUrl)
        // Unknown ft values and a missing ft both give "ALL".
        val condition = RegexUtils.extractGroup("ft=([^/\\?&#]*)", correctUrl)?.let {
          when (it) {
            "n" -> "NEW"
            "r" -> "REFURBISHED"
            "u" -> "USED"
            else -> "ALL"
          }
        } ?: "ALL"
        val sellerFilterId = RegexUtils.extractGroup("sh=([^/\\?&#]*)", correctUrl)
        val facetValues = extractFacetValues(correctUrl)
        val priceRangeFilter = extractPriceRange(correctUrl)
        // Category home is used only for a plain navigation link: nav present, no kw, at most one
        // facet value and no price range. Anything richer goes to global search.
        if (categoryDisplayName == null && jahiaNav != null && (facetValues?.size ?: 0) <= 1 && priceRangeFilter == null) {
          val facetValue = if (facetValues?.isNotEmpty() == true) {
            // Joins the second and third slash-separated parts with _ when there are at least
            // three, e.g. "a/b/c" gives "b_c"; otherwise null.
            facetValues[0].split("/").let { if (it.size >= 3) "${it[1]}_${it[2]}" else null }
          } else {
            null
          }
          // The last argument is true unless remote config disables the module.
          manager.getHome().openCategoryHome(
              jahiaNav,
              facetValue,
              condition,
              sellerFilterId,
              !RemoteConfigHelper.getBoolean("android_jahia_module_disabled")
          )
        } else {
          manager.getRoot().openGlobalSearch(
              categoryDisplayName,
              jahiaNav,
              facetValues,
              condition,
              false,
              priceRangeFilter = priceRangeFilter,
              sellerFilterId = sellerFilterId
          )
        }
        isOverride = true
        null
      }

      UrlType.ADVERT_OTHER -> {
        val jahiaNav = RegexUtils.extractGroup("/nav/([^/\\?&#]*)", correctUrl)
        val categoryDisplayName: String?
        categoryDisplayName = RegexUtils.extractGroup("/kw/([^/\\?&#]*)", correctUrl)

        // Unlike PRODUCT_SEARCH, an absent or unknown condition becomes the empty string, not
        // "ALL".
        val condition = RegexUtils.extractGroup("[/\\?&#]ft[/=]([unr])", correctUrl).let {
          if (it?.isNotEmpty() == true) {
            if (it.equals("n", ignoreCase = true)) {
              "NEW"
            } else if (it.equals("u", ignoreCase = true)) {
              "USED"
            } else if (it.equals("r", ignoreCase = true)) {
              "REFURBISHED"
            } else {
              ""
            }
          } else {
            ""
          }
        }

        val sellerFilterId = RegexUtils.extractGroup("sh=([^/\\?&#]*)", correctUrl)
        val facetValues = extractFacetValues(correctUrl)
        val priceRangeFilter = extractPriceRange(correctUrl)
        manager.getRoot().openGlobalSearch(
            categoryDisplayName,
            jahiaNav,
            facetValues,
            condition,
            false,
            priceRangeFilter = priceRangeFilter,
            sellerFilterId = sellerFilterId)
        isOverride = true
        null
      }

      UrlType.NOTIFICATION_SCREEN -> {
        // Precondition: context must be a RootActivity; the cast throws for any other context.
        manager.getAccount().openSettings(context as RootActivity, true)
        isOverride = true
        null
      }

      UrlType.SPONSORSHIP -> {
        selectBottomTab(BottomBarTabEnum.ACCOUNT)
        manager.fragNavController.clearStack()
        manager.closeDialogs()
        manager.getWeb().openWebView("/offre-parrainage-rakuten", isSponsorBoxFlow = true)
        isOverride = true
        null
      }

      UrlType.MESSAGES -> {
        selectBottomTab(BottomBarTabEnum.ACCOUNT)
        manager.fragNavController.clearStack()
        manager.closeDialogs()
        // Channels open first, so the order's conversation is opened after them; with no order id
        // the channel list is the last screen opened. Reports false.
        val orderId = RegexUtils.extractGroup("/messages/([0-9]+)", correctUrl)
        manager.getMessaging().openChannels()
        if (orderId != null) {
          manager.getMessaging().openChannelMessage(null, null, null, null, null, null, false, orderId, false)
        }
        isOverride = false
        null
      }

      UrlType.CART_SHIPPING -> {
        // Same webview path as other branches, with a fixed source label in place of the caller's.
        startWebView(correctUrl, isOverride = false, source = "livraison")
        isOverride = true
        null
      }

      UrlType.CHECKOUT_PICKUP -> {
        startWebView(correctUrl, isOverride = false, source = "magasin")
        isOverride = true
        null
      }

      UrlType.ZENDESK -> {
        manager.getWeb().showZendeskSheet(url, source)
        isOverride = true
        null
      }

      else -> {
        isOverride = false
        null
      }
    }

    // An intent no activity can handle shows the activity's error popup, or a toast when the
    // context is not a PMActivity.
    if (intent != null) {
      if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
      } else {
        if (context is PMActivity<*>) {
          context.showErrorPopup()
        } else {
          Toast.makeText(context, context.getString(R.string.msg_popup_error), Toast.LENGTH_LONG).show()
        }
      }
    }

    return UrlLaunchingInfo(isOverride = isOverride)
  }

  /**
   * Initialize and Load Url for the webview.
   */
  fun startWebView(url: String, isOverride: Boolean, source: String? = null) {
    // Loads in place when already inside GenericWebViewActivity, starts that activity from any
    // other non-root context, and only inside RootActivity pushes an in-app web view; isOverride
    // is used in that last case only.
    if (context is GenericWebViewActivity) {
      context.loadUrl(url, source)
    } else
      if (context !is RootActivity) {
        manager.getWeb().openGenericWebActivity(context, url, source)
      } else {
        manager.getWeb().openWebView(url, isOverride, false, source, false)
      }
  }

  companion object {

    private val TAG = WebManager::class.java.name

    /**
     * Lazily captures the arguments of the PM.BT.ub call inside a PM.PopUp.open call that ends
     * with );.
     */
    private val JS_POPUP_PATTERN = Pattern.compile(
        "javascript:PM\\.PopUp\\.open\\(PM\\.BT\\.ub\\((.*?)\\).*\\);")

    /**
     * Shared by every instance and empty until the first WebManager is constructed.
     */
    private val TAB_BY_URL: HashMap<String, BottomBarTabEnum> = HashMap()

    /**
     * Tries the exact key first, then the first key contained in the url in HashMap iteration
     * order, which is unspecified, so overlapping keys are decided by that order. Null, empty or
     * unmatched urls give HOME_PAGE. Example: "/user/club/x" has no exact key and resolves by
     * substring to ACCOUNT.
     */
    fun getTabForUrl(url: String?): BottomBarTabEnum {
      var result = TAB_BY_URL[url]
      if (result == null && url?.isNotEmpty() == true) {
        for ((key, value) in TAB_BY_URL) {
          if (url.contains(key)) {
            result = value
            break
          }
        }
      }
      return result ?: BottomBarTabEnum.HOME_PAGE
    }

    /**
     * Ignores the query when testing the path: "/account/connect?x=1" is true and "/connect/x" is
     * false. The three marker strings force false wherever they appear, query included.
     */
    fun isConnectUrl(url: String): Boolean {
      val position = if (url.contains("?")) {
        url.indexOf(
            "?",
            0)
      } else {
        url.length
      }
      if (url.contains("force_version=classic")
          || url.contains("action=tfaconfiguration")
          || url.contains("action=loginverification")) {
        return false
      }
      return url.substring(0, position).endsWith("/connect")
    }

    /**
     * All three must hold: the remote flag is off, the url contains the tracking-click address,
     * and the context is a PaymentActivity; resolveUrlType then opens such links in the browser.
     */
    private fun matchesReductionsTracking(context: Context?, url: String): Boolean {
      return (!RemoteConfigHelper.getBoolean("android_shopmaker_redirect_external_disabled")
          && url.contains("reductionsprivees.com/api/tracking/click")
          && context is PaymentActivity)
    }

    /**
     * Holds only inside PaymentActivity; resolveUrlType sends such document links to a custom tab.
     */
    private fun matchesFloabankPdf(context: Context?, url: String) =
        url.contains("floabank.fr/images/pdf/")
            && context is PaymentActivity

    /**
     * Returns true if the url, without its first character, is one of the known resource ids.
     */
    fun isSecurityResource(url: String?): Boolean {

      // url?.isEmpty() is null for a null url, so != false catches both null and empty, and the
      // smart cast makes url non-null afterwards.
      if (url?.isEmpty() != false) {
        return false
      }

      // A one-character url gives an empty resource, which matches none of the values.
      val resource = url.substring(1)
      return resource == "2131887479"
          || resource == "2131887970"
          || resource == "2131887544"
    }
  }
}

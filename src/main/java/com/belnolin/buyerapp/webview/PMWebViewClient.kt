/*
 * Watches a WebView's page loads to pick up the signed-in user and keeps the app's user state in
 * step with it. After each page finishes, the cookie set for that URL is searched for a pm_mobile
 * cookie whose u= parameter holds login;id;guest. If the id differs from the stored user, the user
 * is saved and then pushed to analytics, the push-campaign service and the push server. SSL errors
 * raise a dialog, and link loading is handed to the host activity's webManager.
 */
package com.belnolin.buyerapp.webview

import android.content.Context
import android.content.DialogInterface
import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.valvilio.tech.mobile.analytics.AnalyticsManager

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** A Web View client that handles events from web view. */
open class PMWebViewClient(
    private val context: Context?,
    private val fragmentManager: FragmentManager?,
    private val scope: CoroutineScope?,
) : WebViewClient() {
    /**
     * Returns [] when there is no cookie or no match. Example: cookie "a=1;
     * pm_mobile=x&u=bob%3B42%3Btrue; b=2" gives pmMobile "x&u=bob%3B42%3Btrue", then u is decoded
     * to "bob;42;true" and split into [bob, 42, true].
     */
    private fun parseCookie(url: String?): List<String> {
        val cookieValue = CookieManager.getInstance().getCookie(url) ?: return ArrayList()
        // The pm_mobile value must be followed by ';' for the pattern to match the whole cookie
        // string.
        var matcher = pmMobilePattern.matcher(cookieValue)
        if (matcher.matches()) {
            val pmMobile = matcher.group(1)
            matcher = userUrlPattern.matcher(pmMobile)
            if (matcher.matches()) {
                val user = matcher.group(1)
                val userDecoded = URLDecoder.decode(user, "ISO-8859-1")
                // dropLastWhile removes trailing empty fields, so "bob;42;;" becomes [bob, 42].
                return Regex(";").split(userDecoded, 0).dropLastWhile { it.isEmpty() }.toMutableList()
            }
        }
        return ArrayList()
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        super.onPageFinished(view, url)

        try {
            val data = parseCookie(url)
            if (data.isNotEmpty()) {
                // When nothing is stored yet, a fresh PMUser is filled in, so a first login always
                // counts as a new user.
                val user = UserDataPreferences.getCurrentUser() ?: PMUser()

                // check if it is new user
                if (user.id == null || data[1] != user.id.toString()) {
                    // Field order is login, id, guest flag; toBoolean is true only for "true",
                    // ignoring case. A non-guest keeps its stored type.
                    val isGuest = data[2].toBoolean()
                    user.login = data[0]
                    user.id = data[1].toLong()
                    if (isGuest) user.type = PMUserTypeEnum.GUEST

                    // With no context nothing is saved or registered, so the same cookie is
                    // compared again on the next page.
                    context?.let {
                        /* Save user data and user is logged in success */
                        runBlocking {
                            // runBlocking makes the save finish before the lines below read the
                            // user id back from preferences.
                            UserDataPreferences.setUser(user)
                        }
                        AnalyticsManager.getInstance()?.setUserId(UserDataPreferences.getUserIdString())
                        BatchManager.updateUser(user, SettingsPreferences.getMarketingNotificationEnabled())

                        // The token is read inside the coroutine. If scope is null the device is
                        // not registered.
                        scope?.launch {
                            val token = GcmPreferences.registrationId

                            // Register device for push notification.
                            PushNotificationsUtils.registerDeviceToPushServer(token)
                        }
                    }
                }
            }
        } catch (e: UnsupportedEncodingException) {
            // Only the URL decoding failure is caught and recorded here.
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * OK cancels the blocked load. With no context no dialog appears and the handler is never
     * answered.
     */
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?,
    ) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(R.string.error_ssl_error)
            builder.setPositiveButton(R.string.common_btn_ok) { dialog: DialogInterface, which: Int ->
                handler?.cancel()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?,
    ): Boolean {
        // context must be a PMActivity. A null url is passed on as the string "null".
        val launchingInfo = (context as PMActivity<*>).webManager?.openUrl(url.toString(), true, false, fragmentManager)

        // False, also when there is no webManager, lets the WebView load the URL itself.
        return launchingInfo?.isOverride ?: false
    }

    companion object {
        /**
         * Greedy ".*" means the last pm_mobile= in the cookie wins. The lazy group stops at the
         * first ';' after it.
         */
        private val pmMobilePattern = Pattern.compile(".*pm_mobile=(.*?);.*")
        /**
         * u= must follow '&' or '"', and the value runs to the next '&' or '"'.
         */
        private val userUrlPattern = Pattern.compile(".*[&\"]u=([^&\"]*).*")
    }
}

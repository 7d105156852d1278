package com.belnolin.buyerapp.feature.wallet

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belnolin.buyerapp.webview.PMChromeWebViewClient
import com.belnolin.buyerapp.webview.WebViewFragment

/**
 * The chrome client of the KYC (identity documents) page: a window the page opens (the payment
 * partner's document pages) opens outside the app, and the KYC page reloads when the user comes
 * back, so it shows the documents' new state.
 */
class WalletChromeWebViewClient(
    activity: FragmentActivity,
    fragment: Fragment,
    fullscreen: Boolean,
    permissionLauncher: ActivityResultLauncher<String>,
    redirectLauncher: ActivityResultLauncher<Intent>,
    activityLauncher: ActivityResultLauncher<Intent>
) : PMChromeWebViewClient(activity, fragment, fullscreen, permissionLauncher, redirectLauncher, activityLauncher) {

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val url = view?.hitTestResult?.extra ?: return false
        activityLauncher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return false
    }

    override fun onActivityReturned() {
        (fragment as? WebViewFragment<*>)?.webView?.reload()
    }
}

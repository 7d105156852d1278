/*
 * Holds the URL and optional title for a bottom-sheet web view.
 */
package com.belnolin.buyerapp.webview.viewmodel

class WebViewBottomSheetViewModel(loadUrl: String, val title: String?) {
    val url = loadUrl
}

package com.belnolin.buyerapp.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The chrome client of the app's web views (WebViewFragment): a page's file input opens the
 * system picker through the redirect launcher and gets the chosen files back; a page asking for
 * the camera gets it once the user grants the permission through the permission launcher; a
 * fullscreen page (video) is shown over the activity when the screen allows it. The activity
 * launcher is for the outside screens a page opens (subclasses); onActivityReturned is called when
 * one of them closes.
 */
open class PMChromeWebViewClient(
    protected val activity: FragmentActivity,
    protected val fragment: Fragment,
    private val fullscreen: Boolean,
    private val permissionLauncher: ActivityResultLauncher<String>,
    private val redirectLauncher: ActivityResultLauncher<Intent>,
    protected val activityLauncher: ActivityResultLauncher<Intent>
) : WebChromeClient() {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var pendingPermissionRequest: PermissionRequest? = null
    private var customView: View? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // a previous chooser left open gets no file
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val intent = fileChooserParams?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        redirectLauncher.launch(intent)
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request == null) return
        if (request.resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            pendingPermissionRequest = request
            permissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            request.deny()
        }
    }

    /** The answer to the camera permission asked for a page. */
    open fun onPermissionResult(granted: Boolean) {
        pendingPermissionRequest?.let { request ->
            if (granted) request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) else request.deny()
        }
        pendingPermissionRequest = null
    }

    /** The picker's result: the chosen files, or none when it was cancelled. */
    open fun onActivityResult(resultCode: Int, data: Intent?) {
        filePathCallback?.onReceiveValue(
            if (resultCode == Activity.RESULT_OK) FileChooserParams.parseResult(resultCode, data) else null
        )
        filePathCallback = null
    }

    /** An outside screen opened from the page has closed. */
    open fun onActivityReturned() {}

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (!fullscreen || view == null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        (activity.window.decorView as ViewGroup).addView(
            view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onHideCustomView() {
        customView?.let { (activity.window.decorView as ViewGroup).removeView(it) }
        customView = null
    }
}

/*
 * Activity helpers for back handling, file downloads, the clipboard, keyboard observation,
 * transitions, in-app review, receiver registration and launching activities with animations. Most
 * of them branch on Build.VERSION.SDK_INT to call whichever platform API the running release
 * offers. observeKeyboardVisibility and resetKeyboardMode work as a pair. The first switches the
 * window to adjust-resize and, on a RootActivity, installs a listener. The second restores the
 * unspecified input mode and clears that listener. downloadFile builds a DownloadManager request,
 * puts it behind a storage permission on older releases, and enqueues it only once that permission
 * is granted.
 */
package com.belnolin.buyerapp.extension

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.listener.OnKeyboardVisibilityChangeListener
import com.belnolin.buyerapp.common.view.notification.Notification
import com.belnolin.buyerapp.util.PermissionsUtils

fun AppCompatActivity.addOnBackPressedCallback(enabled: Boolean = true, onBackPressed: () -> Unit) {
    // Passing this as the lifecycle owner ties the callback to the activity, so the dispatcher
    // drops it when the activity is destroyed.
    onBackPressedDispatcher.addCallback(
        this,
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }
    )
}

@Suppress("VulnerableDeepLinking")
fun FragmentActivity.downloadFile(
    url: String?,
    title: String?,
    fileName: String?,
    cookies: String? = null,
    permissionLauncher: ActivityResultLauncher<String>? = null,
    settingsLauncher: ActivityResultLauncher<Intent>? = null,
    onDownloadStarted: (() -> Unit)? = null
) {
    // If parsing throws, the failure is only logged to Crashlytics and the download is abandoned
    // without any user feedback.
    val fileUri = try {
        Uri.parse(url)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log("Uri.parse $url failed : ${e.message}")
        return
    }

    val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    // If the Request constructor throws, for example for a URI that is not HTTP or HTTPS, an error
    // notification is shown and request becomes null, which ends the call below.
    val request = try {
        DownloadManager.Request(fileUri)
    } catch (e: Exception) {
        Notification.showInActivity(this, getString(R.string.errorNokError), true, 1, 2750, true)
        null
    }?.also {
        // Cookies, when present, are sent as a request header with the download.
        if (!cookies.isNullOrBlank()) {
            it.addRequestHeader("cookie", cookies)
        }
        if (!title.isNullOrBlank()) {
            it.setTitle(title)
        }
        // The saved name falls back from fileName to title to the URL's last path segment. For
        // example, ".../docs/invoice.pdf" with both names null is saved as "invoice.pdf" in
        // Downloads.
        it.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName ?: (title ?: fileUri.lastPathSegment))
        it.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
    }

    if (request == null) return

    // API 28 and below asks for write access, API 29 to 32 asks for read access, and API 33 and
    // above asks for nothing. In the permission branches, onDownloadStarted and enqueue run only
    // inside the callback when it reports a grant, so a denial does nothing.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        PermissionsUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionLauncher = permissionLauncher, settingsLauncher =  settingsLauncher, callback = {
            if (it) {
                onDownloadStarted?.invoke()
                downloadManager.enqueue(request)
            }
        })
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        PermissionsUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, permissionLauncher = permissionLauncher, settingsLauncher =  settingsLauncher, callback = {
            if (it) {
                onDownloadStarted?.invoke()
                downloadManager.enqueue(request)
            }
        })
    } else {
        // Android 13+: enqueued without requesting a storage permission
        onDownloadStarted?.invoke()
        downloadManager.enqueue(request)
    }
}

fun Activity.copyToClipboard(label: String, value: String, onCopied: (() -> Unit)?) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, value))
    // onCopied is invoked only on API 32 and below; on newer releases the caller gets no callback
    // after copying.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
        onCopied?.invoke()
    }
}

/**
 * Undoes observeKeyboardVisibility by restoring the default soft-input state and detaching the
 * RootActivity listener.
 */
fun Activity.resetKeyboardMode() {
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
    (this as? RootActivity)?.setKeyboardVisibilityListener(null)
}

fun Activity.overrideTransition(resIdEnter: Int, resIdExit: Int) {
    when {
        // API 34 and above registers the animations as the close transition. API 33 uses the
        // three-argument overload with background colour 0, and older releases use the deprecated
        // two-argument form.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, resIdEnter, resIdExit, 0)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> overridePendingTransition(resIdEnter, resIdExit, 0)
        else -> @Suppress("DEPRECATION") overridePendingTransition(resIdEnter, resIdExit)
    }
}

/**
 * A shown keyboard reports isSoftInput, while a hidden one always reports false. An activity that
 * is not a RootActivity only gets the adjust-resize mode.
 */
fun Activity.observeKeyboardVisibility(isSoftInput: Boolean = true) {
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    if (this is RootActivity) {
        setKeyboardVisibilityListener(object : OnKeyboardVisibilityChangeListener {
            override fun onKeyboardShown() {
                this@observeKeyboardVisibility.updateKeyboardVisibility(isSoftInput)
            }

            override fun onKeyboardHidden() {
                this@observeKeyboardVisibility.updateKeyboardVisibility(false)
            }
        })
    }
}

/**
 * Both steps are asynchronous. A failed request is recorded to Crashlytics, and the outcome of
 * launchReviewFlow is not observed.
 */
fun Activity.requestInAppReview() {
    val manager = ReviewManagerFactory.create(this)
    val request = manager.requestReviewFlow()
    request.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            // We got the ReviewInfo object
            val reviewInfo = task.result
            manager.launchReviewFlow(this, reviewInfo)
        } else {
            // There was some problem, record the error
            task.exception?.let { Firebase.crashlytics.recordException(it) }
        }
    }
}

/**
 * Returns whatever registerReceiver returns. Both branches register the receiver with the exported
 * flag.
 */
fun Activity.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter): Intent? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    } else {
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }
}

/**
 * API 33 and above passes the animations through ActivityOptions. Older releases apply them with
 * overridePendingTransition right after startActivity.
 */
fun Activity.startActivityWithTransition(intent: Intent, inAnim: Int, outAnim: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        startActivity(intent, ActivityOptions.makeCustomAnimation(baseContext, inAnim, outAnim).toBundle())
    } else {
        startActivity(intent)
        overridePendingTransition(inAnim, outAnim)
    }
}

/**
 * Shows the NPS survey sheet through the activity's navigation; does nothing on other activities.
 */
fun Activity.displayNps() {
    (this as? PMActivity<*>)?.let { it.navigationManager.getClub().openAskFeedback() }
}

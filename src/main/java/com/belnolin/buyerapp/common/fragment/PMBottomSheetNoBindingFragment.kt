/*
 * A base dialog fragment that shows its content in a CustomBottomSheetDialog and gives subclasses
 * back-press handling, snackbars, notifications, keyboard hiding and navigation managers. In
 * onCreate it observes the host activity's lifecycle. When that activity reaches ON_START,
 * initManagers takes the NavigationManager from a RootActivity or PMActivity host and builds a
 * WebManager from it. The base initManagers also drops the observer. Lifecycle steps are logged to
 * Crashlytics, and destroying the view dismisses any snackbar and notifications.
 */
package com.belnolin.buyerapp.common.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.common.view.notification.Notification
import com.belnolin.buyerapp.navigation.NavigationManager
import com.belnolin.buyerapp.navigation.WebManager

abstract class PMBottomSheetNoBindingFragment : AppCompatDialogFragment() {

    var navigationManager: NavigationManager? = null
    var webManager: WebManager? = null
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().log("${this.javaClass.name} onCreate")
        // If the activity is already started, adding the observer still delivers ON_START, because
        // the lifecycle replays events up to its current state, so managers are set at once.
        activity?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This covers the case where ON_START never arrived and the observer is still attached.
        // Removing an observer that is already gone does nothing.
        activity?.lifecycle?.removeObserver(lifecycleObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissSnackbar()
        dismissNotifications()
    }

    override fun onStart() {
        super.onStart()
        FirebaseCrashlytics.getInstance().log("${this.javaClass.name} onStart")
    }

    override fun onStop() {
        FirebaseCrashlytics.getInstance().log("${this.javaClass.name} onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseCrashlytics.getInstance().log("${this.javaClass.name} onViewCreated")
        // The callback is bound to this fragment as lifecycle owner, so it is removed
        // automatically when the fragment is destroyed.
        registerBackPressCallback()
    }

    // BACK PRESS
    private fun registerBackPressCallback() {
        (dialog as? AppCompatDialog)?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A subclass returns true from isBackPressConsumed to keep the sheet open, for
                    // example to step back inside its own content. Otherwise back dismisses the
                    // sheet.
                    if (!isBackPressConsumed()) {
                        dismiss()
                    }
                }
            },
        )
    }

    protected open fun isBackPressConsumed(): Boolean {
        return false
    }

    // MANAGERS
    protected open fun initManagers(context: Context) {
        // Removing the observer first stops later ON_START events, such as returning from the
        // background, from rebuilding the managers.
        activity?.lifecycle?.removeObserver(lifecycleObserver)
        // Any other host leaves navigationManager unchanged, and then no new WebManager is created
        // either.
        if (activity is RootActivity) {
            navigationManager = (activity as RootActivity).navigationManager
        } else if (activity is PMActivity<*>) {
            navigationManager = (activity as PMActivity<*>).navigationManager
        }
        navigationManager?.let { webManager = WebManager(context, it) }
    }

    // KEYBOARD
    fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // If the view is already gone, the window token passed here is null.
        imm?.hideSoftInputFromWindow(view?.rootView?.windowToken, 0)
    }

    // SNACKBAR
    fun showSnackbar(errorMessage: String, duration: Int, action: View.OnClickListener?) {
        view?.let {
            snackbar = Snackbar.make(it, errorMessage, duration)
            // Without an attached activity, the snackbar shows with no white tint and no close
            // action.
            activity?.let { activity ->
                snackbar?.setBackgroundTint(ContextCompat.getColor(activity, R.color.white))
                if (action != null) {
                    snackbar?.setAction(R.string.close, action)
                } else {
                    // When the caller gives no action, close only clears the stored reference.
                    snackbar?.setAction(R.string.close) { onSnackbarDismissed() }
                }
            }
            snackbar?.show()
        }
    }

    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    protected fun onSnackbarDismissed() {
        snackbar = null
    }

    fun configureBottomSheet() {
        // The unchecked cast requires the dialog to exist and to come from onCreateDialog. The
        // sheet then becomes fixed, with drag disabled and a height ratio of 1.0.
        val bottomSheetDialog = dialog as CustomBottomSheetDialog
        bottomSheetDialog.setDraggable(false)
        bottomSheetDialog.setHeightRatio(1.0F)
    }

    fun showBottomSheetMessage(message: String?) {
        // A null message shows nothing. Otherwise the notification goes into the sheet's window
        // with showOnTop false.
        message?.let { showNotification(it, showOnTop = false, forceBottomSheet = true) }
    }

    // NOTIFICATIONS
    // Shows in the parent activity only when neither showOnTop nor forceBottomSheet is set.
    fun showNotification(
        message: String = getString(R.string.error_default_message),
        type: Int = 1,
        duration: Int = 2750,
        isClosable: Boolean = true,
        showOnTop: Boolean = true,
        forceBottomSheet: Boolean = false,
    ) {
        // With showOnTop=false and forceBottomSheet=false, the message goes to the activity. With
        // showOnTop=true, or with forceBottomSheet=true, it goes to the sheet.
        if (!showOnTop && !forceBottomSheet) {
            showNotificationInParentActivity(message, type, duration, isClosable, showOnTop)
            return
        }
        showNotificationInBottomSheet(message, type, duration, isClosable, showOnTop)
    }

    fun showNotificationInBottomSheet(
        message: String = getString(R.string.error_default_message),
        type: Int = 1,
        duration: Int = 2750,
        isClosable: Boolean = true,
        showOnTop: Boolean = true,
    ) {
        // The unchecked cast throws if there is no dialog window yet, because the decor view would
        // then be null.
        val decorView = dialog?.window?.decorView
        Notification.showInParent(decorView as ViewGroup, message, isClosable, type, duration, showOnTop)
    }

    fun showNotificationInParentActivity(
        message: String = getString(R.string.error_default_message),
        type: Int = 1,
        duration: Int = 2750,
        isClosable: Boolean = true,
        showOnTop: Boolean = true,
    ) {
        Notification.showInActivity(activity, message, isClosable, type, duration, showOnTop)
    }

    private fun dismissNotifications() {
        Notification.dismiss()
    }

    /**
     * This field is set during construction, so it already exists when onCreate registers it.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        onLifecycleStateChanged(event)
    }

    private fun onLifecycleStateChanged(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            // When the fragment is detached, context is null and the managers are not initialised.
            context?.let { initManagers(it) }
        }
    }
}

/*
 * Hosts the login form and finishes with a result for the caller. onCreate binds the layout and
 * gives the form container a top inset. It makes back cancel with RESULT_CANCELED, and adds a
 * LoginFragment built from the IS_FROM_CART extra unless one is already in the container.
 * onLoginComplete does three things in order: it adjusts the AT Internet debugger chip, tags
 * Crashlytics with the current user's id, and then either returns URL_AFTER_LOGIN to the caller or
 * finishes with RESULT_OK when there is no presenter.
 */
package com.belnolin.buyerapp.feature.login.view.activity

import android.content.Intent
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.databinding.ActivityLoginBinding
import com.belnolin.buyerapp.extension.addOnBackPressedCallback
import com.belnolin.buyerapp.extension.applyMarginInsets
import com.belnolin.buyerapp.feature.login.view.fragment.LoginFragment
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.tracking.PMATInternetHelper

class LoginActivity : PMActivity<ActivityLoginBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding(ActivityLoginBinding.inflate(layoutInflater), LoginActivity::class.java.name)
        setContentView(binding?.root)
        showLoginFragment()

        // Back never navigates inside the form. It dismisses the progress dialog, sets
        // RESULT_CANCELED and finishes.
        addOnBackPressedCallback(onBackPressed = ::cancelAndFinish)

        // Missing extras leave the flag false.
        val isFromCart = intent?.extras?.getBoolean("IS_FROM_CART") ?: false
        openNextStep(
            theOneKey = -1,
            dataBundle = null,
            isFromCart = isFromCart,
            checkNewVersions = intent?.extras?.getBoolean("CHECK_NEW_VERSIONS", false) ?: false
        )
    }

    /**
     * Puts the login form in the container once; the extras of a given bundle are added to its
     * arguments.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun openNextStep(theOneKey: Int, dataBundle: Bundle?, isFromCart: Boolean, checkNewVersions: Boolean) {
        // After a configuration change the restored fragment is already in the container.
        // Returning here keeps that fragment and its state instead of replacing it with a fresh
        // one.
        if (supportFragmentManager.findFragmentById(R.id.loginFragmentContainer) != null) return
        val fragment = LoginFragment.newInstance(isFromCart = isFromCart)
        // The extras are added only when the new fragment already has an arguments bundle;
        // otherwise dataBundle has no effect.
        dataBundle?.let { fragment.arguments?.putAll(it) }
        supportFragmentManager.beginTransaction()
            .replace(R.id.loginFragmentContainer, fragment, "login")
            .commit()
    }

    private fun showLoginFragment() {
        requireBinding { configureLoginFragment() }
    }

    private fun cancelAndFinish() {
        cancelLogin()
        finish()
    }

    private fun cancelLogin() {
        dismissProgressDialog()
        setResult(RESULT_CANCELED)
    }

    private fun setCrashlyticsUser() {
        // With no current user, no Crashlytics user id is set.
        UserDataPreferences.getCurrentUser()?.run {
            val userId = this.id.toString()
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }
    }

    override fun onLoginComplete(presenter: String?) {
        // There are three cases. If the chip is not displayed, AT Internet is disabled and the
        // debugger removed. If the chip is displayed and should show, the debugger is created
        // unless it is already visible. If the chip is displayed but should not show, nothing
        // changes.
        if (!atInternetViewModel.isChipDisplayed()) {
            atInternetViewModel.disableAtInternet()
            PMATInternetHelper.removeDebugger()
        } else if (atInternetViewModel.shouldShowChip()) {
            if (!PMATInternetHelper.isDebuggerVisible) {
                PMATInternetHelper.getInstance()
                PMATInternetHelper.createDebugger(this)
            }
        }
        setCrashlyticsUser()

        // A pending URL takes priority: it goes back with RESULT_OK, and the parent's
        // onLoginComplete is skipped.
        val url = intent.getStringExtra("URL_AFTER_LOGIN")
        if (url != null) {
            finishWithResult(RESULT_OK, url)
            return
        }
        // A null or empty presenter finishes with RESULT_OK, but execution still continues into
        // super.onLoginComplete. With a non-empty presenter, only the parent handles completion.
        if (presenter.isNullOrEmpty()) {
            finishWithResult(RESULT_OK, null)
        }
        super.onLoginComplete(presenter)
    }

    /**
     * The result intent is always set. URL_AFTER_LOGIN is put in it only when url is non-null, so
     * a caller reading that extra otherwise gets null.
     */
    fun finishWithResult(resultCode: Int, url: String?) {
        val intent = Intent()
        url?.run {
            intent.putExtra("URL_AFTER_LOGIN", url)
        }
        setResult(resultCode, intent)
        finish()
    }

    /**
     * Only the top margin takes window insets.
     */
    private fun ActivityLoginBinding.configureLoginFragment() =
        this.loginFragment.applyMarginInsets(
            insetTop = true
        )

    companion object
}

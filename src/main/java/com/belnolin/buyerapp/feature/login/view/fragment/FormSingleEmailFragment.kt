package com.belnolin.buyerapp.feature.login.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.credentials.CredentialManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.dynamicform.view.fragment.FormFragment
import com.belnolin.buyerapp.extension.keepPaddingOnInsets
import com.belnolin.buyerapp.feature.login.view.adapter.SingleEmailAdapter
import com.belnolin.buyerapp.feature.login.view.interfaces.OnLoginFragmentInteractionListener
import com.belnolin.buyerapp.feature.login.viewmodel.FormSingleEmailViewModel
import com.belnolin.buyerapp.interfaces.PMAsyncCallbackInterface
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.WebViewConnectionHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * A Fragment used to display a form where a user can enter an email address.
 * This Fragment is also responsible for submitting the user's input, saving password credentials,
 * and starting the login workflow
 */
class FormSingleEmailFragment: FormFragment<FormSingleEmailViewModel>() {
    companion object {
        private val TAG = FormSingleEmailFragment::class.java.name

        /**
         * A static initialiser to allow the creation of new instances of [FormSingleEmailFragment]
         *
         * @param isFromCart A [Boolean] indicating if the form is to be used from the Checkout flow.
         *
         * @return A newly instantiated [FormSingleEmailFragment]
         */
        fun newInstance(isFromCart: Boolean) = FormSingleEmailFragment().apply {
            arguments = Bundle().apply {
                putBoolean("IS_FROM_CART", isFromCart)
            }
        }
    }

    //region Properties

    // Variable in charge of managing the WebViews connection, used to log in
    private var connectionHelper: WebViewConnectionHelper? = null

    //endregion

    //region Inherited

    override fun onAttach(context: Context) {
        super.onAttach(context)

        connectionHelper = WebViewConnectionHelper(context)
    }

    override fun createViewModel(): FormSingleEmailViewModel {
        return FormSingleEmailViewModel(
            this.getString(R.string.double_email),
            this.context?.let { CredentialManager.create(it) },
            arguments?.getBoolean("IS_FROM_CART") ?: false
        )
    }

    override fun createAdapter(): SingleEmailAdapter {
        return SingleEmailAdapter(viewModel) {
            webManager?.openUrl(it, fManager = parentFragmentManager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Log screen event on GTM
        logScreenEvent("creation-compte")

        configureFlipper()
    }

    override fun onSubmitSuccess() {
        // Save credentials (if present) to the Android's Credential Manager
        val email = viewModel.getUser()?.email
        val password = viewModel.fieldValues["password"]?.toString()
        if (!email.isNullOrBlank() && !password.isNullOrBlank()) {
            // Saving the credential finishes asynchronously, so login starts only in its callback.
            // Without an email and a password, login starts at once.
            viewModel.saveCredential(email, password, context) {
                // Submit login once the credential has been handled
                submitLogin()
            }
        } else {
            submitLogin()
        }

        // Logging to GTM
        context?.let { GTMHelper.logEvent(it, "connecte", GTMHelper.getTouchBundle()) }
    }

    override fun onSubmitError() {
        super.onSubmitError()

        // Log screen event on GTM
        logScreenEvent("creation-compteko")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Proceed with login when coming back from request 12
        if (requestCode == 12) {
            // Request 12 always leads to login, whatever the resultCode. Other request codes go to
            // the default handling.
            submitLogin()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Credential state is cleared before the base class tears the fragment down.
        viewModel.clearCredentialState()

        super.onDestroy()
    }

    //endregion

    //region Private methods

    /**
     * A function used to configure the loading flipper's insets
     */
    private fun configureFlipper() {
        getLoadingFlipper()?.apply {
            keepPaddingOnInsets(paddingBottom = true)
        }
    }

    /**
     * A function used to read the [PMUser] and password from the view model
     * and initiate the login process.
     */
    private fun submitLogin() {
        val user: PMUser? = viewModel.getUser()
        val password: String? = viewModel.fieldValues["password"]?.toString()

        // Nothing happens if there is no user or if the fragment was never attached, because
        // connectionHelper is only set in onAttach.
        if (user != null && connectionHelper != null) {

            connectionHelper?.login(
                user,
                viewModel.getDeviceToken(),
                viewModel.getLoginParameters(user.email ?: "", password ?: ""),
                lifecycleScope,
                object : PMAsyncCallbackInterface {

                    override fun onSuccess() {
                        onLoginSuccess()
                    }

                    override fun onError() {
                        // A failed login triggers a logout, and the logout outcome then decides
                        // whether the form closes.
                        logout()
                    }
                }
            )
        }
    }

    /**
     * A helper function to handle the Login process result.
     * If the view model reports an error, the user is logged out,
     * then the form returns its result.
     */
    private fun handleLoginResult() {
        // A null isErrorShown counts as no error.
        if (viewModel.isErrorShown() == true) {
            // User is logged out
            logout()
        }

        finishWithResult()
    }

    private fun finishWithResult() {
        // Snackbar
        val message = getString(R.string.sign_in_sucess)
        showNotification(message, 3, duration = 4000, autoDismiss = false)

        val bundle = Bundle().apply {
            // EMAIL is null when the view model has no user or the user has no email.
            putString("EMAIL", viewModel.getUser()?.email)
        }
        setFragmentResult("SINGLE_EMAIL_REQUEST_KEY", bundle)

        // This pops the activity's back stack, not the parent fragment manager's.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun logScreenEvent(
        screen: String?,
        event: String = "affichage",
        bundle: Bundle = GTMHelper.getScreenBundle()
    ) {
        context?.let {
            // The given bundle is changed in place, so "screen" stays in it after this call.
            bundle.putString("screen", screen)
            GTMHelper.logEvent(it, event, bundle)
        }
    }

    //endregion

    //region Login

    fun logout() {
        lifecycleScope.launch {
            // Get operation result from view model
            val result: PMWsCallStateEnum = viewModel.logout().take(1).first()

            // The block waits until the fragment is at least STARTED, so the snackbar and back
            // stack pop do not run while it is stopped.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                // States other than SUCCESS, DEPRECATED and ERROR are ignored, which leaves the
                // form on screen.
                when (result) {
                    PMWsCallStateEnum.SUCCESS -> finishWithResult()

                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.errorMessage)

                    PMWsCallStateEnum.ERROR -> handleLoginResult()

                    else -> {}
                }
            }
        }
    }

    //endregion

    //region FormSingleEmailFragment proxy

    fun getLoginListener(): OnLoginFragmentInteractionListener? {
        // The listener is found only when the context implements the interface. Otherwise the
        // email notification is skipped.
        return getContext() as? OnLoginFragmentInteractionListener
    }

    fun onLoginSuccess() {
        // Save the PMUser credentials
        viewModel.saveUserData()

        // Notify the listener
        val listener = getLoginListener()
        listener?.onEmailEntered(null)

        // Logging to GTM
        logScreenEvent(null, "inscriptionConnecte", GTMHelper.getTouchBundle())
    }

    //endregion
}

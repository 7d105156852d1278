/*
 * Builds the login screen from its arguments, checks the two fields and runs the login call from
 * LoginViewModel, acting only on the first state that call emits. The view model is built in
 * onCreate and keeps the login, password, account list, verification URL and error message of the
 * last call, which the result branches read afterwards. Success fetches the profile and sales
 * count, may connect messaging and save the password, then hands over through the host activity's
 * listener. A two-factor check comes back through the fragment result registered in onCreate and
 * resumes the login with the verification token.
 */
package com.belnolin.buyerapp.feature.login.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.credentials.CredentialManager
import androidx.lifecycle.lifecycleScope
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentLoginBinding
import com.belnolin.buyerapp.feature.login.view.interfaces.OnLoginFragmentInteractionListener
import com.belnolin.buyerapp.feature.login.viewmodel.LoginViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMConstants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The login form: e-mail and password checked by the backend. One account logs in at once, several
 * go to the account chooser, a device to verify goes to the two-factor web check.
 */
class LoginFragment : PMFragment<FragmentLoginBinding>() {

    companion object {
        /**
         * Passed along with the verification URL when the backend asks for a two-factor check.
         */
        private const val TFA_TAG = "checkTfa"

        /**
         * Each argument has a default, so a bare call gives the plain title, no subtitle and an
         * IS_FROM_CART of false.
         */
        fun newInstance(
            messageContent: String? = null,
            isCyberWeek: Boolean = false,
            isThankYou: Boolean = false,
            isFromCart: Boolean = false
        ) = LoginFragment().apply {
            // These keys must match the ones configure and the footer click read back; a
            // mismatched key silently reads null or false.
            arguments = Bundle().apply {
                putString("MESSAGE_CONTENT", messageContent)
                putBoolean("IS_CYBER_WEEK", isCyberWeek)
                putBoolean("IS_THANK_YOU", isThankYou)
                putBoolean("IS_FROM_CART", isFromCart)
            }
        }
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * Looked up on each access, so it follows the current activity; when that activity does not
     * implement the interface, every listener call becomes a no-op.
     */
    private val listener: OnLoginFragmentInteractionListener?
        get() = activity as? OnLoginFragmentInteractionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Password saving is on here, so onLoggedIn may offer the credentials to the credential
        // manager, which is null when there is no context.
        viewModel = LoginViewModel(
            deviceId = PMConstants.deviceFingerprint,
            autoLogin = false,
            passwordSaveEnabled = true,
            credentialManager = context?.let { CredentialManager.create(it) }
        )
        // The device checked on the web (CheckTFAWebViewFragment): the login goes on with its verification token.
        parentFragmentManager.setFragmentResultListener(CheckTFAWebViewFragment.RESULT_KEY, this) { _, result ->
            if (result.getInt(CheckTFAWebViewFragment.RESULT_KEY) == Activity.RESULT_OK) login(viewModel.doLoginWithVerificationToken())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentLoginBinding.inflate(inflater, container, false), LoginFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding { configure() }
        // logEvent adds the screen value to the bundle before logging it.
        logEvent("affichage", GTMHelper.getScreenBundle(), GTMHelper.Login.EventParamValue.LOGIN)
    }

    private fun FragmentLoginBinding.configure() {
        val args = arguments
        titleText.setText(
            when {
                // Cyber week is tested first, so with both flags true the cyber week title is
                // shown.
                args?.getBoolean("IS_CYBER_WEEK") == true -> R.string.login_title_cyber_week
                args?.getBoolean("IS_THANK_YOU") == true -> R.string.login_title_thank_you
                else -> R.string.login_title
            }
        )
        val message = args?.getString("MESSAGE_CONTENT")
        subtitleText.text = message
        // A null or empty message hides the subtitle instead of leaving a blank line.
        subtitleText.isVisible = !message.isNullOrEmpty()
        emailInputLayout.hint = getString(R.string.login_email_hint)
        passwordInputLayout.hint = getString(R.string.login_password_hint)
        loadingButton.setText(R.string.login_button)
        forgotPasswordText.setText(R.string.login_forgot_password)
        footerText.setText(R.string.login_create_account)
        toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        loadingButton.setOnClickListener { submit() }
        // Only the Done action submits; it returns true for Done and false for any other action,
        // which lets the keyboard handle those itself.
        passwordInput.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) submit() }
        }
        forgotPasswordText.setOnClickListener { openForgotPassword() }
        // Creating an account goes through the single e-mail form.
        footerText.setOnClickListener {
            // The flag is false when the argument is missing.
            listener?.onLoadingChanged(arguments?.getBoolean("IS_FROM_CART") ?: false)
        }
    }

    /**
     * Checks that both fields are filled, then logs in with them.
     */
    fun submit() {
        // Nothing happens once the view, and so the binding, is gone.
        val binding = binding ?: return
        // Only the e-mail is trimmed; spaces in the password are sent as typed.
        val email = binding.emailInput.text?.toString()?.trim().orEmpty()
        val password = binding.passwordInput.text?.toString().orEmpty()
        // Both errors are set or cleared on every attempt, so an error left from an earlier
        // attempt disappears once its field is filled.
        binding.emailInputLayout.error = if (email.isEmpty()) getString(R.string.login_error_empty_email) else null
        binding.passwordInputLayout.error = if (password.isEmpty()) getString(R.string.login_error_empty_password) else null
        // The isLoading test stops a second tap from starting another call while one is running.
        if (email.isEmpty() || password.isEmpty() || binding.loadingButton.isLoading) return

        hideKeyboard()
        // Each branch of login hides the spinner again through stopLoading; on success this
        // happens in completeLogin.
        binding.loadingButton.showLoading()
        listener?.onRegisterRequested()
        context?.let { GTMHelper.logEvent(it, GTMHelper.Login.Event.DO_LOGIN, GTMHelper.getTouchBundle()) }
        // A null device id is sent as an empty string.
        login(viewModel.doLogin(email, password, viewModel.deviceId.orEmpty()))
    }

    private fun login(call: Flow<PMWsCallStateEnum>) {
        // Launched in the view's lifecycle scope, so the call is cancelled if the view is
        // destroyed before it answers.
        viewLifecycleOwner.lifecycleScope.launch {
            when (call.first()) {
                PMWsCallStateEnum.SUCCESS -> onLoggedIn()
                // Several accounts share these credentials, so the account list and the stored
                // login and password go to the listener, which shows the chooser.
                PMWsCallStateEnum.MORE -> {
                    stopLoading()
                    listener?.onLoginSucceeded(viewModel.responseList.orEmpty(), viewModel.login, viewModel.password)
                }
                PMWsCallStateEnum.BAD_PARAMETERS -> {
                    stopLoading()
                    // With verification data the same bad-parameters state means a device check
                    // rather than wrong credentials; the web check's OK result comes back to the
                    // listener registered in onCreate.
                    if (viewModel.hasVerificationData()) {
                        listener?.onCredentialsSubmitted(viewModel.verificationUrl, TFA_TAG)
                    } else {
                        // The error is set on the password field and the failure is logged as
                        // LOGIN_KO.
                        binding?.passwordInputLayout?.error = getString(R.string.login_error_bad_credentials)
                        logEvent("affichage", GTMHelper.getScreenBundle(), GTMHelper.Login.EventParamValue.LOGIN_KO)
                    }
                }
                else -> {
                    stopLoading()
                    // Any other state shows the service's error text, or a generic message when
                    // there is none.
                    showSnackbar(viewModel.errorMessage ?: getString(R.string.generic_technical_error))
                }
            }
        }
    }

    /**
     * The user is stored: its full profile, counts and messaging follow, then the password is
     * offered to the credential manager and the screen hands over.
     */
    private suspend fun onLoggedIn() {
        // Each fetch waits for its first state, and that state is ignored, so a failed fetch does
        // not stop the login.
        viewModel.fetchUserInfo().first()
        viewModel.fetchSalesCount().first()
        if (!viewModel.isSendBirdConnectionDisabled()) {
            viewModel.connectMessaging()
        }
        context?.let { GTMHelper.logEvent(it, GTMHelper.Login.Event.REGISTERED, GTMHelper.getTouchBundle()) }
        val email = viewModel.login
        val password = viewModel.password
        // completeLogin is passed as the callback, so handing over waits until the credential save
        // step has finished.
        if (viewModel.isPasswordSaveEnabled() && email != null && password != null) {
            viewModel.saveCredential(email, password, context) { completeLogin() }
        } else {
            completeLogin()
        }
    }

    private fun completeLogin() {
        stopLoading()
        postLoginCountsUpdate()
        listener?.onLoginFinished()
        listener?.onLoginComplete(null)
    }

    private fun stopLoading() {
        binding?.loadingButton?.hideLoading()
        listener?.onLoginFinished()
    }

    private fun openForgotPassword() {
        listener?.onForgotPasswordRequested()
        context?.let { GTMHelper.logEvent(it, GTMHelper.Login.Event.FORGOTTEN_PASSWORD, GTMHelper.getTouchBundle()) }
        // Nothing opens when webManager is null.
        webManager?.openUrl(
            PMConstants.siteUrl + "/secure?action=regenerationpasswordrakuten",
            fManager = parentFragmentManager
        )
    }

    private fun logEvent(event: String, bundle: Bundle, screen: String) {
        context?.let {
            // The bundle passed in is changed in place: it gains a screen entry.
            bundle.putString("screen", screen)
            GTMHelper.logEvent(it, event, bundle)
        }
    }
}

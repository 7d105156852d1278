package com.belnolin.buyerapp.feature.tfa.view.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentTfaBinding
import com.belnolin.buyerapp.extension.setUnderline
import com.belnolin.buyerapp.feature.tfa.viewmodel.TfaRequestViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class TfaRequestFragment : ToolbarFragment<FragmentTfaBinding>(), LoadingFlipperInterface {

    // The ViewModel holding the state of the TFA request
    private lateinit var viewModel: TfaRequestViewModel

    // The countdown before the code can be resent
    private var countDownTimer: CountDownTimer? = null

    private val disposables = CompositeDisposable()

    /**
     * The TextWatcher that's used to know when a sufficient number of characters has been entered
     * in the validation code field. Once it's entered, it enables the button.
     */
    private val validateCodeWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            requireBinding {
                s?.let {
                    // The code needs at least 4 characters
                    if (s.length >= 4) {
                        sendCodeButton.setEnabledBackground()
                    } else {
                        sendCodeButton.setDisabledBackground()
                    }
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // do nothing
        }
    }

    /**
     * Resets the loading animation on the validate button
     *
     */
    private fun resetLoadingButton(binding: FragmentTfaBinding) {
        binding.sendCodeButton.hideLoading()
    }

    /**
     * Dismisses the error and performs another validation
     *
     */
    private fun retryAfterError(fragment: TfaRequestFragment) {
        // Close the dialog
        fragment.dismissSnackbar()

        // Try submitting the validation again
        fragment.validateCode()
    }

    /**
     * Shows a "wrong code" message to the user and stops the animation
     *
     */
    private fun showWrongCode() {

        // Restore the regular enter button
        requireBinding {
            stopLoadingButtonForFault(this)
        }

        // Show the wrong code message
        val wrongCodeString = getString(R.string.code_faux)
        showInfoMessage(wrongCodeString)

        // Log the codeFaux event
        logScreenEvent("codeFaux", GTMHelper.getScreenBundle())
    }

    /**
     * Stops the Loading Animation on the validate button
     *
     */
    private fun stopLoadingButtonForFault(binding: FragmentTfaBinding) {
        binding.sendCodeButton.hideLoading()
    }

    /**
     * Adds the source screen name to the bundle and logs the event
     *
     */
    private fun logScreenEvent(event: String, translationBundle: Bundle) {
        // Nothing is logged while the fragment has no context.
        context?.let {
            // The passed bundle itself is modified, and any earlier "screen" value in it is
            // overwritten.
            translationBundle.putString("screen", "tfa-wallet-request")
            GTMHelper.logEvent(it, event, translationBundle)
        }
    }

    private fun updateHintState() {
        requireBinding {
            // An empty field shows the plain hint with the floating hint turned off and uses
            // margin on all sides. Once it has text, the floating hint is on and margin3 is used
            // for top and bottom.
            val shouldShowHint = tfaTokenInputField.text.isNullOrEmpty()

            // The floating hint is enabled if we aren't showing the normal hint
            phoneTextInputLayout.isHintEnabled = !shouldShowHint

            // Base padding applied on every side of the container
            val verticalPadding = resources.getDimensionPixelSize(R.dimen.margin)

            // When the floating hint is enabled, the vertical padding uses a different dimension
            val hintVerticalPadding = if (shouldShowHint) {
                verticalPadding
            } else {
                resources.getDimensionPixelSize(R.dimen.margin3)
            }

            // Apply the padding to the container
            phoneTextInputLayout.setPadding(
                verticalPadding,
                hintVerticalPadding,
                verticalPadding,
                hintVerticalPadding
            )
        }
    }

    /**
     * Shows a message to the user just below the header.
     *
     * @param message The message to be shown to the user
     */
    private fun showInfoMessage(message: String) {
        // Inside requireBinding the receiver is the binding, so the fragment is captured to reach
        // its context.
        val fragment = this
        requireBinding {
            tvCode.apply {
                fragment.context?.let {
                    setTextColor(ContextCompat.getColor(it, R.color.colorInfoMessage))
                }
                text = message
            }
            phoneTextInputLayout.isActivated = true
            tvCode.visibility = View.VISIBLE
        }
    }

    /**
     * Sets up the input fields, the links and labels
     *
     */
    private fun setupViews() {
        val fragment = this
        requireBinding {

            codeFlipper.displayedChild = 1
            title.setText(R.string.tic_help_text)

            // Set the hint
            updateHintState()

            tfaTokenInputField.apply {

                // The hint state is recomputed on focus changes as well as at setup.
                onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                    updateHintState()
                }

                addTextChangedListener(validateCodeWatcher)
            }

            // Underline the error text
            val errorString = getString(R.string.validation_error)
            val spannable = SpannableString(errorString)
            spannable.setUnderline(0, spannable.length)
            textTfaPhoneError.text = spannable

            // Set the default background for the validate button
            sendCodeButton.setDisabledBackground()

            // Set the listeners for the click events
            sendButton.setOnClickListener { fragment.resendCode() }
            sendCodeButton.setOnClickListener { fragment.validateCode() }
            textTfaPhoneError.setOnClickListener { fragment.openHelpPage() }

            // Focus is given to the code field and the keyboard opened, so the user can type the
            // code at once.
            tfaTokenInputField.requestFocus()
            showKeyboardFor(tfaTokenInputField)
        }
    }

    /**
     * Checks the connectivity and tells the user when there is none.
     *
     * @return true if the network is available
     */
    private fun checkNetwork(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            val noConnectionString = getString(R.string.no_connection)
            // The user is told there is no connection, and the caller gets false.
            showNotification(noConnectionString, 1, 1500)
            return false
        }
        return true
    }

    /**
     * Starts the countdown after which the resend link can be used again
     */
    private fun startCountdown() {
        // The timer starts from the ViewModel's remainingMillis rather than a fixed length, so a
        // recreated view resumes the countdown where it stopped. If remainingMillis is 0,
        // CountDownTimer.start() calls onFinish right away and the resend link is shown at once.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(viewModel.remainingMillis, 1000) {
            override fun onFinish() {
                // We'll need to immediately reset the remaining milliseconds
                viewModel.updateRemaining(0)

                // Change the button and resend text
                requireBinding {

                    // Set the enabled background only if there are already at least 4 characters
                    if ((tfaTokenInputField.text?.length ?: 0) >= 4) {
                        sendCodeButton.setEnabledBackground()
                    }

                    // Show the resend message and link
                    sendButton.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.resend_code)
                        isEnabled = true
                    }

                    // Make the label invisible only if it isn't active
                    if (phoneTextInputLayout.isActivated.not()) {
                        tvCode.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is stored on every tick; it is what a later startCountdown
                // resumes from.
                viewModel.updateRemaining(millisUntilFinished)

                requireBinding {
                    // We only update the label if it isn't activated
                    if (phoneTextInputLayout.isActivated.not()) {
                        // Integer division truncates the seconds, so 59800 ms remaining shows 59.
                        tvCode.text = getString(
                            R.string.retry_timer,
                            viewModel.remainingMillis / 1000
                        )
                    }
                }
            }
        }

        // Reset the label in case it's displaying an error
        resetCodeLabel()

        // Start the countdown
        countDownTimer?.start()
    }

    private fun observeViewModel() {

        // Subscribe to the code requests
        disposables.add(viewModel.requestStates.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Each result is handled on the main thread because every branch touches views.
                // States not listed here are ignored.
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> showCodeInput()
                    PMWsCallStateEnum.ERROR -> showRetryDialog()
                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.loginMessage)
                    else -> {}
                }
            })

        // Subscribe to the resend requests
        disposables.add(viewModel.resendStates.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> restartCountdown()
                    PMWsCallStateEnum.ERROR -> showErrorDialog()
                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.loginMessage)
                    PMWsCallStateEnum.CONFLICT -> showConflictMessage()
                    else -> {}
                }
            }
        )

        // Subscribe to the code validation requests
        disposables.add(viewModel.validateStates.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> onCodeValid()
                    PMWsCallStateEnum.ERROR -> onCodeInvalid()
                    PMWsCallStateEnum.BAD_PARAMETERS -> showWrongCode()
                    PMWsCallStateEnum.DEPRECATED -> onCodeExpired()
                    else -> {}
                }
            })

        // Subscribe to the status check requests
        disposables.add(viewModel.statusStates.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> navigateToWallet()
                    PMWsCallStateEnum.ERROR -> onCodeInvalid()
                    PMWsCallStateEnum.DEPRECATED -> onCodeExpired()
                    else -> {}
                }
            }
        )

    }

    /**
     * Resets the default state of the labels for the validation input.
     *
     */
    private fun resetCodeLabel() {
        // The fragment is captured because the binding is the receiver inside requireBinding.
        val fragment = this
        requireBinding {
            tvCode.apply {
                fragment.context?.let {
                    setTextColor(ContextCompat.getColor(it, R.color.colorNormalText))
                }
                text = null
            }
            phoneTextInputLayout.isActivated = false
        }
    }

    /**
     * If the ViewModel doesn't contain the phone, it requests the code to acquire the
     * relevant information. Else, it allows the user to enter the code.
     *
     */
    private fun requestCodeIfNeeded() {
        // With a phone already in the ViewModel, as when the view is recreated, the input is shown
        // without requesting a new code.
        if (viewModel.phone == null) {
            disposables.add(viewModel.requestCode())
        } else {
            showCodeInput()
        }
    }

    /**
     * When the country and phone number information are there, it's time to show them up alongside
     * the rest of the validation content.
     *
     */
    private fun showCodeInput() {
        requireBinding {
            textTfaExplanation.text = getString(
                R.string.tic_label,
                viewModel.phone,
                viewModel.countryCode,
                viewModel.maskedPhone
            )
        }

        // showCodeInput runs on the first request's success and whenever the phone is already
        // known. Each call builds a new timer from the stored remaining time.
        startCountdown()

        refreshLoadingState()
    }

    /**
     * Opens the help page about the verification code.
     *
     */
    private fun openHelpPage() {
        webManager?.openUrl(
            "https://help.shop.example/newhelp/5208-2/",
            fManager = parentFragmentManager
        )
    }

    /**
     * When the resend link is clicked, a new code is requested to be sent to the phone number.
     *
     */
    private fun resendCode() {
        hideKeyboard()
        // The tap is logged even when the network check below fails.
        logScreenEvent("codeRenvoi", GTMHelper.getTouchBundle())

        // Only request again if there's connectivity
        if (checkNetwork()) {

            requireBinding {

                // Change the label and make it unclickable
                sendButton.apply {
                    text = getString(R.string.resending)
                    // The link stays disabled until a countdown ends or showErrorDialog re-enables
                    // it, which prevents duplicate resend requests.
                    isEnabled = false
                }

                // Clear the message label and keep it visible
                tvCode.text = null
                // tvCode is kept visible so the next countdown text can appear in it.
                tvCode.visibility = View.VISIBLE
            }

            // Resend the request
            disposables.add(viewModel.resendCode())
        }

    }

    // Viewmodel observers

    /**
     * Shown when requesting the code fails: offers to request it again.
     *
     */
    private fun showRetryDialog() {
        showSnackbar(
            duration = Snackbar.LENGTH_INDEFINITE
        ) {
            // Close the dialog
            dismissSnackbar()

            // Request the code again
            disposables.add(viewModel.requestCode())
        }
    }

    /**
     * Shown when resending the code fails: offers to retry and re-enables the resend link.
     *
     */
    private fun showErrorDialog() {
        val fragment = this

        showSnackbar(
            duration = Snackbar.LENGTH_INDEFINITE
        ) {
            retryResend(fragment)
        }

        requireBinding {
            // After a failed resend the link is made usable again right away, without waiting for
            // a countdown.
            sendButton.apply {
                text = getString(R.string.resend_code)
                isEnabled = true
            }
        }
    }

    /**
     * Dismisses the dialog and resends the code
     *
     */
    private fun retryResend(fragment: TfaRequestFragment) {

        // Close the dialog
        fragment.dismissSnackbar()

        // Try again if there's connectivity
        if (checkNetwork()) {
            disposables.add(viewModel.resendCode())
        }
    }

    /**
     * Shows the conflict message below the header.
     *
     */
    private fun showConflictMessage() {
        val alreadyUsed = getString(R.string.ic_already_used)
        showInfoMessage(alreadyUsed)
    }

    /**
     * Restarts the countdown
     *
     */
    private fun restartCountdown() {
        startCountdown()
    }

    /**
     * Try validating the code
     *
     */
    private fun validateCode() {
        // Only request again if there's connectivity
        if (checkNetwork()) {

            requireBinding {

                // Show with loading button animation
                sendCodeButton.showLoading()

                // Begin the validation process
                performValidation(this)
            }
        }
    }

    /**
     * Performs the validation request or completes the validation if it has already returned
     * successfully in the past.
     */
    private fun performValidation(binding: FragmentTfaBinding) {
        // Once verificationCode is set, retrying skips the code check and only completes the
        // validation. The field's current text is then ignored.
        if (viewModel.verificationCode == null) {
            disposables.add(viewModel.validateCode(binding.tfaTokenInputField.text.toString()))
        } else {
            disposables.add(viewModel.completeValidation())
        }
    }

    /**
     * When the validation has been completed successfully, it navigates the user to the
     * wallet transfer confirmation.
     *
     */
    private fun navigateToWallet() {

        logScreenEvent("formValide", GTMHelper.getScreenBundle())

        navigationManager.getMyWallet().openWalletTransferConfirmation(
            transferAmount = viewModel.transferValue,
            isMoneyInTransfer = false,
            targetWalletFragment = targetFragment
        )
    }

    /**
     * When a validation call returns with an error, the user is notified and given the chance
     * to retry the validation.
     *
     */
    private fun onCodeInvalid() {

        // Restore the regular validation button
        requireBinding {
            resetLoadingButton(this)
        }

        // Show the snackbar asking them to retry the validation process
        val fragment = this
        showSnackbar(
            duration = Snackbar.LENGTH_INDEFINITE
        ) {
            retryAfterError(fragment)
        }

        // Log the codeFaux event
        logScreenEvent("codeFaux", GTMHelper.getScreenBundle())
    }

    /**
     * Once the code has been validated, logs the event and completes the validation.
     *
     */
    private fun onCodeValid() {

        // Log the validated event
        logScreenEvent("codeValide", GTMHelper.getScreenBundle())

        // Check the status again
        disposables.add(viewModel.completeValidation())
    }

    /**
     * A deprecated response means that the token has expired and we'll need to log the user back
     * in.
     */
    private fun onCodeExpired() {
        showLoginMessage(viewModel.loginMessage)

        // Reset the loading button's state
        requireBinding {
            // The loading animation on the button is stopped after the login message is shown.
            resetLoadingButtonAfterExpiry(this)
        }
    }

    /**
     * After a code expiration response, tells the loading button to stop its animation because the
     * user will be redirected and will stop being able to perform actions on the view.
     *
     */
    private fun resetLoadingButtonAfterExpiry(binding: FragmentTfaBinding) {
        binding.sendCodeButton.hideLoading()
    }

    /**
     * Removes the text watcher, clears the Rx disposables and cancels the countdown.
     *
     */
    override fun onDestroyView() {
        val fragment = this

        requireBinding {
            // The watcher is a field of the fragment, which outlives its view, so it is detached
            // from the old EditText here.
            tfaTokenInputField.removeTextChangedListener(fragment.validateCodeWatcher)
        }

        // Clear the disposables
        disposables.clear()

        // End the countdownTimer
        countDownTimer?.cancel()
        // Dropping the reference lets a new view start a fresh timer.
        countDownTimer = null

        // Hide the keyboard
        hideKeyboard()
        super.onDestroyView()
    }

    /**
     * This is null while there is no view binding.
     */
    override fun getLoadingFlipper() = binding?.containerFlipper
    override fun refreshLoadingState() {
        super.refreshLoadingState()
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.tic_header_text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong and getDouble return 0 for a missing key, so each key's presence is
        // checked first and a missing value stays null.
        viewModel = TfaRequestViewModel(
            payoutId = arguments?.takeIf { it.containsKey("PAYOUT_ID") }?.getLong("PAYOUT_ID"),
            transferValue = arguments?.takeIf { it.containsKey("TRANSFER_VALUE") }
                ?.getDouble("TRANSFER_VALUE")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = initBinding(
        FragmentTfaBinding.inflate(inflater),
        TfaRequestFragment::class.java.name
    )

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        setupViews()
        // Observers are attached before requestCodeIfNeeded so the request's result is not missed.
        observeViewModel()
        requestCodeIfNeeded()
        logScreenEvent("affichage", GTMHelper.getScreenBundle())
    }

    companion object {

        fun newInstance(payoutId: Long?, transferVal: Double?): TfaRequestFragment {

            return TfaRequestFragment().apply {

                // TRANSFER_VALUE is stored only together with PAYOUT_ID; with a null payoutId the
                // bundle stays empty even if a value is given.
                val bundle = Bundle()
                payoutId?.let {

                    // Add the selected payout's ID to the arguments
                    bundle.putLong("PAYOUT_ID", it)

                    // If the transfer value is there, we'll add it alongside the ID
                    transferVal?.let { value ->
                        bundle.putDouble("TRANSFER_VALUE", value)
                    }
                }

                // Arguments are always set, even when empty, so onCreate never sees null arguments
                // from this factory.
                arguments = bundle
            }
        }
    }
}

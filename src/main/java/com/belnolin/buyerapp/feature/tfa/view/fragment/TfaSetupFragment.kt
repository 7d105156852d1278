/*
 * Runs a two-step phone verification screen. The user enters a phone number and the view model is
 * asked to send an SMS code; the user then types that code and the view model verifies it. Three
 * view model streams (smsState, resendState, verifyState) are observed on the main thread and
 * passed to handlers that switch the flipper, start a resend countdown, or show errors and
 * snackbars. The countdown reads and writes viewModel.expiryMillis. On a successful check the
 * fragment pops itself and continues a flow chosen by tfaData.case. Subscriptions, the timer and
 * the text watcher are released in onDestroyView.
 */
package com.belnolin.buyerapp.feature.tfa.view.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentTfaBinding
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.extension.setUnderline
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.tfa.model.TfaCaseEnum
import com.belnolin.buyerapp.feature.tfa.model.TfaData
import com.belnolin.buyerapp.feature.tfa.view.event.CancelTfaEvent
import com.belnolin.buyerapp.feature.tfa.viewmodel.TfaSetupViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NetworkUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PopFragmentUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Owns one TfaSetupViewModel built in onCreate, plus the subscriptions and countdown timer that
 * must be released together with the view.
 */
class TfaSetupFragment : ToolbarFragment<FragmentTfaBinding>() {

    /**
     * Assigned in onCreate from the fragment arguments, so touching it earlier throws because it
     * is lateinit.
     */
    private lateinit var viewModel: TfaSetupViewModel
    /**
     * Holds the state subscriptions and the disposables returned by requestSmsCode,
     * requestResendSmsCode and verifyCode. It is cleared in onDestroyView, so none of these
     * callbacks reach a destroyed view.
     */
    private val disposables = CompositeDisposable()

    /**
     * At most one timer runs at a time: startCountdown cancels the previous timer before creating
     * a new one, and onDestroyView cancels it and sets it to null.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Switches sendCodeButton between its enabled and disabled backgrounds depending on input
     * length. For example, "123" keeps the disabled look and "1234" gives the enabled look.
     */
    private val validateCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            requireBinding {
                // A null sequence leaves the button background as it was.
                if (s != null) {
                    if (s.length >= 4) {
                        sendCodeButton.setEnabledBackground()
                    } else {
                        sendCodeButton.setDisabledBackground()
                    }
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    // ------------------------------------------------------------------------
    // region ui events
    // ------------------------------------------------------------------------
    private fun showFirstInfoMessage() {
        showSnackbar(getString(R.string.tfa_first_time_info))
    }

    private fun clearMessage() {
        dismissSnackbar()
    }

    private fun showCodeSentMessage() {
        showSnackbar(getString(R.string.tfa_code_sent))
        // Besides the snackbar, the phone submit button goes back to its disabled look.
        requireBinding { btnCancel.setDisabledBackground() }
    }

    private fun showCodeErrorMessage() {
        showSnackbar(getString(R.string.tfa_multiple_error))
    }

    /**
     * Runs when the first SMS request succeeds. It starts the countdown from
     * viewModel.expiryMillis and then shows the code entry step.
     */
    private fun onCodeSent() {
        requireBinding { btnCancel.setDisabledBackground() }
        startCountdown()
        showCodeScreen()
    }

    private fun onCodeFauxTracked() {
        // A verify ERROR shows a snackbar with no text argument and logs the same codeFaux event
        // as the invalid and expired code cases.
        showSnackbar()
        trackEvent(
            screen = "tfa-code",
            action = "codeFaux",
            extras = GTMHelper.getScreenBundle()
        )
    }

    private fun showInvalidCodeMessage() {
        // Invalid and expired codes both go through showCodeError, which writes a red message
        // under the field and marks the error views activated.
        showCodeError(getString(R.string.tfa_invalid_code))
        trackEvent(
            screen = "tfa-code",
            action = "codeFaux",
            extras = GTMHelper.getScreenBundle()
        )
    }

    private fun showExpiredCodeMessage() {
        showCodeError(getString(R.string.tfa_expired_code))
        trackEvent(
            screen = "tfa-code",
            action = "codeFaux",
            extras = GTMHelper.getScreenBundle()
        )
    }

    /**
     * Tracks codeValide, then pops this fragment and routes by tfaData.case, but only when tfaData
     * is present. With null tfaData the fragment stays where it is.
     */
    private fun onCodeValidated() {
        clearSnackbar()

        trackEvent(
            screen = "tfa-code",
            action = "codeValide",
            extras = GTMHelper.getScreenBundle()
        )

        val tfaData = viewModel.tfaData ?: return
        // The pop comes before the case branches, so every branch runs with this fragment already
        // popped. For OPEN_STORE, openStoreFlow may then pop further back to a tagged fragment.
        navigationManager.popFragment()

        when (tfaData.case) {
            TfaCaseEnum.OPEN_STORE -> openStoreFlow(tfaData)
            TfaCaseEnum.WALLET_PENDING -> navigationManager.getMyWallet().showWalletCreationPending()
            TfaCaseEnum.WALLET -> {
                navigationManager.getMyWallet().openWallet()
            }

            TfaCaseEnum.FIRST_TIME_WALLET -> {
                // FIRST_TIME_WALLET without a wallet object does nothing after the pop.
                tfaData.wallet?.let {
                    navigationManager.getMyWallet().openWalletCreation(it, true)
                }
            }
        }
    }
    // endregion ui events

    // ------------------------------------------------------------------------
    // region actions
    // ------------------------------------------------------------------------

    private fun resendCode() {
        hideKeyboard()
        // Setting false makes onBottomActionClicked route the next bottom action on the code step
        // to resendCode; submitCode sets it back to true. The flag changes even when the offline
        // check below stops the request.
        viewModel.tfaEnabled = false
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showSnackbar(getString(R.string.NoInternet_Text), BaseTransientBottomBar.LENGTH_INDEFINITE)
            return
        }
        requireBinding {
            // The resend button shows a calling label and stays disabled until resendState reports
            // ERROR (showResendAvailable) or the countdown finishes.
            sendButton.text = getString(R.string.tfa_resend_calling_text)
            sendButton.isEnabled = false
        }
        disposables.add(viewModel.requestResendSmsCode())
    }

    private fun validatePhoneAndSubmit() {
        hideKeyboard()
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showSnackbar(getString(R.string.NoInternet_Text), BaseTransientBottomBar.LENGTH_INDEFINITE)
            return
        }
        requireBinding {
            // Uses the country picker's full number with plus prefix. Validity here only drives
            // btnCancel's look through the listener in setupViews, and this method does not check
            // it again.
            val fullPhoneNumber = ccpPhoneNumber.getFullNumberWithPlus()
            disposables.add(viewModel.requestSmsCode(fullPhoneNumber))
        }
    }

    private fun showCodeScreen() {

        requireBinding {
            // Child 1 is the code entry step and child 0 the phone step; tryFocusPhoneField and
            // onBottomActionClicked rely on these indexes.
            codeFlipper.setDisplayedChild(1)
            tfaTokenInputField.text = null
            resetCodeView()
            tvCode.visibility = View.VISIBLE
            // The resend button stays hidden until the countdown's onFinish shows it.
            sendButton.visibility = View.GONE
            sendCodeButton.setDisabledBackground()
            tfaTokenInputField.requestFocus()
            showKeyboardFor(tfaTokenInputField)
        }

        trackEvent(
            screen = "tfa-code",
            action = "affichage",
            extras = GTMHelper.getScreenBundle()
        )
    }

    /**
     * Activating textTfaPhoneError stops the countdown from overwriting or hiding tvCode until
     * resetCodeInput clears the flag.
     */
    private fun showCodeError(error: String) {
        requireBinding {
            context?.let {
                tvCode.setTextColor(ContextCompat.getColor(it, R.color.red))
            }
            tvCode.text = error
            textTfaPhoneError.isActivated = true
            tfaTokenInputField.isActivated = true
            tvCode.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true only when the code step was showing and has been switched back to child 0; on
     * the phone step nothing changes and false lets back navigation continue. If the code is not
     * expired, a snackbar reports the remaining seconds (expiryMillis 42500 gives 42); otherwise
     * the phone field gets focus and the keyboard.
     */
    private fun tryFocusPhoneField(): Boolean {
        var focused = false
        requireBinding {
            if (codeFlipper.displayedChild != 0) {
                codeFlipper.displayedChild = 0
                if (!viewModel.isExpired) {
                    showSnackbar(getString(R.string.tfa_active_code_keep, viewModel.expiryMillis / 1000))
                } else {
                    tfaPhone.requestFocus()
                    showKeyboardFor(tfaPhone)
                }
                trackEvent(
                    screen = "tfa-telephone",
                    action = "affichage",
                    extras = GTMHelper.getScreenBundle()
                )
                focused = true
            }
        }
        return focused
    }

    private fun openStoreFlow(tfaData: TfaData) {
        // Two outcomes. With isFromNse true and a non-empty requestKey, a result is posted under
        // that key and the stack is popped to a tagged fragment. Otherwise the shop opening
        // confirmation is shown.
        if (tfaData.isFromNse == true && !tfaData.requestKey.isNullOrEmpty()) {
            // send sellingAdvertInfo to the original NSE fragment
            val bundle = Bundle().apply {
                // The result carries IS_SHOP_CREATED true and the advert info taken from this
                // fragment's arguments.
                putBoolean("IS_SHOP_CREATED", true)
                putParcelable("sellingAdvertInfo", viewModel.advertInfo)
            }
            parentFragmentManager.setFragmentResult(
                tfaData.requestKey,
                bundle
            )

            // pop back to the NSE fragment
            val tag =
                PopFragmentUtils.findFragmentTagForPair(
                    navigationManager,
                    Pair.create(SellingHomeFragment.Companion.ADD_OFFER_FRAGMENT_TAG, 0),
                    Pair.create(ProductDetailsFragment.NEW_SALE_OFFER_TAG, 0)
                )
            // When no matching tag pair is found, tag?.first passes null to popToFragmentTag.
            navigationManager.popToFragmentTag(
                tag?.first,
                false
            )
            return
        }

        // Null flags default to false. Categories are turned into strings in a new ArrayList, or
        // passed as null when absent.
        navigationManager.getSelling().showShopOpeningConfirmation(
            tfaData.isFromFirstSale ?: false,
            tfaData.isFastSelling ?: false,
            tfaData.categories?.mapTo(ArrayList()) { it.toString() }
        )
    }

    private fun submitCode() {
        hideKeyboard()
        // True makes later bottom actions on the code step submit the code again.
        viewModel.tfaEnabled = true
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showSnackbar(getString(R.string.NoInternet_Text), BaseTransientBottomBar.LENGTH_INDEFINITE)
            return
        }
        requireBinding {
            // The text is sent as typed. No length check happens here; the watcher's
            // four-character rule only changes the button background.
            disposables.add(viewModel.verifyCode(tfaTokenInputField.text.toString()))
        }
    }

    private fun resetCodeView() {
        requireBinding {
            resetCodeInput(this)
        }
    }

    /**
     * Undoes showCodeError: gray text, an empty message and both error flags off, so the countdown
     * text can appear again.
     */
    private fun resetCodeInput(binding: FragmentTfaBinding) {
        context?.let {
            binding.tvCode.setTextColor(ContextCompat.getColor(it, R.color.gray))
        }
        binding.tvCode.text = null
        binding.textTfaPhoneError.isActivated = false
        binding.tfaTokenInputField.isActivated = false
    }
    // endregion actions

    // ------------------------------------------------------------------------
    // region setup
    // ------------------------------------------------------------------------
    private fun setupViews() {
        requireBinding {
            // btnCancel acts as the phone submit button. It is enabled only while the phone
            // number is valid.
            containerFlipper.displayedChild = 1
            btnCancel.setDisabledBackground()

            // -- set fancy text
            val spannable = SpannableString(getString(R.string.tfa_phone_label))
            // Bolds the label up to and including its first period. With no period, indexOf gives
            // -1, so end becomes 0.
            spannable.setBold(start = 0, end = spannable.indexOf(".") + 1)
            textTfaExplanation.text = spannable
            // Registering tfaPhone lets the picker judge that field's text, which fires the
            // validity listener below.
            ccpPhoneNumber.registerCarrierNumberEditText(tfaPhone)
            ccpPhoneNumber.setPhoneNumberValidityChangeListener { isValid: Boolean ->
                if (isValid) {
                    btnCancel.setEnabledBackground()
                } else {
                    btnCancel.setDisabledBackground()
                }
            }
            ccpPhoneNumber.setOnCountryChangeListener {
                tfaPhone.requestFocus()
            }

            // -- common listeners
            layoutPhoneNumber.setOnClickListener {
                hideKeyboard()
            }
            btnCancel.setOnClickListener {
                onPhoneSubmitClicked()
            }

            // -- code view
            val changePhoneSpannable = SpannableString(getString(R.string.tfa_change_phone_number))
            changePhoneSpannable.setUnderline(0, changePhoneSpannable.length)
            title.text = changePhoneSpannable
            title.setOnClickListener {
                onEditBackClicked()
            }
            sendButton.setOnClickListener {
                onResendClicked()
            }
            sendCodeButton.setOnClickListener {
                onCodeSubmitClicked()
            }
            // Removed again in onDestroyView so the watcher does not outlive the view.
            tfaTokenInputField.addTextChangedListener(validateCodeWatcher)

            // -- exit button
            toolbar.setNavigationOnClickListener {
                onBackClicked()
            }

            // The phone step opens with focus and keyboard on the number field.
            tfaPhone.requestFocus()
            showKeyboardFor(tfaPhone)
        }
    }

    private fun onBackClicked() {
        handleBackNavigation()
    }

    private fun onPhoneSubmitClicked() {
        validatePhoneAndSubmit()
        trackEvent(
            screen = "tfa-telephone",
            action = "telValide",
            extras = GTMHelper.getScreenBundle()
        )
    }

    private fun onEditBackClicked() {
        handleBackNavigation()
    }

    private fun onResendClicked() {
        resendCode()
        trackEvent(
            screen = "tfa-code",
            action = "codeRenvoi",
            extras = GTMHelper.getTouchBundle()
        )
    }

    private fun onCodeSubmitClicked() {
        submitCode()
    }

    private fun startCountdown() {
        countDownTimer?.cancel()

        // Counts down from the stored expiryMillis, ticking every 1000 ms. A restarted timer
        // resumes from the remaining time rather than a fresh value.
        countDownTimer = object : CountDownTimer(viewModel.expiryMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Writing back each tick lets tryFocusPhoneField report the current remaining
                // seconds; 9800 ms shows as 9.
                viewModel.expiryMillis = millisUntilFinished
                requireBinding {
                    // An active error message (textTfaPhoneError activated) is never overwritten by the
                    // countdown text.
                    if (!textTfaPhoneError.isActivated) {
                        tvCode.text =
                            getString(R.string.tfa_resend_countdown, viewModel.expiryMillis / 1000)
                    }
                }
            }

            override fun onFinish() {
                // Zero marks the countdown as finished. The resend button then reappears with its
                // normal label, and tvCode hides unless an error is showing.
                viewModel.expiryMillis = 0
                requireBinding {
                    btnCancel.setEnabledBackground()
                    sendButton.visibility = View.VISIBLE
                    sendButton.text = getString(R.string.tfa_resend_text)
                    sendButton.isEnabled = true

                    if (!textTfaPhoneError.isActivated) {
                        tvCode.visibility = View.GONE
                    }
                }
            }
        }

        // Clears any previous error before the timer starts, so the first tick may write the
        // countdown text.
        resetCodeView()
        requireBinding { tvCode.visibility = View.VISIBLE }
        countDownTimer?.start()
    }

    private fun observeViewModel() {
        // Each stream is observed on the main thread because every handler updates views.
        disposables.add(
            viewModel.smsState.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
                handlePhoneCallState(state)
            }
        )

        disposables.add(
            viewModel.resendState.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
                handlePhoneState(state)
            }
        )

        disposables.add(
            viewModel.verifyState.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
                handleCodeState(state)
            }
        )
    }

    private fun handlePhoneCallState(state: PMWsCallStateEnum?) {
        // Handles the first SMS request. IN_PROGRESS and IDLE toggle btnCancel's loading state,
        // SUCCESS opens the code step, other listed states show or clear a snackbar, and unlisted
        // states are ignored.
        when (state) {
            PMWsCallStateEnum.IN_PROGRESS -> requireBinding {
                btnCancel.showLoading()
            }

            PMWsCallStateEnum.SUCCESS -> {
                onCodeSent()
            }

            PMWsCallStateEnum.BAD_PARAMETERS -> {
                showCodeSentMessage()
            }

            PMWsCallStateEnum.CONFLICT -> showFirstInfoMessage()

            PMWsCallStateEnum.NO_MORE -> {
                showCodeErrorMessage()
            }

            PMWsCallStateEnum.ERROR -> clearMessage()

            PMWsCallStateEnum.IDLE -> requireBinding {
                btnCancel.hideLoading()
            }

            else -> {
            }
        }
    }

    private fun handlePhoneState(state: PMWsCallStateEnum?) {
        // Handles a resend. SUCCESS restarts the countdown, CONFLICT shows an error under the code
        // field, and ERROR re-enables the resend button.
        when (state) {
            PMWsCallStateEnum.SUCCESS -> {
                onCodeSuccess()
            }

            PMWsCallStateEnum.CONFLICT -> showPhoneError()

            PMWsCallStateEnum.ERROR -> showResendAvailable()

            else -> {
            }
        }
    }

    private fun handleCodeState(state: PMWsCallStateEnum?) {
        // Handles verification. IN_PROGRESS and IDLE toggle sendCodeButton's loading state,
        // SUCCESS continues the flow, and BAD_PARAMETERS, ERROR and DEPRECATED each show a
        // different failure.
        when (state) {
            PMWsCallStateEnum.IN_PROGRESS -> requireBinding {
                sendCodeButton.showLoading()
            }

            PMWsCallStateEnum.SUCCESS -> {
                onCodeValidated()
            }

            PMWsCallStateEnum.BAD_PARAMETERS -> showExpiredCodeMessage()

            PMWsCallStateEnum.ERROR -> onCodeFauxTracked()

            PMWsCallStateEnum.IDLE -> requireBinding {
                sendCodeButton.hideLoading()
            }

            PMWsCallStateEnum.DEPRECATED -> showInvalidCodeMessage()

            else -> {
            }
        }
    }

    private fun showResendAvailable() {
        showSnackbar()
        requireBinding {
            sendButton.text = getString(R.string.tfa_resend_text)
            sendButton.isEnabled = true
        }
    }

    private fun showPhoneError() {
        showCodeError(getString(R.string.tfa_multiple_error))
    }

    private fun onCodeSuccess() {
        // Clears the snackbar, gives btnCancel its disabled look and restarts the countdown from
        // the stored expiryMillis; the code step stays as it is.
        clearSnackbar()
        requireBinding {
            btnCancel.setDisabledBackground()
        }
        startCountdown()
    }
    // endregion setup

    // ------------------------------------------------------------------------
    // region overrides
    // ------------------------------------------------------------------------

    override fun handleBackNavigation() {
        // Checks run in order: leaving the code step wins, then OPEN_STORE continues the store
        // flow instead of closing, and only otherwise is a sticky CancelTfaEvent posted before the
        // default back handling.
        if (tryFocusPhoneField()) {
            return // the code screen was shown: back goes to the phone screen
        }

        // when opening a store, going back continues the store opening flow
        if (viewModel.tfaData?.case == TfaCaseEnum.OPEN_STORE) {
            viewModel.tfaData?.let { tfaData ->
                openStoreFlow(tfaData)
            }
            return
        }

        // notify that the TFA process has been canceled
        PMRxBusHelper.postSticky(CancelTfaEvent())

        super.handleBackNavigation()
    }

    /**
     * Uses the empty string resource as the toolbar title.
     */
    override fun getToolbarTitle() = getString(R.string.empty)

    /**
     * Public entry point for the bottom action. It routes by the visible flipper child and by
     * tfaEnabled.
     */
    fun onBottomAction() {
        requireBinding {
            onBottomActionClicked(this)
        }
    }

    private fun onBottomActionClicked(binding: FragmentTfaBinding) {
        if (binding.codeFlipper.displayedChild == 0) {
            validatePhoneAndSubmit()
        } else {
            // When tfaEnabled is null, the bottom action does nothing on the code step.
            viewModel.tfaEnabled?.let { tfaEnabled ->
                if (tfaEnabled) {
                    submitCode()
                } else {
                    resendCode()
                }
            }
        }
    }

    // endregion overrides

    // ------------------------------------------------------------------------
    // region lifecycle
    // ------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match newInstance. Missing arguments pass null to the view model.
        val tfaData = arguments?.getParcelable<TfaData>("TFA_EXTERNAL_DATA")
        val sellingAdvertInfo = arguments?.getParcelable<SellingAdvertInfo>("sellingAdvertInfo")
        viewModel = TfaSetupViewModel(tfaData, sellingAdvertInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentTfaBinding.inflate(inflater),
            TfaSetupFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        // The watcher is removed while the binding still exists, and subscriptions and the timer
        // are stopped before super tears the view down.
        requireBinding { tfaTokenInputField.removeTextChangedListener(validateCodeWatcher) }
        disposables.clear()
        countDownTimer?.cancel()
        countDownTimer = null
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The bottom bar is hidden while this screen is started and shown again in onStop.
        showBottomBar(false)
    }

    override fun onStop() {
        super.onStop()
        showBottomBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        setupViews()
        // Subscribing after setupViews means the handlers find the listeners and initial view
        // state already in place.
        observeViewModel()
        trackEvent(
            screen = "tfa-telephone",
            action = "affichage",
            extras = GTMHelper.getScreenBundle()
        )
    }
    // endregion lifecycle

    // ------------------------------------------------------------------------
    // region extras
    // ------------------------------------------------------------------------
    private fun trackEvent(
        screen: String,
        action: String,
        extras: Bundle
    ) {
        // Without a context nothing is logged. The screen name is written into the given bundle
        // itself before logging.
        context?.let {
            extras.putString("screen", screen)
            GTMHelper.logEvent(it, action, extras)
        }
    }

    companion object {
        /**
         * Either argument may be null; onCreate reads them back under the same keys.
         */
        fun newInstance(tfaData: TfaData?, advertInfo: SellingAdvertInfo?): TfaSetupFragment {
            return TfaSetupFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("TFA_EXTERNAL_DATA", tfaData)
                    putParcelable("sellingAdvertInfo", advertInfo)
                }
            }
        }
    }
    // endregion extras

}

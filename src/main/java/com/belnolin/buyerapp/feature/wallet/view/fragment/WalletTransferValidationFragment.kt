/*
 * Collects the user's birth date and password to confirm a wallet transfer, sends the request
 * through WalletTransferValidationViewModel and routes each call state to navigation or a message.
 * The WalletTransferInput from the arguments is shared state: onStart copies its birthday and
 * password into the fields, and validation or date selection writes the new values back into it.
 * Birth dates come from a DatePickerFragment whose result arrives in onActivityResult, and is held
 * until the fragment is resumed. Form checks run on each confirm tap, and the loader stays visible
 * until the view model reports a state.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.fragment.DatePickerFragment
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentWalletTransferValidationBinding
import com.belnolin.buyerapp.extension.observeKeyboardVisibility
import com.belnolin.buyerapp.extension.resetKeyboardMode
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletTransferValidationViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferTypeEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.IntentUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WalletTransferValidationFragment :
    ToolbarFragment<FragmentWalletTransferValidationBinding>() {

    /**
     * Cleared, not disposed, in onDestroyView, so the same container can take new subscriptions
     * when the view is recreated.
     */
    private val disposables = CompositeDisposable()
    /**
     * Created with the fragment, so it outlives view recreation while its state subscription does
     * not.
     */
    private val viewModel = WalletTransferValidationViewModel()

    /**
     * Read from the arguments in onCreate. Validation and date selection change its birthday and
     * userPassword in place.
     */
    private var walletTransferInput: WalletTransferInput? = null
    /**
     * One picker is kept and reused, so repeated taps can check whether it is already added
     * instead of stacking dialogs.
     */
    private var datePickerFragment: DatePickerFragment? = null
    // Set when a date arrives while the fragment is not resumed; applied in onResume
    private var pendingDateRestore = false
    /**
     * Holds the last picked date so onResume can replay it through onBirthDateSelected.
     */
    private var pendingCalendar: Calendar? = null
    /**
     * Used both to show and to parse the birth date. Because the default parser is lenient, input
     * such as 31/02/1990 is read as 03/03/1990 rather than being rejected.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one newInstance writes. A missing input makes the screen go back
        // through the navigation manager.
        walletTransferInput = arguments?.getParcelable(WALLET_TRANSFER_ARG)
        if (walletTransferInput == null) navigationManager.handleBackPress(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentWalletTransferValidationBinding.inflate(inflater)
        // The class name passed here is the tag that initBinding receives.
        return initBinding(binding, WalletTransferValidationFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar and the form views are set up before the listeners, and the listeners read
        // the state the form setup leaves behind.
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        setupFormViews()
        bindListeners()
        subscribeToCallState()
        logScreenView()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the birth date request code with RESULT_OK are handled. A cancelled
        // picker leaves the field unchanged.
        if (requestCode == BIRTH_DATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            (data?.extras?.get("selectedDate") as Calendar?)?.let(::onBirthDateSelected)
        }
    }

    override fun onResume() {
        super.onResume()
        // onStart has already run bindInputValues by this point, so a replayed date overrides the
        // birthday restored there.
        if (pendingDateRestore) {
            pendingDateRestore = false
            pendingCalendar?.let(::onBirthDateSelected)
        }
    }

    override fun onPause() {
        super.onPause()
        dismissSnackbar()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the field values come back from walletTransferInput after the
        // fragment returns to the foreground.
        bindInputValues()
        // Keyboard observation is only started below API 30, and onStop undoes it for the same API
        // range.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) activity?.let { it.observeKeyboardVisibility() }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) activity?.let { it.resetKeyboardMode() }
        navigationManager.closeDialogs()
    }

    private fun setupFormViews() = requireBinding {
        // The loader and both error labels start hidden. They become visible only through
        // validateTransfer and showFieldError.
        loaderBinding.root.setVisibility(View.GONE)
        textFieldBinding.errorMessage.setVisibility(View.GONE)
        textFieldBinding.inputLayout.setHintEnabled(true)
        textFieldBinding.inputLayout.setHint(getString(R.string.wallet_transfer_validation_birth_date_hint))
        // With the cursor hidden, long-click disabled and the soft input off, the birth date field
        // only acts as a trigger for the picker.
        textFieldBinding.valueEditText.setCursorVisible(false)
        textFieldBinding.valueEditText.setLongClickable(false)
        passwordFieldBinding.passwordErrorMessage.setVisibility(View.GONE)
        passwordFieldBinding.passwordInputLayout.setHintEnabled(true)
        passwordFieldBinding.passwordInputLayout.setHint(getString(R.string.wallet_transfer_validation_password_hint))

        // The amount appears in the message only for a PUNCTUAL transfer. Any other type, or a
        // missing input, gets the default text.
        if (walletTransferInput?.transferType == WalletTransferTypeEnum.PUNCTUAL.toString()) {
            val formattedValue = NumberUtils.formatWithTwoDecimals(walletTransferInput?.transferValue, true)
            messageText.text = getString(R.string.wallet_transfer_validation_message, formattedValue)
        } else {
            messageText.text = getString(R.string.wallet_transfer_validation_message_default)
        }

        // Fields that already hold text start in the active layout, with the hint shown and the
        // active vertical padding.
        updateLayoutPadding(textFieldBinding.inputLayout, !textFieldBinding.inputLayout.editText?.text.isNullOrEmpty())
        updateLayoutPadding(passwordFieldBinding.passwordInputLayout, !passwordFieldBinding.passwordInputLayout.editText?.text.isNullOrEmpty())
    }

    private fun bindListeners() = requireBinding {
        confirmButton.setOnClickListener {
            dismissSnackbar()
            clearFormErrors()
            // Errors are cleared first so that a second tap shows only the problems that remain.
            // The request is sent only when both fields pass.
            if (isFormValid()) validateTransfer()
        }
        titleText.setOnClickListener {
            // The address is built from PMConstants.siteUrl and is opened through a chooser only
            // after the user confirms in the dialog.
            val url = "${PMConstants.siteUrl}/user?action=credential&refreshurl=%2Fconnect%3Faction%3Dlogin"
            AlertDialog.Builder(activity)
                .setTitle(R.string.wallet_identity_help_dialog_title)
                .setMessage(R.string.q_and_a_disagreement_consequences)
                .setPositiveButton(R.string.wallet_identity_help_dialog_action_positive) { _, _ ->
                    activity?.let {
                        IntentUtils.startChooser(
                            it,
                            Intent("android.intent.action.VIEW", Uri.parse(url)),
                            getString(R.string.webview_default_title),
                        )
                    }
                }
                .setNegativeButton(R.string.action_cancel, null)
                .show()
        }
        // This handles taps once the field already has focus. The first tap gives the field focus
        // and is handled by the focus listener below.
        textFieldBinding.valueEditText.setOnClickListener {
            if (textFieldBinding.valueEditText.hasFocus() && !isRemoving) {
                hideKeyboard()
                showBirthDatePicker()
            }
        }
        textFieldBinding.valueEditText.setShowSoftInputOnFocus(false)
        // The isResumed check keeps focus that is restored during view setup from opening the
        // picker.
        textFieldBinding.valueEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !isRemoving && isResumed) {
                hideKeyboard()
                showBirthDatePicker()
            }
            // The layout stays active while the field has focus or holds text. It drops back to
            // the inactive padding only when the field is both empty and unfocused.
            updateLayoutPadding(textFieldBinding.inputLayout, hasFocus || !textFieldBinding.inputLayout.editText?.text.isNullOrEmpty())
        }
        passwordFieldBinding.passwordValueEditText.setOnFocusChangeListener { _, hasFocus ->
            updateLayoutPadding(passwordFieldBinding.passwordInputLayout, hasFocus || !passwordFieldBinding.passwordInputLayout.editText?.text.isNullOrEmpty())
        }
    }

    private fun bindInputValues() = requireBinding {
        // The millisecond birthday is shown in dd/MM/yyyy form. A null birthday leaves whatever
        // text the field already holds.
        walletTransferInput?.birthday?.let { birthdayMillis ->
            textFieldBinding.valueEditText.setText(
                dateFormat.format(
                    Calendar.getInstance().also { it.timeInMillis = birthdayMillis }.time
                )
            )
        }
        walletTransferInput?.userPassword?.let { password ->
            passwordFieldBinding.passwordValueEditText.setText(password)
        }
    }

    private fun subscribeToCallState() {
        // States are handled on the main thread because every branch touches views or navigation.
        disposables.add(viewModel.getStateSubject().observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            when (state) {
                PMWsCallStateEnum.SUCCESS -> navigateToMyWallet()
                PMWsCallStateEnum.BAD_PARAMETERS -> showFailureMessage()
                PMWsCallStateEnum.MORE -> navigateToTfa()
                PMWsCallStateEnum.ERROR -> showRetryError()
                PMWsCallStateEnum.DEPRECATED -> showErrorMessage()
                else -> Unit
            }
        })
    }

    private fun navigateToTfa() {
        // The pending payout id comes from the view model, and the target fragment is passed on
        // along with the amount.
        navigationManager.getTfa().openTfaRequest(
            viewModel.getPendingPayoutId(),
            walletTransferInput?.transferValue,
            targetFragment
        )
    }

    private fun navigateToMyWallet() {
        navigationManager.getMyWallet().openWalletTransferConfirmation(
            walletTransferInput?.transferValue,
            false,
            targetFragment
        )
    }

    private fun showLoadingOverlay() = requireBinding {
        loaderBinding.root.setVisibility(View.VISIBLE)
    }

    private fun hideLoadingForFailure() {
        requireBinding {
            loaderBinding.root.setVisibility(View.GONE)
        }
        // A message from the view model takes priority, with a generic payment error string as the
        // fallback.
        showSnackbar(viewModel.getErrorMessage() ?: getString(R.string.order_payment_error))
    }

    private fun hideLoadingForRetry() {
        requireBinding {
            loaderBinding.root.setVisibility(View.GONE)
        }
        // The snackbar stays until it is acted on or dismissed, and its action sends the same
        // transfer again.
        showSnackbar(getString(R.string.wallet_transfer_validation_technical_error), Snackbar.LENGTH_INDEFINITE) {
            validateTransfer()
        }
    }

    private fun hideLoadingForMessage() {
        requireBinding {
            loaderBinding.root.setVisibility(View.GONE)
        }
        // Here the view model message goes to showLoginMessage instead of a snackbar.
        showLoginMessage(viewModel.getErrorMessage())
    }

    private fun showRetryError() {
        hideLoadingForRetry()
    }

    private fun showFailureMessage() {
        hideLoadingForFailure()
    }

    private fun showErrorMessage() {
        hideLoadingForMessage()
    }

    private fun clearFormErrors() = requireBinding {
        // Also removes any views added to actionLayout, along with both field error labels.
        actionLayout.removeAllViews()
        textFieldBinding.errorMessage.setVisibility(View.GONE)
        passwordFieldBinding.passwordErrorMessage.setVisibility(View.GONE)
    }

    private fun showFieldError(
        editText: EditText,
        layout: TextInputLayout,
        errorView: TextView,
        message: String
    ) {
        // The error view, the edit text and the layout are all marked activated, which lets their
        // styling reflect the error state.
        errorView.text = message
        errorView.setVisibility(View.VISIBLE)
        errorView.setActivated(true)
        editText.setActivated(true)
        layout.setActivated(true)
    }

    private fun clearFieldError(editText: EditText, layout: TextInputLayout, errorView: TextView) {
        errorView.setVisibility(View.GONE)
        errorView.setActivated(false)
        editText.setActivated(false)
        layout.setActivated(false)
    }

    /**
     * Both fields are checked on every call, so both errors can show at once. Valid values are
     * written into walletTransferInput as a side effect, even when the other field fails.
     */
    private fun isFormValid(): Boolean {
        var hasError = false
        requireBinding {
            if (textFieldBinding.valueEditText.text?.isBlank() == true) {
                hasError = true
                showFieldError(
                    textFieldBinding.valueEditText,
                    textFieldBinding.inputLayout,
                    textFieldBinding.errorMessage,
                    getString(R.string.wallet_transfer_validation_birth_date_error)
                )
            } else {
                textFieldBinding.inputLayout.setErrorEnabled(false)
                clearFieldError(
                    textFieldBinding.valueEditText,
                    textFieldBinding.inputLayout,
                    textFieldBinding.errorMessage
                )
                try {
                    // A successful parse of text such as 05/03/1990 replaces the stored birthday
                    // with that day's midnight in the default time zone.
                    walletTransferInput?.birthday =
                        dateFormat.parse(textFieldBinding.valueEditText.text.toString())?.time
                } catch (ignored: ParseException) {
                    hasError = true
                    showFieldError(
                        textFieldBinding.valueEditText,
                        textFieldBinding.inputLayout,
                        textFieldBinding.errorMessage,
                        getString(R.string.wallet_transfer_validation_birth_date_error)
                    )
                }
            }

            if (passwordFieldBinding.passwordValueEditText.text?.isBlank() == true) {
                hasError = true
                showFieldError(
                    passwordFieldBinding.passwordValueEditText,
                    passwordFieldBinding.passwordInputLayout,
                    passwordFieldBinding.passwordErrorMessage,
                    getString(R.string.wallet_transfer_validation_password_error)
                )
            } else {
                passwordFieldBinding.passwordInputLayout.setErrorEnabled(false)
                clearFieldError(
                    passwordFieldBinding.passwordValueEditText,
                    passwordFieldBinding.passwordInputLayout,
                    passwordFieldBinding.passwordErrorMessage
                )
                // Only a non-blank password is copied into the input, where bindInputValues later
                // restores it on start.
                walletTransferInput?.userPassword = passwordFieldBinding.passwordValueEditText.text.toString()
            }
        }
        return !hasError
    }

    private fun showBirthDatePicker() {
        if (datePickerFragment == null) {
            datePickerFragment = DatePickerFragment.create(null)
                .apply { setTargetFragment(this@WalletTransferValidationFragment, BIRTH_DATE_REQUEST_CODE) }
        }
        // Showing the picker is skipped while it is already added, because both the click listener
        // and the focus listener can ask for it.
        datePickerFragment
            ?.takeUnless { it.isAdded }
            ?.show(parentFragmentManager, "BIRTH_DATE_FRAGMENT")
    }

    private fun onBirthDateSelected(selectedDate: Calendar) {
        // The date is saved before the resumed check so that onResume can apply it later.
        pendingCalendar = selectedDate
        if (!isResumed) {
            pendingDateRestore = true
            return
        }

        val formattedDate = dateFormat.format(selectedDate.time)
        // The selected date goes into the input as well as into the field, so onStart shows it
        // again after the fragment returns.
        walletTransferInput?.birthday = selectedDate.timeInMillis
        requireBinding {
            textFieldBinding.valueEditText.setText(formattedDate)
        }
    }

    private fun updateLayoutPadding(layout: TextInputLayout, isActive: Boolean) {
        layout.setHintEnabled(isActive)
        val sidePadding = resources.getDimensionPixelSize(R.dimen.common_padding)
        // The inactive vertical padding equals the side padding. The active state uses its own
        // dimension, with the hint enabled.
        val verticalPadding = if (isActive) {
            resources.getDimensionPixelSize(R.dimen.wallet_transfer_validation_field_padding_active)
        } else {
            sidePadding
        }
        layout.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding)
    }

    private fun logScreenView() {
        context?.let { ctx ->
            GTMHelper.logEvent(
                ctx,
                "affichage",
                GTMHelper.getScreenBundle().apply {
                    // The screen name is added to the common screen bundle that GTMHelper
                    // provides.
                    putString("screen", "pmv-reversement-validation")
                }
            )
        }
    }

    private fun validateTransfer() {
        showLoadingOverlay()
        (activity as PMActivity<*>).hideKeyboard()
        // The returned disposable is tracked, so clearing it in onDestroyView stops the call.
        // Nothing is sent when the input is null.
        walletTransferInput?.let { disposables.add(viewModel.cancelTransfer(it)) }
    }

    override fun getToolbarTitle(): String =
        getString(R.string.wallet_transfer_validation_title)

    companion object {
        private val CLASS_NAME: String = WalletTransferValidationFragment::class.java.name

        private const val WALLET_TRANSFER_ARG = "WALLET_TRANSFER_ARG"
        // Ties the picker's target-fragment result to the check in onActivityResult.
        private const val BIRTH_DATE_REQUEST_CODE = 10

        fun newInstance(walletTransferInput: WalletTransferInput): WalletTransferValidationFragment =
            WalletTransferValidationFragment().apply {
                // The input is stored as a Parcelable, so it survives being restored from the
                // arguments.
                arguments = Bundle().apply { putParcelable(WALLET_TRANSFER_ARG, walletTransferInput) }
            }
    }
}

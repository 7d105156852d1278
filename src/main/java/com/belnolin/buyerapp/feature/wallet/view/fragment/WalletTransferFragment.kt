package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.fragment.AlertDialogFragment
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.view.text.DecimalDigitsInputFilter
import com.belnolin.buyerapp.databinding.FragmentWalletTransferBinding
import com.belnolin.buyerapp.extension.observeKeyboardVisibility
import com.belnolin.buyerapp.extension.resetKeyboardMode
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletTransferViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletErrorField
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferTypeEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NumberUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * Screen for setting up a one-shot or recurrent wallet transfer to a bank account. It collects
 * bank details, plus address fields when KYC applies, validates them locally and then on the
 * server, and can cancel an existing transfer.
 */
class WalletTransferFragment : ToolbarFragment<FragmentWalletTransferBinding>() {

    private lateinit var viewModel: WalletTransferViewModel
    private val disposables = CompositeDisposable()

    companion object {
        private val CLASS_NAME: String = WalletTransferFragment::class.java.name

        // Arguments
        private const val EXTRA_WALLET = "EXTRA_WALLET"

        /**
         * Create new instance
         */
        fun newInstance(
            wallet: Wallet
        ): WalletTransferFragment {
            // The wallet travels as a Parcelable argument so it survives fragment recreation. It
            // is read back in onCreate().
            return WalletTransferFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_WALLET, wallet)
                }
            }
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.wallet_transfer_title)
    }

    /**
     * Get initial instance data
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Create viewmodel
        viewModel = WalletTransferViewModel(arguments?.getParcelable<Wallet>(EXTRA_WALLET))
    }

    /**
     * Create the views for the fragment layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Create binding
        val binding = FragmentWalletTransferBinding.inflate(inflater)

        // Return binding
        return initBinding(binding, WalletTransferFragment::class.java.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view-model subscriptions and any in-flight call, so no callback touches a
        // destroyed binding.
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()

        // Keyboard observation only applies below Android 11 (API 30). onStop() undoes it under
        // the same check, so both conditions must stay identical.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.observeKeyboardVisibility()
        }
    }

    override fun onStop() {
        super.onStop()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.resetKeyboardMode()
        }

        navigationManager.closeDialogs()
    }

    override fun onPause() {
        // Indefinite retry snackbars are removed whenever the screen leaves the foreground.
        dismissSnackbar()
        super.onPause()
    }

    /**
     * Initialize view contents
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscriptions are made before checkPaymentAndLoad() can start fetchPayment(), so the
        // loading result always has a subscriber.
        observeViewModel()

        //Setup toolbar for the view
        initToolbar(view)

        //Set toolbar title
        setToolbarTitle(getString(R.string.wallet_transfer_add_fund))

        // Hide loader
        requireBinding { hideProgressView(this) }

        //Check if we need to load
        checkPaymentAndLoad()

        //Initialize buttons
        initButtons()

        //To track screen
        logScreenView()
    }

    /*
     * Load missing data
     */
    private fun checkPaymentAndLoad() {

        //Let's see if we have to load or not
        if (viewModel.getWalletPayment() != null) {

            //Initialize the screen
            showForm()

        } else { //Load missing data
            loadTransferDetails()
        }
    }


    /*
     * Load the view model results and manage subscriptions
     */
    private fun observeViewModel() {

        //Deal with payment loading states
        disposables.add(
            viewModel.getPaymentState().observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> onSubmitState(state) })

        //Deal with form validation states
        disposables.add(
            viewModel.getValidationState().observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> onLoadState(state) })

        //Deal with transfer deletion states
        disposables.add(
            viewModel.getCancelState().observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> onCountryState(state) })
    }

    /*
     * State of the payment loading
     */
    private fun onSubmitState(state: PMWsCallStateEnum?) {
        // SUCCESS builds the form and ERROR offers a retry that refetches. Null and every other
        // state are ignored.
        when (state) {
            PMWsCallStateEnum.SUCCESS -> showForm()
            PMWsCallStateEnum.ERROR -> showTransferError()
            PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.getErrorMessage())
            else -> {
            }  // No effect
        }
    }

    /*
     * State of the form validation
     */
    private fun onLoadState(state: PMWsCallStateEnum?) {
        // SUCCESS does not mean the data was accepted. setupViews() still checks walletError for
        // field errors before moving on.
        when (state) {
            PMWsCallStateEnum.SUCCESS -> setupViews()
            PMWsCallStateEnum.ERROR -> showNetworkError()
            PMWsCallStateEnum.DEPRECATED -> showDeprecatedPayment()
            else -> {
            }  // No effect
        }
    }

    /*
     * State of the transfer deletion
     */
    private fun onCountryState(state: PMWsCallStateEnum?) {
        // A successful cancellation shows a message and leaves this screen for the wallet.
        when (state) {
            PMWsCallStateEnum.SUCCESS -> showSuccessMessage()
            PMWsCallStateEnum.ERROR -> showRefreshPrompt()
            PMWsCallStateEnum.DEPRECATED -> onLoadFailed()
            else -> {
            }  // No effect
        }
    }

    /**
     * Set toolbar title
     */
    private fun setToolbarTitle(title: String?) {
        if (activity != null) {
            // The host activity must be a PMActivity, or this cast throws. A detached fragment
            // skips the update.
            val actionBar = (activity as PMActivity<*>).supportActionBar

            actionBar?.title = title
        }
    }

    /*
     * Delete the current transfer
     */
    private fun stopLoading() {

        //Show load view
        requireBinding { showProgress(this) }

        // The returned disposable is kept so the call is dropped with the view.
        disposables.add(viewModel.cancelTransfer())
    }

    /*
     * Show loader
     */
    private fun showProgress(binding: FragmentWalletTransferBinding) {
        binding.loader.loader.visibility = View.VISIBLE
    }

    /*
     * Setup the view components
     */
    private fun initViews() {

        //Initialize subtitle for state
        initSubtitle()

        //Initialize fund amount
        initAmountField()

        //Initialize payment options
        requireBinding { initPaymentType(this) }
    }

    /*
     * Initialize payment types radio buttons
     */
    private fun initPaymentType(binding: FragmentWalletTransferBinding) {

        // set initial selection to punctual
        if (viewModel.resolveTransferType() != null) {

            //Select the proper transfer type
            if (viewModel.resolveTransferType() == WalletTransferTypeEnum.RECURRENT.toString()) { //Recurrent
                binding.optionsGroup.check(R.id.delay_transfer)
            } else { //Punctual
                binding.optionsGroup.check(R.id.instant_transfer)
            }
        } else { //Punctual
            binding.optionsGroup.check(R.id.instant_transfer)
        }

        //Show proper payment option on load
        if(binding.optionsGroup.checkedRadioButtonId != -1) {
            onPaymentOptionChanged(binding.optionsGroup.checkedRadioButtonId)
        }

        //Listen for radio change
        binding.optionsGroup.setOnCheckedChangeListener { radioGroup, id ->
            onPaymentTypeChanged(radioGroup, id)
        }
    }

    private fun onPaymentTypeChanged(radioGroup: RadioGroup, id: Int) {
        //Do modifications
        onPaymentOptionChanged(id)
    }

    /*
     * Handle the result of the form validation
     */
    private fun setupViews() {
        requireBinding {
            // Field errors hide the loader and stay on the form. The loader was shown by
            // saveInputFields().
            if (viewModel.getWalletError() != null) {
                loader.loader.visibility = View.GONE

                handleErrors(viewModel.getWalletError()?.fields)
            } else {

                //Remove focus listeners
                bicError.setOnFocusChangeListener(null)
                // Focus listeners are removed before leaving, so focus moving off the fields
                // during navigation no longer changes hints or padding.
                ibanError.setOnFocusChangeListener(null)
                holderError.setOnFocusChangeListener(null)

                if (viewModel.isMangoPayKyc() == true) {
                    feeError.setOnFocusChangeListener(null)
                    bankNameError.setOnFocusChangeListener(null)
                    tsError.setOnFocusChangeListener(null)
                    summaryError.setOnFocusChangeListener(null)
                    purposeError.setOnFocusChangeListener(null)
                }

                //Go to the validation screen
                navigationManager.getMyWallet().openWalletTransferValidation(viewModel.getTransferInput(), targetFragment)
            }
        }
    }

    /*
     * Fill form fields
     */
    private fun populateFields(binding: FragmentWalletTransferBinding) {

        // Set saved holder name if any
        viewModel.resolveOwner()?.let {
            binding.holderError.setText(it)
            // A non-empty saved owner is locked against editing. An empty value leaves the field
            // editable, and null leaves its text untouched.
            if (it.isNotEmpty()) {
                binding.holderError.isEnabled = false
            }
        }

        // Set saved BIC code if any
        binding.bicError.setText(viewModel.resolveBic())

        // Set saved holder iban if any
        binding.ibanError.setText(viewModel.resolveIban())

        // Check for KYC validation
        if (viewModel.isMangoPayKyc() == true) {

            // Set saved region if any
            binding.feeError.setText(viewModel.resolveRegion())

            // Set saved address1 if any
            binding.bankNameError.setText(viewModel.resolveAddressLine1())

            // Set saved address2 if any
            binding.tsError.setText(viewModel.resolveAddressLine2())

            // Set saved zip code if any
            binding.summaryError.setText(viewModel.resolvePostalCode())

            // Set saved city if any
            binding.purposeError.setText(viewModel.resolveCity())
        }
    }


    /*
     * Update delete active state
     */
    private fun updateSectionVisibility() {

        // Set visibility
        val visibility = if (viewModel.hasTransferType()) View.VISIBLE else View.GONE

        // Update delete view
        requireBinding { applyVisibility(visibility, this) }
    }

    /*
     * Initialize the recurrent transfer subtitle
     */
    private fun initSubtitle() {
        requireBinding { setupSubtitle(this) }
    }

    /*
     * Set the recurrent transfer subtitle text
     */
    private fun setupSubtitle(binding: FragmentWalletTransferBinding) {
        binding.status.text = getString(R.string.wallet_transfer_recurrent_subtitle,
            viewModel.formatMinimumAmount())
    }

    /*
     * Updates toolbar title with the latest available amount
     */
    private fun updateToolbarTitle() {
        setToolbarTitle(getString(R.string.wallet_available_amount,
            viewModel.formatAvailableAmount()))
    }

    /*
     * Setup the visible region field
     */
    private fun updateCountryDependentVisibility(countryId: Int?, binding: FragmentWalletTransferBinding) {

        if (viewModel.isMangoPayKyc() == true) {

            // Region is shown for the United States (840) and Canada (124)
            val visibility = if (countryId != null &&
                (countryId == 840 ||
                        countryId == 124)) View.VISIBLE else View.GONE

            // Update visibility
            binding.feeLayout.visibility = visibility
        }
    }

    /*
     * Change visibility as needed
     */
    private fun applyVisibility(visibility: Int, binding: FragmentWalletTransferBinding) {
        binding.buttonPrincipalCancel.visibility = visibility
    }

    /*
     * Submit the form once the user confirms the type change
     */
    private fun onChangeTypeConfirmed(owner: WalletTransferFragment) {
        owner.submitForm()
    }

    /*
     * Setup the visual state for input fields
     */
    private fun initInputFields() {

        // Init fields
        requireBinding { setupInputFields(this@WalletTransferFragment, this) }
    }

    /*
     * Initialize edit texts to show their initial hint inside them
     * and describe what's in the text box when they are focused
     */
    private fun setupInputFields(
        owner: WalletTransferFragment,
        binding: FragmentWalletTransferBinding
    ) {

        // Fetch resources
        val suffix = owner.getString(R.string.base_currency)

        // Set amount formatting listener
        binding.amountLabel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The currency suffix is shown only while there is text, so an empty field shows
                // no currency.
                if (s.toString().isNotEmpty()) {
                    binding.amountLabel.suffix = " $suffix"
                } else {
                    binding.amountLabel.suffix = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Attach listener for general fields to change their hints on focus change
        binding.bicError.setOnFocusChangeListener { view, hasFocus ->
            onBicFocusChange(owner, binding, view, hasFocus)
        }
        binding.ibanError.setOnFocusChangeListener { view, hasFocus ->
            onIbanFocusChange(owner, binding, view, hasFocus)
        }
        binding.holderError.setOnFocusChangeListener { view, hasFocus ->
            onOwnerFocusChange(owner, binding, view, hasFocus)
        }

        // Attach listener for country field to pass focus on the field with country list
        binding.formSpinnerBinding.root.setOnClickListener { onRootClick(owner, it) }
        // The label, the help button and the spinner root all open the country list rather than
        // acting on their own.
        binding.formSpinnerBinding.spinnerLabel.text = owner.getString(R.string.base_country)
        binding.formSpinnerBinding.spinnerLabel.setOnClickListener { onEditClick(owner, it) }
        binding.formSpinnerBinding.icon.setOnClickListener { onLabelClick(owner, it) }
        // A direct tap on the spinner only moves focus to it and hides the keyboard, since the
        // spinner opens its list itself.
        binding.formSpinnerBinding.spinner.setClickAction { onAmountClickAction(binding, owner) }

        binding.bicLabel.visibility = View.GONE
        binding.bicInput.isHintEnabled = true
        binding.bicInput.hint = owner.getString(R.string.wallet_transfer_bic)
        binding.ibanLabel.visibility = View.GONE
        binding.ibanInput.isHintEnabled = true
        binding.ibanInput.hint = owner.getString(R.string.wallet_transfer_bank)
        binding.holderLabel.visibility = View.GONE
        binding.holderInput.isHintEnabled = true
        binding.holderInput.hint = owner.getString(R.string.wallet_transfer_bank_owner)

        // Check for KYC validation
        if (viewModel.isMangoPayKyc() == true) {

            // Setup logic for appropriate fields
            binding.feeLabel.visibility = View.GONE
            binding.feeInput.isHintEnabled = true
            binding.feeInput.hint = owner.getString(R.string.wallet_transfer_region)
            binding.bankNameLabel.visibility = View.GONE
            binding.bankNameInput.isHintEnabled = true
            binding.bankNameInput.hint = owner.getString(R.string.wallet_transfer_address1)
            binding.tsLabel.visibility = View.GONE
            binding.tsInput.isHintEnabled = true
            binding.tsInput.hint = owner.getString(R.string.wallet_transfer_address2)
            binding.summaryLabel.visibility = View.GONE
            binding.summaryInput.isHintEnabled = true
            binding.summaryInput.hint = owner.getString(R.string.wallet_transfer_zipcode)
            binding.purposeLabel.visibility = View.GONE
            binding.purposeInput.isHintEnabled = true
            binding.purposeInput.hint = owner.getString(R.string.wallet_transfer_city)

            //Set visibility back to visible
            binding.summaryContainer.visibility = View.VISIBLE
            binding.bicLayout.visibility = View.VISIBLE
            binding.tsLayout.visibility = View.VISIBLE
            binding.ibanLayout.visibility = View.VISIBLE
        }
    }

    /*
     * Set hint state
     */
    private fun setHintState(focused: Boolean, textInputLayout: TextInputLayout) {

        //Set the new state for the hint
        textInputLayout.isHintEnabled = focused

        //Resolve default padding
        val defaultVerticalPadding = resources.getDimensionPixelSize(R.dimen.grid_vertical_8)
        val horizontalPadding = defaultVerticalPadding

        //Resolve smaller vertical padding
        val topVerticalPadding =
            if (focused) resources.getDimensionPixelSize(R.dimen.grid_vertical_4) else defaultVerticalPadding

        //Set new padding
        textInputLayout.setPadding(
            horizontalPadding,
            topVerticalPadding,
            horizontalPadding,
            topVerticalPadding
        )
    }

    /*
     * Listen for change in holder field focus
     */
    private fun onOwnerFocusChange(
        owner: WalletTransferFragment,
        binding: FragmentWalletTransferBinding,
        view: View?,
        focused: Boolean
    ) {

        //Deal with state
        owner.setHintState(focused || binding.holderError.text.isNullOrEmpty().not(),
            binding.holderInput)
    }

    /*
     * Listen for change in iban field focus
     */
    private fun onIbanFocusChange(
        owner: WalletTransferFragment,
        binding: FragmentWalletTransferBinding,
        view: View?,
        focused: Boolean
    ) {

        //Deal with state
        owner.setHintState(focused || binding.ibanError.text.isNullOrEmpty().not(),
            binding.ibanInput)
    }

    /*
     * Listen for change in BIC field focus
     */
    private fun onBicFocusChange(
        owner: WalletTransferFragment,
        binding: FragmentWalletTransferBinding,
        view: View?,
        focused: Boolean
    ) {

        //Deal with state
        owner.setHintState(focused || binding.bicError.text.isNullOrEmpty().not(),
            binding.bicInput)
    }

    /*
     * Clear current error for the field
     */
    private fun clearError(
        editText: EditText,
        textInputLayout: TextInputLayout,
        errorMessage: TextView
    ) {

        // Activated state drives the error styling of all three views. It must be reset here
        // exactly as showError() sets it.
        errorMessage.visibility = View.GONE
        errorMessage.isActivated = false
        editText.isActivated = false
        textInputLayout.isActivated = false
    }

    /*
     * Show error for the field
     */
    private fun showError(
        editText: EditText,
        textInputLayout: TextInputLayout,
        errorMessage: TextView,
        message: String?
    ) {
        errorMessage.text = message
        errorMessage.visibility = View.VISIBLE
        errorMessage.isActivated = true
        editText.isActivated = true
        textInputLayout.isActivated = true
    }

    /*
     * Open the country list when the spinner root is clicked
     */
    private fun onRootClick(owner: WalletTransferFragment, view: View?) {
        owner.focusAmountField()
    }

    /*
     * Open the country list when the country label is clicked
     */
    private fun onEditClick(owner: WalletTransferFragment, view: View?) {
        owner.focusAmountField()
    }

    /*
     * Open the country list when the help button is clicked
     */
    private fun onLabelClick(owner: WalletTransferFragment, view: View?) {
        owner.focusAmountField()
    }

    /*
     * Focus the country spinner when it is clicked
     */
    private fun onAmountClickAction(
        binding: FragmentWalletTransferBinding,
        owner: WalletTransferFragment
    ) {

        //Focus on first element
        binding.formSpinnerBinding.root.requestFocus()
        binding.formSpinnerBinding.spinner.requestFocus()

        //Hide the keyboard
        owner.hideKeyboard()
    }

    /*
     * Open the country list and hide the keyboard
     */
    private fun focusAmountField() {

        requireBinding { clickAmountField(this) }

        hideKeyboard()
    }

    /*
     * Open spinner
     */
    private fun clickAmountField(binding: FragmentWalletTransferBinding) {
        // Fetch spinner and focus view
        binding.formSpinnerBinding.root.requestFocus()
        // performClick() opens the spinner's list as a user tap would.
        binding.formSpinnerBinding.spinner.performClick()
    }

    /*
     * Initialize fund amount
     */
    private fun initAmountField() {
        requireBinding { setupAmountField(this) }
    }

    /*
     * Setup initial amount
     */
    private fun setupAmountField(binding: FragmentWalletTransferBinding) {

        //Reset input field color
        binding.amountError.background.clearColorFilter()

        //Set input type
        binding.amountLabel.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        //Limit the length and the decimal digits
        binding.amountLabel.filters = arrayOf(
            InputFilter.LengthFilter(9),
            DecimalDigitsInputFilter(2)
        )

        viewModel.getAvailableAmount()?.toDouble()?.let { amount ->

            when {
                // With no minimum for one-shot transfers configured, the fallback of -1.0 sends
                // every non-negative balance, zero included, down this editable branch. With a
                // minimum of 20.0, a balance of 50.0 stays editable with errors cleared, 10.0 is
                // written in and locked, and 0.0 shows "0" with the nothing-to-transfer message.
                amount > (viewModel.getWallet()?.amountMinForOneShotTransfer ?: -1.0) -> {
                    //Amount above the minimum, user can choose
                    clearError(binding.amountLabel, binding.amountError, binding.amountInput)
                }
                amount > 0 -> {
                    //Amount to register is available
                    binding.amountLabel.setText(String.format(Locale.US, "%.02f", amount))
                    // Input, layout and message are all disabled, so the locked amount cannot be
                    // edited.
                    binding.amountLabel.isEnabled = false //Disable input field
                    binding.amountError.isEnabled = false //Disable input field
                    binding.amountInput.isEnabled = false //Disable input field

                    //Amount field can't be changed
                    showError(
                        binding.amountLabel,
                        binding.amountError,
                        binding.amountInput,
                        getString(R.string.wallet_transfer_cant_change_form_field)
                    )
                }
                else -> {
                    //No amount to register
                    binding.amountLabel.setText("0")
                    binding.amountLabel.isEnabled = false //Disable input field

                    //Show message
                    showError(
                        binding.amountLabel,
                        binding.amountError,
                        binding.amountInput,
                        getString(R.string.wallet_transfer_nothing_to_transfer)
                    )
                }
            }
        }
    }

    /*
     * Validate the set of fields and show the errors if any
     */
    private fun validateFields(): Boolean {

        //Resolve if the form has errors
        val formHasErrors = Ref.BooleanRef()

        // Validate fields
        requireBinding { validateAllFields(formHasErrors, this) }

        //Return inverted result
        return !formHasErrors.element
    }

    /**
     * Check order is focus priority: amount, BIC, IBAN, owner, then street, zip and city for KYC.
     * Only the first failing field takes focus, because each later check tests the flag before
     * setting it. Blank text, whitespace included, counts as missing. Region and the second
     * address line are never required here.
     */
    private fun validateAllFields(
        formHasErrors: Ref.BooleanRef,
        it: FragmentWalletTransferBinding
    ) {
        //Check for amount, only if punctual
        if (viewModel.isPunctual() && it.amountLabel.text?.toString()?.isBlank() == true) {

            it.amountLabel.requestFocus()
            formHasErrors.element = true

            //No amount, show message
            showError(
                it.amountLabel,
                it.amountError,
                it.amountInput,
                getString(R.string.wallet_transfer_amount_mandatory)
            )
        } else {

            // Re-runs the amount setup rather than just clearing the error, so the field goes back
            // to the state its balance branch dictates: editable, or locked with its message.
            initAmountField()
        }

        //Check for BIC
        if (it.bicError.text?.toString()?.isBlank() == true) {

            //Show error
            showError(
                it.bicError,
                it.bicInput,
                it.bicLabel,
                getString(R.string.wallet_transfer_bic_mandatory)
            )

            if (!formHasErrors.element) {
                it.bicInput.requestFocus()
            }

            formHasErrors.element = true
        } else { //Clear error if existing
            clearError(it.bicError, it.bicInput, it.bicLabel)
        }

        //Check for iban
        if (it.ibanError.text?.isBlank() == true) {

            //Show error
            showError(
                it.ibanError,
                it.ibanInput,
                it.ibanLabel,
                getString(R.string.wallet_transfer_iban_mandatory)
            )

            if (!formHasErrors.element) {
                it.ibanInput.requestFocus()
            }

            formHasErrors.element = true
        } else { //Clear error if existing
            clearError(it.ibanError, it.ibanInput, it.ibanLabel)
        }

        //Check for owner
        if (it.holderError.text?.isBlank() == true) {

            //Show error
            showError(
                it.holderError,
                it.holderInput,
                it.holderLabel,
                getString(R.string.wallet_transfer_owner_mandatory)
            )

            if (!formHasErrors.element) {
                it.holderInput.requestFocus()
            }

            formHasErrors.element = true
        } else { //Clear error if existing
            clearError(it.holderError, it.holderInput, it.holderLabel)
        }

        //Check for KYC fields
        if (viewModel.isMangoPayKyc() == true) {

            //Check street
            if (it.bankNameError.text?.isBlank() == true) {

                //Show error
                showError(
                    it.bankNameError,
                    it.bankNameInput,
                    it.bankNameLabel,
                    getString(R.string.wallet_transfer_address_mandatory)
                )

                if (!formHasErrors.element) {
                    it.bankNameInput.requestFocus()
                }

                formHasErrors.element = true
            } else { //Clear error if existing
                clearError(it.bankNameError, it.bankNameInput, it.bankNameLabel)
            }

            //Check zip
            if (it.summaryError.text?.isBlank() == true) {

                //Show error
                showError(
                    it.summaryError,
                    it.summaryInput,
                    it.summaryLabel,
                    getString(R.string.wallet_transfer_location_mandatory)
                )

                if (!formHasErrors.element) {
                    it.summaryInput.requestFocus()
                }

                formHasErrors.element = true
            } else { //Clear error if existing
                clearError(it.summaryError, it.summaryInput, it.summaryLabel)
            }

            //Check city
            if (it.purposeError.text?.isBlank() == true) {

                //Show error
                showError(
                    it.purposeError,
                    it.purposeInput,
                    it.purposeLabel,
                    getString(R.string.wallet_transfer_city_mandatory)
                )

                if (!formHasErrors.element) {
                    it.purposeInput.requestFocus()
                }

                formHasErrors.element = true
            } else { //Clear error if existing
                clearError(it.purposeError, it.purposeInput, it.purposeLabel)
            }
        }
    }

    /*
     * Initialize send button
     */
    private fun initButtons() {
        requireBinding { attachButtonListeners(this) }
    }

    /*
     * Attach listeners to each button
     */
    private fun attachButtonListeners(binding: FragmentWalletTransferBinding) {

        //Register transfer on form submit
        binding.buttonPrincipalSubmit.setOnClickListener { onConfirmClick(this, it) }

        //Delete transfer on delete click
        binding.buttonPrincipalCancel.setOnClickListener { onDeleteClick(this, it) }
    }

    /*
     * Manage click on confirm button
     */
    private fun onConfirmClick(owner: WalletTransferFragment, view: View?) {
        owner.submitTransfer()
    }

    /*
     * Manage click on delete btn
     */
    private fun onDeleteClick(owner: WalletTransferFragment, view: View?) {
        owner.confirmDelete()
    }

    /*
     * Check the form, ask for a type change confirmation if needed, then submit
     */
    fun submitTransfer() {

        //Check that we have an available amount to transfer
        if (viewModel.getAvailableAmount() != null) {

            fragmentManager?.let { fragmentManager ->

                if (viewModel.isPunctualWithoutBalance()) {

                    //Show dialog with error
                    AlertDialogFragment.create(
                        title = null,
                        message = getString(R.string.create_card_provide_amount,
                            NumberUtils.formatWithTwoDecimals(viewModel.getWallet()?.fundConfiguration?.value,
                                true)),
                        positiveText = getString(android.R.string.ok)
                    ).apply { isCancelable = false }.show(parentFragmentManager, "NO_AVAILABLE_AMOUNT_DIALOG_TAG")

                } else {

                    //Check and then submit
                    if (validateFields()) {

                        // Trigger form submit
                        if (viewModel.isPunctual() && viewModel.isRecurrent()) {

                            //Set the selected type
                            val typeTitle = getString(R.string.wallet_transfer_change_type)

                            val typeMessage = getString(R.string.wallet_transfer_change_type_message)

                            AlertDialogFragment.create(title = typeTitle,
                                message = typeMessage,
                                positiveText = getString(R.string.base_confirm),
                                positiveCallback = { onChangeTypeConfirmed(this) })
                                .show(parentFragmentManager, "CHANGE_TRANSFER_TYPE_DIALOG_TAG")
                        } else {

                            //Submit form now
                            submitForm()
                        }
                    }
                }
            }
        }
    }

    /*
     * Submit the form with saved data
     */
    private fun submitForm() {

        // Trigger form submit
        requireBinding { saveInputFields(this@WalletTransferFragment, this) }

        disposables.add(viewModel.validatePartialTransfer())
    }

    /*
     * Save state for every input field
     */
    private fun saveInputFields(
        owner: WalletTransferFragment,
        binding: FragmentWalletTransferBinding
    ) {
        // Save common fields
        owner.viewModel.setBic(binding.bicError.text.toString())
        owner.viewModel.setIban(binding.ibanError.text.toString())
        owner.viewModel.setOwner(binding.holderError.text.toString())

        // Check for KYC validation
        if (viewModel.isMangoPayKyc() == true) {

            //Save data based on available fields
            owner.viewModel.setRegion(binding.feeError.text.toString())
            owner.viewModel.setAddressLine1(binding.bankNameError.text.toString())
            owner.viewModel.setAddressLine2(binding.tsError.text.toString())
            owner.viewModel.setPostalCode(binding.summaryError.text.toString())
            owner.viewModel.setCity(binding.purposeError.text.toString())
        }

        // Save amount
        if (viewModel.isPunctual()) { //Punctual amount, save if provided

            //Save if provided
            if (binding.amountLabel.text?.isNotEmpty() == true) {
                // Assumes the amount text parses as a dot-decimal number. It relies on the numeric
                // input type, the input filters and the Locale.US formatting to keep it that way.
                owner.viewModel.setTransferValue(binding.amountLabel.text.toString().toDouble())
            }
        }

        //Show form as loading
        binding.loader.loader.visibility = View.VISIBLE
    }


    /*
     * Try deleting user transfer
     */
    private fun confirmDelete() {

        dismissSnackbar()

        //Build the confirmation message
        val confirmationMessage = if (viewModel.getWallet()?.transferType == WalletTransferTypeEnum.PUNCTUAL.toString() &&
            viewModel.getWallet()?.transferValue != null) {
            getString(R.string.wallet_transfer_cancel_message,
                NumberUtils.formatWithTwoDecimals(viewModel.getWallet()?.transferValue, true))
        } else {
            getString(R.string.wallet_transfer_cancel_generic_message)
        }

        //Show confirmation dialog
        fragmentManager?.let {
            AlertDialogFragment.create(title = getString(R.string.wallet_transfer_cancel_title),
                message = confirmationMessage,
                positiveCallback = { onDeleteConfirmed(this) })
                .show(it, "DELETE_TRANSFER_DIALOG_TAG")
        }
    }

    /*
     * Delete the transfer once confirmed
     */
    private fun onDeleteConfirmed(owner: WalletTransferFragment) {
        // Cancellation runs through stopLoading(), which shows the loader, and its result arrives
        // on cancelState.
        owner.stopLoading()
    }

    /*
     * Initialize the spinner with countries list and fetch current selected country
     */
    private fun initSpinner() {
        requireBinding { bindSpinner(this@WalletTransferFragment, this) }
    }

    /*
     * Fill the country spinner, select the saved country and listen for changes
     */
    private fun bindSpinner(owner: WalletTransferFragment, binding: FragmentWalletTransferBinding) {

        // Save the country of the payment
        owner.viewModel.setCountryId(owner.viewModel.getWalletPayment()?.countryId)

        owner.viewModel.getWalletPayment()?.countryList?.let { countryList ->
            owner.context?.let { context ->
                binding.formSpinnerBinding.spinner.adapter =
                    ArrayAdapter(context, R.layout.spinner_country_item, countryList)
            }

            // Select the saved country
            for (i in countryList.indices) {
                val country = countryList[i]
                // The first matching country wins. If none matches, nothing is selected and
                // onCountryChanged() is not called, so region visibility keeps its layout default.
                if (country.countryId == owner.viewModel.resolveCountryId()) {
                    binding.formSpinnerBinding.spinner.setSelection(i)
                    owner.onCountryChanged(country.countryId)
                    break
                }
            }
        }

        // Attached after the initial setSelection() so the stored country is not overwritten by
        // the setup itself.
        binding.formSpinnerBinding.spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // If the country list is null, a null id is stored and the region field is
                    // hidden.
                    val countryId = owner.viewModel.getWalletPayment()?.countryList?.get(position)?.countryId
                    owner.viewModel.setCountryId(countryId)
                    owner.onCountryChanged(countryId)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
    }

    /*
     * Gather selected country id and seamlessly update the view
     */
    fun onCountryChanged(countryId: Int?) {
        // Setup region field
        requireBinding { updateCountryDependentVisibility(countryId, this) }
    }

    /*
     * Listen for user changing the transfer type
     */
    private fun onPaymentOptionChanged(selectedId: Int) {
        requireBinding { applyPaymentOption(selectedId, this@WalletTransferFragment, this) }
    }

    /*
     * Apply proper transfer type
     */
    private fun applyPaymentOption(
        selectedId: Int,
        owner: WalletTransferFragment,
        binding: FragmentWalletTransferBinding
    ) {

        //Show bottom layout
        binding.buttonPrincipalLayout3.visibility = View.VISIBLE

        //Set up views based on selection
        when (selectedId) {

            //Handle proper state
            R.id.instant_transfer -> {

                //Do show input amount but hide recurrent views
                binding.status.visibility = View.GONE
                binding.buttonMainLayout.visibility = View.VISIBLE

                //Hide delete button
                binding.buttonPrincipalCancel.visibility = View.GONE

                //Set the proper transfer type
                owner.viewModel.setTransferType(WalletTransferTypeEnum.PUNCTUAL.toString())

            }
            R.id.delay_transfer -> {

                //Show subtitle and hide current amount view
                binding.status.visibility = View.VISIBLE
                binding.buttonMainLayout.visibility = View.GONE

                //Check if the user can delete active recurrent payment for the current wallet
                val visibility = if (owner.viewModel.hasTransferType()) View.VISIBLE else View.GONE
                // The delete button appears only in recurrent mode and only when a transfer type
                // already exists. The one-shot option always hides it.
                binding.buttonPrincipalCancel.visibility = visibility

                //Set the proper transfer type
                owner.viewModel.setTransferType(WalletTransferTypeEnum.RECURRENT.toString())
                // Recurrent transfers always carry a zero amount. saveInputFields() never
                // overwrites it, because it only saves an amount in punctual mode.
                owner.viewModel.setTransferValue(0.0)
            }
        }
    }

    /*
     * Fetch and populate current data for the screen
     */
    private fun loadTransferDetails() {

        //Show loading
        requireBinding { showSpinner(this) }

        disposables.add(viewModel.fetchPayment())
    }

    /*
     * Initialize the form in case of success
     */
    private fun showForm() {

        //Initialize EditText to show hint and show label on focus
        initInputFields()

        //Update the toolbar title
        updateToolbarTitle()

        //Initialize view components
        initViews()

        //Initialize view components
        setupAllViews()

        //Show content now
        requireBinding { showContent(this) }
    }

    /*
     * Initialize views with proper data
    */
    private fun setupAllViews() {

        //Initialize fields
        requireBinding { populateFields(this) }
        // Runs after populateFields() so the country lookup uses the view model's saved data.
        initSpinner()
        updateSectionVisibility()
    }

    /*
     * Handle the errors associated with form fields
     */
    private fun handleErrors(fields: List<WalletErrorField>?) {

        // Starts true and is cleared by the first recognised field error. A flag reference is used
        // so the result set inside the requireBinding lambda can be read afterwards.
        val noErrors = Ref.BooleanRef()
        noErrors.element = true

        //Gather error messages for every form field
        requireBinding { mapFieldErrors(fields, this@WalletTransferFragment, noErrors, this) }

        //Go to the validation screen when no field is in error
        if (noErrors.element) {
            // Also runs when the error list is null, empty or holds only unrecognised names. In
            // those cases the user goes on to the validation screen even though walletError was
            // set.
            navigationManager.getMyWallet().openWalletTransferValidation(viewModel.getTransferInput(), targetFragment)
        }
    }

    private fun mapFieldErrors(
        fields: List<WalletErrorField>?,
        owner: WalletTransferFragment,
        noErrors: Ref.BooleanRef,
        binding: FragmentWalletTransferBinding
    ) {
        fields?.let {

            for (walletErrorField in it) {

                // Server field names are matched exactly and case-sensitively. Any name not listed
                // here is ignored and leaves noErrors untouched. Each branch moves focus only if
                // no field above it in the form already holds it, so the topmost field in error
                // keeps focus whatever order the server lists the errors in.
                when (walletErrorField.fieldName) {
                    "stateId" -> {
                        showError(binding.feeError,
                            binding.feeInput,
                            binding.feeLabel,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountLabel.hasFocus() || binding.holderInput.hasFocus() ||
                            binding.bicInput.hasFocus() || binding.ibanInput.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.feeError.requestFocus()
                        }
                    }
                    "address1" -> {
                        showError(binding.bankNameError,
                            binding.bankNameInput,
                            binding.bankNameLabel,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountLabel.hasFocus() || binding.holderInput.hasFocus() ||
                            binding.bicInput.hasFocus() || binding.feeInput.hasFocus() ||
                            binding.ibanInput.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.bankNameError.requestFocus()
                        }
                    }
                    "address2" -> {
                        showError(binding.tsError,
                            binding.tsInput,
                            binding.tsLabel,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountLabel.hasFocus() || binding.holderInput.hasFocus() ||
                            binding.bicInput.hasFocus() || binding.feeInput.hasFocus() ||
                            binding.bankNameInput.hasFocus() || binding.ibanInput.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.tsError.requestFocus()
                        }
                    }
                    "zip" -> {
                        showError(binding.summaryError,
                            binding.summaryInput,
                            binding.summaryLabel,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountLabel.hasFocus() || binding.holderInput.hasFocus() ||
                            binding.bicInput.hasFocus() || binding.feeInput.hasFocus() ||
                            binding.bankNameInput.hasFocus() || binding.bicLayout.hasFocus() ||
                            binding.ibanInput.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.summaryError.requestFocus()
                        }
                    }
                    "IBAN" -> {
                        showError(binding.ibanError,
                            binding.ibanInput,
                            binding.ibanLabel,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountLabel.hasFocus() || binding.holderInput.hasFocus() ||
                            binding.bicError.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.ibanInput.requestFocus()
                        }
                    }
                    "city" -> {
                        showError(binding.purposeError,
                            binding.purposeInput,
                            binding.purposeLabel,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountLabel.hasFocus() || binding.holderInput.hasFocus() ||
                            binding.bicInput.hasFocus() || binding.feeInput.hasFocus() ||
                            binding.bankNameInput.hasFocus() || binding.bicLayout.hasFocus() ||
                            binding.summaryInput.hasFocus() || binding.ibanInput.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.purposeError.requestFocus()
                        }
                    }
                    "OWNER" -> {
                        showError(binding.holderError,
                            binding.holderInput,
                            binding.holderLabel,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountLabel.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.holderError.requestFocus()
                        }
                    }
                    "TRANSFER_VALUE" -> {

                        //Ignored for recurrent transfers
                        if (owner.viewModel.resolveTransferType() != WalletTransferTypeEnum.RECURRENT.toString()){

                            noErrors.element = false

                            // Takes focus unconditionally, so it can override a focus chosen by an
                            // earlier branch in the same list.
                            binding.amountLabel.requestFocus()
                            showError(binding.amountLabel,
                                binding.amountError,
                                binding.amountInput,
                                walletErrorField.message)
                        }
                    }
                    "BIC_CODE" -> {
                        showError(binding.bicError,
                            binding.bicInput,
                            binding.bicLabel,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.holderInput.hasFocus() || binding.amountLabel.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.bicInput.requestFocus()
                        }
                    }
                }
            }
        }
    }

    /*
     * Loading of the full screen
     */
    private fun showSpinner(binding: FragmentWalletTransferBinding) {

        binding.loader.loader.visibility = View.VISIBLE
    }

    /*
     * Show content here
     */
    private fun showContent(binding: FragmentWalletTransferBinding) {

        binding.loader.loader.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
    }

    /*
     * Restart flow on failure
     */
    private fun restartFlow() {

        //Dismiss current snackbar
        dismissSnackbar()

        //Show loader
        requireBinding { showLoadingIndicator(this) }

        //Load data again
        loadTransferDetails()
    }

    /*
     * Hide loader and show the login message
     */
    private fun onLoadFailed() {

        //Hide loader
        requireBinding { hideLoader(this) }

        showLoginMessage(viewModel.getErrorMessage())
    }

    /*
     * Show retry prompt in case of failure
     */
    private fun showTransferError() {
        requireBinding { showRetryPrompt(this@WalletTransferFragment, this) }
    }

    /*
     * Hide loader and show the login message
     */
    private fun showDeprecatedPayment() {

        //Hide visual
        requireBinding { hideLoadingIndicator(this) }

        showLoginMessage(viewModel.getErrorMessage())
    }

    /*
     * Hide loader
     */
    private fun hideLoader(binding: FragmentWalletTransferBinding) {
        binding.loader.loader.visibility = View.GONE
    }

    /*
     * Show retry prompt
     */
    private fun showRetryPrompt(
        owner: WalletTransferFragment,
        binding: FragmentWalletTransferBinding
    ) {

        //Show retry prompt
        owner.showSnackbar(action = { retry(owner) })

        //Hide form
        binding.scrollView.visibility = View.GONE
        binding.loader.loader.visibility = View.GONE
    }

    /*
     * Trigger a retry
     */
    private fun retry(owner: WalletTransferFragment) {
        owner.restartFlow()
    }

    /*
     * Show default loader
     */
    private fun showLoadingIndicator(binding: FragmentWalletTransferBinding) {

        // Show loader
        binding.loader.loader.visibility = View.VISIBLE
    }

    /*
     * Hide default loader
     */
    private fun hideLoadingIndicator(binding: FragmentWalletTransferBinding) {

        // Hide loader
        binding.loader.loader.visibility = View.GONE
    }

    /*
     * Show retry message for the deletion
     */
    private fun showRefreshPrompt() {

        //Hide the loader
        requireBinding { hideProgress(this) }

        //Show the snack bar
        showSnackbar(getString(R.string.wallet_transfer_cancel_error),
            Snackbar.LENGTH_INDEFINITE,
            action = { reloadWallet(this) })
    }

    /*
     * Hide loader
     */
    private fun hideProgress(it: FragmentWalletTransferBinding) {
        it.loader.loader.visibility = View.GONE
    }

    /*
     * Retry deleting the transfer
     */
    private fun reloadWallet(owner: WalletTransferFragment) {
        owner.stopLoading()
    }

    /*
     * Show the message
     */
    private fun showSuccessMessage() {

        //Show the success message
        showMessage(getString(R.string.wallet_transfer_created_success))

        //Go back to the wallet
        navigationManager.getMyWallet().openWallet()
    }

    /*
     * Hide progress
     */
    private fun hideProgressView(it: FragmentWalletTransferBinding) {
        it.loader.loader.visibility = View.GONE
    }

    /*
     * Show retry message for the form validation
     */
    private fun showNetworkError() {

        //Hide the loader
        requireBinding { hideProgressBar(this) }

        //Show the snack bar
        showSnackbar(getString(R.string.default_wallet_transfer_err),
            Snackbar.LENGTH_INDEFINITE,
            action = { cancelTransfer(this) })
    }

    /*
     * Hide progress bar
     */
    private fun hideProgressBar(it: FragmentWalletTransferBinding) {
        it.loader.loader.visibility = View.GONE
    }

    /*
     * Submit the transfer again
     */
    private fun cancelTransfer(owner: WalletTransferFragment) {
        owner.submitTransfer()
    }

    /*
     * Log current screen name
     */
    private fun logScreenView() {
        context?.apply {

            //Set screen name
            val screenBundle = GTMHelper.getScreenBundle()
            screenBundle.putString("screen", "pmv-reversement")

            //Log the screen view
            GTMHelper.logEvent(this, "affichage", screenBundle)
        }
    }

}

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
        return attachBinding(binding, WalletTransferFragment::class.java.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view-model subscriptions and any in-flight call, so no callback touches a
        // destroyed binding.
        disposables.dispose()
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

        clearDialogs(true)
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
        setupToolbar(view)

        //Set toolbar title
        setToolbarTitle(getString(R.string.wallet_transfer_add_fund))

        //Check if we need to load
        checkPaymentAndLoad()

        // Hide loader
        requireBinding { hideProgressView(this) }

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
        if (viewModel.walletPayment != null) {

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
            viewModel.paymentState.observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> onSubmitState(state) })

        //Deal with form validation states
        disposables.add(
            viewModel.validationState.observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> onLoadState(state) })

        //Deal with transfer deletion states
        disposables.add(
            viewModel.cancelState.observeOn(AndroidSchedulers.mainThread())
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
            PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.errorMessage)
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
        binding.loaderBinding.loaderView.visibility = View.VISIBLE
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
                binding.optionGroup.check(R.id.recurrent_radio)
            } else { //Punctual
                binding.optionGroup.check(R.id.onshot_radio)
            }
        } else { //Punctual
            binding.optionGroup.check(R.id.onshot_radio)
        }

        //Show proper payment option on load
        if(binding.optionGroup.checkedRadioButtonId != -1) {
            onPaymentOptionChanged(binding.optionGroup.checkedRadioButtonId)
        }

        //Listen for radio change
        binding.optionGroup.setOnCheckedChangeListener { radioGroup, id ->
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
            if (viewModel.walletError != null) {
                loaderBinding.loaderView.visibility = View.GONE

                handleErrors(viewModel.walletError?.fields)
            } else {

                //Remove focus listeners
                bicValueEditText.setOnFocusChangeListener(null)
                // Focus listeners are removed before leaving, so focus moving off the fields
                // during navigation no longer changes hints or padding.
                ibanValueEditText.setOnFocusChangeListener(null)
                ownerValueEditText.setOnFocusChangeListener(null)

                if (viewModel.isMangoPayKyc() == true) {
                    regionValueEditText.setOnFocusChangeListener(null)
                    streetValueEditText.setOnFocusChangeListener(null)
                    complementaryAddressValueEditText.setOnFocusChangeListener(null)
                    zipCodeValueEditText.setOnFocusChangeListener(null)
                    cityValueEditText.setOnFocusChangeListener(null)
                }

                //Go to the validation screen
                navigationManager.myWallet.openWalletTransferValidation(viewModel.transferInput, targetFragment)
            }
        }
    }

    /*
     * Fill form fields
     */
    private fun populateFields(binding: FragmentWalletTransferBinding) {

        // Set saved holder name if any
        viewModel.resolveOwner()?.let {
            binding.ownerValueEditText.setText(it)
            // A non-empty saved owner is locked against editing. An empty value leaves the field
            // editable, and null leaves its text untouched.
            if (it.isNotEmpty()) {
                binding.ownerValueEditText.isEnabled = false
            }
        }

        // Set saved BIC code if any
        binding.bicValueEditText.setText(viewModel.resolveBic())

        // Set saved holder iban if any
        binding.ibanValueEditText.setText(viewModel.resolveIban())

        // Check for KYC validation
        if (viewModel.isMangoPayKyc() == true) {

            // Set saved region if any
            binding.regionValueEditText.setText(viewModel.resolveRegion())

            // Set saved address1 if any
            binding.streetValueEditText.setText(viewModel.resolveAddressLine1())

            // Set saved address2 if any
            binding.complementaryAddressValueEditText.setText(viewModel.resolveAddressLine2())

            // Set saved zip code if any
            binding.zipCodeValueEditText.setText(viewModel.resolvePostalCode())

            // Set saved city if any
            binding.cityValueEditText.setText(viewModel.resolveCity())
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
        binding.statusText.text = getString(R.string.wallet_transfer_recurrent_subtitle,
            viewModel.resolveRecurrentAmount())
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
            binding.dateLayout.visibility = visibility
        }
    }

    /*
     * Change visibility as needed
     */
    private fun applyVisibility(visibility: Int, binding: FragmentWalletTransferBinding) {
        binding.deleteButton.visibility = visibility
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
        binding.amountValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The currency suffix is shown only while there is text, so an empty field shows
                // no currency.
                if (s.toString().isNotEmpty()) {
                    binding.amountValue.suffix = " $suffix"
                } else {
                    binding.amountValue.suffix = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Attach listener for general fields to change their hints on focus change
        binding.bicValueEditText.setOnFocusChangeListener { view, hasFocus ->
            onBicFocusChange(owner, binding, view, hasFocus)
        }
        binding.ibanValueEditText.setOnFocusChangeListener { view, hasFocus ->
            onIbanFocusChange(owner, binding, view, hasFocus)
        }
        binding.ownerValueEditText.setOnFocusChangeListener { view, hasFocus ->
            onOwnerFocusChange(owner, binding, view, hasFocus)
        }

        // Attach listener for country field to pass focus on the field with country list
        binding.formSpinner.root.setOnClickListener { onRootClick(owner, it) }
        // The label, the help button and the spinner root all open the country list rather than
        // acting on their own.
        binding.formSpinner.countryLabel.text = owner.getString(R.string.base_country)
        binding.formSpinner.countryLabel.setOnClickListener { onEditClick(owner, it) }
        binding.formSpinner.countryHelpButton.setOnClickListener { onLabelClick(owner, it) }
        // A direct tap on the spinner only moves focus to it and hides the keyboard, since the
        // spinner opens its list itself.
        binding.formSpinner.countrySpinner.setClickAction { onAmountClickAction(binding, owner) }

        binding.bicErrorMessage.visibility = View.GONE
        binding.bicInputLayout.isHintEnabled = true
        binding.bicInputLayout.hint = owner.getString(R.string.wallet_transfer_bic)
        binding.ibanErrorMessage.visibility = View.GONE
        binding.ibanInputLayout.isHintEnabled = true
        binding.ibanInputLayout.hint = owner.getString(R.string.wallet_transfer_bank)
        binding.ownerErrorMessage.visibility = View.GONE
        binding.ownerInputLayout.isHintEnabled = true
        binding.ownerInputLayout.hint = owner.getString(R.string.wallet_transfer_bank_owner)

        // Check for KYC validation
        if (viewModel.isMangoPayKyc() == true) {

            // Setup logic for appropriate fields
            binding.regionErrorMessage.visibility = View.GONE
            binding.regionInputLayout.isHintEnabled = true
            binding.regionInputLayout.hint = owner.getString(R.string.wallet_transfer_region)
            binding.streetErrorMessage.visibility = View.GONE
            binding.streetInputLayout.isHintEnabled = true
            binding.streetInputLayout.hint = owner.getString(R.string.wallet_transfer_address1)
            binding.complementaryAddressErrorMessage.visibility = View.GONE
            binding.complementaryAddressInputLayout.isHintEnabled = true
            binding.complementaryAddressInputLayout.hint = owner.getString(R.string.wallet_transfer_address2)
            binding.zipCodeErrorMessage.visibility = View.GONE
            binding.zipCodeInputLayout.isHintEnabled = true
            binding.zipCodeInputLayout.hint = owner.getString(R.string.wallet_transfer_zipcode)
            binding.cityErrorMessage.visibility = View.GONE
            binding.cityInputLayout.isHintEnabled = true
            binding.cityInputLayout.hint = owner.getString(R.string.wallet_transfer_city)

            //Set visibility back to visible
            binding.summaryContentLayout.visibility = View.VISIBLE
            binding.bicLayout.visibility = View.VISIBLE
            binding.extraLayout.visibility = View.VISIBLE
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
        owner.setHintState(focused || binding.ownerValueEditText.text.isNullOrEmpty().not(),
            binding.ownerInputLayout)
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
        owner.setHintState(focused || binding.ibanValueEditText.text.isNullOrEmpty().not(),
            binding.ibanInputLayout)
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
        owner.setHintState(focused || binding.bicValueEditText.text.isNullOrEmpty().not(),
            binding.bicInputLayout)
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
        binding.formSpinner.root.requestFocus()
        binding.formSpinner.countrySpinner.requestFocus()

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
        binding.formSpinner.root.requestFocus()
        // performClick() opens the spinner's list as a user tap would.
        binding.formSpinner.countrySpinner.performClick()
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
        binding.amountValueInputLayout.background.clearColorFilter()

        //Set input type
        binding.amountValue.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        //Limit the length and the decimal digits
        binding.amountValue.filters = arrayOf(
            InputFilter.LengthFilter(9),
            DecimalDigitsInputFilter(2)
        )

        viewModel.availableAmount?.toDouble()?.let { amount ->

            when {
                // With no minimum for one-shot transfers configured, the fallback of -1.0 sends
                // every non-negative balance, zero included, down this editable branch. With a
                // minimum of 20.0, a balance of 50.0 stays editable with errors cleared, 10.0 is
                // written in and locked, and 0.0 shows "0" with the nothing-to-transfer message.
                amount > (viewModel.wallet?.amountMinForOneShotTransfer ?: -1.0) -> {
                    //Amount above the minimum, user can choose
                    clearError(binding.amountValue, binding.amountValueInputLayout, binding.amountValueErrorMessage)
                }
                amount > 0 -> {
                    //Amount to register is available
                    binding.amountValue.setText(String.format(Locale.US, "%.02f", amount))
                    // Input, layout and message are all disabled, so the locked amount cannot be
                    // edited.
                    binding.amountValue.isEnabled = false //Disable input field
                    binding.amountValueInputLayout.isEnabled = false //Disable input field
                    binding.amountValueErrorMessage.isEnabled = false //Disable input field

                    //Amount field can't be changed
                    showError(
                        binding.amountValue,
                        binding.amountValueInputLayout,
                        binding.amountValueErrorMessage,
                        getString(R.string.wallet_transfer_cant_change_form_field)
                    )
                }
                else -> {
                    //No amount to register
                    binding.amountValue.setText("0")
                    binding.amountValue.isEnabled = false //Disable input field

                    //Show message
                    showError(
                        binding.amountValue,
                        binding.amountValueInputLayout,
                        binding.amountValueErrorMessage,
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
        if (viewModel.isPunctual() && it.amountValue.text?.toString()?.isBlank() == true) {

            it.amountValue.requestFocus()
            formHasErrors.element = true

            //No amount, show message
            showError(
                it.amountValue,
                it.amountValueInputLayout,
                it.amountValueErrorMessage,
                getString(R.string.wallet_transfer_amount_mandatory)
            )
        } else {

            // Re-runs the amount setup rather than just clearing the error, so the field goes back
            // to the state its balance branch dictates: editable, or locked with its message.
            initAmountField()
        }

        //Check for BIC
        if (it.bicValueEditText.text?.toString()?.isBlank() == true) {

            //Show error
            showError(
                it.bicValueEditText,
                it.bicInputLayout,
                it.bicErrorMessage,
                getString(R.string.wallet_transfer_bic_mandatory)
            )

            if (!formHasErrors.element) {
                it.bicInputLayout.requestFocus()
            }

            formHasErrors.element = true
        } else { //Clear error if existing
            clearError(it.bicValueEditText, it.bicInputLayout, it.bicErrorMessage)
        }

        //Check for iban
        if (it.ibanValueEditText.text?.isBlank() == true) {

            //Show error
            showError(
                it.ibanValueEditText,
                it.ibanInputLayout,
                it.ibanErrorMessage,
                getString(R.string.wallet_transfer_iban_mandatory)
            )

            if (!formHasErrors.element) {
                it.ibanInputLayout.requestFocus()
            }

            formHasErrors.element = true
        } else { //Clear error if existing
            clearError(it.ibanValueEditText, it.ibanInputLayout, it.ibanErrorMessage)
        }

        //Check for owner
        if (it.ownerValueEditText.text?.isBlank() == true) {

            //Show error
            showError(
                it.ownerValueEditText,
                it.ownerInputLayout,
                it.ownerErrorMessage,
                getString(R.string.wallet_transfer_owner_mandatory)
            )

            if (!formHasErrors.element) {
                it.ownerInputLayout.requestFocus()
            }

            formHasErrors.element = true
        } else { //Clear error if existing
            clearError(it.ownerValueEditText, it.ownerInputLayout, it.ownerErrorMessage)
        }

        //Check for KYC fields
        if (viewModel.isMangoPayKyc() == true) {

            //Check street
            if (it.streetValueEditText.text?.isBlank() == true) {

                //Show error
                showError(
                    it.streetValueEditText,
                    it.streetInputLayout,
                    it.streetErrorMessage,
                    getString(R.string.wallet_transfer_address_mandatory)
                )

                if (!formHasErrors.element) {
                    it.streetInputLayout.requestFocus()
                }

                formHasErrors.element = true
            } else { //Clear error if existing
                clearError(it.streetValueEditText, it.streetInputLayout, it.streetErrorMessage)
            }

            //Check zip
            if (it.zipCodeValueEditText.text?.isBlank() == true) {

                //Show error
                showError(
                    it.zipCodeValueEditText,
                    it.zipCodeInputLayout,
                    it.zipCodeErrorMessage,
                    getString(R.string.wallet_transfer_location_mandatory)
                )

                if (!formHasErrors.element) {
                    it.zipCodeInputLayout.requestFocus()
                }

                formHasErrors.element = true
            } else { //Clear error if existing
                clearError(it.zipCodeValueEditText, it.zipCodeInputLayout, it.zipCodeErrorMessage)
            }

            //Check city
            if (it.cityValueEditText.text?.isBlank() == true) {

                //Show error
                showError(
                    it.cityValueEditText,
                    it.cityInputLayout,
                    it.cityErrorMessage,
                    getString(R.string.wallet_transfer_city_mandatory)
                )

                if (!formHasErrors.element) {
                    it.cityInputLayout.requestFocus()
                }

                formHasErrors.element = true
            } else { //Clear error if existing
                clearError(it.cityValueEditText, it.cityInputLayout, it.cityErrorMessage)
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
        binding.secondaryButton.setOnClickListener { onConfirmClick(this, it) }

        //Delete transfer on delete click
        binding.deleteButton.setOnClickListener { onDeleteClick(this, it) }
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
        if (viewModel.availableAmount != null) {

            fragmentManager?.let { fragmentManager ->

                if (viewModel.isPunctualWithoutBalance()) {

                    //Show dialog with error
                    AlertDialogFragment.create(
                        title = null,
                        message = getString(R.string.create_card_provide_amount,
                            NumberUtils.formatWithTwoDecimals(viewModel.wallet?.fundConfiguration?.value,
                                true)),
                        positiveText = getString(android.R.string.ok),
                        cancelOnTouchOutside = false
                    ).show(fragmentManager, "NO_AVAILABLE_AMOUNT_DIALOG_TAG")

                } else {

                    //Check and then submit
                    if (validateFields()) {

                        // Trigger form submit
                        if (viewModel.isPunctual() && viewModel.isRecurrent()) {

                            //Set the selected type
                            val typeTitle = getString(R.string.wallet_transfer_change_type)

                            val typeMessage = getString(R.string.wallet_transfer_change_type_message)

                            AlertDialogFragment.create(title = typeTitle,
                                cancelOnTouchOutside = true,
                                message = typeMessage,
                                positiveText = getString(R.string.base_confirm),
                                positiveClick = { onChangeTypeConfirmed(this) })
                                .show(fragmentManager, "CHANGE_TRANSFER_TYPE_DIALOG_TAG")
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
        owner.viewModel.setBic(binding.bicValueEditText.text.toString())
        owner.viewModel.setIban(binding.ibanValueEditText.text.toString())
        owner.viewModel.setOwner(binding.ownerValueEditText.text.toString())

        // Check for KYC validation
        if (viewModel.isMangoPayKyc() == true) {

            //Save data based on available fields
            owner.viewModel.setRegion(binding.regionValueEditText.text.toString())
            owner.viewModel.setAddressLine1(binding.streetValueEditText.text.toString())
            owner.viewModel.setAddressLine2(binding.complementaryAddressValueEditText.text.toString())
            owner.viewModel.setPostalCode(binding.zipCodeValueEditText.text.toString())
            owner.viewModel.setCity(binding.cityValueEditText.text.toString())
        }

        // Save amount
        if (viewModel.isPunctual()) { //Punctual amount, save if provided

            //Save if provided
            if (binding.amountValue.text?.isNotEmpty() == true) {
                // Assumes the amount text parses as a dot-decimal number. It relies on the numeric
                // input type, the input filters and the Locale.US formatting to keep it that way.
                owner.viewModel.setTransferValue(binding.amountValue.text.toString().toDouble())
            }
        }

        //Show form as loading
        binding.loaderBinding.loaderView.visibility = View.VISIBLE
    }


    /*
     * Try deleting user transfer
     */
    private fun confirmDelete() {

        dismissSnackbar()

        //Build the confirmation message
        val planName = if (viewModel.wallet?.transferType == WalletTransferTypeEnum.PUNCTUAL.toString() &&
            viewModel.wallet?.transferValue != null) {
            getString(R.string.wallet_transfer_cancel_message,
                NumberUtils.formatWithTwoDecimals(viewModel.wallet?.transferValue, true))
        } else {
            getString(R.string.wallet_transfer_cancel_generic_message)
        }

        //Show confirmation dialog
        fragmentManager?.let {
            AlertDialogFragment.create(title = getString(R.string.wallet_transfer_cancel_title),
                message = planName,
                positiveClick = { onDeleteConfirmed(this) })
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
        owner.viewModel.setCountryId(owner.viewModel.walletPayment?.countryId)

        owner.viewModel.walletPayment?.countryList?.let { countryList ->
            owner.context?.let { context ->
                binding.formSpinner.countrySpinner.adapter =
                    ArrayAdapter(context, R.layout.spinner_country_item, countryList)
            }

            // Select the saved country
            for (i in countryList.indices) {
                val country = countryList[i]
                // The first matching country wins. If none matches, nothing is selected and
                // onCountryChanged() is not called, so region visibility keeps its layout default.
                if (country.countryId == owner.viewModel.resolveCountryId()) {
                    binding.formSpinner.countrySpinner.setSelection(i)
                    owner.onCountryChanged(country.countryId)
                    break
                }
            }
        }

        // Attached after the initial setSelection() so the stored country is not overwritten by
        // the setup itself.
        binding.formSpinner.countrySpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // If the country list is null, a null id is stored and the region field is
                    // hidden.
                    val countryId = owner.viewModel.walletPayment?.countryList?.get(position)?.countryId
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
        binding.footerLayout3.visibility = View.VISIBLE

        //Set up views based on selection
        when (selectedId) {

            //Handle proper state
            R.id.onshot_radio -> {

                //Do show input amount but hide recurrent views
                binding.statusText.visibility = View.GONE
                binding.footerLayout1.visibility = View.VISIBLE

                //Hide delete button
                binding.deleteButton.visibility = View.GONE

                //Set the proper transfer type
                owner.viewModel.setTransferType(WalletTransferTypeEnum.PUNCTUAL.toString())

            }
            R.id.recurrent_radio -> {

                //Show subtitle and hide current amount view
                binding.statusText.visibility = View.VISIBLE
                binding.footerLayout1.visibility = View.GONE

                //Check if the user can delete active recurrent payment for the current wallet
                val visibility = if (owner.viewModel.hasTransferType()) View.VISIBLE else View.GONE
                // The delete button appears only in recurrent mode and only when a transfer type
                // already exists. The one-shot option always hides it.
                binding.deleteButton.visibility = visibility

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
            navigationManager.myWallet.openWalletTransferValidation(viewModel.transferInput, targetFragment)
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
                        showError(binding.regionValueEditText,
                            binding.regionInputLayout,
                            binding.regionErrorMessage,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountValue.hasFocus() || binding.ownerInputLayout.hasFocus() ||
                            binding.bicInputLayout.hasFocus() || binding.ibanInputLayout.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.regionValueEditText.requestFocus()
                        }
                    }
                    "address1" -> {
                        showError(binding.streetValueEditText,
                            binding.streetInputLayout,
                            binding.streetErrorMessage,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountValue.hasFocus() || binding.ownerInputLayout.hasFocus() ||
                            binding.bicInputLayout.hasFocus() || binding.regionInputLayout.hasFocus() ||
                            binding.ibanInputLayout.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.streetValueEditText.requestFocus()
                        }
                    }
                    "address2" -> {
                        showError(binding.complementaryAddressValueEditText,
                            binding.complementaryAddressInputLayout,
                            binding.complementaryAddressErrorMessage,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountValue.hasFocus() || binding.ownerInputLayout.hasFocus() ||
                            binding.bicInputLayout.hasFocus() || binding.regionInputLayout.hasFocus() ||
                            binding.streetInputLayout.hasFocus() || binding.ibanInputLayout.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.complementaryAddressValueEditText.requestFocus()
                        }
                    }
                    "zip" -> {
                        showError(binding.zipCodeValueEditText,
                            binding.zipCodeInputLayout,
                            binding.zipCodeErrorMessage,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountValue.hasFocus() || binding.ownerInputLayout.hasFocus() ||
                            binding.bicInputLayout.hasFocus() || binding.regionInputLayout.hasFocus() ||
                            binding.streetInputLayout.hasFocus() || binding.bicLayout.hasFocus() ||
                            binding.ibanInputLayout.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.zipCodeValueEditText.requestFocus()
                        }
                    }
                    "IBAN" -> {
                        showError(binding.ibanValueEditText,
                            binding.ibanInputLayout,
                            binding.ibanErrorMessage,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountValue.hasFocus() || binding.ownerInputLayout.hasFocus() ||
                            binding.bicValueEditText.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.ibanInputLayout.requestFocus()
                        }
                    }
                    "city" -> {
                        showError(binding.cityValueEditText,
                            binding.cityInputLayout,
                            binding.cityErrorMessage,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountValue.hasFocus() || binding.ownerInputLayout.hasFocus() ||
                            binding.bicInputLayout.hasFocus() || binding.regionInputLayout.hasFocus() ||
                            binding.streetInputLayout.hasFocus() || binding.bicLayout.hasFocus() ||
                            binding.zipCodeInputLayout.hasFocus() || binding.ibanInputLayout.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.cityValueEditText.requestFocus()
                        }
                    }
                    "OWNER" -> {
                        showError(binding.ownerValueEditText,
                            binding.ownerInputLayout,
                            binding.ownerErrorMessage,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.amountValue.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.ownerValueEditText.requestFocus()
                        }
                    }
                    "TRANSFER_VALUE" -> {

                        //Ignored for recurrent transfers
                        if (owner.viewModel.resolveTransferType() != WalletTransferTypeEnum.RECURRENT.toString()){

                            noErrors.element = false

                            // Takes focus unconditionally, so it can override a focus chosen by an
                            // earlier branch in the same list.
                            binding.amountValue.requestFocus()
                            showError(binding.amountValue,
                                binding.amountValueInputLayout,
                                binding.amountValueErrorMessage,
                                walletErrorField.message)
                        }
                    }
                    "BIC_CODE" -> {
                        showError(binding.bicValueEditText,
                            binding.bicInputLayout,
                            binding.bicErrorMessage,
                            walletErrorField.message)

                        noErrors.element = false

                        if (binding.ownerInputLayout.hasFocus() || binding.amountValue.hasFocus()) {
                            //Don't change focus
                        } else {
                            binding.bicInputLayout.requestFocus()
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

        binding.loaderBinding.loaderView.visibility = View.VISIBLE
    }

    /*
     * Show content here
     */
    private fun showContent(binding: FragmentWalletTransferBinding) {

        binding.loaderBinding.loaderView.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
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

        showLoginMessage(viewModel.errorMessage)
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

        showLoginMessage(viewModel.errorMessage)
    }

    /*
     * Hide loader
     */
    private fun hideLoader(binding: FragmentWalletTransferBinding) {
        binding.loaderBinding.loaderView.visibility = View.GONE
    }

    /*
     * Show retry prompt
     */
    private fun showRetryPrompt(
        owner: WalletTransferFragment,
        binding: FragmentWalletTransferBinding
    ) {

        //Show retry prompt
        owner.showSnackbar(retryAction = { retry(owner) })

        //Hide form
        binding.contentLayout.visibility = View.GONE
        binding.loaderBinding.loaderView.visibility = View.GONE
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
        binding.loaderBinding.loaderView.visibility = View.VISIBLE
    }

    /*
     * Hide default loader
     */
    private fun hideLoadingIndicator(binding: FragmentWalletTransferBinding) {

        // Hide loader
        binding.loaderBinding.loaderView.visibility = View.GONE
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
            retryAction = { reloadWallet(this) })
    }

    /*
     * Hide loader
     */
    private fun hideProgress(it: FragmentWalletTransferBinding) {
        it.loaderBinding.loaderView.visibility = View.GONE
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
        showMessage(getString(R.string.wallet_transfer_created_success), 0, isError = false)

        //Go back to the wallet
        navigationManager.myWallet.openWallet()
    }

    /*
     * Hide progress
     */
    private fun hideProgressView(it: FragmentWalletTransferBinding) {
        it.loaderBinding.loaderView.visibility = View.GONE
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
            retryAction = { cancelTransfer(this) })
    }

    /*
     * Hide progress bar
     */
    private fun hideProgressBar(it: FragmentWalletTransferBinding) {
        it.loaderBinding.loaderView.visibility = View.GONE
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

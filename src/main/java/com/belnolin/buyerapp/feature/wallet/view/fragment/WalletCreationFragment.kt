/*
 * Shows a wallet creation form, fills it from a WalletCreationViewModel and sends the entered
 * identity and address data through that view model. Text fields are copied into the view model in
 * onStop and written back in onStart. Countries and the birth date go into the view model as soon
 * as their pickers return results through onActivityResult. The submit button calls createWallet,
 * and the outcome arrives on the view model's stateSubject, where handleCallState turns it into
 * field errors, a confirmation or pending screen, or a snackbar. Help entries and links in the
 * terms text open web pages.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.DatePickerFragment
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod
import com.belnolin.buyerapp.databinding.FragmentWalletCreationBinding
import com.belnolin.buyerapp.extension.parseHtmlIfTagged
import com.belnolin.buyerapp.feature.wallet.model.CountryData
import com.belnolin.buyerapp.feature.wallet.model.WalletNeedHelpData
import com.belnolin.buyerapp.feature.wallet.view.adapter.WalletNeedHelpAdapter
import com.belnolin.buyerapp.feature.wallet.view.event.WalletNeedHelpEvent
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletCreationViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletErrorField
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletStatusEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WalletCreationFragment : ToolbarFragment<FragmentWalletCreationBinding>() {

    override fun getToolbarTitle(): String =
        getString(R.string.wallet_creation_title)

    /**
     * Holds the view model and event bus subscriptions made in onViewCreated and submit.
     * onDestroyView clears it rather than disposing it, so the same container accepts new
     * subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    private lateinit var viewModel: WalletCreationViewModel
    private lateinit var needHelpAdapter: WalletNeedHelpAdapter
    /**
     * Created lazily by showDatePicker and kept for the fragment's lifetime, so repeated taps
     * reuse one picker instead of stacking several.
     */
    private var datePickerFragment: DatePickerFragment? = null
    /**
     * Formats the chosen birth date for display only, in the device locale. For example, 5 March
     * 1990 becomes "05 March 1990" in an English locale. The view model gets the raw millis
     * instead.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers change nothing, so the previous country or date stays in place.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            COUNTRY_OF_BIRTH_REQUEST -> {
                // The picker's parcelable is stored in the view model first and only then shown.
                // If data is null, the country becomes null and updateBirthCountry clears the
                // field text.
                viewModel.birthCountry = data?.getParcelableExtra("EXTRA_SELECTED_COUNTRY")
                updateBirthCountry(viewModel.birthCountry)
            }
            COUNTRY_OF_RESIDENCE_REQUEST -> {
                // The same path as the birth country. updateResidenceCountry also shows or hides
                // the region row for the new country.
                viewModel.residenceCountry = data?.getParcelableExtra("EXTRA_SELECTED_COUNTRY")
                updateResidenceCountry(viewModel.residenceCountry)
            }
            BIRTH_DATE_REQUEST -> {
                // A non-Calendar or missing extra leaves the field untouched. Only a real Calendar
                // updates the text and the view model's birthDate.
                val calendar = data?.extras?.get("selectedDate") as Calendar?
                if (calendar != null) {
                    showBirthday(calendar)
                    requireBinding {
                        // The date field never takes focus through the keyboard, so the hint state
                        // is forced to "focused" to keep the floating hint and the tighter padding
                        // now that the field has text.
                        updateHintState(sixthField.valueEditText, sixthField.inputLayout, true)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from newInstance. A missing bundle gives a null wallet and isFromTFA
        // false.
        val wallet = arguments?.getParcelable<Wallet>(EXTRA_WALLET)
        val isFromTFA = arguments?.getBoolean(EXTRA_IS_FROM_TFA) ?: false

        // Built once per fragment instance, so its state survives view recreation. isFromTFA
        // becomes isEditable, which later decides whether the confirmation screen pops the back
        // stack.
        viewModel = WalletCreationViewModel(
            wallet = wallet,
            isEditable = isFromTFA,
            needHelpData = listOf(
                WalletNeedHelpData(
                    title = getString(R.string.need_help_label),
                    cta = getString(R.string.need_help_cta, PMConstants.supportContact)
                ),
                WalletNeedHelpData(
                    title = getString(R.string.edit_information_label),
                    cta = getString(R.string.edit_information_cta, PMConstants.supportContact)
                ),
                WalletNeedHelpData(
                    title = getString(R.string.contact_help_label),
                    cta = getString(R.string.contact_help_cta)
                )
            )
        )

        // Takes a mutable copy of the view model's help items. The adapter outlives each view and
        // is attached to the RecyclerView again in initData.
        needHelpAdapter = WalletNeedHelpAdapter(
            viewModel.needHelpViewModel.items.toMutableList()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentWalletCreationBinding.inflate(inflater)
        return initBinding(
            binding,
            WalletCreationFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        // Detaches the long-lived adapter from the RecyclerView that is about to be destroyed.
        requireBinding { needHelp.recyclerView.adapter = null }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        dismissSnackbar()
    }

    override fun onStart() {
        super.onStart()
        // Resize mode and a hidden bottom bar apply only while the form is started. onStop
        // restores unspecified mode and the bar.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        showBottomBar(false)

        // Runs on every start, not only on the first one. setupFields configures hints and
        // listeners, then initData writes the saved view model values back into the fields,
        // undoing nothing because onStop stored them first.
        setupFields()
        initData()
    }

    private fun setupFields() {
        requireBinding {
            ninthField.apply {
                // Only these two text fields track focus for the hint. The others get their hint
                // state once, here, from their current text.
                valueEditText.setOnFocusChangeListener { _, hasFocus ->
                    updateHintState(
                        valueEditText,
                        inputLayout,
                        hasFocus
                    )
                }
                inputLayout.isHintEnabled = true
                inputLayout.hint = getString(R.string.wallet_creation_hint_last_name)
                // The hint state is computed from the text present at this moment, before initData
                // writes the saved values on the same start.
                val shouldShowHint =
                    !valueEditText.text.isNullOrBlank()
                updateHintState(
                    valueEditText,
                    inputLayout,
                    shouldShowHint
                )
            }

            eighthField.apply {
                valueEditText.setOnFocusChangeListener { _, hasFocus ->
                    updateHintState(
                        valueEditText,
                        inputLayout,
                        hasFocus
                    )
                }
                inputLayout.isHintEnabled = true
                inputLayout.hint = getString(R.string.wallet_creation_hint_firstName)
                val shouldShowHint =
                    !valueEditText.text.isNullOrBlank()
                updateHintState(
                    valueEditText,
                    inputLayout,
                    shouldShowHint
                )
            }

            sixthField.inputLayout.apply {
                isHintEnabled = true
                hint = getString(R.string.wallet_creation_hint_birthday)
                val shouldShowHint =
                    !sixthField.valueEditText.text.isNullOrBlank()
                updateHintState(
                    sixthField.valueEditText,
                    sixthField.inputLayout,
                    shouldShowHint
                )
            }

            firstField.inputLayout.apply {
                isHintEnabled = true
                hint = getString(R.string.wallet_creation_hint_address)
                val shouldShowHint =
                    !firstField.valueEditText.text.isNullOrBlank()
                updateHintState(
                    firstField.valueEditText,
                    firstField.inputLayout,
                    shouldShowHint
                )
            }
            lastField.inputLayout.apply {
                isHintEnabled = true
                hint = getString(R.string.wallet_creation_hint_zipCode)
                val shouldShowHint =
                    !lastField.valueEditText.text.isNullOrBlank()
                updateHintState(
                    lastField.valueEditText,
                    lastField.inputLayout,
                    shouldShowHint
                )
            }

            seventhField.inputLayout.apply {
                isHintEnabled = true
                hint = getString(R.string.wallet_creation_hint_city)
                val shouldShowHint =
                    !seventhField.valueEditText.text.isNullOrBlank()
                updateHintState(
                    seventhField.valueEditText,
                    seventhField.inputLayout,
                    shouldShowHint
                )
            }

            fourthField.inputLayout.apply {
                isHintEnabled = true
                hint = getString(R.string.wallet_creation_hint_countryOfBirth)
                val shouldShowHint =
                    !fourthField.valueEditText.text.isNullOrBlank()
                updateHintState(
                    fourthField.valueEditText,
                    fourthField.inputLayout,
                    shouldShowHint
                )
            }

            secondField.inputLayout.apply {
                isHintEnabled = true
                hint = getString(R.string.wallet_creation_hint_cityOfBirth)
                val shouldShowHint =
                    !secondField.valueEditText.text.isNullOrBlank()
                updateHintState(
                    secondField.valueEditText,
                    secondField.inputLayout,
                    shouldShowHint
                )
            }

            thirdField.inputLayout.apply {
                isHintEnabled = true
                hint = getString(R.string.wallet_creation_hint_countryOfResidence)
                val shouldShowHint =
                    !thirdField.valueEditText.text.isNullOrBlank()
                updateHintState(
                    thirdField.valueEditText,
                    thirdField.inputLayout,
                    shouldShowHint
                )
                // This row is filled only by the country picker. With no click, focus or cursor on
                // the EditText, taps reach the click listeners from setupClickListeners and no
                // keyboard appears.
                thirdField.valueEditText.isClickable = false
                thirdField.valueEditText.isFocusable = false
                thirdField.valueEditText.isCursorVisible = false
            }
            fifthField.inputLayout.apply {
                isHintEnabled = true
                hint = getString(R.string.wallet_creation_hint_cityOfResidence)
                val shouldShowHint =
                    !fifthField.valueEditText.text.isNullOrBlank()
                updateHintState(
                    fifthField.valueEditText,
                    fifthField.inputLayout,
                    shouldShowHint
                )
                // The same read-only setup as thirdField, for the row opened by
                // openBirthCountryPicker.
                fifthField.valueEditText.isClickable = false
                fifthField.valueEditText.isFocusable = false
                fifthField.valueEditText.isCursorVisible = false
            }

            thirdField.helperView.visibility = View.VISIBLE
            fifthField.helperView.visibility = View.VISIBLE
        }
    }

    private fun initData() {
        requireBinding {
            // The fields are filled from the view model, which holds either the wallet data it was
            // built with or the text saved by saveFields in the last onStop.
            eighthField.valueEditText.setText(viewModel.firstName)
            eighthField.errorMessage.visibility = View.GONE
            ninthField.valueEditText.setText(viewModel.lastName)
            ninthField.errorMessage.visibility = View.GONE
            sixthField.errorMessage.visibility = View.GONE
            sixthField.valueEditText.isCursorVisible = false
            // A null city of birth is shown as an empty field rather than the text "null".
            fourthField.valueEditText.setText(viewModel.cityOfBirth ?: "")
            fourthField.errorMessage.visibility = View.GONE
            fifthField.errorMessage.visibility = View.GONE
            firstField.valueEditText.setText(viewModel.address)
            firstField.errorMessage.visibility = View.GONE
            lastField.valueEditText.setText(viewModel.zipCode)
            lastField.errorMessage.visibility = View.GONE
            seventhField.valueEditText.setText(viewModel.city)
            seventhField.errorMessage.visibility = View.GONE
            // The birth country row can be hidden entirely depending on the view model. submit
            // does not read its text in any case.
            fifthField.root.visibility = if (viewModel.isBirthCountryHidden) View.GONE else View.VISIBLE
            // Countries are only written when present, so an unset country leaves whatever text
            // the field already has.
            viewModel.birthCountry?.let { fifthField.valueEditText.setText(it.countryName) }
            viewModel.residenceCountry?.let { thirdField.valueEditText.setText(it.countryName) }
            thirdField.errorMessage.visibility = View.GONE
            secondField.errorMessage.visibility = View.GONE

            needHelp.recyclerView.adapter = needHelpAdapter
            needHelp.recyclerView.setHasFixedSize(true)
            // initData runs on every onStart against the same view, so the check keeps a second
            // decoration from being added each time the fragment restarts.
            if (needHelp.recyclerView.itemDecorationCount == 0) {
                needHelp.recyclerView.addItemDecoration(BasicItemDecoration(activity, 1, true))
            }
            titleText.text = getString(R.string.wallet_creation_header)

            val checkBox = termsCheckBox
            checkBox.text = getString(R.string.wallet_creation_cgu_label).parseHtmlIfTagged()
            // Links in the terms text: PDF documents are opened apart, other links in the web view
            checkBox.movementMethod = FormLinkMovementMethod(object : FormLinkMovementMethod.OnClickListener {
                override fun onClick(span: ClickableSpan?) {
                    if (span is URLSpan) {
                        // Cancels the checkbox's pending input events so that tapping a link is
                        // not also handled as a tap on the box.
                        checkBox.cancelPendingInputEvents()
                        if (span.url.endsWith(".pdf")) {
                            navigationManager.getWeb().openCustomTab(checkBox.context, span.url)
                            return
                        }
                        webManager?.openUrl(
                            span.url,
                            fManager = parentFragmentManager
                        )
                    }
                }
            })
        }
    }

    private fun setupClickListeners() {
        requireBinding {
            sixthField.valueEditText.setOnClickListener {
                // The first tap gives the field focus and is handled by the focus listener below.
                // Later taps on the already focused field arrive here and reopen the picker.
                if (sixthField.valueEditText.hasFocus() && !isRemoving) {
                    hideKeyboard()
                    showDatePicker()
                }
            }

            // Stops the keyboard from opening when the date field gains focus, since the value
            // comes only from the date picker.
            sixthField.valueEditText.setShowSoftInputOnFocus(false)
            sixthField.valueEditText.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && !isRemoving && isResumed) {
                        hideKeyboard()
                        showDatePicker()
                    }
                }

            submitButton.setOnClickListener {
                // Without accepted terms nothing is sent, and a snackbar stays for 1500 ms.
                // Otherwise old error marks are cleared before the request, so only errors from
                // the new response remain.
                if (termsCheckBox.isChecked) {
                    clearErrors()
                    submitButton.showLoading()
                    submit()
                } else {
                    showSnackbar(
                        getString(R.string.wallet_creation_cgu_required),
                        1500
                    )
                }
            }

            // Both the layout and the EditText take the click, since either can receive the tap
            // depending on where it lands.
            thirdField.inputLayout.setOnClickListener {
                openResidenceCountryPicker()
            }
            thirdField.valueEditText.setOnClickListener {
                openResidenceCountryPicker()
            }

            fifthField.inputLayout.setOnClickListener {
                openBirthCountryPicker()
            }
            fifthField.valueEditText.setOnClickListener {
                openBirthCountryPicker()
            }
        }
    }

    private fun openResidenceCountryPicker() {
        // The row root takes focus so that no text field keeps focus, and the keyboard, behind the
        // sheet.
        openCountryPicker(COUNTRY_OF_RESIDENCE_REQUEST)
        requireBinding {
            thirdField.root.requestFocus()
        }
        hideKeyboard()
    }

    private fun openBirthCountryPicker() {
        openCountryPicker(COUNTRY_OF_BIRTH_REQUEST)
        requireBinding {
            fifthField.root.requestFocus()
        }
        hideKeyboard()
    }

    /**
     * Opens the country picker for country selection.
     * @param requestCode The request code to identify which country field is being updated (birth or residence)
     */
    private fun openCountryPicker(requestCode: Int) {
        // The reset call also returns the list shown in the sheet. The chosen country comes back
        // through onActivityResult under the same request code, which selects the field to update.
        val countries = if (requestCode == COUNTRY_OF_RESIDENCE_REQUEST) {
            viewModel.resetResidenceCountrySelection()
        } else {
            viewModel.resetBirthCountrySelection()
        }
        // This fragment is passed as the target, so the sheet's result is delivered to
        // onActivityResult here.
        navigationManager.getMyWallet().showCountrySheet(
            countries,
            parentFragmentManager,
            this,
            requestCode
        )
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
        showBottomBar(true)
        // Only the six free-text fields are saved. Countries and the birth date already sit in the
        // view model from their picker results.
        saveFields()
    }

    override fun clearSnackbar() {
        super.clearSnackbar()
        // After the base class clears the snackbar, the form is sent again with the current field
        // values.
        submit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GTMHelper.checkGTMEnabled(TAG)
        // Listeners and subscriptions are set up once per view here, while field contents are
        // refreshed in onStart. This keeps them in step with the disposables cleared in
        // onDestroyView.
        setupClickListeners()
        observeViewModel()
        subscribeToBus()

        initToolbar(view)
        trackScreen("pmv-inscription")
    }

    private fun observeViewModel() {
        // States are handled on the main thread because every handler touches views. Stream errors
        // are swallowed by the empty handler, which ends the subscription without any message.
        disposables.add(
            viewModel.stateSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state -> handleCallState(state) }) { }
        )
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe { event ->
                if (event is WalletNeedHelpEvent) {
                    openWebPage(event)
                }
            }
        )
    }

    private fun handleCallState(state: PMWsCallStateEnum?) {
        // Null and any other state, such as a loading one, leave the screen as it is, so the
        // button keeps its loading state.
        when (state) {
            PMWsCallStateEnum.SUCCESS -> onSuccess()
            PMWsCallStateEnum.DEPRECATED -> showDeprecated()
            PMWsCallStateEnum.ERROR -> showErrorMessage()
            else -> Unit
        }
    }

    private fun onSuccess() {
        requireBinding {
            submitButton.hideLoading()
        }
        when {
            // SUCCESS can still carry field errors. These take priority over the wallet status, so
            // the user stays on the form to correct them.
            viewModel.errorFields != null -> showServerErrors(viewModel.errorFields)
            viewModel.walletStatus == WalletStatusEnum.OPENED.value -> {
                // An opened wallet leads to the confirmation screen. popBackStack follows
                // isEditable, which is true only when the fragment was opened with isFromTFA.
                navigationManager.getMyWallet().showWalletConfirmation(
                    isCrewActivated = true,
                    popBackStack = viewModel.isEditable
                )
            }

            else -> {
                // Any other status, including null, shows the pending screen.
                navigationManager.getMyWallet().showWalletCreationPending()
            }
        }
    }

    private fun showErrorMessage() {
        requireBinding {
            submitButton.hideLoading()
        }
        // The error snackbar stays until it is dismissed or the fragment pauses, since onPause
        // dismisses it.
        showSnackbar(
            getString(R.string.wallet_creation_error_title),
            Snackbar.LENGTH_INDEFINITE
        )
    }

    private fun showServerErrors(fields: List<WalletErrorField>?) {
        trackScreen("pmv-inscriptionko")
        requireBinding {
            submitButton.hideLoading()
            // Each server error is matched to its row by field name. Names not listed are ignored,
            // and a null list marks nothing, though the button still stops loading and the failure
            // is still tracked.
            fields?.forEach { field ->
                when (field.fieldName) {
                    "FIRSTNAME" -> showFieldError(
                        eighthField.valueEditText,
                        eighthField.inputLayout,
                        eighthField.errorMessage,
                        field.message
                    )

                    "LASTNAME" -> showFieldError(
                        ninthField.valueEditText,
                        ninthField.inputLayout,
                        ninthField.errorMessage,
                        field.message
                    )

                    "BIRTHDAY" -> showFieldError(
                        sixthField.valueEditText,
                        sixthField.inputLayout,
                        sixthField.errorMessage,
                        field.message
                    )

                    "CITY_OF_RESIDENCE" -> showFieldError(
                        seventhField.valueEditText,
                        seventhField.inputLayout,
                        seventhField.errorMessage,
                        field.message
                    )

                    "ADDRESS_OF_RESIDENCE" -> showFieldError(
                        firstField.valueEditText,
                        firstField.inputLayout,
                        firstField.errorMessage,
                        field.message
                    )

                    "POSTALCODE" -> showFieldError(
                        lastField.valueEditText,
                        lastField.inputLayout,
                        lastField.errorMessage,
                        field.message
                    )

                    "CITY_OF_BIRTH" -> showFieldError(
                        fourthField.valueEditText,
                        fourthField.inputLayout,
                        fourthField.errorMessage,
                        field.message
                    )

                    "COUNTRY_OF_BIRTH" -> showFieldError(
                        fifthField.valueEditText,
                        fifthField.inputLayout,
                        fifthField.errorMessage,
                        field.message
                    )

                    "COUNTRY_OF_RESIDENCE" -> showFieldError(
                        thirdField.valueEditText,
                        thirdField.inputLayout,
                        thirdField.errorMessage,
                        field.message
                    )

                    "REGION" -> showFieldError(
                        secondField.valueEditText,
                        secondField.inputLayout,
                        secondField.errorMessage,
                        field.message
                    )
                }
            }
        }
    }

    private fun submit() {
        requireBinding {
            // Values are read from the views at send time, not from the view model, so unsaved
            // edits are included.
            val lastName = ninthField.valueEditText.text.toString()
            val firstName = eighthField.valueEditText.text.toString()
            val cityOfBirth = fourthField.valueEditText.text.toString()
            val address = firstField.valueEditText.text.toString()
            val zipCode = lastField.valueEditText.text.toString()
            val city = seventhField.valueEditText.text.toString()

            // The region is only sent for countries of residence that require it
            val countryResidenceInfos = viewModel.residenceCountry
            // updateResidenceCountry uses the same test to show the region row, so a region is
            // sent only when that row is visible. A null residence country passes a null code to
            // the check.
            val region = if (viewModel.isCountryCodeSupported(countryResidenceInfos?.countryCode)) {
                secondField.valueEditText.text.toString()
            } else {
                null
            }
            // The returned disposable lives in disposables, so clearing the view cancels a request
            // still in flight. The result arrives on stateSubject.
            disposables.add(
                viewModel.createWallet(
                    lastName,
                    firstName,
                    cityOfBirth,
                    address,
                    zipCode,
                    city,
                    region
                )
            )
        }
    }

    private fun showDeprecated() {
        requireBinding {
            submitButton.hideLoading()
        }
        // The deprecated state is shown with the view model's own message rather than a fixed
        // string.
        showLoginMessage(viewModel.errorMessage)
    }

    /**
     * Resets all ten rows that showServerErrors can mark, undoing its activated state and visible
     * message.
     */
    private fun clearErrors() {
        requireBinding {
            clearError(eighthField.valueEditText, eighthField.inputLayout, eighthField.errorMessage)
            clearError(ninthField.valueEditText, ninthField.inputLayout, ninthField.errorMessage)
            clearError(sixthField.valueEditText, sixthField.inputLayout, sixthField.errorMessage)
            clearError(fourthField.valueEditText, fourthField.inputLayout, fourthField.errorMessage)
            clearError(fifthField.valueEditText, fifthField.inputLayout, fifthField.errorMessage)
            clearError(firstField.valueEditText, firstField.inputLayout, firstField.errorMessage)
            clearError(lastField.valueEditText, lastField.inputLayout, lastField.errorMessage)
            clearError(seventhField.valueEditText, seventhField.inputLayout, seventhField.errorMessage)
            clearError(thirdField.valueEditText, thirdField.inputLayout, thirdField.errorMessage)
            clearError(secondField.valueEditText, secondField.inputLayout, secondField.errorMessage)
        }
    }

    private fun clearError(field: EditText, layout: TextInputLayout, error: TextView): Boolean {
        field.isActivated = false
        layout.isActivated = false
        error.visibility = View.GONE
        return true
    }

    private fun saveFields() {
        requireBinding {
            viewModel.firstName = eighthField.valueEditText.text.toString()
            viewModel.lastName = ninthField.valueEditText.text.toString()
            viewModel.address = firstField.valueEditText.text.toString()
            viewModel.zipCode = lastField.valueEditText.text.toString()
            viewModel.city = seventhField.valueEditText.text.toString()
            viewModel.cityOfBirth = fourthField.valueEditText.text.toString()
        }
    }

    /**
     * A null country writes null text, which clears the field.
     */
    private fun updateBirthCountry(data: CountryData?) {
        requireBinding {
            fifthField.valueEditText.setText(data?.countryName)
        }
    }

    private fun updateResidenceCountry(data: CountryData?) {
        requireBinding {
            thirdField.valueEditText.setText(data?.countryName)
            // Hiding the row keeps its text, but submit ignores that text whenever the country is
            // not supported.
            secondField.root.visibility =
                if (viewModel.isCountryCodeSupported(data?.countryCode)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    private fun updateHintState(
        field: EditText,
        layout: TextInputLayout,
        isFocused: Boolean
    ) {
        requireBinding {
            // The hint floats when the field is focused or holds non-blank text. For example, an
            // empty unfocused field gets no hint and 16dp vertical padding, while a focused or
            // filled one gets the hint and 8dp. The horizontal padding is 24dp in both cases.
            val shouldShowHint = isFocused || !field.text.isNullOrBlank()
            layout.isHintEnabled = shouldShowHint

            // Less vertical padding while the floating hint takes room
            val eightDp = resources.getDimensionPixelSize(R.dimen.eight_dp)
            val sixteenDp = resources.getDimensionPixelSize(R.dimen.sixteen_dp)
            val twentyFourDp = resources.getDimensionPixelSize(R.dimen.twenty_four_dp)
            val paddingVertical = if (shouldShowHint) eightDp else sixteenDp
            layout.setPadding(twentyFourDp, paddingVertical, twentyFourDp, paddingVertical)
        }
    }

    private fun showDatePicker() {
        if (datePickerFragment == null) {
            // The picker reports back to this fragment's onActivityResult under
            // BIRTH_DATE_REQUEST, where the selected Calendar is read.
            datePickerFragment = DatePickerFragment.create(null).apply {
                setTargetFragment(this@WalletCreationFragment, BIRTH_DATE_REQUEST)
            }
        }
        // Showing a picker that is already added would fail or stack, so a second request while it
        // is open does nothing.
        datePickerFragment?.takeIf { !it.isAdded }?.show(
            parentFragmentManager,
            DATE_PICKER_TAG
        )
    }

    private fun showFieldError(field: EditText, layout: TextInputLayout, error: TextView, message: String?) {
        error.text = message
        error.visibility = View.VISIBLE
        // The error text view, the field and the layout are all activated so their backgrounds can
        // switch to an error look. clearError reverses this for the field and layout.
        error.isActivated = true
        field.isActivated = true
        layout.isActivated = true
    }

    private fun showBirthday(calendar: Calendar) {
        val formattedDate = dateFormat.format(calendar.time)
        requireBinding {
            sixthField.valueEditText.setText(formattedDate)
        }
        // The view model keeps the exact instant in millis. The formatted text in the field is for
        // display only.
        viewModel.birthDate = calendar.timeInMillis
    }

    private fun openWebPage(event: WalletNeedHelpEvent) {
        webManager?.openUrl(
            event.url,
            fManager = parentFragmentManager
        )
    }

    /**
     * Does nothing and returns null when the fragment is detached. Otherwise it logs a GTM event
     * whose bundle carries the given screen name.
     */
    private fun trackScreen(screenName: String) = context?.let { ctx ->
        val bundle = GTMHelper.getScreenBundle().apply {
            putString("screen", screenName)
        }
        GTMHelper.logEvent(
            ctx,
            "affichage",
            bundle
        )
    }

    companion object {
        private val TAG: String = WalletCreationFragment::class.java.name
        /**
         * The request codes only need to be distinct from each other. onActivityResult uses them
         * to tell the two country pickers and the date picker apart.
         */
        private const val COUNTRY_OF_BIRTH_REQUEST = 1
        private const val COUNTRY_OF_RESIDENCE_REQUEST = 2
        private const val DATE_PICKER_TAG = "BIRTH_DATE_FRAGMENT"
        private const val BIRTH_DATE_REQUEST = 10
        private const val EXTRA_IS_FROM_TFA = "IS_FROM_TFA"
        private const val EXTRA_WALLET = "EXTRA_WALLET"

        /**
         * Arguments are stored in the bundle so they survive fragment recreation. onCreate reads
         * them back under the same keys.
         */
        fun newInstance(wallet: Wallet, isFromTFA: Boolean): WalletCreationFragment {
            return WalletCreationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_WALLET, wallet)
                    putBoolean(EXTRA_IS_FROM_TFA, isFromTFA)
                }
            }
        }
    }
}

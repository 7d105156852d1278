/*
 * Runs the description step of a selling flow. The user types a description into a length-limited
 * input and, when the local view model requires it, answers a power supply question through two
 * mutually exclusive toggles. Each edit refreshes a character counter and schedules a delayed
 * validation on the main-thread handler. A continue-click event from the shared Rx bus runs full
 * validation; on success the text and answer are copied into the activity-scoped view model and a
 * fragment result reports the DESCRIPTION step. The local view model is built in onCreate from
 * activity data, so it exists before onViewCreated sets up the views.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.filter.StartMultiplySpaceFilter
import com.belnolin.buyerapp.databinding.FragmentSellingStepDescriptionBinding
import com.belnolin.buyerapp.databinding.ToggleButtonBinding
import com.belnolin.buyerapp.extension.setSizeColorBoldSubstring
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.event.SellingStepContinueClickEvent
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepDescriptionViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** Description step */
class SellingStepDescriptionFragment : SellingStepFragment<FragmentSellingStepDescriptionBinding>() {

    /**
     * Assigned in onCreate, so every view setup and validation path can read it safely afterwards.
     */
    private lateinit var viewModel: SellingStepDescriptionViewModel
    /**
     * Shared at activity scope, so title and acceptedTerms outlive this fragment and are restored
     * when the step is shown again.
     */
    private val sellingViewModel: CompleteSellingViewModel by activityViewModels()
    /**
     * Holds the bus subscription; cleared in onDestroyView so a recreated view subscribes once
     * rather than stacking handlers.
     */
    private val disposables = CompositeDisposable()
    /**
     * Bound to the main looper so delayed validation touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance because removeCallbacks only cancels a runnable that is the same object
     * that was posted.
     */
    private val validationRunnable = Runnable { validateDescription() }

    companion object {
        /**
         * Both listeners go into the arguments bundle under fixed keys, so they are restored with
         * the fragment after recreation.
         */
        fun newInstance(
            enterTransitionListener: TransitionListener,
            exitTransitionListener: TransitionListener
        ): SellingStepDescriptionFragment {
            val fragment = SellingStepDescriptionFragment()
            val bundle = Bundle()
            bundle.putParcelable("ENTER_TRANSITION_LISTENER", enterTransitionListener)
            bundle.putParcelable("EXIT_TRANSITION_LISTENER", exitTransitionListener)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The counter reads the live input length, or 0 when the text is null, against MAX_LENGTH.
     */
    private fun updateCounter() = requireBinding {
        counterLabel.text =
            getString(
                R.string.description_characters_counter,
                descriptionInput.text?.length ?: 0,
                SellingStepDescriptionViewModel.MAX_LENGTH
            )
        // Validation is delayed until typing pauses
        handler.removeCallbacks(validationRunnable)
        // Each call cancels the pending run before posting a new one. For example, five keystrokes
        // 100 ms apart leave one validation, 250 ms after the last key.
        handler.postDelayed(validationRunnable, 250)
    }

    private fun setUpDescriptionView() {
        requireBinding {
            titleBinding.title.setText(R.string.selling_header_title)
            // Prefills the input from the shared title. The text watcher is added only after this
            // setup, so the prefill neither updates the counter nor schedules validation.
            descriptionInput.setText(sellingViewModel.title)
            // LengthFilter stops typed text from going past MAX_LENGTH, so the counter's first
            // number stays within the maximum while typing.
            descriptionInput.filters = arrayOf(
                InputFilter.LengthFilter(SellingStepDescriptionViewModel.MAX_LENGTH),
                StartMultiplySpaceFilter(),
            )
            // Computed from the stored title, or 0 when it is null, because the watcher is not
            // attached yet to fill the counter.
            counterLabel.text =
                getString(
                    R.string.description_characters_counter,
                    sellingViewModel.title?.length ?: 0,
                    SellingStepDescriptionViewModel.MAX_LENGTH
                )
            // Top padding is medium when stepMaxReached() is true and large otherwise; the other
            // three paddings are kept.
            val padding = resources.getDimensionPixelSize(
                if (sellingViewModel.stepMaxReached()) R.dimen.spacing_medium else R.dimen.spacing_large,
            )
            contentLayout.setPaddingRelative(
                contentLayout.paddingStart,
                padding,
                contentLayout.paddingEnd,
                contentLayout.paddingBottom,
            )

            // When the question is required, the toggles and error text are shown and the keyboard
            // is not opened. Otherwise the input takes focus and the keyboard appears.
            if (viewModel.isPowerSupplyRequired()) {
                optionsLayout.visibility = VISIBLE
                setUpToggles()
                updateErrorText()
            } else {
                optionsLayout.visibility = GONE

                descriptionInput.requestFocus()
                showKeyboardFor(descriptionInput)
            }
        }
    }

    /**
     * Stores text and answer without validating, so leaving the step keeps unfinished input.
     */
    private fun saveDescriptionState() = requireBinding {
        sellingViewModel.title = descriptionInput.text.toString()
        sellingViewModel.acceptedTerms = viewModel.getPowerSupplyAnswer()
    }

    /**
     * Both checks run before branching, so both error labels can appear together when both fail.
     */
    private fun validateAndProceed() = requireBinding {
        val isDescriptionValid =
            viewModel.isDescriptionValid(descriptionInput.text.toString())
        val isPowerSupplyValid = viewModel.isPowerSupplyValid()

        // On success the error state is cleared before the result is sent. This makes the step
        // look valid if the parent keeps it on screen.
        if (isDescriptionValid && isPowerSupplyValid) {
            guideLabel.visibility = GONE
            titleLabel.visibility = GONE
            descriptionLayout.isActivated = false
            sellingViewModel.title = descriptionInput.text.toString()
            sellingViewModel.acceptedTerms = viewModel.getPowerSupplyAnswer()

            // The parent receives the step through this request key; the bundle marks the sender
            // as DESCRIPTION.
            parentFragmentManager.setFragmentResult(
                "SELLING_STEPS_REQUEST_KEY",
                Bundle().apply {
                    putSerializable("REQUEST_STEP", SellingStepEnum.DESCRIPTION)
                },
            )
        } else {
            if (!isDescriptionValid) {
                guideLabel.visibility = VISIBLE
                descriptionLayout.isActivated = true
            }
            if (!isPowerSupplyValid) {
                titleLabel.visibility = VISIBLE
            }
        }
    }

    /**
     * Saves state and hides the keyboard before the base class handles the exit.
     */
    override fun onStepExit() {
        saveDescriptionState()
        hideKeyboard()
        super.onStepExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pro-account flag and whether a power supply value exists decide whether the question
        // is required.
        viewModel = SellingStepDescriptionViewModel(
            sellingViewModel.isProAccount(),
            sellingViewModel.powerSupply != null
        )
        // When the question is not required, any earlier answer is cleared so it cannot carry over
        // into the shared state.
        if (viewModel.isPowerSupplyRequired()) {
            viewModel.setPowerSupplyAnswer(sellingViewModel.acceptedTerms)
        } else {
            sellingViewModel.acceptedTerms = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = initBinding(
        FragmentSellingStepDescriptionBinding.inflate(inflater),
        SellingStepDescriptionFragment::class.java.name,
    )

    /**
     * Pending validation is cancelled and the watcher removed while the binding still exists,
     * before the base class tears the view down.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(validationRunnable)
        removeTextWatcher()
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * The soft input mode is reset on pause and set again on resume, so this step's setting
     * applies only while it is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        setSoftInputMode(0)
    }

    override fun onResume() {
        super.onResume()
        setSoftInputMode(16)
    }

    /**
     * Setup runs before the watcher is added, so the initial setText does not start a delayed
     * validation that would show an error at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpDescriptionView()
        addDescriptionWatcher()
        subscribeToBus()

        (activity as CompleteSellingActivity).logSellingEvent(
            "affichage",
            "formulaire-step-cinq",
            GTMHelper.getScreenBundle(),
        )
    }

    private fun removeTextWatcher() = requireBinding {
        descriptionInput.removeTextChangedListener(descriptionTextWatcher)
    }

    private fun addDescriptionWatcher() = requireBinding {
        descriptionInput.addTextChangedListener(descriptionTextWatcher)
    }

    /**
     * Only afterTextChanged acts, so the counter and validation see the text after each edit has
     * been applied.
     */
    private val descriptionTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            /* no-op */
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            /* no-op */
        }

        override fun afterTextChanged(s: Editable?) {
            updateCounter()
        }
    }

    /**
     * A visible guideLabel and an activated descriptionLayout together mark the invalid state;
     * valid text clears both.
     */
    private fun validateDescription() = requireBinding {
        if (viewModel.isDescriptionValid(
                descriptionInput.text.toString()
            )
        ) {
            guideLabel.visibility = GONE
            descriptionLayout.isActivated = false
        } else {
            guideLabel.visibility = VISIBLE
            descriptionLayout.isActivated = true
        }
    }

    /**
     * Events are observed on the main thread because validateAndProceed changes views. Events that
     * arrive while the fragment is being removed are ignored.
     */
    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay.observeOn(
                AndroidSchedulers.mainThread(),
            ).subscribe { event ->
                when (event) {
                    is SellingStepContinueClickEvent ->
                        if (!isRemoving) {
                            validateAndProceed()
                        }
                }
            },
        )
    }

    /**
     * When the fragment has no context, neither toggle is configured and both keep their layout
     * defaults.
     */
    private fun setUpToggles() {
        requireBinding {
            context?.let { context ->
                firstToggle.apply {
                    icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.illu_warning_2_xm_blue_lake
                        )
                    )
                    label.setText(R.string.selling_toggle_container_warning_message)

                    // Starting state comes from the stored answer: true activates this toggle,
                    // false activates the second, and null leaves both off.
                    setToggleState(this, viewModel.getPowerSupplyAnswer() == true)

                    // Tapping flips this toggle. When it is on, the answer is true; when it is
                    // off, the answer is null. The other toggle is always switched off, so at most
                    // one stays active. The missing-answer label hides only when a choice is made.
                    root.setOnClickListener { view ->
                        setToggleState(this, !root.isActivated)
                        viewModel.setPowerSupplyAnswer(if (root.isActivated) true else null)
                        secondToggle.also { setToggleState(it, false) }
                        if (titleLabel.isVisible && root.isActivated) {
                            titleLabel.visibility = GONE
                        }
                    }
                }
                secondToggle.apply {
                    icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.illu_check_xm_green_menthe_accent
                        )
                    )
                    label.setText(R.string.selling_toggle_container_confirm_message)

                    setToggleState(this, viewModel.getPowerSupplyAnswer() == false)

                    // Mirrors the first toggle with false as its answer: when it is on, the answer
                    // is false; when it is off, the answer is null.
                    root.setOnClickListener { view ->
                        setToggleState(this, !root.isActivated)
                        viewModel.setPowerSupplyAnswer(if (root.isActivated) false else null)
                        firstToggle.also { setToggleState(it, false) }
                        if (titleLabel.isVisible && root.isActivated) {
                            titleLabel.visibility = GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps background, end icon, label state and spoken description in step; the description
     * wraps the label text in activated or deactivated wording.
     */
    private fun setToggleState(binding: ToggleButtonBinding, activated: Boolean) {
        binding.apply {
            root.isActivated = activated
            endIcon.visibility = if (activated) VISIBLE else GONE
            label.isActivated = activated
            label.contentDescription = if (activated) {
                getString(R.string.toggle_button_accessibility_activated, label.text)
            } else {
                getString(R.string.toggle_button_accessibility_desactivated, label.text)
            }
        }
    }

    /**
     * The error label always starts with the styled warning. When the description is incomplete,
     * the styled text asking for more is appended after it.
     */
    private fun updateErrorText() {
        context?.let { context ->
            requireBinding {
                val warningText = context.getString(R.string.selling_toggle_container_warning)
                val spannableWarning = SpannableString(warningText)
                spannableWarning.setSizeColorBoldSubstring(
                    resources.getDimensionPixelSize(R.dimen.text_size_compat_headline),
                    ContextCompat.getColor(context, R.color.blue_steel),
                    warningText
                )
                if (viewModel.isDescriptionComplete()) {
                    errorLabel.text = spannableWarning
                } else {
                    val textNeeded = context.getString(R.string.selling_toggle_container_at_least)
                    val spannableNeeded = SpannableString(textNeeded)
                    spannableNeeded.setColorOnSubstring(
                        ContextCompat.getColor(context, R.color.blue_ocean), textNeeded
                    )
                    errorLabel.text = SpannableStringBuilder(spannableWarning).apply {
                        append(spannableNeeded)
                    }
                }
            }
        }
    }
}

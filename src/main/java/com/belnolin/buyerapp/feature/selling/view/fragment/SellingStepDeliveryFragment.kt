/*
 * Drives the delivery step of a selling flow: the user picks one of three shipping options, and
 * for the two that need them, fills in a phone number and zip code in addressInput and noteInput.
 * The chosen option and field values live in the activity-scoped sellingViewModel, so they survive
 * this fragment; the local viewModel only validates. Typing is debounced through a main-thread
 * Handler before each field is checked. A continue event from the shared Rx bus triggers
 * submitStep, which either posts a fragment result for the DELIVERY step or shows the errors.
 * onViewCreated must fill the fields before attaching watchers and selecting the stored option.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSellingStepDeliveryBinding
import com.belnolin.buyerapp.feature.selling.model.SellingShippingEnum
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.event.SellingStepContinueClickEvent
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepDeliveryViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SellingStepDeliveryFragment :
    SellingStepFragment<FragmentSellingStepDeliveryBinding>() {

    companion object {
        /**
         * The two listeners go into the arguments as Parcelables, so they must implement
         * Parcelable and are restored with the arguments when the system recreates the fragment;
         * the key strings must match whatever code reads them back.
         */
        fun newInstance(
            enterTransitionListener: TransitionListener,
            exitTransitionListener: TransitionListener
        ) = SellingStepDeliveryFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ENTER_TRANSITION_LISTENER", enterTransitionListener)
                putParcelable("EXIT_TRANSITION_LISTENER", exitTransitionListener)
            }
        }
    }

    /**
     * Shared with the host activity and the other step fragments, so the option and texts written
     * here outlive this fragment and are read back by populateFields when the step is shown again.
     */
    private val sellingViewModel: CompleteSellingViewModel by activityViewModels()

    /**
     * A plain instance owned by this fragment, so it is recreated along with it. Values that must
     * persist live in sellingViewModel.
     */
    private val viewModel: SellingStepDeliveryViewModel =
        SellingStepDeliveryViewModel()
    /**
     * Holds the bus subscription; it is cleared in onDestroyView, so a new one is added on each
     * onViewCreated and never more than one is alive per view.
     */
    private val disposables: CompositeDisposable =
        CompositeDisposable()

    /**
     * Both animations are built in onCreate, before any view exists; every use in animateFields
     * comes after that.
     */
    private lateinit var fadeInAnimation: Animation
    private lateinit var fadeOutAnimation: Animation
    /**
     * Posts to the main looper, so the delayed validations run on the UI thread where the
     * binding's views can be touched.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val phoneValidationRunnable: Runnable =
        Runnable { validatePhone() }
    private val zipcodeValidationRunnable: Runnable =
        Runnable { validateZipcode() }

    private val phoneTextWatcher =
        object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Do nothing.
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Do nothing.
            }

            // Debounce: each edit cancels the pending check and schedules a new one 500 ms later.
            // Typing at 0, 200 and 400 ms yields a single validatePhone at 900 ms.
            override fun afterTextChanged(p0: Editable?) {
                handler.removeCallbacks(phoneValidationRunnable)
                handler.postDelayed(phoneValidationRunnable, 500)
            }
        }
    private val zipcodeTextWatcher =
        object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Do nothing.
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Do nothing.
            }

            // Same 500 ms debounce as the phone watcher, scheduling validateZipcode.
            override fun afterTextChanged(p0: Editable?) {
                handler.removeCallbacks(zipcodeValidationRunnable)
                handler.postDelayed(zipcodeValidationRunnable, 500)
            }
        }

    private fun bindListeners() {
        requireBinding {
            // Second option selection
            secondOptionContainer.setOnClickListener {
                selectShipping(SellingShippingEnum.SHIPPING_AND_PICKUP)
            }

            // Third option selection
            thirdOptionContainer.setOnClickListener {
                selectShipping(SellingShippingEnum.SHIPPING)
            }

            // First option selection
            firstOptionContainer.setOnClickListener {
                selectShipping(SellingShippingEnum.PICKUP)
            }

            // Input layouts hint
            addressInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                updateLayout(
                    addressLayout,
                    hasFocus || !addressInput.text.isNullOrEmpty()
                )
            }
            // On the keyboard's Next action the cursor is put at the end of noteInput's existing
            // text. Returning false leaves the action unconsumed, so the default Next handling,
            // moving focus, still happens.
            addressInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    noteInput.setSelection(noteInput.text?.length ?: 0)
                }

                false
            }
            noteInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                updateLayout(noteLayout, hasFocus || !noteInput.text.isNullOrEmpty())
            }

            // Text changes
            addressInput.addTextChangedListener(phoneTextWatcher)
            // Watchers are attached only after populateFields has set the stored texts, so
            // restoring values does not schedule validations on its own.
            noteInput.addTextChangedListener(zipcodeTextWatcher)
        }
    }

    private fun populateFields() {
        requireBinding {
            val phoneNumber = sellingViewModel.phoneNumber
            val zipCode = sellingViewModel.zipCode

            // Only non-null stored values are written; the layouts below use isNullOrBlank, so a
            // stored blank value leaves the field in its hintless, wide-padding state.
            phoneNumber?.let {
                addressInput.setText(it)
            }

            zipCode?.let {
                noteInput.setText(it)
            }

            updateLayout(addressLayout, !phoneNumber.isNullOrBlank())
            updateLayout(noteLayout, !zipCode.isNullOrBlank())

            // Adjust the title top padding
            val topPadding = resources.getDimensionPixelSize(
                when {
                    // Once stepMaxReached returns true, the title gets the regular content padding
                    // instead of the start padding.
                    sellingViewModel.stepMaxReached() -> R.dimen.selling_content_padding
                    else -> R.dimen.selling_start_content_padding
                }
            )

            titleView.setPaddingRelative(
                titleView.paddingStart,
                topPadding,
                titleView.paddingEnd,
                titleView.paddingBottom
            )
        }
    }

    /**
     * Writes the option to the shared view model first, then marks exactly one radio and one
     * container as active. Both options that keep the address and note fields show them; SHIPPING
     * hides them and wipes their content.
     */
    private fun selectShipping(shippingOption: SellingShippingEnum) {
        requireBinding {
            sellingViewModel.shippingOption = shippingOption

            when (shippingOption) {
                SellingShippingEnum.SHIPPING_AND_PICKUP -> {
                    secondOptionRadio.isChecked = true
                    thirdOptionRadio.isChecked = false
                    firstOptionRadio.isChecked = false
                    secondOptionContainer.setBackgroundResource(R.drawable.shape_active_box)
                    thirdOptionContainer.setBackgroundResource(R.drawable.shape_box)
                    firstOptionContainer.setBackgroundResource(R.drawable.shape_box)

                    animateFields(true)
                }
                SellingShippingEnum.SHIPPING -> {
                    secondOptionRadio.isChecked = false
                    thirdOptionRadio.isChecked = true
                    firstOptionRadio.isChecked = false
                    secondOptionContainer.setBackgroundResource(R.drawable.shape_box)
                    thirdOptionContainer.setBackgroundResource(R.drawable.shape_active_box)
                    firstOptionContainer.setBackgroundResource(R.drawable.shape_box)

                    animateFields(false)
                    // Runs after animateFields(false) has hidden the fields, so the cleared texts
                    // and any watcher-queued checks never show on screen.
                    clearDeliveryDetails()
                }
                SellingShippingEnum.PICKUP -> {
                    secondOptionRadio.isChecked = false
                    thirdOptionRadio.isChecked = false
                    firstOptionRadio.isChecked = true
                    secondOptionContainer.setBackgroundResource(R.drawable.shape_box)
                    thirdOptionContainer.setBackgroundResource(R.drawable.shape_box)
                    firstOptionContainer.setBackgroundResource(R.drawable.shape_active_box)

                    animateFields(true)
                }
            }
        }
    }

    /**
     * Events are observed on the main thread because onBusEvent touches views; every event type
     * other than SellingStepContinueClickEvent is ignored.
     */
    private fun observeBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> this.onBusEvent(event) }
        )
    }

    private fun onBusEvent(event: Any) {
        when (event) {
            is SellingStepContinueClickEvent -> {
                submitStep()
            }
        }
    }

    /**
     * Validation combines the option with both texts, so the rule for which fields are required
     * lives in viewModel.validate. Values are only written to sellingViewModel when valid; an
     * invalid submit leaves them untouched until onPause.
     */
    private fun submitStep() {
        requireBinding {
            val shippingOption = sellingViewModel.shippingOption
            val phoneNumber = addressInput.text?.toString()
            val zipcode = noteInput.text?.toString()
            val valid = viewModel.validate(
                shippingOption,
                phoneNumber,
                zipcode
            )

            if (valid) {
                sellingViewModel.phoneNumber = addressInput.text.toString()
                sellingViewModel.zipCode = noteInput.text.toString()

                // Tells the parent, through the fragment-result API, that the DELIVERY step is
                // complete; the parent must listen on this exact request key.
                parentFragmentManager.setFragmentResult(
                    "SELLING_STEPS_REQUEST_KEY",
                    Bundle().apply {
                        putSerializable("REQUEST_STEP", SellingStepEnum.DELIVERY)
                    }
                )
            } else {
                // Both checks run together so every faulty field shows its label at once, instead
                // of only the first one found.
                validateZipcode()
                validatePhone()

                // Ensures the scroll happens after the errors are displayed
                root.post {
                    // fullScroll is a ScrollView method, so root is expected to be a scrolling
                    // container; scrolling down brings the lower fields and their error labels
                    // into view.
                    root.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
    }

    /**
     * Called both by the debounce runnable and directly. isActivated doubles as the error flag
     * that animateFields later reads to decide whether the label should reappear.
     */
    private fun validatePhone() {
        requireBinding {
            val valid = viewModel.isPhoneValid(
                addressInput.text?.toString()
            )

            if (valid) {
                addressLabel.visibility = View.GONE
                addressInput.isActivated = false
            } else {
                addressLabel.visibility = View.VISIBLE
                addressInput.isActivated = true
            }
        }
    }

    private fun validateZipcode() {
        requireBinding {
            val valid = viewModel.isZipcodeValid(
                noteInput.text?.toString()
            )

            if (valid) {
                noteLabel.visibility = View.GONE
                noteInput.isActivated = false
            } else {
                noteLabel.visibility = View.VISIBLE
                noteInput.isActivated = true
            }
        }
    }

    /**
     * The horizontal padding is fixed; only the vertical padding depends on hint. For hint true:
     * small padding on top and bottom, and the floating hint shown.
     */
    private fun updateLayout(layout: TextInputLayout, hint: Boolean) {
        requireBinding {
            val horizontalPadding = resources.getDimensionPixelSize(R.dimen.selling_content_padding)
            val padding = resources.getDimensionPixelSize(
                when {
                    hint -> R.dimen.selling_text_layout_small_padding
                    else -> R.dimen.selling_text_layout_padding
                }
            )

            layout.setPadding(
                horizontalPadding,
                padding,
                horizontalPadding,
                padding
            )
            layout.isHintEnabled = hint
        }
    }

    /**
     * Shipping only: the hand-delivery phone number and zip code are dropped from the form and the
     * advert.
     */
    private fun FragmentSellingStepDeliveryBinding.clearDeliveryDetails() {
        // Setting text to null fires both watchers, which queue the delayed checks removed just
        // below.
        addressInput.text = null
        noteInput.text = null
        // Clearing triggers the watchers; the queued checks are dropped so the hidden fields
        // are not marked in error.
        handler.removeCallbacks(phoneValidationRunnable)
        handler.removeCallbacks(zipcodeValidationRunnable)
        // Nulled here so populateFields and submitStep do not see the discarded values later.
        sellingViewModel.phoneNumber = null
        sellingViewModel.zipCode = null
    }

    /**
     * The visibility of firstOptionLabel is the flag for whether the field group is showing, so
     * repeated calls with the same value do not replay the animation.
     */
    private fun animateFields(show: Boolean) {
        requireBinding {
            when {
                show -> {
                    if (firstOptionLabel.visibility != View.VISIBLE) {
                        firstOptionLabel.startAnimation(fadeInAnimation)
                        deliveryLabel.startAnimation(fadeInAnimation)
                        addressLayout.startAnimation(fadeInAnimation)
                        noteLayout.startAnimation(fadeInAnimation)

                        firstOptionLabel.visibility = View.VISIBLE
                        deliveryLabel.visibility = View.VISIBLE
                        addressLayout.visibility = View.VISIBLE
                        noteLayout.visibility = View.VISIBLE

                        // An error label is only faded back in when its field was left in the
                        // error state, so a field that passed validation stays without its label.
                        if (addressInput.isActivated) {
                            addressLabel.startAnimation(fadeInAnimation)
                            addressLabel.visibility = View.VISIBLE
                        }
                        if (noteInput.isActivated) {
                            noteLabel.startAnimation(fadeInAnimation)
                            noteLabel.visibility = View.VISIBLE
                        }
                    }

                    // Revalidate the fields that are not empty
                    if (!addressInput.text.isNullOrEmpty()) {
                        validatePhone()
                    }
                    if (!noteInput.text.isNullOrEmpty()) {
                        validateZipcode()
                    }
                }
                // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so the
                // option boxes do not jump while fading out.
                firstOptionLabel.visibility != View.INVISIBLE -> {
                    firstOptionLabel.startAnimation(fadeOutAnimation)
                    deliveryLabel.startAnimation(fadeOutAnimation)
                    addressLayout.startAnimation(fadeOutAnimation)
                    noteLayout.startAnimation(fadeOutAnimation)

                    firstOptionLabel.visibility = View.INVISIBLE
                    deliveryLabel.visibility = View.INVISIBLE
                    addressLayout.visibility = View.INVISIBLE
                    noteLayout.visibility = View.INVISIBLE

                    if (addressInput.isActivated) {
                        addressLabel.startAnimation(fadeOutAnimation)
                        addressLabel.visibility = View.INVISIBLE
                    }
                    if (noteInput.isActivated) {
                        noteLabel.startAnimation(fadeOutAnimation)
                        noteLabel.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Saves whatever is typed, valid or not, so leaving and returning to the step restores the
     * texts through populateFields.
     */
    override fun onPause() {
        requireBinding {
            val input = addressInput.text.toString()
            val instructions = noteInput.text.toString()

            sellingViewModel.phoneNumber = input
            sellingViewModel.zipCode = instructions
        }

        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Alpha 0 to 1 over 100 ms with an accelerating curve; the fade-out reverses it. One
        // Animation object is shared by several views at a time.
        fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = AccelerateInterpolator()
        }
        fadeInAnimation.duration = 100
        fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            interpolator = AccelerateInterpolator()
        }
        fadeOutAnimation.duration = 100
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentSellingStepDeliveryBinding.inflate(inflater),
            SellingStepDeliveryFragment::class.java.getName()
        )
    }

    /**
     * Pending validations are removed so none runs after the view is gone, and watchers are
     * detached from the views being destroyed.
     */
    override fun onDestroyView() {
        disposables.clear()
        handler.removeCallbacks(phoneValidationRunnable)
        handler.removeCallbacks(zipcodeValidationRunnable)

        requireBinding {
            addressInput.removeTextChangedListener(phoneTextWatcher)
            noteInput.removeTextChangedListener(zipcodeTextWatcher)
        }

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: fields are filled before watchers attach, listeners and the bus are set
        // up, then the stored option is applied. selectShipping may then trigger animateFields,
        // which validates the restored texts, or clear them for SHIPPING.
        populateFields()
        bindListeners()
        observeBus()
        selectShipping(sellingViewModel.shippingOption)

        (activity as CompleteSellingActivity).logSellingEvent(
            "affichage",
            "formulaire-step-sept",
            GTMHelper.getScreenBundle()
        )
    }
}

/*
 * Runs the price and quantity step of a multi-step selling flow. In onCreate it builds its own
 * SellingStepPriceQuantityViewModel from data held by the activity-scoped
 * CompleteSellingViewModel, and saveState later writes the edited values back to that shared
 * model. Price edits are checked through DecimalTextWatcher and quantity edits through a 250 ms
 * Handler debounce, and both set error views on the binding. Continue arrives as a
 * SellingStepContinueClickEvent on the Rx bus. When price and quantity are valid, the fragment
 * saves its state and posts a fragment result naming the PRICE step. A suggested price is fetched
 * once in a coroutine and shown in loadingText.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.text.DecimalTextWatcher
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod
import com.belnolin.buyerapp.databinding.FragmentSellingStepPriceQuantityBinding
import com.belnolin.buyerapp.extension.applyPaddingAndHint
import com.belnolin.buyerapp.extension.parseAmount
import com.belnolin.buyerapp.extension.setBoldSubstring
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.event.SellingStepContinueClickEvent
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingStepPriceQuantityViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Most methods call requireBinding, so they may only run between onCreateView and onDestroyView;
 * pending callbacks are cancelled in onDestroyView for that reason.
 */
class SellingStepPriceQuantityFragment :
    SellingStepFragment<FragmentSellingStepPriceQuantityBinding>() {

    companion object {
        /**
         * Both listeners are put as parcelables into a new arguments Bundle under the keys
         * "ENTER_TRANSITION_LISTENER" and "EXIT_TRANSITION_LISTENER".
         */
        fun newInstance(
            enterTransitionListener: TransitionListener,
            exitTransitionListener: TransitionListener
        ): SellingStepPriceQuantityFragment = SellingStepPriceQuantityFragment().apply {
            arguments = Bundle()
            enterTransitionListener.let { arguments!!.putParcelable("ENTER_TRANSITION_LISTENER", it) }
            exitTransitionListener.let { arguments!!.putParcelable("EXIT_TRANSITION_LISTENER", it) }
        }
    }

    /**
     * Holds the bus subscription. onDestroyView calls clear rather than dispose, so the same
     * container can take a new subscription when the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Runs quantityRunnable on the main thread after the quantity debounce delay.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val completeSellingViewModel: CompleteSellingViewModel by activityViewModels()
    /**
     * Built in onCreate, where requireContext is available; it must exist before bindListeners and
     * onDestroyView use it.
     */
    private lateinit var priceTextWatcher: DecimalTextWatcher

    private lateinit var viewModel: SellingStepPriceQuantityViewModel

    /**
     * State is saved first, while the binding still holds the user's text, and only then does the
     * step hand over to the base class.
     */
    override fun onStepExit() {
        saveState()
        hideKeyboard()
        super.onStepExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null shared list becomes an empty one. toMutableList gives the step view model its own
        // list instead of the shared model's instance.
        val productList = (
            completeSellingViewModel.productList
                ?: listOf()
            ).toMutableList()
        // Created directly, not through a provider, so every onCreate makes a fresh instance. A
        // null noSellerFee counts as false.
        viewModel =
            SellingStepPriceQuantityViewModel(
                productList,
                completeSellingViewModel.advertQuality,
                completeSellingViewModel.isProAccount(),
                completeSellingViewModel.noSellerFee ?: false
            )
        // Built with 250L and updatePriceError as its callback. cancelDelayed in onDestroyView
        // stops that pending work.
        priceTextWatcher = DecimalTextWatcher(requireContext(), 250L, {
            updatePriceError()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        initBinding(FragmentSellingStepPriceQuantityBinding.inflate(inflater), javaClass.name)

    /**
     * Pending price and quantity callbacks are cancelled before the subscription and text watchers
     * go, so none of them runs after the view is gone.
     */
    override fun onDestroyView() {
        priceTextWatcher.cancelDelayed()
        handler.removeCallbacks(quantityRunnable)
        disposables.clear()
        requireBinding(::clearListeners)

        setSoftInputMode(0)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setSoftInputMode(16)
        // bindState sets the price and quantity text before bindListeners attaches the watchers,
        // so prefilling starts no debounced check; bindState calls updatePriceError itself
        // instead.
        bindState()
        bindListeners()
        subscribeToEvents()
        // Tracking
        (activity as CompleteSellingActivity).logSellingEvent(
            "affichage",
            "formulaire-step-six",
            GTMHelper.getScreenBundle()
        )
        // take(1).first() suspends until the first call state arrives. withStarted defers the UI
        // update until the lifecycle is at least STARTED. SUCCESS shows the suggestion, ERROR or
        // DEPRECATED hides the footer, and any other state changes nothing.
        if (viewModel.canFetchSuggestion(completeSellingViewModel.productId)) {
            lifecycleScope.launch {
                val callState = viewModel.fetchSuggestedPrices(completeSellingViewModel.productId)
                    .take(1)
                    .first()
                withStarted {
                    when (callState) {
                        PMWsCallStateEnum.SUCCESS -> updateSuggestion()
                        PMWsCallStateEnum.ERROR, PMWsCallStateEnum.DEPRECATED -> hideFooter()
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun subscribeToEvents() {
        // The bus is observed on the main thread because onContinueClick reads and changes views.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onBusEvent)
        )
    }

    private fun onBusEvent(event: Any?) {
        // Every bus event other than the continue click is ignored.
        if (event is SellingStepContinueClickEvent) {
            onContinueClick()
        }
    }

    private fun bindListeners() {
        requireBinding().let { binding ->
            binding.priceInput.addTextChangedListener(priceTextWatcher)
            binding.priceInput.setOnFocusChangeListener { _, hasFocus ->
                onPriceFocusChanged(binding, hasFocus)
            }
            binding.quantityInput.addTextChangedListener(quantityTextWatcher)
            binding.quantityInput.setOnFocusChangeListener { _, hasFocus ->
                onQuantityFocusChanged(binding, hasFocus)
            }
            // Only URLSpan links in labelText are opened; any other ClickableSpan is passed over.
            binding.labelText.movementMethod = FormLinkMovementMethod(object :
                    FormLinkMovementMethod.OnClickListener {
                override fun onClick(span: ClickableSpan?) {
                    (span as? URLSpan)?.apply {
                        openLink(this)
                    }
                }
            })
            // onRootTouch returns false, so the touch is not consumed and child views still
            // receive it.
            binding.root.setOnTouchListener { _, event ->
                onRootTouch(event)
            }
        }
    }

    private fun onPriceFocusChanged(
        binding: FragmentSellingStepPriceQuantityBinding,
        hasFocus: Boolean
    ) {
        // The raised padding and hint stay while the field has focus or holds text; an empty,
        // unfocused field falls back.
        binding.priceLayout.applyPaddingAndHint(
            hasFocus || binding.priceInput.text.isNullOrEmpty().not(),
            resources
        )
    }

    private fun onQuantityFocusChanged(
        binding: FragmentSellingStepPriceQuantityBinding,
        hasFocus: Boolean
    ) {
        binding.quantityLayout.applyPaddingAndHint(
            hasFocus || binding.quantityInput.text.isNullOrEmpty().not(),
            resources
        )
    }

    private fun onRootTouch(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            hideKeyboard()
        }
        return false
    }

    private fun bindState() {
        // Prefills and styles both fields, sets the label spacing and builds the quality footer.
        // If no suggestion fetch will happen, it shows the suggestion from the current view model
        // data at once.
        requireBinding().let { binding ->
            binding.titleBinding.labelText.setText(R.string.selling_fragment_price_quantity_advert_price_label)

            // A stored price text is restored and checked at once, so an invalid saved price shows
            // its error without a keystroke.
            completeSellingViewModel.description?.apply {
                binding.priceInput.setText(this)
                updatePriceError()
            }
            // This filter limits typed characters to digits, comma and dot; parseAmount then reads
            // the amount.
            binding.priceInput.filters =
                arrayOf(DigitsKeyListener.getInstance("1234567890,."))
            binding.priceInput.requestFocus()
            showKeyboardFor(binding.priceInput)
            binding.priceLayout.applyPaddingAndHint(
                binding.priceInput.text.isNullOrEmpty().not(),
                resources
            )
            // The quantity field always receives text, so its layout is raised unconditionally
            // further down. The cursor is placed at the end of that text.
            binding.quantityInput.setText(completeSellingViewModel.quantity.toString())
            binding.quantityInput.setSelection(binding.quantityInput.length())

            binding.quantityLayout.applyPaddingAndHint(true, resources)
            binding.labelText.text =
                StringUtils.fromHtml(getString(R.string.selling_fragment_price_quantity_title))
            val labelBinding = binding

            // The top padding is smaller once stepMaxReached is true and larger otherwise.
            val spaceSize = resources.getDimensionPixelSize(
                when {
                    completeSellingViewModel.stepMaxReached() -> R.dimen.large_spacing
                    else -> R.dimen.title_large_spacing
                }
            )
            labelBinding.container.setPaddingRelative(
                labelBinding.container.paddingStart,
                spaceSize,
                labelBinding.container.paddingEnd,
                labelBinding.container.paddingBottom
            )

            // The footer text is set only when advertQuality is non-null, and the quality name
            // inside the formatted sentence is made bold.
            completeSellingViewModel.advertQuality.let { advertQuality ->
                advertQuality?.apply {
                    val quality = getString(qualityResId)
                    val footer = SpannableString(
                        getString(
                            R.string.selling_fragment_price_quantity_footer_quality_format,
                            quality
                        )
                    )
                    footer.setBoldSubstring(quality)
                    binding.footerText.text = footer
                }
            }
            // When a fetch is possible, onViewCreated calls updateSuggestion after the call
            // succeeds instead.
            if (!viewModel.canFetchSuggestion(completeSellingViewModel.productId))
                updateSuggestion()
        }
    }

    private fun hideFooter() {
        requireBinding {
            footerLayout.visibility = View.GONE
        }
    }

    private fun onContinueClick() {
        // Does nothing while the fragment is being removed. Otherwise it refreshes the price error
        // first, so a tap on invalid input always shows why nothing happened.
        if (!isRemoving) {
            requireBinding().let { binding ->
                updatePriceError()
                val price = binding.priceInput.parseAmount()
                // Empty or non-numeric text such as "2a" gives null, and isValidQuantity decides
                // what null means.
                val quantity = binding.quantityInput.text.toString().toIntOrNull()
                if (viewModel.isValidPrice(price)) {
                    // Only when both checks pass are the values saved, the price text copied to
                    // advertNote and the step result posted. Any failure leaves the user on this
                    // step with the errors showing.
                    if (viewModel.isValidQuantity(quantity)) {
                        saveState()
                        completeSellingViewModel.advertNote = completeSellingViewModel.description
                        parentFragmentManager.setFragmentResult(
                            "SELLING_STEPS_REQUEST_KEY",
                            Bundle().apply {
                                putSerializable("REQUEST_STEP", SellingStepEnum.PRICE)
                            }
                        )
                    }
                }
            }
        }
    }

    // Debounces the quantity validation while the user is typing
    private val handleRunnable = {
        handler.removeCallbacks(quantityRunnable)
        handler.postDelayed(
            quantityRunnable,
            250
        )
    }

    /**
     * Each change calls handleRunnable, which restarts the 250 ms wait. Typing "12" quickly
     * therefore runs one quantity check, not two.
     */
    private val quantityTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            requireBinding {
                handleRunnable.invoke()
            }
        }
    }

    /**
     * Detaches both watchers so that text set after teardown starts no checks.
     */
    private fun clearListeners(binding: FragmentSellingStepPriceQuantityBinding) {
        binding.priceInput.removeTextChangedListener(priceTextWatcher)
        binding.quantityInput.removeTextChangedListener(quantityTextWatcher)
    }

    private fun openLink(span: URLSpan) {
        // When webManager is null, no link is opened.
        webManager?.openUrl(span.url, fManager = parentFragmentManager)
    }

    private val quantityRunnable = Runnable {
        updateQuantityError()
    }

    /**
     * Picks one of three messages. With both prices it shows a range with both bold. With a single
     * price it shows that price bold; a lone highest price is also kept in lowestPrice just for
     * bolding. With neither price it hides footerText and shows a fallback message. The loading
     * animation is stopped first in every case.
     */
    private fun updateSuggestion() {
        requireBinding().let { binding ->
            var lowestPrice: String? = null
            var highestPrice: String? = null
            binding.loadingText.stopAnimating()
            val text = when {
                viewModel.hasPriceRange() -> {
                    lowestPrice = NumberUtils.formatPrice(
                        viewModel.suggestion?.lowestPrice,
                        true
                    )
                    highestPrice = NumberUtils.formatPrice(
                        viewModel.suggestion?.highestPrice,
                        true
                    )

                    SpannableString(
                        getString(
                            R.string.selling_fragment_price_quantity_loading_range,
                            lowestPrice,
                            highestPrice
                        )
                    )
                }
                viewModel.hasLowestPrice() ||
                    viewModel.hasHighestPrice() -> {
                    val price = NumberUtils.formatPrice(
                        when {
                            viewModel.hasLowestPrice() -> viewModel.suggestion?.lowestPrice
                            else -> viewModel.suggestion?.highestPrice
                        },
                        true
                    )
                    lowestPrice = price
                    SpannableString(
                        getString(
                            R.string.selling_fragment_price_quantity_loading_single,
                            price
                        )
                    )
                }
                else -> {
                    binding.footerText.visibility = View.GONE
                    SpannableString(getString(R.string.selling_fragment_price_quantity_loading_comp))
                }
            }

            // Bolding is applied only while the fragment is attached to a context.
            if (context != null) {
                lowestPrice?.let {
                    text.setBoldSubstring(it)
                }
                highestPrice?.let {
                    text.setBoldSubstring(it)
                }
            }
            binding.loadingText.text = text
        }
    }

    private fun saveState() {
        // The raw price text goes into description. The quantity is passed through
        // sanitizeQuantity, which receives null for non-integer text. The shared product list is
        // replaced by the step's suggestions.
        requireBinding().let { binding ->
            completeSellingViewModel.description = binding.priceInput.text.toString()
            completeSellingViewModel.quantity =
                viewModel.sanitizeQuantity(
                    binding.quantityInput.text
                        .toString()
                        .toIntOrNull()
                )
            completeSellingViewModel.productList = viewModel.suggestions
        }
    }

    private fun updatePriceError() {
        // The first block sets the unit text and the price layout's activated state. Blank text
        // shows the hint, a valid price hides the text, and anything else shows the price error.
        // The activated flag is true in the hint and error cases.
        requireBinding().let { binding ->
            when {
                binding.priceInput.text.isNullOrBlank() -> {
                    binding.unitText.text = getString(R.string.selling_price_hint)
                    binding.unitText.visibility = View.VISIBLE
                    binding.priceLayout.isActivated = true
                }
                viewModel.isValidPrice(binding.priceInput.parseAmount()) -> {
                    binding.unitText.visibility = View.GONE
                    binding.priceLayout.isActivated = false
                }
                else -> {
                    binding.unitText.text = getString(R.string.selling_error_price)
                    binding.unitText.visibility = View.VISIBLE
                    binding.priceLayout.isActivated = true
                }
            }
            when {
                viewModel.isEditableFlag && !binding.priceLayout.isActivated -> {
                    binding?.errorText?.visibility = View.VISIBLE
                    binding?.errorText?.text =
                        getString(
                            R.string.selling_price_free_monthly_ads_incompatible,
                            NumberUtils.formatPrice(
                                binding.priceInput.text.toString().replace(',', '.').toDouble(),
                                true,
                                false
                            )
                        )
                }
                else -> {
                    binding?.errorText?.visibility = View.GONE
                }
            }
        }
    }

    private fun updateQuantityError() {
        // An invalid quantity shows captionText and activates the quantity layout; a valid one
        // hides the caption and clears the flag.
        requireBinding().let { binding ->
            when {
                viewModel.isValidQuantity(binding.quantityInput.text.toString().toIntOrNull()) -> {
                    binding.captionText.visibility = View.GONE
                    binding.quantityLayout.isActivated = false
                }
                else -> {
                    binding.captionText.visibility = View.VISIBLE
                    binding.quantityLayout.isActivated = true
                }
            }
        }
    }
}

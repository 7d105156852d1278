/*
 * Shows a bottom sheet where the user types a negotiation amount for a messaging channel, checks
 * it and submits it through NegotiationViewModel. onCreate builds the view model from the
 * arguments written by newInstance, and builds a debounced DecimalTextWatcher. onViewCreated then
 * sizes the dialog, fills the product header, wires the input and button, and subscribes to the
 * view model's call state and the shared event relay. All subscriptions share one
 * CompositeDisposable that is cleared in onDestroyView. The caller learns the outcome through the
 * "NEGOTIATION_REQUEST_KEY" fragment result: an empty bundle on cancel, or the channel id on
 * success.
 */
package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.common.view.text.DecimalTextWatcher
import com.belnolin.buyerapp.databinding.FragmentNegotiationBottomSheetBinding
import com.belnolin.buyerapp.extension.applyStrikeThrough
import com.belnolin.buyerapp.extension.parseAmount
import com.belnolin.buyerapp.feature.messaging.event.RefreshChannelIdEvent
import com.belnolin.buyerapp.feature.messaging.viewmodel.NegotiationViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelInfo
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Bottom sheet fragment whose binding comes from initBinding in onCreateView and is reached only
 * through requireBinding blocks.
 */
class NegotiationBottomSheetFragment :
    PMBottomSheetFragment<FragmentNegotiationBottomSheetBinding>() {

    /**
     * Assigned in onCreate, so any method running before onCreate would throw on access.
     */
    private lateinit var viewModel: NegotiationViewModel
    /**
     * Holds the call-state subscription, the relay subscription and every submit call. It is
     * cleared rather than disposed, so it can take new subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Built in onCreate, attached in setupViews and detached in onDestroyView.
     */
    private lateinit var textWatcher: DecimalTextWatcher

    /**
     * Checks the current input and, as a side effect, shows or hides the error text and enables or
     * disables the submit button. Both the debounced watcher and the submit click call it.
     */
    private fun isInputValid(): Boolean {
        // Set from inside the requireBinding lambda, so it is a captured var rather than a direct
        // return.
        var isValid = false
        requireBinding {
            // The parsed amount may be null; it goes to the view model checks unchanged.
            val input = this.input.parseAmount()
            when {
                viewModel.isValidAmount(input) -> {
                    isValid = true
                    secondText.visibility = View.GONE
                    submitButton.isEnabled = true
                }
                else -> {
                    val secondMessage = when {
                        // Out-of-range input gets a message that includes the formatted maximum
                        // amount. Any other invalid input gets the generic message.
                        viewModel.isAmountOutOfRange(input) -> getString(R.string.messaging_negotiation_amount_out_of_bounds_error, NumberUtils.formatPrice(viewModel.getMaxAmount(), true))
                        else -> getString(R.string.messaging_negotiation_not_valid_error)
                    }
                    secondText.text = secondMessage
                    secondText.visibility = View.VISIBLE
                    submitButton.isEnabled = false
                }
            }
        }

        return isValid
    }

    /**
     * configureDialog runs first because it touches the dialog created earlier by onCreateDialog.
     * The submit button is wired before the call-state subscription that reacts to its
     * submissions.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureDialog()
        refreshView()
        setupViews()
        observeCallState()
        subscribeToRefreshEvents()
        trackScreen("compte-conversation-negociation-modale")
    }

    /**
     * Sends an empty bundle, so the listener can tell a cancel apart from a success, which carries
     * CHANNEL_ID.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(
            "NEGOTIATION_REQUEST_KEY",
            bundleOf()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys match those written in newInstance.
        val channelInfo = arguments?.get("CHANNEL_INFO") as? ChannelInfo
        val isSeller = arguments?.getBoolean("IS_SELLER") ?: false
        val itemId = arguments?.getString("ITEM_ID")
        val sellerId = arguments?.getString("SELLER_ID")
        val buyerId = arguments?.getString("BUYER_ID")
        // Bundle.getDouble returns 0.0 for an absent key, so a null price passed to newInstance
        // arrives here as 0.0. The value is null only when arguments is null. The two getLong
        // calls below behave the same way with 0L.
        val negotiatedPrice = arguments?.getDouble("NEGOTIATED_PRICE")
        val channelId = arguments?.getString("CHANNEL_ID")
        val advertId = arguments?.getLong("ADVERT_ID")
        val productId = arguments?.getLong("PRODUCT_ID")

        viewModel = NegotiationViewModel(
            channelInfo,
            isSeller,
            itemId,
            sellerId,
            buyerId,
            negotiatedPrice,
            channelId,
            advertId,
            productId
        )

        // Waits 250 ms after typing stops, then revalidates the input.
        textWatcher = DecimalTextWatcher(
            context = requireContext(),
            delayMillis = 250L,
            changeCallback = {
                this.isInputValid()
            }
        )
    }

    /**
     * configureDialog casts the dialog to this type, so both must stay in step.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(FragmentNegotiationBottomSheetBinding.inflate(inflater), NegotiationBottomSheetFragment::class.java.name)
    }

    /**
     * Detaches the watcher and drops any pending delayed check before the view goes away, so
     * isInputValid never runs against a destroyed binding.
     */
    override fun onDestroyView() {
        requireBinding {
            input.removeTextChangedListener(textWatcher)
            textWatcher.cancelDelayed()
        }
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Focuses the input and raises the keyboard on every resume. onStop hides the keyboard again.
     */
    override fun onResume() {
        super.onResume()
        requireBinding {
            input.requestFocus()
            showKeyboard()
        }
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    /**
     * Private
     **/
    private fun observeCallState() {
        // SUCCESS posts the result and dismisses the sheet. ERROR shows a generic message.
        // DEPRECATED shows the view model's loading message. All other states are ignored.
        disposables.add(viewModel.callState().observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                PMWsCallStateEnum.SUCCESS -> onNegotiationSent()
                PMWsCallStateEnum.ERROR -> showError()
                PMWsCallStateEnum.DEPRECATED -> showLoading()
                else -> Unit
            }
        })
    }

    private fun configureDialog() {
        // The cast holds only because onCreateDialog returns a CustomBottomSheetDialog. The sheet
        // opens at full height and expanded.
        with(dialog as CustomBottomSheetDialog) {
            setHeightRatio(1F)
            setExpanded(true)
        }
    }

    /**
     * Fills the header from the view model. Nothing is set if the fragment has no context.
     */
    private fun refreshView() {
        requireBinding {
            this@NegotiationBottomSheetFragment.context?.let { context ->

                // Set Header
                if (viewModel.isSeller()) {
                    header.sixthText.visibility = View.VISIBLE
                    header.fourthText.visibility = View.GONE
                    label.visibility = View.GONE
                } else {
                    // Closed negotiations take priority, then a price of 0.0 means no offer yet,
                    // which also covers a missing argument. Otherwise, a price of 120.0 becomes
                    // the proposed text with 120 formatted.
                    val priceString = when {
                        viewModel.isNegotiationClosed() -> getString(R.string.messaging_negotiation_accepted)
                        viewModel.getNegotiatedPrice() == 0.0 -> getString(R.string.messaging_negotiation_not_made)
                        else -> getString(R.string.messaging_negotiation_proposed, NumberUtils.formatPrice(viewModel.getNegotiatedPrice(), true))
                    }

                    header.fourthText.text = priceString
                    label.text = priceString
                }

                // Set Product
                if (viewModel.isProductAvailable()) {

                    Glide.with(context)
                        .load(viewModel.getProductImageUrl())
                        .placeholder(R.drawable.error_avatar_listing)
                        .listener(CustomRequestListener(header.productImage))
                        .into(header.productImage)

                    with(header) {
                        firstText.text = viewModel.getProductTitle()

                        // When a crossed price exists, it is shown struck through beside the
                        // current price.
                        if (viewModel.hasCrossedPrice()) {
                            thirdText.visibility = View.VISIBLE
                            thirdText.text = NumberUtils.formatPrice(viewModel.getCrossedPrice(), true)
                            secondText.text = NumberUtils.formatPrice(viewModel.getPrice(), true)

                            thirdText.applyStrikeThrough()
                        } else {
                            thirdText.visibility = View.GONE
                            secondText.text = NumberUtils.formatPrice(viewModel.getPrice(), true)
                        }

                        // Nulls count as 0.0. For example, price 80 with crossed 100 shows the
                        // image; price 100 with crossed 80 hides it.
                        secondImage.visibility = if (viewModel.hasCrossedPrice() && (viewModel.getPrice() ?: 0.0) < (viewModel.getCrossedPrice() ?: 0.0)) View.VISIBLE else View.GONE

                        // The quality line is only written when the advert has a quality.
                        viewModel.getAdvertQuality()
                            ?.also {
                                fifthText.text = AdvertUtils.describeQuality(resources, it, viewModel.isCertifiedPro(), null, false)
                            }

                        sixthText.isEnabled = true
                    }
                } else {
                    // Unavailable product: the header is dimmed, a placeholder icon is shown and
                    // the price and quality labels are hidden.
                    with(header) {
                        sixthText.isEnabled = false
                        productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        productImage.setImageResource(R.drawable.ic_pictos_inaccessible_linear)
                        firstText.text = getString(R.string.messaging_layout_advert_unavailable)
                        firstText.isEnabled = false

                        secondText.visibility = View.GONE
                        fourthText.visibility = View.GONE
                        label.visibility = View.GONE
                        fifthText.visibility = View.GONE
                    }
                }
            }

        }
    }


    private fun setupViews() {
        requireBinding {
            // Cancelling the dialog triggers onCancel, which posts the empty result.
            image.setOnClickListener {
                dialog?.cancel()
            }

            with(input) {
                addTextChangedListener(textWatcher)
            }

            submitButton.setOnClickListener {
                // Drops any pending debounced check and validates right away. If the amount does
                // not parse, the click does nothing.
                textWatcher.cancelDelayed()
                input.parseAmount()
                    ?.also { amount ->
                        if (this@NegotiationBottomSheetFragment.isInputValid()) {
                            submitButton.showLoading()
                            // The request's outcome comes back through callState, not through this
                            // disposable.
                            disposables.add(viewModel.submitNegotiation(amount))
                        }
                    }
            }

            // The button starts disabled until a first validation passes.
            submitButton.isEnabled = false
        }
    }

    /**
     * Later submissions, results and tracking use the new channel id.
     */
    private fun refreshChannelId(event: RefreshChannelIdEvent) {
        viewModel.updateChannelId(event.channelId)
    }

    /**
     * The spinner stops even though the state is shown as loading, and a message from the view
     * model appears instead.
     */
    private fun showLoading() {
        showBottomSheetMessage(viewModel.getLoadingMessage())
        requireBinding {
            submitButton.hideLoading()
        }
    }

    private fun showError() {
        showBottomSheetMessage(getString(R.string.error_default_message))
        requireBinding {
            submitButton.hideLoading()
        }
    }

    /**
     * Tracks the screen first, then posts the channel id to the caller, then closes the sheet.
     */
    private fun onNegotiationSent() {
        trackScreen(value = "compte-conversation-negociation-envoyee")
        setFragmentResult(
            "NEGOTIATION_REQUEST_KEY",
            bundleOf("CHANNEL_ID" to viewModel.getChannelId())
        )
        dismiss()
    }

    /**
     * Does nothing without an attached activity. Each call sends one "affichage" event with
     * screen, channel, product and negotiation details.
     */
    private fun trackScreen(value: String) {
        activity?.also {
            val parameters = GTMHelper.getScreenBundle().apply {
                putString("screen", value)
                putString("conversationId", viewModel.getChannelId())
                putString("productId", viewModel.getProductId()?.toString())
                putString("advertId", viewModel.getAdvertId().toString())
                putString("category1", viewModel.getCategory1())
                putString("category2", viewModel.getCategory2())
                // Only "PRO" and "INDIVIDUAL" are mapped; any other seller type is stored as null.
                putString(
                    "sellerType", when (viewModel.getSellerType()) {
                        "PRO" -> "pro"
                        "INDIVIDUAL" -> "part"
                        else -> null
                    }
                )
                putString(
                    "profil", when (viewModel.isSeller()) {
                        true -> TRACKING_PROFIL_SELLER
                        false -> TRACKING_PROFIL_BUYER
                    }
                )
                putString("negociationId", viewModel.getNegotiationId()?.toString())
            }

            GTMHelper.logEvent(it, "affichage", parameters)
        }
    }

    private fun showKeyboard() {
        // The safe cast leaves the keyboard untouched when there is no activity or the service is
        // not an InputMethodManager.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    private fun subscribeToRefreshEvents() {
        // The relay carries many event types; only RefreshChannelIdEvent is handled here.
        disposables.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it is RefreshChannelIdEvent) {
                this.refreshChannelId(it)
            }
        })
    }

    companion object {
        private val CLASS_NAME: String = NegotiationBottomSheetFragment::class.java.name
        fun getClassName(): String = CLASS_NAME

        private const val TRACKING_PROFIL_SELLER = "vendeur"
        private const val TRACKING_PROFIL_BUYER = "acheteur"

        /**
         * Nullable numeric arguments are left out of the bundle when null, and onCreate then reads
         * them back as 0.0 or 0L.
         */
        fun newInstance(
            channelInfo: ChannelInfo?,
            isSeller: Boolean,
            itemId: String?,
            sellerId: String?,
            buyerId: String?,
            negotiatedPrice: Double?,
            channelId: String?,
            advertId: Long?,
            productId: Long?
        ) : NegotiationBottomSheetFragment {
            val fragment = NegotiationBottomSheetFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("CHANNEL_INFO", channelInfo)
                putBoolean("IS_SELLER", isSeller)
                putString("ITEM_ID", itemId)
                putString("SELLER_ID", sellerId)
                putString("BUYER_ID", buyerId)
                negotiatedPrice?.also {
                    putDouble("NEGOTIATED_PRICE", it)
                }
                putString("CHANNEL_ID", channelId)
                advertId?.also {
                    putLong("ADVERT_ID", it)
                }
                productId?.also {
                    putLong("PRODUCT_ID", it)
                }
            }
            return fragment
        }
    }
}

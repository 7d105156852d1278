/*
 * Shows a bottom sheet after an item is added to the cart, offering a warranty for the added
 * product and a list of cross-sell products that can be added or removed in place. onCreate builds
 * the view model and adapters from the fragment arguments. onViewCreated configures the dialog,
 * binds each section, subscribes to the app-wide Rx event relay and to the view model's add and
 * delete call-state streams, and logs a display event. User choices reach the caller through the
 * "REQUEST_CODE_WARRANTIES" fragment result, set just before dismiss(). The animation flags are
 * shared by the product-card toggle, and every subscription goes into disposables, which
 * onDestroyView clears.
 */
package com.belnolin.buyerapp.feature.warranty.view.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentWarrantyBottomSheetBinding
import com.belnolin.buyerapp.extension.animateHeight
import com.belnolin.buyerapp.extension.fadeVisibilityTransition
import com.belnolin.buyerapp.extension.prependDrawable
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.extension.setSizeColorBoldSubstring
import com.belnolin.buyerapp.extension.toJsonArray
import com.belnolin.buyerapp.extension.wrapInJsonArray
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.feature.warranty.model.WarrantyProductAdded
import com.belnolin.buyerapp.feature.warranty.view.adapter.CrossSellProductsAdapter
import com.belnolin.buyerapp.feature.warranty.view.adapter.WarrantyDetailsBottomSheetAdapter
import com.belnolin.buyerapp.feature.warranty.view.event.CrossSellClickOnCartEvent
import com.belnolin.buyerapp.feature.warranty.view.event.ProductCrossSellClickEvent
import com.belnolin.buyerapp.feature.warranty.view.holder.CrossSellProductViewHolder
import com.belnolin.buyerapp.feature.warranty.viewmodel.WarrantyBottomSheetViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.AddedItem
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSell
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class WarrantyBottomSheetFragment : PMBottomSheetFragment<FragmentWarrantyBottomSheetBinding>() {

    /**
     * Full card height plus its vertical margins, measured by the layout listener in
     * bindProductCard and used as the height delta of the toggle animation; it stays 0 until that
     * first layout pass runs.
     */
    private var cardOffset = 0
    /**
     * Says which way the next toggle goes: true collapses the card, false expands it.
     */
    private var productCardVisible = false
    /**
     * Blocks a second toggle while one is running; only markEnterFinished and markExitFinished set
     * it back to false.
     */
    private var animating = false
    /**
     * Set by the end callback of the height animation in the toggle.
     */
    private var enterFinished = false
    /**
     * Set by the end callback of the fade transition in the toggle.
     */
    private var exitFinished = false
    /**
     * Holds the Rx subscriptions and the view-model call disposables so onDestroyView can stop
     * them all at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onCreate only when the view model has a selected category.
     */
    private lateinit var warrantyAdapter: WarrantyDetailsBottomSheetAdapter
    /**
     * Assigned in onCreate only when hasCrossSell is true, and read only inside the hasCrossSell
     * branch of bindCrossSellSection.
     */
    private lateinit var crossSellAdapter: CrossSellProductsAdapter
    /**
     * Built by hand in onCreate from the arguments.
     */
    private lateinit var viewModel: WarrantyBottomSheetViewModel

    /**
     * Dragging the sheet to the hidden state cancels the dialog, which leads to onCancel and its
     * "garantieIgnoree" tracking.
     */
    private val defaultBottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) dialog?.cancel()
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    // The toggle animation is over once both the height and the transition animations have ended
    private fun markEnterFinished() {
        enterFinished = true
        if (exitFinished) animating = false
    }

    /**
     * Same rule as markEnterFinished, seen from the transition side: whichever callback runs
     * second clears animating.
     */
    private fun markExitFinished() {
        exitFinished = true
        if (enterFinished) animating = false
    }

    /**
     * The cast relies on onCreateDialog returning a CustomBottomSheetDialog, and the dialog exists
     * by onViewCreated, where this is called.
     */
    private fun configureDialog() {
        (dialog as CustomBottomSheetDialog).run {
            setDimAmount(1.0f)
            setBottomSheetCallback(defaultBottomSheetCallback)
            setExpanded(true)
        }
    }

    /**
     * Fills the warranty header only when the view model has warranty categories; otherwise the
     * title and action texts are hidden and the adapter is never attached.
     */
    private fun bindWarrantyDetails() {
        requireBinding {
            if (viewModel.hasWarrantyCategories) {
                titleText.visibility = View.VISIBLE
                actionText.visibility = View.VISIBLE
                // Uses the added product's title when there is one, else the generic title.
                titleText.text = viewModel.productAddedValue
                    ?.let { getString(R.string.wty_bottom_sheet_title, it.title) }
                    ?: getString(R.string.wty_bottom_sheet_generic_title)
                titleText.prependDrawable(
                    R.drawable.ic_warranty,
                    resources.getDimensionPixelOffset(R.dimen.wty_validity_icon_width),
                    resources.getDimensionPixelOffset(R.dimen.wty_validity_icon_height)
                )
                helpText.text = getString(
                    R.string.wty_bottom_sheet_help_text,
                    viewModel.selectedCategoryValue?.title,
                    viewModel.selectedRuleValue?.durationLabel
                )
                // The first priceText.length characters are made bold, so the styling is only
                // right while the formatted resource begins with the price. For example, a
                // priceText of "49,99 €" bolds characters 0 to 7.
                description.text = SpannableString(
                    getString(
                        R.string.wty_bottom_sheet_action_text,
                        viewModel.priceText,
                        viewModel.monthlyPriceText
                    )
                ).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD), 0, viewModel.priceText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                descriptionText.adapter = warrantyAdapter
                descriptionText.setHasFixedSize(true)
            } else {
                titleText.visibility = View.GONE
                actionText.visibility = View.GONE
            }
        }
    }

    /**
     * Listens on the shared relay and ignores every event type other than the two cross-sell
     * events. Handlers run on the main thread because they touch views and set fragment results.
     */
    private fun observeCrossSellEvents() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is ProductCrossSellClickEvent -> onCrossSellClicked(event)
                        is CrossSellClickOnCartEvent -> onCrossSellCartClicked(event)
                    }
                }
        )
    }

    /**
     * Both streams are observed on the main thread so the handlers can update the views and the
     * notifications.
     */
    private fun observeCallStates() {
        disposables.add(
            viewModel.addState.observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> handleAddToCartState(state) }
        )
        disposables.add(
            viewModel.deleteState.observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> handleRemoveState(state) }
        )
    }

    /**
     * Maps each add-to-cart state to a UI reaction. BAD_PARAMETERS sends the add again with the
     * pending product, while null and any other state do nothing.
     */
    private fun handleAddToCartState(state: PMWsCallStateEnum?) = when (state) {
        PMWsCallStateEnum.SUCCESS -> showCrossSellAddedMessage()
        PMWsCallStateEnum.ERROR -> showCartNavigation()
        PMWsCallStateEnum.BAD_PARAMETERS -> addCrossSellToCart()
        PMWsCallStateEnum.DEPRECATED -> showAddCallFailure()
        else -> Unit
    }

    /**
     * Maps each remove state to a UI reaction, and any state not listed is ignored.
     */
    private fun handleRemoveState(state: PMWsCallStateEnum?) = when (state) {
        PMWsCallStateEnum.SUCCESS -> showEligibilityMessage()
        PMWsCallStateEnum.ERROR -> showWarrantyUnavailable()
        PMWsCallStateEnum.DEPRECATED -> showCartCallFailure()
        else -> Unit
    }

    /**
     * Does nothing when there is no pending cross-sell product. Otherwise it repeats the add at
     * the pending index and keeps the new call in disposables.
     */
    private fun addCrossSellToCart() {
        viewModel.pendingSellValue?.let { sell ->
            disposables.add(viewModel.addCrossSellToCart(sell, viewModel.pendingIndexValue))
        }
    }

    private fun showAddCallFailure() {
        showBottomSheetMessage(viewModel.errorMessage)
        refreshCrossSellItems()
    }

    /**
     * The notification is skipped when the fragment has no context, but the list refresh still
     * runs.
     */
    private fun showCartNavigation() {
        context?.let {
            showNotification(CartHelper.getCartMessage(it, viewModel.errorMessage), type = 1)
        }
        refreshCrossSellItems()
    }

    /**
     * Shows the notification, updates the list selections and then vibrates once.
     */
    private fun showCrossSellAddedMessage() {
        showNotification(getString(R.string.wty_bottom_sheet_cart_error), type = 0)
        refreshCrossSellItems()
        vibrateDevice()
    }

    /**
     * A selected item is removed from the cart by its position, and an unselected one is added and
     * logged as a click. Both calls are kept in disposables so that onDestroyView stops them.
     */
    private fun onCrossSellCartClicked(event: CrossSellClickOnCartEvent) {
        if (event.selected) {
            disposables.add(viewModel.removeCrossSellFromCart(event.position))
        } else {
            disposables.add(viewModel.addCrossSellToCart(event.product, event.position))
            trackEvent("crossSellClicked", GTMHelper.getTouchBundle(), event.product)
        }
    }

    /**
     * Disables both buttons first so the offer can't be accepted twice while the call runs. Only
     * the first emitted state is used, and an empty flow gives null, which falls to the no-op
     * branch. withStateAtLeast waits until the fragment is at least STARTED before touching the
     * UI, and lifecycleScope cancels the work when the fragment is destroyed.
     */
    private fun acceptWarranty() {
        requireBinding { disableActions(this) }
        trackEvent("garantieAcceptee", GTMHelper.getTouchBundle())
        lifecycleScope.launch {
            val state = viewModel.addWarrantyToCart().take(1).firstOrNull()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> dismissAfterDelay()
                    PMWsCallStateEnum.ERROR, PMWsCallStateEnum.DEPRECATED -> showAddFailureState()
                    else -> Unit
                }
            }
        }
        (dialog as CustomBottomSheetDialog).bottomSheetView?.visibility = View.VISIBLE
    }

    /**
     * Shows the footer's loading state and blocks both actions until enableActions runs.
     */
    private fun disableActions(binding: FragmentWarrantyBottomSheetBinding) = with(binding) {
        footer.showLoading()
        footer.isEnabled = false
        button.isEnabled = false
    }

    /**
     * Logs the refusal only when a warranty was offered. dismiss() does not cancel the dialog, so
     * onCancel's "garantieIgnoree" event is not logged as well, and no fragment result is set.
     */
    private fun declineWarranty() {
        if (viewModel.hasWarrantyCategories) {
            trackEvent("garantieRefusee", GTMHelper.getTouchBundle())
        }
        dismiss()
    }

    private fun showCartCallFailure() {
        showBottomSheetMessage(viewModel.errorMessage)
        refreshCrossSellItems()
    }

    private fun showWarrantyUnavailable() {
        showNotification(getString(R.string.wty_error_message), type = 1)
        refreshCrossSellItems()
    }

    /**
     * Names the removed product when the view model can find its title, else shows the generic
     * ineligible message.
     */
    private fun showEligibilityMessage() {
        showNotification(
            viewModel.findDeletedTitle()
                ?.let { getString(R.string.wty_product_ineligible, it) }
                ?: getString(R.string.wty_bottom_sheet_product_not_eligible)
        )
        refreshCrossSellItems()
    }

    /**
     * Detaches both RecyclerView adapters so the lists release them before the view is destroyed.
     */
    private fun clearAdapters(binding: FragmentWarrantyBottomSheetBinding) = with(binding) {
        expiringDateText.adapter = null
        descriptionText.adapter = null
    }

    /**
     * Tells the caller to open the cart, then closes the sheet.
     */
    private fun dismissWithResult() {
        setFragmentResult("REQUEST_CODE_WARRANTIES", bundleOf("GO_TO_CART" to true))
        dismiss()
    }

    /**
     * Hands the clicked product and advert ids back to the caller, logs the click, then closes the
     * sheet.
     */
    private fun onCrossSellClicked(event: ProductCrossSellClickEvent) {
        setFragmentResult(
            "REQUEST_CODE_WARRANTIES",
            bundleOf(
                "PRODUCT_ID" to event.product.productId,
                "ADVERT_ID" to event.product.advertId
            )
        )
        trackEvent(
            "crossSellClicked",
            GTMHelper.getTouchBundle(),
            event.product
        )
        dismiss()
    }

    /**
     * Falls back to the general error text when the view model has no message, hides the bottom
     * sheet view shown by acceptWarranty and re-enables both buttons.
     */
    private fun showAddFailureState() {
        showNotification(viewModel.errorMessage ?: getString(R.string.wty_bottom_sheet_general_error))
        (dialog as CustomBottomSheetDialog).bottomSheetView?.visibility = View.GONE
        requireBinding { enableActions(this) }
    }

    private fun enableActions(binding: FragmentWarrantyBottomSheetBinding) = with(binding) {
        footer.hideLoading()
        footer.isEnabled = true
        button.isEnabled = true
    }

    /**
     * Shows a non-closable notification with a 1500 duration, then at once sets the cart result
     * and dismisses.
     */
    private fun dismissAfterDelay() {
        showNotification(
            message = getString(R.string.wty_bottom_sheet_waiting_message),
            duration = 1500,
            isClosable = false
        )
        dismissWithResult()
    }

    /**
     * Fills the given bundle in place and sends it under eventName. Nothing is logged when the
     * fragment has no context. The cross-sell keys are added only when the view model has a
     * cross-sell list.
     */
    private fun trackEvent(
        eventName: String,
        bundle: Bundle,
        product: ProductCrossSell? = null
    ) {
        context?.let { context ->
            val tracking = viewModel.trackingDataValue
            bundle.apply {
                putString("screen", "garantie-affichee")
                putString("productId", tracking?.productId)
                putString("etatProduit", tracking?.state)
                putString("aspect_produit", tracking?.quality?.quality)
                // At most three categories are sent. For example,
                // ["Phones","Smartphones","Android","Other"] fills category1 to category3 and
                // drops the fourth, and an empty list adds none.
                tracking?.productCategories?.let { cat ->
                    if (cat.isNotEmpty()) {
                        putString("category1", cat[0])
                        if (cat.size > 1) putString("category2", cat[1])
                        if (cat.size > 2) putString("category3", cat[2])
                    }
                }
                putString("placementName", "add_to_cart_placement_android")
                product?.also { clickedProduct ->
                    putString("clickedItem", clickedProduct.productId.toString().wrapInJsonArray())
                    putString("crossSellProductId", clickedProduct.productId.toString())
                }
                viewModel.crossSellProductsListGetter?.also { products ->
                    putString(
                        "carouselIds",
                        products.map { prod -> prod.productId }.toJsonArray()
                    )
                    // For a click, the hash is the clicked product's rtg or the view model's
                    // fallback. Otherwise there is one entry per product, each falling back on its
                    // own. With rtg values "a" and null and a fallback "h", the array holds "a"
                    // and "h".
                    putString(
                        "trackingHashIds",
                        if (eventName == "crossSellClicked") {
                            (product?.rtg ?: viewModel.trackingHashValue)?.wrapInJsonArray()
                        } else {
                            products.map { prod -> prod.rtg ?: viewModel.trackingHashValue }.toJsonArray()
                        }
                    )
                    putString(
                        "usedItemIds",
                        viewModel.sessionIdValue?.wrapInJsonArray()
                    )
                    putString(
                        "pid",
                        viewModel.productIdsList?.wrapInJsonArray()
                    )
                }
                putString("itemIds", tracking?.productId?.wrapInJsonArray())
                putString("productIdClicked", tracking?.productId)
            }
            GTMHelper.logEvent(context, eventName, bundle)
        }
    }

    /**
     * A null or non-positive amount hides the line. Otherwise the formatted price is put into the
     * text and its first price.length characters are bolded, which expects the resource to start
     * with the price.
     */
    private fun bindCampaignReimbursement(amount: Double?) {
        requireBinding {
            if ((amount ?: 0.0) > 0.0) {
                text2.visibility = View.VISIBLE
                val price = NumberUtils.formatPrice(amount, isCurrency = true)
                text2.text = SpannableString(
                    resources.getString(
                        R.string.wty_reimbursement_text,
                        price
                    )
                ).apply {
                    setBold(0, price.length)
                }
            } else {
                text2.visibility = View.GONE
            }
        }
    }

    /**
     * Drains the pending click results one by one. Each entry toggles the selection of its view
     * holder only when that row is currently laid out, because findViewHolderForAdapterPosition
     * gives null for other rows. Successful adds are logged, and each entry is removed after
     * handling so it is processed only once.
     */
    private fun refreshCrossSellItems() {
        requireBinding {
            viewModel.crossSellClicksList.iterator().let { iterator ->
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    (expiringDateText.findViewHolderForAdapterPosition(item.index) as? CrossSellProductViewHolder)
                        ?.toggleSelection(item.isSuccessful)
                    if (!item.isActionDelete && item.isSuccessful) {
                        trackEvent(
                            "crossSellAjoutPanierOK",
                            GTMHelper.getTouchBundle(),
                            viewModel.crossSellProductsListGetter?.get(item.index)
                        )
                    }
                    iterator.remove()
                }
            }
        }
    }

    private fun bindProductImage(imageUrl: String?) {
        requireBinding { loadProductImage(imageUrl, this) }
    }

    /**
     * On API 31 and above the vibrator comes from VibratorManager, and below that from
     * VIBRATOR_SERVICE. A missing context or a device without a vibrator makes this a no-op. The
     * vibration is a single 250 ms pulse at default amplitude.
     */
    private fun vibrateDevice() {
        val vibrator: Vibrator? = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                (context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
            }
            else -> {
                context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
        }
        vibrator?.apply {
            takeIf { it.hasVibrator() }
                ?.vibrate(
                    VibrationEffect.createOneShot(250L, VibrationEffect.DEFAULT_AMPLITUDE)
                )
        }
    }

    /**
     * A null or empty URL shows the no-image icon centered inside. Any other URL is loaded through
     * Glide with a placeholder, and the load is skipped when the fragment has no context.
     */
    private fun loadProductImage(imageUrl: String?, binding: FragmentWarrantyBottomSheetBinding) {
        with(binding) {
            if (imageUrl.isNullOrEmpty()) {
                productImage.setImageResource(R.drawable.no_image_icon)
                productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            } else {
                productImage.scaleType = ImageView.ScaleType.FIT_CENTER
                context?.run {
                    Glide.with(this)
                        .load(ImageUtils.buildUrl(imageUrl))
                        .listener(CustomRequestListener(productImage))
                        .apply(
                            RequestOptions().placeholder(
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.svg_placeholder_t
                                )
                            )
                        )
                        .into(productImage)
                }
            }
        }
    }

    /**
     * A new, non-refurbished product gets the "new" label and its colour. Any other product gets
     * its quality description, or a refurbished or used fallback when it has no quality, in the
     * negative text colour. The price part is resized, coloured and bolded only when a context is
     * available.
     */
    private fun bindAddedSummary(product: WarrantyProductAdded) {
        requireBinding {
            val price = NumberUtils.formatWithTwoDecimals(product.salePrice, isCurrency = true)
            val (description, color) = if (
                product.type == PMAdvertTypeEnum.NEW.type && product.isRefurbished.not()) {
                Pair(getString(R.string.advert_condition_new_no_block), R.color.product_condition_new_no_block)
            } else {
                Pair(
                    product.quality?.let {
                        AdvertUtils.describeQuality(
                            resources,
                            it,
                            product.isRefurbished
                        )
                    }
                        ?: getString(
                            if (product.isRefurbished) R.string.advert_condition_refurbished
                            else R.string.advert_condition_used_very_good
                        ),
                    R.color.text_color_type_negative
                )
            }
            val summary = SpannableString(getString(R.string.wty_added_price_description, price, description))
            context?.also {
                val textColor = ContextCompat.getColor(it, color)
                summary.setSizeColorBoldSubstring(
                    resources.getDimensionPixelSize(R.dimen.text_size_big),
                    textColor,
                    price
                )
                title1.setTextColor(textColor)
            }
            title1.text = summary
        }
    }

    /**
     * With warranty categories the buttons decline or accept the warranty. Without them they
     * continue shopping or go to the cart through dismissWithResult.
     */
    private fun bindActionButtons() {
        requireBinding {
            if (viewModel.hasWarrantyCategories) {
                button.apply {
                    text = getString(R.string.wty_bottom_sheet_denial)
                    setOnClickListener { declineWarranty() }
                }
                footer.apply {
                    setText(R.string.wty_bottom_sheet_acceptance)
                    setOnClickListener { acceptWarranty() }
                }
            } else {
                button.apply {
                    text = getString(R.string.continue_shopping)
                    setOnClickListener { declineWarranty() }
                }
                footer.apply {
                    setText(R.string.go_to_cart)
                    setOnClickListener { dismissWithResult() }
                }
            }
        }
    }

    /**
     * The flexbox layout manager and divider are set only when a context is available. The header
     * text is pluralised by the cross-sell count, 0 when the list is null. Without cross-sell
     * products the section is hidden.
     */
    private fun bindCrossSellSection() {
        requireBinding {
            if (viewModel.hasCrossSell) {
                context?.let { context ->
                    expiringDateText.layoutManager = FlexboxLayoutManager(context).also {
                        it.flexDirection = 0
                        it.flexWrap = 0
                        it.alignItems = 4
                    }
                    expiringDateText.addItemDecoration(
                        FlexboxItemDecoration(context).apply {
                            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.space_content_5dp))
                            setOrientation(FlexboxItemDecoration.VERTICAL)
                        }
                    )
                }
                expiringDateText.setHasFixedSize(true)
                expiringDateText.adapter = crossSellAdapter
                separator.text = resources.getQuantityText(
                    R.plurals.wty_x_products_selectable,
                    viewModel.crossSellProductsListGetter?.size ?: 0
                )
            } else {
                separator.visibility = View.GONE
                expiringDateText.visibility = View.GONE
            }
        }
    }

    /**
     * A one-shot global layout listener measures the card before its starting visibility is
     * chosen, so cardOffset includes the real height. For example, a height of 300 with margins of
     * 16 and 8 gives 324. The card starts open only when there are neither cross-sell products nor
     * warranty categories; otherwise it starts closed behind a "view more" toggle.
     */
    private fun bindProductCard() {
        requireBinding {
            val markEnter = { markEnterFinished() }
            val markExit = { markExitFinished() }
            infoBlock.also { view ->
                view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener can only be removed through a live observer; either way it
                        // runs once.
                        if (view.viewTreeObserver.isAlive) {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Full height of the card, margins included, used to animate the header
                            cardOffset = infoBlock.measuredHeight +
                                    ((infoBlock.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                                    ((infoBlock.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                            if (!viewModel.hasCrossSell && !viewModel.hasWarrantyCategories) {
                                productCardVisible = true
                                infoBlock.visibility = View.VISIBLE
                                body2.visibility = View.GONE
                                scrollView.visibility = View.GONE
                            } else {
                                productCardVisible = false
                                infoBlock.visibility = View.GONE
                                body2.visibility = View.VISIBLE
                                scrollView.visibility = View.VISIBLE
                                body2.setText(R.string.bottom_sheet_warranty_view_more)
                            }
                        } else {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
            // Clicks are ignored while a toggle animation is running. Collapsing shrinks iconText
            // by cardOffset and fades the card out, and expanding does the reverse. Each toggle
            // flips productCardVisible and the toggle label.
            body2.setOnClickListener {
                if (!animating) {
                    animating = true
                    if (productCardVisible) {
                        iconText.animateHeight(-cardOffset) { markEnter() }
                        infoBlock.fadeVisibilityTransition(iconText, View.GONE) { markExit() }
                        body2.setText(R.string.bottom_sheet_warranty_view_more)
                        productCardVisible = false
                    } else {
                        iconText.animateHeight(cardOffset) { markEnter() }
                        infoBlock.fadeVisibilityTransition(iconText, View.VISIBLE) { markExit() }
                        body2.setText(R.string.bottom_sheet_warranty_view_less)
                        productCardVisible = true
                    }
                }
            }
            // The product details are bound only when an added product was passed in the
            // arguments.
            viewModel.productAddedValue?.run {
                expiringDate.text = title
                bindProductImage(imageUrl)
                bindAddedSummary(this)
                bindCampaignReimbursement(campaignReimbursement)
            }
        }
    }

    /**
     * Runs when the dialog is cancelled, for example by the hide callback above, and logs that the
     * offer was ignored only when a warranty was offered.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (viewModel.hasWarrantyCategories) {
            trackEvent("garantieIgnoree", GTMHelper.getTouchBundle())
        }
        super.onCancel(dialog)
    }

    /**
     * Every argument may be null. The adapters are created only when their data exists, and the
     * device vibrates once when the sheet is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = WarrantyBottomSheetViewModel(
            arguments?.getParcelable("ADDED_ITEM"),
            arguments?.getParcelable("PRODUCT_DETAILS_TRACKING_PARAMETER"),
            arguments?.getParcelable("PRODUCT_ADDED_TO_DISPLAY"),
            arguments?.getParcelable("PRODUCTS_CROSS_SELL_LIST")
        )
        if (viewModel.hasCrossSell) {
            crossSellAdapter = CrossSellProductsAdapter(
                productsCrossSell = viewModel.crossSellProductsListGetter?.toList().orEmpty()
            )
        }
        viewModel.selectedCategoryValue?.run {
            warrantyAdapter = WarrantyDetailsBottomSheetAdapter(
                items = descriptionDetails.orEmpty()
            )
        }
        vibrateDevice()
    }

    /**
     * The casts to CustomBottomSheetDialog elsewhere in this class rely on this factory.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CustomBottomSheetDialog(requireContext(), R.style.PMBottomSheetDialogTheme)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = initBinding(
        FragmentWarrantyBottomSheetBinding.inflate(inflater),
        WarrantyBottomSheetFragment::class.java.name
    )

    /**
     * The sheet callback is removed first so that hiding during teardown can't cancel the dialog.
     * The subscriptions are then stopped and the adapters detached before super runs.
     */
    override fun onDestroyView() {
        (dialog as CustomBottomSheetDialog).setBottomSheetCallback(null)
        disposables.clear()
        requireBinding { clearAdapters(this) }
        super.onDestroyView()
    }

    /**
     * The dialog is configured before the sections are bound. The subscriptions start only after
     * every view is set up, and the display event is logged last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureDialog()
        bindWarrantyDetails()
        bindCrossSellSection()
        bindProductCard()
        bindActionButtons()
        observeCrossSellEvents()
        observeCallStates()
        trackEvent("affichage", GTMHelper.getScreenBundle())
    }

    companion object {
        /**
         * Uses the class name as the tag.
         */
        val fragmentTag: String = WarrantyBottomSheetFragment::class.java.name

        /**
         * Each value may be null and is stored under the key that onCreate reads back.
         */
        fun newInstance(
            addedItem: AddedItem?,
            tracking: ProductDetailsTrackingData?,
            product: WarrantyProductAdded?,
            crossSells: ProductCrossSellList?
        ): WarrantyBottomSheetFragment {
            val fragment = WarrantyBottomSheetFragment()
            val args = Bundle()
            args.putParcelable("ADDED_ITEM", addedItem)
            args.putParcelable("PRODUCT_DETAILS_TRACKING_PARAMETER", tracking)
            args.putParcelable("PRODUCT_ADDED_TO_DISPLAY", product)
            args.putParcelable("PRODUCTS_CROSS_SELL_LIST", crossSells)
            fragment.arguments = args
            return fragment
        }
    }
}

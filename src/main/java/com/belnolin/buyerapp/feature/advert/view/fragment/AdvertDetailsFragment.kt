/*
 * Shows one advert's details inside a loading flipper. It binds price, refurbished warranty,
 * shipping, seller, click-and-collect and stock sections from an AdvertDetailsViewModel built from
 * the fragment arguments. A fragment created with the loading flag listens on PMRxBusHelper for a
 * RefreshFragmentEvent that matches its position, then stores the new info and rebinds every
 * section. Tapping the cart button either opens crew conditions for branded adverts or starts an
 * add-to-cart call. That call's state stream drives the button spinner, the error messages and, on
 * success, an optional cross-sell load followed by the warranty sheet. All subscriptions share one
 * CompositeDisposable, which is cleared in onDestroyView.
 */
package com.belnolin.buyerapp.feature.advert.view.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.InfoDialogFragment
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod
import com.belnolin.buyerapp.databinding.FragmentAdvertDetailsBinding
import com.belnolin.buyerapp.extension.addImageSpanToEnd
import com.belnolin.buyerapp.extension.parseHtmlIfTagged
import com.belnolin.buyerapp.feature.advert.model.AdvertDetailsInfo
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.advert.view.event.RefreshFragmentEvent
import com.belnolin.buyerapp.feature.advert.viewmodel.AdvertDetailsViewModel
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.feature.product.view.adapter.RefurbishedAdvantagesAdapter
import com.belnolin.buyerapp.feature.product.view.event.BuyerProtectionClickEvent
import com.belnolin.buyerapp.feature.product.view.event.HelpClickEvent
import com.belnolin.buyerapp.feature.product.view.event.RefurbishedWarrantyLinkClickEvent
import com.belnolin.buyerapp.feature.warranty.model.WarrantyProductAdded
import com.belnolin.buyerapp.markdown.MarkdownUtils
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.tracking.AppsFlyerHelper
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.LayoutUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PartnerSellerHelper

import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Fragment for an advert
 */
class AdvertDetailsFragment: PMFragment<FragmentAdvertDetailsBinding>(), LoadingFlipperInterface {

    /**
     * Gives the base loading logic the flipper from the binding; this is null once the view has
     * been destroyed.
     */
    override fun getLoadingFlipper(): ViewFlipper? {
        return binding?.advertDetailsFlipper
    }

    /** View Model of advert details   */
    private lateinit var viewModel: AdvertDetailsViewModel
    /**
     * Starts from the EXTRA_IS_LOADING argument and becomes false only in updateAdvertInfo;
     * refreshLoadingState reads it to choose between showLoading and hideLoading.
     */
    private var isLoading: Boolean = false
    /**
     * Index from EXTRA_POSITION; a RefreshFragmentEvent is applied only when its position equals
     * this value.
     */
    private var position: Int = 0
    /**
     * Created once in onCreate and passed to the refurbished warranty binding to render markdown
     * text.
     */
    private lateinit var markdown: Markwon

    /** Whether the warranty sheet should be shown on the next `onResume()` call  */
    private var pendingRefresh: Boolean = false

    /**
     * Disposables
     */
    private val disposables = CompositeDisposable()

    /** Adapter for Refurbished advantages recyclerview   */
    private val refurbishedAdapter = RefurbishedAdvantagesAdapter()

    /**
     * Reads the keys written by newInstance. Missing arguments fall back to not loading, position
     * 0 and a view model built from a null info.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLoading = arguments?.getBoolean("EXTRA_IS_LOADING") ?: false
        position = arguments?.getInt("EXTRA_POSITION") ?: 0
        viewModel = AdvertDetailsViewModel(arguments?.getParcelable("EXTRA_ADVERT_DETAILS_INFO"))

        // requireContext cannot fail here, because onCreate runs after the fragment is attached.
        markdown = MarkdownUtils.createMarkwon(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentAdvertDetailsBinding.inflate(inflater),
            AdvertDetailsFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        (activity as? RootActivity)?.setDrawerEnabled(false)

        // clear, unlike dispose, leaves the container usable, so a later onViewCreated on the same
        // instance can add fresh subscriptions.
        disposables.clear()

        requireBinding {
            // The adapter is detached before the view is released; the fragment, with its
            // refurbishedAdapter field, outlives its view.
            advertInfo.recyclerViewLinks.adapter = null
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Show the deferred warranty sheet if needed
        if (pendingRefresh) {
            // The flag is reset before the call; the fragment is resumed at this point, so
            // showWarrantyAddedDialog shows the sheet rather than setting the flag again.
            pendingRefresh = false

            showWarrantyAddedDialog()
        }
    }

    /**
     * Show warranty sheet, or defer presenting it until fragment become resumed
     */
    private fun showWarrantyAddedDialog() {
        // The sheet is only presented while resumed; otherwise pendingRefresh makes onResume call
        // back here.
        if (isResumed) {
            // Uses the parent fragment's parent manager when there is a parent fragment, else this
            // fragment's own. The headline falls back to an empty string, and the image to the
            // first URL or null.
            navigationManager.getProductDetails().showWarrantySheet(
                viewModel.getCartAddedItem(),
                parentFragment?.parentFragmentManager ?: parentFragmentManager,
                viewModel.getTrackingData(),
                WarrantyProductAdded(
                    viewModel.getInfo()?.product?.headline ?: "",
                    viewModel.getInfo()?.product?.imagesUrls?.firstOrNull(),
                    viewModel.getSalePrice(),
                    viewModel.getConditionLabel(),
                    viewModel.getQuality(),
                    viewModel.isRefurbished(),
                    viewModel.getRspCampaignDiscount()
                ),
                viewModel.getCrossSellList()
            )
        } else {
            pendingRefresh = true
        }
    }

    /**
     * Both subscriptions are in place before setupViews does the first full binding through
     * refreshLoadingState.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subscribeToViewModel()
        subscribeToBusEvents()
        setupViews()
    }

    private fun subscribeToBusEvents() {
        // Reads the argument rather than isLoading, so a placeholder fragment still subscribes
        // when its view is recreated after updateAdvertInfo has cleared isLoading. There is no
        // observeOn, so the handler runs on whichever thread posts the event.
        if (arguments?.getBoolean("EXTRA_IS_LOADING") == true) {
            disposables.add(PMRxBusHelper.eventRelay.subscribe { event ->
                if (event is RefreshFragmentEvent && position == event.position) {
                    updateAdvertInfo(event.advertDetailsInfo)
                }
            })
        }
    }

    /**
     * Bind the viewModel to the view in order to update the data on user's events
     */
    private fun subscribeToViewModel() {
        // Add-to-cart call states are delivered on the main thread because every handler touches
        // views.
        disposables.add(viewModel.getStateSubject().observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe { pmWsCallStateEnum -> onCallStateChanged(pmWsCallStateEnum) })

        // Cross-sell load states; any terminal state ends the add-to-cart flow through
        // onCallStateFinished.
        disposables.add(viewModel.getCrossSellState().observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe { pmWsCallStateEnum -> onCallStateFinished(pmWsCallStateEnum) })
    }

    /**
     * The cart is saved and AppsFlyerHelper is notified only when the view model reports an added
     * item id. The warranty sheet then comes either after the cross-sell load or straight away
     * when cross-sell is disabled.
     */
    private fun onAddToCartSuccess() {
        trackEvent("ajoutPanierOK", GTMHelper.getTouchBundle())
        if (viewModel.getAddedItemId() != null) {
            CartHelper.saveCart(viewModel.getCart())
            trackAddToCart()
        }

        if (!viewModel.isCrossSellDisabled()) {
            // The returned disposable is kept so that clearing in onDestroyView cancels a load
            // that is still running.
            disposables.add(viewModel.loadCrossSell())
        } else {
            onAddToCartSucceeded()
        }
    }

    /**
     * SUCCESS, ERROR and DEPRECATED all end the flow the same way, so the sheet is shown even when
     * the cross-sell load fails. IN_PROGRESS, BAD_PARAMETERS and null are ignored.
     */
    private fun onCallStateFinished(callState: PMWsCallStateEnum?) {
        if (callState == PMWsCallStateEnum.SUCCESS
            || callState == PMWsCallStateEnum.ERROR
            || callState == PMWsCallStateEnum.DEPRECATED
        ) {
            onAddToCartSucceeded()
        }
    }

    /**
     * Called when the add to cart wasn't successful.
     */
    private fun onAddToCartFailed() {
        trackEvent("ajoutPanierKO", GTMHelper.getTouchBundle())

        disposables.add(viewModel.addToCart())
    }


    /**
     * DEPRECATED leads to a login message, and BAD_PARAMETERS goes to onAddToCartFailed. Any state
     * not listed is ignored.
     */
    private fun onCallStateChanged(callState: PMWsCallStateEnum) {
        when (callState) {
            PMWsCallStateEnum.SUCCESS -> onAddToCartSuccess()
            PMWsCallStateEnum.ERROR -> onCallStateError()
            PMWsCallStateEnum.DEPRECATED -> onCallStateDeprecated()
            PMWsCallStateEnum.IN_PROGRESS -> showProgress()
            PMWsCallStateEnum.BAD_PARAMETERS -> onAddToCartFailed()
            else -> {}
        }
    }

    /**
     * Replaces the view model's info, resolves partner avatars again and clears the loading flag.
     * If the fragment is not added, the info is still stored, and setupViews binds it once a view
     * is created.
     */
    private fun updateAdvertInfo(advertInfo: AdvertDetailsInfo) {
        viewModel.setInfo(advertInfo)

        context?.let {
            viewModel.updateSellerAvatar(PartnerSellerHelper.resolvePartnerAvatars(it))
        }
        isLoading = false

        if (isAdded) {
            refreshLoadingState()
        }
    }

    /**
     * Switches between loading and content, then rebinds every section in both cases, so a
     * placeholder binds whatever info the view model holds.
     */
    override fun refreshLoadingState() {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
        bindAllViews()
    }

    /**
     * Set up the view with advert details
     */
    private fun setupViews() {
        setupWarranty()
        // Avatars are resolved here only when the view model asks for it, whereas updateAdvertInfo
        // resolves them every time.
        if (viewModel.isLoadSellerAvatar()) {
            context?.let {
                viewModel.updateSellerAvatar(PartnerSellerHelper.resolvePartnerAvatars(it))
            }
        }
        refreshLoadingState()
    }

    /**
     * Bind all business elements to the view
     */
    private fun bindAllViews() {
        // Every section binder runs on each refresh and re-sets its click listeners, which replace
        // the earlier ones instead of adding to them.
        requireBinding {
            AdvertUtils.setBadgeVisible(viewModel.hasBrand(), advertInfo)
            bindPriceSection()
            bindRefurbishedSection()
            AdvertUtils.bindShipping(
                viewModel.getAdvert(), advertInfo, requireContext(), viewModel.isPreOrder()
            )
            AdvertUtils.bindBuyerProtection(
                viewModel.getAdvert()?.buyerProtection, viewModel.isBuyerProtectionWithAmountDisabled(), advertInfo
            )
            AdvertUtils.bindStatusBadge(viewModel.getAdvert()?.isPowerSupplyAvailable, advertInfo)
            AdvertUtils.bindCashback(viewModel.getAdvert()?.crewDetails?.brand, advertInfo)

            bindClubSection()

            bindGallery()

            bindCartButton()

            bindContactSection()


            AdvertUtils.bindDateLabel(
                viewModel.isPreOrder(), viewModel.getReleaseDate(), viewModel.hasBrand(),
                advertInfo
            )

            bindSellerSection()

            bindClickAndCollect()

            bindBottomSection()

            bindBrandSection()

            advertInfo.crewLayout.root.setOnClickListener {
                onCrewInfoClicked()
            }
        }
    }

    private fun bindPriceSection() {
        requireBinding {
            // typeLabel is null when the fragment has no context; it is only used as the dialog
            // title.
            val typeLabel = context?.let { AdvertUtils.buildTypeLabel(viewModel.getAdvert(), it) }
            // Returns the condition text for the price popin; the returns-layout listener is
            // installed only when this is non-null.
            val condition = AdvertUtils.bindPriceSection(
                viewModel.getAdvert(), viewModel.getFirstMonthlyPayment(), viewModel.hasRefurbishedCmsLink(), viewModel.hasMonthlyPayment(), advertInfo
            )
            // The price-area listeners are installed only while an activity is attached.
            activity?.let { fragmentActivity ->
                condition?.let { conditionText ->
                    advertInfo.returnsLayout.setOnClickListener {
                        trackEvent("affichagePopinPrix", GTMHelper.getTouchBundle())
                        // The dialog receives the screen bundle filled with the same advert fields
                        // as tracking events.
                        InfoDialogFragment
                            .create(typeLabel, conditionText, "affichagePopinPrix", fillTrackingBundle(
                                GTMHelper.getScreenBundle()
                            ))
                            .showWithTracking(fragmentActivity, "crossed_price_dialog")

                    }
                }
                advertInfo.promoInfoIcon.setOnClickListener {
                    PMRxBusHelper.postEvent(HelpClickEvent(AdvertQualityInfo(viewModel.getConditionLabel(), viewModel.getQuality())))
                }
                advertInfo.costsLayout.setOnClickListener {
                    PMRxBusHelper.postEvent(BuyerProtectionClickEvent(viewModel.getBuyerProtectionLink()))
                }
                if (viewModel.hasMonthlyPayment()) {
                    advertInfo.stockText.setOnClickListener {
                        viewModel.getMonthlyPayments()?.let {
                            // Uses the same parent-fragment-manager fallback as the warranty
                            // sheet.
                            navigationManager.getProductDetails().showMonthlyPayment(it, parentFragment?.parentFragmentManager ?: parentFragmentManager)
                        }
                    }
                }
            }
        }
    }

    private fun bindRefurbishedSection() {
        requireBinding {
            AdvertUtils.bindRefurbishedWarranty(
                viewModel.getAdvert(),
                viewModel.getWarrantyInfo(),
                advertInfo,
                refurbishedAdapter,
                markdown
            )
            // The link tap is posted as a bus event rather than navigated from this fragment.
            advertInfo.itemLink.root.setOnClickListener {
                PMRxBusHelper.postEvent(RefurbishedWarrantyLinkClickEvent())
            }
        }
    }

    private fun bindClubSection() {
        requireBinding {
            AdvertUtils.bindDiscount(viewModel.getAdvert(), viewModel.hasCampaignDiscount(), viewModel.isMerchantCampaign(), resources, advertInfo.clubLayout)
            advertInfo.clubLayout.root.setOnClickListener {
                navigationManager.getProductDetails().openClubPresentation(
                    viewModel.getMerchantLogin(),
                    viewModel.getRspCampaignDiscount()
                )
            }
        }
    }

    private fun bindGallery() {
        requireBinding {
            AdvertUtils.bindSellerSection(
                viewModel.getAdvert(), advertInfo, viewModel.isRefurbishedDescriptionDisabled()
            )
            // These three images open the gallery at indices 0, 1 and 2 of the view model's image
            // URL list.
            setImageClickListener(advertInfo.advertImagesAndComment.mainImage, 0)
            setImageClickListener(advertInfo.advertImagesAndComment.thumbnailImage, 1)
            setImageClickListener(advertInfo.advertImagesAndComment.avatarImage, 2)

            advertInfo.advertImagesAndComment.root.setOnClickListener {
                trackEvent("photosBb", GTMHelper.getTouchBundle())
                // The gallery button opens at index 0, the same start as the first thumbnail
                // above. Thumbnails use indices 0, 1 and 2.
                navigationManager.getProductDetails().openGallery(
                    context,
                    this@AdvertDetailsFragment,
                    viewModel.getImageUrls(),
                    0,
                    viewModel.getInfo()?.id, viewModel.getInfo()?.prdTypeCode, viewModel.getInfo()?.categories)
            }
        }
    }

    private fun bindContactSection() {
        requireBinding {
            AdvertUtils.setFavoriteState(viewModel.canAskSellerQuestions(), viewModel.canAskSellerQuestions(), advertInfo)
            advertInfo.loadingButtonInfo.setOnClickListener {
                val extra = GTMHelper.getTouchBundle()
                extra.putString("screen", "fiche-produit")
                trackEvent("contacterVendeur", extra)
                navigationManager.getMessaging().openChannelMessage(
                    null, viewModel.getAdvertId(), viewModel.getAdvert()?.productId,
                    viewModel.getCanonicalUrl(), viewModel.getSellerLogin(), viewModel.getSeller()?.id, false,
                    null, true
                )
            }
        }
    }

    private fun bindSellerSection() {
        requireBinding {
            AdvertUtils.bindSecretPrice(viewModel.hasRakuponSecretName(),
                viewModel.getRakuponSecretName(),
                viewModel.getRakuponReductionAmount(),
                viewModel.getRakuponPurchaseMinimum(),
                advertInfo)

            // The copy action exists only when there is a secret name; otherwise the layout is
            // hidden.
            if (viewModel.hasRakuponSecretName()) {
                advertInfo.sellerLayout.setOnClickListener {
                    trackEvent("copieRakupon", GTMHelper.getTouchBundle())
                    val code = getString(R.string.rakupon_secret_copied)
                    showNotification(code, 2)

                    // The safe cast gives null when detached, so the copy is skipped without an
                    // error.
                    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE)
                            as? ClipboardManager

                    val clip = ClipData.newPlainText("secretName", viewModel.getRakuponSecretName())
                    clipboard?.setPrimaryClip(clip)
                }
            } else {
                advertInfo.sellerLayout.visibility = View.GONE
            }
        }
    }

    private fun bindClickAndCollect() {
        requireBinding {
            AdvertUtils.setGuaranteeSection(
                viewModel.isEligibleClickAndCollect(),
                viewModel.isPartnerSeller,
                advertInfo
            )
            advertInfo.clickAndCollectCta.root.setOnClickListener {
                trackEvent("clickCollect", GTMHelper.getTouchBundle())
                // The parent fragment, when there is one, is passed as the target so that it
                // receives the address result.
                navigationManager.getAdvert().openClickAndCollectAddress(
                    viewModel.getAdvertId(),
                    viewModel.getSource(), viewModel.getPrdTypeCode(), viewModel.isPartnerSeller,
                    viewModel.getCategories(), targetFragment = parentFragment ?: this@AdvertDetailsFragment
                )
            }
        }
    }

    private fun bindBottomSection() {
        requireBinding {
            // For example, a quantity of 0 with no unlimited stock and no click-and-collect shows
            // the banner; click-and-collect eligibility keeps it hidden even at 0.
            val isOutOfStock = viewModel.getQuantityAvailable() < 1 && !viewModel.isUnlimitedQuantity()
                    && !viewModel.isEligibleClickAndCollect()
            advertInfo.noStockItem.root.visibility = if (isOutOfStock) View.VISIBLE else View.GONE
        }
    }

    private fun bindBrandSection() {
        requireBinding {
            AdvertUtils.bindSeller(
                viewModel.getSellerAvatar(),
                viewModel.getAdvert()?.crewDetails?.brand,
                viewModel.getSeller(),
                advertInfo
            )
            // openSellerPage tracks the tap even when there is no seller to open.
            advertInfo.promoLayout.setOnClickListener {
                openSellerPage()
            }
        }
    }

    /**
     * Fills the given bundle in place and returns it. Values built with string templates become
     * the text "null" when the id is missing; for example, a null info gives productId "null".
     * Category keys are always filled: a list of two, such as [a, b], gives category3 "".
     */
    private fun fillTrackingBundle(screenBundle: Bundle)= screenBundle.apply {
        putString("screen", "advert")
        putString("productId", "${viewModel.getInfo()?.id}")
        putString("advertId", "${viewModel.getAdvertId()}")
        viewModel.getInfo()?.complementProductId?.let {
            putString("complementProductId", "${it.toLong()}")
        }
        putDouble("salePrice", viewModel.getSalePrice())
        // referencePrice is written only when a discount amount exists, so the key may be absent.
        viewModel.getSaleDiscountAmount()?.let {
            putDouble("referencePrice", it.toDouble())
        }
        putDouble("shoppingAmount", viewModel.getShippingAmount())
        // Null and false both give false; only an explicit true marks pickup as allowed.
        putBoolean("isPickupAllowed", viewModel.getAdvert()?.allowOnlyPickup == true)
        putString("pickupZip", viewModel.getPickupZip())
        putString("pickupCity", viewModel.getPickupCity())
        putBoolean("isElligibleClickAndCollect", viewModel.isEligibleClickAndCollect())
        putString("productScope", viewModel.getInfo()?.productScope)
        putString("quality", viewModel.getQuality()?.quality)
        putString("advertType", viewModel.getAdvert()?.type)
        putBoolean("refurbished", viewModel.isRefurbished())
        putString("productTopic", viewModel.getInfo()?.topic)
        val categories = viewModel.getInfo()?.categories ?: emptyList()
        putString("category1", if (categories.isNotEmpty()) categories[0] else "")
        putString("category2", if (categories.size > 1) categories[1] else "")
        putString("category3", if (categories.size > 2) categories[2] else "")
        putBoolean("isPreOrder", viewModel.isPreOrder())
        putString("sellerId", "${viewModel.getSeller()?.id}")
        putString("sellerLogin", viewModel.getSellerLogin())
    }

    /**
     * Log a tracking event with the advert's tracking data
     */
    private fun trackEvent(eventName: String, bundle: Bundle) {
        // When detached, the event is dropped and nothing is logged.
        context?.let {
            GTMHelper.logEvent(it, eventName, fillTrackingBundle(bundle))
        }
    }

    /**
     * Restores the cart button, then shows the error text through CartHelper if a context is
     * available.
     */
    private fun onCallStateError() {
        resetCartButton()

        context?.let { context ->
            val message = CartHelper.getCartMessage(context, viewModel.getErrorMessage())
            showMessage(message)
        }
    }

    /**
     * Restores the cart button and shows a login message built from the view model's error.
     */
    private fun onCallStateDeprecated() {
        resetCartButton()
        showLoginMessage(viewModel.getErrorMessage())
    }

    /**
     * Show progress bar
     */
    private fun showProgress() {
        requireBinding {
            advertInfo.icAdd.showLoading()
        }
    }

    /**
     * Reset cart button
     */
    private fun resetCartButton() {
        // Re-arms the click listener that addToCart removed while the call was running.
        requireBinding {
            advertInfo.icAdd.hideLoading()
            trackEvent("ajoutPanierKO", GTMHelper.getTouchBundle())
            advertInfo.icAdd.setOnClickListener { addToCart() }
        }
    }

    private fun bindCartButton() {
        requireBinding {
            // Updates the button's look from brand, pre-order and stock; this is skipped without a
            // context, but the listener below is still set.
            context?.resources?.let { resources ->
                AdvertUtils.updateAddToCartButton(
                    viewModel.getAdvert()?.crewDetails?.brand,
                    viewModel.isPreOrder(),
                    false,
                    viewModel.getQuantityAvailable(),
                    viewModel.isUnlimitedQuantity(),
                    resources,
                    advertInfo.icAdd
                )
            }
            advertInfo.icAdd.setOnClickListener { addToCart() }
        }
    }


    /**
     * Set up the warranty switcher texts, or hide it for pro sellers
     */
    private fun setupWarranty() {
        requireBinding {
            // Pro sellers get no warranty switcher; otherwise the collapsed and expanded texts
            // each get their arrow icon.
            if (viewModel.isProSeller()) {
                advertInfo.warrantySwitcher.root.visibility = View.GONE
            }
            else {
                context?.let {
                    setTextWithIcon(
                        it,
                        advertInfo.warrantySwitcher.warrantyCollapsed,
                        getString(R.string.advert_details_warranty_offer),
                        R.drawable.ic_arrow_down
                    )

                    setTextWithIcon(
                        it,
                        advertInfo.warrantySwitcher.warrantyExpanded,
                        getString(R.string.advert_details_warranty_offer_selected),
                        R.drawable.ic_arrow_up
                    )
                }
            }
        }
    }

    /**
     * Set an HTML text followed by an icon; a click outside any link switches the flipper
     */
    private fun setTextWithIcon(context: Context, textView: TextView, text: String, iconRes: Int) {
        // The text is parsed as HTML only when it contains tags; the icon is sized to 11 by 7 dp.
        val builder = SpannableStringBuilder(text.parseHtmlIfTagged())
        ContextCompat.getDrawable(context, iconRes)?.let { drawable ->
            val iconHeight = LayoutUtils.dpToPx(resources, 7)
            // An ImageSpan draws its drawable within the drawable's bounds, so bounds must be set
            // before the span is added.
            drawable.setBounds(0, 0, LayoutUtils.dpToPx(resources, 11).toInt(), iconHeight.toInt())
            builder.addImageSpanToEnd(drawable)
        }
        textView.text = builder
        // A URL span opens through webManager on this fragment's parent manager. A null span,
        // meaning a tap outside any link, advances the switcher. Any other clickable span does
        // nothing here.
        textView.movementMethod = FormLinkMovementMethod(object : FormLinkMovementMethod.OnClickListener {
            override fun onClick(span: ClickableSpan?) {
                if (span is URLSpan) {
                    webManager?.openUrl(span.url, fManager = parentFragmentManager)
                    return
                }
                if (span == null) {
                    advanceFlipper()
                }
            }
        })
    }

    /**
     * Add event on image button to open gallery
     *
     * @param imageView image view
     * @param position  image position
     */
    private fun setImageClickListener(imageView: ImageView, position: Int) {
        // Each tap is tracked, then opens the gallery at the given index with this fragment as the
        // caller.
        imageView.setOnClickListener {
            trackEvent("photosBb", GTMHelper.getTouchBundle())
            navigationManager.getProductDetails().openGallery(
                context,
                this,
                viewModel.getImageUrls(),
                position,
                viewModel.getInfo()?.id, viewModel.getInfo()?.prdTypeCode, viewModel.getInfo()?.categories
            )
        }
    }


    private fun trackAddToCart() {

        // Sends the product id, the added item's sale price and the product type code as a string,
        // or null when it is missing.
        AppsFlyerHelper.trackAddToCart(activity, viewModel.getAdvert()?.productId, viewModel.getAddedItemSalePrice() , viewModel.getPrdTypeCode()?.toString())
    }


    /**
     * Open the seller's shop
     */
    private fun openSellerPage() {
        trackEvent("vendeur", GTMHelper.getTouchBundle())

        // When there is no seller, nothing opens, but the tap has already been tracked.
        viewModel.getSeller()?.let { seller ->
            navigationManager.getAdvert().openShop(seller, viewModel.getAdvert()?.crewDetails?.brand)
        }
    }

    /**
     * Advance flipper to next child
     */
    private fun advanceFlipper() {
        requireBinding {
            // Moves the switcher to its next child, wrapping around after the last one, which
            // swaps between the collapsed and expanded texts.
            advertInfo.warrantySwitcher.root.showNext()
        }
    }


    /**
     * Add product to the cart
     */
    private fun addToCart() {
        // Branded adverts are not added to the cart here: crew conditions open with the value 1,
        // and onActivityResult handles that same request code.
        if(viewModel.hasBrand()){
            trackEvent("acheterChezPartenaire", GTMHelper.getTouchBundle())

            navigationManager.getProductDetails().showCrewConditions(
                viewModel.getAdvert()?.crewDetails,
                viewModel.getAdvert()?.productId,
                parentFragmentManager,
                this,
                1
            )
        } else {
            trackEvent("ajoutPanier", GTMHelper.getTouchBundle())

            // The disposable is kept so the call is cancelled when the view is destroyed.
            disposables.add(viewModel.addToCart())

            requireBinding {
                // Removing the listener blocks repeat taps while the call runs; resetCartButton or
                // onAddToCartSucceeded restores it.
                advertInfo.icAdd.setOnClickListener(null)
            }
        }
    }

    private fun onCrewInfoClicked() {
        trackEvent("fonctionnementCrew", GTMHelper.getTouchBundle())
        navigationManager.getProductDetails().showCrewKnowMore(
            viewModel.getBrandName(),
            viewModel.getCashback()
        )
    }

    /**
     * Show warranty sheet, or defer presentation until fragment become resumed
     */
    private fun onAddToCartSucceeded() {
        // Shows the sheet now or defers it through pendingRefresh, then stops the spinner and
        // re-arms the button.
        showWarrantyAddedDialog()

        requireBinding {
            advertInfo.icAdd.hideLoading()
            advertInfo.icAdd.setOnClickListener { addToCart() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Stores the returned CartResult and sets pendingRefresh; the fragment is not yet
            // resumed at this point, so onResume then shows the warranty sheet.
            if (requestCode == 160 && data != null) {
                val cartResult: CartResult? = data.getParcelableExtra("CART_RESULT")

                viewModel.setCartResult(cartResult)

                pendingRefresh = true
            } else if (requestCode == 1) {
                // Request code 1 opens the external URL when the user is connected; otherwise it
                // starts login with the same code, and onLoginSucceeded then opens the URL.
                if (viewModel.isUserConnected()) {
                    openExternalUrl()
                } else {
                    loginActivityForResultRequired(1)
                }
            }
        }
    }

    override fun onLoginSucceeded() {
        super.onLoginSucceeded()

        openExternalUrl()
    }

    /**
     * Open the external URL given by the view model, if any
     */
    private fun openExternalUrl() {
        // buildTrackingId supplies the URL; when it returns null, or there is no context, nothing
        // opens.
        context?.let { context ->
            viewModel.buildTrackingId()?.let { url ->
                navigationManager.getWeb().openExternalBrowser(context, url, true)
            }
        }
    }

    companion object {
        private val TAG = AdvertDetailsFragment::class.java.name

        /**
         * The three keys written here must match those read in onCreate and subscribeToBusEvents.
         */
        fun newInstance(advertDetailsInfo: AdvertDetailsInfo,
            isLoading: Boolean,
            position: Int
        ): AdvertDetailsFragment {
            val args = Bundle()
            args.putParcelable("EXTRA_ADVERT_DETAILS_INFO", advertDetailsInfo)
            args.putBoolean("EXTRA_IS_LOADING", isLoading)
            args.putInt("EXTRA_POSITION", position)
            val fragment = AdvertDetailsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

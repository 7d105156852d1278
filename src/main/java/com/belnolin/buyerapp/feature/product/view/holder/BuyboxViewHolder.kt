/*
 * Shows one product buy-box row in a RecyclerView and turns taps on it into events posted through
 * PMRxBusHelper. The init block wires every listener once per holder, and those listeners read
 * productDetails, crossedPriceText and monthlyPaymentText, which bind overwrites for each item.
 * bind hands the item to AdvertUtils section by section and keeps two of the returned strings for
 * the returns tap. It also builds the two warranty texts, whose icon spans and link taps drive a
 * collapsed/expanded switch. The image tap streams and the bus subscription live in one
 * CompositeDisposable that a CleanProductEvent clears.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding3.view.clicks
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.ProductSellerLoginClickEvent
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod
import com.belnolin.buyerapp.databinding.AdvertInfoBinding
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.product.model.ProductDetailsBuyboxData
import com.belnolin.buyerapp.feature.product.view.adapter.RefurbishedAdvantagesAdapter
import com.belnolin.buyerapp.feature.product.view.event.BuyerProtectionClickEvent
import com.belnolin.buyerapp.feature.product.view.event.CleanProductEvent
import com.belnolin.buyerapp.feature.product.view.event.ClubKnowMoreClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ContactSellerClickEvent
import com.belnolin.buyerapp.feature.product.view.event.CrewKnowMoreClickEvent
import com.belnolin.buyerapp.feature.product.view.event.CrossedPriceClickEvent
import com.belnolin.buyerapp.feature.product.view.event.HelpClickEvent
import com.belnolin.buyerapp.feature.product.view.event.MonthlyPaymentClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAboutWarrantyExpandEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAddToCartClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAddToCrewClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductClickAndCollectClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductDownloadClickEvent
import com.belnolin.buyerapp.common.event.ProductImageClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductLinkClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductRakuponClickEvent
import com.belnolin.buyerapp.feature.product.view.event.RefurbishedWarrantyLinkClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.BuyboxViewModel
import com.belnolin.buyerapp.markdown.MarkdownUtils
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * The RecyclerView rebinds one instance to many items, so listeners set in init always act on the
 * item passed to the latest bind call.
 */
class BuyboxViewHolder constructor(
    private val binding: AdvertInfoBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Built once per holder from the item view's context and used only by bindRefurbishedWarranty.
     */
    private val markwon = MarkdownUtils.createMarkwon(itemView.context)

    /**
     * Holds the bus subscription and the four throttled image tap streams; handlers set with
     * setOnClickListener are not in it, so clearing it leaves them working.
     */
    private val disposables = CompositeDisposable()

    private val viewModel = BuyboxViewModel()
    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException, so every
     * listener that reads it requires bind to have run first.
     */
    private lateinit var productDetails: ProductDetailsBuyboxData

    /**
     * Both strings are replaced on each bind and read only by the returnsLayout listener.
     */
    private var crossedPriceText: String? = null
    private var monthlyPaymentText: String? = null

    private val refurbishedAdvantagesAdapter = RefurbishedAdvantagesAdapter()

    /**
     * Called only from the warranty text's movement method when a tap hits no span, which moves
     * the switcher root to its next child.
     */
    private fun showNextWarrantyView() = binding.warrantySwitcher.root.showNext()

    init {
        // clear() also disposes this subscription, so after the first CleanProductEvent the holder
        // no longer reacts to bus events or to image taps.
        disposables.add(PMRxBusHelper.eventRelay.subscribe { rxBusEvent ->
            when (rxBusEvent) {
                is CleanProductEvent -> this.disposables.clear()
            }
        })

        binding.returnsLayout.setOnClickListener {
            // Nothing is posted while monthlyPaymentText is null; crossedPriceText is passed
            // through even when null.
            monthlyPaymentText?.let {
                val event = CrossedPriceClickEvent(crossedPriceText = crossedPriceText, monthlyPayment = it)
                PMRxBusHelper.postEvent(event)
            }
        }
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap opens the gallery only once.
        disposables.add(binding.advertImagesAndComment.mainImage
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                productDetails.buybox?.imagesUrls?.let {
                    val event = ProductImageClickEvent(imagesUrls = it, indexToShow = 0, true)
                    PMRxBusHelper.postEvent(event)
                }
            })
        disposables.add(binding.advertImagesAndComment.thumbnailImage
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                productDetails.buybox?.imagesUrls?.let {
                    // The size check keeps the index inside the list: two URLs allow index 1,
                    // while a single URL posts nothing.
                    if (it.size > 1) {
                        val event = ProductImageClickEvent(imagesUrls = it, indexToShow = 1, true)
                        PMRxBusHelper.postEvent(event)
                    }
                }
            })
        disposables.add(binding.advertImagesAndComment.avatarImage
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                productDetails.buybox?.imagesUrls?.let {
                    // Index 2 needs at least three URLs; with fewer, the tap is ignored.
                    if (it.size > 2) {
                        val event = ProductImageClickEvent(imagesUrls = it, indexToShow = 2, true)
                        PMRxBusHelper.postEvent(event)
                    }
                }
            })
        // The overlay lies on the third image, so it opens the gallery at that image
        disposables.add(binding.advertImagesAndComment.advertTitle
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                productDetails.buybox?.imagesUrls?.let {
                    if (it.size > 3) {
                        val event = ProductImageClickEvent(imagesUrls = it, indexToShow = 2, true)
                        PMRxBusHelper.postEvent(event)
                    }
                }
            })

        binding.sellerLayout.setOnClickListener {
            productDetails.buybox?.let {
                // Only an item with a rakupon reacts; the event is posted first, then secretName
                // is copied to the clipboard under the label "secretName".
                it.rakupon?.let { rakupon ->
                    PMRxBusHelper.postEvent(ProductRakuponClickEvent())
                    val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("secretName", rakupon.secretName)
                    clipboard.setPrimaryClip(clip)
                }
            }
        }
        // This same view also gets a link movement method in setIconText, so a tap can both post
        // this event and toggle the switcher.
        binding.warrantySwitcher.warrantyCollapsed.setOnClickListener {
            PMRxBusHelper.postEvent(ProductAboutWarrantyExpandEvent())
        }
        binding.clickAndCollectCta.root.setOnClickListener {
            PMRxBusHelper.postEvent(ProductClickAndCollectClickEvent())
        }
        binding.icAdd.setOnClickListener {
            // Branch order decides the event. While loading, taps are ignored. A brand wins over
            // an ebook, and an ebook wins over the cart. For example, a brand plus a non-blank
            // ebookUrl posts only the crew event. Only the cart branch shows loading, and the next
            // bind clears it through bindAddToCart.
            if (binding.icAdd.isLoading) {
                // Do nothing
            } else if (productDetails.brand != null) {
                PMRxBusHelper.postEvent(ProductAddToCrewClickEvent())
            } else if (productDetails.ebookUrl.isNullOrBlank().not()) {
                PMRxBusHelper.postEvent(ProductDownloadClickEvent())
            } else {
                PMRxBusHelper.postEvent(ProductAddToCartClickEvent())
                binding.icAdd.showLoading()
            }
        }
        binding.crewLayout.root.setOnClickListener {
            PMRxBusHelper.postEvent(CrewKnowMoreClickEvent())
        }
        binding.loadingButtonInfo.setOnClickListener {
            PMRxBusHelper.postEvent(ContactSellerClickEvent())
        }
        binding.itemLink.linkView.setOnClickListener {
            PMRxBusHelper.postEvent(RefurbishedWarrantyLinkClickEvent())
        }
        binding.clubLayout.root.setOnClickListener {
            PMRxBusHelper.postEvent(ClubKnowMoreClickEvent())
        }
        binding.promoLayout.setOnClickListener {
            // Seller and brand are read at tap time and may be null.
            PMRxBusHelper.postEvent(ProductSellerLoginClickEvent(sellerUser = productDetails.buybox?.seller, brand = productDetails.brand))
        }
        binding.promoInfoIcon.setOnClickListener {
            // With no buybox the event carries null instead of quality info.
            PMRxBusHelper.postEvent(HelpClickEvent(productDetails.buybox?.let { AdvertQualityInfo.fromAdvert(it) }))
        }
        binding.stockText.setOnClickListener {
            PMRxBusHelper.postEvent(MonthlyPaymentClickEvent())
        }
        binding.costsLayout.setOnClickListener {
            // cmsLink is null when either buybox or buyerProtection is missing.
            PMRxBusHelper.postEvent(BuyerProtectionClickEvent(buyerProtectionCmsLink = productDetails.buybox?.buyerProtection?.cmsLink))
        }
    }

    fun bind(productDetails: ProductDetailsBuyboxData) {
        // Assigned before anything else so that listeners firing after this call see the new item.
        this.productDetails = productDetails

        AdvertUtils.let { advertUtils ->
            advertUtils.setBadgeVisible(productDetails.brand != null, binding)
            advertUtils.bindStatusBadge(productDetails.buybox?.isPowerSupplyAvailable, binding)
            // bindAddToCart also hides the loading state left by an add-to-cart tap on the
            // previous item.
            bindWarranty(productDetails = productDetails)
            bindAddToCart(productDetails = productDetails)
            // Kept for the returnsLayout tap.
            crossedPriceText = advertUtils.buildTypeLabel(productDetails.buybox, binding.root.context)
            // The return value is kept; when it is null, returnsLayout taps post nothing for this
            // item.
            monthlyPaymentText = advertUtils.bindPriceSection(
                productDetails.buybox,
                productDetails.firstMonthlyPayment,
                productDetails.displayQualityInfo,
                productDetails.canPayMonthly,
                binding
            )
            advertUtils.bindRefurbishedWarranty(
                productDetails.buybox,
                productDetails.warrantyInfo,
                binding,
                refurbishedAdvantagesAdapter,
                markwon
            )
            advertUtils.bindShipping(productDetails.buybox, binding, itemView.context, productDetails.isPreOrder)
            // The flag comes from this holder's own BuyboxViewModel, created together with the
            // holder.
            advertUtils.bindBuyerProtection(productDetails.buybox?.buyerProtection, viewModel.isBuyerProtectionEnabled, binding)
            advertUtils.bindCashback(productDetails.brand, binding)
            advertUtils.bindDiscount(productDetails.buybox, productDetails.showClubReimbursement, productDetails.showClubBoost, itemView.resources, binding.clubLayout)
            advertUtils.bindSellerSection(productDetails.buybox, binding, productDetails.isRefurbishedDescriptionDisabled)
            // The first argument is true only for a non-null, non-empty secret name; a null name
            // is passed as orEmpty(), while the amounts stay nullable.
            advertUtils.bindSecretPrice(productDetails.buybox?.rakupon?.secretName.isNullOrEmpty().not(), productDetails.buybox?.rakupon?.secretName.orEmpty(), productDetails.buybox?.rakupon?.reductionAmount, productDetails.buybox?.rakupon?.purchaseMinimumAmount, binding)
            // A missing buybox or eligibility flag counts as false, and the second flag is a
            // string comparison of the seller login that is false when there is no seller.
            advertUtils.setGuaranteeSection(productDetails.buybox?.isEligibleClickAndCollect ?: false, productDetails.buybox?.seller?.login == "Boulanger", binding)
            advertUtils.setFavoriteState(productDetails.displayContactSeller, productDetails.isContactSellerEnabled, binding)
            advertUtils.bindDateLabel(productDetails.isPreOrder, productDetails.releaseDate, productDetails.brand != null, binding)

            // bindSeller runs only in the visible branch; the GONE branch touches nothing but
            // visibility.
            if (productDetails.displaySellerInfo) {
                binding.promoLayout.visibility = View.VISIBLE
                advertUtils.bindSeller(productDetails.sellerAvatarUrl, productDetails.brand, productDetails.buybox?.seller, binding)
            } else {
                binding.promoLayout.visibility = View.GONE
            }
        }
    }

    /**
     * With no buybox, the button is updated as quantity 0 and not unlimited; the ebook flag is
     * true for any non-blank ebookUrl.
     */
    private fun bindAddToCart(productDetails: ProductDetailsBuyboxData) = AdvertUtils.updateAddToCartButton(
        productDetails.brand,
        productDetails.isPreOrder,
        productDetails.ebookUrl.isNullOrBlank().not(),
        productDetails.buybox?.quantityAvailable ?: 0,
        productDetails.buybox?.isUnlimitedQuantity ?: false,
        itemView.resources,
        binding.icAdd
    ).also {
        // Runs after the update on every bind, which ends the loading state set by the cart branch
        // of the icAdd listener.
        binding.icAdd.hideLoading()
    }

    private fun bindWarranty(productDetails: ProductDetailsBuyboxData) {
        // Comparing with false makes this three-valued: a null buybox yields null and falls to
        // GONE, so only a present buybox whose seller isProUser rejects shows the switcher.
        if (productDetails.buybox?.let { AdvertUtils.isProUser(it.seller) } == false) {
            binding.warrantySwitcher.root.visibility = View.VISIBLE

            // Both texts are rebuilt on each bind: the collapsed one gets a chevron, the expanded
            // one an info icon.
            binding.warrantySwitcher.warrantyCollapsed.apply {
                val text = itemView.resources.getString(R.string.product_standard_warranty)
                setIconText(this, text, R.drawable.ic_chevron_down_grey)
            }
            binding.warrantySwitcher.warrantyExpanded.apply {
                val text = itemView.resources.getString(R.string.product_warranty_modal_title)
                setIconText(this, text, R.drawable.ic_info)
            }
        } else {
            binding.warrantySwitcher.root.visibility = View.GONE
        }
    }

    /**
     * text must be non-empty, because the icon span is placed on its last character.
     */
    private fun setIconText(view: TextView, @Suppress("SameParameterValue") text: String, @DrawableRes iconResId: Int) {
        val spanned = StringUtils.fromHtml(text)
        val spannableString = SpannableStringBuilder(spanned)
        // If getDrawable returns null, no icon is added, but the text and movement method are
        // still set.
        val iconDrawable = ContextCompat.getDrawable(itemView.context, iconResId)
        iconDrawable?.let {
            // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size;
            // unset bounds would draw nothing.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            val image = ImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE)
            // The span covers only the last character, so the icon is drawn in its place; a
            // 20-character text gets the span over [19, 20). An empty text gives start -1 and
            // setSpan throws.
            spannableString.setSpan(image, spannableString.length - 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A new movement method is installed on each bind, replacing the one set before.
        view.movementMethod = FormLinkMovementMethod(object : FormLinkMovementMethod.OnClickListener {
            override fun onClick(span: ClickableSpan?) {
                span?.let {
                    // ClickableSpans that are not URLSpan fall through without any effect.
                    if (span is URLSpan) {
                        PMRxBusHelper.postEvent(ProductLinkClickEvent(span.url))
                    }
                } ?: run {
                    // A click outside any link switches between the collapsed and expanded warranty text
                    showNextWarrantyView()
                }
            }
        })
        // Set after the movement method, so the spans are live as soon as the text shows.
        view.text = spannableString
    }
}

/*
 * Holds the state behind an advert detail screen. It reads flags, prices, seller and product
 * fields from the current AdvertDetailsInfo, and runs two repository calls: adding the advert to
 * the cart and loading cross-sell products. Each call pushes IN_PROGRESS, then a result state,
 * then IDLE into its own BehaviorSubject, so a late subscriber finds IDLE. Results go into
 * cartResult, crossSellList and the shared errorMessage, which the getters read afterwards. The
 * cross-sell request takes its product and cart ids from cartResult, so it carries real ids only
 * after a successful add to cart.
 */
package com.belnolin.buyerapp.feature.advert.viewmodel

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.feature.advert.model.AdvertDetailsInfo
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.repository.model.AdvertDetailsRepository
import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ReliabilityEnum
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.advert.MonthlyPayment
import com.belnolin.buyerapp.repository.webservice.model.advert.Rakupon
import com.belnolin.buyerapp.repository.webservice.model.advert.RspCampaignTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.AddedItem
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.repository.webservice.model.product.WarrantyInfo
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.PartnerSellerHelper

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class AdvertDetailsViewModel(
    private var info: AdvertDetailsInfo?,
    private val repository: AdvertDetailsRepository = AdvertDetailsRepository()
) {
    private var cartResult: CartResult? = null
    private var crossSellList: ProductCrossSellList? = null
    private var errorMessage: String? = null
    /**
     * Cart call state. It starts at IDLE, and BehaviorSubject replays the latest value to each new
     * subscriber.
     */
    private val stateSubject = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    private val crossSellSubject = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    /**
     * True means the next BAD_PARAMETERS response clears the cart; handleCartFailure sets it to
     * false after that first response.
     */
    private var retryPending = true
    /**
     * Read once from info at construction. Neither setInfo nor updateSellerAvatar changes it
     * later, so it can differ from info.isLoadSellerAvatar.
     */
    private var loadSellerAvatar = info?.isLoadSellerAvatar == true
    private val source = ItmSourceCodeEnum.ADVERT

    /**
     * Picks the refurbished state whose quality equals the advert's quality. The result is true
     * only when that state has a non-empty cmsLink, so it is false when no state matches or the
     * advert is absent.
     */
    fun hasRefurbishedCmsLink(): Boolean {
        val cmsLink = info?.product?.refurbishedInfo?.statesInfo?.states
            ?.firstOrNull { it.quality == getAdvert()?.quality }
            ?.cmsLink
        return !cmsLink.isNullOrEmpty()
    }

    fun isProSeller(): Boolean = getAdvert()?.seller?.type == PMUserTypeEnum.PRO

    fun isUnlimitedQuantity(): Boolean = getAdvert()?.isUnlimitedQuantity == true

    fun getErrorMessage(): String? = errorMessage

    fun setInfo(value: AdvertDetailsInfo?) {
        info = value
    }

    fun getFirstMonthlyPayment(): MonthlyPayment? = getMonthlyPayments()?.firstOrNull()

    fun setCartResult(value: CartResult?) {
        cartResult = value
    }

    fun hasRakuponSecretName(): Boolean {
        val secret = getRakuponSecretName()
        return secret.isNotEmpty()
    }

    /**
     * Does anything only while info.isLoadSellerAvatar is true. The seller login is normalised by
     * PartnerSellerHelper and compared with each partner's searchableName.
     */
    fun updateSellerAvatar(partnerSellers: List<FilePartnerSeller>?) {
        if (info?.isLoadSellerAvatar == true) {
            if (!partnerSellers.isNullOrEmpty()) {
                val sellerLogin = getSellerLogin()
                if (!sellerLogin.isNullOrEmpty()) {
                    val partnerSellerName = PartnerSellerHelper.getSearchableName(sellerLogin)
                    // Every entry is checked, so if several partners match, the last match's
                    // imageUrl is kept.
                    for (i in partnerSellers.indices) {
                        if (partnerSellerName == partnerSellers[i].searchableName) {
                            info?.sellerAvatar = partnerSellers[i].imageUrl
                        }
                    }
                }
            }
            // The flag is cleared even when nothing matched or the list was empty, so later calls
            // do nothing. isPartnerSeller then stays false unless an avatar was set.
            info?.isLoadSellerAvatar = false
        }
    }

    /** Whether the seller is one of the partner sellers (whose avatar was found). */
    val isPartnerSeller: Boolean
        get() = info?.sellerAvatar != null

    fun hasCampaignDiscount(): Boolean {
        // A new book never shows a campaign discount. Otherwise a missing discount counts as 0.0:
        // a discount of 5.0 gives true, and null gives false.
        return !isBookNew() && (getAdvert()?.rspCampaignDiscount ?: 0.0) > 0.0
    }

    fun getImageUrls(): List<String>? {
        return getAdvert()?.imagesUrls?.toMutableList()
    }

    fun getAddedItemId(): Long? = getCartAddedItem()?.itemId

    fun getSource(): ItmSourceCodeEnum = source

    fun isLoadSellerAvatar(): Boolean = loadSellerAvatar

    fun getMonthlyPayments(): List<MonthlyPayment>? = getAdvert()?.monthlyPayments

    fun getPickupCity(): String? = getAdvert()?.pickupCity

    fun getPickupZip(): String? = getAdvert()?.pickupZip

    fun getPrdTypeCode(): Int? = info?.prdTypeCode

    fun getSalePrice(): Double = getAdvert()?.salePrice ?: 0.0

    fun getCrossSellList(): ProductCrossSellList? = crossSellList

    fun getTrackingData(): ProductDetailsTrackingData {
        val product = info?.product
        return ProductDetailsTrackingData(
            product?.id.toString(),
            product?.categories,
            getAdvert()?.let { getConditionLabel(it) },
            getQuality(),
            getCanonicalUrl()
        )
    }

    fun getAddedItemProductId(): Long? = getCartAddedItem()?.productId

    private fun getEbookUrl(): String? {
        val product = info?.product
        return if (product != null && product.isDigital) product.ebookUrl else null
    }

    fun getConditionLabel(): String? = getAdvert()?.let { getConditionLabel(it) }

    /**
     * Refurbished is checked first, so a refurbished advert whose quality is NEW is labelled
     * REFURBISHED.
     */
    private fun getConditionLabel(advert: Advert): String {
        return when {
            advert.refurbished -> "REFURBISHED"
            advert.quality == PMAdvertQualityEnum.NEW -> "NEW"
            else -> "USED"
        }
    }

    fun getRakuponPurchaseMinimum(): Double? = getRakupon()?.purchaseMinimumAmount

    fun getQuality(): PMAdvertQualityEnum? = getAdvert()?.quality

    fun getQuantityAvailable(): Int = getAdvert()?.quantityAvailable ?: 0

    fun getRakuponReductionAmount(): Double? = getRakupon()?.reductionAmount

    fun getSaleDiscountAmount(): Double? {
        val saleCampaign = getAdvert()?.saleCampaign
        // Both the pre-campaign price and the crossed price may be null; AdvertUtils.pickPrice
        // decides between them.
        return AdvertUtils.pickPrice(saleCampaign?.priceBeforeCampaign, getAdvert()?.saleCrossedPrice)
    }

    fun getReleaseDate(): Long? = info?.releaseDate

    fun getAddedItemSalePrice(): Double? = getCartAddedItem()?.salePrice

    private fun getRakupon(): Rakupon? = getAdvert()?.rakupon

    fun getRakuponSecretName(): String {
        return getRakupon()?.secretName ?: ""
    }

    fun getSeller(): PMUser? = getAdvert()?.seller

    /**
     * Clears errorMessage before the call, so getErrorMessage reflects only this attempt. The
     * sponsored flag defaults to false when info is null.
     */
    fun addToCart(): Disposable {
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        errorMessage = null
        return repository.addToCart(
            getAdvert()?.advertId,
            info?.isSponsored == true,
            source
        ).subscribe { wrapper ->
            onCartResult(wrapper)
        }
    }

    fun getSellerAvatar(): String? = info?.sellerAvatar

    fun getMerchantLogin(): String? {
        return if (isMerchantCampaign()) getAdvert()?.seller?.login else null
    }

    fun getSellerLogin(): String? {
        return getSeller()?.login
    }

    fun hasMonthlyPayment(): Boolean {
        val payments = getAdvert()?.monthlyPayments
        // Needs a non-empty payment list whose first entry has a monthlyAmount. A list whose first
        // payment lacks an amount gives false.
        return !payments.isNullOrEmpty() && getFirstMonthlyPayment()?.monthlyAmount != null
    }

    fun getShippingAmount(): Double = getAdvert()?.shippingAmount ?: 0.0

    fun getCartAddedItem(): AddedItem? = cartResult?.addedItem

    fun getWarrantyInfo(): WarrantyInfo? = info?.product?.refurbishedInfo?.warrantyInfo

    fun getAdvert(): Advert? = info?.advert

    fun getInfo(): AdvertDetailsInfo? = info

    fun getAdvertId(): Long = getAdvert()?.advertId ?: 0L

    fun getBuyerProtectionLink(): String? = getAdvert()?.buyerProtection?.cmsLink

    fun getRspCampaignDiscount(): Double? {
        return if (hasCampaignDiscount()) getAdvert()?.rspCampaignDiscount else null
    }

    fun getCanonicalUrl(): String? = info?.product?.canonicalUrlWithoutDomain

    fun getCart(): Cart? = cartResult?.cart

    fun isBuyerProtectionWithAmountDisabled(): Boolean =
        repository.isBuyerProtectionWithAmountDisabled()

    fun getStateSubject(): BehaviorSubject<PMWsCallStateEnum> = stateSubject

    fun isUserConnected(): Boolean = repository.isUserConnected()

    fun getCashback(): Cashback? = getAdvert()?.crewDetails?.brand?.cashback

    fun hasBrand(): Boolean = getAdvert()?.crewDetails?.brand != null

    /**
     * Returns the product's categories when non-empty. Otherwise it returns a one-element list of
     * prdCategory, or null when that is empty too. For example, empty categories and prdCategory
     * "books" give ["books"].
     */
    fun getCategories(): List<String>? {
        val product = info?.product
        if (product != null) {
            val categories = product.categories
            if (!categories.isNullOrEmpty()) {
                return info?.product?.categories
            }
        }

        val prdCategory = info?.product?.prdCategory
        return if (!prdCategory.isNullOrEmpty()) listOf(prdCategory) else null
    }

    fun isCrossSellDisabled(): Boolean = repository.isCrossSellDisabled()

    fun getBrandName(): String? = getAdvert()?.crewDetails?.brand?.name

    fun isEligibleClickAndCollect(): Boolean = getAdvert()?.isEligibleClickAndCollect == true

    fun buildTrackingId(): String {
        return PartnerSellerHelper.buildAccessLink(
            getAdvert()?.crewDetails?.access, repository.getUserId(), getAdvert()?.productId,
            repository.getTrackingId()
        )
    }

    fun isMerchantCampaign(): Boolean {
        return getAdvert()?.rspCampaignType == RspCampaignTypeEnum.MERCHANT
    }

    /**
     * Uses the first category and the added item's product and cart ids. Before any successful
     * addToCart these fall back to an empty string and 0.
     */
    fun loadCrossSell(): Disposable {
        crossSellSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.getCrossSell(
            getCategories()?.firstOrNull() ?: "",
            cartResult?.addedItem?.productId ?: 0L,
            cartResult?.cart?.cartId ?: 0L
        ).subscribe { r -> onCrossSellResponse(r) }
    }

    fun isBookNew(): Boolean {
        // Compares the advert's type string, not its quality enum, and requires the info to flag a
        // book category.
        return info?.isBookCategory == true && getAdvert()?.type == "NEW"
    }

    /**
     * Requires an exact, case-sensitive match between the seller login and one fixed literal; a
     * missing seller gives false.
     */
    fun isDesignatedSeller(): Boolean = "Boulanger" == getAdvert()?.seller?.login

    fun isPreOrder(): Boolean = info?.isPreOrder == true

    fun getCrossSellState(): BehaviorSubject<PMWsCallStateEnum> = crossSellSubject

    fun isRefurbished(): Boolean = getAdvert()?.refurbished == true

    /**
     * All four advert and seller checks must hold, and the repository must report the user as
     * reliable. Digital products with an ebook URL, the user's own adverts and adverts with crew
     * details are excluded.
     */
    fun canAskSellerQuestions(): Boolean {
        return getAdvert()?.seller?.isGrantingForAdvertQuestions == true && getEbookUrl() == null &&
                getSeller()?.id.toString() != repository.getUserId() &&
                getAdvert()?.crewDetails == null && repository.getReliability().isUserReliable()
    }

    private fun onCartResult(wrapper: ResponseWrapper<*>) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            handleCartSuccess(wrapper)
        } else {
            handleCartFailure(wrapper)
        }
    }

    /**
     * A null body keeps the previous cartResult. Success resets retryPending, so the next
     * BAD_PARAMETERS clears the cart again.
     */
    private fun handleCartSuccess(wrapper: ResponseWrapper<*>) {
        (wrapper.body as CartResult?)?.let { cartResult = it }
        retryPending = true
        stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    // A first BAD_PARAMETERS response clears the cart and reports that state;
    // a repeated one reports a generic error.
    private fun handleCartFailure(wrapper: ResponseWrapper<*>) {
        // Example: the first BAD_PARAMETERS sets the flag to false. The second emits ERROR and
        // sets it back to true, so a third behaves like the first. Any other failure also resets
        // the flag.
        if (wrapper.state == PMWsCallStateEnum.BAD_PARAMETERS) {
            if (retryPending) {
                retryPending = false
                repository.updateCart(null)
                emitState(wrapper, stateSubject)
            } else {
                retryPending = true
                emitState(null, stateSubject)
            }
        } else {
            retryPending = true
            emitState(wrapper, stateSubject)
        }
    }

    /**
     * Only a non-null wrapper overwrites errorMessage, taking errorBody when it is a String and
     * null otherwise. Cart and cross-sell failures share this field, so either one can replace the
     * other's message. IDLE always follows the result state.
     */
    private fun emitState(
        wrapper: ResponseWrapper<*>?,
        subject: BehaviorSubject<PMWsCallStateEnum>
    ) {
        if (wrapper != null) {
            errorMessage = wrapper.errorBody as? String
            subject.onNext(wrapper.state)
        } else {
            subject.onNext(PMWsCallStateEnum.ERROR)
        }

        subject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onCrossSellResponse(wrapper: ResponseWrapper<*>) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            // A successful response with a null body or no products is reported as ERROR, and
            // errorMessage is left unchanged.
            val crossSellList = (wrapper.body as ProductCrossSellList?)?.products
            if (!crossSellList.isNullOrEmpty()) {
                updateCrossSell(wrapper.body as ProductCrossSellList)
            } else {
                emitState(null, crossSellSubject)
            }
        } else {
            emitState(wrapper, crossSellSubject)
        }
    }

    private fun updateCrossSell(list: ProductCrossSellList) {
        crossSellList = list
        crossSellSubject.onNext(PMWsCallStateEnum.SUCCESS)
        crossSellSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    fun isRefurbishedDescriptionDisabled(): Boolean = repository.isRefurbishedDescriptionDisabled()
}

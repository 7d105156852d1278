/*
 * Holds the answers of a multi-step selling flow for one advert and sends them to the repository.
 * Giving prdTypeCode or product a new value clears the answers entered so far through reset.
 * Setting stepCategory derives the user info and seller type. startFromProduct or
 * applyProductResult fill the state from a product result, and step, isProductSheetMode and
 * isPushMode then drive stepCount, stepMaxReached, initialStep and pageType. putUpForSale sends
 * the answers, stores the returned ids and emits SUCCESS, or passes the failure to sendError.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.messaging.viewmodel.SellerTypeEnum
import com.belnolin.buyerapp.feature.selling.model.CompleteSellingData
import com.belnolin.buyerapp.feature.selling.model.PhotoData
import com.belnolin.buyerapp.feature.selling.model.SellingShippingEnum
import com.belnolin.buyerapp.feature.selling.model.SellingStepCategoryData
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.repository.model.CompleteSellingRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.Version
import com.belnolin.buyerapp.repository.webservice.model.selling.Attribute
import com.belnolin.buyerapp.repository.webservice.model.selling.PowerSupply
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProduct
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingType
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingUserInfo
import com.belnolin.buyerapp.util.UpdateAppUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class CompleteSellingViewModel(
    private val repository: CompleteSellingRepository = CompleteSellingRepository(),
) : BaseViewModel() {
    /**
     * Filled from the product type by startFromProduct and applyProductResult; only a value of
     * true makes requiresProFee hold.
     */
    var noSellerFee: Boolean? = null

    var step: SellingStepEnum = SellingStepEnum.TITLE
    var prdTypeCode: Int? = null
        set(value) {
            // Setting the same code keeps the entered answers, while any change, including to or
            // from null, clears them before the new value is stored.
            if (value != field) {
                reset()
            }
            field = value
        }

    var productId: Long? = null
    var product: SellingProduct? = null
        set(value) {
            // Compares with productId rather than the old product, so a new product with the same
            // id keeps the answers; productList is still cleared on every assignment.
            if (value?.id != productId) {
                reset()
            }
            field = value
            productId = value?.id
            productList = null
        }
    var isPickupEnabled: Boolean = false
    var sellerLogin: String? = null

    var advertQuality: SellingAdvertQualityEnum? = null
    var qualities: List<SellingQualityData>? = null
    var photos: List<PhotoData>? = null
    var title: String? = null
    var quantity: Int = 1
    var description: String? = null
    var shippingOption: SellingShippingEnum = SellingShippingEnum.SHIPPING_AND_PICKUP
    /**
     * When the stored value is null or blank, the getter falls back to the user info's zip code,
     * so it can return a value even after null was set.
     */
    var zipCode: String? = null
        get() = field.takeUnless { it.isNullOrBlank() } ?: userInfo?.zipCode
    /**
     * Uses the same fallback as zipCode, taking the user info's phone number.
     */
    var phoneNumber: String? = null
        get() = field.takeUnless { it.isNullOrBlank() } ?: userInfo?.phoneNumber
    var summary: Triple<*, *, *>? = null
    var advertNote: String? = null

    /**
     * Also refreshes userInfo and sellerType. The seller type comes from the entry in types whose
     * code matches the item's prdTypeCode, else from the first entry, else it is null. For
     * example, an item code of 5 with no type of code 5 takes the first type's seller type.
     */
    var stepCategory: SellingStepCategoryData? = null
        set(value) {
            field = value
            userInfo = value?.type?.user
            val type = value?.type
            val picked = type?.item?.prdTypeCode
                ?.let { code -> type.types?.firstOrNull { it.prdTypeCode == code }?.sellerType }
            sellerType = picked ?: type?.types?.firstOrNull()?.sellerType
        }

    private var sellerType: String? = null
    private var userInfo: SellingUserInfo? = null
        set(value) {
            field = value
        }
    /**
     * Changes how stepCount and stepMaxReached count steps; nothing in this class sets it.
     */
    var isPushMode: Boolean = false
    var productList: List<ProductData>? = null

    /**
     * Both completeSellingData and advertId are written only by a successful putUpForSale.
     */
    var completeSellingData: CompleteSellingData? = null
        private set

    var acceptedTerms: Boolean? = null
    var advertId: Long? = null
        private set

    /**
     * A picked type supplies the power supply directly. Otherwise it comes from the entry of types
     * whose code equals this view model's prdTypeCode, or the item's code when that is null. The
     * result is null when stepCategory or its type is null.
     */
    val powerSupply: PowerSupply?
        get() = stepCategory?.type?.run {
            if (pickedType != null) {
                pickedType?.powerSupply
            } else {
                val code = this@CompleteSellingViewModel.prdTypeCode ?: (item?.prdTypeCode)
                types?.firstOrNull { type ->
                    type.prdTypeCode == code
                }?.powerSupply
            }
        }

    var isProductSheetMode: Boolean = false
        private set

    /**
     * Passes the repository's available versions and the last build shown to UpdateAppUtils, which
     * picks the version to offer.
     */
    fun updateVersion(appBuildConfig: Int = 588): Version? = UpdateAppUtils.findUpdateVersion(
        repository.newAvailableVersions,
        repository.getLastAppUpdateBuildDisplayed(),
        appBuildConfig
    )

    fun isRepositoryConnected() = repository.isConnected

    fun isNewSeller() = repository.isNewSeller

    fun isSellerPro() = userInfo?.isPro ?: false

    /**
     * Pro users are always allowed. Otherwise a null sellerType, or a name that is not in
     * SellerTypeEnum, makes valueOf throw and falls back to INDIVIDUAL, so only a seller type that
     * resolves to PRO is refused.
     */
    fun isSellerAllowed(): Boolean {
        if (isSellerPro()) {
            return true
        }
        val sellerTypeEnum = try {
            SellerTypeEnum.valueOf(sellerType ?: "")
        } catch (e: Exception) {
            SellerTypeEnum.INDIVIDUAL
        }
        return sellerTypeEnum != SellerTypeEnum.PRO
    }

    fun isProAccount() = repository.isProUser

    /**
     * A null noSellerFee counts as false here.
     */
    fun requiresProFee() = step == SellingStepEnum.PRICE && noSellerFee == true && !isProAccount()

    /**
     * With a result, builds a stepCategory whose type carries only the user and the picked type,
     * so its setter refreshes userInfo and sellerType. Then the product and prdTypeCode setters
     * run, which can clear answers, before the flow jumps to QUALITY. Without a result, a known
     * productId still opens at QUALITY in product sheet mode; otherwise the flow starts at TITLE.
     */
    fun startFromProduct(productResult: SellingProductResult?) = when {
        productResult != null -> {
            stepCategory = SellingStepCategoryData(
                null,
                SellingType(
                    null,
                    null,
                    null,
                    user = productResult.user,
                    pickedType = productResult.type,
                ),
            )
            product = productResult.product
            qualities = productResult.type?.quality
            noSellerFee = productResult.type?.noSellerFee
            prdTypeCode = productResult.type?.prdTypeCode
            step = SellingStepEnum.QUALITY
            isProductSheetMode = true
        }

        productId != null -> {
            step = SellingStepEnum.QUALITY
            isProductSheetMode = true
        }

        else -> {
            step = SellingStepEnum.TITLE
            isProductSheetMode = false
        }
    }

    /**
     * Emits a single value. SUCCESS is sent only for a successful call that has a body. Any other
     * outcome hands the whole call result to sendError.
     */
    fun putUpForSale(): Flow<PMWsCallStateEnum> = channelFlow {
        repository
            .putUpForSale(
                // The title step keeps the advert title in sellerLogin and the description step
                // keeps its text in title.
                title = sellerLogin,
                prdTypeCode = prdTypeCode,
                description = title,
                // The description step keeps the power supply answer in acceptedTerms and the price
                // step keeps the price in description.
                powerSupply = acceptedTerms,
                quantity = quantity,
                quality = advertQuality,
                price = description,
                photos = photos,
                zipCode = zipCode,
                phone = phoneNumber,
                shippingType = shippingOption,
                attributes = attachments,
                // A product of the catalogue gets an advert of its own; without one the product is
                // created with the advert.
                id = productId
            )
            .run {
                when {
                    state == PMWsCallStateEnum.SUCCESS && body != null -> body?.let {
                        completeSellingData = it
                        // Storing the returned productId makes hasProductId true, which
                        // stepMaxReached requires.
                        productId = it.productId
                        advertId = it.advertId

                        repository.setHasDoneNpsEligibleAction()

                        trySend(PMWsCallStateEnum.SUCCESS)
                    }

                    else -> {
                        sendError(channel, this@run)
                    }
                }
            }
    }

    /**
     * Keeps step, stepCategory, product, qualities, sellerLogin, summary and attachments. It
     * restores quantity to 1 and shipping to the SHIPPING_AND_PICKUP default.
     */
    private fun reset() {
        advertQuality = null
        photos = null
        title = null
        quantity = 1
        description = null
        shippingOption = SellingShippingEnum.SHIPPING_AND_PICKUP
        phoneNumber = null
        zipCode = null
        productList = null
        advertNote = null
        acceptedTerms = null
    }

    /**
     * Unlike startFromProduct, sets userInfo and sellerType directly and leaves step, stepCategory
     * and the mode flags untouched. product and prdTypeCode still go through their setters, so a
     * new id or code clears answers. A null result changes nothing.
     */
    fun applyProductResult(productResult: SellingProductResult?) {
        productResult?.let { result ->
            product = result.product
            qualities = result.type?.quality
            userInfo = result.user
            sellerType = result.type?.sellerType
            noSellerFee = result.type?.noSellerFee
            prdTypeCode = result.type?.prdTypeCode
        }
    }

    private fun hasProducts() = stepCategory?.type?.products.orEmpty().isNotEmpty()

    fun hasProductId() = productId != null

    /**
     * Requires a productId and a stepCount of at least QUALITY's ordinal shifted by mode: minus 1
     * in product sheet mode, 0 in push mode and plus 1 otherwise. For example, if QUALITY's
     * ordinal were 4, the classic flow would need a stepCount of 5.
     */
    fun stepMaxReached(): Boolean =
        hasProductId() &&
                stepCount >=
                SellingStepEnum.QUALITY.ordinal + (
                when {
                    isProductSheetMode -> -1
                    isPushMode -> 0
                    else -> 1
                }
                )

    /**
     * Counts from one, with LOADING counted as TITLE and PUSH_PRODUCT as CATEGORIES. Product sheet
     * mode subtracts 2 and push mode subtracts 1, giving 0 below a raw count of 2, and product
     * sheet mode wins when both flags are set. For example, a raw count of 5 gives 3, 4 or 5.
     */
    val stepCount: Int
        get() {
            val stepValueToCount = when (step) {
                SellingStepEnum.LOADING -> SellingStepEnum.TITLE.ordinal
                SellingStepEnum.PUSH_PRODUCT -> SellingStepEnum.CATEGORIES.ordinal
                else -> step.ordinal
            } + 1

            return when {
                isProductSheetMode -> if (stepValueToCount >= 2) stepValueToCount - 2 else 0
                isPushMode -> if (stepValueToCount >= 2) stepValueToCount - 1 else 0
                else -> stepValueToCount
            }
        }

    /**
     * A null or empty products list starts the flow at CATEGORIES.
     */
    val initialStep: SellingStepEnum
        get() = when {
            isProductSheetMode -> SellingStepEnum.QUALITY
            hasProducts() -> SellingStepEnum.PUSH_PRODUCT
            else -> SellingStepEnum.CATEGORIES
        }

    /**
     * Product sheet mode is checked first; otherwise either a set product or the PUSH_PRODUCT step
     * gives the push label.
     */
    val pageType: String
        get() = when {
            isProductSheetMode -> "fiche_produit"
            step == SellingStepEnum.PUSH_PRODUCT || product != null -> "push_produit"
            else -> "classique"
        }

    /**
     * Sent as the advert's attributes by putUpForSale; reset does not clear it.
     */
    var attachments: ArrayList<Attribute>? = null

    /**
     * Stores the build that the next updateVersion call reads as the last one displayed.
     */
    fun markAppUpdateDisplayed(appBuildConfig: Int) {
        repository.setLastAppUpdateBuildDisplayed(appBuildConfig)
    }
}

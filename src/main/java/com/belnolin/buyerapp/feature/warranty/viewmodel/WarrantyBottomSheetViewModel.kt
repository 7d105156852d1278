/*
 * Holds the state of a bottom sheet that offers a warranty for an item already in the cart, plus a
 * list of cross-sell products. The init block picks the warranty category and rule once, and
 * addWarrantyToCart sends that pair through a coroutine Flow. Cross-sell adds and removals use Rx
 * calls whose responses update the repository cart, log each outcome in crossSellClicksList,
 * remember cart item ids by list index, and push states to addState or deleteState. A removal at
 * an index depends on an earlier successful add at that same index having stored its cart item id.
 */
package com.belnolin.buyerapp.feature.warranty.viewmodel

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.feature.warranty.model.ProductCrossSellClicked
import com.belnolin.buyerapp.feature.warranty.model.WarrantyProductAdded
import com.belnolin.buyerapp.repository.model.WarrantyBottomSheetRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.AddedItem
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSell
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.repository.webservice.model.warranty.WarrantyCategoriesItem
import com.belnolin.buyerapp.repository.webservice.model.warranty.WarrantyRulesItem
import com.belnolin.buyerapp.util.NumberUtils
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * When addedItem is null there are no warranty categories, so both selections stay null and
 * hasWarrantyCategories is false.
 */
class WarrantyBottomSheetViewModel(
    private val addedItem: AddedItem?,
    val trackingDataValue: ProductDetailsTrackingData?,
    val productAddedValue: WarrantyProductAdded?,
    productCrossSell: ProductCrossSellList?,
    private val repository: WarrantyBottomSheetRepository = WarrantyBottomSheetRepository()
) : BaseViewModel() {

    // Cross-sell
    private val crossSellProductsList = productCrossSell?.products
    val trackingHashValue = productCrossSell?.trackingHash
    val sessionIdValue = productCrossSell?.sid
    val productIdsList = productCrossSell?.pid

    /**
     * Set only on the first BAD_PARAMETERS add failure, together with pendingIndexValue, so a
     * caller can repeat that add; nothing here clears them.
     */
    var pendingSellValue: ProductCrossSell? = null
        private set
    /**
     * Each add moves IN_PROGRESS, then a result, then back to IDLE, so a late subscriber sees IDLE
     * rather than a stale result.
     */
    val addState: BehaviorSubject<PMWsCallStateEnum> =
        BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val deleteState: BehaviorSubject<PMWsCallStateEnum> =
        BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    /**
     * Permits one BAD_PARAMETERS recovery; any success or final failure sets it back to true.
     */
    private var retryAllowed = true
    var pendingIndexValue: Int = -1
        private set

    /**
     * Maps a cross-sell list index to the cart item id from its successful add; the value is null
     * when the response had no addedItem.
     */
    private val cartItemIds = HashMap<Int, Long?>()
    /**
     * Gets one entry for every finished add or delete, failures included, so one index can appear
     * many times.
     */
    val crossSellClicksList = ArrayList<ProductCrossSellClicked>()

    val crossSellProductsListGetter get() = crossSellProductsList

    // Warranty
    val selectedRuleValue: WarrantyRulesItem?
    val selectedCategoryValue: WarrantyCategoriesItem?

    val monthlyPriceText get() = NumberUtils.formatPrice(selectedRuleValue?.monthlyPrice?.toDouble() ?: 0.0, true, false)
    val priceText get() = NumberUtils.formatPrice(selectedRuleValue?.price?.toDouble() ?: 0.0, true, false)
    /**
     * Returns the title of the earliest entry that is both successful and a delete, or null if
     * there is none.
     */
    fun findDeletedTitle() = crossSellClicksList.firstOrNull { it.isSuccessful && it.isActionDelete }?.title

    val hasCrossSell get() = hasCrossSellProducts
    val hasWarrantyCategories: Boolean get() = !addedItem?.warrantyCategories.isNullOrEmpty()

    /**
     * Computed once from the constructor list; hasCrossSell only reads this value.
     */
    private val hasCrossSellProducts: Boolean = (productCrossSell?.products?.isNotEmpty() == true)

    init {
        var recommendedCategory: WarrantyCategoriesItem? = null
        var recommendedRule: WarrantyRulesItem? = null
        val recId = addedItem?.recommendedWarranty
        if (recId != null) {
            // The recommended id is compared as a Long against each rule's warrantyRuleId.
            val target = recId.toLong()
            for (cat in addedItem?.warrantyCategories.orEmpty()) {
                // recommendedRule is reassigned on every pass, so it is non-null after the loop only
                // when a match caused the break.
                recommendedRule = cat.warrantyRules?.firstOrNull { it.warrantyRuleId == target }
                if (recommendedRule != null) {
                    recommendedCategory = cat
                    break
                }
            }
        }
        // Example: a recommended id of 7 that matches no rule falls back to the first category and
        // its first rule, which is null if that category has no rules.
        if (recommendedCategory != null) {
            selectedCategoryValue = recommendedCategory
            selectedRuleValue = recommendedRule
        } else {
            val firstCategory = addedItem?.warrantyCategories?.firstOrNull()
            val firstRule = firstCategory?.warrantyRules?.firstOrNull()
            selectedCategoryValue = firstCategory
            selectedRuleValue = firstRule
        }
    }

    fun addWarrantyToCart(): Flow<PMWsCallStateEnum> = channelFlow {
        // A missing item is sent as -1 rather than skipping the request.
        val itemId = addedItem?.itemId ?: -1L
        val categoryId = selectedCategoryValue?.warrantyCategoryId
        val ruleId = selectedRuleValue?.warrantyRuleId

        // Runs only when the flow is collected, so each collection sends a new request.
        val result = repository.addWarrantyToCart(itemId, categoryId, ruleId)

        if (result.state == PMWsCallStateEnum.SUCCESS) {
            trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            // Failures go out on the same channel through the base class's sendError.
            sendError(channel, result)
        }
    }

    fun addCrossSellToCart(product: ProductCrossSell, index: Int): Disposable {
        // IN_PROGRESS is pushed before the request is subscribed, so observers see it first.
        addState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository
            .addCrossSellToCart(product.advertId, ItmSourceCodeEnum.CROSS_SELL)
            .subscribe { wrapper -> handleAddResponse(wrapper, index, product) }
    }

    private fun handleAddResponse(wrapper: ResponseWrapper<*>, index: Int, product: ProductCrossSell) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            onAddSuccess(wrapper, index)
        } else {
            handleAddFailure(wrapper, index, product)
        }
    }

    private fun handleAddFailure(wrapper: ResponseWrapper<*>, index: Int, product: ProductCrossSell) {
        if (wrapper.state == PMWsCallStateEnum.BAD_PARAMETERS) {
            // The first BAD_PARAMETERS clears the repository cart and reports that state; a second
            // in a row is reported as ERROR with no new error message.
            if (retryAllowed) {
                retryAllowed = false
                pendingIndexValue = index
                pendingSellValue = product
                repository.updateCart(null)
                emitResult(wrapper, addState)
            } else {
                onAddFailure(null, index)
            }
        } else {
            onAddFailure(wrapper, index)
        }
    }

    private fun onAddSuccess(wrapper: ResponseWrapper<*>, index: Int) {
        retryAllowed = true
        // get(index) throws if the index is outside the product list.
        val title = crossSellProductsList?.get(index)?.title
        crossSellClicksList.add(ProductCrossSellClicked(index, title, false, true))
        (wrapper.body as CartResult?)?.let { result ->
            repository.updateCart(result.cart)
            // Stored so removeCrossSellFromCart can name this cart item later.
            cartItemIds[index] = result.addedItem?.itemId
        }
        emitSuccess(addState)
    }

    private fun onAddFailure(wrapper: ResponseWrapper<*>?, index: Int) {
        retryAllowed = true
        val title = crossSellProductsList?.get(index)?.title
        crossSellClicksList.add(ProductCrossSellClicked(index, title, false, false))
        emitResult(wrapper, addState)
    }

    fun removeCrossSellFromCart(index: Int): Disposable {
        deleteState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository
            .deleteCrossSellFromCart(repository.cart.cartId, cartItemIds[index], repository.cart.token)
            .subscribe { wrapper -> handleDeleteResponse(wrapper, index) }
    }

    private fun handleDeleteResponse(wrapper: ResponseWrapper<*>, index: Int) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            onDeleteSuccess(wrapper, index)
        } else {
            onDeleteFailure(wrapper, index)
        }
    }

    private fun onDeleteSuccess(wrapper: ResponseWrapper<*>, index: Int) {
        val title = crossSellProductsList?.get(index)?.title
        crossSellClicksList.add(ProductCrossSellClicked(index, title, true, true))
        (wrapper.body as Cart?)?.let { cart -> repository.updateCart(cart) }
        // Dropping the id means a second delete at this index sends a null item id.
        cartItemIds.remove(index)
        emitSuccess(deleteState)
    }

    private fun onDeleteFailure(wrapper: ResponseWrapper<*>, index: Int) {
        val title = crossSellProductsList?.get(index)?.title
        crossSellClicksList.add(ProductCrossSellClicked(index, title, true, false))
        emitResult(wrapper, deleteState)
    }

    /**
     * SUCCESS is followed at once by IDLE, so the subject never stays at SUCCESS.
     */
    private fun emitSuccess(subject: BehaviorSubject<PMWsCallStateEnum>) {
        subject.onNext(PMWsCallStateEnum.SUCCESS)
        subject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun emitResult(wrapper: ResponseWrapper<*>?, subject: BehaviorSubject<PMWsCallStateEnum>) {
        if (wrapper != null) {
            // errorMessage becomes null when errorBody is not a String; with a null wrapper it
            // keeps its earlier value.
            errorMessage = wrapper.errorBody as? String
            subject.onNext(wrapper.state)
        } else {
            subject.onNext(PMWsCallStateEnum.ERROR)
        }
        subject.onNext(PMWsCallStateEnum.IDLE)
    }
}

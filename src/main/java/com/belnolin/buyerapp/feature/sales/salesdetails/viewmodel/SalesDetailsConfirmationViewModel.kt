/*
 * Builds, once at construction from an optional parcel, an ordered list of view-type and data
 * pairs for a sale confirmation screen: header, carousel of new-sale items, product rows for the
 * other items, seller info, proceed button and an optional footer. The init block first derives
 * shipping flags and instructions, then assembles the rows in display order. selectItem later
 * takes an item out of the carousel list, inserts it as a product row just before seller info and
 * returns the range of rows that changed, mutating the shared items list in place. The busy and
 * NPS flags are plain state that the caller sets and reads.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.salesdetails.model.IconButtonData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.IconButtonEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.model.NewSalesButtonsDisplayEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsHeaderData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsSellerInfoData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum
import com.belnolin.buyerapp.repository.model.SalesDetailsConfirmationRepository
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementItem
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum
import com.belnolin.buyerapp.util.SalesManagementUtils

/**
 * newSalesCount is only stored and returned by getNewSalesCount, and repository is only used by
 * markNpsDone.
 */
class SalesDetailsConfirmationViewModel(
    private val parcel: SalesManagementParcel? = null,
    private var newSalesCount: Int,
    private val repository: SalesDetailsConfirmationRepository = SalesDetailsConfirmationRepository()
) {
    // region ATTRIBUTES
    private val buyerLogin: String?
    private val isPickup: Boolean
    /**
     * Both flags fall back to false and the label to an empty string when the parcel or its
     * shipping type is missing.
     */
    private val shippingPrepaid: Boolean
    private val shippingLabel: String
    private val shippingLogo: String?
    private val parcelId: Long
    /**
     * Only handed out through getServicePointsUrl.
     */
    private val servicePointsUrl: String?
    private val instructions: InstructionsEnum

    /** Map of [SalesDetailsViewTypeEnum] and its required object to build dynamically the list */
    private val items: MutableList<Pair<SalesDetailsViewTypeEnum, Any?>> = ArrayList()
    /**
     * Holds the same SalesDetailsProductData objects as the rows, so divider changes made by
     * selectItem show here too, but carousel removals do not, because this list is a separate
     * copy.
     */
    private val productItems: List<SalesDetailsProductData>
    /**
     * Neither flag is read inside the class; the caller sets and reads them through the public
     * accessors.
     */
    private var busy: Boolean = false
    private var npsEligible: Boolean = false
    // endregion ATTRIBUTES

    init {
        // Static create
        buyerLogin = parcel?.buyer?.login
        // Shipping type 70 is the pickup shipping
        isPickup = parcel?.parcelShippingType?.id == 70L
        shippingPrepaid = parcel?.parcelShippingType?.isShippingPrepaid ?: false
        shippingLabel = parcel?.parcelShippingType?.label.orEmpty()
        shippingLogo = parcel?.parcelShippingType?.logo
        // -1 stands for a missing parcel or a parcel without an id.
        parcelId = parcel?.id ?: -1L
        servicePointsUrl = parcel?.parcelShippingType?.shippingServicePointsURL

        // Pickup wins over prepaid, so a pickup parcel whose shipping type is also flagged prepaid
        // still gets PICKUP.
        instructions =
            if (isPickup) InstructionsEnum.PICKUP
            else if (shippingPrepaid) InstructionsEnum.PREPAID
            else InstructionsEnum.NOT_PREPAID

        // Dynamic config
        val newSaleProducts: MutableList<SalesDetailsProductData> = mutableListOf()
        // Items whose isNewSale is false or null become product rows. Only index 0 is marked
        // first, and every row except the last gets a divider, so three items give dividers on
        // rows 0 and 1.
        val saleProducts = parcel?.items?.filter { it.isNewSale != true }?.let { saleItems ->
            saleItems.mapIndexed { index, item ->
                Pair(
                    SalesDetailsViewTypeEnum.PRODUCT,
                    SalesDetailsProductData(
                        itemId = item.itemId,
                        title = item.headline,
                        salePrice = item.salePrice,
                        originalPrice = item.originalPrice,
                        quality = item.advertQualityCode,
                        isRefurbished = item.refurbished,
                        imageUrl = item.productImageUrl,
                        hasSellerFee = false,
                        isChecked = !SalesManagementUtils.isRefused(item.stateTitle),
                        stateType = item.stateType,
                        isFirst = index == 0,
                        checkImageRes = SalesManagementUtils.getStatusIconRes(item.stateTitle),
                        displayDivider = index != saleItems.lastIndex
                    )
                )
            }
        } ?: listOf()

        // The item count covers all parcel items, new and old, and the date is the first non-null
        // stateDate in item order.
        val headerItem = Pair(
            SalesDetailsViewTypeEnum.HEADER_CONFIRMATION,
            SalesDetailsHeaderData(
                buyerLogin = buyerLogin,
                stateDate = findStateDate(),
                itemCount = countItems(),
            )
        )
        // Only items with isNewSale exactly true go to the carousel, so a null flag puts an item
        // among the product rows above.
        val newSalesItems = parcel?.items?.filter { it.isNewSale == true } ?: listOf()
        // This flag is shared by every carousel entry and is true if any new-sale item has
        // hasNoSellerFee set, while hasSellerFee below takes each item's own hasNoSellerFee value.
        val hasNoSellerFee = newSalesItems.any { (it.hasNoSellerFee == true) }
        newSalesItems.forEachIndexed { index, item ->
            newSaleProducts.add(
                SalesDetailsProductData(
                    itemId = item.itemId,
                    title = item.headline,
                    salePrice = item.salePrice,
                    originalPrice = item.originalPrice,
                    quality = item.advertQualityCode,
                    isRefurbished = item.refurbished,
                    imageUrl = item.productImageUrl,
                    hasSellerFee = item.hasNoSellerFee,
                    hasNoSellerFee = hasNoSellerFee,
                    checkImageRes = R.drawable.carousel_indicator,
                    displayDivider = index != newSalesItems.lastIndex
                )
            )
        }
        // Row order matters: selectItem finds the carousel and seller rows by type and inserts new
        // products before SELLER_INFO. The carousel row is added even when it has no entries.
        items.add(headerItem)
        items.add(Pair(SalesDetailsViewTypeEnum.CAROUSEL, newSaleProducts))
        items.addAll(saleProducts)
        items.add(
            Pair(
                SalesDetailsViewTypeEnum.SELLER_INFO,
                SalesDetailsSellerInfoData(
                    dealerName = buyerLogin,
                    shippingType = shippingLabel,
                    pendingState = isPendingState(),
                    pickupShipping = isPickup,
                    prepaidShipping = shippingPrepaid,
                    shippingLogoUrl = shippingLogo,
                )
            )
        )
        items.add(
            Pair(
                SalesDetailsViewTypeEnum.ICON_BUTTON,
                IconButtonData(
                    labelRes = R.string.confirm_sale_proceed_checkout,
                    iconRes = R.drawable.ic_arrow_forward,
                    iconButtonEnum = IconButtonEnum.PROCEED_BUTTON
                )
            )
        )


        // The footer appears only when the parcel has an id or an authorization date, and its
        // payload pairs both, either of which may be null.
        if (parcel != null && (parcel.id != null || parcel.authorizationDate != null))
            items.add(Pair(SalesDetailsViewTypeEnum.FOOTER, Pair(parcel.id, parcel.authorizationDate)))

        val productItems = mutableListOf<SalesDetailsProductData>()
        items.find { it.first == SalesDetailsViewTypeEnum.CAROUSEL }
            ?.let {
                // The carousel entries are copied into a new list, so later removals from the
                // carousel row leave productItems unchanged.
                val list = it.second as List<SalesDetailsProductData>?
                list?.let { carouselList -> productItems.addAll(carouselList) }
            }
        productItems.addAll(saleProducts.map { it.second as SalesDetailsProductData })
        this.productItems = productItems
    }
    // region PRIVATE

    private fun countItems(): Int = parcel?.items?.size ?: 0

    /**
     * Returns null when there is no parcel, no items, or no item with a stateDate.
     */
    private fun findStateDate(): Long? = parcel?.items?.firstNotNullOfOrNull { it.stateDate }

    /**
     * Pending is judged only from the first item's state type, so no parcel or an empty item list
     * gives false.
     */
    private fun isPendingState(): Boolean {
        val listStateType = listOf(
            StateTypeEnum.PENDING,
            StateTypeEnum.PREORDER_REQUESTED,
            StateTypeEnum.PREORDER_CANCELLED_BY_SYSTEM,
            StateTypeEnum.PREORDER_CANCELLED_BY_SELLER,
            StateTypeEnum.PREORDER_CANCELLED_BY_BUYER,
            StateTypeEnum.SYSTEM_PREORDER_COMMIT_TIMEOUT,
        )
        val stateType = parcel?.items?.firstOrNull()?.stateType
        return stateType in listStateType
    }
    // endregion PRIVATE



    // region PUBLIC

    fun getButtonsDisplay(): NewSalesButtonsDisplayEnum {
        // A missing parcel or item list gives NO_BUTTONS, while an empty list has size 0 and so
        // gives SINGLE_ITEM_BUTTONS.
        val items = parcel?.items ?: return NewSalesButtonsDisplayEnum.NO_BUTTONS
        return when {
            items.size <= 1 -> NewSalesButtonsDisplayEnum.SINGLE_ITEM_BUTTONS
            // With two or more items, buttons show only when every one is a new sale; one old item
            // among them gives NO_BUTTONS.
            items.all { it.isNewSale == true } -> NewSalesButtonsDisplayEnum.MULTIPLE_ITEMS_BUTTONS
            else -> NewSalesButtonsDisplayEnum.NO_BUTTONS
        }
    }

    /**
     * Returns the live mutable list, so rows that selectItem adds or changes are visible through
     * this reference.
     */
    fun getItems(): List<Pair<SalesDetailsViewTypeEnum, Any?>> = items

    fun getServicePointsUrl(): String? = servicePointsUrl

    fun isNpsEligible(): Boolean = npsEligible

    fun hasSelectedProduct(): Boolean {
        val itemProductList = items.filter { it.first == SalesDetailsViewTypeEnum.PRODUCT }
        if (itemProductList.isEmpty()) return false
        // Rows whose data is not SalesDetailsProductData count as unchecked.
        return itemProductList.any { (it.second as? SalesDetailsProductData)?.isChecked ?: false }
    }

    fun getInstructions(): InstructionsEnum = instructions

    /**
     * Items with a null itemId are skipped, so an empty item list gives an empty array, and only a
     * missing list gives the single -1.
     */
    fun getItemIds(): LongArray = parcel?.items?.mapNotNull { it?.itemId }?.toLongArray() ?: longArrayOf(-1L)

    fun isBusy(): Boolean = busy

    fun getNewSalesCount(): Int = newSalesCount

    fun getParcelId(): Long = parcelId

    fun findItemById(itemId: Long): SalesManagementItem? = parcel?.items?.find { it?.itemId == itemId }

    fun getProductItems(): List<SalesDetailsProductData> = productItems

    /**
     * Update the viewModel by selecting the item in parameter
     */
    fun selectItem(itemId: Long, mustRemove: Boolean): IntRange? {
        // Returns null, changing nothing, when the id is not among the parcel items.
        val item = parcel?.items?.find { it.itemId == itemId } ?: return null
        // Unlike the init block, this checks every parcel item, not only new sales.
        val hasNoSellerFees = parcel?.items?.any { it.hasNoSellerFee == true }
        // Counts product rows as they will be after the insertion below, so itemAboveSeller is
        // true only when no product row existed yet.
        val productRowCount = items.count { it.first == SalesDetailsViewTypeEnum.PRODUCT } + 1
        val itemAboveSeller = productRowCount == 1
        val itemData = SalesDetailsProductData(
            itemId = item.itemId,
            title = item.headline,
            salePrice = item.salePrice,
            originalPrice = item.originalPrice,
            quality = item.advertQualityCode,
            isRefurbished = item.refurbished,
            imageUrl = item.productImageUrl,
            hasSellerFee = item.hasNoSellerFee,
            hasNoSellerFee = hasNoSellerFees ?: false,
            isChecked = mustRemove,
            stateType = item.stateType,
            isFirst = itemAboveSeller,
            checkImageRes = SalesManagementUtils.getIconRes(mustRemove),
            displayDivider = false,
        )
        // The carousel entry with the same id is removed in place from the list held by the
        // carousel row.
        val carouselData = items.find {
            it.first == SalesDetailsViewTypeEnum.CAROUSEL
        }?.second as? MutableList<SalesDetailsProductData>
        carouselData?.let { list ->
            val index = list.indexOfFirst { it.itemId == itemId }
            list.removeAt(index)
        }
        // Every existing product row gets a divider because the new row goes below them, and the
        // new row itself has none.
        items.filter { it.first == SalesDetailsViewTypeEnum.PRODUCT }
            .forEach {
                val data = it.second as SalesDetailsProductData
                data.displayDivider = true
            }
        // The new row takes the seller info position, which pushes seller info one step down.
        val index = items.indexOfFirst { it.first == SalesDetailsViewTypeEnum.SELLER_INFO }
        if (index >= 0) {
            items.add(index, Pair(SalesDetailsViewTypeEnum.PRODUCT, itemData))
            // Range covers the products that were already listed plus the new row, since all of
            // them changed. Example: header 0, carousel 1, products 2 and 3, seller info 4 gives
            // productRowCount 3 and range 2..4.
            return (index - productRowCount + 1) .. index
        }
        // Without a seller info row nothing is inserted and null is returned, though the carousel
        // removal and divider changes above have already happened.
        return null
    }

    fun setNpsEligible(value: Boolean) {
        npsEligible = value
    }

    /**
     * Delegates to the repository.
     */
    fun markNpsDone() = repository.setHasDoneNpsEligibleAction()

    fun setBusy(value: Boolean) {
        busy = value
    }

    // endregion PUBLIC

}

/*
 * Builds and updates the flat list of rows for a category home screen. fetchCategoryHome turns the
 * returned blocks into typed rows. Flux, sales-campaign and product-listing sections first appear
 * as placeholder rows, and each is fetched later by its own channelFlow. Each fetch stores its
 * result in a queue or field and emits a state. The caller then calls the matching onFluxLoaded,
 * onFluxFailed, onSalesCampaignLoaded, retry or addSearchProducts method, which finds the
 * placeholder and swaps rows in. Each row pairs a CategoryHomeItemTypeEnum with a payload:
 * getItemType exposes the enum ordinal and getItem the payload.
 */
package com.belnolin.buyerapp.feature.category.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.category.model.CategoryBanner
import com.belnolin.buyerapp.feature.category.model.CategoryData
import com.belnolin.buyerapp.feature.category.model.CategoryEnum
import com.belnolin.buyerapp.feature.category.model.CategoryHomeMapper
import com.belnolin.buyerapp.feature.category.model.FluxData
import com.belnolin.buyerapp.feature.category.model.ItemData
import com.belnolin.buyerapp.feature.category.model.LoadedFlux
import com.belnolin.buyerapp.feature.category.model.LoadedSalesCampaignProducts
import com.belnolin.buyerapp.feature.category.model.ManualSelectionData
import com.belnolin.buyerapp.feature.category.model.SeeMoreCategoriesData
import com.belnolin.buyerapp.feature.category.model.SeeMoreItemData
import com.belnolin.buyerapp.feature.category.model.SeeMoreManualSelectionData
import com.belnolin.buyerapp.feature.category.model.SubCategoryData
import com.belnolin.buyerapp.feature.category.model.Title
import com.belnolin.buyerapp.repository.model.CategoryHomeRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock
import com.belnolin.buyerapp.repository.webservice.model.category.Flux
import com.belnolin.buyerapp.repository.webservice.model.category.ManualSelectionProduct
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.search.SearchProduct
import com.belnolin.buyerapp.util.RegexUtils
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import java.util.Collections
import kotlin.math.ceil

/**
 * The four constructor strings are passed unchanged to the repository calls; categoryKey and
 * filters are also used by label, filterParams and fetchProductListing.
 */
internal class CategoryHomeViewModel(
    val categoryKey: String?,
    val filters: String?,
    val type: String,
    val source: String?,
    private val repository: CategoryHomeRepository = CategoryHomeRepository()
) : BaseViewModel() {

    /**
     * Displayed rows, in order. The synchronized wrapper only makes single calls atomic, so
     * multi-step edits that depend on indexes also hold lock.
     */
    private val items = Collections.synchronizedList(mutableListOf<Pair<CategoryHomeItemTypeEnum, Any?>>())
    /**
     * One entry per navigation block with more than four categories, holding the categories past
     * the fourth. The see-more row stores the entry's index, which expandCategories and
     * collapseCategories receive as groupPosition.
     */
    private val overflowCategories = mutableListOf<List<CategoryData>>()
    /**
     * Loaded campaign results, oldest first, waiting for onSalesCampaignLoaded to turn them into
     * rows.
     */
    private val salesCampaigns = mutableListOf<LoadedSalesCampaignProducts>()
    /**
     * Blocks whose campaign fetch failed, oldest first; retryManualSelection takes them in that
     * order.
     */
    private val failedManualSelectionBlocks = mutableListOf<CategoryHomeBlock>()
    /**
     * Flux fetch outcomes, both successes and failures (isFailed), waiting for onFluxLoaded or
     * onFluxFailed to consume them.
     */
    private val loadedFlux = mutableListOf<LoadedFlux>()
    /**
     * Filled by onFluxLoaded with flux entries that have more than six products and no link, so
     * findLoadedFlux can still give the full product list for their MORE_FLUX row.
     */
    private val failedFlux = mutableListOf<LoadedFlux>()
    /**
     * Guards index-based sequences on items such as find-then-remove-then-insert.
     */
    private val lock = Object()

    /**
     * Uses the part before the first underscore as the enum name, so "abc_def" looks up "abc";
     * null if categoryKey is null or the name is unknown.
     */
    val label: String? = categoryKey?.let { key -> if (key.contains("_")) key.split("_")[0] else key }
        ?.let { firstKey -> CategoryEnum.getByName(firstKey)?.label }

    private var refreshing = false
    private var searchResults: List<SearchProduct>? = null
    val isRefreshing: Boolean
        get() {
            return refreshing
        }

    val itemCount: Int
        get() = items.size

    /**
     * Computed on every read as a new filtered list; it does not track later changes.
     */
    val loadingFluxItems
        get() = items.filter { (type, _) -> type == CategoryHomeItemTypeEnum.LOADING_FLUX }

    val loadingManualSelectionItems
        get() = items.filter { (type, _) -> type == CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION }

    /**
     * Every underscore becomes "=", so "color_red" gives a single entry "color=red".
     */
    val filterParams: List<String>?
        get() = filters?.let { f -> listOf(f.replace("_", "=")) }

    /**
     * Blocks of an unlisted type add nothing. Rows are appended in block order, except the
     * product-listing placeholder.
     */
    private fun addBlocks(channel: SendChannel<PMWsCallStateEnum>, data: List<CategoryHomeBlock>?) {
        var shouldAddProductListing = false
        data?.forEach { block ->
            when (block.type) {
                CategoryHomeTypeEnum.NAVIGATION.type -> addNavigationBlock(block)
                CategoryHomeTypeEnum.MANUAL_SELECTION.type -> addLoadingManualSelection(block)
                CategoryHomeTypeEnum.ITEM.type -> addItemBlock(block)
                CategoryHomeTypeEnum.BANNER.type -> addBannerBlock(block)
                CategoryHomeTypeEnum.FLUX.type -> addLoadingFlux(block)
                CategoryHomeTypeEnum.URL_SELECTION.type -> addUrlSelectionBlock(block)
                CategoryHomeTypeEnum.PRODUCT_LISTING.type -> shouldAddProductListing = true
            }
        }

        // At most one listing placeholder is added, and it always goes last, however many
        // PRODUCT_LISTING blocks appear or where they are.
        if (shouldAddProductListing) addLoadingProductListing()

        // Checks the whole list, so a response whose blocks all produced no rows is reported as an
        // error.
        if (items.isEmpty()) {
            sendError(channel)
        } else {
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        }
    }

    private fun addSalesCampaignProducts(
        channel: SendChannel<PMWsCallStateEnum>,
        products: List<ManualSelectionProduct>,
        range: String?,
        block: CategoryHomeBlock
    ) {
        // For a value such as "0-5/42" the part after "/" gives a total of 42. Without exactly one
        // "/", or with a null range, the loaded product count is used. A non-integer second part
        // makes toInt throw.
        val size = range?.split("/")
            ?.takeIf { parts -> parts.size == 2 }
            ?.get(1)?.toInt()
            ?: products.size
        // Queued rather than shown; onSalesCampaignLoaded places it once the caller reacts to
        // SUCCESS.
        salesCampaigns.add(LoadedSalesCampaignProducts(block, products, size))

        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    private fun addFluxProducts(channel: SendChannel<PMWsCallStateEnum>, block: CategoryHomeBlock, data: Flux) {
        // Only products with at least one advert are kept.
        val products = data.products?.toList()?.filter { product -> !product.adverts.isNullOrEmpty() }
        // SUCCESS is still sent below when nothing passed the filter, but then no entry is queued
        // for onFluxLoaded.
        if (!products.isNullOrEmpty()) loadedFlux.add(LoadedFlux(block, products, false))

        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    private fun addNavigationBlock(data: CategoryHomeBlock) {
        // Categories with neither a link nor sub-categories are dropped. The title row is added
        // only if at least one remains.
        val categories = data.categories?.filter { category -> (category.link != null || !category.subCategories.isNullOrEmpty()) }

        if (!categories.isNullOrEmpty()) {
            items.add(Pair(CategoryHomeItemTypeEnum.TITLE, Title(data.title, data.titleColor)))

            val navigationBlocks = mutableListOf<CategoryData>()
            categories.forEach { category ->
                val subCategories = mutableListOf<SubCategoryData>()
                // A category with its own link becomes the first entry of its sub-category list,
                // flagged true so it can be told apart from real sub-categories.
                if (category.link != null) {
                    subCategories.add(SubCategoryData(category.title, buildXtatcLink(category.link, category.xtatc), category.xtatc, true))
                }
                category.subCategories?.toList()?.let { categories ->
                    subCategories.addAll(categories.map { subCategory ->
                        SubCategoryData(
                            subCategory.label,
                            buildXtatcLink(subCategory.link, subCategory.xtatc),
                            subCategory.xtatc,
                            false
                        )
                    })
                }
                navigationBlocks.add(CategoryData(category.title, category.imageUrl, subCategories))
            }

            // Only the first four categories are shown. With seven, rows get categories 0 to 3 and
            // overflowCategories gets 4 to 6.
            val categoriesDisplayed = if (navigationBlocks.size > 4) navigationBlocks.take(4) else navigationBlocks
            categoriesDisplayed.forEach { navigation -> items.add(Pair(CategoryHomeItemTypeEnum.CATEGORY, navigation)) }

            if (navigationBlocks.size > 4) {
                // Registered before the see-more row is built, so lastIndex is the index of the
                // sub-list just added.
                overflowCategories.add(navigationBlocks.subList(4, navigationBlocks.size))
                items.add(
                    Pair(
                        CategoryHomeItemTypeEnum.CATEGORY_SEE_MORE,
                        SeeMoreCategoriesData(true, overflowCategories.lastIndex)
                    )
                )
            }
        }
    }

    private fun addItemBlock(data: CategoryHomeBlock) {
        // The title row is added even when elements is null.
        items.add(
            Pair(
                CategoryHomeItemTypeEnum.ITEM_TITLE,
                Title(data.title, data.titleColor, data.removePaddingTop ?: false, false, data.backgroundColor)
            )
        )

        data.elements?.let { elements ->
            elements.forEach { element -> element?.let { item -> item.link = buildXtatcLink(item.link, data.xtatc) } }

            // At most six elements are shown, two per row. Five elements give rows (0,1), (2,3)
            // and (4,null).
            val blocks = if (elements.size > 6) elements.subList(0, 6) else elements
            // A null format counts as 1. Any value other than 2 or 3 uses the square row type.
            val format = data.format ?: 1
            val itemType = when(format) {
                2 -> CategoryHomeItemTypeEnum.ITEM_TYPE_RECTANGLE
                3 -> CategoryHomeItemTypeEnum.ITEM_TYPE_BORDER
                else -> CategoryHomeItemTypeEnum.ITEM_TYPE_SQUARE
            }

            for (index in 0 until blocks.size step 2) {
                val element1 = ItemData(blocks[index], format, data.backgroundColor, data.titleColor)
                val element2 = if (blocks.size > (index + 1)) ItemData(blocks[index + 1], format, data.backgroundColor, data.titleColor) else null

                items.add(
                    Pair(
                        itemType,
                        Pair(element1, element2)
                    )
                )
            }

            // See-more appears when elements were cut off or the block has its own link. It
            // carries the full element list, not the six shown.
            if (blocks.size < elements.size || !data.link.isNullOrEmpty()) {
                items.add(
                    Pair(
                        CategoryHomeItemTypeEnum.ITEM_SEE_MORE,
                        SeeMoreItemData(
                            data.title,
                            format,
                            buildXtatcLink(data.link, data.xtatc),
                            data.elements,
                            data.backgroundColor,
                            data.seeAllColor,
                            data.removePaddingBottom ?: false
                        )
                    )
                )
            }
        }
    }

    private fun addBannerBlock(data: CategoryHomeBlock) {
        // A banner needs both a link and a non-empty small image; otherwise the block adds no row.
        if (data.link != null && data.images?.small.isNullOrEmpty().not())
            items.add(
                Pair(
                    CategoryHomeItemTypeEnum.BANNER,
                    CategoryBanner(
                        buildXtatcLink(data.link, data.xtatc) ?: "",
                        data.images!!.small,
                        // Matches "[name]", optionally followed by "-[]" up to twice
                        RegexUtils.containsRegex("\\[([A-Za-z]{1}[A-Za-z0-9_-]+)\\](\\-\\[\\])?(\\-\\[\\])?$", data.xtatc ?: "")
                    )
                )
            )
    }

    private fun addUrlSelectionBlock(data: CategoryHomeBlock) {
        items.add(
            Pair(
                CategoryHomeItemTypeEnum.TITLE,
                Title(data.title, data.titleColor, data.removePaddingTop ?: false, false)
            )
        )

        addProductsSection(data)
    }

    /**
     * Rows are built only for a non-empty product list. The title from addUrlSelectionBlock stays
     * even without products.
     */
    private fun addProductsSection(data: CategoryHomeBlock) {
        data.products?.let { elements ->
            if (elements.isNotEmpty()) {
                synchronized(lock) {
                    val blocks = if (elements.size > 6) elements.subList(0, 6) else elements
                    for (index in 0 until blocks.size step 2) {
                        val element1 = toManualSelectionData(blocks[index])
                        val element2 =
                            if (blocks.size > (index + 1)) toManualSelectionData(blocks[index + 1]) else null

                        items.add(
                            Pair(
                                CategoryHomeItemTypeEnum.MANUAL_SELECTION,
                                Pair(element1, element2)
                            )
                        )
                    }

                    // The see-more row carries the whole block; getUrlSelectionState decides what
                    // its params or link allow.
                    if (data.params != null || !data.link.isNullOrEmpty()) {
                        // Show "see more" button, even when only a link is provided
                        items.add(Pair(CategoryHomeItemTypeEnum.URL_SELECTION_SEE_MORE, data))
                    }
                }
            }
        }
    }

    /**
     * Uses the first image URL or null. The campaign xtatc slot is null because these products
     * come from the block, not from a campaign.
     */
    private fun toManualSelectionData(product: PMProduct): ManualSelectionData {
        return ManualSelectionData(
            ManualSelectionProduct(
                product.id,
                product.headline,
                product.imagesUrls.firstOrNull(),
                product.reviewsAverageNote,
                product.nbReviews,
                null,
                product.usedBestPrice,
                product.newBestPrice
            ),
            null
        )
    }

    fun isSquareItem(position: Int): Boolean =
        getItemType(position) == CategoryHomeItemTypeEnum.ITEM_TYPE_SQUARE.ordinal

    fun isBorderItem(position: Int): Boolean =
        getItemType(position) == CategoryHomeItemTypeEnum.ITEM_TYPE_BORDER.ordinal

    fun isLastInItemType(position: Int): Boolean {
        // Checking the last position first keeps getItemType from reading past the end of the
        // list.
        return position == itemCount - 1 || getItemType(position + 1) != getItemType(position)
    }

    private fun addLoadingFlux(data: CategoryHomeBlock) {
        // Without a token nothing is added, since fetchFlux needs the token for its request.
        if (data.token != null) {
            items.add(
                Pair(
                    CategoryHomeItemTypeEnum.TITLE,
                    Title(data.title, data.titleColor, data.removePaddingTop ?: false, false)
                )
            )
            // The block itself is the payload, so later lookups find this placeholder by block
            // equality.
            items.add(Pair(CategoryHomeItemTypeEnum.LOADING_FLUX, data))
        }
    }

    private fun addLoadingManualSelection(data: CategoryHomeBlock) {
        items.add(
            Pair(
                CategoryHomeItemTypeEnum.TITLE,
                Title(data.title, data.titleColor, data.removePaddingTop ?: false, false)
            )
        )
        // Campaign results, retries and reloads all find this placeholder by its block payload.
        items.add(Pair(CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION, data))
    }

    private fun addLoadingProductListing() = items.add(Pair(CategoryHomeItemTypeEnum.LOADING_PRODUCT_LISTING, null))

    private fun isProductListingRetry(item: Pair<CategoryHomeItemTypeEnum, Any?>) =
        item.first == CategoryHomeItemTypeEnum.PRODUCT_LISTING_RETRY

    private fun isLoadingProductListing(item: Pair<CategoryHomeItemTypeEnum, Any?>) =
        item.first == CategoryHomeItemTypeEnum.LOADING_PRODUCT_LISTING

    fun hasLoadingProductListing() =
        items.any { it.first == CategoryHomeItemTypeEnum.LOADING_PRODUCT_LISTING }

    /**
     * Link "/path" with xtatc "abc" gives "/path#xtatc=abc". If either is null or empty, the link
     * is returned unchanged, possibly null.
     */
    private fun buildXtatcLink(link: String?, xtatc: String?): String? {
        return if (!link.isNullOrEmpty() && !xtatc.isNullOrEmpty()) "$link#xtatc=$xtatc" else link
    }

    /**
     * position is the see-more row's index. Inserting at position, position+1 and so on puts the
     * categories above it. With see-more at 10 and three categories, they fill 10 to 12 and
     * see-more moves to 13. Returns the count so the caller can notify the inserted range.
     */
    fun expandCategories(groupPosition: Int, position: Int): Int {
        val categoriesAtTop = overflowCategories[groupPosition]
        synchronized(lock) {
            val seeMore = items[position].second as SeeMoreCategoriesData
            seeMore.seeMore = false

            categoriesAtTop.forEachIndexed { index, categoryData ->
                items.add(index + position, Pair(CategoryHomeItemTypeEnum.CATEGORY, categoryData))
            }
        }
        return categoriesAtTop.size
    }

    /**
     * Handles one successful flux per call, the oldest. The lambda parameter named items shadows
     * the field, hence this.items below.
     */
    fun onFluxLoaded() {
        loadedFlux.filter { flux -> !flux.isFailed }.also { items ->
            if (items.isNotEmpty()) {
                synchronized(lock) {
                    val loadedItem = items[0]
                    loadedFlux.remove(loadedItem)

                    val startIndex =
                        this.items.indexOfFirst { it.first == CategoryHomeItemTypeEnum.LOADING_FLUX && it.second == loadedItem.block }

                    // The placeholder's index becomes the insertion point for the product rows.
                    this.items.removeAt(startIndex)

                    loadedItem.products?.let { products ->
                        // The CategoryHomeItemTypeEnum.FLUX is used by all blocks coming from the flux, so we have to add them with the appropriate indexes
                        val blocks = if (products.size > 6) {
                            products.subList(0, 6)
                        } else {
                            products
                        }

                        // The let returns the number of products shown, used below to place the
                        // MORE_FLUX row after the last product row.
                        val padding = blocks.size.let { size ->
                            for (index in 0 until size step 2) {
                                val element1 = FluxData(blocks[index], loadedItem.block.xtatc)
                                val element2 =
                                    if (blocks.size > (index + 1)) FluxData(
                                        blocks[index + 1],
                                        loadedItem.block.xtatc
                                    ) else null

                                // Row n of pairs goes to startIndex + n, so products keep their
                                // order where the placeholder stood.
                                this.items.add(
                                    index / 2 + startIndex,
                                    Pair(CategoryHomeItemTypeEnum.FLUX, Pair(element1, element2))
                                )
                            }

                            size
                        }

                        // With five products, three rows fill startIndex to startIndex+2 and
                        // ceil(5/2.0) puts MORE_FLUX at startIndex+3.
                        if (blocks.size < products.size || !loadedItem.block.link.isNullOrEmpty()) {
                            this.items.add(
                                startIndex + ceil(padding / 2.0).toInt(),
                                Pair(CategoryHomeItemTypeEnum.MORE_FLUX, loadedItem.block)
                            )

                            // This flux has more items to be displayed using the "more" block
                            if (blocks.size < products.size && loadedItem.block.link.isNullOrEmpty()) {
                                failedFlux.add(loadedItem)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * groupPosition indexes overflowCategories, and position is the current row of "see more" after
     * expanding. The size rows directly above it are removed by deleting the same index
     * repeatedly, since each removal shifts the rest up. For example, with see more at 13 and size
     * 3, row 10 is removed three times.
     */
    fun collapseCategories(groupPosition: Int, position: Int) : Int{
        // groupPosition must be the same one used for the matching expandCategories call, so the
        // right number of rows is removed.
        val size = overflowCategories[groupPosition].size
        synchronized(lock) {
            val seeMore = items[position].second as SeeMoreCategoriesData
            seeMore.seeMore = true
            repeat(size) {
                items.removeAt(position - size)
            }
        }
        return size
    }

    /**
     * Handles one failed flux per call, the oldest. The entry leaves the queue even when its
     * placeholder is not found, in which case null is returned.
     */
    fun onFluxFailed(): Int? {
        loadedFlux.filter { flux -> flux.isFailed }.also { items ->
            if (items.isNotEmpty()) {
                val block = items[0].block
                loadedFlux.remove(items[0])

                // Add the retry button where the loading flux was placed
                synchronized(lock) {
                    val startIndex =
                        this.items.indexOfFirst { it.first == CategoryHomeItemTypeEnum.LOADING_FLUX && it.second == block }
                    if (startIndex != -1) {
                        this.items.removeAt(startIndex)
                        this.items.add(
                            startIndex,
                            Pair(
                                CategoryHomeItemTypeEnum.FLUX_RETRY,
                                block
                            )
                        )

                        return startIndex
                    }
                }
            }
        }

        return null
    }

    /**
     * Looks only in failedFlux, so only entries with more products than shown and no link can be
     * found.
     */
    fun findLoadedFlux(block: CategoryHomeBlock): LoadedFlux? {
        return failedFlux.find { flux -> flux.block == block }
    }

    /**
     * Must follow a successful fetchProductListing; until then searchResults is null and this only
     * removes the loading row.
     */
    fun addSearchProducts() {
        synchronized(lock) {
            // Remove the product listing loading indicator before adding the products
            items.removeAll { isLoadingProductListing(it) }

            searchResults?.let { products ->
                if (products.isNotEmpty()) {
                    // Up to ten products are shown, each followed by a divider row, then one
                    // see-more row after the last divider.
                    products.take(10).forEach { product ->
                        items.add(Pair(CategoryHomeItemTypeEnum.PRODUCT_LISTING, CategoryHomeMapper.toProduct(product)))
                        items.add(Pair(CategoryHomeItemTypeEnum.PRODUCT_DIVIDER, null))
                    }
                    items.add(Pair(CategoryHomeItemTypeEnum.PRODUCT_SEE_MORE, null))
                }
            }
        }
    }

    /**
     * Replaces the first listing placeholder in place and returns its index so the caller can
     * refresh that single row; null if there is none.
     */
    fun retryProductListing(): Int? {
        synchronized(lock) {
            val startIndex = items.indexOfFirst { it.first == CategoryHomeItemTypeEnum.LOADING_PRODUCT_LISTING }
            if (startIndex != -1) {
                items[startIndex] = Pair(CategoryHomeItemTypeEnum.PRODUCT_LISTING_RETRY, null)
                return startIndex
            }
        }

        return null
    }

    fun retryManualSelection(): Int? {
        // The oldest failed block leaves the queue whether or not its placeholder is found.
        if (failedManualSelectionBlocks.isNotEmpty()) {
            failedManualSelectionBlocks.removeAt(0).let { block ->
                synchronized(lock) {
                    val startIndex =
                        items.indexOfFirst { it.first == CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION && it.second == block }
                    if (startIndex != -1) {
                        items.removeAt(startIndex)
                        items.add(
                            startIndex,
                            Pair(
                                CategoryHomeItemTypeEnum.MANUAL_SELECTION_RETRY,
                                block
                            )
                        )

                        return startIndex
                    }
                }
            }
        }

        return null
    }

    /**
     * Handles one campaign per call, oldest first. Unlike flux and item rows, all stored products
     * are paired into rows here with no limit of six.
     */
    fun onSalesCampaignLoaded() {
        if (salesCampaigns.isNotEmpty()) {
            synchronized(lock) {
                val salesLoaded = salesCampaigns.removeAt(0)
                val campaignBlock = salesLoaded.campaign
                val campaignId = campaignBlock.campaignId

                val startIndex =
                    items.indexOfFirst { it.first == CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION && it.second == campaignBlock }
                items.removeAt(startIndex)

                for (index in 0 until salesLoaded.products.size step 2) {
                    val element1 = ManualSelectionData(salesLoaded.products[index], campaignBlock.xtatc)
                    val element2 = if (salesLoaded.products.size > (index + 1)) {
                        ManualSelectionData(salesLoaded.products[index + 1], campaignBlock.xtatc)
                    } else {
                        null
                    }

                    items.add(index / 2 + startIndex, Pair(CategoryHomeItemTypeEnum.MANUAL_SELECTION, Pair(element1, element2)))
                }

                // Five loaded products with a total of 42 give three rows and a see-more row at
                // startIndex+3. The link is tagged with xtatcLink, while the products use xtatc.
                if (salesLoaded.products.size < salesLoaded.productsCount || campaignBlock.link != null) {
                    val xtatcLink = buildXtatcLink(campaignBlock.link, campaignBlock.xtatcLink)
                    items.add(
                        startIndex + ceil(salesLoaded.products.size / 2.0).toInt(),
                        Pair(
                            CategoryHomeItemTypeEnum.MANUAL_SELECTION_SEE_MORE,
                            SeeMoreManualSelectionData(
                                campaignBlock.title,
                                xtatcLink,
                                campaignId,
                                campaignBlock.xtatc,
                                campaignBlock.removePaddingBottom ?: false
                            )
                        )
                    )
                }
            }
        }
    }

    fun hasLoadingFlux() =
        items.any { it.first == CategoryHomeItemTypeEnum.LOADING_FLUX }

    fun hasLoadingManualSelection() =
        items.any { it.first == CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION }

    fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    fun getItem(position: Int) = items[position].second

    /**
     * The ordinal serves as the view type, so reordering the enum changes view type values.
     */
    fun getItemType(position: Int) = items[position].first.ordinal

    /**
     * With params present, at least one of category or keyword must be non-empty. Without params,
     * a non-empty link alone gives HAS_ONLY_LINK.
     */
    fun getUrlSelectionState(block: CategoryHomeBlock): UrlSelectionProductStateEnum {
        if (block.params != null) {
            val hasCategory = !block.params?.category.isNullOrEmpty()
            val hasKeyword = !block.params?.keyword.isNullOrEmpty()

            return if (!hasCategory && !hasKeyword) UrlSelectionProductStateEnum.BAD_PARAMETERS else UrlSelectionProductStateEnum.HAS_PARAMS
        }

        return if (!block.link.isNullOrEmpty())
            UrlSelectionProductStateEnum.HAS_ONLY_LINK
        else
            UrlSelectionProductStateEnum.BAD_PARAMETERS
    }

    fun appendLoadingProductListing(): Int {
        // We remove the "product listing retry" button if present
        synchronized(lock) {
            items.removeAll { isProductListingRetry(it) }
            // We add a loading indicator at the end of the list that will be replaced by the listing when all the products are fetched
            items.add(Pair(CategoryHomeItemTypeEnum.LOADING_PRODUCT_LISTING, null))
        }
        // Read after the lock is released, so it assumes no other edit has appended in between.
        return items.lastIndex
    }

    /**
     * Each collection makes one repository call. addBlocks appends to items without clearing it
     * first.
     */
    fun fetchCategoryHome() = channelFlow<PMWsCallStateEnum> {
        val response = repository.getCategoryHome(categoryKey, filters, type, source)
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            addBlocks(this, response.body)
        } else {
            sendError(this, response)
        }
    }

    /**
     * position must hold a row whose payload is a CategoryHomeBlock, or the cast throws. The row
     * becomes a loading placeholder again before the new fetch starts.
     */
    fun reloadFlux(position: Int): Flow<PMWsCallStateEnum> {
        items.removeAt(position).let { item ->
            items.add(position, Pair(CategoryHomeItemTypeEnum.LOADING_FLUX, item.second))
            return fetchFlux(item.second as CategoryHomeBlock)
        }
    }

    fun fetchFlux(block: CategoryHomeBlock) = channelFlow<PMWsCallStateEnum> {
        // On success with a null body nothing is emitted.
        val response = repository.getFlux(block.token)
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            response.body?.let { addFluxProducts(this, block, it as Flux) }
        } else {
            // Queued as failed so onFluxFailed can put a retry row in place of the placeholder.
            loadedFlux.add(LoadedFlux(block, null, true))
            sendError(this, response)
        }
    }

    fun fetchProductListing() = channelFlow<PMWsCallStateEnum> {
        val response = repository.searchProducts(categoryKey, filters)
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            // Only stores the results; rows appear when the caller calls addSearchProducts.
            searchResults = response.body?.products
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            sendError(channel, response)
        }
    }

    /**
     * Same as reloadFlux: the retry row goes back to a loading placeholder holding the same block,
     * then the campaign is fetched again.
     */
    fun reloadManualSelection(position: Int): Flow<PMWsCallStateEnum> {
        items.removeAt(position).let { item ->
            items.add(position, Pair(CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION, item.second))
            return fetchSalesCampaign(item.second as CategoryHomeBlock)
        }
    }

    fun fetchSalesCampaign(salesCampaign: CategoryHomeBlock) = channelFlow<PMWsCallStateEnum> {
        // An empty or null product list emits nothing and queues nothing, so the placeholder
        // stays.
        val response = repository.getSalesCampaign(salesCampaign.campaignId, "0-5")
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            response.body?.let { salesCampaignResult ->
                if (salesCampaignResult.products.isNullOrEmpty().not()) {
                    addSalesCampaignProducts(this, salesCampaignResult.products!!, salesCampaignResult.headers, salesCampaign)
                }
            }
        } else {
            // Queued for retryManualSelection, which swaps this block's placeholder for a retry
            // row.
            failedManualSelectionBlocks.add(salesCampaign)
            sendError(this, response)
        }
    }

    fun updateMemo(product: Product) : Flow<PMWsCallStateEnum> = channelFlow {
        val id = product.id.toString()
        val isMemo = product.isMemo

        // A product already in memos is removed, otherwise added. isMemo is flipped only after the
        // call succeeds, so a failure leaves it unchanged.
        val response = if (!isMemo) repository.addMemos(id) else repository.removeMemos(id)
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            product.isMemo = !isMemo
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            sendError(this, response)
        }
    }
}

/*
 * Holds one product's data as a Parcelable value with nullable or defaulted fields, so a partial
 * product can be built by passing only some named arguments. A secondary constructor builds such a
 * partial product from a Memo, and addAdvert and usualCaption give controlled access to the advert
 * list and the private caption.
 */
package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.memo.Memo
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor parameters only, so each of
 * them, including the private caption, is written to and read from the parcel. The getter-only
 * usualCaption has no backing field and is not parcelled.
 */
@Parcelize
data class PMProduct(
    var id: Long? = null,
    var baseProductId: Long? = null,
    val collapseProductId: String? = null,
    var title: String? = null,
    val urlName: String? = null,
    var productScope: String? = null,
    val isDigital: Boolean = false,
    val ebookUrl: String? = null,
    val isMevFormAvailable: Boolean = false,
    var isPreOrder: Boolean = false,
    var isMemo: Boolean = false,

    var hasAlert: Boolean = false,

    var url: String? = null,
    val bestOffers: BestOffers? = null,
    var buybox: Advert? = null,
    val originalPrice: Double? = null,
    val bestPrice: Double? = null,
    var newBestPrice: Double? = null,
    var usedBestPrice: Double? = null,
    var collectibleBestPrice: Double? = null,
    var isRefurbished: Boolean = false,
    var quality: String? = null,
    var adverts: MutableList<Advert>? = null,
    var advertsCount: Int? = null,
    var advertsNewCount: Int? = null,
    var advertsUsedCount: Int? = null,
    var advertsRefurbishedCount: Int? = null,
    var headline: String? = null,
    var contributor: Contributor? = null,
    private var caption: String? = null,
    var topic: String? = null,
    val productDetailTitle: String? = null,
    var description: String? = null,
    var edito: String? = null,
    val references: References? = null,
    var reviewsAverageNote: Double? = null,
    var nbReviews: Int? = null,
    val reviews: List<Review>? = null,
    val ratings: List<ProductRatings>? = null,
    val prdTypeCode: Int? = null,
    var imagesUrls: ArrayList<String> = arrayListOf(),
    val rspMinimumAmount: Long? = null,
    var rspCampaignCoefficient: Long? = null,
    val isPickupAllowed: Boolean = false,
    val isShippingAllowed: Boolean = false,
    val pickupZips: List<String>? = null,
    var saleCampaignType: String? = null,
    var categoryRef: Long? = null,
    var categories: List<String>? = null,
    var prdCategory: String? = null,
    val filters: List<String>? = null,
    var specifications: Specifications? = null,
    val complementProductId: Long? = null,
    val colorsBySizes: Map<String, List<String>>? = null,
    val advertsByColorsAndSizes: Map<String, Map<String, Advert>>? = null,

    var bestCompetitor: BestCompetitor? = null,
    val bbaid: Long? = null,
    val bestAdvertPickupData: BestAdvertPickupData? = null,
    val releaseDate: Long? = null,
    var globalRating: GlobalRating? = null,
    val crewDetails: CrewDetails? = null,
    val canonicalUrlWithoutDomain: String? = null,
    val declinationGroupsFromMFP: DeclinationGroupsFromMFP? = null,
    val refurbishedInfo: RefurbishedInfo? = null,
    val usedStateInfo: UsedStateInfo? = null,
    val advertsCountInfo: AdvertsCountInfo? = null,
    val repairability: Repairability? = null,
    val energyConsumption: EnergyConsumption? = null,
    val hasNoSellerFee: Boolean? = null,
    val rtg: String? = null,
    val moreSellersAdverts: List<AdvertTypeCount>? = null,
) : Parcelable {

    //region Constructors
    constructor(memo: Memo) :
            this(
                id = memo.productId,
                title = memo.title,
                isMemo = true,
                newBestPrice = memo.newPrice,
                usedBestPrice = memo.usedPrice,
                collectibleBestPrice = memo.collectiblePrice,
                headline = memo.title,
                caption = memo.caption
            ) {
        // Runs after the primary constructor, so imagesUrls is still the empty default list here.
        // A memo without an image URL leaves it empty, and one with an image URL leaves exactly
        // one entry.
        memo.imageUrl?.let { imagesUrls.add(it) }
    }
    //endregion

    //region Public
    fun addAdvert(advert: Advert) {
        // adverts defaults to null, so the first call creates an empty list. A list that already
        // exists, including one passed to the constructor, is kept and appended to.
        if (this.adverts == null) this.adverts = ArrayList()
        // The safe call is needed because a mutable property cannot be smart-cast after the null
        // check. Duplicate adverts are appended without any check.
        this.adverts?.add(advert)
    }

    // Recomputed on each read: a non-empty caption wins, while a null or empty one falls back to
    // the contributor's caption. For example, caption null with contributor caption "Paperback"
    // gives "Paperback", and null is returned when neither is set.
    val usualCaption: String? get() =
        caption?.takeIf { it.isNotEmpty() }
            ?: contributor?.caption
    //endregion
}

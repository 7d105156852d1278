/*
 * Backend stand-in (see BackendStub): the catalogue, search, product pages, reviews, home and category pages,
 * sponsored products, the cart, memos and price alerts.
 */
package stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object CatalogueRoutes {

    private const val PAGE_SIZE = 20

    /** The owner of the cart of a visitor not signed in */
    private const val GUEST = "guest"

    /** The placement of the home feed's recommendations */
    private const val HOME_PLACEMENT = "home_android"

    /** The public face of a user, as a seller: his rating (of the reviews of the products he offers), his sales sold and his holiday */
    fun seller(b: BackendStub, id: Long?): JsonObject? = id?.let { b.user(it) }?.let { u ->
        val notes = feedback(b, id).mapNotNull { it.dbl("note") }
        jsonOf("id" to u.long("id"), "login" to u.str("login"), "type" to u.str("type"), "firstName" to u.str("firstName"),
            "averageScore" to notes.takeIf { it.isNotEmpty() }?.let { Math.round(it.average() * 10) / 10.0 },
            "saleCount" to b.array("sales").objects().count { it.long("sellerId") == id && it.str("status") == "FINALIZED" },
            "holidayStatus" to jsonOf("onHoliday" to u.bool("isOnHoliday"), "endDate" to u.long("holidayEndDate")))
    }

    /** The reviews written on the products [sellerId] offers */
    private fun feedback(b: BackendStub, sellerId: Long?) =
        b.products().filter { p -> p.arr("adverts").objects().any { it.long("sellerId") == sellerId } }.flatMap { it.arr("reviews").objects() }

    private fun adverts(b: BackendStub, p: JsonObject, type: String? = null): List<JsonObject> =
        p.arr("adverts").objects().filter { type == null || type == "ALL" || it.str("type") == type }.map { a ->
            a.deepCopy().also { it.addProperty("productId", p.long("id")); it.add("seller", seller(b, a.long("sellerId"))); it.addProperty("refurbished", a.str("type") == "REFURBISHED") }
        }

    private fun best(p: JsonObject, vararg types: String) =
        p.arr("adverts").objects().filter { it.str("type") in types }.mapNotNull { it.dbl("salePrice") }.minOrNull()

    fun bestPrice(p: JsonObject) = p.arr("adverts").objects().mapNotNull { it.dbl("salePrice") }.minOrNull()

    /** A product as the product page and the lists read it */
    fun product(b: BackendStub, p: JsonObject, user: JsonObject? = null, offerType: String? = null): JsonObject {
        val reviews = p.arr("reviews").objects()
        val memos = user?.let { b.obj("memos").getAsJsonArray(it.str("id")) }
        val ads = adverts(b, p, offerType)
        val all = p.arr("adverts").objects()
        val count = { type: String -> all.count { it.str("type") == type } }
        // the advert put forward, its type, condition and whether it is refurbished also named as a search row reads them (Buybox)
        val buybox = ads.minByOrNull { it.dbl("salePrice") ?: 0.0 }?.deepCopy()?.also { it.add("advertType", it.get("type")); it.add("advertQuality", it.get("quality"))
            it.add("isRefurbished", it.get("refurbished")) }
        // the buybox seller's other offers of the product, counted and priced by state
        val moreFromSeller = all.filter { it.long("sellerId") == buybox?.long("sellerId") && it.long("advertId") != buybox?.long("advertId") }
            .groupBy { it.str("type") }.map { (type, list) ->
                jsonOf("type" to type, "advertType" to type, "count" to list.size, "price" to list.mapNotNull { it.dbl("salePrice") }.minOrNull())
            }
        return jsonOf(
            "id" to p.long("id"), "title" to p.str("headline"), "headline" to p.str("headline"), "topic" to p.str("brand"),
            // its category by the label a user reads (the memos' filter lists them)
            "categories" to listOf(b.array("categories").objects().firstOrNull { it.str("id") == p.str("categoryId") }?.str("label")), "imagesUrls" to p.arr("imagesUrls"),
            "adverts" to ads.toJsonArray(), "buybox" to buybox, "moreSellersAdverts" to moreFromSeller.toJsonArray(),
            "advertsCount" to ads.size, "bestPrice" to bestPrice(p),
            "advertsNewCount" to count("NEW"), "advertsUsedCount" to count("USED"), "advertsRefurbishedCount" to count("REFURBISHED"),
            "advertsCountInfo" to jsonOf("new" to count("NEW"), "used" to jsonOf("total" to count("USED")),
                "refurbished" to jsonOf("total" to count("REFURBISHED")), "total" to all.size),
            "newBestPrice" to best(p, "NEW"), "usedBestPrice" to best(p, "USED", "REFURBISHED"),
            "nbReviews" to reviews.size, "reviewsAverageNote" to reviews.mapNotNull { it.dbl("note") }.takeIf { it.isNotEmpty() }?.average(),
            "reviews" to reviews.sortedByDescending { it.long("id") }.take(10).toJsonArray(),
            "globalRating" to reviews.takeIf { it.isNotEmpty() }?.let { jsonOf("averageRating" to it.mapNotNull { r -> r.dbl("note") }.average(), "numberOfRatings" to it.size) },
            "ratings" to (5 downTo 1).map { star -> jsonOf("star" to star, "nbReviews" to reviews.count { it.dbl("note")?.toInt() == star }) }.toJsonArray(),
            "energyConsumption" to p.get("energyConsumption"), "repairability" to p.get("repairability"),
            "crewDetails" to p.get("crewDetails"), "ebookUrl" to p.get("ebookUrl"),
            // what the data gives: specifications, description, sizes and colours, the refurbished grades
            "specifications" to p.get("specifications"), "description" to p.get("description"), "colorsBySizes" to p.get("colorsBySizes"),
            "isRefurbished" to p.get("isRefurbished"), "refurbishedInfo" to p.get("refurbishedInfo"),
            "isMemo" to (memos?.any { it.asLong == p.long("id") } == true),
            "hasAlert" to (user != null && b.array("alerts").objects().any { it.long("userId") == user.long("id") && it.long("productId") == p.long("id") })
        )
    }

    fun register(b: BackendStub) {
        // ---- search: keyword, category, advert type, seller (its shop, sales, special offers or one of its selections), price
        // range, brand, delivery, a point and a distance around it, sort and pages, under the parameter names the app's
        // screens send (the global search, a shop, the filters and the category pages)
        b.route("GET", "search") { r ->
            // the screens send the keyword "ALL" when they search by category or seller alone
            val keyword = r.q("keyword")?.lowercase()?.takeIf { it != "all" }
            val prices = r.q("priceRange") ?: r.q("range") ?: r.q("selectedPrice")
            val min = prices?.substringBefore('-')?.toDoubleOrNull()
            val max = prices?.substringAfter('-', "")?.toDoubleOrNull()
            val seller = r.q("sellerLogin")?.let { l -> b.users().firstOrNull { it.str("login") == l }?.long("id") }
            val category = (r.q("category") ?: r.q("selectedCategories") ?: r.q("baseSearchVertical"))?.let { c ->
                b.array("categories").objects().firstOrNull { k -> listOf("id", "name", "label").any { k.str(it).equals(c, true) } }?.str("id") ?: c
            }
            val brands = r.q("brand")?.split("__")?.filter { it.isNotEmpty() }
            // the filters screen sends the advert type as its "sort"
            val advertType = r.q("advertType") ?: r.q("sort")?.takeIf { it in listOf("NEW", "USED", "REFURBISHED") }
            val shipping = r.q("selectedShippingMethod")
            val selection = r.q("advertsSelectionId")?.let { id -> b.array("selections").objects().firstOrNull { it.str("id") == id } }
            // the point searched around (the address of the filters, the user's place) and the distance around it in km
            val point = (r.q("latLng") ?: r.q("location"))?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }
            val radius = r.q("radius")?.toDoubleOrNull()
            fun km(a: JsonObject) = point?.let { (lat, lng) -> b.user(a.long("sellerId") ?: -1)?.getAsJsonObject("location")?.let { distanceKm(lat, lng, it) } }
            // an advert is offered when its type, seller, delivery and place fit; a shop's sales are its adverts with a crossed
            // sale price, its special offers those below their reference price, a selection the adverts it lists
            fun offered(a: JsonObject) = (advertType == null || advertType == "ALL" || a.str("type") == advertType) &&
                (seller == null || a.long("sellerId") == seller) &&
                (shipping == null || (shipping == "FREE") == (a.dbl("shippingAmount") == 0.0)) &&
                (point == null || radius == null || (km(a) ?: Double.MAX_VALUE) <= radius) &&
                when {
                    r.q("advertsSelectionId") != null -> selection?.arr("advertIds")?.any { it.asLong == a.long("advertId") } == true
                    r.q("sellerNavigationType") == "SALES" -> a.dbl("saleCrossedPrice") != null
                    r.q("sellerNavigationType") == "SPECIAL_OFFER" -> (a.dbl("referencePrice") ?: 0.0) > (a.dbl("salePrice") ?: 0.0)
                    else -> true
                }
            val inCategory = b.products().filter { p ->
                (keyword == null || listOf("headline", "brand").any { p.str(it)?.lowercase()?.contains(keyword) == true }) &&
                    (category == null || p.str("categoryId") == category) &&
                    p.arr("adverts").objects().any { offered(it) } &&
                    bestPrice(p).let { price -> price != null && (min == null || price >= min) && (max == null || price <= max) }
            }
            var found = inCategory.filter { brands == null || it.str("brand") in brands }
            // the first sort named by the screen's parameters; by relevance, the nearest first when a point is given
            val sorts = listOf("RELEVANCE" to "Relevance", "PRICE_ASC" to "Price: low to high", "PRICE_DESC" to "Price: high to low", "NAME" to "Name")
            val sort = listOf("sort", "sortKey", "sortFilterId").mapNotNull { r.q(it) }.firstOrNull { s -> sorts.any { it.first == s } } ?: "RELEVANCE"
            found = when (sort) {
                "PRICE_ASC" -> found.sortedBy { bestPrice(it) }
                "PRICE_DESC" -> found.sortedByDescending { bestPrice(it) }
                "NAME" -> found.sortedBy { it.str("headline") }
                else -> if (point == null) found else found.sortedBy { p -> p.arr("adverts").objects().filter { offered(it) }.mapNotNull { km(it) }.minOrNull() ?: Double.MAX_VALUE }
            }
            val size = r.q("pageSize")?.toIntOrNull() ?: PAGE_SIZE
            val page = (r.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val items = found.drop((page - 1) * size).take(size)
            // the categories to narrow to while none is chosen (the data has no sub-categories)
            val categories = if (category != null) emptyList() else found.mapNotNull { it.str("categoryId") }.distinct()
            // the brand facet, counted over the results the other criteria keep
            fun brandFacet(kept: List<JsonObject>) = jsonOf("key" to "brand", "name" to "Brand", "isMutlipleValueFilter" to false,
                "filterValues" to kept.mapNotNull { it.str("brand") }.distinct().map { v ->
                    jsonOf("value" to v, "label" to v, "count" to kept.count { it.str("brand") == v }, "isSelected" to false)
                }.toJsonArray())
            Res.ok(jsonOf(
                "title" to (selection?.str("title") ?: r.q("keyword")),
                // the search names its user by id (its memos marked), without a token
                "products" to items.map { product(b, it, r.user ?: r.q("userId")?.toLongOrNull()?.let { id -> b.user(id) }) }.toJsonArray(),
                "categories" to b.array("categories").objects().filter { it.str("id") in categories }.map { c ->
                    c.deepCopy().also { it.addProperty("count", found.count { p -> p.str("categoryId") == c.str("id") }) }
                }.toJsonArray(),
                "sortsType" to sorts.map { (k, l) -> jsonOf("key" to k, "label" to l, "isSelected" to (k == sort)) }.toJsonArray(),
                "sortTypeIndex" to sorts.indexOfFirst { it.first == sort },
                // the brand facet offered while none is chosen, then the chosen one among the selected filters; while categories
                // are listed, the brands of the one most found are suggested with it
                "filters" to listOfNotNull(brandFacet(inCategory).takeIf { brands == null }).toJsonArray(),
                "suggestedFilters" to categories.maxByOrNull { c -> found.count { it.str("categoryId") == c } }?.let { c ->
                    jsonOf("category" to b.array("categories").objects().firstOrNull { it.str("id") == c },
                        "filters" to listOf(brandFacet(inCategory.filter { it.str("categoryId") == c })).toJsonArray())
                },
                "selectedFilters" to brands.orEmpty().map { v ->
                    jsonOf("key" to "brand", "name" to "Brand", "selectedValue" to jsonOf("value" to v, "label" to v, "isSelected" to true))
                }.toJsonArray(),
                // the category searched, none while none is
                "selectedCategoryAndSubcategories" to category?.let { c -> b.array("categories").objects().filter { it.str("id") == c }.toJsonArray() },
                "shippingMethods" to jsonOf("shippingValues" to listOf("FREE" to "Free delivery", "PAID" to "Paid delivery").map { (n, l) ->
                    jsonOf("name" to n, "label" to l, "isSelected" to (n == shipping))
                }.toJsonArray()),
                "totalResultProductsCount" to found.size, "resultProductsCount" to items.size,
                "maxPageNumber" to (found.size + size - 1) / size, "maxProductsPerPage" to size,
                "seller" to seller?.let { seller(b, it) }
            ))
        }
        b.route("GET", "search/suggestions") { r ->
            val q = r.q("q")?.lowercase().orEmpty()
            // each product named, with the label of its category (which the search also takes)
            Res.ok(jsonOf("suggestions" to b.products().filter { q.isNotEmpty() && it.str("headline")!!.lowercase().contains(q) }
                .map { p -> jsonOf("label" to p.str("headline"),
                    "category" to b.array("categories").objects().firstOrNull { it.str("id") == p.str("categoryId") }?.str("label")) }.toJsonArray()))
        }
        b.route("GET", "sellers/{login}/header") { r ->
            b.users().firstOrNull { it.str("login") == r.p(0) || it.str("id") == r.p(0) }
                ?.let { Res.ok(jsonOf("seller" to seller(b, it.long("id")), "images" to jsonOf("iconUrl" to "/img/seller-${it.long("id")}.png"))) }
                ?: Res.error(404, "SELLER_NOT_FOUND", "Unknown seller")
        }
        b.route("GET", "sellers/{sellerId}/feedback") { r ->
            // the reviews written on the products the seller offers, by date (their order of writing) or by note, the app
            // naming the field as type, the order as role, the page size as page and where the page starts as period (the
            // token of the page before it)
            val written = feedback(b, r.p(0).toLongOrNull())
            val ascending = (if (r.q("type") == "RATE") written.sortedBy { it.dbl("note") } else written.sortedBy { it.long("id") })
            val sorted = if (r.q("role") == "ASC") ascending else ascending.reversed()
            val size = r.q("page")?.toIntOrNull() ?: PAGE_SIZE
            val from = r.q("period")?.toIntOrNull() ?: 0
            Res.ok(jsonOf("ratings" to sorted.drop(from).take(size).map { jsonOf("note" to it.dbl("note"), "comment" to it.str("description"), "author" to it.str("author")) }.toJsonArray(),
                "nextToken" to (from + size).takeIf { it < sorted.size }?.toString()))
        }
        b.route("GET", "sellers/notices/{noticeId}") { r ->
            b.users().firstOrNull { it.str("login") == r.p(0) || it.str("id") == r.p(0) }
                ?.let { Res.result(jsonOf("compagnyName" to "${it.str("firstName")} ${it.str("lastName")}", "compagnyIdu" to listOf("IDU-${it.long("id")}"),
                    // the seller's address and phone number
                    "address" to it.getAsJsonObject("address")?.let { a -> jsonOf("address1" to a.str("address1"), "zip" to a.str("zipCode"),
                        "city" to a.str("city"), "phoneNumber1" to it.str("phoneNumber")) })) }
                ?: Res.error(404, "NOT_FOUND", "Unknown seller")
        }

        // ---- products and reviews
        b.route("GET", "products/{id}") { r ->
            b.product(r.p(0).toLong())?.let { Res.ok(product(b, it, r.user, r.q("offerType") ?: r.q("advertType"))) } ?: Res.error(404, "PRODUCT_NOT_FOUND", "Unknown product")
        }
        b.route("GET", "products/{id}/reviews") { r ->
            val p = b.product(r.p(0).toLong()) ?: return@route Res.error(404, "PRODUCT_NOT_FOUND", "Unknown product")
            val size = r.q("pageSize")?.toIntOrNull() ?: 10
            val page = (r.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val sorted = when (r.q("sortType")) {
                "NOTE_DESC" -> p.arr("reviews").objects().sortedByDescending { it.dbl("note") }
                "NOTE_ASC" -> p.arr("reviews").objects().sortedBy { it.dbl("note") }
                "FEEDBACK_USEFUL" -> p.arr("reviews").objects().sortedByDescending { it.long("feedbackPositiveCount") ?: 0 }
                else -> p.arr("reviews").objects().sortedByDescending { it.long("id") }
            }
            Res.ok(sorted.drop((page - 1) * size).take(size).toJsonArray())
        }
        b.route("POST", "reviews/{id}/vote", auth = true) { r ->
            val review = b.products().flatMap { it.arr("reviews").objects() }.firstOrNull { it.long("id") == r.p(0).toLong() }
                ?: return@route Res.error(404, "REVIEW_NOT_FOUND", "Unknown review")
            val voters = review.arr("voters")
            when {
                review.str("author") == r.user!!.str("login") -> Res.error(403, "OWN_REVIEW", "You can't vote for your own review")
                voters.any { it.asLong == r.userId } -> Res.error(409, "ALREADY_VOTED", "Already voted")
                else -> {
                    voters.add(r.userId)
                    val key = if (r.q("up") == "true") "feedbackPositiveCount" else "feedbackNegativeCount"
                    review.addProperty(key, (review.long(key) ?: 0) + 1)
                    Res.ok(null)
                }
            }
        }
        b.route("POST", "reviews/{id}/abuse", auth = true) { r ->
            val review = b.products().flatMap { it.arr("reviews").objects() }.firstOrNull { it.long("id") == r.p(0).toLong() }
                ?: return@route Res.error(404, "REVIEW_NOT_FOUND", "Unknown review")
            val reporters = review.arr("reporters")
            if (reporters.any { it.asLong == r.userId }) Res.error(409, "ALREADY_REPORTED", "Already reported")
            else { reporters.add(r.userId); review.addProperty("isAbused", true); Res.ok(null) }
        }
        b.route("POST", "products/{id}/reviews", auth = true) { r ->
            // a user's second review of a product is held back (409) unless its publication is forced; it then replaces the first
            val p = b.product(r.p(0).toLong()) ?: return@route Res.error(404, "PRODUCT_NOT_FOUND", "Unknown product")
            val note = r.q("note")?.toIntOrNull()
            val login = r.user!!.str("login")
            val earlier = p.arr("reviews").objects().firstOrNull { it.str("author") == login }
            when {
                note == null || note !in 1..5 -> Res.error(422, "BAD_NOTE", "The note must be between 1 and 5")
                r.q("title").isNullOrBlank() || r.q("description").isNullOrBlank() -> Res.error(422, "EMPTY_REVIEW", "The title and the review are required")
                earlier != null && r.q("forcePublication") != "true" -> Res.error(409, "ALREADY_REVIEWED", "You have already reviewed this product")
                else -> {
                    earlier?.let { p.arr("reviews").remove(it) }
                    p.arr("reviews").add(jsonOf("id" to b.nextId("review"), "title" to r.q("title"), "description" to r.q("description"),
                        "author" to login, "note" to note.toDouble(), "date" to java.time.LocalDate.now().toString(),
                        "feedbackPositiveCount" to 0, "feedbackNegativeCount" to 0))
                    Res.ok(null)
                }
            }
        }
        b.route("GET", "products/{id}/economicoperators") { r ->
            // the operators of the sellers of the adverts asked for (cnames: their ids, comma-separated)
            val p = b.product(r.p(0).toLong()) ?: return@route Res.error(404, "PRODUCT_NOT_FOUND", "Unknown product")
            val asked = r.q("cnames").orEmpty().split(',').map { it.trim() }
            val sellers = p.arr("adverts").objects().filter { it.str("advertId") in asked }.mapNotNull { b.user(it.long("sellerId") ?: -1)?.str("login") }
            Res.ok(p.arr("economicOperators").objects().filter { it.str("sellerLogin") in sellers }.toJsonArray())
        }

        // ---- home, categories, campaigns and recommendations
        b.route("GET", "home") { _ ->
            // the feed's blocks, typed as the home screen reads them: the recommended categories, a campaign of products
            // per category, then the recommendations
            val campaigns = b.array("categories").objects().map { c ->
                jsonOf("type" to "products", "title" to c.str("label"), "campaignId" to c.str("id"), "placementName" to "home_${c.str("id")}",
                    "itemsNumber" to b.products().count { it.str("categoryId") == c.str("id") })
            }
            Res.ok((listOf(jsonOf("type" to "categories", "title" to "Categories", "placementName" to "home_categories")) + campaigns +
                jsonOf("type" to "recommendations", "title" to "For you", "placementNameAndroid" to HOME_PLACEMENT)).toJsonArray())
        }
        b.route("GET", "home/categories") { _ -> Res.ok(b.array("categories")) }
        b.route("GET", "home/banners") { _ ->
            Res.ok(b.array("categories").objects().map { jsonOf("id" to it.str("id"), "title" to it.str("label"), "link" to "/search?category=${it.str("id")}") }.toJsonArray())
        }
        // the recommendations of a placement that the home's feed names
        b.route("GET", "home/recommendations") { r ->
            if (r.q("placement") != HOME_PLACEMENT) return@route Res.error(404, "PLACEMENT_NOT_FOUND", "No such placement: ${r.q("placement")}")
            // each with its best new and used prices, as the carousel shows them
            Res.ok(jsonOf("pid" to r.q("placement"), "title" to "For you", "products" to b.products().map { p -> crossSell(p).also {
                it.addProperty("bestNewPrice", best(p, "NEW")); it.addProperty("bestUsedPrice", best(p, "USED", "REFURBISHED")) } }.toJsonArray()))
        }
        b.route("GET", "categories/{id}/home") { r ->
            // a category's page (by its id or its key, the name the drawer and the home use): its navigation, a campaign
            // (where it has adverts new on sale), a flux, a selection of its products and their listing
            val condition = mapOf("n" to "NEW", "u" to "USED", "r" to "REFURBISHED")[r.q("condition")]
            val category = b.array("categories").objects().firstOrNull { it.str("id") == r.p(0) || it.str("name") == r.p(0) }
            val products = b.products().filter { it.str("categoryId") == category?.str("id") }
                .filter { p -> condition == null || p.arr("adverts").objects().any { it.str("type") == condition } }
            if (category == null || products.isEmpty()) Res.error(404, "CATEGORY_NOT_FOUND", "Nothing in this category")
            else Res.ok(listOf(
                jsonOf("type" to "navigation", "title" to category.str("label"), "categories" to listOf(jsonOf("title" to category.str("label"),
                    "link" to "/s/${category.str("name")}", "subCategories" to products.mapNotNull { it.str("brand") }.distinct()
                        .map { jsonOf("label" to it, "link" to "/s/$it") }.toJsonArray())).toJsonArray()),
                jsonOf("type" to "manual_selection", "title" to "Deals", "campaignId" to category.long("id")).takeIf {
                    b.products().any { p -> p.str("categoryId") == category.str("id") && p.arr("adverts").objects().any { it.str("type") == "NEW" } } },
                // the category's own entries (its "items": a title, a format and their elements), where it has some
                category.getAsJsonObject("items")?.deepCopy()?.also { it.addProperty("type", "item") },
                jsonOf("type" to "flux", "title" to "Best sellers", "token" to category.str("id")),
                jsonOf("type" to "url_selection", "title" to "Selection", "link" to "/s/${category.str("name")}",
                    "products" to products.map { product(b, it, r.user, condition) }.toJsonArray()),
                jsonOf("type" to "product_listing", "itemsNumber" to products.size)
            ).filterNotNull().toJsonArray())
        }
        b.route("GET", "flux/{id}") { r ->
            Res.ok(jsonOf("products" to b.products().filter { it.str("categoryId") == r.p(0) }.map { p ->
                jsonOf("id" to p.long("id"), "headline" to p.str("headline"), "originalPrice" to bestPrice(p), "reviewCount" to p.arr("reviews").size(),
                    "imageUrl" to p.arr("imagesUrls").firstOrNull()?.asString,
                    "adverts" to p.arr("adverts").objects().filter { it.str("type") != "REFURBISHED" }.map { a ->
                        // the quality in words, as the row shows it ("very good")
                        jsonOf("advertId" to a.long("advertId"), "price" to a.dbl("salePrice"), "quality" to a.str("quality")?.lowercase()?.replace('_', ' '), "advertType" to a.str("type"))
                    }.toJsonArray())
            }.toJsonArray()))
        }
        b.route("GET", "restpublic/vis-apps/salesCampaign") { r ->
            // the campaign's adverts on sale (a campaign is a category here), a range "start-count" of them at a time
            val all = b.products().filter { p -> p.arr("adverts").objects().any { it.str("type") == "NEW" } }
                .filter { p -> r.q("campaignId") == null || p.str("categoryId") == r.q("campaignId") }.map { crossSell(it) }
            if (all.isEmpty()) return@route Res.error(404, "CAMPAIGN_NOT_FOUND", "No advert in this campaign")
            val range = r.headers["range"]?.split('-')?.mapNotNull { it.trim().toIntOrNull() }
            val from = range?.getOrNull(0) ?: 0
            val to = minOf(range?.getOrNull(1)?.let { from + it - 1 } ?: (all.size - 1), all.size - 1)
            val page = if (from > to) emptyList() else all.subList(from, to + 1)
            Res(200, page.toJsonArray(), headers = mapOf("content-range" to "$from-$to/${all.size}"))
        }
        listOf("restpublic/apps/ads/search", "restpublic/apps/ads/v2/adverts/search").forEach { path ->
            b.route("POST", path) { r ->
                val input = r.json().takeIf { it.isJsonObject }?.asJsonObject
                // the products of the keywords searched (a slug, words joined by '-'), else of the category
                val words = input?.str("keywords")?.lowercase()?.replace('-', ' ')?.takeIf { it.isNotBlank() && input.str("pageType") == "SEARCH" }
                val category = input?.str("categoryId")?.let { c -> b.array("categories").objects().firstOrNull { it.str("id") == c || it.str("name") == c }?.str("id") ?: c }
                val ads = b.products().filter { category == null || it.str("categoryId") == category }
                    .filter { words == null || it.str("headline")!!.lowercase().contains(words) }
                    .filter { input?.str("productId") == null || it.str("id") != input.str("productId") }
                    .map { p ->
                        jsonOf("adId" to "ad-${p.long("id")}", "price" to jsonOf("sale" to bestPrice(p)), "sellerNickname" to "",
                            "product" to jsonOf("productId" to p.long("id"), "title" to p.str("headline"), "imageUrl" to p.arr("imagesUrls").firstOrNull()?.asString))
                    }
                Res.ok(jsonOf("sponsoredProducts" to jsonOf("ads" to ads.toJsonArray()), "carousel" to jsonOf("ads" to ads.toJsonArray())))
            }
        }
        // ---- the sponsored ads' events, kept in "adEvents": a headline's click or view, and a sponsored product's click or
        // impression (v1/<merchants|sponsored_media>[/impressions]/<tag>), whose body names an ad of the ad search ("ad-<product>")
        b.route("POST", "rads/headline/(click|view)") { r -> adEvent(b, r, r.p(0), null) }
        b.route("POST", "v1/(merchants|sponsored_media)/(impressions/)?([^/]+)") { r ->
            adEvent(b, r, if (r.p(1).isEmpty()) "click" else "view", r.p(2))
        }
        b.route("GET", "recommendations") { r ->
            val product = r.q("suggestedStringToProduct")?.toLongOrNull()?.let { b.product(it) }
            val same = b.products().filter { it.str("categoryId") == product?.str("categoryId") && it != product }
            Res.result(jsonOf("placements" to listOf(jsonOf("id" to "item_page_android_placement_1", "products" to same.map { crossSell(it) }.toJsonArray())).toJsonArray()))
        }

        // ---- cart: the user's named by the app, else the guest's (a visitor not signed in, whom the app names no user for:
        // his cart is made by his first item and kept, as the app keeps its id and token)
        b.route("POST", "cart/items") { r ->
            val owner = r.q("userId") ?: GUEST
            val (product, advert) = r.q("advertId")?.toLongOrNull()?.let { b.advert(it) } ?: return@route Res.error(422, "ADVERT_NOT_FOUND", "Unknown advert")
            val cart = cart(b, owner)
            when {
                advert.long("sellerId")?.toString() == owner -> Res.error(422, "OWN_ADVERT", "That is your own advert")
                cart.arr("items").objects().any { it.long("advertId") == advert.long("advertId") } -> Res.error(422, "ALREADY_IN_CART", "Already in the cart")
                else -> {
                    val itemId = b.nextId("cartItem")
                    cart.arr("items").add(jsonOf("itemId" to itemId, "advertId" to advert.long("advertId"), "productId" to product.long("id"), "price" to advert.dbl("salePrice"),
                        "pickUpStoreId" to r.q("pickUpStoreId")))
                    touch(cart)
                    Res.ok(jsonOf("cart" to cartView(cart), "addedItem" to jsonOf("itemId" to itemId, "productId" to product.long("id"), "salePrice" to advert.dbl("salePrice"),
                        "warrantyCategories" to product.arr("warrantyCategories"))))
                }
            }
        }
        b.route("GET", "cart/count") { r -> Res.ok(cartView(cart(b, r.q("userId") ?: GUEST))) }
        // an item taken out of a cart, the cart named by its id and token
        b.route("DELETE", "carts/{cartId}/items/{itemId}") { r ->
            val cart = b.obj("carts").entrySet().map { it.value.asJsonObject }.firstOrNull { it.str("cartId") == r.p(0) && it.str("token") == r.q("token") }
                ?: return@route Res.error(404, "CART_NOT_FOUND", "Unknown cart")
            val item = cart.arr("items").objects().firstOrNull { it.str("itemId") == r.p(1) } ?: return@route Res.error(404, "NOT_IN_CART", "Not in the cart")
            cart.arr("items").remove(item)
            touch(cart)
            Res.ok(cartView(cart))
        }
        b.route("GET", "cart/crosssell") { r ->
            // the product's category as the product gives it (its label), or its id or name
            val category = r.q("category")?.let { c -> b.array("categories").objects().firstOrNull { k -> listOf("id", "name", "label").any { k.str(it).equals(c, true) } }?.str("id") ?: c }
                ?: r.q("productId")?.toLongOrNull()?.let { b.product(it)?.str("categoryId") }
            Res.ok(jsonOf("pid" to r.q("productId"), "products" to b.products()
                .filter { it.str("categoryId") == category && it.str("id") != r.q("productId") }.map { crossSell(it) }.toJsonArray()))
        }
        b.route("POST", "cart/warranty") { r ->
            // the warranty sheet sends the cart item's id as advertId, the warranty category as warrantyAdvertId and the
            // category's rule as itemId; the rule the item already has is taken off again
            val body = r.json().asJsonObject
            val cart = b.obj("carts").entrySet().map { it.value.asJsonObject }.firstOrNull { it.long("cartId") == body.long("cartId") }
                ?: return@route Res.error(404, "CART_NOT_FOUND", "Unknown cart")
            val item = cart.arr("items").objects().firstOrNull { it.long("itemId") == body.long("advertId") } ?: return@route Res.error(404, "ITEM_NOT_FOUND", "Unknown item")
            val rule = b.product(item.long("productId")!!)?.arr("warrantyCategories")?.objects()
                ?.firstOrNull { it.long("warrantyCategoryId") == body.long("warrantyAdvertId") }?.arr("warrantyRules")?.objects()
                ?.firstOrNull { it.long("warrantyRuleId") == body.long("itemId") } ?: return@route Res.error(422, "NO_SUCH_WARRANTY", "No such warranty for this item")
            if (item.long("warrantyRuleId") == rule.long("warrantyRuleId")) item.remove("warrantyRuleId") else item.addProperty("warrantyRuleId", rule.long("warrantyRuleId"))
            touch(cart)
            Res.ok(null)
        }

        // ---- click and collect: the stores of the advert's seller, nearest first, and a store's week
        b.route("GET", "clickandcollect/{advertId}/stores") { r ->
            val (_, advert) = b.advert(r.p(0).toLong()) ?: return@route Res.error(404, "ADVERT_NOT_FOUND", "Unknown advert")
            if (!advert.bool("isEligibleClickAndCollect")) return@route Res.error(422, "NOT_CLICK_AND_COLLECT", "This offer can't be collected in store")
            val lat = r.q("latitude")?.toDoubleOrNull() ?: 0.0
            val lng = r.q("longitude")?.toDoubleOrNull() ?: 0.0
            val now = java.time.LocalTime.now().toString().take(5)
            Res.ok(b.array("pickupStores").objects().filter { it.long("userAccountId") == advert.long("sellerId") }
                .map { it to distanceKm(lat, lng, it.getAsJsonObject("location")) }.sortedBy { it.second }.map { (store, km) ->
                    val today = jsonOf("start" to store.str("opens"), "end" to store.str("closes"))
                    store.deepCopy().also {
                        it.addProperty("distanceText", "%.1f km".format(java.util.Locale.ROOT, km))
                        if (now >= store.str("opens")!! && now < store.str("closes")!!) it.add("currentOpeningRange", today)
                        else it.add("nextOpeningRange", today.deepCopy().also { n -> n.addProperty("label", if (now < store.str("opens")!!) "Today" else "Tomorrow") })
                    }
                }.toJsonArray())
        }
        b.route("GET", "clickandcollect/{accountId}/stores/{storeId}") { r ->
            val store = b.array("pickupStores").objects().firstOrNull { it.str("pickupStoreId") == r.p(1) } ?: return@route Res.error(404, "STORE_NOT_FOUND", "Unknown store")
            val today = java.time.LocalDate.now().dayOfWeek
            Res.ok(jsonOf("pickupStoreId" to store.str("pickupStoreId"), "name" to store.str("name"), "address" to store.get("address"),
                "openings" to java.time.DayOfWeek.values().map { day ->
                    jsonOf("label" to day.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH), "isCurrentDay" to (day == today),
                        "openingRanges" to listOf(jsonOf("start" to store.str("opens"), "end" to store.str("closes"))).toJsonArray())
                }.toJsonArray()))
        }

        // ---- memos (favourites) and price alerts, kept per user
        b.route("GET", "users/{userId}/memos", auth = true) { r ->
            val ids = memos(b, r) ?: return@route Res.error(403, "FORBIDDEN", "Not your list")
            val size = r.q("pageSize")?.toIntOrNull() ?: PAGE_SIZE
            val page = (r.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val list = ids.mapNotNull { b.product(it.asLong) }
            Res.ok(jsonOf("memos" to list.drop((page - 1) * size).take(size).map { product(b, it, r.user) }.toJsonArray(), "totalCount" to list.size, "pageNumber" to page))
        }
        b.route("POST", "users/{userId}/memos", auth = true) { r ->
            val ids = memos(b, r) ?: return@route Res.error(403, "FORBIDDEN", "Not your list")
            val add = r.q("ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
            if (add.isEmpty() || add.any { b.product(it) == null }) return@route Res.error(404, "PRODUCT_NOT_FOUND", "Unknown product")
            add.filter { id -> ids.none { it.asLong == id } }.forEach { ids.add(it) }
            Res.result("OK")
        }
        b.route("DELETE", "users/{userId}/memos/{id}", auth = true) { r ->
            val ids = memos(b, r) ?: return@route Res.error(403, "FORBIDDEN", "Not your list")
            val gone = ids.filter { it.asString == r.p(1) }
            if (gone.isEmpty()) Res.error(404, "MEMO_NOT_FOUND", "Not in the list") else { gone.forEach { ids.remove(it) }; Res.result("OK") }
        }
        b.route("GET", "alerts", auth = true) { r ->
            val mine = b.array("alerts").objects().filter { it.long("userId") == r.userId }
            val start = r.q("start")?.toIntOrNull() ?: 0
            Res.ok(jsonOf("result" to mine.drop(start).take(r.q("count")?.toIntOrNull() ?: PAGE_SIZE).map { alertView(b, it, r) }.toJsonArray(), "itemsTotalCount" to mine.size))
        }
        b.route("GET", "alerts/product/{productId}", auth = true) { r ->
            b.array("alerts").objects().firstOrNull { it.long("userId") == r.userId && it.str("productId") == r.p(0) }
                ?.let { Res.ok(alertView(b, it, r)) } ?: Res.error(404, "ALERT_NOT_FOUND", "No alert on this product")
        }
        b.route("POST", "alerts", auth = true) { r -> saveAlert(b, r, null) }
        b.route("PUT", "alerts/{alertId}", auth = true) { r -> saveAlert(b, r, r.p(0)) }
        b.route("DELETE", "alerts/{alertId}", auth = true) { r ->
            val gone = b.array("alerts").objects().filter { it.str("id") == r.p(0) && it.long("userId") == r.userId }
            if (gone.isEmpty()) Res.error(404, "ALERT_NOT_FOUND", "Unknown alert") else { gone.forEach { b.array("alerts").remove(it) }; Res.ok(null) }
        }
    }

    /** Creates the user's alert on the body's product, or changes [alertId]: the wished price (none: each new listing) and how to be told */
    private fun saveAlert(b: BackendStub, r: Req, alertId: String?): Res {
        val body = r.json().asJsonObject
        val price = body.dbl("wishPrice")?.takeIf { it > 0 }
        val alert = alertId?.let { id -> b.array("alerts").objects().firstOrNull { it.str("id") == id && it.long("userId") == r.userId } }
            ?: body.long("productId")?.takeIf { alertId == null && b.product(it) != null }?.let { pid ->
                    b.array("alerts").objects().firstOrNull { it.long("userId") == r.userId && it.long("productId") == pid }
                        ?: jsonOf("id" to b.nextId("alert"), "userId" to r.userId, "productId" to pid).also { b.array("alerts").add(it) }
            } ?: return Res.error(404, "NOT_FOUND", "Unknown product or alert")
        if (price != null) alert.addProperty("wishPrice", price) else alert.remove("wishPrice")
        alert.addProperty("optinMail", body.bool("optinMail"))
        alert.addProperty("optinPush", body.bool("optinPush"))
        return Res.ok(alertView(b, alert, r))
    }

    /**
     * Keeps an ad event: its body names the page, the placement and, for a sponsored product, the ad of the ad search
     * ("ad-<product>") that was seen or clicked; [tag] is the path's tag
     */
    private fun adEvent(b: BackendStub, r: Req, kind: String, tag: String?): Res {
        val body = r.json().takeIf { it.isJsonObject }?.asJsonObject
        val ad = body?.str("productName")
        if (ad.isNullOrBlank() || body.str("pageType") == null || body.str("placement") == null)
            return Res.error(400, "INVALID_EVENT", "An ad event names its ad, its page and its placement")
        if (tag != null && ad.removePrefix("ad-").toLongOrNull()?.let { b.product(it) } == null)
            return Res.error(404, "AD_NOT_FOUND", "No such ad: $ad")
        b.array("adEvents").add(jsonOf("kind" to kind, "tag" to tag, "ad" to ad, "pageType" to body.str("pageType"),
            "placement" to body.str("placement"), "position" to body.long("position")))
        return Res.ok(null)
    }

    private fun crossSell(p: JsonObject) = jsonOf("productId" to p.long("id"), "title" to p.str("headline"),
        "advertId" to p.arr("adverts").objects().minByOrNull { it.dbl("salePrice") ?: 0.0 }?.long("advertId"),
        "advertType" to p.arr("adverts").objects().minByOrNull { it.dbl("salePrice") ?: 0.0 }?.str("type"),
        "salePrice" to bestPrice(p), "imageUrl" to p.arr("imagesUrls").firstOrNull()?.asString, "imgUrl" to p.arr("imagesUrls").firstOrNull()?.asString,
        "selectedAdvert" to p.arr("adverts").objects().minByOrNull { it.dbl("salePrice") ?: 0.0 }?.let { a ->
            jsonOf("advertId" to a.long("advertId"), "salePrice" to a.dbl("salePrice"), "type" to a.str("type"), "quality" to a.str("quality"), "isRefurbished" to (a.str("type") == "REFURBISHED"))
        })

    private fun alertView(b: BackendStub, alert: JsonObject, r: Req) = alert.deepCopy().also { a ->
        a.addProperty("alertId", alert.long("id"))
        a.addProperty("reached", (b.product(alert.long("productId")!!)?.let { bestPrice(it) } ?: Double.MAX_VALUE) <= (alert.dbl("wishPrice") ?: 0.0))
        b.product(alert.long("productId")!!)?.let { a.add("product", product(b, it, r.user)) }
    }

    private fun memos(b: BackendStub, r: Req): JsonArray? =
        if (r.p(0) != r.userId.toString()) null else b.obj("memos").getAsJsonArray(r.p(0)) ?: JsonArray().also { b.obj("memos").add(r.p(0), it) }

    fun cart(b: BackendStub, owner: String): JsonObject = b.obj("carts").getAsJsonObject(owner)
        ?: jsonOf("cartId" to b.nextId("cart"), "token" to "cart-$owner", "owner" to owner, "items" to JsonArray()).also { b.obj("carts").add(owner, it) }

    private fun touch(cart: JsonObject) = cart.addProperty("lastContentChangeDate", System.currentTimeMillis())

    private fun distanceKm(lat: Double, lng: Double, location: JsonObject?): Double {
        val dLat = Math.toRadians((location?.dbl("latitude") ?: 0.0) - lat)
        val dLng = Math.toRadians((location?.dbl("longitude") ?: 0.0) - lng)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(location?.dbl("latitude") ?: 0.0)) * Math.sin(dLng / 2).let { it * it }
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

    fun cartView(cart: JsonObject) = jsonOf("cartId" to cart.long("cartId"), "token" to cart.str("token"),
        "lastContentChangeDate" to cart.long("lastContentChangeDate"), "itemCount" to cart.arr("items").size())
}

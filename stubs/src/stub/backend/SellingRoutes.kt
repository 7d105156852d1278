/*
 * Backend stand-in, selling part: the sell tab's page (counts of the user's adverts and sales, wallet, shop, CMS event
 * cards), the deposit wizard's calls (the category tree, the product types and matching products a title suggests, a
 * product type's characteristics, suggested prices) and putting an advert up for sale, which adds the advert (and its
 * product when the catalogue has none) to the data so that the catalogue lists it; the values a form field offers,
 * filtered by the values of its master fields. Its data is the "selling" section of backend.json.
 */
package stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object SellingRoutes {

    private fun selling(b: BackendStub) = b.obj("selling")
    private fun types(b: BackendStub) = selling(b).arr("productTypes").objects()

    /** A product type as the wizard reads it (SellingProductType), with the user its seller type is checked against */
    private fun typeView(t: JsonObject, user: JsonObject) = jsonOf("label" to t.str("label"), "prdTypeCode" to t.long("prdTypeCode"),
        "sellerType" to t.str("sellerType"), "noSellerFee" to t.bool("noSellerFee"), "quality" to t.get("quality"),
        "powerSupply" to t.get("powerSupply"), "user" to userInfo(user))

    /** The wizard's condition (USED_VERY_GOOD...) as the adverts name it (VERY_GOOD...) */
    private fun advertQuality(q: String) = mapOf("USED_PERFECT" to "LIKE_NEW", "USED_CORRECT" to "ACCEPTABLE")[q] ?: q.removePrefix("USED_")

    private fun userInfo(u: JsonObject) = jsonOf("isPro" to (u.str("type") == "PRO"), "zipCode" to u.str("zipCode"), "phoneNumber" to u.str("phone"))

    /** The types whose label or keywords occur in [text], the best first (the most words matched) */
    private fun typesFor(b: BackendStub, text: String?): List<JsonObject> {
        val words = text.orEmpty().lowercase().split(Regex("\\W+")).filter { it.length > 2 }
        return types(b).map { t -> t to (t.arr("keywords").map { it.asString } + t.str("label").orEmpty().lowercase()).count { k -> words.any { w -> k.contains(w) || w.contains(k) } } }
            .filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first }
    }

    /** The catalogue's products of a type (its category) whose headline shares a word with [text]; all of them without a text */
    private fun productsFor(b: BackendStub, type: JsonObject?, text: String?): List<JsonObject> {
        val words = text.orEmpty().lowercase().split(Regex("\\W+")).filter { it.length > 2 }
        return b.products().filter { p -> (type == null || p.str("categoryId") == type.str("categoryId")) &&
            (text == null || words.any { p.str("headline").orEmpty().lowercase().contains(it) }) }
            .map { p -> jsonOf("id" to p.long("id"), "headline" to p.str("headline"), "imagesUrls" to p.arr("imagesUrls"), "categoryId" to p.str("categoryId")) }
    }

    /** What the wizard knows of an item titled [text] of type [code] (or of the best type for it): SellingType */
    private fun sellingType(b: BackendStub, r: Req, text: String?, code: Long?): JsonObject {
        val suggested = typesFor(b, text).ifEmpty { types(b) }
        val type = code?.let { c -> types(b).firstOrNull { it.long("prdTypeCode") == c } } ?: suggested.firstOrNull()
        val offered = (listOfNotNull(type) + suggested).distinctBy { it.long("prdTypeCode") }
        return jsonOf("item" to jsonOf("prdTypeCode" to type?.long("prdTypeCode"), "label" to text, "attributes" to JsonArray()),
            "attributes" to type?.arr("attributes"), "types" to offered.map { typeView(it, r.user!!) }.toJsonArray(),
            "user" to userInfo(r.user!!), "products" to productsFor(b, type, text).toJsonArray())
    }

    fun register(b: BackendStub) {
        b.route("GET", "selling/home", auth = true) { r ->
            val mine = b.array("sales").objects().filter { it.long("sellerId") == r.userId }
            val adverts = b.products().sumOf { p -> p.arr("adverts").objects().count { it.long("sellerId") == r.userId } }
            val wallet = b.obj("wallets").getAsJsonObject(r.userId.toString())
            Res.ok(jsonOf("count" to jsonOf("adverts" to adverts, "newSales" to mine.count { it.str("status") == "NEW" },
                "onGoingSales" to mine.count { it.str("status") == "ON_GOING" }, "closedSales" to mine.count { it.str("status") == "CLOSED" }),
                "shopOpened" to (r.user!!.str("type") == "SELLER_PART" || r.user!!.str("type") == "PRO"),
                "walletOpened" to (wallet?.str("walletStatus") == "OPENED"), "walletAvailableBalance" to wallet?.dbl("availableBalance"),
                "event" to selling(b).arr("events")))
        }
        // the category tree, flat: the catalogue's categories and, under each, its product types (each by its id: the category's, the type's code)
        b.route("GET", "selling/steps/categories", auth = true) { _ ->
            Res.ok((b.array("categories").objects().map { jsonOf("id" to it.long("id"), "key" to it.str("id"), "label" to it.str("label")) } +
                types(b).map { jsonOf("id" to it.long("prdTypeCode"), "key" to "type-${it.long("prdTypeCode")}", "label" to it.str("label"),
                    "prdTypeCode" to it.long("prdTypeCode"), "parentKey" to it.str("categoryId")) }).toJsonArray())
        }
        b.route("GET", "selling/steps/categories/search", auth = true) { r -> Res.ok(sellingType(b, r, r.q("description"), null)) }
        b.route("GET", "selling/steps/types", auth = true) { r -> Res.ok(sellingType(b, r, r.q("id"), r.q("itemId")?.toLongOrNull())) }
        // a product of the catalogue with its type, by its id or by the catalogue reference a scanned code gives
        listOf("selling/products/{productId}", "selling/scan/{refcatProd}").forEach { path ->
            b.route("GET", path, auth = true) { r ->
                val p = b.product(r.p(0).toLongOrNull() ?: -1) ?: return@route Res.error(404, "PRODUCT_NOT_FOUND", "Unknown product")
                val type = types(b).firstOrNull { it.str("categoryId") == p.str("categoryId") }
                Res.ok(jsonOf("product" to jsonOf("id" to p.long("id"), "headline" to p.str("headline"), "imagesUrls" to p.arr("imagesUrls"),
                    "categoryId" to p.str("categoryId")), "type" to type?.let { typeView(it, r.user!!) }, "user" to userInfo(r.user!!)))
            }
        }
        // the lowest and highest prices of the product's adverts in that condition (the wizard's, as the adverts name it)
        b.route("GET", "selling/products/{productId}/prices", auth = true) { r ->
            val quality = r.q("quality")?.let(::advertQuality)
            val prices = b.product(r.p(0).toLongOrNull() ?: -1)?.arr("adverts")?.objects()
                ?.filter { quality == null || it.str("quality") == quality }?.mapNotNull { it.dbl("salePrice") }.orEmpty()
            Res.ok(jsonOf("lowestPrice" to prices.minOrNull(), "highestPrice" to prices.maxOrNull()))
        }
        b.route("POST", "selling/adverts", auth = true) { r -> putUpForSale(b, r, null) }
        b.route("PUT", "selling/adverts/{productId}", auth = true) { r -> putUpForSale(b, r, r.p(0).toLongOrNull()) }
        // the values of a field (attributeNameKey) of a form; a value tied to master values is offered when they match
        b.route("GET", "selling/fields/values") { r -> Res.result(fieldValues(b, r)) }
        b.route("GET", "selling/fields/dependencies") { r -> Res.result(fieldValues(b, r)) }
    }

    private fun fieldValues(b: BackendStub, r: Req) = selling(b).obj("fieldValues").arr(r.q("attributeNameKey").orEmpty()).objects()
        .filter { v -> v.getAsJsonObject("masters")?.entrySet()?.all { (k, m) -> r.q(k) == m.asString } ?: true }
        .map { jsonOf("key" to it.str("key"), "value" to it.str("value")) }.toJsonArray()

    private fun JsonObject.obj(name: String): JsonObject = getAsJsonObject(name) ?: JsonObject().also { add(name, it) }

    /** Puts an advert up for sale on product [productId], or on a new product made of the title and type */
    private fun putUpForSale(b: BackendStub, r: Req, productId: Long?): Res {
        val body = r.json().asJsonObject
        // the price as the app sends it: a string, with a decimal comma or point
        val price = body.str("price")?.replace(',', '.')?.toDoubleOrNull()
        val errors = listOfNotNull(
            "A price is needed".takeIf { (price ?: 0.0) <= 0.0 },
            "The condition is needed".takeIf { body.str("quality") == null },
            "A title is needed".takeIf { productId == null && body.str("title").isNullOrBlank() })
        if (errors.isNotEmpty()) return Res(422, jsonOf("errors" to errors.map { jsonOf("code" to "INVALID", "message" to it) }.toJsonArray()))
        val product = productId?.let { b.product(it) ?: return Res.error(404, "PRODUCT_NOT_FOUND", "Unknown product") }
            ?: jsonOf("id" to b.nextId("product"), "headline" to body.str("title"),
                "categoryId" to types(b).firstOrNull { it.long("prdTypeCode") == body.long("prdTypeCode") }?.str("categoryId"),
                "adverts" to JsonArray(), "reviews" to JsonArray()).also { b.array("products").add(it) }
        val quality = body.str("quality")?.let(::advertQuality)
        // the photos uploaded are the advert's own
        val advert = jsonOf("advertId" to b.nextId("advert"), "sellerId" to r.userId, "salePrice" to price, "quality" to quality,
            "imagesUrls" to body.arr("photos").map { "/img/photo-${it.asString}.png" },
            "type" to (if (quality == "NEW") "NEW" else "USED"), "quantity" to (body.long("quantity") ?: 1L), "description" to body.str("description"),
            "shipping" to body.str("shipping"), "zipCode" to body.str("zipCode"), "shippingAmount" to 2.0,
            // the characteristics chosen, as an advert's attributes read them: a value (or the seller's own) by characteristic
            "attributes" to jsonOf("values" to body.arr("attributes").objects().associate { it.str("key").orEmpty() to (it.str("customValue") ?: it.str("value")) }))
        product.arr("adverts").add(advert)
        return Res.ok(jsonOf("advertId" to advert.long("advertId"), "productId" to product.long("id")))
    }
}

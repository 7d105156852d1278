/*
 * Backend stand-in (see BackendStub): the inventory (the seller's adverts, which SellingRoutes puts up for sale), the
 * seller's sales and their states (confirm, decline, hand over with the buyer's code), and purchases.
 */
package stub.backend

import com.google.gson.JsonObject

object SalesRoutes {

    fun register(b: BackendStub) {
        // ---- inventory: the user's adverts, one item each (its product with that advert)
        b.route("GET", "inventory", auth = true) { r ->
            val mine = b.products().filter { p -> r.q("filter").isNullOrBlank() || p.str("headline")!!.contains(r.q("filter")!!, true) }
                .flatMap { p -> p.arr("adverts").objects().filter { it.long("sellerId") == r.userId }.map { p to it.long("advertId") } }
            Res.ok(jsonOf("result" to jsonOf("products" to mine.map { (p, advertId) ->
                CatalogueRoutes.product(b, p).also {
                    it.add("adverts", it.arr("adverts").objects().filter { a -> a.long("advertId") == advertId }.toJsonArray())
                    // the cheapest advert of another seller, when it is below the seller's own
                    val own = it.arr("adverts").objects().mapNotNull { a -> a.dbl("salePrice") }.minOrNull()
                    p.arr("adverts").objects().filter { a -> a.long("sellerId") != r.userId }.minByOrNull { a -> a.dbl("salePrice") ?: Double.MAX_VALUE }
                        ?.takeIf { a -> own != null && (a.dbl("salePrice") ?: own) < own }?.let { a ->
                            it.add("bestCompetitor", jsonOf("price" to a.dbl("salePrice"), "suggestedAlignedPrice" to a.dbl("salePrice"),
                                "sellerLogin" to b.user(a.long("sellerId") ?: 0)?.str("login")))
                        }
                }
            }.toJsonArray())))
        }
        b.route("PUT", "inventory/adverts/{advertId}/price", auth = true) { r ->
            val advert = own(b, r, r.p(0)) ?: return@route Res.error(404, "ADVERT_NOT_FOUND", "Not one of your adverts")
            val price = r.json().asJsonObject.dbl("price")?.takeIf { it > 0 } ?: return@route Res.error(422, "BAD_PRICE", "Invalid price")
            advert.addProperty("salePrice", price)
            Res.ok(null)
        }
        b.route("DELETE", "inventory/adverts/{advertId}", auth = true) { r ->
            val advert = own(b, r, r.p(0)) ?: return@route Res.error(404, "ADVERT_NOT_FOUND", "Not one of your adverts")
            b.products().forEach { it.arr("adverts").remove(advert) }
            Res.result("OK")
        }

        // ---- sales of the seller
        b.route("GET", "sales/count", auth = true) { r ->
            val mine = sales(b, r)
            Res.result(jsonOf("newSales" to mine.count { it.str("status") == "NEW" }, "onGoingSales" to mine.count { it.str("status") == "ON_GOING" },
                "claims" to mine.count { it.str("status") == "CLAIM" }))
        }
        b.route("GET", "sales/items", auth = true) { r ->
            // the query names the statuses to list (NEW,ON_GOING,CLAIM), or a product or parcel
            val statuses = r.q("query")?.split(',')?.takeIf { q -> q.all { it in listOf("NEW", "ON_GOING", "CLAIM") } }
            val mine = sales(b, r).filter { r.q("query") == null || statuses?.contains(it.str("status")) ?: (it.str("productId") == r.q("query") || it.str("parcelId") == r.q("query")) }
            Res.result(JsonObject().apply {
                listOf("NEW", "ON_GOING", "CLAIM").forEach { status ->
                    add(status, mine.filter { it.str("status") == status }.groupBy { it.long("parcelId") }.map { (parcel, items) ->
                        // how the parcel goes (prepaid with its label, handed over in person...), the label's address, and
                        // whom it goes to
                        jsonOf("id" to parcel, "authorizationDate" to items.first().long("authorizationDate"), "buyer" to buyer(b, items.first().long("buyerId")),
                            "items" to items.map { itemView(it) }.toJsonArray(),
                            // the carrier's drop-off points, a page of the site that the app opens in the browser
                            "parcelShippingType" to items.first().getAsJsonObject("parcelShippingType")?.deepCopy()?.also { t ->
                                t.str("shippingServicePointsURL")?.let { t.addProperty("shippingServicePointsURL", b.baseUrl + it) } },
                            "shippingSheetUrl" to items.first().str("shippingSheetUrl")?.let { b.baseUrl + it })
                    }.toJsonArray())
                }
            })
        }
        b.route("POST", "sales/new/actions", auth = true) { r ->
            val actions = r.json().asJsonArray.map { it.asJsonObject }
            val items = actions.map { a -> sales(b, r).firstOrNull { it.long("itemId") == a.long("listingId") && it.str("status") == "NEW" } }
            if (items.any { it == null }) return@route Res.error(422, "NOT_A_NEW_SALE", "A sale is not waiting for an answer")
            // a sale is confirmed only by a seller who gave the return address for after-sales (the app then opens its form)
            if (actions.any { it.str("actionType") == "ACCEPTED" } && r.user!!.getAsJsonObject("savAddress") == null)
                return@route Res.error(403, "NO_AFTER_SALES_ADDRESS", "Give your return address first")
            actions.zip(items.filterNotNull()).forEach { (a, item) ->
                if (a.str("actionType") == "ACCEPTED") { item.addProperty("status", "ON_GOING"); item.addProperty("stateType", "COMMITTED") }
                else { item.addProperty("status", "CANCELLED"); item.addProperty("stateType", "CANCELLED_POSTERIORI"); a.str("refusalReason")?.let { item.addProperty("refusalReason", it) } }
                item.addProperty("stateDate", System.currentTimeMillis())
            }
            Res.ok(null)
        }
        b.route("POST", "sales/orders/{orderId}/code", auth = true) { r ->
            val item = sales(b, r).firstOrNull { it.str("parcelId") == r.p(0) || it.str("itemId") == r.p(0) } ?: return@route Res.error(404, "ORDER_NOT_FOUND", "Unknown order")
            when {
                item.str("status") != "ON_GOING" -> Res.error(422, "NOT_ON_GOING", "This sale is not being shipped")
                // the app sends the code the screen shows as its prefix, then the buyer's four digits; a wrong code is
                // refused (403), which the code screen shows as its failed attempt
                item.str("code") != r.q("code")?.takeLast(4) -> Res.error(403, "BAD_CODE", "Wrong code")
                else -> { item.addProperty("status", "FINALIZED"); item.addProperty("stateType", "HAND_DELIVERED"); item.addProperty("stateDate", System.currentTimeMillis()); Res.result("OK") }
            }
        }
        b.route("GET", "sales/finalized", auth = true) { r ->
            val done = sales(b, r).filter { it.str("status") in listOf("FINALIZED", "CANCELLED") }
            // the date of the sale (its text, in millis) and the date it ended (handed over, delivered or cancelled)
            if (done.isEmpty()) Res(204) else Res.ok(jsonOf("sales" to done.map {
                jsonOf("id" to it.long("itemId"), "amount" to it.dbl("salePrice"), "state" to if (it.str("status") == "FINALIZED") "SOLD" else "CANCELLED",
                    "date" to it.str("authorizationDate"), "paymentDate" to (it.long("stateDate") ?: it.long("authorizationDate")),
                    "headline" to it.str("headline"), "buyerLogin" to b.user(it.long("buyerId") ?: 0)?.str("login"), "purchaseId" to it.long("parcelId"))
            }.toJsonArray()))
        }
        b.route("GET", "sales/items/{itemId}", auth = true) { r ->
            val item = sales(b, r).firstOrNull { it.str("itemId") == r.p(0) } ?: return@route Res.error(404, "ITEM_NOT_FOUND", "Unknown item")
            Res.ok(jsonOf("itemId" to item.long("itemId"), "posts" to item.arr("posts"), "advPickupPhoneNumber" to b.user(item.long("buyerId")!!)?.str("phoneNumber")))
        }
        b.route("POST", "sales/items/posts", auth = true) { r ->
            val body = r.json().asJsonObject
            val item = sales(b, r).firstOrNull { it.long("itemId") == body.long("itemId") } ?: return@route Res.error(404, "ITEM_NOT_FOUND", "Unknown item")
            if (body.str("content").isNullOrBlank()) return@route Res.error(422, "EMPTY", "Write something")
            item.arr("posts").add(jsonOf("content" to body.str("content"), "author" to r.user!!.str("login")))
            Res.ok("\"OK\"")
        }
        // the carrier's numbers of the parcels asked for (their ids, under orderIds), those that have one (a label made, a
        // parcel sent with tracking)
        b.route("GET", "sales/trackingnumbers", auth = true) { r ->
            val ids = r.q("orderIds").orEmpty().split(',')
            Res.ok(jsonOf("purchases" to sales(b, r).filter { it.str("parcelId") in ids && it.str("trackingNumber") != null }
                .map { jsonOf("purchaseId" to it.long("parcelId"), "trackingNumber" to it.str("trackingNumber")) }.toJsonArray()))
        }
        b.route("GET", "sales/pickup", auth = true) { r ->
            // the app names the items it asks about (their ids, under orderIds)
            val ids = r.q("orderIds").orEmpty().split(',')
            Res.ok(sales(b, r).filter { it.str("itemId") in ids || it.str("parcelId") in ids }.map {
                // the seller's part of the hand-over code (its letters); the buyer gives the digits
                jsonOf("itemId" to it.long("itemId"), "status" to if (it.str("stateType") == "HAND_DELIVERED") "HAND_DELIVERED" else "PENDING",
                    "code" to it.str("pickupCode"))
            }.toJsonArray())
        }
        b.route("GET", "sales/tracking/{number}") { r ->
            // by the tracking number, or by the order (parcel) id, which the app sends for prepaid labels
            val item = b.array("sales").objects().firstOrNull { it.str("trackingNumber") != null && (it.str("trackingNumber") == r.p(0) || it.str("parcelId") == r.p(0)) }
                ?: return@route Res.error(404, "TRACKING_NOT_FOUND", "Unknown tracking number")
            Res.ok(jsonOf("data" to jsonOf("trackings" to listOf(jsonOf("trackingNumber" to item.str("trackingNumber"), "tag" to trackingTag(item))).toJsonArray())))
        }
        b.route("GET", "purchases", auth = true) { r ->
            // the app pages back in time: the cursor is the date of the first (oldest) cart of the page it holds
            val before = r.q("lastPurchaseId")?.toLongOrNull()
            val older = b.array("purchases").objects().filter { it.long("userId") == r.userId && (before == null || it.long("authorizationCartDate")!! < before) }
            Res.ok(older.sortedByDescending { it.long("authorizationCartDate") }.take(20).reversed().toJsonArray())
        }
    }

    /** The buyer of a parcel: his public face, with his name and the address it is sent to */
    private fun buyer(b: BackendStub, id: Long?) = CatalogueRoutes.seller(b, id)?.also { view ->
        b.user(id!!)?.let { u -> view.addProperty("lastName", u.str("lastName")); u.get("address")?.let { view.add("address", it) } }
    }

    /** The carrier's last news of a parcel: the sale's own (a label made, not yet handed over), else as its status goes */
    fun trackingTag(item: JsonObject) = item.str("trackingTag") ?: when (item.str("status")) { "FINALIZED" -> "Delivered"; "ON_GOING" -> "InTransit"; else -> "Pending" }

    private fun sales(b: BackendStub, r: Req) = b.array("sales").objects().filter { it.long("sellerId") == r.userId }

    private fun itemView(it: JsonObject) = jsonOf("itemId" to it.long("itemId"), "productId" to it.long("productId"), "headline" to it.str("headline"),
        "salePrice" to it.dbl("salePrice"), "stateType" to it.str("stateType"), "stateTitle" to it.str("stateType"), "isNewSale" to (it.str("status") == "NEW"))

    private fun own(b: BackendStub, r: Req, advertId: String) = b.products().flatMap { it.arr("adverts").objects() }
        .firstOrNull { it.str("advertId") == advertId && it.long("sellerId") == r.userId }
}

/*
 * Backend stand-in (see BackendStub): the web pages the app opens in web views (cart, checkout, KYC, 3-D Secure,
 * club, help...) as plain pages, the CMS (Strapi) contents, the Mirakl Ads tags, the analytics collector, and the selling forms.
 */
package stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonParser

object PageRoutes {

    fun register(b: BackendStub) {
        // ---- web pages: the cart page lists the cart of the redirect's token; the others show their title
        b.route("GET", "redirect") { r -> page(b, r.q("url")?.trim('/') ?: "cart", r) }
        b.obj("pages").keySet().forEach { path -> b.route("GET", path) { r -> page(b, path, r) } }
        b.route("GET", "(cartshipping|checkout/address|pickup/parcel|usersecure|newhelp/.*|help/.*)") { r -> page(b, r.path.trim('/'), r) }

        // ---- CMS and ad tags
        // the entries of a slug: a modal's, or the selling events' (the sell tab's event cards open their own slug)
        b.route("GET", "strapi/api/{path}") { r ->
            val slug = r.q("slug") ?: ""
            (b.obj("cms").getAsJsonArray(slug) ?: b.obj("selling").arr("events").objects().filter { it.str("slug") == slug }
                .takeIf { it.isNotEmpty() }?.toJsonArray())?.let { Res.ok(it) } ?: Res.error(404, "CONTENT_NOT_FOUND", "No such content")
        }
        b.route("GET", "mirakl/tag") { r ->
            if (r.q("publisherId") == null) return@route Res.error(400, "NO_PUBLISHER", "publisherId is needed")
            b.array("adTags").add(jsonOf("tag" to r.query))
            Res.ok(null)
        }

        // ---- the analytics collector (RAT): a POST brings a batch of events (cpkg_none=[{...}, ...]), kept in "ratEvents";
        // a GET hands out the visitor's Rp cookie
        b.route("POST", "rat") { r ->
            val batch = r.body.substringAfter("cpkg_none=", "").takeIf { it.startsWith("[") }
                ?: return@route Res.error(400, "NO_EVENTS", "cpkg_none is needed")
            JsonParser.parseString(batch).asJsonArray.forEach { b.array("ratEvents").add(it) }
            Res.ok(null)
        }
        b.route("GET", "rat") { _ -> Res(200, null, headers = mapOf("Set-Cookie" to "Rp=${b.nextId("rp")}; Max-Age=31536000; Path=/")) }

        // ---- selling forms: the fields of the listing form; a submit puts the advert up for sale
        listOf("selling/forms/fast/{id}", "selling/forms/complete", "selling/forms/advert").forEach { path ->
            b.route("GET", path, auth = true) { _ ->
                // a new advert's form starts with the item's title (the form's header); an advert's own form has none
                val keys = listOfNotNull("title".takeIf { path != "selling/forms/advert" }, "price", "quantity", "quality", "description")
                Res.result(jsonOf("formAlias" to "listing", "formTitle" to "Sell an item", "imagesMaxCount" to 5, "isProOnly" to false,
                    "sellingFormfields" to keys.map {
                        jsonOf("key" to it, "label" to it, "checkRules" to jsonOf("mandatory" to (it == "price")), "unitsList" to JsonArray())
                    }.toJsonArray()))
            }
        }
        listOf("POST" to "selling/forms/fast", "POST" to "selling/forms/complete", "PUT" to "selling/forms/advert").forEach { (method, path) ->
            b.route(method, path, auth = true) { r ->
                val body = r.json().takeIf { it.isJsonObject }?.asJsonObject ?: return@route Res.error(422, "NO_VALUES", "Empty form")
                // the values entered, one entry a field: {"key": "price", "values": ["12.5"]}; an update names its advert
                val values = body.arr("values").objects().associate { it.str("key") to it.arr("values").firstOrNull()?.asString }
                val price = values["price"]?.toDoubleOrNull()
                val existing = if (method == "PUT") body.long("advertId")?.let { b.advert(it) } else null
                // the complete form makes the product of its title when it names none
                val product = existing?.first ?: body.long("productId")?.let { b.product(it) } ?: if (path != "selling/forms/complete") null else
                    jsonOf("id" to b.nextId("product"), "headline" to (values["title"] ?: "Item"), "adverts" to JsonArray(), "reviews" to JsonArray())
                        .also { b.array("products").add(it) }
                if (product == null) return@route Res.result(jsonOf("errors" to listOf(submitError("No such product", null)).toJsonArray()))
                if (price == null || price <= 0) return@route Res.result(jsonOf("errors" to listOf(submitError("Give a price", "price")).toJsonArray()))
                // the seller's first advert: nothing on sale yet
                val firstSell = b.products().none { p -> p.arr("adverts").objects().any { it.long("sellerId") == r.userId } }
                val advert = existing?.second ?: jsonOf("advertId" to b.nextId("advert"), "sellerId" to r.userId, "type" to "USED").also { product.arr("adverts").add(it) }
                advert.addProperty("salePrice", price)
                advert.addProperty("quality", values["quality"] ?: advert.str("quality") ?: "GOOD")
                advert.add("imageIds", body.arr("photos").objects().mapNotNull { it.get("imageId") }.toJsonArray())
                Res.result(jsonOf("productId" to product.long("id"), "advertId" to advert.long("advertId"), "firstSell" to firstSell, "errors" to JsonArray()))
            }
        }
        b.route("POST", "selling/photos") { r -> Res.result(jsonOf("imageId" to b.nextId("photo"), "size" to r.body.length)) }
        b.route("GET", "selling/fields/(values|dependencies)") { r ->
            Res.result(b.array("categories").objects().map { jsonOf("value" to it.str("id"), "label" to it.str("label")) }.toJsonArray())
        }
    }

    private fun submitError(message: String, field: String?) = jsonOf("criticity" to "ERROR", "fullMessage" to message,
        "concernedFields" to listOfNotNull(field?.let { jsonOf("key" to it) }).toJsonArray())

    private fun page(b: BackendStub, path: String, r: Req): Res {
        val title = b.obj("pages").str(path) ?: b.obj("pages").str(path.substringBefore('/')) ?: path
        val lines = if (path.startsWith("cart")) {
            val cart = r.q("token")?.let { t -> b.obj("carts").entrySet().map { it.value.asJsonObject }.firstOrNull { it.str("token") == t } }
            val items = cart?.arr("items")?.objects().orEmpty()
            items.map { i -> "${b.product(i.long("productId")!!)?.str("headline")}: ${i.dbl("price")}" } +
                "Total: ${items.sumOf { it.dbl("price") ?: 0.0 }}"
        } else if (path == "buyers/clubrpay/virtualcard") {
            // the one-time card made for the Club R Pay token of the page (crpt)
            val card = b.obj("oneTimeCards").entrySet().map { it.value.asJsonObject }.firstOrNull { it.str("clubRPayToken") == r.q("crpt") }
            listOfNotNull(card?.str("scheme"), card?.str("identifier"), card?.dbl("amount")?.toString())
        } else emptyList()
        val html = "<html><head><title>$title</title></head><body><h1>$title</h1>" + lines.joinToString("") { "<p>$it</p>" } + "</body></html>"
        return Res(200, html, "text/html; charset=utf-8")
    }
}

/*
 * Backend stand-in (see BackendStub): the web pages the app opens in web views (cart, checkout, KYC, 3-D Secure,
 * club, help...) as plain pages, the CMS (Strapi) contents, the Mirakl Ads tags, and the selling forms.
 */
package stub.backend

object PageRoutes {

    fun register(b: BackendStub) {
        // ---- web pages: the cart page lists the cart of the redirect's token; the others show their title
        b.route("GET", "redirect") { r -> page(b, r.q("url")?.trim('/') ?: "cart", r) }
        b.obj("pages").keySet().forEach { path -> b.route("GET", path) { r -> page(b, path, r) } }
        b.route("GET", "(cartshipping|checkout/address|pickup/parcel|usersecure|newhelp/.*|help/.*)") { r -> page(b, r.path.trim('/'), r) }

        // ---- CMS and ad tags
        b.route("GET", "strapi/api/{path}") { r ->
            b.obj("cms").getAsJsonArray(r.q("slug") ?: "")?.let { Res.ok(it) } ?: Res.error(404, "CONTENT_NOT_FOUND", "No such content")
        }
        b.route("GET", "mirakl/tag") { r ->
            if (r.q("publisherId") == null) return@route Res.error(400, "NO_PUBLISHER", "publisherId is needed")
            b.array("adTags").add(jsonOf("tag" to r.query))
            Res.ok(null)
        }

        // ---- selling forms: the fields of the listing form; a submit puts the advert up for sale
        listOf("selling/forms/fast/{id}", "selling/forms/complete", "selling/forms/advert").forEach { path ->
            b.route("GET", path, auth = true) { _ ->
                Res.result(jsonOf("formAlias" to "listing", "formTitle" to "Sell an item", "imagesMaxCount" to 5, "isProOnly" to false,
                    "sellingFormfields" to listOf("price", "quality", "description").map { jsonOf("key" to it, "label" to it) }.toJsonArray()))
            }
        }
        listOf("POST" to "selling/forms/fast", "POST" to "selling/forms/complete", "PUT" to "selling/forms/advert").forEach { (method, path) ->
            b.route(method, path, auth = true) { r ->
                val values = r.json().asJsonObject.getAsJsonObject("values") ?: return@route Res.error(422, "NO_VALUES", "Empty form")
                val price = values.str("price")?.toDoubleOrNull()
                val product = values.long("productId")?.let { b.product(it) }
                if (price == null || price <= 0 || product == null) return@route Res.result(jsonOf("errors" to listOf(jsonOf("criticity" to "ERROR", "message" to "Give a product and a price")).toJsonArray()))
                val advert = jsonOf("advertId" to b.nextId("advert"), "sellerId" to r.userId, "salePrice" to price, "quality" to (values.str("quality") ?: "GOOD"), "type" to "USED")
                product.arr("adverts").add(advert)
                Res.result(jsonOf("productId" to product.long("id"), "advertId" to advert.long("advertId"), "firstSell" to false))
            }
        }
        b.route("POST", "selling/photos") { r -> Res.result(jsonOf("imageId" to b.nextId("photo"), "size" to r.body.length)) }
        b.route("GET", "selling/fields/(values|dependencies)") { r ->
            Res.result(b.array("categories").objects().map { jsonOf("value" to it.str("id"), "label" to it.str("label")) }.toJsonArray())
        }
    }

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

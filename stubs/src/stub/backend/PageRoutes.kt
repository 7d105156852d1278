/*
 * Backend stand-in (see BackendStub): the web pages the app opens in web views (cart, checkout, KYC, 3-D Secure,
 * club, help...) as plain pages, the CMS (Strapi) contents, the Mirakl Ads tags, the analytics collector, the selling forms,
 * and the pictures (the photos uploaded, else a plain placeholder).
 */
package stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

object PageRoutes {

    fun register(b: BackendStub) {
        // ---- web pages: the cart page lists the cart of the redirect's token and links a cart with items to the checkout's
        // address page, which links to its payment page; the others show their title
        b.route("GET", "redirect") { r -> page(b, r.q("url")?.trim('/') ?: "cart", r) }
        // a page is served as well with the flag that has the app show it over the screen (".../popup/true")
        b.obj("pages").keySet().forEach { path -> b.route("GET", "$path(/popup/true)?") { r -> page(b, path, r) } }
        b.route("GET", "(cartshipping|checkout/address|pickup/parcel|usersecure|newhelp/.*|help/.*|tracking/.*)") { r -> page(b, r.path.trim('/'), r) }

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

        // ---- selling forms: the fields of the listing form (the data's "advertForm", with their types, check rules and units,
        // none unless given), each with its value on the advert edited, else on the product sold, else its default; a submit
        // checks and keeps them
        listOf("selling/forms/fast/{id}", "selling/forms/complete", "selling/forms/advert").forEach { path ->
            b.route("GET", path, auth = true) { r ->
                val edited = r.q("advertId")?.toLongOrNull()?.let { b.advert(it) }?.takeIf { it.second.long("sellerId") == r.userId }
                if (path == "selling/forms/advert" && edited == null) return@route Res.error(404, "ADVERT_NOT_FOUND", "Not one of your adverts")
                val sources = listOfNotNull(edited?.second, edited?.first ?: r.params.firstOrNull()?.toLongOrNull()?.let { b.product(it) })
                Res.result(jsonOf("formAlias" to "listing", "formTitle" to "Sell an item", "imagesMaxCount" to 5, "isProOnly" to false,
                    "sellingFormfields" to formFields(b, path).map { f ->
                        f.deepCopy().also { field -> field.arr("unitsList"); formValues(f, sources)?.let { field.add("values", it) } }
                    }.toJsonArray()))
            }
        }
        listOf("POST" to "selling/forms/fast", "POST" to "selling/forms/complete", "PUT" to "selling/forms/advert").forEach { (method, path) ->
            b.route(method, path, auth = true) { r ->
                val body = r.json().takeIf { it.isJsonObject }?.asJsonObject ?: return@route Res.error(422, "NO_VALUES", "Empty form")
                // the values entered, one entry a field: {"key": "price", "values": ["12.5"]}; an update names its advert
                val values = body.arr("values").objects().associate { it.str("key") to it.arr("values").map { v -> v.asString } }
                val existing = if (method == "PUT") body.long("advertId")?.let { b.advert(it) }?.takeIf { it.second.long("sellerId") == r.userId }
                    ?: return@route Res.error(404, "ADVERT_NOT_FOUND", "Not one of your adverts") else null
                // a required field left out counts as blank; a number outside its bounds is refused
                val errors = formFields(b, path).mapNotNull { f ->
                    val value = values[f.str("key")]?.firstOrNull()?.replace(',', '.')
                    val rules = f.getAsJsonObject("checkRules") ?: JsonObject()
                    when {
                        value.isNullOrBlank() -> if (rules.bool("mandatory")) submitError("${f.str("label")} is needed", f.str("key")) else null
                        rules.dbl("minValue")?.let { (value.toDoubleOrNull() ?: 0.0) < it } == true || rules.dbl("maxValue")?.let { (value.toDoubleOrNull() ?: 0.0) > it } == true ->
                            submitError("${f.str("label")}: between ${rules.dbl("minValue")} and ${rules.dbl("maxValue")}", f.str("key"))
                        else -> null
                    }
                }
                if (errors.isNotEmpty()) return@route Res.result(jsonOf("errors" to errors.toJsonArray()))
                // the complete form makes the product of its title when it names none
                val product = existing?.first ?: body.long("productId")?.let { b.product(it) } ?: if (path != "selling/forms/complete") null else
                    jsonOf("id" to b.nextId("product"), "headline" to (values["title"]?.firstOrNull() ?: "Item"), "adverts" to JsonArray(), "reviews" to JsonArray())
                        .also { b.array("products").add(it) }
                if (product == null) return@route Res.result(jsonOf("errors" to listOf(submitError("No such product", null)).toJsonArray()))
                // the seller's first advert: nothing on sale yet
                val firstSell = b.products().none { p -> p.arr("adverts").objects().any { it.long("sellerId") == r.userId } }
                val advert = existing?.second ?: jsonOf("advertId" to b.nextId("advert"), "sellerId" to r.userId, "type" to "USED", "quality" to "GOOD")
                    .also { product.arr("adverts").add(it) }
                keepValues(formFields(b, path), values, advert)
                // the photos uploaded into the form ({"imageId": 10001, "rank": 0}) become the advert's pictures at the addresses served,
                // each at its rank in the form's gallery, in place of the picture that was there (as an edited copy replaces its photo);
                // the form sends no id for the pictures the advert had: they keep their places
                val pictures = advert.arr("imagesUrls").map { it.asString }.toMutableList()
                body.arr("photos").objects().filter { it.long("imageId") != null }.sortedBy { it.long("rank") ?: Long.MAX_VALUE }.forEach {
                    val url = "/img/photo-${it.long("imageId")}.png"
                    val rank = it.long("rank")?.toInt()?.takeIf { rank -> rank in pictures.indices }
                    if (rank != null) pictures[rank] = url else pictures.add(url)
                }
                advert.add("imagesUrls", pictures.map { JsonPrimitive(it) }.toJsonArray())
                Res.result(jsonOf("productId" to product.long("id"), "advertId" to advert.long("advertId"), "firstSell" to firstSell, "errors" to JsonArray()))
            }
        }
        // a photo uploaded (the file of the multipart form) is kept under its id and served at /img/photo-<id>.png
        b.route("POST", "selling/photos") { r ->
            val text = String(r.raw, Charsets.ISO_8859_1)
            val boundary = r.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"').orEmpty()
            // the part's headers end at its first blank line, its file at the closing boundary
            val start = text.indexOf("\r\n\r\n").takeIf { boundary.isNotEmpty() && it >= 0 }
            val file = start?.let { r.raw.copyOfRange(it + 4, text.indexOf("\r\n--$boundary", it).takeIf { end -> end >= 0 } ?: r.raw.size) } ?: r.raw
            val id = b.nextId("photo")
            b.obj("photos").addProperty(id.toString(), java.util.Base64.getEncoder().encodeToString(file))
            Res.result(jsonOf("imageId" to id, "size" to file.size))
        }
        // the pictures: a photo uploaded, else a plain placeholder (one solid grey shape); also the CMS's media (/uploads/), which
        // its answers give as paths that the app puts on the site's origin
        b.route("GET", "(?:img|uploads)/{name}") { r ->
            val photo = Regex("photo-(\\d+)\\..*").matchEntire(r.p(0))?.let { b.obj("photos").str(it.groupValues[1]) }?.let { java.util.Base64.getDecoder().decode(it) }
            when {
                // a PNG, else a JPEG as the app's camera and compression make them
                photo != null -> Res(200, photo, if (photo.firstOrNull() == 0x89.toByte()) "image/png" else "image/jpeg")
                r.p(0).endsWith(".svg") -> Res(200, "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"64\" height=\"64\"><rect width=\"64\" height=\"64\" fill=\"#B0BEC5\"/></svg>", "image/svg+xml")
                else -> Res(200, placeholder, "image/png")
            }
        }
    }

    /** A 64 px square of plain grey-blue, as PNG */
    private val placeholder: ByteArray by lazy {
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().run { color = java.awt.Color(0xB0BEC5); fillRect(0, 0, 64, 64); dispose() }
        java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** The fields of a selling form: a new advert's form starts with the item's title (the form's header); an advert's own form has none */
    private fun formFields(b: BackendStub, path: String) = b.obj("selling").arr("advertForm").objects()
        .filter { path != "selling/forms/advert" || it.str("key") != "title" }

    /**
     * A field's values: its property ("from") on the first of [sources] that has one, else its defaults; a choice of one value
     * ("chosenFor") holds that value's key when the property is one of those it is chosen for
     */
    private fun formValues(f: JsonObject, sources: List<JsonObject>): JsonArray? {
        val own = f.str("from")?.let { from -> sources.firstNotNullOfOrNull { it.str(from) } } ?: return f.getAsJsonArray("values")
        val chosenFor = f.getAsJsonArray("chosenFor")?.map { it.asString } ?: return listOf(JsonPrimitive(own)).toJsonArray()
        return listOfNotNull(f.arr("valuesList").objects().first().get("key").takeIf { own in chosenFor }).toJsonArray()
    }

    /** Keeps the values sent on the advert, each under its field's property: numbers as numbers; of the choices the one all chosen ones share */
    private fun keepValues(fields: List<JsonObject>, values: Map<String?, List<String>>, advert: JsonObject) {
        fields.filter { it.has("from") && !it.has("chosenFor") }.forEach { f ->
            val value = values[f.str("key")]?.firstOrNull()?.takeIf { it.isNotBlank() } ?: return@forEach
            when (f.str("type")) {
                "DECIMAL" -> advert.addProperty(f.str("from"), value.replace(',', '.').toDouble())
                "INTEGER" -> advert.addProperty(f.str("from"), value.toLong())
                else -> advert.addProperty(f.str("from"), value)
            }
        }
        val (chosen, left) = fields.filter { it.has("chosenFor") }.partition { f ->
            values[f.str("key")].orEmpty().contains(f.arr("valuesList").objects().first().str("key")) }
        chosen.map { f -> f.arr("chosenFor").map { it.asString } }.reduceOrNull { a, c -> a.intersect(c.toSet()).toList() }
            ?.minus(left.flatMap { f -> f.arr("chosenFor").map { it.asString } }.toSet())?.singleOrNull()
            ?.let { advert.addProperty(chosen.first().str("from"), it) }
    }

    private fun submitError(message: String, field: String?) = jsonOf("criticity" to "ERROR", "fullMessage" to message,
        "concernedFields" to listOfNotNull(field?.let { jsonOf("key" to it) }).toJsonArray())

    private fun page(b: BackendStub, path: String, r: Req): Res {
        val title = b.obj("pages").str(path) ?: b.obj("pages").str(path.substringBefore('/')) ?: path
        val lines = if (path.startsWith("cart")) {
            val cart = r.q("token")?.let { t -> b.obj("carts").entrySet().map { it.value.asJsonObject }.firstOrNull { it.str("token") == t } }
            val items = cart?.arr("items")?.objects().orEmpty()
            items.map { i -> "${b.product(i.long("productId")!!)?.str("headline")}: ${i.dbl("price")}" } +
                "Total: ${items.sumOf { it.dbl("price") ?: 0.0 }}" +
                listOfNotNull(items.takeIf { it.isNotEmpty() }?.let { "<a href=\"/checkout/address\">${b.obj("pages").str("checkout")}</a>" })
        } else if (path == "buyers/clubrpay/virtualcard") {
            // the one-time card made for the Club R Pay token of the page (crpt)
            val card = b.obj("oneTimeCards").entrySet().map { it.value.asJsonObject }.firstOrNull { it.str("clubRPayToken") == r.q("crpt") }
            listOfNotNull(card?.str("scheme"), card?.str("identifier"), card?.dbl("amount")?.toString())
        } else if (path == "checkout/address") listOf("<a href=\"/checkout/payment\">${b.obj("pages").str("checkout/payment")}</a>")
        // a parcel's tracking: its number and the carrier's last news
        else if (path.startsWith("tracking/")) b.array("sales").objects().filter { it.str("trackingNumber") == path.substringAfter('/') }.take(1)
            .map { "${it.str("trackingNumber")}: ${SalesRoutes.trackingTag(it)}" }
        else emptyList()
        val html = "<html><head><title>$title</title></head><body><h1>$title</h1>" + lines.joinToString("") { "<p>$it</p>" } + "</body></html>"
        return Res(200, html, "text/html; charset=utf-8")
    }
}

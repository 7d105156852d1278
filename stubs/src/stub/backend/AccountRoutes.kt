/*
 * Backend stand-in (see BackendStub): sign-in and the MOBILE_LIGHT token, the user, two-factor checks, the account
 * forms, the club, notification settings, push registration and the messaging back office.
 */
package stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sendbird.android.ChatStore

object AccountRoutes {

    /** The user as the app stores it (without the password) */
    fun userView(u: JsonObject): JsonObject = u.deepCopy().also { it.remove("password"); it.remove("denied"); it.remove("verificationToken") }

    fun register(b: BackendStub) {
        b.route("POST", "connection/login") { r ->
            val form = r.form()
            // every account behind the login or e-mail that the password opens (several: the app lets the user choose)
            val users = b.users().filter { (it.str("login") == form["login"] || it.str("email") == form["login"]) && it.str("password") == form["password"] }
            val check = users.firstOrNull { it.str("verificationToken") != null }?.str("verificationToken")
            if (users.isEmpty()) Res.error(400, "BAD_CREDENTIALS", "Wrong login or password")
            // an account that checks new devices: the web check of the verification URL comes first
            else if (check != null) Res(400, jsonOf("verificationToken" to check, "verificationUrl" to "/connect?action=checkdevice&token=$check"))
            else Res.ok(users.map { userView(it) }.toJsonArray())
        }
        b.route("POST", "connection/login/verified") { r ->
            val token = r.form()["verificationToken"]
            b.users().firstOrNull { it.str("verificationToken") == token && token != null }?.let { Res.ok(listOf(userView(it)).toJsonArray()) }
                ?: Res.error(400, "BAD_VERIFICATION_TOKEN", "The check has expired")
        }
        // the site's sign-in, which gives the web views their session: the login (or e-mail) with its password, or with the
        // device token handed out to the account made on this device (login/email); a redirect with the session cookie
        b.route("POST", "connect") { r ->
            val form = r.form()
            val user = b.users().firstOrNull { (it.str("login") == form["login"] || it.str("email") == form["login"]) &&
                (it.str("password")?.let { p -> p == form["password"] } == true || form["device_token"] == "device-${it.long("id")}") }
                ?: return@route Res.error(401, "BAD_CREDENTIALS", "Wrong login or password")
            Res(302, null, headers = mapOf("Location" to "/", "Set-Cookie" to "session=web-${user.str("login")}; Path=/"))
        }
        b.route("GET", "connection/devicetoken") { r -> Res.ok(jsonOf("deviceToken" to "device-${r.headers["user-agent"].hashCode()}")) }
        b.route("DELETE", "connection/token", auth = true) { r ->
            b.obj("devices").remove(r.userId.toString())
            Res.result("OK")
        }
        b.route("GET", "user", auth = true) { r -> Res.result(userView(r.user!!)) }
        b.route("GET", "tfa/user", auth = true) { r ->
            Res.ok(jsonOf("verified" to (r.user!!.str("phoneNumber") != null), "phoneNumber" to r.user.str("phoneNumber"), "email" to r.user.str("email")))
        }

        // ---- two-factor: the SMS code is the last four digits of the phone number
        b.route("POST", "tfa/setup/sms", auth = true) { r ->
            val phone = r.json().asJsonObject.str("phoneNumber").orEmpty()
            if (phone.count { it.isDigit() } < 8) return@route Res.error(422, "BAD_PHONE_NUMBER", "Invalid phone number")
            r.user!!.addProperty("pendingPhone", phone)
            Res.ok(jsonOf("success" to true, "expires" to 300))
        }
        b.route("POST", "tfa/setup/sms/again", auth = true) { r ->
            if (r.user!!.str("pendingPhone") == null) Res.error(429, "TOO_MANY", "Ask for a code first") else Res.ok(jsonOf("success" to true, "expires" to 300))
        }
        b.route("POST", "tfa/setup/verify", auth = true) { r ->
            // as the app reads them: 400 a code no longer pending (expired), 408 a wrong code
            val phone = r.user!!.str("pendingPhone") ?: return@route Res.error(400, "EXPIRED", "No code pending")
            if (r.json().asJsonObject.str("verificationCode") != phone.filter { it.isDigit() }.takeLast(4)) Res.error(408, "BAD_CODE", "Wrong code")
            else { r.user.addProperty("phoneNumber", phone); r.user.remove("pendingPhone"); Res.ok(jsonOf("verificationToken" to "verified-${r.userId}")) }
        }

        // ---- forms of the account: the fields with the user's values; a submit checks and saves them
        val forms = mapOf("buyer/forms/address" to "Address", "buyer/forms/email" to "E-mail", "buyer/forms/password" to "Password",
            "buyer/forms/personalinfo" to "Personal information", "shop/forms/email" to "E-mail of the shop", "sav/forms/address" to "Return address",
            "shop/forms/opening" to "Open your shop")
        forms.forEach { (path, title) ->
            // the buyer's address form reads and writes the user's address, the after-sales form the seller's return address
            val kept = mapOf("buyer/forms/address" to "address", "sav/forms/address" to "savAddress")[path]
            fun target(user: JsonObject) = if (kept == null) user else user.getAsJsonObject(kept) ?: JsonObject().also { user.add(kept, it) }
            b.route("GET", path, auth = true) { r -> Res.ok(form(b, title, target(r.user!!), path)) }
            b.route("POST", path, auth = true) { r ->
                // a field of the form that the request leaves out counts as blank
                val values = formFields(b, path).mapNotNull { it.str("name") }.associateWith { "" } + r.form() + r.query
                val errors = check(values).ifEmpty {
                    if (values.containsKey("newPassword") && values["password"] != r.user!!.str("password")) mapOf("password" to "Wrong password") else emptyMap() }
                    .ifEmpty { if (b.users().any { it.str("login") == values["shopName"] && it !== r.user }) mapOf("shopName" to "This name is taken") else emptyMap() }
                if (errors.isNotEmpty()) return@route Res.fieldErrors(errors)
                values.forEach { (k, v) -> if (k != "password") target(r.user!!).addProperty(stored[k] ?: k, v) }
                if (path == "shop/forms/opening") r.user!!.addProperty("type", "SELLER_PART")
                if (path.startsWith("shop") || path.startsWith("sav")) Res.ok(jsonOf("success" to true)) else Res.ok(null)
            }
        }
        b.route("POST", "shop/confirmation", auth = true) { r ->
            val errors = check(r.form())
            if (errors.isNotEmpty()) Res.fieldErrors(errors) else { r.user!!.addProperty("isShopActivationPending", false); Res.ok(jsonOf("success" to true)) }
        }
        b.route("GET", "login/forms/email") { _ -> Res.ok(form(b, "Sign in or create your account", null)) }
        b.route("POST", "login/email") { r ->
            val form = r.form()
            val email = form["email"].orEmpty()
            if (!email.contains('@')) return@route Res.fieldErrors(mapOf("email" to "Invalid e-mail"))
            val known = b.users().firstOrNull { it.str("email") == email }
            // a new account takes the names the form gives
            val user = known ?: jsonOf("id" to b.nextId("user"), "login" to email.substringBefore('@'), "email" to email,
                "firstName" to form["firstName"]?.ifBlank { null }, "lastName" to form["lastName"]?.ifBlank { null }, "type" to "GUEST",
                "tokens" to listOf(jsonOf("tokenType" to "MOBILE_LIGHT", "tokenId" to "tok-${email.substringBefore('@')}")).toJsonArray()).also { b.array("users").add(it) }
            Res.ok(jsonOf("users" to listOf(userView(user)).toJsonArray(), "deviceToken" to "device-${user.long("id")}"))
        }

        // ---- the seller's holiday: read, and turned on or off
        b.route("GET", "seller/preferences", auth = true) { r ->
            Res.ok(jsonOf("onHoliday" to r.user!!.bool("isOnHoliday"), "holidayCause" to r.user.str("holidayCause")))
        }
        b.route("PUT", "seller/preferences/holiday", auth = true) { r ->
            val body = r.json().asJsonObject
            r.user!!.addProperty("isOnHoliday", body.bool("onHoliday"))
            body.str("holidayCause")?.let { r.user.addProperty("holidayCause", it) } ?: r.user.remove("holidayCause")
            Res.ok(null)
        }

        // ---- club, notification settings, push registration
        b.route("GET", "club", auth = true) { r ->
            val club = b.obj("club").getAsJsonObject(r.userId.toString()) ?: return@route Res.ok(jsonOf("rank" to "NONE", "balance" to 0))
            Res.ok(club)
        }
        b.route("POST", "club/subscription", auth = true) { r ->
            when {
                r.user!!.str("type") == "PRO" -> Res.error(403, "PRO_USER", "Professional sellers can't join")
                b.obj("club").has(r.userId.toString()) -> Res.error(409, "ALREADY_MEMBER", "Already a member")
                // a new member starts at the first rank; the user's info tells the membership from then on
                else -> {
                    b.obj("club").add(r.userId.toString(), jsonOf("rank" to "REGULAR", "balance" to 0))
                    r.user!!.add("clubMembership", jsonOf("clubMemberStatus" to "SUBSCRIBED", "rank" to "REGULAR"))
                    Res.ok(jsonOf("success" to true, "rank" to "REGULAR"))
                }
            }
        }
        b.route("GET", "settings/push", auth = true) { r -> Res.ok(r.user!!.getAsJsonArray("pushOptIns") ?: b.array("pushOptIns")) }
        b.route("PUT", "settings/push", auth = true) { r ->
            val chosen = r.json().asJsonArray.map { it.asJsonObject }
            val groups = b.array("pushOptIns").deepCopy()
            groups.map { it.asJsonObject }.forEach { g -> g.arr("optIns").objects().forEach { o ->
                chosen.firstOrNull { it.str("name") == o.str("name") }?.let { o.addProperty("enabled", it.bool("enabled")) } } }
            r.user!!.add("pushOptIns", groups)
            Res.ok(null)
        }
        b.route("POST", "push/register/v1/device") { r ->
            val device = r.json().asJsonObject
            val token = device.str("deviceToken") ?: return@route Res.error(422, "NO_DEVICE_TOKEN", "No device token")
            b.obj("devices").add(device.str("userId") ?: token, device)
            Res.ok(null)
        }

        // ---- messaging back office: conversations on adverts, negotiations, counters
        b.route("POST", "messaging/conversations", auth = true) { r ->
            val body = r.json().asJsonObject
            val advertId = body.long("advertId") ?: body.long("offerId")
            val (_, advert) = advertId?.let { b.advert(it) } ?: return@route Res.error(404, "ADVERT_NOT_FOUND", "Unknown advert")
            if (advert.long("sellerId") == r.userId) return@route Res.error(422, "OWN_ADVERT", "You can't write to yourself")
            val conversation = b.array("conversations").objects().firstOrNull { it.long("advertId") == advertId && it.long("buyerId") == r.userId }
                ?: jsonOf("conversationId" to b.nextId("conversation"), "advertId" to advertId, "buyerId" to r.userId, "sellerId" to advert.long("sellerId"))
                    .also { it.addProperty("channelUrl", "channel-${it.long("conversationId")}"); b.array("conversations").add(it); chatChannel(b, it) }
            Res.ok(jsonOf("channelUrl" to conversation.str("channelUrl"), "conversationId" to conversation.long("conversationId"), "channel" to channel(b, conversation, r.userId)))
        }
        b.route("GET", "messaging/conversations/{id}", auth = true) { r ->
            conversation(b, r, r.p(0))?.let { Res.ok(jsonOf("channelUrl" to it.str("channelUrl"), "conversationId" to it.long("conversationId"), "channel" to channel(b, it, r.userId))) }
                ?: Res.error(404, "CONVERSATION_NOT_FOUND", "Unknown conversation")
        }
        b.route("GET", "messaging/adverts/{advertId}/conversations/{id}", auth = true) { r ->
            // a conversation opened from a push or a link knows no advert yet (0)
            conversation(b, r, r.p(1))?.takeIf { r.p(0) == "0" || it.str("advertId") == r.p(0) }?.let { Res.ok(channel(b, it, r.userId)) }
                ?: Res.error(404, "CONVERSATION_NOT_FOUND", "Unknown conversation")
        }
        // no conversation id yet: the advert, with the user's conversation on it when there is one
        b.route("GET", "messaging/adverts/{advertId}/conversations", auth = true) { r ->
            val (_, advert) = r.p(0).toLongOrNull()?.let { b.advert(it) } ?: return@route Res.error(404, "ADVERT_NOT_FOUND", "Unknown advert")
            val mine = b.array("conversations").objects().firstOrNull { it.str("advertId") == r.p(0) && it.long("buyerId") == r.userId }
            Res.ok(channel(b, mine ?: jsonOf("advertId" to advert.long("advertId"), "buyerId" to r.userId, "sellerId" to advert.long("sellerId")), r.userId))
        }
        b.route("POST", "messaging/negotiations", auth = true) { r ->
            val body = r.json().asJsonObject
            val amount = body.dbl("amount") ?: return@route Res.error(422, "NO_AMOUNT", "An amount is needed")
            val (_, advert) = body.long("advertId")?.let { b.advert(it) } ?: return@route Res.error(404, "ADVERT_NOT_FOUND", "Unknown advert")
            if (amount <= 0 || amount >= (advert.dbl("salePrice") ?: 0.0)) return@route Res.error(422, "BAD_AMOUNT", "Offer less than the price")
            // an answer (accepted, refused) changes the offer of its id; a new offer is kept under a new id
            val negotiation = body.long("negotiationId")?.let { id -> b.array("negotiations").objects().firstOrNull { it.long("negotiationId") == id } }
                ?: jsonOf("negotiationId" to b.nextId("negotiation"), "advertId" to advert.long("advertId"), "channelId" to body.long("channelId"))
                    .also { b.array("negotiations").add(it) }
            negotiation.addProperty("amount", amount)
            negotiation.addProperty("status", body.str("status") ?: "PENDING")
            // the offer, or its answer, goes into the conversation's chat from its author, the offer as the message's data
            b.array("conversations").objects().firstOrNull { it.long("conversationId") == body.long("channelId") }?.let {
                ChatStore.post(it.str("channelUrl")!!, r.userId.toString(), "${negotiation.str("status")} offer: $amount", negotiation.toString())
            }
            Res.ok(negotiation)
        }
        b.route("POST", "messaging/adverts", auth = true) { r ->
            val ids = r.json().asJsonObject.arr("referralIds").map { it.asString }
            Res.ok(ids.mapNotNull { id -> id.toLongOrNull()?.let { b.advert(it) }?.let { (p, a) ->
                jsonOf("advertId" to id, "title" to p.str("headline"), "imgUrl" to p.arr("imagesUrls").firstOrNull()?.asString, "price" to a.dbl("salePrice"),
                    "advertStatus" to "AVAILABLE") } }.toJsonArray())
        }
        listOf("messaging/user", "messaging/info").forEach { path ->
            b.route("GET", path, auth = true) { r ->
                val mine = b.array("conversations").objects().filter { it.long("buyerId") == r.userId || it.long("sellerId") == r.userId }
                Res.ok(jsonOf("channelsCount" to mine.size, "isConversationsUser" to mine.isNotEmpty(),
                    "newMessageCount" to mine.count { it.long("sellerId") == r.userId }, "sessionToken" to "chat-${r.userId}"))
            }
        }
    }

    /** The conversation's channel in the chat (the chat stand-in), as the back office opens it for both parties, named by their logins */
    private fun chatChannel(b: BackendStub, c: JsonObject) = ChatStore.createChannel(listOf(c.str("buyerId")!!, c.str("sellerId")!!)
        .map { id -> ChatStore.user(id).apply { nickname = b.user(id.toLong())?.str("login").orEmpty() } }, false, "",
        jsonOf("advertId" to c.str("advertId"), "sellerId" to c.str("sellerId"), "buyerId" to c.str("buyerId")).toString(), "", c.str("channelUrl")!!)

    private fun conversation(b: BackendStub, r: Req, id: String) = b.array("conversations").objects()
        .firstOrNull { (it.str("conversationId") == id || it.str("channelUrl") == id) && (it.long("buyerId") == r.userId || it.long("sellerId") == r.userId) }

    /** The conversation [c] as [viewer] sees it: BLOCKED among its actions once the viewer blocked the other party in the chat */
    private fun channel(b: BackendStub, c: JsonObject, viewer: Long) = jsonOf("channelUrl" to c.str("channelUrl"), "conversationId" to c.long("conversationId"),
        "eligibleActions" to listOf(c.str("buyerId"), c.str("sellerId")).firstOrNull { it != viewer.toString() }
            ?.takeIf { ChatStore.blocked[viewer.toString()]?.contains(it) == true }?.let { listOf("BLOCKED") },
        "seller" to CatalogueRoutes.seller(b, c.long("sellerId")), "buyer" to CatalogueRoutes.seller(b, c.long("buyerId")),
        "negotiation" to b.array("negotiations").objects().lastOrNull { it.long("advertId") == c.long("advertId") },
        "advert" to c.long("advertId")?.let { b.advert(it) }?.let { (p, a) ->
            jsonOf("advertId" to a.long("advertId"), "productId" to p.long("id"), "title" to p.str("headline"), "salePrice" to a.dbl("salePrice"),
                "imgUrl" to p.arr("imagesUrls").firstOrNull()?.asString, "quality" to a.str("quality"), "advertStatus" to "AVAILABLE",
                "cheapestShippingPrice" to a.dbl("shippingAmount"), "isNegotiable" to true)
        })

    /** The form's own fields where the data names them (by path), else the common ones */
    private fun form(b: BackendStub, title: String, user: JsonObject?, path: String = "") = jsonOf("title" to title, "validationLabel" to "Save",
        "blocks" to listOf(jsonOf("title" to title, "fields" to formFields(b, path).map { f ->
            f.deepCopy().also { field -> user?.takeIf { f.str("type") != "password" }?.str(f.str("name")!!.let { stored[it] ?: it })?.let { field.addProperty("value", it) } }
        }.toJsonArray())).toJsonArray())

    /** The fields kept on the user under another name: the new password is the password, the shop's name the seller's login */
    private val stored = mapOf("newPassword" to "password", "shopName" to "login")

    private fun formFields(b: BackendStub, path: String) = (b.obj("forms").getAsJsonArray(path) ?: b.obj("forms").arr("fields")).objects()

    /** The rules of the form fields: nothing blank, an e-mail with an @, a password of 8 characters or more */
    private fun check(values: Map<String, String>): Map<String, String> = values.mapNotNull { (k, v) ->
        when {
            v.isBlank() -> k to "This field is required"
            k.contains("email", true) && !v.contains('@') -> k to "Invalid e-mail"
            k.contains("password", true) && v.length < 8 -> k to "At least 8 characters"
            else -> null
        }
    }.toMap()
}

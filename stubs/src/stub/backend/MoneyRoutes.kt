/*
 * Backend stand-in (see BackendStub): the seller's wallet (operations, transfers to the bank, their validation and
 * cancellation), two-factor payout requests, and the partner services (saved cards, the virtual card, partners).
 */
package stub.backend

import com.google.gson.JsonObject

object MoneyRoutes {

    fun register(b: BackendStub) {
        // the wallet as of now, with the countries its creation form offers (of birth, of residence)
        b.route("GET", "wallet", auth = true) { r ->
            Res.result((wallet(b, r)?.let { view(it) } ?: jsonOf("walletStatus" to "NOT_OPENED")).also {
                it.addProperty("date", System.currentTimeMillis())
                it.add("countryList", b.array("walletCountries")); it.add("residenceList", b.array("walletCountries"))
            })
        }
        b.route("POST", "wallet", auth = true) { r ->
            val input = r.json().takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            // Each missing input is reported under the form field's name the app knows.
            val missing = listOf("firstName" to "FIRSTNAME", "lastName" to "LASTNAME", "address" to "ADDRESS_OF_RESIDENCE",
                "zipCode" to "POSTALCODE", "city" to "CITY_OF_RESIDENCE").filter { input.str(it.first).isNullOrBlank() }
            if (missing.isNotEmpty()) return@route Res.ok(jsonOf("errors" to jsonOf("fields" to missing.map { jsonOf("fieldName" to it.second, "message" to "Required") }.toJsonArray())))
            if (wallet(b, r)?.str("walletStatus") == "OPENED") return@route Res.error(409, "ALREADY_OPENED", "The wallet is already open")
            // a user whose identity is already checked gets an open wallet; the others wait for the check. The wallet takes the
            // user's check where there is one; the money it already holds (sales paid before it was made) stays in it
            val kyc = r.user!!.getAsJsonObject("kyc")?.str("kycStatus")
            val status = if (kyc == "VALIDATED") "OPENED" else "PENDING"
            val wallet = wallet(b, r) ?: jsonOf("availableBalance" to 0.0).also { b.obj("wallets").add(r.userId.toString(), it) }
            wallet.addProperty("walletStatus", status)
            kyc?.let { wallet.addProperty("kycStatus", it) }
            Res.ok(jsonOf("walletStatus" to status))
        }
        b.route("GET", "wallet/payment", auth = true) { r -> Res.result(wallet(b, r)?.getAsJsonObject("payment") ?: JsonObject()) }
        b.route("GET", "wallet/operations", auth = true) { r ->
            // Newest first; the next page token is the date of the last operation sent (older ones follow).
            val before = r.q("nextToken")?.toLongOrNull() ?: Long.MAX_VALUE
            val mine = b.array("walletOperations").objects().filter { it.long("userId") == r.userId && (it.long("date") ?: 0L) < before }
                .sortedByDescending { it.long("date") ?: 0L }
            val page = mine.take(15)
            Res.ok(jsonOf("items" to page.toJsonArray(), "nextToken" to page.lastOrNull()?.long("date")?.takeIf { mine.size > page.size }))
        }
        b.route("GET", "wallet/operations/{id}", auth = true) { r ->
            val op = b.array("walletOperations").objects().firstOrNull { it.long("userId") == r.userId && it.str("operationNumber") == r.p(0) }
                ?: return@route Res.error(422, "OPERATION_NOT_FOUND", "Unknown operation")
            Res.ok(jsonOf("items" to listOf(op).toJsonArray()))
        }
        b.route("POST", "wallet/transfer/validation", auth = true) { r -> Res.ok(jsonOf("errors" to transferErrors(b, r, r.json().asJsonObject))) }
        b.route("POST", "wallet/transfer/payable", auth = true) { r ->
            transfer(b, r, jsonOf("transferValue" to wallet(b, r)?.dbl("amountPayable")) .also { input ->
                wallet(b, r)?.getAsJsonObject("payment")?.entrySet()?.forEach { (k, v) -> input.add(k, v) } })
        }
        b.route("POST", "wallet/transfer", auth = true) { r ->
            // the last step is signed by the user's password and birth date (the day of the millis sent, in the server's zone)
            val input = r.json().asJsonObject
            val birthday = input.long("birthday")?.let { java.time.Instant.ofEpochMilli(it).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString() }
            if (input.str("userPassword") != r.user!!.str("password") || birthday == null || birthday != r.user.str("birthDate"))
                return@route Res.error(400, "BAD_CREDENTIALS", "Wrong password or birth date")
            transfer(b, r, input)
        }
        b.route("DELETE", "wallet/transfer", auth = true) { r ->
            val wallet = wallet(b, r)
            val pending = wallet?.getAsJsonObject("pendingPayout")
                ?: return@route Res.result(jsonOf("errors" to jsonOf("fieldName" to "transfer", "message" to "No transfer to cancel")))
            wallet.addProperty("availableBalance", (wallet.dbl("availableBalance") ?: 0.0) + pending.dbl("amount")!!)
            wallet.addProperty("amountPayable", wallet.dbl("availableBalance"))
            wallet.remove("pendingPayout")
            b.array("walletOperations").objects().filter { it.str("operationNumber") == pending.str("pendingPayoutId") }.forEach { b.array("walletOperations").remove(it) }
            Res.result(jsonOf("result" to "CANCELLED"))
        }

        // ---- payout confirmations by SMS (the code is the last four digits of the user's phone number)
        b.route("GET", "tfa/requests/{id}", auth = true) { r ->
            val pending = wallet(b, r)?.getAsJsonObject("pendingPayout")?.takeIf { it.str("pendingPayoutId") == r.p(0) }
                ?: return@route Res.error(404, "REQUEST_NOT_FOUND", "Unknown request")
            Res.ok(jsonOf("id" to pending.long("pendingPayoutId"), "amount" to pending.dbl("amount"), "phoneNumber" to r.user!!.str("phoneNumber")))
        }
        b.route("POST", "tfa/requests/{id}/sms", auth = true) { r ->
            if (r.user!!.str("phoneNumber") == null) Res.error(429, "NO_PHONE", "No phone number") else Res.ok(jsonOf("success" to true, "expires" to 300))
        }
        b.route("POST", "tfa/requests/validate", auth = true) { r ->
            if (r.json().asJsonObject.str("code") != r.user!!.str("phoneNumber")?.filter { it.isDigit() }?.takeLast(4)) Res.error(400, "BAD_CODE", "Wrong code")
            else Res.ok(jsonOf("success" to true))
        }
        b.route("POST", "tfa/requests/payout", auth = true) { r ->
            val wallet = wallet(b, r)
            val pending = wallet?.getAsJsonObject("pendingPayout")?.takeIf { it.long("pendingPayoutId") == r.json().asJsonObject.long("id") }
                ?: return@route Res.error(404, "REQUEST_NOT_FOUND", "Unknown request")
            if (r.json().asJsonObject.str("code") != r.user!!.str("phoneNumber")?.filter { it.isDigit() }?.takeLast(4)) return@route Res.error(400, "BAD_CODE", "Wrong code")
            pending.addProperty("confirmed", true)
            Res.ok(null)
        }

        // ---- partner services: saved cards, the ClubRPay virtual card, partners
        b.route("GET", "partner/cards", auth = true) { r -> Res.ok(cards(b, r).toJsonArray()) }
        b.route("PUT", "partner/cards/{cardId}/favorite", auth = true) { r ->
            val mine = cards(b, r)
            if (mine.none { it.str("id") == r.p(0) }) return@route Res.error(404, "CARD_NOT_FOUND", "Unknown card")
            mine.forEach { it.addProperty("isFavorite", it.str("id") == r.p(0)) }
            Res.ok(null)
        }
        b.route("DELETE", "partner/(virtual)?cards/{cardId}", auth = true) { r ->
            // the virtual (one-time) card goes, the saved card it was made from stays
            val oneTime = b.obj("oneTimeCards").getAsJsonObject(r.userId.toString())?.takeIf { r.p(0) == "virtual" && it.str("identifier") == r.p(1) }
            if (oneTime != null) return@route Res.ok(null).also { b.obj("oneTimeCards").remove(r.userId.toString()) }
            val card = cards(b, r).firstOrNull { it.str("id") == r.p(1) || it.str("identifier") == r.p(1) } ?: return@route Res.error(404, "CARD_NOT_FOUND", "Unknown card")
            b.array("creditCards").remove(card)
            Res.ok(null)
        }
        b.route("POST", "partner/cards/{cardToken}/clubrpay", auth = true) { r ->
            val input = r.json().asJsonObject
            val card = cards(b, r).firstOrNull { it.str("id") == r.p(0) || it.str("identifier") == r.p(0) }
                ?: return@route Res(406, jsonOf("errors" to listOf(jsonOf("code" to "CLUBRPAY_PAYMENT_NO_CARD_FOUND")).toJsonArray()))
            val partner = b.array("partnerInfo").objects().firstOrNull { it.str("id") == input.str("merchantId") || it.str("name") == input.str("merchantId") }
                ?: return@route Res(422, jsonOf("errors" to listOf(jsonOf("code" to "CLUBRPAY_TOKEN_MISSING_MERCHANT_ID")).toJsonArray()))
            val max = partner.getAsJsonObject("configuration")?.dbl("maxAmount") ?: Double.MAX_VALUE
            if ((input.dbl("amount") ?: 0.0) > max) return@route Res(422, jsonOf("errors" to listOf(jsonOf("code" to "CLUBRPAY_TOKEN_TOO_BIG_AMOUNT")).toJsonArray()))
            val token = "crp-${b.nextId("clubrpay")}"
            b.obj("oneTimeCards").add(r.userId.toString(), jsonOf("scheme" to card.str("scheme"), "identifier" to card.str("identifier"), "amount" to input.dbl("amount"), "clubRPayToken" to token))
            Res.ok(jsonOf("token" to token))
        }
        b.route("GET", "partner/onetimecard/{identifier}", auth = true) { r -> Res.ok(b.obj("oneTimeCards").getAsJsonObject(r.userId.toString()) ?: JsonObject()) }
        b.route("GET", "partner/sellers") { _ -> Res.ok(b.array("partners")) }
        b.route("GET", "partner/questions") { _ -> Res.ok(b.array("questions")) }
        b.route("GET", "partner/{partnerName}") { r ->
            b.array("partnerInfo").objects().firstOrNull { it.str("name") == r.p(0) }?.let { Res.ok(it) } ?: Res.error(404, "PARTNER_NOT_FOUND", "Unknown partner")
        }
        b.route("GET", "partner/{partnerName}/cards", auth = true) { r ->
            val partner = b.array("partnerInfo").objects().firstOrNull { it.str("name") == r.p(0) } ?: return@route Res.error(404, "PARTNER_NOT_FOUND", "Unknown partner")
            Res.ok(jsonOf("configuration" to partner.getAsJsonObject("configuration"), "creditCards" to cards(b, r).toJsonArray(),
                "oneTimeCard" to b.obj("oneTimeCards").getAsJsonObject(r.userId.toString())))
        }
    }

    /** Pays [input]'s amount out of the wallet to the bank: checked, debited, kept pending until confirmed or cancelled; or sets up a recurrent one */
    private fun transfer(b: BackendStub, r: Req, input: JsonObject): Res {
        val errors = transferErrors(b, r, input)
        if (errors != null) return Res(422, jsonOf("errors" to errors))
        val wallet = wallet(b, r)!!
        // a recurrent transfer is a standing order kept on the wallet: nothing is paid out now
        if (input.str("transferType") == "RECURRENT") return Res.ok(JsonObject()).also { wallet.addProperty("transferType", "RECURRENT") }
        val amount = input.dbl("transferValue")!!
        val payoutId = b.nextId("payout")
        wallet.addProperty("availableBalance", (wallet.dbl("availableBalance") ?: 0.0) - amount)
        wallet.addProperty("amountPayable", wallet.dbl("availableBalance"))
        wallet.add("pendingPayout", jsonOf("pendingPayoutId" to payoutId, "amount" to amount))
        b.array("walletOperations").add(jsonOf("userId" to r.userId, "operationNumber" to "$payoutId", "operationType" to "TRANSFER", "date" to System.currentTimeMillis(), "value" to -amount))
        return Res.ok(jsonOf("pendingPayoutId" to payoutId))
    }

    private fun wallet(b: BackendStub, r: Req): JsonObject? = b.obj("wallets").getAsJsonObject(r.userId.toString())

    private fun view(w: JsonObject) = w.deepCopy().also { it.remove("payment"); it.remove("pendingPayout") }

    private fun cards(b: BackendStub, r: Req) = b.array("creditCards").objects().filter { it.long("userId") == r.userId }

    /** What is wrong with a transfer: an open wallet, an IBAN and BIC, a one-shot amount within the balance (the form's field names) */
    private fun transferErrors(b: BackendStub, r: Req, input: JsonObject): JsonObject? {
        val wallet = wallet(b, r)
        val amount = input.dbl("transferValue")
        val fields = listOfNotNull(
            if (wallet?.str("walletStatus") != "OPENED") "wallet" to "The wallet is not open" else null,
            if (input.str("iban").isNullOrBlank()) "IBAN" to "IBAN required" else null,
            if (input.str("bic").isNullOrBlank()) "BIC_CODE" to "BIC required" else null,
            if (input.str("transferType") != "RECURRENT" && (amount == null || amount <= 0 || amount > (wallet?.dbl("availableBalance") ?: 0.0)))
                "TRANSFER_VALUE" to "Amount above the balance" else null)
        return if (fields.isEmpty()) null else jsonOf("fields" to fields.map { (f, m) -> jsonOf("fieldName" to f, "message" to m) }.toJsonArray())
    }
}

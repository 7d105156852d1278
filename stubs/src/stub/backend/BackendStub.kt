/*
 * Backend stand-in: a small HTTP server that replaces the marketplace's web services (the Retrofit services of
 * com.belnolin.buyerapp.repository.webservice) and its web pages, which can't be had here. It serves the paths the
 * service interfaces declare from the data file it ships (stubs/resources/backend/backend.json: categories, products
 * with their adverts and reviews, users with their tokens, sales, purchases, alerts, memos, wallets, partner data,
 * CMS contents and web pages) and keeps what the calls change (carts, memos, alerts, adverts, sales states, wallet
 * transfers, push registrations) in memory, per user.
 *
 * A user is known by the MOBILE_LIGHT token of the Authorization header ("Bearer <token>"): no or an unknown token
 * is a 401; a user marked "denied" gets a 403 {"code": 403, "codeDescription": "DENIED_AND_MUST_RECONNECT"}.
 * The SMS code of the two-factor calls is the last four digits of the phone number it is sent to.
 *
 * start() opens it on a free loopback port and returns its base URL (http://127.0.0.1:PORT); the app reaches it
 * through PMApplication's setting (system property buyerapp.backend.url).
 */
package stub.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.ChatStore
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object BackendStub {

    private var server: HttpServer? = null
    /** Where it listens (null before start) */
    var baseUrl: String? = null
        private set

    /** The data, as loaded and then changed by the calls */
    lateinit var data: JsonObject
        private set

    private val routes = mutableListOf<Route>()

    /** The requests received, latest last (the server's access log, the last 100) */
    val requests: MutableList<Req> = java.util.Collections.synchronizedList(mutableListOf())

    /** Opens the server (once) on a free loopback port and returns its base URL */
    @JvmStatic
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        reset()
        routes.clear()
        CatalogueRoutes.register(this)
        AccountRoutes.register(this)
        SellingRoutes.register(this)
        SalesRoutes.register(this)
        MoneyRoutes.register(this)
        PageRoutes.register(this)
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}".also { baseUrl = it }
    }

    /** Reloads the data file, dropping what the calls changed (and the chat's channels and messages) */
    @JvmStatic
    @Synchronized
    fun reset() {
        val text = BackendStub::class.java.getResourceAsStream("/backend/backend.json")!!.reader().use { it.readText() }
        data = JsonParser.parseString(text).asJsonObject
        ChatStore.clear()
    }

    fun route(method: String, pattern: String, auth: Boolean = false, handler: (Req) -> Res) {
        routes += Route(method, Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)")), auth, handler)
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val res = try {
            val req = Req.of(exchange, data)
            requests += req
            if (requests.size > 100) requests.removeAt(0)
            val path = req.path.trim('/')
            val matches = routes.filter { it.pattern.matches(path) }
            val route = matches.firstOrNull { it.method == req.method }
            when {
                route == null && matches.isEmpty() -> Res.error(404, "NOT_FOUND", "No such resource: $path")
                route == null -> Res.error(405, "METHOD_NOT_ALLOWED", req.method)
                route.auth && req.user == null -> Res.error(401, "UNAUTHORIZED", "Sign in again")
                route.auth && req.user!!.bool("denied") ->
                    Res(403, JsonObject().apply { addProperty("code", 403); addProperty("codeDescription", "DENIED_AND_MUST_RECONNECT") })
                else -> route.handler(req.copy(params = route.pattern.matchEntire(path)!!.groupValues.drop(1)))
            }
        } catch (e: Exception) {
            Res.error(500, "INTERNAL", e.toString())
        }
        exchange.responseHeaders.add("Content-Type", res.contentType)
        res.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        // the data's pictures (/img/...) are answered as addresses on this server's origin, which serves them
        val bytes = res.body as? ByteArray ?: res.text()?.let { if (res.contentType.startsWith("application/json")) it.replace("\"/img/", "\"$baseUrl/img/") else it }?.toByteArray()
        exchange.sendResponseHeaders(res.code, if (bytes == null || res.code == 204) -1 else bytes.size.toLong())
        if (bytes != null && res.code != 204) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    // ---- data helpers shared by the route files

    fun array(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }
    fun obj(name: String): JsonObject = data.getAsJsonObject(name) ?: JsonObject().also { data.add(name, it) }
    fun users() = array("users").objects()
    fun user(id: Long) = users().firstOrNull { it.long("id") == id }
    fun products() = array("products").objects()
    fun product(id: Long) = products().firstOrNull { it.long("id") == id }
    fun advert(advertId: Long): Pair<JsonObject, JsonObject>? =
        products().firstNotNullOfOrNull { p -> p.arr("adverts").objects().firstOrNull { it.long("advertId") == advertId }?.let { p to it } }
    fun nextId(name: String): Long {
        val counters = obj("counters")
        val next = (counters.get(name)?.asLong ?: 10000L) + 1
        counters.addProperty(name, next)
        return next
    }

    private data class Route(val method: String, val pattern: Regex, val auth: Boolean, val handler: (Req) -> Res)
}

/** A request: its method, path, query, form or JSON body, path parameters and the user of its token */
data class Req(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    val user: JsonObject?,
    val params: List<String> = emptyList(),
    /** The body's bytes as sent (a file uploaded) */
    val raw: ByteArray = body.toByteArray()
) {
    fun q(name: String): String? = query[name]?.takeIf { it.isNotEmpty() }
    fun p(i: Int): String = params[i]
    fun json(): JsonElement = if (body.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(body)
    fun form(): Map<String, String> = parse(body)
    val userId: Long get() = user!!.long("id")!!

    companion object {
        fun of(exchange: HttpExchange, data: JsonObject): Req {
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val token = headers["authorization"]?.removePrefix("Bearer")?.trim()
            val user = token?.takeIf { it.isNotEmpty() }?.let { t ->
                data.getAsJsonArray("users").objects().firstOrNull { u ->
                    u.arr("tokens").objects().any { it.str("tokenType")?.contains("MOBILE_LIGHT", true) == true && it.str("tokenId") == t }
                }
            }
            val raw = exchange.requestBody.use { it.readBytes() }
            return Req(exchange.requestMethod, exchange.requestURI.rawPath.let { URLDecoder.decode(it, "UTF-8") },
                parse(exchange.requestURI.rawQuery), headers, String(raw, Charsets.UTF_8), user, raw = raw)
        }

        /** The parameters of a query or form; a parameter given several times (a list) keeps its values joined by ',' */
        fun parse(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }.groupBy({ it.first }, { it.second }).mapValues { it.value.joinToString(",") }
    }
}

/** An answer: a status, a JSON (or text, or bytes) body and extra headers */
class Res(val code: Int, val body: Any? = null, val contentType: String = "application/json; charset=utf-8",
          val headers: Map<String, String> = emptyMap()) {
    fun text(): String? = when (body) {
        null -> null
        is String -> body
        is JsonElement -> body.toString()
        else -> Gson().toJson(body)
    }

    companion object {
        fun ok(body: Any?) = if (body == null) Res(204) else Res(200, body)
        fun result(value: Any?) = Res(200, JsonObject().apply { add("result", Gson().toJsonTree(value)) })
        fun error(code: Int, errorCode: String, message: String) = Res(code, JsonObject().apply {
            addProperty("code", code); addProperty("message", message)
            add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("code", errorCode); addProperty("message", message) }) })
        })
        fun fieldErrors(errors: Map<String, String>) = Res(422, JsonObject().apply {
            addProperty("message", errors.values.first())
            add("errors", JsonArray().apply { errors.forEach { (f, m) -> add(JsonObject().apply { addProperty("field", f); addProperty("message", m) }) } })
        })
    }
}

// ---- Gson helpers
fun JsonArray.objects(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }
fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.long(name: String): Long? = get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toLongOrNull()
fun JsonObject.dbl(name: String): Double? = get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()
fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean == true
fun JsonObject.arr(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }
fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (k, v) ->
        when (v) {
            null -> {}
            is JsonElement -> add(k, v)
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            is String -> addProperty(k, v)
            else -> add(k, Gson().toJsonTree(v))
        }
    }
}
fun List<JsonElement>.toJsonArray(): JsonArray = JsonArray().also { a -> forEach { a.add(it) } }

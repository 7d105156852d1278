package com.belnolin.buyerapp.util

import android.content.Context
import android.net.Uri
import com.belnolin.buyerapp.extension.stripDiacritics
import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.product.Access
import com.belnolin.buyerapp.repository.webservice.model.seller.PMSeller
import com.belnolin.buyerapp.repository.webservice.model.search.HighlightAccess
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Partner sellers (partner shops and super-pro sellers): the list fetched at start-up is kept in
 * the app's "partnerSellers" file (and the partner questions in "questions", where the Club R Pay help reads them); sellers are
 * matched to adverts by their searchable name.
 */
object PartnerSellerHelper {

    private const val SELLERS_FILE = "partnerSellers"
    private const val QUESTIONS_FILE = "questions"

    private val gson = Gson()

    fun storePartnerSellers(context: Context, sellers: List<FilePartnerSeller>) =
        writeFile(context, SELLERS_FILE, gson.toJson(sellers))

    fun storePartnerQuestions(context: Context, questions: List<*>) =
        writeFile(context, QUESTIONS_FILE, gson.toJson(questions))

    private fun writeFile(context: Context, name: String, content: String) {
        context.openFileOutput(name, Context.MODE_PRIVATE).use { it.write(content.toByteArray()) }
    }

    /**
     * The sellers of the stored file's content; null when there is none or it cannot be read.
     */
    fun parseSellers(content: String?): List<FilePartnerSeller>? {
        if (content.isNullOrBlank()) return null
        return try {
            gson.fromJson<List<FilePartnerSeller>>(content, object : TypeToken<List<FilePartnerSeller>>() {}.type)
        } catch (e: RuntimeException) {
            null
        }
    }

    /**
     * The stored sellers.
     */
    fun resolvePartnerAvatars(context: Context): List<FilePartnerSeller>? {
        if (!context.fileList().contains(SELLERS_FILE)) return null
        val content = context.openFileInput(SELLERS_FILE).bufferedReader().use { it.readText() }
        return parseSellers(content)
    }

    /**
     * The searchable names of the stored sellers.
     */
    fun getSellers(context: Context): List<String>? =
        resolvePartnerAvatars(context)?.mapNotNull { it.searchableName ?: it.name?.let(::getSearchableName) }

    /**
     * A seller name as sellers are matched: lower case, no accents, letters and digits only.
     */
    fun getSearchableName(name: String): String =
        name.stripDiacritics().lowercase().filter { it.isLetterOrDigit() }

    /**
     * The partner name of the seller with this login, when it is one of the partner sellers
     * (searchable names).
     */
    @JvmName("getPartnerSellerNameFromNames")
    fun getPartnerSellerName(sellers: List<String>?, login: String?): String? {
        login ?: return null
        val searchable = getSearchableName(login)
        return sellers?.firstOrNull { it == searchable }
    }

    /**
     * The partner name of the seller with this login, when that seller is a partner.
     */
    fun getPartnerSellerName(sellers: List<PMSeller>?, login: String?): String? =
        sellers?.firstOrNull { it.login != null && it.login == login }?.partnerName

    /**
     * The partner's page with the user's id and the session, for the partner's tracking.
     */
    fun createUrl(access: HighlightAccess?, uid: String?, sessionId: String?): String? =
        access?.link?.let { appendParameters(it, "uid" to uid, "sessionId" to sessionId) }

    /**
     * The partner's page for a product with the user's id and the ads tracking id.
     */
    fun buildAccessLink(access: Access?, userId: String?, productId: Long?, trackingId: String?): String =
        appendParameters(access?.link.orEmpty(), "uid" to userId, "productId" to productId?.toString(), "trackingId" to trackingId)

    private fun appendParameters(url: String, vararg parameters: Pair<String, String?>): String {
        val builder = Uri.parse(url).buildUpon()
        parameters.forEach { (name, value) -> value?.let { builder.appendQueryParameter(name, it) } }
        return builder.build().toString()
    }
}

package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import kotlinx.parcelize.Parcelize
import java.lang.reflect.Type

/**
 * A seller put forward in the search results. The JSON's "type" tells which kind it is; the
 * deserializer (registered by PMRestClient) reads it, and gives null for a kind it does not know.
 */
sealed class SellerHighlight : Parcelable {

    @Parcelize
    data class SuperPro(
        val name: String = "",
        val imageUrl: String = "",
        val sellerLogin: String? = null,
        val description: String? = null
    ) : SellerHighlight()

    object SellerHighlightDeserializer : JsonDeserializer<SellerHighlight?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): SellerHighlight? {
            val type = json?.takeIf { it.isJsonObject }?.asJsonObject?.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            return when (type) {
                "SUPER_PRO" -> context.deserialize<SuperPro>(json, SuperPro::class.java)
                else -> null
            }
        }
    }
}

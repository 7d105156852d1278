/*
 * Builds an enum validator for String form values from a JSON object, taking its allowed values
 * from the "value" fields of the entries in its "enum" list.
 */
package com.sendbird.android.internal.message

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.getBooleanOrNull
import com.sendbird.android.auth.internal.utils.getListOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull

internal class EnumValidator(
    private val key: String,
    private val allowedValues: List<String>?,
    private val allowOther: Boolean?,
) : MessageFormValidator<String> {
    companion object {
        fun fromJson(obj: JsonObject): EnumValidator? =
            getStringOrNull(obj, "key")
                ?.let { key ->
                    getListOrNull(obj, "enum")
                        ?.let { enums ->
                            val allowedValues = mutableListOf<String>()
                            // Entries whose "value" lookup yields null are skipped. An enum list
                            // with no readable values therefore gives an empty allowed list, not
                            // null.
                            enums.forEach { enumObj ->
                                getStringOrNull(enumObj, "value")?.let { allowedValues.add(it) }
                            }
                            // If "allow_other" is missing, the whole result is null even when
                            // "key" and "enum" were both found.
                            getBooleanOrNull(obj, "allow_other")
                                ?.let { allowOther ->
                                    EnumValidator(key, allowedValues, allowOther)
                                }
                        }
                }
    }
}

/*
 * Builds a decimal-place validator for Double form values from a JSON object holding a string key
 * and an integer maximum.
 */
package com.sendbird.android.internal.message

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.getIntOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull

internal class DecimalPlaceValidator(
    private val key: String,
    private val maxDecimalPlaces: Int?,
) : MessageFormValidator<Double> {
    companion object {
        /**
         * Returns null if either the "key" string or the "max_decimal_place" integer lookup yields
         * null, so both must be present to build a validator.
         */
        fun fromJson(obj: JsonObject): DecimalPlaceValidator? =
            getStringOrNull(obj, "key")
                ?.let { key ->
                    getIntOrNull(obj, "max_decimal_place")
                        ?.let { maxDecimalPlaces ->
                            DecimalPlaceValidator(key, maxDecimalPlaces)
                        }
                }
    }
}

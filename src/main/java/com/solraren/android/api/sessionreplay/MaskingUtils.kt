package com.solraren.android.api.sessionreplay

import android.view.View
import android.view.ViewGroup
import com.solraren.android.Solraren
import com.solraren.android.internal.core.telemetry.Telemetry
import com.solraren.android.sdk.ResourceUtils

/**
 * Telemetry is recorded before the callback runs, so the call is counted even when the callback
 * returns an empty array and nothing is masked.
 */
internal fun applyMaskToDialog(apiName: String, mask: Boolean, callback: () -> Array<View>) {
    Telemetry.collectApiCall(apiName)
    callback().forEach {
        if (mask) Solraren.mask(it) else Solraren.unMask(it)
    }
}

/**
 * Finds a view from within this Android view hierarchy or this view if it matches the resource id.
 * @param namedId The resource id (ex. R.id.my_view) of the resource to find
 */
internal fun View.findViewByNamedId(namedId: String): View? {
    // This view is checked before its children, so a matching parent wins over a matching
    // descendant. The search is depth-first and returns the first hit in child order.
    if (namedId == ResourceUtils.getResourceEntryName(this, "")) {
        return this
    }

    if (this is ViewGroup) {
        for (idx in 0 until this.childCount) {
            val viewById: View? = this.getChildAt(idx).findViewByNamedId(namedId)
            if (viewById != null) {
                return viewById
            }
        }
    }

    return null
}

/**
 * Access private fields of an object.
 *
 * @return value of field, or null if an error occurred
 */
internal fun Any.getPrivateField(name: String): Any? {
    var result: Any? = null
    try {
        // getDeclaredField only sees fields declared on the runtime class itself. A field
        // inherited from a superclass raises NoSuchFieldException, which yields null.
        val field = this::class.java.getDeclaredField(name)
        field.isAccessible = true
        result = field.get(this)
    } catch (e: NoSuchFieldException) {
        // The field is missing: null is returned.
    } catch (e: IllegalAccessException) {
    }
    return result
}

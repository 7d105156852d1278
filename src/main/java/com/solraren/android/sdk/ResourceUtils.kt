package com.solraren.android.sdk

import android.content.res.Resources
import android.view.View

object ResourceUtils {
    /**
     * The entry name of the view's id (my_view for R.id.my_view), or [default] when it has none.
     */
    fun getResourceEntryName(view: View, default: String): String {
        if (view.id == View.NO_ID) return default
        return try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            default
        }
    }
}

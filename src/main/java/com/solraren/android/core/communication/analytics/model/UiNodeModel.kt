package com.solraren.android.core.communication.analytics.model

import android.view.View
import android.view.ViewGroup
import com.solraren.android.Solraren
import com.solraren.android.sdk.ResourceUtils

/**
 * One view of a captured screen: its id name, whether session replay masks it, its children.
 */
internal class UiNode(val name: String, val isMasked: Boolean, val children: List<UiNode>) {
    companion object {
        fun of(view: View): UiNode = UiNode(
            ResourceUtils.getResourceEntryName(view, view.javaClass.simpleName),
            Solraren.isMasked(view),
            if (view is ViewGroup) List(view.childCount) { of(view.getChildAt(it)) } else emptyList()
        )
    }
}

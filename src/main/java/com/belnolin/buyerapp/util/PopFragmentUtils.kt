/*
 * Searches a NavigationManager's fragment stack from the highest index down to 0 for the first
 * fragment whose tag contains a given substring. One method returns the full matching tag; the
 * other returns that tag paired with the value from the caller's matching pair. Both return null
 * when nothing matches or the stack is empty.
 */
package com.belnolin.buyerapp.util

import android.util.Pair
import com.belnolin.buyerapp.navigation.NavigationManager

object PopFragmentUtils {
    fun findFragmentTag(navigationManager: NavigationManager, fragmentTag: String): String? {
        // Walking downward means the entry with the highest index wins when several tags match.
        for (i in navigationManager.getStackSize() - 1 downTo 0) {
            val fragment = navigationManager.getFragmentAt(i)
            val tag = fragment?.tag
            if (tag != null && tag.contains(fragmentTag)) return tag
        }

        return null
    }

    fun findFragmentTagForPair(
        navigationManager: NavigationManager,
        vararg fragmentTags: Pair<String, *>
    ): Pair<String?, *>? {
        for (i in navigationManager.getStackSize() - 1 downTo 0) {
            val fragment = navigationManager.getFragmentAt(i)
            val tag = fragment?.tag
            // For a single stack entry, the vararg order decides which pair wins if several
            // substrings match the same tag; a null tag never matches.
            val match = fragmentTags.firstOrNull { tag != null && tag.contains(it.first) }
            if (match != null) {
                return Pair(tag, match.second)
            }
        }

        return null
    }
}

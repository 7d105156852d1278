package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.NewAvailableVersions
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.Version

/**
 * Picks the app update to offer from the versions the remote config lists.
 */
object UpdateAppUtils {

    /**
     * A blocking version newer than this build always wins (the newest one). Otherwise the newest
     * version newer than this build, unless its prompt was already shown (lastBuildDisplayed).
     * Null when there is nothing to offer.
     */
    fun findUpdateVersion(versions: NewAvailableVersions?, lastBuildDisplayed: Int, versionCode: Int): Version? {
        val newer = versions?.versions.orEmpty()
            .filter { (it.buildNumber ?: 0) > versionCode }
            .sortedByDescending { it.buildNumber ?: 0 }
        newer.firstOrNull { it.isBlocked == true }?.let { return it }
        return newer.firstOrNull()?.takeIf { (it.buildNumber ?: 0) > lastBuildDisplayed }
    }
}

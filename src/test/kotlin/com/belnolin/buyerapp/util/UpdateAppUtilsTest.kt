/*
 * Checks UpdateAppUtils.findUpdateVersion on lists of Version, where a Version built with true is
 * the blocking kind. With 600 and 588, the blocking 595 is returned. In a list of optional
 * versions only, 0 and 588 give the newest (600, titled "b"), while 600 as the second argument or
 * 600 as the third gives null.
 */
package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.NewAvailableVersions
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.Version
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UpdateAppUtilsTest {
    private val versions = NewAvailableVersions(
        listOf(Version(590, false, "a"), Version(600, false, "b"), Version(595, true, "blocked"))
    )

    @Test
    fun blockingVersionWinsEvenWhenItsPromptWasShown() {
        // The blocking 595 wins over the newer optional 600, even with 600 as the second argument.
        assertEquals("blocked", UpdateAppUtils.findUpdateVersion(versions, 600, 588)?.title)
    }

    @Test
    fun newestVersionIsOfferedOnceAndNothingWhenUpToDate() {
        val optional = NewAvailableVersions(listOf(Version(590, false, "a"), Version(600, false, "b")))
        assertEquals("b", UpdateAppUtils.findUpdateVersion(optional, 0, 588)?.title)
        assertNull(UpdateAppUtils.findUpdateVersion(optional, 600, 588))
        assertNull(UpdateAppUtils.findUpdateVersion(optional, 0, 600))
    }
}

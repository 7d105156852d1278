package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sell tab's page is loaded at most once a minute: a call that completed still counts,
 * a forced call and a call a minute later go through.
 */
@RunWith(RobolectricTestRunner::class)
class SellingHomeViewModelTest {

    @Test
    fun aCompletedLoadThrottlesTheNextOneForAMinute() = runBlocking {
        val viewModel = SellingHomeViewModel()
        val start = 1_000_000L

        // Signed out, the repository answers at once without a request; the call is not cancelled.
        assertNotEquals(PMWsCallStateEnum.CANCEL, viewModel.getSellingPageInformation(now = start).first())
        assertEquals(PMWsCallStateEnum.CANCEL, viewModel.getSellingPageInformation(now = start + 30_000).first())
        assertNotEquals(PMWsCallStateEnum.CANCEL, viewModel.getSellingPageInformation(true, start + 30_000).first())
        assertNotEquals(PMWsCallStateEnum.CANCEL, viewModel.getSellingPageInformation(now = start + 91_000).first())
    }
}

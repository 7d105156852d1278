/*
 * Makes real client calls and reads what BackendStub recorded or answered to check the
 * interceptors on each call. The fixed channel parameters and headers are always sent, and the
 * tracking parameters appear only once a campaign is stored. A 401 empties the stored chat session
 * token. A UserDeniedFromWSEvent is posted for the denied user's 403 and not for a plain 403.
 */
package com.belnolin.buyerapp.repository

import com.belnolin.buyerapp.common.event.UserDeniedFromWSEvent
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stub.backend.BackendStub

/** The interceptors PMRestClient puts on every call: tracking parameters and headers, 401, 403. */
@RunWith(RobolectricTestRunner::class)
class PMRestClientTest : RestClientTestBase() {

    @Test
    fun everyRequestCarriesTheTrackingParametersAndTheCampaign() = runBlocking {
        // The campaign is cleared first, so trackingId must be absent from the first request.
        CampaignPreferences.clearCampaign()
        client.searchService.getSuggestions("phone")
        var sent = BackendStub.requests.last()
        assertEquals("BUYER_SMARTPHONE_APP", sent.query["channelType"])
        assertEquals("buyerapp", sent.query["channel"])
        assertEquals("application/json", sent.headers["accept"])
        assertTrue(sent.query["trackingId"] == null)
        assertTrue(sent.headers["user-agent"]!!.startsWith("com.belnolin.buyerapp/10.11.0 (Android "))

        // The second argument comes back as trackingPartner and the third as trackingDate, as the
        // expected list's order shows.
        CampaignPreferences.setCampaign("SUMMER", "P42", "2026-12-01")
        client.searchService.getSuggestions("phone")
        sent = BackendStub.requests.last()
        assertEquals(listOf("SUMMER", "2026-12-01", "P42"), listOf("trackingId", "trackingDate", "trackingPartner").map { sent.query[it] })
        // Cleared again so later tests do not send this campaign.
        CampaignPreferences.clearCampaign()
    }

    @Test
    fun anUnauthorizedAnswerEndsTheChatSession() = runBlocking {
        AppPreferences.setMessagingSessionToken("chat-session")
        // runCatching keeps the thrown HttpException, so the test can read its 401 code and then
        // the token.
        val failure = runCatching { client.userInfoService.getUserInfo(WebserviceUtils.formatToken("expired")) }.exceptionOrNull()
        assertEquals(401, (failure as HttpException).code())
        // The 401 answer must leave the chat session token empty.
        assertEquals("", AppPreferences.getMessagingSessionToken())
    }

    @Test
    fun aDeniedUserIsToldToReconnectOnlyOnTheMatchingForbiddenAnswer() = runBlocking {
        val events = mutableListOf<Any>()
        // Every event posted during both calls is collected; the subscription is disposed before
        // counting.
        val subscription = PMRxBusHelper.eventRelay.subscribe { events.add(it) }
        // a plain 403 (another user's list) posts nothing; a denied user's 403 posts the event
        runCatching { client.memoService.getMemos(auth("alice"), "2", "1", "10") }
        assertTrue(events.none { it is UserDeniedFromWSEvent })
        runCatching { client.userInfoService.getUserInfo(auth("carol")) }
        subscription.dispose()
        // Exactly one event: none from the first 403, one from the denied user's.
        assertEquals(1, events.count { it is UserDeniedFromWSEvent })
    }
}

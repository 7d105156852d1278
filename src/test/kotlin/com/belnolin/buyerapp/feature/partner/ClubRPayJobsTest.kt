/*
 * Checks the Club R Pay token flow against the test REST base, with no screens involved. The first
 * test goes through PartnerViewModel: it sets the partner URL, loads the partner's info and then
 * the user's cards, and passes the favourite card and partner ids to ClubRPayValidationRepository
 * to get a token for an amount inside the limits. The second test calls the repository directly
 * with an amount above the maximum. Before each test, signIn stores a user with one connection
 * token.
 */
package com.belnolin.buyerapp.feature.partner

import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.ClubRPayValidationRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayToken
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Club R Pay flow on the partner "travel" (Android pay on, 10 to 500) for alice's saved cards.
 */
@RunWith(RobolectricTestRunner::class)
class ClubRPayJobsTest : RestClientTestBase() {

    @Before
    fun signIn() = runBlocking {
        // runBlocking makes the stored user exist before any test body starts.
        UserDataPreferences.setUser(PMUser(tokens = listOf(ConnectionToken("tok-alice", "MOBILE_LIGHT"))))
    }

    @Test
    fun thePartnerTakesClubRPayAndTheFavouriteCardPaysWithinItsLimits() {
        val viewModel = PartnerViewModel()
        // The URL must be set before fetchPartnerInfo. It names the partner in its query, between
        // an extra parameter and a fragment.
        viewModel.setCurrentUrl("https://travel.example/shop?app_partner_name=travel&p=1#top")
        viewModel.partnerInfoState.states(3) { viewModel.fetchPartnerInfo() }
        assertTrue(viewModel.isAppsAndroidActive)

        viewModel.userCardsState.states(3) { viewModel.fetchUserCards() }
        // Card fetching runs only after the partner info has loaded. The favourite card's
        // identifier comes masked.
        assertEquals("**** 4242", viewModel.favoriteCard?.identifier)
        // 500 is the top of the partner's 10 to 500 range.
        assertEquals(500.0, viewModel.maxAmount, 0.0)

        // 50 lies inside 10..500. The ids are passed as strings.
        val response = ClubRPayValidationRepository()
            .generateClubRPayToken(viewModel.favoriteCard!!.id.toString(), 50.0, viewModel.partnerId.toString())
            .blockingGet()
        assertEquals(PMWsCallStateEnum.SUCCESS, response.state)
        assertTrue((response.body as ClubRPayToken).token!!.startsWith("crp-"))
    }

    @Test
    fun anAmountAboveThePartnersMaximumGetsNoToken() {
        // 900 is above the 500 maximum. Any state other than SUCCESS passes.
        val response = ClubRPayValidationRepository().generateClubRPayToken("1", 900.0, "1").blockingGet()
        assertTrue(response.state != PMWsCallStateEnum.SUCCESS)
    }
}

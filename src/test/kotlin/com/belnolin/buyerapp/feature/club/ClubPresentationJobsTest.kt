/*
 * Drives ClubPresentationViewModel against the backend stub, comparing the first state each
 * subscriptionStateFlow emits. Users are signed in with a login and a type, and every view model
 * is built with the same constructor arguments, so only the user and the backend data change the
 * outcome. The first test edits the club data so that alice is not a member, then checks that the
 * same instance reports membership after subscribing. The second test signs two users in turn, and
 * the later signIn replaces the earlier user.
 */
package com.belnolin.buyerapp.feature.club

import com.belnolin.buyerapp.feature.club.viewmodel.ClubPresentationViewModel
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub

/**
 * Subscribing to Club R from an offer's presentation: a member once the backend takes the subscription, asked
 * no more afterwards; a pro seller is refused before any call; the backend refuses who already is a member.
 */
@RunWith(RobolectricTestRunner::class)
class ClubPresentationJobsTest : RestClientTestBase() {

    /**
     * Login and type are stored as well as the token, because the outcome differs between a PRO
     * and a SELLER_PART user.
     */
    private fun signIn(login: String, type: PMUserTypeEnum) = runBlocking {
        UserDataPreferences.setUser(PMUser(login = login, type = type, tokens = listOf(ConnectionToken("tok-$login", "MOBILE_LIGHT"))))
    }

    @Test
    fun aNonMemberSubscribesFromTheOfferAndIsThenAMember() = runBlocking {
        // this test's own data: alice has left the club
        BackendStub.obj("club").remove("1")
        signIn("alice", PMUserTypeEnum.SELLER_PART)
        val presentation = ClubPresentationViewModel(null, 2.5, false)
        // The free-trial and non-member checks run before the subscription call, while the removed
        // membership is still in effect.
        assertTrue(presentation.hasFreeTrial())
        assertFalse(presentation.isMember)

        // Only the first emitted state is taken; isMember is then read on the same instance to see
        // the change the call made.
        assertEquals(PMWsCallStateEnum.SUCCESS, presentation.subscriptionStateFlow().first())
        assertTrue(presentation.isMember)
        // A second instance for the now-member alice yields CANCEL rather than another SUCCESS.
        assertEquals(PMWsCallStateEnum.CANCEL, ClubPresentationViewModel(null, 2.5, false).subscriptionStateFlow().first())
    }

    @Test
    fun aProSellerIsRefusedAndAMemberIsRefusedByTheBackend() = runBlocking {
        signIn("bob", PMUserTypeEnum.PRO)
        val pro = ClubPresentationViewModel(null, 2.5, false)
        assertTrue(pro.isClubUnavailable())
        // BAD_PARAMETERS is distinct from the CONFLICT the backend gives below, which separates
        // the two kinds of refusal.
        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, pro.subscriptionStateFlow().first())

        signIn("alice", PMUserTypeEnum.SELLER_PART)
        // This test leaves the club data untouched, so alice is still listed as a member and the
        // subscription is answered with CONFLICT.
        assertEquals(PMWsCallStateEnum.CONFLICT, ClubPresentationViewModel(null, 2.5, false).subscriptionStateFlow().first())
    }
}

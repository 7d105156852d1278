/*
 * Exercises the club repositories against the backend stub set up by RestClientTestBase. Each test
 * first stores a PMUser carrying one connection token in UserDataPreferences, then calls
 * ClubRepository or ClubOnboardingRepository directly. The fetched club info is written back
 * through saveClubData, and the rank is then read from preferences. One test clears the in-memory
 * rank by reflection, so its order matters: the save must come before the reset, and
 * setUserFromUserDataPreferences must come before getCurrentClubRank.
 */
package com.belnolin.buyerapp.feature.club

import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.ClubOnboardingRepository
import com.belnolin.buyerapp.repository.model.ClubRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Club R page (alice is Gold with 1,250 points) and joining the club (refused to bob, a pro).
 */
@RunWith(RobolectricTestRunner::class)
class ClubJobsTest : RestClientTestBase() {

    /**
     * The stored user holds only a token built from the login, e.g. "tok-alice"; runBlocking lets
     * the suspending setUser run from a plain helper.
     */
    private fun signIn(login: String) = runBlocking {
        UserDataPreferences.setUser(PMUser(tokens = listOf(ConnectionToken("tok-$login", "MOBILE_LIGHT"))))
    }

    @Test
    fun theClubPageShowsTheMembersRankAndPointsAndKeepsTheRank() = runBlocking {
        signIn("alice")
        val repository = ClubRepository()
        // The unchecked cast throws if the call returned another body type or none, so a failed
        // fetch stops the test here rather than at an assert.
        val info = repository.fetchClubInfo().body as ClubInfoResult

        assertEquals(ClubRankEnum.GOLD, info.rank)
        // A delta of 0.0 demands exactly 1250.0, and !! throws if no balance came back.
        assertEquals(1250.0, info.balance!!, 0.0)
        // saveClubData is the step that puts the rank into preferences; the assert after it reads
        // the rank back from there.
        repository.saveClubData(info)
        assertEquals(ClubRankEnum.GOLD, UserDataPreferences.getCurrentClubRank())
    }

    @Test
    fun theSavedRankIsReadAgainAtTheNextStart() = runBlocking {
        signIn("alice")
        val repository = ClubRepository()
        repository.saveClubData(repository.fetchClubInfo().body as ClubInfoResult)
        // a new process: no rank in memory until the start reads the stored user
        UserDataPreferences::class.java.getDeclaredField("currentClubRank").apply { isAccessible = true }.set(UserDataPreferences, null)
        // first() suspends until the flow emits once, so the stored user is loaded before the rank
        // is checked.
        UserDataPreferences.setUserFromUserDataPreferences().first()
        assertEquals(ClubRankEnum.GOLD, UserDataPreferences.getCurrentClubRank())
    }

    @Test
    fun aProSellerCannotJoinTheClub() = runBlocking {
        signIn("bob")
        // Only a non-SUCCESS state is required, so any refusal state passes.
        assertNotEquals(PMWsCallStateEnum.SUCCESS, ClubOnboardingRepository().registerToTheClub().state)
    }
}

/*
 * Club R Pay card tests, run over RestClientTestBase with alice stored as the user before each
 * test. Repository calls are made synchronous with blockingGet, and their state is checked on the
 * result. View models are driven through stateSubject.states(n) { action }, which yields the
 * states emitted around the action; the tests read the outcome at a fixed index. Changes made
 * within a test, such as a new favourite, a generated token or a deleted card, are visible to its
 * later calls.
 */
package com.belnolin.buyerapp.feature.partner

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.partner.viewmodel.ClubRPayAddCardViewModel
import com.belnolin.buyerapp.feature.partner.viewmodel.ClubRPayAmountViewModel
import com.belnolin.buyerapp.feature.partner.viewmodel.ClubRPayDeleteCardViewModel
import com.belnolin.buyerapp.feature.partner.viewmodel.ClubRPayHelpViewModel
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.ClubRPaySelectCardRepository
import com.belnolin.buyerapp.repository.model.ClubRPayValidationRepository
import com.belnolin.buyerapp.repository.model.ClubRPayVirtualCardRepository
import com.belnolin.buyerapp.repository.model.SplashScreenRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.repository.webservice.model.partner.OneTimeCard
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Club R Pay's card steps as alice (a favourite VISA **** 4242 and a MASTERCARD **** 5555) with the partner "travel"
 * (id 1, 10 to 500): choosing the card, the amount, the one-time virtual card and its deletion
 * and the help questions.
 */
@RunWith(RobolectricTestRunner::class)
class ClubRPayCardJobsTest : RestClientTestBase() {

    @Before
    fun signIn() = runBlocking {
        // Stores alice with a single token of type "MOBILE_LIGHT", so the requests that follow are
        // made as her.
        UserDataPreferences.setUser(PMUser(login = "alice", tokens = listOf(ConnectionToken("tok-alice", "MOBILE_LIGHT"))))
    }

    /**
     * Loads alice's saved cards through the add-card view model. Four states are taken and the
     * third must be SUCCESS. Each card is cast to CreditCard, so any other kind of card would
     * throw.
     */
    private fun savedCards() = ClubRPayAddCardViewModel().run {
        assertEquals(PMWsCallStateEnum.SUCCESS, stateSubject.states(4) { fetchCards() }[2])
        getCards()!!.map { it as CreditCard }
    }

    @Test
    fun anotherSavedCardChosenBecomesTheFavourite() {
        // Makes card 2 the favourite.
        assertEquals(PMWsCallStateEnum.SUCCESS, ClubRPaySelectCardRepository().updateFavoriteCard(2).blockingGet().state)
        // Only **** 5555 is left as favourite, so choosing it also cleared the VISA's flag.
        assertEquals(listOf("**** 5555"), savedCards().filter { it.isFavorite == true }.map { it.identifier })

        // An id matching none of alice's cards gives NOT_FOUND.
        assertEquals(PMWsCallStateEnum.NOT_FOUND, ClubRPaySelectCardRepository().updateFavoriteCard(9).blockingGet().state)
    }

    @Test
    fun theAmountIsBroughtWithinThePartnersLimits() {
        val viewModel = ClubRPayAmountViewModel()
        // The arguments are the amount, the maximum and the minimum. Here 5 is below 10, so the
        // amount is set to 10 with the minimum-amount error.
        assertFalse(viewModel.validateAmount(5.0, 500.0, 10.0))
        assertEquals(10.0 to R.string.rpay_min_amount, viewModel.getAmount() to viewModel.getErrorResId())

        // Here 900 is above 500, so the amount is set to 500 with the maximum-amount error, and
        // isAboveMax reports it.
        assertFalse(viewModel.validateAmount(900.0, 500.0, 10.0))
        assertEquals(500.0 to R.string.rpay_max_amount, viewModel.getAmount() to viewModel.getErrorResId())
        assertTrue(viewModel.isAboveMax())

        // The amount 50 lies within 10 to 500, so it is accepted and the earlier error is cleared
        // to null.
        assertTrue(viewModel.validateAmount(50.0, 500.0, 10.0))
        assertEquals(null, viewModel.getErrorResId())
    }

    @Test
    fun theVirtualCardMadeForAPaymentIsShownThenDeletedAndTheSavedCardStays() {
        val virtualCards = ClubRPayVirtualCardRepository()
        // Before any payment there is no one-time card for partner 1. The string argument differs
        // on each call here ("1", "2", "3").
        assertEquals(PMWsCallStateEnum.NO_DATA, virtualCards.getUserOneTimeCard(1, "1").blockingGet().state)

        // Asks for a token for 50 on partner "1". The result is not checked; the card read next
        // shows its effect.
        ClubRPayValidationRepository().generateClubRPayToken("1", 50.0, "1").blockingGet()
        val card = virtualCards.getUserOneTimeCard(1, "2").blockingGet().body as OneTimeCard
        // The virtual card carries the favourite card's identifier, **** 4242, and the requested
        // amount of 50.
        assertEquals("**** 4242" to 50.0, card.identifier to card.amount)
        assertTrue(card.clubRPayToken!!.startsWith("crp-"))

        val delete = ClubRPayDeleteCardViewModel()
        // Deletes by the virtual card's identifier; four states are taken and the third must be
        // SUCCESS.
        assertEquals(PMWsCallStateEnum.SUCCESS, delete.stateSubject.states(4) { delete.requestDeleteCard(card.identifier) }[2])
        assertEquals(PMWsCallStateEnum.NO_DATA, virtualCards.getUserOneTimeCard(1, "3").blockingGet().state)
        // Deleting the virtual card leaves both of alice's saved cards in place.
        assertEquals(2, savedCards().size)
    }

    @Test
    fun theHelpListsTheQuestionsStoredAtStart() {
        // The partner info is fetched first, as the app does at start; the help view model reads
        // the questions stored by this call.
        assertEquals(PMWsCallStateEnum.SUCCESS, SplashScreenRepository().fetchPartnerInfo().blockingGet().state)

        val help = ClubRPayHelpViewModel(true)
        // Three states are taken, and the second is the load's outcome.
        assertEquals(PMWsCallStateEnum.SUCCESS, help.stateSubject.states(3) { help.loadQuestions() }[1])
        assertEquals(listOf("What is the virtual card?"), help.questionInfos.map { it.title })
    }
}

/*
 * Sends real answers from the stubbed backend, and thrown failures, through
 * WebServiceResponseMapper and checks which PMWsCallStateEnum each one ends on. mapResponse takes
 * a Retrofit Response and maps it by its status, after an optional caller's handler; mapError
 * takes a Throwable. The base class reloads the data before each test, which keeps the vote
 * conflict repeatable.
 */
package com.belnolin.buyerapp.repository

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.FormError
import com.belnolin.buyerapp.util.FormResponseUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** The rules that turn the backend's answers, and failed calls, into the states the screens show. */
@RunWith(RobolectricTestRunner::class)
class WebServiceResponseMapperTest : RestClientTestBase() {

    /**
     * A getter, so each use reads the service from the current client.
     */
    private val products get() = client.productDetailsService

    @Test
    fun answersMapByTheirStatusWithTheServersMessage() = runBlocking {
        // An empty parameter map asks for product 100 with no filter; on success, the wrapper
        // carries the parsed body.
        val found = WebServiceResponseMapper.mapResponse(products.getProduct(100, null, emptyMap()))
        assertEquals(PMWsCallStateEnum.SUCCESS to "The Little Prince", found.state to found.body?.headline)

        // An unknown id maps to NOT_FOUND, with the server's message text as errorBody instead of
        // a parsed body.
        val missing = WebServiceResponseMapper.mapResponse(products.getProduct(999, null, emptyMap()))
        assertEquals(PMWsCallStateEnum.NOT_FOUND to "Unknown product", missing.state to missing.errorBody)

        // The first vote on review 7001 is made only to set up the second, identical vote, which
        // is then mapped to CONFLICT.
        WebServiceResponseMapper.mapResponse(products.upVoteOrDownVote(auth("alice"), 7001, true))
        assertEquals(PMWsCallStateEnum.CONFLICT, WebServiceResponseMapper.mapResponse(products.upVoteOrDownVote(auth("alice"), 7001, true)).state)
        // The unknown user "nobody" maps to DEPRECATED; the next test sees the same state when the
        // call throws.
        assertEquals(PMWsCallStateEnum.DEPRECATED, WebServiceResponseMapper.mapResponse(client.clubService.getInfo(auth("nobody"))).state)
        // A malformed email field maps to BAD_PARAMETERS.
        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, WebServiceResponseMapper.mapResponse(client.buyerPreferenceService.submitEmailForm(auth("alice"), mapOf("email" to "x"))).state)
        // any other status (here 403: voting for one's own review) is a plain ERROR
        assertEquals(PMWsCallStateEnum.ERROR, WebServiceResponseMapper.mapResponse(products.upVoteOrDownVote(auth("bob"), 7001, true)).state)
    }

    @Test
    fun failedCallsMapByTheirCause() = runBlocking {
        // For an unknown user the suspending call throws, so mapError receives the exception
        // instead of a response.
        val refused = runCatching { client.userInfoService.getUserInfo(auth("nobody")) }.exceptionOrNull()
        assertEquals(PMWsCallStateEnum.DEPRECATED, WebServiceResponseMapper.mapError<Any>(refused).state)
        // A plain IOException, such as a network failure, maps to CANCEL rather than ERROR.
        assertEquals(PMWsCallStateEnum.CANCEL, WebServiceResponseMapper.mapError<Any>(IOException("no network")).state)
        val deprecated = ResponseWrapper<Any>(PMWsCallStateEnum.DEPRECATED, null, "log in again")
        // A DeprecatedException gives back the wrapper it carries, equal to the one built above,
        // so its message reaches the screen as it was given.
        assertEquals(deprecated, WebServiceResponseMapper.mapError<Any>(DeprecatedException(deprecated)))
        // Any other throwable ends as ERROR.
        assertEquals(PMWsCallStateEnum.ERROR, WebServiceResponseMapper.mapError<Any>(IllegalStateException()).state)
    }

    @Test
    fun aCallersHandlerComesFirstAndNullFallsBackToTheRules() = runBlocking {
        // The same 404 answer is mapped twice, so the two handler outcomes can be compared.
        val response = products.getProduct(999, null, emptyMap())
        // A non-null result from the handler is used as it is, overriding the NOT_FOUND that the
        // rules would give.
        assertEquals(PMWsCallStateEnum.NO_DATA, WebServiceResponseMapper.mapResponse(response) { ResponseWrapper<Any>(PMWsCallStateEnum.NO_DATA) }.state)
        // A handler that returns null lets the status rules decide.
        assertEquals(PMWsCallStateEnum.NOT_FOUND, WebServiceResponseMapper.mapResponse(response) { null }.state)
    }

    @Test
    fun aRefusedFormCarriesItsFieldErrors() = runBlocking {
        val response = client.buyerPreferenceService.submitPasswordForm(auth("alice"), mapOf("password" to "short", "firstName" to ""))
        // With FormResponseUtils.mapResponse as the handler, the refused form becomes FormError
        // items in errorBody, under the state ERROR.
        val wrapper = WebServiceResponseMapper.mapResponse(response) { FormResponseUtils.mapResponse(it) }
        assertEquals(PMWsCallStateEnum.ERROR, wrapper.state)
        // the new password left out counts as blank
        assertEquals(setOf("password", "newPassword", "firstName"), (wrapper.errorBody as List<*>).map { (it as FormError).field }.toSet())
    }
}

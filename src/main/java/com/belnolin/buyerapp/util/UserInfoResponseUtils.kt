package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import retrofit2.HttpException
import retrofit2.Response

/**
 * Handlers of the user-info calls: a refused call is an ERROR whose errorBody is the server's
 * message, whatever its status, so the screen can show it. Success is left to the default mapping.
 */
object UserInfoResponseUtils {

    fun mapResponse(response: Response<*>?): ResponseWrapper<*>? =
        if (response == null || response.isSuccessful) null
        else ResponseWrapper<Any>(PMWsCallStateEnum.ERROR, null, WebServiceResponseMapper.parseErrorMessage(response.errorBody()))

    fun mapError(throwable: Throwable?): ResponseWrapper<*>? =
        (throwable as? HttpException)?.let { mapResponse(it.response()) }
}

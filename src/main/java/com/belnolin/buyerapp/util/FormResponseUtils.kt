package com.belnolin.buyerapp.util

import com.google.gson.Gson
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.FormErrorResult
import retrofit2.HttpException
import retrofit2.Response

/**
 * Handlers of the form submits: a refused submit carries the fields in error,
 * {"errors": [{"field": "...", "message": "..."}]}, which become ERROR (the state the forms
 * read as refused) with the list of FormError as errorBody. Anything else is left to the default mapping (null).
 */
object FormResponseUtils {

    fun mapResponse(response: Response<*>?): ResponseWrapper<*>? {
        if (response == null || response.isSuccessful) return null
        val errors = try {
            response.errorBody()?.charStream()?.let { Gson().fromJson(it, FormErrorResult::class.java) }?.errors
        } catch (e: Exception) {
            null
        }
        return if (errors.isNullOrEmpty()) null else ResponseWrapper<Any>(PMWsCallStateEnum.ERROR, null, errors)
    }

    fun mapError(throwable: Throwable?): ResponseWrapper<*>? =
        (throwable as? HttpException)?.let { mapResponse(it.response()) }
}

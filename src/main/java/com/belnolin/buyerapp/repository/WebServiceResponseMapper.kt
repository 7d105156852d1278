package com.belnolin.buyerapp.repository

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * Turns the answers of the webservices, and the failures of their calls, into [ResponseWrapper]s.
 * A handler given by the caller is asked first about an error answer; when it returns null the default rules apply:
 * - 2xx: SUCCESS with the body;
 * - 401 and 410: DEPRECATED (the session is over), 400 and 422: BAD_PARAMETERS, 404: NOT_FOUND,
 *   409: CONFLICT, any other status: ERROR; the error body's message goes into errorBody;
 * - no answer (network failure): CANCEL; a [DeprecatedException]: the wrapper it carries;
 *   anything else: ERROR.
 */
object WebServiceResponseMapper {

    @Suppress("UNCHECKED_CAST")
    fun <T> mapResponse(
        response: Response<out T?>,
        handler: ((Response<T>) -> ResponseWrapper<*>?)? = null
    ): ResponseWrapper<T> {
        if (response.isSuccessful) {
            return ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.body() as T?)
        }
        // the callers' handlers read error answers (a 2xx never reaches them)
        handler?.invoke(response as Response<T>)?.let { return it as ResponseWrapper<T> }
        val message = parseErrorMessage(response.errorBody())
        val state = when (response.code()) {
            401, 410 -> PMWsCallStateEnum.DEPRECATED
            400, 422 -> PMWsCallStateEnum.BAD_PARAMETERS
            404 -> PMWsCallStateEnum.NOT_FOUND
            409 -> PMWsCallStateEnum.CONFLICT
            else -> PMWsCallStateEnum.ERROR
        }
        return ResponseWrapper(state, null, message)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> mapError(
        throwable: Throwable?,
        handler: ((Throwable) -> ResponseWrapper<*>?)? = null
    ): ResponseWrapper<T> {
        if (throwable != null) {
            handler?.invoke(throwable)?.let { return it as ResponseWrapper<T> }
        }
        return when (throwable) {
            is DeprecatedException -> throwable.responseWrapper as ResponseWrapper<T>
            is HttpException -> throwable.response()?.let { mapResponse(it as Response<T>) }
                ?: ResponseWrapper(PMWsCallStateEnum.ERROR)
            is IOException -> ResponseWrapper(PMWsCallStateEnum.CANCEL)
            else -> ResponseWrapper(PMWsCallStateEnum.ERROR)
        }
    }

    /**
     * The message of an error body: its "message", else the first of its "errors", else null
     */
    fun parseErrorMessage(body: ResponseBody?): String? = try {
        body?.string()?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject?.let { json ->
            json.text("message") ?: json.getAsJsonArray("errors")?.firstOrNull()
                ?.takeIf { it.isJsonObject }?.asJsonObject?.text("message")
        }
    } catch (e: Exception) {
        null
    }

    private fun JsonObject.text(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString
}

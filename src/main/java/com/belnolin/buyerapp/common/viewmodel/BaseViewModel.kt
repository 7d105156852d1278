package com.belnolin.buyerapp.common.viewmodel

import androidx.lifecycle.ViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import kotlinx.coroutines.channels.SendChannel

/**
 * Base ViewModel class
 */
abstract class BaseViewModel : ViewModel() {

    //error message of the web service call
    var errorMessage : String? = null

    /*
     * != ~~ WebService call ~~ !=
     */

    /**
     * Resolves state of given call and computes it's body
     *
     * @param wrapper returned wrapper by web service operation
     * @return PMWsCallStateEnum of given parameter
     */
    protected fun resolveState(wrapper: ResponseWrapper<*>?): PMWsCallStateEnum {
        // errorMessage is overwritten on every call. It is null when there is no wrapper or the
        // error body is not a String.
        errorMessage = wrapper?.errorBody as? String
        // A missing wrapper is treated as ERROR.
        return wrapper?.state ?: PMWsCallStateEnum.ERROR
    }

    /**
     * Sends given state through given @SendChannel, computes the response of error type if provided
     *
     * @param channel type of channel of sent state
     * @param wrapper error response of webservice operation, NULL if none
     */
    protected fun sendError(
        channel: SendChannel<PMWsCallStateEnum>,
        wrapper: ResponseWrapper<*>? = null
    ) {
        errorMessage = wrapper?.errorBody as? String
        // As in resolveState, a null wrapper sends ERROR.
        val state = wrapper?.state ?: PMWsCallStateEnum.ERROR
        channel.trySend(state)
    }
}

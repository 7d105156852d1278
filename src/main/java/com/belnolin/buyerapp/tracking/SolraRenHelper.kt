package com.belnolin.buyerapp.tracking

import com.belnolin.buyerapp.util.LogEnum
import com.belnolin.buyerapp.util.LogUtils
import com.solraren.android.Solraren

/**
 * Hands a page event and its properties to SolraRen when the user opted in. The vendored SDK pieces
 * have no event API, so the event is logged.
 */
class SolraRenHelper {
    fun sendEvent(page: String, properties: Map<String, String>) {
        if (Solraren.isOptedIn()) {
            LogUtils.log(TAG, LogEnum.DEBUG, "page $page $properties")
        }
    }

    private companion object {
        val TAG: String = SolraRenHelper::class.java.name
    }
}

/*
 * Passes every Tag Manager custom tag call to MiraklAdsRepository.track on a background coroutine,
 * so execute returns at once without waiting for or seeing the result.
 */
package com.belnolin.buyerapp.tracking

import com.google.android.gms.tagmanager.CustomTagProvider
import com.belnolin.buyerapp.repository.model.MiraklAdsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MiraklAdsGTMTrackingCallback : CustomTagProvider {

    val miraklAdsRepository = MiraklAdsRepository()

    override fun execute(parameters: MutableMap<String, Any>) {
        CoroutineScope(Dispatchers.Default).launch {
            @Suppress("UNCHECKED_CAST")
            miraklAdsRepository.track(parameters as MutableMap<String, Any?>)
        }
    }
}

/*
 * Looks up a product by barcode for the selling scan flow and keeps the last product and an
 * auto-submit flag for the screen. fetchProduct calls the repository, then stores the body and
 * emits SUCCESS only when the state is SUCCESS and the body is non-null. Any other outcome,
 * including a null wrapper, goes to sendError.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.model.SellingScanRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult

import kotlinx.coroutines.flow.channelFlow

class SellingScanBarcodeViewModel(
	private val repository: SellingScanRepository = SellingScanRepository(),
) :
	BaseViewModel() {

	private var lastResult: SellingProductResult? = null
	private var isAutoSubmit = false

	fun fetchProduct(barcode: String) = channelFlow<PMWsCallStateEnum> {
		val wrapper = repository.getProduct(barcode)
		if (wrapper?.state == PMWsCallStateEnum.SUCCESS && wrapper.body != null) {
			setLastProduct(wrapper.body)
			channel.trySend(PMWsCallStateEnum.SUCCESS)
		} else {
			sendError(this, wrapper)
		}
	}

	fun getLastProduct(): SellingProductResult? = lastResult

	fun hasUserToken(): Boolean = repository.userToken != null

	/**
	 * Also called by fetchProduct on success; passing null clears the stored product.
	 */
	fun setLastProduct(product: SellingProductResult?) {
		lastResult = product
	}

	fun isAutoSubmit(): Boolean = isAutoSubmit

	fun setAutoSubmit(autoSubmit: Boolean) {
		isAutoSubmit = autoSubmit
	}
}

package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.repository.model.EconomicOperatorRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The economic operators (the party responsible for the product in the EU) of a product's offers.
 * [advertIds] holds the rows of the sheet: the offers' ids until the operators are in, then the
 * operators.
 */
class EconomicOperatorViewModel(
    val productId: Long,
    advertIds: List<Any>,
    private val repository: EconomicOperatorRepository = EconomicOperatorRepository()
) {
    private val ids = advertIds.map { it.toString() }

    val advertIds: MutableList<Any> = advertIds.toMutableList()

    /** Fetches the operators when collected and emits the call's state. */
    val wsEconomicOperatorsFlow: Flow<PMWsCallStateEnum> = flow {
        val response = repository.getEconomicOperators(productId, ids)
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            this@EconomicOperatorViewModel.advertIds.clear()
            this@EconomicOperatorViewModel.advertIds.addAll(response.body.orEmpty())
        }
        emit(response.state)
    }
}

package com.belnolin.buyerapp.repository.webservice.model.product

/**
 * Request parameter: the company names whose economic operators are asked for, sent comma-separated
 */
data class EconomicOperatorInput(var cnames: List<String>? = null) {
    override fun toString(): String = cnames.orEmpty().joinToString(",")
}

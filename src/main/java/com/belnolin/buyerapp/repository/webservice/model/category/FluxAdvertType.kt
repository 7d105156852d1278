/*
 * The offer kinds a FluxAdvert's advertType can hold.
 */
package com.belnolin.buyerapp.repository.webservice.model.category

/**
 * Values: FluxAdvertType
 */
enum class FluxAdvertType {
    NEW,
    USED
}

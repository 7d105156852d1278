package com.belnolin.buyerapp.location.model

/**
 * A place suggested while the user types an address; its coordinates are fetched by placeId once
 * it is picked.
 */
class LocationPlace(val placeId: String, val address: String?, val locality: String?)

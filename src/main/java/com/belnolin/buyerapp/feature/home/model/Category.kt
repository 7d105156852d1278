package com.belnolin.buyerapp.feature.home.model

/**
 * The recommended categories of the home page are the categories the home service returns.
 */
typealias Category = com.belnolin.buyerapp.repository.webservice.model.Category

package com.belnolin.buyerapp.feature.review.model.input

/**
 * The report of an abusive review: who reports it and why.
 */
class AbuseInput(private val name: String, private val reason: String) {

    /**
     * The request parameters, by the names the review service takes.
     */
    val parameters: HashMap<String, String> get() = hashMapOf("name" to name, "reason" to reason)
}

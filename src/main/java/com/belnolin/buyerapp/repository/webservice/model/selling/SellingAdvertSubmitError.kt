/*
 * One error from an advert submission, with its criticity, the fields it concerns and its message.
 * concernedFields defaults to an empty list rather than null.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

data class SellingAdvertSubmitError(
        val criticity: SellingSubmitCriticityEnum?,
        val concernedFields: List<SellingErrorConcernedField> = ArrayList(),
        val fullMessage: String?
)

/*
 * Response of a put-up-for-sale request, carrying its error list.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

data class PutUpForSaleResult(
        val errors: List<PutUpForSaleError>?
) {

        /**
         * Messages a and b give "- a", a blank line, then "- b". An empty list gives just "- ",
         * and null errors give null.
         */
        val fullError: String? get() = errors?.map { it.message }?.joinToString(prefix = "- ", separator = "\n\n- ")
    }

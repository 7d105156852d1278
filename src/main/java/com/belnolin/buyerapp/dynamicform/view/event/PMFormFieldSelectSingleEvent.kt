/*
 * Carries a form Field and holds no other data.
 */
package com.belnolin.buyerapp.dynamicform.view.event

import com.belnolin.buyerapp.repository.webservice.model.form.Field

class PMFormFieldSelectSingleEvent(val field: Field)

/*
 * Checks the delivery step's rules. validate takes the shipping choice, a phone and a zip code,
 * while isPhoneValid checks the phone's form alone.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.feature.selling.model.SellingShippingEnum
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The delivery step of the advert form: hand delivery needs a phone and a zip code. */
@RunWith(RobolectricTestRunner::class)
class SellingStepDeliveryViewModelTest {
    private val viewModel = SellingStepDeliveryViewModel()

    @Test
    fun shippingAloneNeedsNoContactButHandDeliveryDoes() {
        // Shipping alone passes with both phone and zip code null.
        assertTrue(viewModel.validate(SellingShippingEnum.SHIPPING, null, null))
        assertFalse(viewModel.validate(SellingShippingEnum.PICKUP, null, "75001"))
        // A valid phone does not save a four-digit zip code ("7500").
        assertFalse(viewModel.validate(SellingShippingEnum.SHIPPING_AND_PICKUP, "06 12 34 56 78", "7500"))
        assertTrue(viewModel.validate(SellingShippingEnum.SHIPPING_AND_PICKUP, "06 12 34 56 78", "75001"))
    }

    @Test
    fun phoneNumbersAreFrenchOnes() {
        // A +33 prefix and dot separators are both accepted.
        assertTrue(viewModel.isPhoneValid("+33612345678"))
        assertTrue(viewModel.isPhoneValid("06.12.34.56.78"))
        // Ten digits beginning "00" are refused, as are the nine digits below.
        assertFalse(viewModel.isPhoneValid("0012345678"))
        assertFalse(viewModel.isPhoneValid("061234567"))
    }
}

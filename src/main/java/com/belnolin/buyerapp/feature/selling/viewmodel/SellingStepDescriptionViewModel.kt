package com.belnolin.buyerapp.feature.selling.viewmodel

/**
 * The description step of the advert form: a text of up to 4000 characters (an individual must
 * write one), and for a product sold with a power supply, whether the charger comes with it.
 */
class SellingStepDescriptionViewModel(
    private val isProAccount: Boolean,
    private val isPowerSupplyProduct: Boolean
) {
    private var powerSupplyAnswer: Boolean? = null

    fun isPowerSupplyRequired(): Boolean = isPowerSupplyProduct

    fun getPowerSupplyAnswer(): Boolean? = powerSupplyAnswer

    fun setPowerSupplyAnswer(answer: Boolean?) {
        powerSupplyAnswer = answer
    }

    fun isDescriptionValid(description: String): Boolean =
        description.length <= MAX_LENGTH && (isProAccount || description.isNotBlank())

    /** The power-supply question is answered, or not asked. */
    fun isPowerSupplyValid(): Boolean = !isPowerSupplyRequired() || powerSupplyAnswer != null

    /** One of the power-supply answers is chosen. */
    fun isDescriptionComplete(): Boolean = powerSupplyAnswer != null

    companion object {
        const val MAX_LENGTH = 4000
    }
}

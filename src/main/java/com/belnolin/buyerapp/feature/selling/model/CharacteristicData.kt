package com.belnolin.buyerapp.feature.selling.model

/**
 * A characteristic of the chosen category: the attribute (hashKey) and its value (hashValue), its
 * label and the value shown, and where its row sits in its group.
 */
class CharacteristicData(
    val hashKey: String,
    val hashValue: String?,
    val label: String,
    val characteristic: String?,
    val position: Position,
    val isOptional: Boolean,
    val showError: Boolean,
    val nextElementOnError: Boolean
) {
    enum class Position {
        FIRST,
        MIDDLE,
        LAST,
        SINGLE
    }
}

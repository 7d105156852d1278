package com.belnolin.buyerapp.feature.selling.model

/**
 * A value offered for a characteristic: the attribute (hashKey), the value (hashValue) or a value
 * the seller typed (customValue), its label, and whether it is the one chosen.
 */
class CharacteristicListItemData(
    val hashKey: String?,
    val hashValue: String?,
    val customValue: String?,
    val label: String?,
    val isChecked: Boolean
)

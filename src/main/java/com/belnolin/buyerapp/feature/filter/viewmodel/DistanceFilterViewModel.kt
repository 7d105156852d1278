package com.belnolin.buyerapp.feature.filter.viewmodel

/**
 * The distance choices of the location filter ([labels], from a string array) and the one chosen
 * now ([selectedLabel]).
 */
class DistanceFilterViewModel(
    private val labels: Array<String>,
    private val selectedLabel: String
) {
    fun count(): Int = labels.size

    /** The label at [position] and whether it is the chosen one. */
    fun itemAt(position: Int): Pair<String, Boolean> = labels[position] to (labels[position] == selectedLabel)
}

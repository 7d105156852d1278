package com.solraren.android.core.communication.analytics.model

/**
 * Finds the nodes matching the filter function, level by level.
 *
 * @return list of matching ui nodes.
 */
internal fun UiNode.findNodesByLevel(filter: UiNode.() -> Boolean): List<UiNode> {
    val nodes: MutableList<UiNode> = mutableListOf()
    // The results come out in breadth-first (level) order, with the root first if it matches.
    iterateByLevel({ nodes.add(this) }, filter)
    return nodes.toList()
}

/**
 * Performs an iteration of the nodes contained in UiNode using the given accumulator function.
 *
 * @param accumulator - Function to apply on each element iterated on the UiNode.
 * @param filter - Function to filter the nodes on which performing the accumulator function.
 */
internal fun UiNode.iterateByLevel(
    accumulator: UiNode.() -> Unit,
    filter: UiNode.() -> Boolean
) {
    // The list works as a FIFO queue, which gives the breadth-first order. The filter gates only
    // the accumulator, so children of nodes that do not match are still visited.
    val nodes: MutableList<UiNode> = mutableListOf(this)
    do {
        val node = nodes.removeAt(0)
        node.run {
            if (filter(this)) {
                accumulator(node)
            }
            nodes.addAll(children)
        }
    } while (nodes.isNotEmpty())
}

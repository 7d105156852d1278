/*
 * Holds one targeting rule as a component, a pattern and a match operation, with named values that
 * those fields can be compared against.
 */
package com.solraren.android.survey.configuration

data class SurveyTargetingModel(
    val component: String = "",
    val pattern: String = "",
    val matchOperation: String = ""
) {
    companion object {
        const val COMPONENT_LANGUAGE = "language"
        const val COMPONENT_OS = "operating_system"
        const val COMPONENT_TRIGGER = "trigger"
        const val MATCH_OPERATION_EXACT = "exact"
        const val PATTERN_OS_ANDROID = "android"
    }
}

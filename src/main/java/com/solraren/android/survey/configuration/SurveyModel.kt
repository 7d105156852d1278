/*
 * Flattens the survey entries of the project configuration into simple models.
 * extractSurveyConfiguration maps each survey and its targeting entries field by field. When voc
 * or its survey list is absent, it returns an empty list rather than null.
 */
package com.solraren.android.survey.configuration

import com.solraren.android.core.features.config.model.JsonConfig

data class SurveyModel(
    val uuid: String = "",
    val url: String = "",
    val persistCondition: String = "",
    val displayType: String = "",
    val targetingRate: Float = 0f,
    val targetingRules: List<SurveyTargetingModel> = emptyList(),
) {
    companion object {
        const val DISPLAY_TYPE_MOBILE_POPOVER = "mobile_popover"

        private fun parseTargetingRules(targeting: List<JsonConfig.SurveyTargeting>): List<SurveyTargetingModel> {
            // Keeps the order and number of the targeting entries, copying the three fields
            // unchanged.
            return targeting.map { targetingRule ->
                SurveyTargetingModel(
                    component = targetingRule.component,
                    pattern = targetingRule.pattern,
                    matchOperation = targetingRule.matchOperation
                )
            }
        }

        fun extractSurveyConfiguration(
            projectConfiguration: JsonConfig.ProjectConfiguration
        ): List<SurveyModel> {
            return projectConfiguration.voc?.surveys?.map { surveyConfiguration ->
                SurveyModel(
                    uuid = surveyConfiguration.uuid,
                    url = surveyConfiguration.url,
                    persistCondition = surveyConfiguration.persistCondition,
                    displayType = surveyConfiguration.displayType,
                    targetingRate = surveyConfiguration.targetingRate,
                    targetingRules = parseTargetingRules(surveyConfiguration.targeting)
                )
            } ?: emptyList()
        }
    }
}

/*
 * Gates survey display for a trigger. shouldShowSurvey checks, in order, the display type, whether
 * the survey was already shown, whether a trigger rule exists and whether every rule matches, and
 * only then draws against the targeting rate.
 */
package com.solraren.android.survey.targeting

import com.solraren.android.core.CoreModule
import com.solraren.android.core.features.config.Configuration
import com.solraren.android.survey.configuration.SurveyModel
import com.solraren.android.survey.configuration.SurveyTargetingModel
import com.solraren.android.survey.prefs.SurveyPrefs
import java.util.Locale
import kotlin.random.Random

/**
 * Decides whether a survey is shown for a trigger: surveys on, a pop-over survey not shown yet,
 * every targeting rule met (trigger, language, operating system) and the targeting rate drawn.
 */
internal class SurveyEligibilityChecker(private val configuration: Configuration) {
    fun isFeatureFlagEnabled(): Boolean = configuration.projectConfig?.voc?.enabled == true

    fun shouldShowSurvey(survey: SurveyModel, trigger: String): Boolean {
        if (survey.displayType != SurveyModel.DISPLAY_TYPE_MOBILE_POPOVER) return false
        val prefs = CoreModule.getInstance()?.preferencesStore?.let { SurveyPrefs(it) }
        // When the core module is absent, prefs is null and the already-shown check is skipped.
        if (prefs?.isSurveyShown(survey.uuid) == true) return false
        // An empty rule list would make all() true for any trigger, so at least one trigger rule
        // is required.
        if (survey.targetingRules.none { it.component == SurveyTargetingModel.COMPONENT_TRIGGER }) return false
        if (!survey.targetingRules.all { matches(it, trigger) }) return false
        // nextFloat lies in [0, 1), so a rate of 0.25 shows about one time in four; 0 never shows
        // and 1 always does.
        return Random.nextFloat() < survey.targetingRate
    }

    private fun matches(rule: SurveyTargetingModel, trigger: String): Boolean {
        // An unknown component fails the rule, and with it the survey.
        val value = when (rule.component) {
            SurveyTargetingModel.COMPONENT_TRIGGER -> trigger
            SurveyTargetingModel.COMPONENT_LANGUAGE -> Locale.getDefault().language
            SurveyTargetingModel.COMPONENT_OS -> SurveyTargetingModel.PATTERN_OS_ANDROID
            else -> return false
        }
        // Any operation other than exact means contains, so the trigger "checkout_done" matches
        // the pattern "checkout" only under contains.
        return if (rule.matchOperation == SurveyTargetingModel.MATCH_OPERATION_EXACT) value == rule.pattern
        else value.contains(rule.pattern)
    }
}

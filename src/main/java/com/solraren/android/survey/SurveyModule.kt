/*
 * Decides whether a named trigger should open a survey and, if so, shows it. start and stop
 * register and unregister one activity lifecycle provider on the application. triggerSurvey checks
 * the feature flag, reads the surveys from the core configuration, and asks the eligibility
 * checker about each one. The first accepted survey is recorded as shown in the preferences store
 * and then displayed through a SurveyView that is given the same activity provider. One shared
 * module is obtained through getInstance.
 */
package com.solraren.android.survey

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.solraren.android.core.CoreModule
import com.solraren.android.core.communication.StartableModule
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.survey.configuration.SurveyModel
import com.solraren.android.survey.prefs.SurveyPrefs
import com.solraren.android.survey.providers.SurveyActivityProvider
import com.solraren.android.survey.targeting.SurveyEligibilityChecker
import com.solraren.android.survey.view.SurveyView
import kotlin.jvm.JvmStatic

class SurveyModule : StartableModule {

    private val logger = Logger("CSQSurveyModule")
    /**
     * start and stop pass this same object, so unregistering removes exactly the callbacks that
     * were registered.
     */
    private val activityProvider = SurveyActivityProvider()
    private var cachedSurveyEligibilityChecker: SurveyEligibilityChecker? = null

    /**
     * The checker is created once the core module and its configuration are available and then
     * cached. While they are missing, this returns null and creation is tried again on next use.
     */
    private val surveyEligibilityChecker: SurveyEligibilityChecker?
        @Synchronized get() = cachedSurveyEligibilityChecker
            ?: CoreModule.getInstance()?.configuration?.let {
                SurveyEligibilityChecker(it)
            }?.also { cachedSurveyEligibilityChecker = it }

    override fun start(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            activityProvider
        )
    }

    override fun stop(context: Context) {
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(
            activityProvider
        )
    }

    fun triggerSurvey(surveyName: String) {
        // Only a checker that reports the feature flag as disabled stops here;
        // a missing checker lets the flow continue.
        if (surveyEligibilityChecker?.isFeatureFlagEnabled() == false) {
            return
        }
        val surveys = extractSurveys()
        if (surveys.isEmpty()) {
            logger.d("No surveys available")
            return
        }
        // Surveys are checked in configuration order, and the return inside the loop means a
        // trigger shows at most one survey, even if later ones would also match.
        surveys.forEach { survey ->
            if (surveyEligibilityChecker?.shouldShowSurvey(survey, surveyName) == true) {
                // The survey is recorded as shown before its view is built, so the record does not
                // depend on the view succeeding.
                markSurveyShown(survey.uuid)
                showSurvey(survey)
                logger.d("Survey should be shown for trigger: $surveyName")
                return
            }
        }
        logger.d("No survey to show for trigger: $surveyName")
    }

    private fun extractSurveys(): List<SurveyModel> {
        val surveys = CoreModule.getInstance()?.configuration?.projectConfig?.let {
            SurveyModel.extractSurveyConfiguration(it)
        }
        // A missing core module, configuration or project config gives an empty list, which
        // triggerSurvey reports as no surveys available.
        if (surveys == null) {
            logger.d("Survey configuration is null")
            return emptyList()
        }
        return surveys
    }

    @SuppressLint
    private fun showSurvey(surveyModel: SurveyModel) {
        SurveyView(activityProvider, logger).showSurvey(surveyModel)
    }

    private fun markSurveyShown(uuid: String) {
        // With no core module or preferences store, nothing is recorded and no error is raised.
        CoreModule.getInstance()?.preferencesStore?.run {
            SurveyPrefs(this).markSurveyShown(uuid)
        }
    }

    companion object {
        private var instance: SurveyModule? = null

        /**
         * Synchronized so that concurrent first calls create only one module.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): SurveyModule {
            if (instance == null) {
                instance = SurveyModule()
            }
            return instance as SurveyModule
        }
    }
}

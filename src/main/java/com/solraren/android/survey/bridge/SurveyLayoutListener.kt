/*
 * A single-method callback that receives the size a survey page asks for.
 */
package com.solraren.android.survey.bridge

internal fun interface SurveyLayoutListener {
    fun onLayoutChange(width: Int, height: Int)
}

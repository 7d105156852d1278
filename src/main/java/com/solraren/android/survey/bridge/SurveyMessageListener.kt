/*
 * A single-method callback that receives each message a survey page posts.
 */
package com.solraren.android.survey.bridge

internal fun interface SurveyMessageListener {
    fun onMessageReceived(message: Message)
}

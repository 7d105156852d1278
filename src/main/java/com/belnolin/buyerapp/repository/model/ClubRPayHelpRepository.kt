/*
 * Loads the help questions from the cached file named "questions" and parses its JSON array into a
 * list of PartnerQuestion.
 */
package com.belnolin.buyerapp.repository.model

import com.google.gson.GsonBuilder
import com.belnolin.buyerapp.repository.cache.FileHelper
import com.belnolin.buyerapp.repository.webservice.model.partner.PartnerQuestion
import io.reactivex.Observable

class ClubRPayHelpRepository(
        private val fileHelper : FileHelper = FileHelper
) {
    fun getQuestions() : Observable<List<PartnerQuestion>?> {
        return fileHelper.readFileContentRx("questions").map {
            // Malformed JSON, or a null parse result that makes toList throw, lands in the catch
            // and yields an empty list instead of a stream error.
            try {
                GsonBuilder().create().fromJson(it, Array<PartnerQuestion>::class.java).toList()
            }catch(e : Exception){
                emptyList<PartnerQuestion>()
            }
        }
    }
}

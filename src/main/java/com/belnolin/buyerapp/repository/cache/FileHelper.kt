/*
 * Reads a whole file from the app's private files directory into one string, returning null when
 * the name is not in fileList() or the read throws. The one blocking read is offered two ways: as
 * an RxJava Observable subscribed on the io scheduler, and as a suspend function that switches to
 * Dispatchers.IO.
 */
package com.belnolin.buyerapp.repository.cache

import android.annotation.SuppressLint
import com.belnolin.buyerapp.PMApplication
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("CheckResult")
object FileHelper {

    // Lines are concatenated without line separators.
    private fun readFileContentSync(fileName: String): String? {
        var fileContent: String? = null
        val listOfFile = PMApplication.instance.fileList()
        // Checking fileList() first makes a missing file give null without trying to open it.
        if(listOfFile!=null && listOfFile.contains(fileName)){
            fileContent = try {
                PMApplication.instance.openFileInput(fileName).bufferedReader().use {
                    it.readLines().joinToString("")
                }
            }catch (e: Exception){
                null
            }
        }
        return fileContent
    }



    fun readFileContentRx(fileName: String): Observable<String?> {
        return Observable.fromCallable { readFileContentSync(fileName) }
            .subscribeOn(Schedulers.io())
    }

    suspend fun readFileContent(fileName: String) = withContext(Dispatchers.IO) {
        return@withContext readFileContentSync(fileName)
    }
}

/*
 * Fetches FAQ JSON over HTTP once, when the model is constructed, parses it with Gson into FaqData
 * and publishes the entries on faqList. userQuery stores search text and re-emits the loaded
 * entries filtered by a case-insensitive match on the question. isTagActive compares a tag with
 * the one at the index held in observeTagChanges, read from tags. Network results arrive on
 * OkHttp's callback thread, so faqList can emit there.
 */
package com.pelnolio.iotconnect.ui.faq

import com.pelnolio.iotconnect.BuildConfig
import androidx.lifecycle.ViewModel
import com.pelnolio.iotconnect.data.FaqData
import com.pelnolio.iotconnect.data.FaqItem
import logging.CrashLogger
import com.google.gson.Gson
import com.lightningkite.rx.okhttp.HttpClient
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

class FaqVM(val gson: Gson): ViewModel() {

    val tags = BehaviorSubject.createDefault(listOf<String>())
    private var userQuery = ""
    /**
     * Holds no entries until a response parses; filtering before then emits an empty list.
     */
    private var faqData = FaqData("", listOf())
    private var faqDisposable: Disposable? = null
    /**
     * Holds the selected tag index, with -1 meaning none selected.
     */
    val observeTagChanges: Observable<Int> = BehaviorSubject.createDefault(-1)
    val faqList: BehaviorSubject<List<FaqItem>> = BehaviorSubject.createDefault(listOf())

    init {
        loadFaqData()
    }

    private fun filter() {
        var filteredFAQ = faqData.faqs

        if (userQuery.isNotEmpty()) {
            Timber.d("FAQ has been filtered")
            filteredFAQ = filterQuestionText(filteredFAQ, userQuery)
        }

        Timber.d("FAQ has been updated: ${faqData.faqs.size}")
        faqList.onNext(filteredFAQ)
    }

    private fun filterQuestionText(faqs: List<FaqItem>, query: String): List<FaqItem> {
        val filtered = mutableListOf<FaqItem>()

        for (item in faqs) {
            if (item.question.lowercase().contains(query.lowercase())) {
                filtered.add(item)
            }
        }

        return filtered
    }

    /**
     * The subject is created with -1 as its default, so it has a value to read.
     */
    private fun getCurrentlySelectedTagIndex() = (observeTagChanges as BehaviorSubject<Int>).value!!

    private fun loadFaqData() {
        Timber.d("Loading FAQ")

        val request = Request.Builder().url(BuildConfig.FAQ_URL).build()
        val call = HttpClient.client.newCall(request)

        call.enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.d("FAQ failed to load")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.isSuccessful) {
                        // Non-successful responses leave faqData as it was; parse errors are
                        // caught below and logged.
                        val body = response.body!!.bytes().toString(Charsets.UTF_8)
                        CrashLogger.loggingInstance().logMessage("FAQ JSON: $body")
                        faqData = gson.fromJson(body, FaqData::class.java)

                        faqList.onNext(faqData.faqs)

                        faqDisposable?.dispose()
                    }
                }
                catch (e: Exception) {
                    CrashLogger.loggingInstance().logException(e, "Error parsing FAQ response")
                }
            }
        })
    }

    fun isTagActive(tag: String): Boolean {
        val currentSelectedTagIndex = getCurrentlySelectedTagIndex()
        // With tags ["a", "b"], index 1 gives "b"; index -1 gives "", so isTagActive("") is true
        // while nothing is selected.
        val currentSelectedTag = if (currentSelectedTagIndex == -1) "" else tags.value?.get(currentSelectedTagIndex) ?: ""

        return currentSelectedTag == tag
    }

    fun userQuery(query: String) {
        this.userQuery = query
        filter()
    }
}

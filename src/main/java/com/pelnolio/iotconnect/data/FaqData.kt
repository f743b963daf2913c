/*
 * Response body parsed by Gson; the JSON field data fills faqs.
 */
package com.pelnolio.iotconnect.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FaqData(
    val status: String,
    @SerializedName("data") val faqs: List<FaqItem>
)

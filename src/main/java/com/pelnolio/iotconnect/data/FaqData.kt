package com.pelnolio.iotconnect.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class FaqData(
    val status: String,
    @JsonName("data") val faqs: List<FaqItem>
)

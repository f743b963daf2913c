package com.pelnolio.iotconnect.data

import androidx.annotation.Keep
import json.JsonName

@Keep
data class FaqData(
    val status: String,
    @JsonName("data") val faqs: List<FaqItem>
)

/*
 * FAQ entry of question, answer and nullable links, protected from shrinking by @Keep.
 */
package com.pelnolio.iotconnect.data

import androidx.annotation.Keep

@Keep
data class FaqItem(
    @Keep val id: Long,
    @Keep val question: String,
    @Keep val answer: String,
    @Keep val links: List<FaqLink>?
)

/*
 * Text and url pair used in FaqItem.links, protected from shrinking by @Keep.
 */
package com.pelnolio.iotconnect.data

import androidx.annotation.Keep

@Keep
data class FaqLink(
    @Keep val text: String,
    @Keep val url: String
)

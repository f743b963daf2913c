/*
 * Global holder for a StringProvider. Reading it before assignment throws.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.iotconnect.StringProvider

object StringProviderHolder {
    lateinit var stringProvider: StringProvider
}

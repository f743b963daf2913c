/*
 * Holds one process-wide mutable locale, which stays Locale.ROOT until assigned.
 */
package com.pelnolio.iotconnect

import java.util.Locale

object DeviceLocale {
    var locale: Locale = Locale.ROOT
}

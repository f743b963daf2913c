/*
 * Two grill modes, named flameless and flame, in that order.
 */
package com.pelnolio

enum class ModeType {
    FLAMELESS,
    FLAME,
}

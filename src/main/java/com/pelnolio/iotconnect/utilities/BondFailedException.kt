/*
 * Unchecked exception for a failed bond, with a default message.
 */
package com.pelnolio.iotconnect.utilities

class BondFailedException(
    message: String = "Bond to grill failed."
) : RuntimeException(message)

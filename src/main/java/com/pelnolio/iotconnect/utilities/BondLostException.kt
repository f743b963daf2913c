/*
 * Unchecked exception for a lost bond, with a fixed message.
 */
package com.pelnolio.iotconnect.utilities

class BondLostException(
) : RuntimeException("Bond Lost")

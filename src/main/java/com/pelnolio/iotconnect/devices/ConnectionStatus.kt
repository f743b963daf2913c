/*
 * Immutable snapshot of three connection flags, with value equality over all three, including the
 * private endpoint flag that only equals, hashCode and toString read.
 */
package com.pelnolio.iotconnect.devices

class ConnectionStatus(val bleConnected: Boolean, private val endpointConnected: Boolean, val heartBeatActive: Boolean) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is ConnectionStatus) return false

    if (bleConnected != other.bleConnected) return false
    if (endpointConnected != other.endpointConnected) return false
    if (heartBeatActive != other.heartBeatActive) return false

    return true
  }

  override fun hashCode(): Int {
    // Each true flag counts as 1 and each false as 0, folded with multiplier 31: all true gives 1,
    // then 32, then 993.
    var result = if (bleConnected) 1 else 0
    result = 31 * result + (if (endpointConnected) 1 else 0)
    result = 31 * result + (if (heartBeatActive) 1 else 0)
    return result
  }

  override fun toString(): String {
    return "CSTAT BLE: $bleConnected END: $endpointConnected HB: $heartBeatActive"
  }
}

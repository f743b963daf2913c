package com.pelnolio.iotconnect

/**
 * Told of the phone's bond with a grill as Android reports it (see PelnoLioConnectActivity).
 */
interface OnBondStateChange {
    /**
     * bonding reports a bond in progress. The other three report its outcome or its loss.
     */
    fun bonding()
    fun bondFailed()
    fun bondLost()
    fun bondSucceeded()
}
